/*
 * Passes a built record's string to StatisticsManager, which is obtained with the record's own
 * context.
 */
package com.cs.bd.luckydog.core.statistics;

import com.cs.statistic.StatisticsManager;

public final class StatisticsUploader {
    public static void upload(StatisticsEvents events) {
        StatisticsManager.getInstance(events.context).upLoadStaticData(events.record);
    }
}
