/*
 * Vibrates the device through the system Vibrator service, for 500 ms in runVibrate and for 50 ms
 * in runVibrateDot.
 */
package com.fennoro.lock.lib.utils;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtil {

    public static void runVibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }
    public static void runVibrateDot(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }
}
