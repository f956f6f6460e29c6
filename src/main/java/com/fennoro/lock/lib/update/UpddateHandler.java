/*
 * Keeps at most one update task at a time in a static field and starts a new one on request. A
 * running task makes further requests no-ops, so their receivers are never called. A task still
 * pending is cancelled and replaced.
 */
package com.fennoro.lock.lib.update;

import android.content.Context;
import android.os.AsyncTask;

public class UpddateHandler {
	private static LandingLoadAsync _instance;

	public static void checkUpdate(Context context, UpddateHandler.ILoadReciver dataReceiver) {
		checkUpdate(context, false, dataReceiver);
	}

	public static void checkUpdate(Context context, boolean force,
			UpddateHandler.ILoadReciver dataReceiver) {
		if (_instance != null && _instance.getStatus() != AsyncTask.Status.FINISHED) {
			if (_instance.getStatus() == AsyncTask.Status.RUNNING)
				return;
			_instance.cancel(true);
		}
		_instance = new LandingLoadAsync(context, dataReceiver, force);
		_instance.execute();
	}

	/**
	 * Only clears the reference while the task is unfinished; a finished task stays referenced
	 * until the next checkUpdate replaces it.
	 */
	public static void destroy() {
		if (_instance != null) {
			if (_instance.getStatus() != AsyncTask.Status.FINISHED) {
				_instance.cancel(true);
				_instance = null;
			}
		}
	}

	public interface ILoadReciver {
		void onDataReceived(boolean success);
	}

}
