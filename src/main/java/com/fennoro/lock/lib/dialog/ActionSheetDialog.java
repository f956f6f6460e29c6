/*
 * Builds a bottom-anchored Dialog from dialog_actionsheet; builder must run first, since setTitle,
 * setCancelable, addSheetItem and show all use the views and Dialog it creates. Each added item is
 * a centred TextView appended to lLayout_content, and tapping it calls its listener with its
 * position and then dismisses the sheet, while the cancel text only dismisses.
 */
package com.fennoro.lock.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.lock.lib.R;
import com.fennoro.lock.lib.utils.DpiUtil;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel entry under them.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		/**
		 * Hex strings, turned into colour ints by Color.parseColor on each getColor call.
		 */
		Blue("#037BFF"), Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public int getColor() {
			return Color.parseColor(name);
		}
	}

	public interface OnSheetItemClickListener {
		/** which is the item's 1-based position. */
		void onClick(int which);
	}

	private final Context mContext;
	private Dialog mDialog;
	private TextView mTitle;
	private LinearLayout mContent;

	public ActionSheetDialog(Context context) {
		mContext = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_actionsheet, null);
		// The minimum width is the full display width so the sheet spans the screen.
		view.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
		mTitle = (TextView) view.findViewById(R.id.txt_title);
		mContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mDialog is assigned later in builder, before the dialog can be shown or tapped.
				mDialog.dismiss();
			}
		});

		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		// Anchored bottom-left; with the full-width view this lays the sheet along the bottom
		// edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// Made visible only here, so without a setTitle call the title keeps the visibility the
		// layout gives it.
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Counted before this item is added, so the first item gets 1 and the second 2; the value
		// is captured for its click listener.
		final int which = mContent.getChildCount() + 1;
		TextView item = new TextView(mContext);
		// The same padding value goes above and below, leaving the sides at zero.
		int padding = (int) DpiUtil.dipToPx(mContext, 14);
		item.setPadding(0, padding, 0, padding);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(18);
		item.setText(text);
		// A null colour falls back to Blue.
		item.setTextColor((color == null ? SheetItemColor.Blue : color).getColor());
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed; the sheet still closes.
				if (listener != null) {
					listener.onClick(which);
				}
				mDialog.dismiss();
			}
		});
		mContent.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public void show() {
		mDialog.show();
	}
}
