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

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private EditText txt_msg;
	private TextView btn_neg;
	private TextView btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (EditText) view.findViewById(R.id.txt_msg);
		btn_neg = (TextView) view.findViewById(R.id.btn_neg);
		btn_pos = (TextView) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final IOnUpdateListener listener) {
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null || listener.onOKClick(txt_msg.getText())) {
					dialog.dismiss();
				}
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
