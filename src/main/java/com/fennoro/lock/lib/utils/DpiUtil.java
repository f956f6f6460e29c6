package com.fennoro.lock.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DpiUtil {

    /**
     * Example: 16 dip at density 2.0 gives 32.0 px.
     */
    public static float dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Applies the same dip scaling as dipToPx, then truncates to int.
     */
    public static int pxToDip(Context context, int pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, metrics);
    }


    /**
     * Divides by scaledDensity and truncates. Example: 30 px at 1.5 gives 20.
     */
    public static int pxToSp(Context context, int pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((pxValue) / scaledDensity);
    }
}
