/*
 * Launcher screen that reads the shared settings on every resume and draws the zipper image as
 * closed or open from the lock flag, starting PermanentService while the lock is on. Each public
 * handler takes the clicked View: onLock changes the lock state, onMoreApps shows the ad, and the
 * others open another screen or a LockerService preview.
 */
package com.fennoro.lock.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.fennoro.lock.lib.pref.PreferenceFactory;
import com.fennoro.lock.lib.service.LockerService;
import com.fennoro.lock.lib.service.PermanentService;

/**
 * The launcher: turns the lock on and off and leads to every other screen.
 */
public class HomeActivity extends BaseActivity {

	/**
	 * Singleton settings shared with the services; showLockState reloads it before reading so a
	 * value written elsewhere is seen.
	 */
	private PreferenceFactory mAppPrefences;
	private ImageView mLock;

	@Override
	protected Activity getMyActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mAppPrefences = PreferenceFactory.getInstance(this);
		mLock = (ImageView) findViewById(R.id.im_ziplock);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a change made on another screen or by the
		// services is drawn straight away.
		showLockState();
	}

	/** Shows whether the lock is on, and keeps PermanentService running while it is. */
	private void showLockState() {
		mAppPrefences.reloadPref();
		boolean enabled = mAppPrefences.isLockEnabled();
		mLock.setImageResource(enabled ? R.drawable.zip_closed : R.drawable.zip_open);
		if (enabled) {
			// Starting a running service only delivers another onStartCommand, so repeating this
			// on each resume does not create a second one.
			startService(new Intent(this, PermanentService.class));
		}
	}

	/**
	 * Off asks for the PIN first where one is set; on asks for the overlay permission first where
	 * it is missing.
	 */
	public void onLock(View v) {
		if (mAppPrefences.isLockEnabled()) {
			if (mAppPrefences.isPINLockEnabled()) {
				// Nothing changes here; the lock flag stays on and the PIN screen opened with the
				// unlock extra takes over.
				startActivity(new Intent(this, SecurityActivity.class).putExtra("unlock", true));
			} else {
				mAppPrefences.setLockEnabled(false);
				// PermanentService's receiver stops that service on this action; setPackage keeps
				// the broadcast inside this app.
				sendBroadcast(new Intent("com.lock.DISABLE").setPackage(getPackageName()));
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
			// From API 23 the full-screen overlay of LockerService needs this permission, so the
			// lock stays off and the user taps again after granting it.
			startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName())));
		} else {
			mAppPrefences.setLockEnabled(true);
		}
		// Redraws from the stored flag, which also starts PermanentService right after the lock is
		// turned on.
		showLockState();
	}

	public void onTheme(View v) {
		startActivity(new Intent(this, WallpaperActivity.class));
	}

	public void onPendant(View v) {
		// The type extra is the only difference between the two grid screens opened here and in
		// onZipper.
		startActivity(new Intent(this, PendantGridActivity.class).putExtra("type", 0));
	}

	public void onZipper(View v) {
		startActivity(new Intent(this, PendantGridActivity.class).putExtra("type", 1));
	}

	public void onSettings(View v) {
		startActivity(new Intent(this, SetttingsActivity.class));
	}

	public void onPreview(View v) {
		// The preview extra makes LockerService show the lock even while it is off, and
		// ZipperLayout then never asks for the PIN.
		startService(new Intent(this, LockerService.class).putExtra("preview", true));
	}

	public void onMoreApps(View v) {
		AdManager.showAd(this);
	}
}
