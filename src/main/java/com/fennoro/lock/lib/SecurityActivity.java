/*
 * Hosts the PIN screens in one frame. When a PIN lock is enabled with a four-character PIN, it
 * first shows a PasscodeFragment tagged VERIFY; otherwise it adds the SECURITY settings fragment
 * at once. The public methods remove, setPin, setNone, onLockCreated and onPinFailedToCreate move
 * between the verify, settings and create steps. When launched with the "unlock" extra, a correct
 * PIN turns the lock off and finishes instead of showing settings.
 */
package com.fennoro.lock.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.fennoro.lock.lib.fragment.PasscodeFragment;
import com.fennoro.lock.lib.fragment.SecurityFragment;
import com.fennoro.lock.lib.fragment.SetPasscodeFragment;
import com.fennoro.lock.lib.pref.PreferenceFactory;

public class SecurityActivity extends BaseActivity {

	private PreferenceFactory	_appPreference;
	/**
	 * Taken from the "unlock" extra; when true, a verified remove disables the lock instead of
	 * opening settings.
	 */
	private boolean verifyUnlock = false;
	@Override
	protected Activity getMyActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_in, R.anim.start_out);
		setContentView(R.layout.activity_security);
		_appPreference = PreferenceFactory.getInstance(this);
		// Preferences are reloaded before the PIN checks below so they see current values.
		_appPreference.reloadPref();
		verifyUnlock = getIntent().getBooleanExtra("unlock", false);
		// Verification is required only when the stored PIN has exactly four characters; any other
		// length goes straight to settings.
		if (_appPreference.isPINLockEnabled() && _appPreference.getPinPassword().length() == 4) {
			hide();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frame_content, new PasscodeFragment(), "VERIFY")
					.commit();
		} else {
			remove(false);
		}
	}

	private void hide() {
	}

	private void show() {
	}

	public PreferenceFactory getAppPreference() {
		return _appPreference;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With verified false, settings are added directly. With verified true, the PIN was entered
	 * correctly. If the unlock extra was set, the lock is disabled and the activity finishes
	 * without showing settings.
	 */
	public void remove(boolean verified) {
		if(verified){
			if(verifyUnlock){
				// setPackage limits the broadcast to receivers in this app.
				sendBroadcast(new Intent("com.lock.DISABLE").setPackage(getPackageName()));
				_appPreference.setLockEnabled(false);
				setResult(RESULT_OK);
				finish();
				return;
			}
			// The verify fragment is removed so the settings fragment does not sit on top of it in
			// the same frame.
			Fragment f = getSupportFragmentManager().findFragmentByTag("VERIFY");
			if(f != null){
				getSupportFragmentManager().beginTransaction()
				.remove(f).commit();
			}
			
		}
		show();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frame_content, new SecurityFragment(), "SECURITY")
				.commit();
	}

	public void onPinFailedToCreate() {
		finish();
		overridePendingTransition(R.anim.end_in, R.anim.end_out);
	}

	public void setNone() {
		// Only the enabled flag is cleared here; the stored PIN is not touched.
		_appPreference.setPINLockEnabled(false);
	}

	public void setPin() {
		hide();
		// Both the verify and settings fragments are removed so the create fragment is the only
		// one left in the frame.
		Fragment f = getSupportFragmentManager().findFragmentByTag("VERIFY");
		if (f != null)
			getSupportFragmentManager().beginTransaction().remove(f).commit();
		
		f = getSupportFragmentManager().findFragmentByTag("SECURITY");
		if (f != null)
			getSupportFragmentManager().beginTransaction().remove(f).commit();
		f = new SetPasscodeFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frame_content, f, "CREATE").commit();
	}

	public void onLockCreated() {
		// The PIN flag is turned on only once creation completes, so abandoning creation leaves it
		// unchanged.
		_appPreference.setPINLockEnabled(true);
		finish();
		overridePendingTransition(R.anim.end_in, R.anim.end_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.end_in, R.anim.end_out);
	}
}
