package com.fennoro.lock.lib;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected abstract Activity getMyActivity();
}
