/*
 * Fills the two option rows of fragment_security with titles and check marks and forwards taps to
 * SecurityActivity. None calls setNone and re-marks at once, while PIN calls setPin and leaves the
 * marks as they are. The check mark follows the stored PIN flag rather than the last tap.
 */
package com.fennoro.lock.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoro.lock.lib.R;
import com.fennoro.lock.lib.SecurityActivity;

/**
 * The security options, None and PIN, with the current one marked.
 */
public class SecurityFragment extends Fragment {

	private View mNone;
	private View mPin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_security, container, false);
		mNone = initOption(v, R.id.none, R.string.none);
		mPin = initOption(v, R.id.password, R.string.passcode);
		mNone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSecurityActivity().setNone();
				mark();
			}
		});
		mPin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No mark call here, unlike None, so the marks change only when mark next runs.
				getSecurityActivity().setPin();
			}
		});
		mark();
		return v;
	}

	/**
	 * Title and image_check are looked up inside each row, so the two rows can share the same
	 * child ids.
	 */
	private View initOption(View root, int id, int title) {
		View option = root.findViewById(id);
		((TextView) option.findViewById(R.id.title)).setText(title);
		return option;
	}

	private void mark() {
		// Read from the settings on every call, so the marks show what is saved.
		boolean pin = getSecurityActivity().getAppPreference().isPINLockEnabled();
		mNone.findViewById(R.id.image_check).setVisibility(pin ? View.INVISIBLE : View.VISIBLE);
		mPin.findViewById(R.id.image_check).setVisibility(pin ? View.VISIBLE : View.INVISIBLE);
	}

	private SecurityActivity getSecurityActivity() {
		return (SecurityActivity) getActivity();
	}
}
