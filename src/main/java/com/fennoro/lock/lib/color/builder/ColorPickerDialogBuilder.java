/*
 * Builds an AlertDialog around layout_color_dialog, whose color_picker group holds three SeekBars
 * read as red, green and blue in that order. Call with, then builder to seed the bars and attach
 * the listener, then the title and button setters, then show. mColor is the one shared state: the
 * bars write it and the positive button hands it back.
 */
package com.fennoro.lock.lib.color.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fennoro.lock.lib.R;

/**
 * A colour picker: one slider each for red, green and blue, so that any opaque colour can be set,
 * and color_priview shows the current choice.
 */
public class ColorPickerDialogBuilder {

	private final AlertDialog.Builder mBuilder;
	private final View mPreview;
	/**
	 * Children 0 to 2 of color_picker, taken by position, so the layout's child order fixes which
	 * bar drives which channel.
	 */
	private final SeekBar[] mChannels = new SeekBar[3];
	/**
	 * Kept opaque: builder forces the alpha byte and Color.rgb always sets it to 255.
	 */
	private int mColor = Color.WHITE;

	private ColorPickerDialogBuilder(Context context) {
		mBuilder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_color_dialog, null);
		mPreview = view.findViewById(R.id.color_priview);
		ViewGroup picker = (ViewGroup) view.findViewById(R.id.color_picker);
		for (int i = 0; i < mChannels.length; i++) {
			mChannels[i] = (SeekBar) picker.getChildAt(i);
		}
		mBuilder.setView(view);
	}

	public static ColorPickerDialogBuilder with(Context context) {
		return new ColorPickerDialogBuilder(context);
	}

	public ColorPickerDialogBuilder builder(int initialColor) {
		// The OR forces full alpha, so 0x00336699 becomes 0xFF336699 and the bars are seeded to
		// 51, 102 and 153.
		mColor = initialColor | 0xFF000000;
		// The bars are set before the listener below is attached, so seeding fires no callback and
		// mColor keeps the value just computed.
		mChannels[0].setProgress(Color.red(mColor));
		mChannels[1].setProgress(Color.green(mColor));
		mChannels[2].setProgress(Color.blue(mColor));
		mPreview.setBackgroundColor(mColor);
		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Rebuilt from all three bars, not only the moved one, so the colour never depends
				// on the order of moves.
				mColor = Color.rgb(mChannels[0].getProgress(), mChannels[1].getProgress(), mChannels[2].getProgress());
				mPreview.setBackgroundColor(mColor);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		for (SeekBar channel : mChannels) {
			channel.setOnSeekBarChangeListener(listener);
		}
		return this;
	}

	public ColorPickerDialogBuilder setTitle(String title) {
		mBuilder.setTitle(title);
		return this;
	}

	public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
		mBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both arguments carry the same colour; the array holds just that one entry.
				listener.onClick(dialog, mColor, new Integer[] { mColor });
			}
		});
		return this;
	}

	public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setNegativeButton(text, listener);
		return this;
	}

	public void show() {
		mBuilder.create().show();
	}
}
