/*
 * Inflates layout_zipper into itself and hands the zipper, background and pendant views to a
 * ZipperLock, which calls exit once opened. exit either unlocks by stopping LockerService or, when
 * a PIN is set and this is not a preview, shows the PIN pad, whose callbacks are onPinEntered and
 * onCancel. A receiver registered only while attached redraws the time, date, operator and battery
 * lines on clock ticks, time changes and battery changes; the latest battery intent is kept for
 * that.
 */
package com.fennoro.lock.lib.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.lock.lib.R;
import com.fennoro.lock.lib.pref.PreferenceFactory;
import com.fennoro.lock.lib.service.LockerService;
import com.fennoro.lock.lib.utils.DeviceUtil;
import com.fennoro.lock.lib.utils.LoadBitmapTask;
import com.fennoro.lock.lib.utils.PinPad;
import com.fennoro.lock.lib.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen: the zipper over the background, the status line, and the PIN pad asked for
 * once the zipper is open.
 */
public class ZipperLayout extends FrameLayout implements PinPad.OnPinListener {

    private final PreferenceFactory mPref;
    /**
     * True for the preview from the home screen; exit then never asks for the PIN.
     */
    private final boolean mPreview;
    private final ZipperLock mLock;
    private final View mKeypad;
    private final PinPad mPad;
    /**
     * Latest battery broadcast; null until one arrives, and the battery text is not drawn until
     * then.
     */
    private Intent mBattery;

    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Only battery intents are kept; time broadcasts just trigger the redraw below.
                mBattery = intent;
            }
            updateStatus();
        }
    };

    public ZipperLayout(Context context, boolean preview) {
        super(context);
        mPreview = preview;
        mPref = PreferenceFactory.getInstance(context);
        LayoutInflater.from(context).inflate(R.layout.layout_zipper, this);

        mLock = new ZipperLock(this, context, ScreenUtil.getScreenHeight(context), ScreenUtil.getScreenWidth(context),
                (ImageView) findViewById(R.id.imageViewZipper), (ImageView) findViewById(R.id.imageViewBackground),
                (ImageView) findViewById(R.id.imageViewPendant), mPref);
        // init runs here at construction; release in onDetachedFromWindow is its counterpart.
        mLock.init();
        LoadBitmapTask.loadImageWithPlaceHolder(context, mPref, (ImageView) findViewById(R.id.back_image));

        mKeypad = findViewById(R.id.keypad);
        mPad = new PinPad(mKeypad, this);
        mPad.setTitle(R.string.enter_passcode);
        // First draw at construction, before any broadcast, so the battery line stays blank until
        // mBattery is set.
        updateStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registering for the sticky battery action delivers its current value at once, so the
        // battery line fills in as soon as the layout is attached.
        getContext().registerReceiver(mStatusReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered here to pair with the registration on attach, so no receiver is left
        // registered once the layout is gone.
        getContext().unregisterReceiver(mStatusReceiver);
        mLock.release();
        super.onDetachedFromWindow();
    }

    /** Closes the zipper again and hides the PIN pad. */
    public void reset() {
        mKeypad.setVisibility(View.GONE);
        // The keypad is hidden before the zipper closes, so a second lock starts at the zipper,
        // not the pad.
        mLock.reset();
    }

    /** Called by ZipperLock once the pendant is pulled far enough. */
    void exit() {
        if (mPref.isVibrate()) {
            DeviceUtil.runVibrateDot(getContext());
        }
        // A preview always unlocks at once, so trying the lock out never asks for a PIN.
        if (!mPreview && mPref.isPINLockEnabled()) {
            // Quick mode is read each time the pad opens, so a setting changed since the layout
            // was built still applies.
            mPad.setQuick(mPref.isEmergencyEnabled());
            mPad.clear();
            mKeypad.setVisibility(View.VISIBLE);
        } else {
            unlock();
        }
    }

    @Override
    public void onPinEntered(String pin) {
        // Exact string match against the stored PIN; a wrong entry shakes the pad and leaves it
        // shown.
        if (pin.equals(mPref.getPinPassword())) {
            unlock();
        } else {
            mPad.shake();
        }
    }

    @Override
    public void onCancel() {
        // Cancelling from the pad closes the zipper again instead of unlocking.
        reset();
    }

    private void unlock() {
        // Stopping the service removes this layout from the window in LockerService.onDestroy.
        getContext().stopService(new Intent(getContext(), LockerService.class));
    }

    private void updateStatus() {
        Date now = new Date();
        findViewById(R.id.lin_timeinfo).setVisibility(mPref.isShowTime() ? View.VISIBLE : View.GONE);
        TextView time = (TextView) findViewById(R.id.tv_time_1);
        // The "h:mm" pattern gives 12-hour time with no leading zero or AM/PM, so 21:05 shows as
        // 9:05.
        time.setText(new SimpleDateFormat(mPref.isIs24() ? "HH:mm" : "h:mm", Locale.getDefault()).format(now));
        time.setTextColor(mPref.getTimeTextColor());
        TextView date = (TextView) findViewById(R.id.tv_date);
        // Pattern from the settings; its default is the first entry of the dateValue array.
        date.setText(new SimpleDateFormat(mPref.getFormatName(), Locale.getDefault()).format(now));
        date.setTextColor(mPref.getDateTextColor());

        findViewById(R.id.lin_networkInfo).setVisibility(mPref.isShowNetwork() ? View.VISIBLE : View.GONE);
        String operator = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
        // TextUtils.isEmpty treats both null and an empty operator name as no service.
        boolean service = !TextUtils.isEmpty(operator);
        TextView network = (TextView) findViewById(R.id.tv_network);
        network.setText(service ? operator : getContext().getString(R.string.no_service));
        network.setTextColor(mPref.getNetworkColor());
        ((ImageView) findViewById(R.id.im_network)).setImageResource(service ? R.drawable.network : R.drawable.no_network);

        findViewById(R.id.lin_batteryInfo).setVisibility(mPref.isShowBattery() ? View.VISIBLE : View.GONE);
        if (mBattery != null) {
            // Multiplies before dividing so integer division keeps precision: level 57 of scale
            // 200 gives 5700 / 200 = 28, and a missing scale is taken as 100.
            int percent = mBattery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / mBattery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            TextView battery = (TextView) findViewById(R.id.tv_battery_per);
            battery.setText(percent + "%");
            battery.setTextColor(mPref.getBatteryColor());
            ((ImageView) findViewById(R.id.im_battery)).setImageResource(percent > 75 ? R.drawable.battery_100 : percent > 50 ? R.drawable.battery_75
                    : percent > 25 ? R.drawable.battery_50 : percent > 10 ? R.drawable.battery_25 : R.drawable.battery_10);
        }
    }
}
