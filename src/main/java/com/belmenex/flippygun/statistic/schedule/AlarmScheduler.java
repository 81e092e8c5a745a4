/*
 * Singleton that schedules a one-shot RTC alarm broadcasting to AlarmStatisticReceiver. start must
 * run first: it fetches the AlarmManager and builds the PendingIntent, which the receiver later
 * reuses through the package-visible fields to re-arm the alarm.
 */
package com.belmenex.flippygun.statistic.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belmenex.flippygun.GameApplication;
import com.belmenex.flippygun.R;
import com.belmenex.flippygun.data.PrefsManager;

/**
 * 定时器，用于上报statistic
 */
public class AlarmScheduler {
    public static String ACTION_STATISTIC =
            GameApplication.getContext().getPackageName() + ".STATISTIC";

    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Intent alarmIntent;
    private Context context;
    private static AlarmScheduler instance;

    private AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept for the singleton's lifetime; later arguments are ignored.
     */
    public static AlarmScheduler getInstance(Context context) {
        synchronized (AlarmScheduler.class) {
            if (instance == null) {
                instance = new AlarmScheduler(context);
            }
        }
        return instance;
    }

    public final void start() {
        initAlarmManager();
        scheduleAlarm();
    }

    /**
     * get an AlarmManager instance
     */
    private void initAlarmManager() {
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * schedule an alarm
     */
    private void scheduleAlarm() {
        alarmIntent = new Intent(ACTION_STATISTIC);
        alarmIntent.setClass(context.getApplicationContext(), AlarmStatisticReceiver.class);
        // The extra carries the fungameplay_105function_id resource as an int; parseInt throws if
        // that string is not an integer.
        alarmIntent.putExtra("key_statistic_type",
                Integer.parseInt(context.getString(R.string.fungameplay_105function_id)));

        // With request code 1 and FLAG_UPDATE_CURRENT the same PendingIntent is reused, so each
        // new set replaces the pending alarm instead of adding one.
        pendingIntent = PendingIntent.getBroadcast(context, 1,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setAlarm(alarmManager, pendingIntent);
    }

    static void setAlarm(AlarmManager alarmManager, PendingIntent pendingIntent) {
        final long next8HoursMs = 8 * 60 * 60 * 1000;

        long lastUploadTime = PrefsManager.getInstance().getLastUploadTime();
        long nowTime = System.currentTimeMillis();
        long when = lastUploadTime + next8HoursMs;
        // Fires eight hours after the last upload, never earlier than now: a last upload 3h ago
        // gives 5h from now, while one 10h ago gives a past time, so it fires immediately.
        when = when > nowTime ? when : nowTime;
        alarmManager.set(AlarmManager.RTC, when, pendingIntent);
    }
}
