/*
 * Runs the lock screen end to end under Robolectric. A screen-off broadcast to a started
 * PermanentService must start LockerService, whose ZipperLayout is then found among the window
 * manager's views and pulled with synthetic touches. The tests check that stored preferences shape
 * the clock, date, battery, network line and zipper colour, and that only a long, completed pull
 * opens the lock. They also check that a set PIN is asked after the pull, and how preview, a
 * second start and the disable broadcast behave. An opened lock is detected as LockerService being
 * stopped.
 */
package com.fennoro.lock.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.lock.lib.lock.ZipperLayout;
import com.fennoro.lock.lib.service.LockerService;
import com.fennoro.lock.lib.service.PermanentService;
import com.fennoro.lock.lib.utils.ScreenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives bitmaps real pixels, which the zipper colour and sameAs checks read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockTest extends AppTest {

    /**
     * Built on the first start and reused, so later starts reach the same service instance.
     */
    private ServiceController<LockerService> locker;

    /** The lock as shown on screen off, by the app's own services. */
    private ZipperLayout screenOff() {
        // The service must be created and started for the screen-off broadcast to reach it. idle
        // then lets the broadcast, and the start it causes, run.
        Robolectric.buildService(PermanentService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent intent = nextService();
        assertEquals(LockerService.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private ZipperLayout start(Intent intent) {
        if (locker == null) {
            locker = Robolectric.buildService(LockerService.class, intent).create();
        }
        // idle runs the work the start posts before the window manager is searched.
        locker.withIntent(intent).startCommand(0, 1);
        idle();
        return shown();
    }

    private ZipperLayout shown() {
        ZipperLayout layout = null;
        // Every view added to the window manager is scanned. More than one ZipperLayout fails the
        // test; null means no lock is shown.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof ZipperLayout) {
                assertNull("one lock at a time", layout);
                layout = (ZipperLayout) view;
            }
        }
        return layout;
    }

    /** Pulls the pendant, at the top middle of the screen, down by this share of the screen. */
    private void pull(ZipperLayout layout, float share) {
        pull(layout, share, MotionEvent.ACTION_UP);
    }

    private void pull(ZipperLayout layout, float share, int last) {
        View zipper = layout.findViewById(R.id.imageViewZipper);
        float x = ScreenUtil.getScreenWidth(app) / 2f;
        float y = 10;
        // For example, with share 0.8 on an 800-pixel-high, 480-pixel-wide screen, the touch goes
        // down at (240, 10), moves to (240, 330) and ends at (240, 650).
        float end = y + share * ScreenUtil.getScreenHeight(app);
        long t = SystemClock.uptimeMillis();
        zipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        zipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (y + end) / 2, 0));
        // last is ACTION_UP for a completed pull; ACTION_CANCEL ends the gesture without a
        // release.
        zipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, last, x, end, 0));
    }

    private boolean unlocked() {
        // Each call takes one stop record from the app's list, so it is checked once after each
        // action.
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped != null && LockerService.class.getName().equals(stopped.getComponent().getClassName());
    }

    private static Bitmap zipper(View layout) {
        return ((BitmapDrawable) ((ImageView) layout.findViewById(R.id.imageViewZipper)).getDrawable()).getBitmap();
    }

    private static String text(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffShowsTheLockAsSet() {
        prefs.setLockEnabled(true);
        prefs.setZipperColor(Color.RED);
        prefs.setIs24(true);
        prefs.setTimeTextColor(Color.GREEN);
        prefs.setFormatName("yyyy-MM-dd");
        prefs.setShowNetwork(false);
        prefs.setBatteryColor(Color.BLUE);
        ZipperLayout layout = screenOff();

        Date now = new Date();
        // With the 24-hour setting the clock is expected in HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now), text(layout, R.id.tv_time_1));
        assertEquals(Color.GREEN, ((TextView) layout.findViewById(R.id.tv_time_1)).getCurrentTextColor());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now), text(layout, R.id.tv_date));
        assertEquals(View.GONE, layout.findViewById(R.id.lin_networkInfo).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.lin_batteryInfo).getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        // A level of 42 on a scale of 100 must read 42%, in the stored battery colour.
        assertEquals("42%", text(layout, R.id.tv_battery_per));
        assertEquals(Color.BLUE, ((TextView) layout.findViewById(R.id.tv_battery_per)).getCurrentTextColor());

        Bitmap zipper = zipper(layout);
        // Samples the middle column three quarters down the zipper bitmap, which must be strongly
        // red for Color.RED.
        int teeth = zipper.getPixel(zipper.getWidth() / 2, zipper.getHeight() * 3 / 4);
        assertTrue(Color.red(teeth) > 200 && Color.green(teeth) < 10);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.back_image).getVisibility());
    }

    @Test
    public void aLongPullOpensTheLockAndAShortOneDoesNot() {
        prefs.setLockEnabled(true);
        ZipperLayout layout = screenOff();
        // The network line is expected to read no_service here.
        assertEquals(app.getString(R.string.no_service), text(layout, R.id.tv_network));
        pull(layout, 0.5f);
        // A pull over half the screen height must not open the lock.
        assertFalse(unlocked());
        Bitmap zipper = zipper(layout);
        // Copies the bitmap as it is after the short pull, to compare with after the cancelled
        // one.
        Bitmap closed = zipper.copy(zipper.getConfig(), false);
        pull(layout, 0.8f, MotionEvent.ACTION_CANCEL);
        assertFalse(unlocked());
        // A cancelled long pull must not open the lock, and must leave the zipper's pixels as they
        // were.
        assertTrue(closed.sameAs(zipper));
        pull(layout, 0.8f);
        assertTrue(unlocked());
        locker.destroy();
        // Destroying the service must remove its layout from the window manager.
        assertNull(shown());
    }

    @Test
    public void aSetPinIsAskedAfterThePull() {
        prefs.setLockEnabled(true);
        prefs.setPINLockEnabled(true);
        prefs.setPinPassword("1234");
        ZipperLayout layout = screenOff();
        View pad = layout.findViewById(R.id.keypad);
        // The keypad stays hidden until a full pull.
        assertEquals(View.GONE, pad.getVisibility());
        pull(layout, 0.8f);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertFalse(unlocked());
        // A wrong PIN keeps the lock. Cancel hides the keypad, and a new pull shows it again for
        // the right PIN.
        SecurityTest.type(pad, "4321");
        assertFalse(unlocked());
        pad.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, pad.getVisibility());
        pull(layout, 0.8f);
        SecurityTest.type(pad, "1234");
        assertTrue(unlocked());
    }

    @Test
    public void withoutQuickUnlockOkConfirmsThePin() {
        prefs.setLockEnabled(true);
        prefs.setPINLockEnabled(true);
        prefs.setPinPassword("1234");
        // With this off, the right four digits alone must not open the lock; OK must.
        prefs.setEmergencyEnabled(false);
        ZipperLayout layout = screenOff();
        pull(layout, 0.8f);
        View pad = layout.findViewById(R.id.keypad);
        SecurityTest.type(pad, "1234");
        assertFalse(unlocked());
        pad.findViewById(R.id.btn_done).performClick();
        assertTrue(unlocked());
    }

    @Test
    public void previewShowsWhileTheLockIsOffAndOpensWithoutThePin() {
        prefs.setPINLockEnabled(true);
        prefs.setPinPassword("1234");
        // While the lock is off, a plain start shows nothing. With the preview extra the lock
        // shows anyway and opens without the set PIN.
        assertNull(start(new Intent(app, LockerService.class)));
        ZipperLayout layout = start(new Intent(app, LockerService.class).putExtra("preview", true));
        pull(layout, 0.8f);
        assertTrue(unlocked());
    }

    @Test
    public void startedAgainWhileShownItClosesTheSameLock() {
        prefs.setLockEnabled(true);
        prefs.setPINLockEnabled(true);
        prefs.setPinPassword("1234");
        ZipperLayout layout = screenOff();
        pull(layout, 0.8f);
        // A start while the lock is shown must return the same layout and hide the keypad that the
        // pull opened.
        assertEquals(layout, start(new Intent(app, LockerService.class)));
        assertEquals(View.GONE, layout.findViewById(R.id.keypad).getVisibility());
    }

    @Test
    public void disableBroadcastStopsThePermanentService() {
        PermanentService service = Robolectric.buildService(PermanentService.class).create().get();
        // setPackage keeps the broadcast inside the app. PermanentService must stop itself when it
        // gets it.
        app.sendBroadcast(new Intent("com.lock.DISABLE").setPackage(app.getPackageName()));
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
