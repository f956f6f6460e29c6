/*
 * Shows the keypad layout with a PinPad that calls back into this fragment. A PIN equal to the
 * stored one calls remove(true) on the host SecurityActivity, and any other shakes the pad for
 * another try.
 */
package com.fennoro.lock.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.lock.lib.R;
import com.fennoro.lock.lib.SecurityActivity;
import com.fennoro.lock.lib.utils.PinPad;

/**
 * Asks for the stored PIN before the security options or turning the lock off.
 */
public class PasscodeFragment extends Fragment implements PinPad.OnPinListener {

	private PinPad mPad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_keypad, container, false);
		mPad = new PinPad(v, this);
		mPad.setTitle(R.string.enter_passcode);
		return v;
	}

	@Override
	public void onPinEntered(String pin) {
		// The cast assumes the host is always SecurityActivity.
		SecurityActivity activity = (SecurityActivity) getActivity();
		// Compared as an exact string, so a partial or longer entry fails.
		if (pin.equals(activity.getAppPreference().getPinPassword())) {
			activity.remove(true);
		} else {
			mPad.shake();
		}
	}

	@Override
	public void onCancel() {
		// Cancelling acts like pressing back in the host activity.
		getActivity().onBackPressed();
	}
}
