/*
 * Starts the UnionAds SDK when the process starts, copies the banner and interstitial ad unit
 * strings from resources into static fields, then asks UpddateHandler to check for an update.
 */
package com.fennoro.lock.lib;

import android.app.Application;

import com.ucweb.union.ads.UnionAdsSdk;
import com.fennoro.lock.lib.update.UpddateHandler;

public class MyApplication extends Application {

    public static boolean enable = false;
    public static String BANNER = "";
    public static String INTRESTITIAL = "";

    @Override
    public void onCreate() {
        UnionAdsSdk.start(this);
        BANNER = getString(R.string.banner);
        INTRESTITIAL = getString(R.string.intrestitial);
        UpddateHandler.checkUpdate(getApplicationContext(), null);
    }
}
