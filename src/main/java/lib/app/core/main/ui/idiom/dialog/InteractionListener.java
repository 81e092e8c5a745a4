/*
 * Forwards the native ad's events to one report handler. Both click kinds count as clicks, and
 * onAdShow counts as the impression.
 */
package lib.app.core.main.ui.idiom.dialog;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cs.bd.luckydog.core.outui.idiom.dialog.RewardDialog;

import ads.common.core.sdk.base.report.AdReportHandler;

/**
 * Reports the result dialog's feed ad: its clicks and its impression.
 */
public class InteractionListener implements TTNativeAd.AdInteractionListener {
    private final AdReportHandler report;

    /**
     * Only the report handler is kept; the dialog handler argument is not stored.
     */
    public InteractionListener(RewardDialog.TtFeedHandler handler, AdReportHandler report) {
        this.report = report;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        report.reportClick(null);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        report.reportClick(null);
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        report.reportShow(null);
    }
}
