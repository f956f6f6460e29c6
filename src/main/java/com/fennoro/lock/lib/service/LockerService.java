/*
 * Each start command reloads the settings, then resets the layout already on screen, or builds a
 * ZipperLayout and adds it to the WindowManager as a full-screen overlay when the lock is on or a
 * preview is asked for, or else stops itself. mLayout is the one shared state: set when the view
 * is added, cleared in onDestroy after removal.
 */
package com.fennoro.lock.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import com.fennoro.lock.lib.lock.ZipperLayout;
import com.fennoro.lock.lib.pref.PreferenceFactory;

/**
 * Shows the zipper lock full screen over everything, while the lock is on or as a preview.
 */
public class LockerService extends Service {

	private ZipperLayout mLayout;

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent may be null; that case counts as no preview.
		boolean preview = intent != null && intent.getBooleanExtra("preview", false);
		PreferenceFactory pref = PreferenceFactory.getInstance(this);
		// Reloaded so a lock flag just changed elsewhere is seen before it is tested.
		pref.reloadPref();
		if (mLayout != null) {
			// A start while the lock is already shown, such as the next screen-off, only closes
			// the zipper again instead of adding a second overlay.
			mLayout.reset();
		} else if (preview || pref.isLockEnabled()) {
			mLayout = new ZipperLayout(this, preview);
			// From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older releases use the
			// system error type.
			int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
					WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					PixelFormat.TRANSLUCENT);
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(mLayout, params);
		} else {
			stopSelf();
		}
		// Not restarted after a kill; PermanentService starts it again on the next screen-off.
		return START_NOT_STICKY;
	}

	/** ZipperLayout stops this service once the lock opens; the layout goes with it. */
	@Override
	public void onDestroy() {
		if (mLayout != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mLayout);
			mLayout = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
