/*
 * Converts a StatEvent.Builder into an SDK operation record and uploads it immediately.
 */
package common.analytics.statistic.upload;

import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.statistics.StatisticsEvents;
import com.cs.bd.luckydog.core.statistics.StatisticsUploader;

import common.engine.sdk.game.wheel.stat.StatEvent;

/**
 * Sends a statistics event as one of the SDK's operation records (its name the operation code, its
 * value the remark).
 */
public final class StatSender {
    /**
     * The private constructor means the class only offers its static send.
     */
    private StatSender() {
    }

    public static void send(StatEvent.Builder event) {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();
        // The function id is the config's statistic id, or 0 while the SDK has no config.
        int funId = sdk.config == null ? 0 : sdk.config.getStatisticId();
        StatisticsEvents.StatisticsBuilder b = new StatisticsEvents.StatisticsBuilder(event.context, funId, event.name);
        b.remark = event.value;
        // Only remark and position are copied; the other string fields print as "null", and did
        // and version stay empty.
        b.position = event.position;
        StatisticsUploader.upload(b.build());
    }
}
