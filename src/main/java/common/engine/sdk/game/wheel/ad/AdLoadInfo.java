/*
 * Only forwards the context and position to AdReportHandler, which does all the reporting.
 */
package common.engine.sdk.game.wheel.ad;

import android.content.Context;

import ads.common.core.sdk.base.report.AdReportHandler;

/**
 * Reports the impression and the clicks of an ad shown in the award dialog.
 */
public class AdLoadInfo extends AdReportHandler {
    public AdLoadInfo(Context context, String position) {
        super(context, position);
    }
}
