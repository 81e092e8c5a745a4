/*
 * Static pass-through with no instances: the five fields go unchanged, in the same order, to
 * StatisticReporter.report.
 */
package lib.game.framework.core.upload;

import com.belmenex.flippygun.statistic.StatisticReporter;

/**
 * Uploads a 103 record through the game's statistics reporter.
 */
public final class UploadManager {
    private UploadManager() {
    }

    public static void upload(String operationCode, String value, String entrance, String tab, String remark) {
        StatisticReporter.report(operationCode, value, entrance, tab, remark);
    }
}
