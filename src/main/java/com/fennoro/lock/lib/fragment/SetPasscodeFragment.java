/*
 * Two-step entry on a PinPad: the first PIN is kept in mFirst, and an equal second one is saved
 * and reported to SecurityActivity through onLockCreated. A mismatch shows a toast, drops mFirst
 * and starts over; cancelling reports onPinFailedToCreate.
 */
package com.fennoro.lock.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fennoro.lock.lib.R;
import com.fennoro.lock.lib.SecurityActivity;
import com.fennoro.lock.lib.utils.PinPad;

/**
 * Creates the PIN: it is entered, then confirmed.
 */
public class SetPasscodeFragment extends Fragment implements PinPad.OnPinListener {

	private PinPad mPad;
	/**
	 * Null while waiting for the first entry; otherwise the PIN awaiting confirmation.
	 */
	private String mFirst;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_keypad, container, false);
		mPad = new PinPad(v, this);
		mPad.setTitle(R.string.create_pass);
		return v;
	}

	@Override
	public void onPinEntered(String pin) {
		SecurityActivity activity = (SecurityActivity) getActivity();
		if (mFirst == null) {
			mFirst = pin;
			// Cleared so the confirmation starts from an empty pad.
			mPad.clear();
			mPad.setTitle(R.string.confirm_pass);
		} else if (mFirst.equals(pin)) {
			activity.getAppPreference().setPinPassword(pin);
			activity.onLockCreated();
		} else {
			Toast.makeText(activity, R.string.pin_not_match, Toast.LENGTH_SHORT).show();
			// Reset so the next entry is taken as a new first PIN rather than compared again.
			mFirst = null;
			mPad.shake();
			mPad.setTitle(R.string.create_pass);
		}
	}

	@Override
	public void onCancel() {
		((SecurityActivity) getActivity()).onPinFailedToCreate();
	}
}
