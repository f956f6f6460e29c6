/*
 * Callback run by the colour picker's positive button with the chosen colour.
 */
package com.fennoro.lock.lib.color.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
	void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
