/*
 * Runs an update check off the UI thread, keeping its state in the "update" SharedPreferences. A
 * fetch from the fixed link happens only when the device is online and the check is either forced
 * or at least five hours past the stored "checkTime". Any fetched text other than "e" replaces the
 * cached "json". The cached, fetched or default JSON is then parsed for "v" and "u": a higher "v"
 * sets the static updateAvailable flag, and "u" is copied into MyApplication.enable. The boolean
 * result, true when a fetch was attempted without an exception, goes to the receiver on the UI
 * thread.
 */
package com.fennoro.lock.lib.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.fennoro.lock.lib.MyApplication;

import org.json.JSONObject;

public class LandingLoadAsync extends AsyncTask<Void, Void, Boolean> {
    private static final String link = "http://update-server.example/check";
    /**
     * Last successful check time, read from "checkTime" only on unforced runs, so it stays 0 when
     * forced.
     */
    private long time = 0;
    private final Context context;
    private final UpddateHandler.ILoadReciver dataReceiver;
    private final boolean mForce;
    /**
     * Shared by every instance and overwritten at the end of each run that gets past reading
     * preferences.
     */
    public static boolean updateAvailable = false;
    /**
     * Used when nothing is cached; its "v" of 1 equals VERSION, so it never reports an update.
     */
    private final String defaultJson = "{u:false,v:1}";
    /**
     * Installed version; also the fallback when "v" is absent or the JSON cannot be parsed.
     */
    private int VERSION = 1;

    public LandingLoadAsync(Context context, UpddateHandler.ILoadReciver dataReceiver, boolean force) {
        this.context = context;
        this.dataReceiver = dataReceiver;
        this.mForce = force;
    }

    @Override
    protected void onPreExecute() {
        // Only a forced check shows the waiting toast, since it runs on the UI thread before the
        // background work.
        if(mForce){
            Toast toast = Toast.makeText(context,
                    "Checkig for update Please wait...",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean check = false;
        try {
            SharedPreferences mPreferences = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            check = true;
            if (!mForce) {
                time = mPreferences.getLong("checkTime", 0L);
                long installTime = mPreferences.getLong("installTime", 0L);
                // On the first run, clear() wipes every key in "update", including any cached json
                // and checkTime, before the install time is stored.
                if (installTime == 0L) {
                    installTime = System.currentTimeMillis();
                    mPreferences.edit().clear().commit();
                    mPreferences.edit().putLong("installTime", installTime).commit();
                }
                // Check at most once every 5 hours unless forced
                if (System.currentTimeMillis() - time < 5 * 60 * 60 * 1000L) {
                    check = false;
                }
            }
            // Being offline cancels the fetch even when forced, so the cached or default JSON is
            // used.
            if (!isOnline(context)) {
                check = false;
            }
            String result = mPreferences.getString("json", defaultJson);
            if(check){
                String resultWeb = new ReadUrl().doFetch(link);
                // An "e" result keeps the previous cache, but check stays true, so checkTime is
                // still stamped.
                if (!resultWeb.equals("e")) {
                    result = resultWeb;
                    mPreferences.edit().putString("json", result).commit();
                }
            }
            int version;
            try {
                JSONObject json = new JSONObject(result);
                // Example: {"u":true,"v":3} with VERSION 1 gives version 3, so updateAvailable
                // becomes true and enable becomes true.
                version = json.optInt("v", VERSION);
                MyApplication.enable = json.optBoolean("u", MyApplication.enable);
                // Stamped only after a fetch was attempted, so a throttled or offline run keeps the
                // window where it was.
                if (check)
                    mPreferences.edit().putLong("checkTime", System.currentTimeMillis()).commit();
            } catch (Exception e) {
                // A parse failure falls back to VERSION, which sets updateAvailable to false and
                // skips the checkTime stamp.
                version = VERSION;
            }
            updateAvailable =  VERSION < version;
        } catch (Exception ignored) {
            check = false;
        }
        return check;
    }

    /**
     * Returns false for a null context or any exception, and true while the active network is
     * connected or still connecting.
     */
    public static boolean isOnline(Context ctx) {
        if (ctx == null) return false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A null receiver just drops the result.
        if (dataReceiver != null)
            dataReceiver.onDataReceived(result);
    }
}
