package com.fennoro.lock.lib.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennoro.lock.lib.R;

/**
 * The app's settings, one instance over one SharedPreferences file.
 */
public class PreferenceFactory {
	private static final String NAME = "zipper_lock";
	private static PreferenceFactory mInstance;

	private final Context mContext;
	private SharedPreferences mPref;

	private PreferenceFactory(Context context) {
		mContext = context.getApplicationContext();
		reloadPref();
	}

	public static synchronized PreferenceFactory getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PreferenceFactory(context);
		}
		return mInstance;
	}

	/**
	 * Re-reads the file, so that what the lock service wrote in its own process is seen here.
	 */
	@SuppressWarnings("deprecation")
	public void reloadPref() {
		mPref = mContext.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
	}

	private boolean get(String key, boolean def) {
		return mPref.getBoolean(key, def);
	}

	private void put(String key, boolean value) {
		mPref.edit().putBoolean(key, value).commit();
	}

	private int get(String key, int def) {
		return mPref.getInt(key, def);
	}

	private void put(String key, int value) {
		mPref.edit().putInt(key, value).commit();
	}

	private void put(String key, String value) {
		mPref.edit().putString(key, value).commit();
	}

	public boolean isLockEnabled() {
		return get("lock_enabled", false);
	}

	public void setLockEnabled(boolean enabled) {
		put("lock_enabled", enabled);
	}

	public boolean isPINLockEnabled() {
		return get("pin_enabled", false);
	}

	public void setPINLockEnabled(boolean enabled) {
		put("pin_enabled", enabled);
	}

	public String getPinPassword() {
		return mPref.getString("pin", "");
	}

	public void setPinPassword(String pin) {
		put("pin", pin);
	}

	/** Quick unlock: the PIN opens the lock on its last digit, without OK. */
	public boolean isEmergencyEnabled() {
		return get("quick_unlock", true);
	}

	public void setEmergencyEnabled(boolean enabled) {
		put("quick_unlock", enabled);
	}

	public boolean isVibrate() {
		return get("vibrate", true);
	}

	public void setVibrate(boolean vibrate) {
		put("vibrate", vibrate);
	}

	public boolean isSound() {
		return get("sound", true);
	}

	public void setSound(boolean sound) {
		put("sound", sound);
	}

	public boolean isIs24() {
		return get("is24", false);
	}

	public void setIs24(boolean is24) {
		put("is24", is24);
	}

	public boolean isShowTime() {
		return get("show_time", true);
	}

	public void setShowTime(boolean show) {
		put("show_time", show);
	}

	public boolean isShowNetwork() {
		return get("show_network", true);
	}

	public void setShowNetwork(boolean show) {
		put("show_network", show);
	}

	public boolean isShowBattery() {
		return get("show_battery", true);
	}

	public void setShowBattery(boolean show) {
		put("show_battery", show);
	}

	public int getTimeTextColor() {
		return get("time_color", -1);
	}

	public void setTimeTextColor(int color) {
		put("time_color", color);
	}

	public int getDateTextColor() {
		return get("date_color", -1);
	}

	public void setDateTextColor(int color) {
		put("date_color", color);
	}

	public int getNetworkColor() {
		return get("network_color", -1);
	}

	public void setNetworkColor(int color) {
		put("network_color", color);
	}

	public int getBatteryColor() {
		return get("battery_color", -1);
	}

	public void setBatteryColor(int color) {
		put("battery_color", color);
	}

	/** A SimpleDateFormat pattern; the first of R.array.dateValue until one is chosen. */
	public String getFormatName() {
		return mPref.getString("date_format", mContext.getResources().getStringArray(R.array.dateValue)[0]);
	}

	public void setFormatName(String format) {
		put("date_format", format);
	}

	public String getSliderLock() {
		return mPref.getString("slide_text", mContext.getString(R.string.slide_text));
	}

	public void setSlideText(String text) {
		put("slide_text", text);
	}

	/** Index into ResourceUtils.pendants_images. */
	public int getPendantId() {
		return get("pendant", 0);
	}

	public void setPendantId(int id) {
		put("pendant", id);
	}

	/** One of ResourceUtils.zipper_colors; white leaves the zipper untinted. */
	public int getZipperColor() {
		return get("zipper_color", -1);
	}

	public void setZipperColor(int color) {
		put("zipper_color", color);
	}

	/** Index into ResourceUtils.images of the zipper image. */
	public int getBgId() {
		return get("bg", 0);
	}

	public void setBgId(int id) {
		put("bg", id);
	}

	/** Index into ResourceUtils.images of the background behind the zipper; -1 shows none. */
	public int getbakBgId() {
		return get("back_bg", 1);
	}

	public void setBackBgId(int id) {
		put("back_bg", id);
	}

	/** Path of a saved photo for the zipper image; null while none is saved. */
	public String getBgPath() {
		return mPref.getString("bg_path", null);
	}

	/** Path of a saved photo for the background; null while none is saved. */
	public String getbackBgPath() {
		return mPref.getString("back_bg_path", null);
	}
}
