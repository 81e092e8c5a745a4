/*
 * Sends one basic-info statistics record through StatisticsManager, using the application context,
 * the fungameplay_105function_id and commerce channel string resources, and the first-launch flag.
 */
package com.belmenex.flippygun.statistic;

import android.content.Context;

import com.cs.statistic.StatisticsManager;
import com.belmenex.flippygun.GameApplication;
import com.belmenex.flippygun.R;
import com.belmenex.flippygun.data.AppUtils;

/**
 * 基础信息上报
 */
public final class BasicInfoUploader {
    public static void reportBasicInfo() {
        final Context appContext = GameApplication.getContext();
        // Any exception from resource lookup or the upload is caught and printed, so callers never
        // see it.
        try {
            StatisticsManager.getInstance(appContext).upLoadBasicInfoStaticData(
                    appContext.getString(R.string.fungameplay_105function_id),
                    appContext.getString(R.string.cfg_commerce_channel),
                    false,
                    false,
                    "",
                    AppUtils.isFirstLaunch(),
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
