/*
 * Keeps the sign-in count and the last signed date in the "task_sign" preferences. The date,
 * formatted as year-month-day in the local time zone, decides whether today is signed.
 */
package app.sdk.base.reward.core.data.sign;

import android.content.Context;

import data.storage.prefs.PrefsHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily sign-in record: how many days were signed before today, and whether today is.
 */
public class SignData {
    public final PrefsHelper prefs;
    public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    SignData(Context context) {
        prefs = new PrefsHelper(context, "task_sign");
    }

    public boolean isSignedToday() {
        return dateFormat.format(new Date()).equals(prefs.sharedPreferences.getString(prefs.getKey("last_sign"), ""));
    }

    /** Days signed before today. */
    public int getSignedDays() {
        int total = prefs.sharedPreferences.getInt(prefs.getKey("signed_total"), 0);
        // Once today is signed, the stored total includes it, so one is taken off: a total of 5
        // with today signed gives 4.
        return isSignedToday() ? total - 1 : total;
    }

    /** Signs today; false when it already is. */
    public boolean sign() {
        if (isSignedToday()) return false;
        // The count is raised first and then today's date is written. Writing the date is what
        // makes isSignedToday true, so any later call on the same day stops at the check above.
        prefs.putInt("signed_total", prefs.sharedPreferences.getInt(prefs.getKey("signed_total"), 0) + 1);
        prefs.putString("last_sign", dateFormat.format(new Date()));
        return true;
    }
}
