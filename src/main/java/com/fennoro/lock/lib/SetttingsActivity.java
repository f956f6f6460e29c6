/*
 * Builds a settings screen at runtime by inflating one row per option into three containers (lock,
 * clock, other) and sending every row click through a single onClick switch keyed on the row's
 * view id. Toggle rows keep their displayed state in the switch image's Boolean tag. A click
 * inverts the stored preference in PreferenceFactory and then flips the image, while initPref
 * copies stored values into the rows once after they are added. Color rows open a picker whose
 * result is written back by id, the date-format row opens an action sheet, and the security row
 * starts SecurityActivity and refreshes its On/Off subtitle when request code 101 returns.
 */
package com.fennoro.lock.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.lock.lib.color.OnColorSelectedListener;
import com.fennoro.lock.lib.color.builder.ColorPickerClickListener;
import com.fennoro.lock.lib.color.builder.ColorPickerDialogBuilder;
import com.fennoro.lock.lib.dialog.ActionSheetDialog;
import com.fennoro.lock.lib.dialog.AlertDialog;
import com.fennoro.lock.lib.pref.PreferenceFactory;
import com.fennoro.lock.lib.service.LockerService;
import com.fennoro.lock.lib.service.PermanentService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SetttingsActivity extends BaseActivity implements View.OnClickListener {
	// Setting item view ids; a switch image gets its item id plus 100.
	private static final int PIN_TEST = 1;
	private static final int PIN_CHECK = 3;
	private static final int PIN_DISABLE = 4;
	private static final int PIN_SETTING = 5;
	private static final int PIN_VIBRATER = 6;
	private static final int PIN_SOUND = 7;
	private static final int PIN_CLOCK = 11;
	private static final int PIN_CLOCK_DATE_FORMAT = 12;
	private static final int PIN_TIME_COLOR = 13;
	private static final int PIN_DATE_COLOR = 14;
	private static final int PIN_SHOW_CLOCK = 15;
	private static final int PIN_SHOW_NETWORK = 16;
	private static final int PIN_NETWORK_COLOR = 17;
	private static final int PIN_SHOW_BATTERY = 18;
	private static final int PIN_BATTERY_COLOR = 19;

	private LinearLayout linLock;
	private LinearLayout linClock;
	private LinearLayout linOther;
	/**
	 * The last toast from showMessage, kept so it can be cancelled before the next one appears.
	 */
	private Toast toast;

	public void onBack(View v) {
		onBackPressed();
	}

	@Override
	protected Activity getMyActivity() {
		return this;
	}

	/**
	 * Preference store obtained in onCreate; every read and write on this screen goes through it,
	 * so it must be set before initPref runs or any row is clicked.
	 */
	private PreferenceFactory mAppPrefences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Entry animation, paired with the exit animation applied in onBackPressed.
		overridePendingTransition(R.anim.start_bottom_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_settings);

		mAppPrefences = PreferenceFactory.getInstance(this);

		linLock = (LinearLayout) findViewById(R.id.lin_lock);
		linClock = (LinearLayout) findViewById(R.id.lin_clock);
		linOther = (LinearLayout) findViewById(R.id.lin_other);

		// Rows appear in the order added, and the id passed here is the value onClick switches on;
		// switch rows also rename their image to id plus 100, e.g. PIN_VIBRATER 6 gives image id
		// 106.
		linLock.addView(initItemSwitch(PIN_CHECK, R.string.quick_unlock));
		linLock.addView(initItem(PIN_DISABLE, R.string.disable_lock_sreen, R.string.disable_lock_screen_summary));
		linLock.addView(initItem(PIN_SETTING, R.string.security_lock_title));
		linLock.addView(initItemSwitch(PIN_VIBRATER, R.string.vibrater));
		linLock.addView(initItemSwitch(PIN_SOUND, R.string.sound));

		linClock.addView(initItemSwitch(PIN_SHOW_CLOCK, R.string.show_time));
		linClock.addView(initItemSwitch(PIN_CLOCK, R.string.hr_format));
		linClock.addView(initItem(PIN_CLOCK_DATE_FORMAT, R.string.date_format));
		linClock.addView(initItem(PIN_TIME_COLOR, R.string.time_color));
		linClock.addView(initItem(PIN_DATE_COLOR, R.string.date_color));

		linClock.addView(initItemSwitch(PIN_SHOW_NETWORK, R.string.show_network));
		linClock.addView(initItem(PIN_NETWORK_COLOR, R.string.network_color));
		linClock.addView(initItemSwitch(PIN_SHOW_BATTERY, R.string.show_battery));
		linClock.addView(initItem(PIN_BATTERY_COLOR, R.string.battery_color));

		// These rows use literal ids matched by the literal cases 51, 52 and 54 in onClick; switch
		// image ids here run from 101 to 119, so they don't clash with any row id.
		linOther.addView(initItem(51, R.string.rate_app));
		linOther.addView(initItem(52, R.string.share_app));
		linOther.addView(initItem(54, R.string.more_app));

		// Must run after every addView above, because changeCheck and changeSummary find rows by
		// id inside these containers and silently skip any row that isn't there yet.
		initPref();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, R.anim.start_bottom_out);
	}

	private void initPref() {
		Intent lockIntent = new Intent(SetttingsActivity.this, PermanentService.class);
		boolean enable = mAppPrefences.isLockEnabled();
		// While the lock is enabled, PermanentService is started every time this screen is
		// created.
		if (enable) {
			startService(lockIntent);
		}

		// Switch rows start with tag false and the off image, so only rows whose stored value is
		// true get redrawn here.
		changeCheck(linLock, PIN_CHECK, mAppPrefences.isEmergencyEnabled());

		// Passing a label also writes a subtitle, e.g. a stored true for vibration gives
		// "Vibration Enabled".
		changeCheck(linLock, PIN_VIBRATER, "Vibration", mAppPrefences.isVibrate());
		changeCheck(linLock, PIN_SOUND, "Sound", mAppPrefences.isSound());

		changeCheck(linClock, PIN_CLOCK, mAppPrefences.isIs24());
		changeCheck(linClock, PIN_SHOW_CLOCK, mAppPrefences.isShowTime());

		changeCheck(linClock, PIN_SHOW_NETWORK, mAppPrefences.isShowNetwork());
		changeCheck(linClock, PIN_SHOW_BATTERY, mAppPrefences.isShowBattery());

		changeSummary(linLock, PIN_CHECK, getString(R.string.quick_unlock_sum));
		// The PIN_SETTING subtitle shows On or Off for the PIN lock.
		changeSummary(linLock, PIN_SETTING, mAppPrefences.isPINLockEnabled());
	}

	@Override
	public void onClick(View v) {
		// Only ids listed as cases do anything; any other id falls to the empty default.
		int id = v.getId();
		switch (id) {
		case PIN_TEST:
			startService(new Intent(this, LockerService.class).putExtra("preview", true));
			break;

		case PIN_CHECK:
			// Each toggle case reads the stored flag, inverts it, saves it, then calls
			// changeCheckState, which flips the image from its own tag rather than from the saved
			// value; the two stay in step only while both steps run together.
			boolean quickEnabled = mAppPrefences.isEmergencyEnabled();
			quickEnabled = !quickEnabled;
			mAppPrefences.setEmergencyEnabled(quickEnabled);

			changeCheckState(linLock, PIN_CHECK);
			showMessage("Quick Unlock " + ((quickEnabled) ? "Enabled" : "Disabled"));

			break;
		case PIN_DISABLE:
			try {
				// Any exception from this activity start is swallowed, so the click then does
				// nothing.
				startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
				Toast.makeText(this, R.string.disable_lock_screen_summary, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
			break;
		case PIN_SETTING:
			// Request code 101 is the one onActivityResult maps to security(), which rewrites this
			// row's On/Off subtitle.
			startActivityForResult(new Intent(this, SecurityActivity.class), 101);
			break;
		case PIN_VIBRATER:
			boolean vib = mAppPrefences.isVibrate();
			vib = !vib;
			mAppPrefences.setVibrate(vib);
			changeCheckState(linLock, PIN_VIBRATER, "Vibration");
			showMessage("Vibration " + ((vib) ? "Enabled" : "Disabled"));
			break;
		case PIN_SOUND:
			boolean sound = mAppPrefences.isSound();
			sound = !sound;
			mAppPrefences.setSound(sound);
			changeCheckState(linLock, PIN_SOUND, "Zip Sound");
			showMessage("Zip Sound " + ((sound) ? "Enabled" : "Disabled"));
			break;
		case PIN_CLOCK:
			boolean is24 = mAppPrefences.isIs24();
			is24 = !is24;
			mAppPrefences.setIs24(is24);

			changeCheckState(linClock, PIN_CLOCK);
			break;
		case PIN_SHOW_CLOCK:
			boolean show = mAppPrefences.isShowTime();
			show = !show;
			mAppPrefences.setShowTime(show);

			changeCheckState(linClock, PIN_SHOW_CLOCK);
			break;
		case PIN_SHOW_NETWORK:
			boolean showN = mAppPrefences.isShowNetwork();
			showN = !showN;
			mAppPrefences.setShowNetwork(showN);

			changeCheckState(linClock, PIN_SHOW_NETWORK);
			break;
		case PIN_SHOW_BATTERY:
			boolean showB = mAppPrefences.isShowBattery();
			showB = !showB;
			mAppPrefences.setShowBattery(showB);

			changeCheckState(linClock, PIN_SHOW_BATTERY);
			break;
		case PIN_TIME_COLOR:
			changeColor(PIN_TIME_COLOR);
			break;
		case PIN_NETWORK_COLOR:
			changeColor(PIN_NETWORK_COLOR);
			break;
		case PIN_BATTERY_COLOR:
			changeColor(PIN_BATTERY_COLOR);
			break;
		case PIN_DATE_COLOR:
			changeColor(PIN_DATE_COLOR);
			break;
		// Rows 51, 52 and 54 hand the click straight to AdManager with this activity.
		case 52:
			AdManager.share(SetttingsActivity.this);
			break;
		case 51:
			AdManager.rate(SetttingsActivity.this);
			break;
		case 54:
			AdManager.showAd(SetttingsActivity.this);
			break;
		case PIN_CLOCK_DATE_FORMAT:
			showDateFormatDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Cancelling the previous toast first leaves only the newest message on screen; e.g. two quick
	 * taps on Vibration from off show "Vibration Enabled", then replace it with "Vibration
	 * Disabled".
	 */
	private void showMessage(String string) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(SetttingsActivity.this, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 refreshes the PIN summary, 10 rechecks the overlay permission, 333 reloads
		// preferences only on RESULT_OK, and 102 does nothing.
		switch (requestCode) {
		case 101:
			security();
			break;
		case 102:

			break;
		case 10:
			// Settings.canDrawOverlays exists only from API 23, hence the version check; on older
			// versions the lock flag is left as it is.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					mAppPrefences.setLockEnabled(false);
				}
			}
			break;

		case 333:
			if (resultCode == RESULT_OK) {
				mAppPrefences.reloadPref();
			}
			break;
		default:
			break;
		}
	}

	private void security() {
		// Reloads stored values before reading the PIN flag, then rewrites the PIN_SETTING
		// subtitle as On or Off.
		mAppPrefences.reloadPref();
		boolean pinEnable = mAppPrefences.isPINLockEnabled();
		changeSummary(linLock, PIN_SETTING, pinEnable);
	}

	private void changeCheck(LinearLayout parent, int id, boolean check) {
		changeCheck(parent, id, null, check);
	}

	/**
	 * Sets a row's switch to a given state. Because initItemSwitch renames the image to id plus
	 * 100, the img_select lookup inside the row normally finds nothing and the activity-wide
	 * lookup of id plus 100 supplies the image.
	 */
	private void changeCheck(LinearLayout parent, int id, String summary, boolean check) {
		View v = parent.findViewById(id);
		if (v != null) {
			ImageView swich = (ImageView) v.findViewById(R.id.img_select);
			if (swich == null) {
				swich = (ImageView) findViewById(id + 100);
			}

			if (swich != null) {
				// The image is redrawn only when its tag is missing or differs from check; the
				// cast assumes the tag holds a Boolean, as initItemSwitch sets it.
				if (swich.getTag() == null || (Boolean) swich.getTag() != check) {
					swich.setVisibility(View.VISIBLE);
					swich.setTag(check);
					swich.setImageResource(!check ? R.drawable.off_switch : R.drawable.on_switch);
				}
			}

			TextView tvSubTitle = (TextView) v.findViewById(R.id.subtitle);
			// A non-null summary is shown as "<summary> Enabled" or "<summary> Disabled".
			if (tvSubTitle != null && summary != null) {
				tvSubTitle.setVisibility(View.VISIBLE);
				tvSubTitle.setText(summary + " " + ((check) ? "Enabled" : "Disabled"));
			}
		}
	}

	private void changeCheckState(LinearLayout parent, int id) {
		changeCheckState(parent, id, null);
	}

	/**
	 * Flips a switch without consulting preferences: a missing tag counts as false, the image
	 * shows the opposite of the old state, and the negated state becomes the new tag. E.g. tag
	 * false gives the on image, tag true and, with a label, "<label> Enabled".
	 */
	private void changeCheckState(LinearLayout parent, int id, String summary) {
		View v = parent.findViewById(id);
		if (v != null) {
			ImageView swich = (ImageView) v.findViewById(R.id.img_select);
			if (swich == null) {
				swich = (ImageView) findViewById(id + 100);
			}

			if (swich != null) {
				swich.setVisibility(View.VISIBLE);
				boolean state = false;
				if (swich.getTag() != null) {
					state = (Boolean) swich.getTag();
				}
				// Uses the old state, so an old true shows the off image.
				swich.setImageResource(state ? R.drawable.off_switch : R.drawable.on_switch);
				swich.setTag(!state);

				TextView tvSubTitle = (TextView) v.findViewById(R.id.subtitle);
				if (tvSubTitle != null && summary != null) {
					tvSubTitle.setVisibility(View.VISIBLE);
					tvSubTitle.setText(summary + " " + ((!state) ? "Enabled" : "Disabled"));
				}
			}
		}
	}

	private View initItem(int id, int title) {
		return initItem(id, getString(title), null);
	}

	private View initItem(int id, int title, int subtitle) {
		return initItem(id, getString(title), getString(subtitle));
	}

	/**
	 * Unlike the boolean overload, sets the given text verbatim; a row without a subtitle view is
	 * left unchanged.
	 */
	private void changeSummary(LinearLayout parent, int id, String summary) {
		View v = parent.findViewById(id);
		if (v != null) {
			TextView tvSubTitle = (TextView) v.findViewById(R.id.subtitle);
			if (tvSubTitle != null) {
				tvSubTitle.setVisibility(View.VISIBLE);
				tvSubTitle.setText(summary);
			}
		}
	}

	@SuppressLint("InflateParams")
	private View initItem(int id, String title, String subTitle) {
		View v = getLayoutInflater().inflate(R.layout.layout_setting_item, null);

		TextView tvTitle = (TextView) v.findViewById(R.id.title);
		tvTitle.setText(title);

		TextView tvSubTitle = (TextView) v.findViewById(R.id.subtitle);
		if (tvSubTitle != null && subTitle != null) {
			tvSubTitle.setVisibility(View.VISIBLE);
			tvSubTitle.setText(subTitle);
		}

		v.setId(id);
		v.setOnClickListener(this);
		return v;
	}

	private View initItemSwitch(int id, int title) {
		return initItemSwitch(id, getString(title));
	}

	@SuppressLint("InflateParams")
	private View initItemSwitch(int id, String title) {
		View v = getLayoutInflater().inflate(R.layout.layout_setting_item2, null);

		TextView tvTitle = (TextView) v.findViewById(R.id.title);
		ImageView swich = (ImageView) v.findViewById(R.id.img_select);

		if (swich != null) {
			swich.setId(id + 100);
			swich.setTag(false);
			swich.setImageResource(R.drawable.off_switch);
		}

		tvTitle.setText(title);

		v.setId(id);
		v.setOnClickListener(this);

		return v;
	}

	private void changeSummary(LinearLayout parent, int id, boolean summary) {
		View v = parent.findViewById(id);
		if (v != null) {
			TextView tvSubTitle = (TextView) v.findViewById(R.id.subtitle);
			if (tvSubTitle != null) {
				tvSubTitle.setVisibility(View.VISIBLE);
				tvSubTitle.setText(summary ? "On" : "Off");
			}
		}
	}

	/**
	 * The listener captures id, so the color picked in the dialog goes to the matching preference
	 * setter. The dialog opens on the stored color for that id, with that id's title.
	 */
	public void changeColor(final int id) {
		OnColorSelectedListener listener = new OnColorSelectedListener() {

			@Override
			public void onColorSelected(int color) {
				switch (id) {
				case PIN_TIME_COLOR:
					mAppPrefences.setTimeTextColor(color);
					break;
				case PIN_DATE_COLOR:
					mAppPrefences.setDateTextColor(color);
					break;
				case PIN_NETWORK_COLOR:
					mAppPrefences.setNetworkColor(color);
					break;
				case PIN_BATTERY_COLOR:
					mAppPrefences.setBatteryColor(color);
					break;
				default:
					break;
				}
			}
		};

		// Fallback title and color for an id not listed below; the listener's switch also ignores
		// such ids.
		int color = -1;
		int title = R.string.time_color;

		switch (id) {
		case PIN_TIME_COLOR:
			color = mAppPrefences.getTimeTextColor();
			break;
		case PIN_DATE_COLOR:
			title = R.string.date_color;
			color = mAppPrefences.getDateTextColor();
			break;
		case PIN_NETWORK_COLOR:
			title = R.string.color_network;
			color = mAppPrefences.getNetworkColor();
			break;
		case PIN_BATTERY_COLOR:
			title = R.string.color_battery;
			color = mAppPrefences.getBatteryColor();
			break;
		default:
			break;
		}

		showColorDialog(color, title, listener);
	}

	/**
	 * One sheet item per pattern in R.array.dateValue, each labelled with the current time
	 * formatted by that pattern; the stored pattern is drawn Red and the rest Blue.
	 */
	private void showDateFormatDialog() {
		ActionSheetDialog mBuilder = new ActionSheetDialog(this).builder();
		mBuilder.setTitle(getString(R.string.change_date));

		final String[] formate = getResources().getStringArray(R.array.dateValue);
		String name = mAppPrefences.getFormatName();
		ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				// The listener treats which as 1-based: which 1 selects formate[0], and anything
				// outside the array is ignored.
				int index = which - 1;
				if (index < 0 || index >= formate.length)
					return;
				mAppPrefences.setFormatName(formate[index]);
			}
		};
		for (int i = 0; i < formate.length; i++) {
			SimpleDateFormat formatter = new SimpleDateFormat(formate[i], Locale.getDefault());
			String currentTime = formatter.format(new Date());

			if (name.equals(formate[i])) {
				mBuilder.addSheetItem(currentTime, ActionSheetDialog.SheetItemColor.Red, listener);
			} else {
				mBuilder.addSheetItem(currentTime, ActionSheetDialog.SheetItemColor.Blue, listener);
			}
		}
		mBuilder.setCancelable(true);
		mBuilder.show();
	}

	@SuppressLint("InflateParams")
	private void showSlideText() {
		AlertDialog mBuilder = new AlertDialog(this).builder();
		mBuilder.setTitle(getString(R.string.change_slider));
		mBuilder.setMsg(mAppPrefences.getSliderLock());
		mBuilder.setPositiveButton(getString(R.string.btn_set), new AlertDialog.IOnUpdateListener() {

			@Override
			public boolean onOKClick(CharSequence message) {
				if (message != null && message.toString().trim().length() > 0) {
					mAppPrefences.setSlideText(message.toString().trim());
					return true;
				}
				return false;
			}
		});

		mBuilder.setNegativeButton(getString(R.string.cancel), null);
		mBuilder.show();
	}

	/**
	 * Opens the picker on the given starting color. Only the Set button forwards lastSelectedColor
	 * to the listener; Cancel has no handler, so nothing is stored.
	 */
	private void showColorDialog(int color, int title, final OnColorSelectedListener listener) {
		ColorPickerDialogBuilder mDialog = ColorPickerDialogBuilder.with(this);
		mDialog.builder(color);
		mDialog.setTitle(getString(title));
		mDialog.setPositiveButton(getString(R.string.btn_set), new ColorPickerClickListener() {

			@Override
			public void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors) {
				if (listener != null) {
					listener.onColorSelected(lastSelectedColor);
				}
			}
		});
		mDialog.setNegativeButton(getString(R.string.cancel), null);
		mDialog.show();
	}
}
