/*
 * Builds one statistics event per call, tagged with the position given at construction, and
 * uploads it. One handler is created for each shown ad, so that ad's show and click events share
 * its position.
 */
package ads.common.core.sdk.base.report;

import com.cs.bd.luckydog.core.statistics.StatisticsEvents;
import com.cs.bd.luckydog.core.statistics.StatisticsUploader;

import android.content.Context;

/**
 * Reports the impression and the clicks of one shown ad to the statistics SDK.
 */
public class AdReportHandler {
    private final Context context;
    private final String position;

    public AdReportHandler(Context context, String position) {
        this.context = context;
        this.position = position;
    }

    public void reportShow(Object extra) {
        report("ad_show");
    }

    public void reportClick(Object extra) {
        report("ad_click");
    }

    /**
     * Every call uploads a new event, so calling reportShow twice records two impressions.
     */
    private void report(String code) {
        StatisticsEvents.StatisticsBuilder b = new StatisticsEvents.StatisticsBuilder(context, 0, code);
        b.position = position;
        StatisticsUploader.upload(b.build());
    }
}
