/*
 * Handles the statistics alarm: after checking the action and a nonzero type extra, it posts work
 * to BackgroundExecutor. For the fungameplay_105function_id type that work uploads basic info,
 * stores the current time, and re-arms the alarm with AlarmScheduler's stored AlarmManager and
 * PendingIntent.
 */
package com.belmenex.flippygun.statistic.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmenex.flippygun.R;
import com.belmenex.flippygun.data.PrefsManager;
import com.belmenex.flippygun.statistic.BackgroundExecutor;
import com.belmenex.flippygun.statistic.BasicInfoUploader;

public class AlarmStatisticReceiver extends BroadcastReceiver {
    private volatile boolean uploading = false; // 防并发

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (uploading) {
            return;
        }

        String action = intent.getAction();
        if (!AlarmScheduler.ACTION_STATISTIC.equals(action)) {
            return;
        }

        // A missing extra yields 0, which is rejected below.
        final int type = intent.getIntExtra("key_statistic_type", 0);
        if (type == 0) { // no type
            return;
        }

        // receive alarm broadcast
        BackgroundExecutor.post(new Runnable() {
            @Override
            public final void run() {
                uploading = true;
                try {
                    if (type == Integer.parseInt(
                            context.getString(R.string.fungameplay_105function_id))) {
                        BasicInfoUploader.reportBasicInfo();
                        PrefsManager.getInstance().setLong(
                                "statistic_last_upload_time",
                                System.currentTimeMillis());
                        AlarmScheduler inst = AlarmScheduler.getInstance(context);
                        // These fields are set only after start has run in this process; before
                        // that they are null.
                        AlarmScheduler.setAlarm(inst.alarmManager, inst.pendingIntent);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                uploading = false;
            }
        });
    }
}
