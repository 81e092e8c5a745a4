// Stand-in for the maker's game SDK device helper: reads the real package, locale, network and
// build values from Android.
package com.fungameplay.gamesdk.common.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class Machine {
    /** The Android id; where the device has none, one made once and kept in the SDK's preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            android.content.SharedPreferences sp = context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                sp.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    public static String getCountryFromSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null || iso.isEmpty() ? getCountry(context) : iso.toUpperCase(Locale.US);
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** The channel is the app's commerce channel resource. */
    public static String getChannel(Context context) {
        int id = context.getResources().getIdentifier("cfg_commerce_channel", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getNetworkTypeString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String subtype = info.getSubtypeName();
        return subtype == null || subtype.isEmpty() ? "mobile" : subtype;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
