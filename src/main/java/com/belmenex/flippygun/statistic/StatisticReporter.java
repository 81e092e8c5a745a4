/*
 * Builds one statistics record as a string of positional fields, each ending in ||, and uploads it
 * through StatisticsManager. report passes the caller's entrance id, key, type, value and extra to
 * sendInBackground, which starts a new thread per call. That thread gathers device id, user id,
 * formatted local time, SIM country, commerce channel, app version, version name and advertising
 * id, then appends the function id resource and the caller's values.
 */
package com.belmenex.flippygun.statistic;

import android.content.Context;

import com.cs.statistic.StatisticsManager;
import com.fungameplay.gamesdk.common.common.Machine;
import com.belmenex.flippygun.GameApplication;
import com.belmenex.flippygun.R;

import java.text.SimpleDateFormat;

public final class StatisticReporter {

    public static void report(String entranceId, String key, String type, String value, String extra) {
        Context context = GameApplication.getContext();
        sendInBackground(context, key, entranceId, type, value, extra);
    }

    private static void sendInBackground(final Context context, final String key, final String entranceId,
                                         final String type, final String value, final String extra) {
        // Each call starts its own thread, so the caller returns at once while lookups and the
        // upload run elsewhere.
        new Thread() {
            @Override
            public final void run() {
                StringBuffer buffer = new StringBuffer();
                // Fields are identified only by position, so inserting or removing an append
                // shifts every later field; even the final field is followed by ||.
                buffer.append(103).append("||");
                // device_id
                String deviceId = Machine.getDeviceId(context);
                buffer.append(deviceId).append("||");
                // user_id
                String userId = StatisticsManager.getUserId(context);
                buffer.append(userId).append("||");

                buffer.append(0).append("||");
                // time
                long time = System.currentTimeMillis();
                // Formatted in the default time zone as year-month-day hour:minute:second.
                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
                buffer.append(timestamp).append("||");
                // country
                String country = Machine.getCountryFromSim(context);
                buffer.append(country).append("||");
                // commerce_channel
                String channel = context.getString(R.string.cfg_commerce_channel);
                buffer.append(channel).append("||");
                // version
                buffer.append(Machine.getAppVersion(context)).append("||");
                // version_name
                buffer.append(Machine.getVersionName(context)).append("||");
                // Google advertising id
                String adId = StatisticsManager.getGoogleAdID(context);
                buffer.append(adId).append("||");

                // empty fields
                buffer.append("||")
                        .append("||")
                        .append("||")
                        .append("||");

                buffer.append(context.getString(R.string.fungameplay_103function_id)).append("||");

                buffer.append(key).append("||");

                buffer.append(entranceId).append("||");

                buffer.append("1").append("||");

                buffer.append(type).append("||");

                buffer.append(value);
                buffer.append("||");

                // Three more empty fields separate value from extra.
                buffer.append("||");
                buffer.append("||");
                buffer.append("||");
                buffer.append(extra);
                buffer.append("||");
                StatisticsManager.getInstance(context).upLoadStaticData(String.valueOf(buffer));
            }
        }.start();
    }
}
