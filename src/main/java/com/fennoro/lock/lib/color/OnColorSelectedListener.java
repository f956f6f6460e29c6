/*
 * Callback that receives one chosen colour as an int.
 */
package com.fennoro.lock.lib.color;

public interface OnColorSelectedListener {
	void onColorSelected(int color);
}
