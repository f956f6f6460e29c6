/*
 * Turns taps on the keypad layout into a PIN of at most four digits and hands it to an
 * OnPinListener. The constructor routes every digit, backspace, OK and cancel button to onClick,
 * which edits mPin and redraws the four dots through showIndicators. A full PIN is handed on
 * either on the fourth digit or on OK, as chosen by setQuick. The pad then keeps its digits until
 * the listener calls clear or shake.
 */
package com.fennoro.lock.lib.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.lock.lib.R;

/**
 * The 4-digit PIN pad of layout_keypad, shared by the PIN screens and the lock.
 */
public class PinPad implements View.OnClickListener {

    public interface OnPinListener {
        void onPinEntered(String pin);

        void onCancel();
    }

    private static final int[] DIGITS = { R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3,
            R.id.pin_btn4, R.id.pin_btn5, R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9 };
    private static final int[] INDICATORS = { R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4 };

    private final View mRoot;
    private final TextView mTitle;
    private final OnPinListener mListener;
    /**
     * Starts true, but only setQuick changes whether the OK key is visible.
     */
    private boolean mQuick = true;
    private String mPin = "";

    public PinPad(View root, OnPinListener listener) {
        mRoot = root;
        mListener = listener;
        mTitle = (TextView) root.findViewById(R.id.pin_title);
        for (int id : DIGITS) {
            root.findViewById(id).setOnClickListener(this);
        }
        root.findViewById(R.id.pin_btnclear).setOnClickListener(this);
        root.findViewById(R.id.btn_done).setOnClickListener(this);
        root.findViewById(R.id.cancel).setOnClickListener(this);
        // Starts with an empty PIN and all four dots drawn as pin_normal.
        clear();
    }

    /**
     * Quick: the fourth digit hands the PIN on. Otherwise the OK key does.
     */
    public void setQuick(boolean quick) {
        mQuick = quick;
        mRoot.findViewById(R.id.btn_done).setVisibility(quick ? View.GONE : View.VISIBLE);
    }

    public void setTitle(int title) {
        mTitle.setText(title);
    }

    public void clear() {
        mPin = "";
        showIndicators();
    }

    /** Shakes the indicators, vibrating, and clears the digits. */
    public void shake() {
        MyAnim.animShake(mRoot.getContext(), mRoot.findViewById(R.id.pin_indicate));
        clear();
    }

    @Override
    public void onClick(View v) {
        // Cancel, OK and backspace are checked before digits, so they work even when four digits
        // are already entered.
        int id = v.getId();
        if (id == R.id.cancel) {
            mListener.onCancel();
        } else if (id == R.id.btn_done) {
            // OK hands on whatever has been typed, even fewer than four digits or an empty string.
            mListener.onPinEntered(mPin);
        } else if (id == R.id.pin_btnclear) {
            // Backspace on an empty PIN changes nothing but still redraws the dots.
            if (mPin.length() > 0) {
                mPin = mPin.substring(0, mPin.length() - 1);
            }
            showIndicators();
        } else if (mPin.length() < INDICATORS.length) {
            for (int i = 0; i < DIGITS.length; i++) {
                if (DIGITS[i] == id) {
                    // The button's index in DIGITS is its digit: pin_btn7 appends "7", turning
                    // "12" into "127".
                    mPin += i;
                }
            }
            showIndicators();
            if (mQuick && mPin.length() == INDICATORS.length) {
                mListener.onPinEntered(mPin);
            }
        }
    }

    private void showIndicators() {
        for (int i = 0; i < INDICATORS.length; i++) {
            ((ImageView) mRoot.findViewById(INDICATORS[i]))
                    .setImageResource(i < mPin.length() ? R.drawable.pin_press : R.drawable.pin_normal);
        }
    }
}
