/*
 * Stand-in for the ad SDK, which is not to be had here: only the members that the app calls.
 * It shows no ad.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.util.Log;

public class UnionAdsSdk {
    static final String TAG = "UnionAdsSdk";

    public static void start(Context context) {
        Log.i(TAG, "ad stand-in started for " + context.getPackageName());
    }
}
