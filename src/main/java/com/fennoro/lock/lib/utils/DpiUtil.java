/*
 * Converts between pixels and density-independent units using the context's DisplayMetrics.
 * dipToPx keeps the fraction, while the px-to-unit methods truncate toward zero.
 */
package com.fennoro.lock.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DpiUtil {

    /**
     * Multiplies by density; for example, 16 dip at density 2.0 gives 32.0 px.
     */
    public static float dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Divides by density and truncates. Example: 32 px at density 2.0 gives 16.
     */
    public static int pxToDip(Context context, int pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (pxValue / metrics.density);
    }


    /**
     * Uses scaledDensity, which includes the user's font scale; for example, 31 px at 3.0 gives
     * 10.
     */
    public static int pxToSp(Context context, int pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((pxValue) / scaledDensity);
    }
}
