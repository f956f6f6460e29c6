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

	private final AlertDialog.Builder builder;
	private final View view;
	private final View preview;
	private final SeekBar[] channels = new SeekBar[3];
	private int color = Color.WHITE;

	private ColorPickerDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
		view = LayoutInflater.from(context).inflate(R.layout.layout_color_dialog, null);
		preview = view.findViewById(R.id.color_priview);
		ViewGroup picker = (ViewGroup) view.findViewById(R.id.color_picker);
		for (int i = 0; i < channels.length; i++) {
			channels[i] = (SeekBar) picker.getChildAt(i);
		}
		builder.setView(view);
	}

	public static ColorPickerDialogBuilder with(Context context) {
		return new ColorPickerDialogBuilder(context);
	}

	public ColorPickerDialogBuilder builder(int initialColor) {
		color = initialColor | 0xFF000000;
		channels[0].setProgress(Color.red(color));
		channels[1].setProgress(Color.green(color));
		channels[2].setProgress(Color.blue(color));
		preview.setBackgroundColor(color);
		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				color = Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
				preview.setBackgroundColor(color);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		for (SeekBar channel : channels) {
			channel.setOnSeekBarChangeListener(listener);
		}
		return this;
	}

	public ColorPickerDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, color, new Integer[] { color });
			}
		});
		return this;
	}

	public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public void show() {
		builder.create().show();
	}
}
