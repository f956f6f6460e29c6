/*
 * Drives HomeActivity under Robolectric. The zip lock image toggles the lock, but asks for the
 * overlay permission before turning it on and for a set PIN before turning it off. Each menu entry
 * must start its screen or service. The helpers open a fully set-up activity and read which
 * drawable resource the lock image was made from.
 */
package com.fennoro.lock.lib;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.fennoro.lock.lib.service.LockerService;
import com.fennoro.lock.lib.service.PermanentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    private HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private int lockImage(HomeActivity home) {
        // getCreatedFromResId gives the resource id the drawable came from, so the image can be
        // compared with zip_open or zip_closed.
        return shadowOf(((ImageView) home.findViewById(R.id.im_ziplock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void turnsTheLockOnAndOffAndKeepsItsState() {
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = open();
        assertEquals(R.drawable.zip_open, lockImage(home));

        home.findViewById(R.id.im_ziplock).performClick();
        assertTrue(prefs.isLockEnabled());
        assertEquals(PermanentService.class.getName(), nextService().getComponent().getClassName());
        // A newly opened activity must also show zip_closed, so the image follows the stored state
        // and not just the click.
        assertEquals(R.drawable.zip_closed, lockImage(open()));

        home.findViewById(R.id.im_ziplock).performClick();
        assertFalse(prefs.isLockEnabled());
        // Turning off is sent as the com.lock.DISABLE broadcast, which is the first broadcast in
        // this test.
        assertEquals("com.lock.DISABLE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(R.drawable.zip_open, lockImage(home));
    }

    @Test
    public void asksForTheOverlayPermissionBeforeTurningOn() {
        ShadowSettings.setCanDrawOverlays(false);
        open().findViewById(R.id.im_ziplock).performClick();
        // Without overlay permission the click opens the system permission screen and leaves the
        // lock off.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        assertFalse(prefs.isLockEnabled());
    }

    @Test
    public void asksForThePinBeforeTurningOff() {
        prefs.setLockEnabled(true);
        prefs.setPINLockEnabled(true);
        prefs.setPinPassword("1234");
        open().findViewById(R.id.im_ziplock).performClick();
        Intent verify = nextActivity();
        assertEquals(SecurityActivity.class.getName(), verify.getComponent().getClassName());
        // The PIN is asked through SecurityActivity with unlock set to true; until it is entered,
        // the lock stays on.
        assertTrue(verify.getBooleanExtra("unlock", false));
        assertTrue(prefs.isLockEnabled());
    }

    @Test
    public void eachEntryReachesItsScreen() {
        HomeActivity home = open();
        home.findViewById(R.id.tv_theme).performClick();
        assertEquals(WallpaperActivity.class.getName(), nextActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_settings).performClick();
        assertEquals(SetttingsActivity.class.getName(), nextActivity().getComponent().getClassName());
        withText(home.getWindow().getDecorView(), home.getString(R.string.edit_pendant)).performClick();
        // The pendant and zipper entries open the same grid, told apart by the type extra: 0 for
        // pendants, 1 for the zipper.
        assertEquals(0, nextActivity().getIntExtra("type", -1));
        withText(home.getWindow().getDecorView(), home.getString(R.string.edit_zipper)).performClick();
        Intent zipper = nextActivity();
        assertEquals(PendantGridActivity.class.getName(), zipper.getComponent().getClassName());
        assertEquals(1, zipper.getIntExtra("type", -1));
        withText(home.getWindow().getDecorView(), home.getString(R.string.preview)).performClick();
        Intent preview = nextService();
        assertEquals(LockerService.class.getName(), preview.getComponent().getClassName());
        // Preview starts LockerService with the preview extra set instead of opening a screen.
        assertTrue(preview.getBooleanExtra("preview", false));
    }
}
