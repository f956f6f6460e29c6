/*
 * Drives SecurityActivity's PIN flows through the shared keypad. It covers creating a PIN by
 * typing it twice, starting again on a mismatch, cancelling, verifying a stored PIN before the
 * security options are shown, and turning the lock off in unlock mode. Fragments are found by
 * their tags CREATE, VERIFY and SECURITY, and each pad is worked by clicking its digit buttons.
 */
package com.fennoro.lock.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecurityTest extends AppTest {

    private static final int[] DIGITS = { R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4,
            R.id.pin_btn5, R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9 };

    /**
     * Each character indexes DIGITS by its value, so pin must hold only 0 to 9; "1234" clicks
     * pin_btn1 to pin_btn4. LockTest uses this too.
     */
    static void type(View pad, String pin) {
        for (char digit : pin.toCharArray()) {
            pad.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    /**
     * The unlock extra selects the mode: false shows the options, and true turns the lock off
     * after the PIN. idle lets the fragment transactions finish.
     */
    private SecurityActivity open(boolean unlock) {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class,
                new android.content.Intent().putExtra("unlock", unlock)).setup().get();
        idle();
        return activity;
    }

    private static boolean marked(SecurityActivity activity, int option) {
        // An option counts as selected when its row's image_check is visible.
        return activity.findViewById(option).findViewById(R.id.image_check).getVisibility() == View.VISIBLE;
    }

    private void setPin() {
        prefs.setPINLockEnabled(true);
        prefs.setPinPassword("1234");
    }

    @Test
    public void createsAPinEnteredTwice() {
        SecurityActivity activity = open(false);
        // With no PIN stored, none starts selected.
        assertTrue(marked(activity, R.id.none));
        assertFalse(marked(activity, R.id.password));
        activity.findViewById(R.id.password).performClick();
        idle();
        View pad = activity.getSupportFragmentManager().findFragmentByTag("CREATE").getView();
        assertEquals(activity.getString(R.string.create_pass), ((TextView) pad.findViewById(R.id.pin_title)).getText());
        type(pad, "1234");
        // After four digits, the same pad asks for confirmation.
        assertEquals(activity.getString(R.string.confirm_pass), ((TextView) pad.findViewById(R.id.pin_title)).getText());
        // Typing 19, backspace and then 234 enters 1234, which matches the first entry, so the PIN
        // is stored and the activity finishes.
        type(pad, "19");
        pad.findViewById(R.id.pin_btnclear).performClick();
        type(pad, "234");
        assertTrue(prefs.isPINLockEnabled());
        assertEquals("1234", prefs.getPinPassword());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMismatchedConfirmationStartsAgain() {
        SecurityActivity activity = open(false);
        activity.findViewById(R.id.password).performClick();
        idle();
        View pad = activity.getSupportFragmentManager().findFragmentByTag("CREATE").getView();
        type(pad, "1234");
        type(pad, "4321");
        // A mismatch shows pin_not_match, goes back to create_pass and stores nothing. The next
        // pair of entries counts as a new attempt.
        assertEquals(activity.getString(R.string.pin_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.create_pass), ((TextView) pad.findViewById(R.id.pin_title)).getText());
        assertFalse(prefs.isPINLockEnabled());
        type(pad, "5678");
        type(pad, "5678");
        assertEquals("5678", prefs.getPinPassword());
    }

    @Test
    public void cancellingCreationLeavesThePinAlone() {
        SecurityActivity activity = open(false);
        activity.findViewById(R.id.password).performClick();
        idle();
        // Cancel on the create pad finishes without storing a PIN.
        activity.getSupportFragmentManager().findFragmentByTag("CREATE").getView().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(prefs.isPINLockEnabled());
    }

    @Test
    public void aSetPinIsAskedBeforeTheOptions() {
        setPin();
        SecurityActivity activity = open(false);
        // With a PIN stored, the VERIFY pad comes first and the options fragment is absent.
        View pad = activity.getSupportFragmentManager().findFragmentByTag("VERIFY").getView();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SECURITY"));
        type(pad, "4321");
        // A wrong PIN clears the dots, so the first dot shows pin_normal again.
        assertEquals(R.drawable.pin_normal,
                shadowOf(((ImageView) pad.findViewById(R.id.pin_1)).getDrawable()).getCreatedFromResId());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SECURITY"));
        type(pad, "1234");
        idle();
        // The right PIN replaces VERIFY with SECURITY, where password is selected.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SECURITY"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VERIFY"));
        assertTrue(marked(activity, R.id.password));

        // Choosing none turns the PIN lock off at once.
        activity.findViewById(R.id.none).performClick();
        assertFalse(prefs.isPINLockEnabled());
        assertTrue(marked(activity, R.id.none));
        assertFalse(marked(activity, R.id.password));
    }

    @Test
    public void theRightPinTurnsTheLockOff() {
        setPin();
        prefs.setLockEnabled(true);
        SecurityActivity activity = open(true);
        // In unlock mode the right PIN turns the lock off, sends com.lock.DISABLE, sets RESULT_OK
        // and finishes.
        type(activity.getSupportFragmentManager().findFragmentByTag("VERIFY").getView(), "1234");
        assertFalse(prefs.isLockEnabled());
        assertEquals("com.lock.DISABLE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(SecurityActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
