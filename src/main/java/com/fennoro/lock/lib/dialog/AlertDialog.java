/*
 * Wraps a Dialog built from dialog_edit: call builder first, then setTitle, setMsg and the button
 * setters, then show. The positive button passes the current text of the editable field to
 * IOnUpdateListener and closes only on a true return, so a caller can keep the dialog open on
 * input it rejects; the negative button always closes after its optional listener.
 */
package com.fennoro.lock.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennoro.lock.lib.R;

/**
 * A dialog with a title, an editable text and two buttons.
 */
public class AlertDialog {

	public interface IOnUpdateListener {
		/** Returns true when the dialog may close. */
		boolean onOKClick(CharSequence message);
	}

	private final Context mContext;
	private Dialog mDialog;
	private TextView mTitle;
	private EditText mMsg;
	private TextView mNegative;
	private TextView mPositive;

	public AlertDialog(Context context) {
		mContext = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
		mTitle = (TextView) view.findViewById(R.id.txt_title);
		mMsg = (EditText) view.findViewById(R.id.txt_msg);
		mNegative = (TextView) view.findViewById(R.id.btn_neg);
		mPositive = (TextView) view.findViewById(R.id.btn_pos);
		mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		mDialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		mTitle.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		mMsg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final IOnUpdateListener listener) {
		mPositive.setText(text);
		mPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener closes at once; a false return leaves the dialog open with the
				// text as typed.
				if (listener == null || listener.onOKClick(mMsg.getText())) {
					mDialog.dismiss();
				}
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		mNegative.setText(text);
		mNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismissed after the listener runs, whatever it did.
				mDialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		mDialog.show();
	}
}
