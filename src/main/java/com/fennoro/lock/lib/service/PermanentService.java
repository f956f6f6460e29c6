/*
 * Registers one receiver in onCreate and drops it in onDestroy. Each screen-off starts
 * LockerService, and any other intent the filter lets through stops this service.
 */
package com.fennoro.lock.lib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock is on: shows the lock when the screen goes off, stops on "com.lock.DISABLE".
 */
public class PermanentService extends Service {

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				startService(new Intent(context, LockerService.class));
			} else {
				// The filter holds only two actions, so anything other than screen-off is the
				// disable broadcast sent when the lock is turned off.
				stopSelf();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.lock.DISABLE");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system recreates the service after a kill and screen-off keeps being
		// caught.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
