/*
 * Stand-in for the ad SDK's interstitial: it logs the request and shows no ad.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String mPlacementId;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void show() {
        Log.i(UnionAdsSdk.TAG, "interstitial " + mPlacementId + " asked for; the stand-in shows no ad");
    }
}
