/*
 * Starts view animations loaded from anim resources; the shake also vibrates the device.
 */
package com.fennoro.lock.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennoro.lock.lib.R;

public class MyAnim {
	public static void animAlphaOut(Context ctx, View view){
		Animation alphaOutAnim=AnimationUtils.loadAnimation(ctx, R.anim.alpha_out);
		view.startAnimation(alphaOutAnim);
	}
	/**
	 * Vibrates for 500 ms through DeviceUtil at the same moment the shake starts.
	 */
	public static void animShake(Context ctx,View view){
		Animation shake =AnimationUtils.loadAnimation(ctx,  R.anim.shake);
        view.startAnimation(shake);
        DeviceUtil.runVibrate(ctx);
	}
    public static void animZoom(Context ctx,View view){
        Animation zoom =AnimationUtils.loadAnimation(ctx,  R.anim.zoom_out);
        view.startAnimation(zoom);
        zoom =AnimationUtils.loadAnimation(ctx,  R.anim.zoom_in);
        view.startAnimation(zoom);
    }
}
