/*
 * Checks SetttingsActivity, whose rows are found by plain numeric view ids and whose switch images
 * have the row id plus 100. The tests cover toggles stored in PreferenceFactory and the summary
 * text of a toggle and of the security row. They also cover the date-format action sheet, the
 * colour picker's three channel bars with set and cancel, and the intents other rows send. The
 * last test checks that the more-apps row shows an ad only while MyApplication.enable is true.
 */
package com.fennoro.lock.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennoro.lock.lib.dialog.ActionSheetDialog.SheetItemColor;
import com.fennoro.lock.lib.pref.PreferenceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private SetttingsActivity open() {
        return Robolectric.buildActivity(SetttingsActivity.class).setup().get();
    }

    /**
     * Reads one stored boolean, so each toggle row can be paired with its getter.
     */
    private interface Flag {
        boolean get(PreferenceFactory prefs);
    }

    private int switchImage(SetttingsActivity settings, int row) {
        // For example, row 6's switch image is the view with id 106.
        return shadowOf(((ImageView) settings.findViewById(row + 100)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachToggleFlipsItsSwitchAndIsStored() {
        // Clicking rows[i] must flip flags[i]: row 3 emergency, 6 vibrate, 7 sound, 11 the 24-hour
        // clock, 15 show time, 16 show network and 18 show battery.
        int[] rows = { 3, 6, 7, 11, 15, 16, 18 };
        Flag[] flags = { p -> p.isEmergencyEnabled(), p -> p.isVibrate(), p -> p.isSound(), p -> p.isIs24(),
                p -> p.isShowTime(), p -> p.isShowNetwork(), p -> p.isShowBattery() };
        SetttingsActivity settings = open();
        for (int i = 0; i < rows.length; i++) {
            boolean before = flags[i].get(prefs);
            assertEquals(before ? R.drawable.on_switch : R.drawable.off_switch, switchImage(settings, rows[i]));
            settings.findViewById(rows[i]).performClick();
            assertEquals(!before, flags[i].get(prefs));
            assertEquals(before ? R.drawable.off_switch : R.drawable.on_switch, switchImage(settings, rows[i]));
            // A newly opened screen must show the stored state, not just the one left by the
            // click.
            assertEquals(before ? R.drawable.off_switch : R.drawable.on_switch, switchImage(open(), rows[i]));
        }
    }

    @Test
    public void aToggleSummaryTellsTheNewState() {
        SetttingsActivity settings = open();
        TextView summary = (TextView) settings.findViewById(6).findViewById(R.id.subtitle);
        // Vibration is expected on by default, and the summary follows each click.
        assertEquals("Vibration Enabled", summary.getText().toString());
        settings.findViewById(6).performClick();
        assertEquals("Vibration Disabled", summary.getText().toString());
    }

    @Test
    public void dateFormatSheetMarksTheStoredOneAndStoresThePick() {
        // dateValue holds the formats; each sheet item shows today's date in one of them.
        String[] formats = app.getResources().getStringArray(R.array.dateValue);
        open().findViewById(12).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) sheet.findViewById(R.id.lLayout_content);
        assertEquals(formats.length, items.getChildCount());
        for (int i = 0; i < formats.length; i++) {
            TextView item = (TextView) items.getChildAt(i);
            assertEquals(new SimpleDateFormat(formats[i], Locale.getDefault()).format(new Date()), item.getText().toString());
            // With fresh preferences the first format is the stored one, shown red; the others are
            // blue.
            assertEquals((i == 0 ? SheetItemColor.Red : SheetItemColor.Blue).getColor(), item.getCurrentTextColor());
        }
        items.getChildAt(2).performClick();
        // Tapping item 2 stores formats[2] and closes the sheet.
        assertEquals(formats[2], prefs.getFormatName());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void colourPickerOpensAtTheStoredColourAndOnlySetStoresIt() {
        prefs.setDateTextColor(Color.rgb(10, 20, 30));
        SetttingsActivity settings = open();
        settings.findViewById(14).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout channels = (LinearLayout) picker.findViewById(R.id.color_picker);
        // The channel bars are red, green and blue in child order, so rgb(10, 20, 30) puts the
        // green bar at 20.
        assertEquals(20, ((SeekBar) channels.getChildAt(1)).getProgress());
        ((SeekBar) channels.getChildAt(0)).setProgress(200);
        // Moving red to 200 and pressing the positive button stores rgb(200, 20, 30).
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.rgb(200, 20, 30), prefs.getDateTextColor());

        settings.findViewById(14).performClick();
        picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) ((LinearLayout) picker.findViewById(R.id.color_picker)).getChildAt(2)).setProgress(0);
        // The negative button drops the change to blue, so the stored colour stays rgb(200, 20,
        // 30).
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.rgb(200, 20, 30), prefs.getDateTextColor());
    }

    @Test
    public void securityRowIsFreshAfterSecurityScreen() {
        SetttingsActivity settings = open();
        TextView summary = (TextView) settings.findViewById(5).findViewById(R.id.subtitle);
        assertEquals("Off", summary.getText().toString());
        settings.findViewById(5).performClick();
        Intent security = nextActivity();
        assertEquals(SecurityActivity.class.getName(), security.getComponent().getClassName());
        prefs.setPINLockEnabled(true);
        // The summary must be read again for any returned result, even RESULT_CANCELED, so it
        // changes from Off to On.
        shadowOf(settings).receiveResult(security, SetttingsActivity.RESULT_CANCELED, null);
        assertEquals("On", summary.getText().toString());
    }

    @Test
    public void otherRowsSendTheirIntents() {
        SetttingsActivity settings = open();
        settings.findViewById(4).performClick();
        // Row 4 opens the system security settings, row 51 the app's store page, and row 52 a
        // chooser wrapping an ACTION_SEND whose text ends with the store link.
        assertEquals("android.settings.SECURITY_SETTINGS", nextActivity().getAction());
        settings.findViewById(51).performClick();
        assertEquals("market://details?id=com.fennoro.lock.lib", nextActivity().getDataString());
        settings.findViewById(52).performClick();
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fennoro.lock.lib"));
    }

    @Test
    public void moreAppsReachesTheAdOnlyWhileAdsAreOn() {
        SetttingsActivity settings = open();
        // Row 54 shows no ad while MyApplication.enable is false, and shows one once it is true.
        settings.findViewById(54).performClick();
        assertFalse(adShown());
        MyApplication.enable = true;
        settings.findViewById(54).performClick();
        assertTrue(adShown());
    }

    /**
     * An ad counts as shown when a log line under the ad SDK's tag starts with interstitial
     * followed by MyApplication.INTRESTITIAL.
     */
    static boolean adShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnionAdsSdk")) {
            if (item.msg.startsWith("interstitial " + MyApplication.INTRESTITIAL)) {
                return true;
            }
        }
        return false;
    }
}
