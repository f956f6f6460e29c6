package com.fennoro.lock.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ucweb.union.ads.InterstitialAd;

/**
 * Store page, sharing and the interstitial ad.
 */
public class AdManager {

	/** Opens this app's store page, or its web page where no store app answers. */
	public static void rate(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink(activity))));
		}
	}

	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + webLink(activity));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)));
	}

	/** Shows an interstitial while ads are switched on by the update check; else nothing. */
	public static void showAd(Activity activity) {
		if (MyApplication.enable) {
			new InterstitialAd(activity, MyApplication.INTRESTITIAL).show();
		}
	}

	private static String webLink(Activity activity) {
		return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
	}
}
