/*
 * Checks the two picker screens. WallpaperActivity's pager wraps around at both ends and stores
 * the page through the action sheet behind its done button. PendantGridActivity stores the tapped
 * pendant or zipper colour, depending on its type extra, and its image-loading threads must end
 * once it is destroyed.
 */
package com.fennoro.lock.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fennoro.lock.lib.utils.ResourceUtils;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PickersTest extends AppTest {

    private WallpaperActivity openWallpapers() {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Runs posted main-looper work before the activity is checked.
        idle();
        return activity;
    }

    /**
     * Clicks done, then the item at index choice in the latest dialog's action sheet.
     */
    private void done(WallpaperActivity activity, int choice) {
        activity.findViewById(R.id.btn_done).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(choice).performClick();
    }

    @Test
    public void wallpaperPagerWrapsAroundAndDoneStoresThePage() {
        prefs.setBgId(5);
        WallpaperActivity activity = openWallpapers();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(5, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // onLeft on page 0 goes to the last image, onRight from there back to 0, then on to page
        // 1.
        activity.onLeft(null);
        assertEquals(ResourceUtils.images.length - 1, pager.getCurrentItem());
        activity.onRight(null);
        assertEquals(0, pager.getCurrentItem());
        activity.onRight(null);

        // Choice 1 stores page 1 as bakBgId, leaves bgId at 5 and shows the change_success toast.
        done(activity, 1);
        assertEquals(1, prefs.getbakBgId());
        assertEquals(5, prefs.getBgId());
        assertEquals(activity.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());

        activity = openWallpapers();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(7);
        // Choice 0 stores page 7 as bgId, shows change_f_success and sets RESULT_OK.
        done(activity, 0);
        assertEquals(7, prefs.getBgId());
        assertEquals(activity.getString(R.string.change_f_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private PendantGridActivity openGrid(int type) {
        PendantGridActivity grid = Robolectric.buildActivity(PendantGridActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        idle();
        return grid;
    }

    @Test
    public void pendantGridStoresTheTappedPendant() {
        PendantGridActivity grid = openGrid(0);
        GridView view = (GridView) grid.findViewById(R.id.grid_wall);
        // Type 0 is expected to list 20 pendants. Tapping position 3 stores pendant 3 and finishes
        // with RESULT_OK.
        assertEquals(20, view.getAdapter().getCount());
        view.performItemClick(null, 3, 0);
        assertEquals(3, prefs.getPendantId());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertEquals(true, grid.isFinishing());
    }

    @Test
    public void zipperGridStoresTheTappedColour() {
        PendantGridActivity grid = openGrid(1);
        ((GridView) grid.findViewById(R.id.grid_wall)).performItemClick(null, 5, 0);
        // Type 1 stores the colour at the tapped position of zipper_colors.
        assertEquals(ResourceUtils.zipper_colors[5], prefs.getZipperColor());
    }

    @Test
    public void closedGridStopsItsImageLoader() throws Exception {
        // Picasso.with is called first, so the threads it starts are already in the snapshot and
        // only threads started by the grid are checked.
        Picasso.with(app);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildActivity(PendantGridActivity.class, new Intent().putExtra("type", 1)).setup().destroy();
        idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Picasso")) {
                // Each new thread whose name starts with Picasso gets up to five seconds to end
                // after the grid is destroyed.
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void gridBackWithoutAPickIsCancelled() {
        PendantGridActivity grid = openGrid(1);
        // Back without a pick must leave RESULT_CANCELED.
        grid.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
    }
}
