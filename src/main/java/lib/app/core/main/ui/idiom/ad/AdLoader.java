/*
 * Callers fill the listener list, call load with a mode, and later call release. The position name
 * is built from the mode: e.g. mode 2 requests "idiom_dialog_2". When the ad arrives, the first
 * accepting listener becomes current and is bound with a new report handler. Later onClick calls
 * report through that same handler.
 */
package lib.app.core.main.ui.idiom.ad;

import android.content.Context;

import ads.api.common.bean.AdItem;
import ads.api.common.bean.FeedAdRequest;
import ads.common.core.sdk.base.report.AdReportHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The idiom result dialog's ad: loads one feed ad for the dialog's mode (1 won, 2 lost, 4 extended)
 * and binds it to the first listener that accepts it; a tap on the dialog's ad area counts as its
 * click.
 */
public class AdLoader {
    public abstract static class AdListener {
        public abstract boolean accepts(AdItem item);

        public abstract void bind(AdItem item, Object data);

        public abstract void recycle();

        public void release() {
        }
    }

    private final Context context;
    public final List<AdListener> listeners = new ArrayList<>();
    private AdListener current;
    private AdReportHandler report;

    /**
     * Package-private, so AdManagerProvider is the usual way to get one.
     */
    AdLoader(Context context) {
        this.context = context;
    }

    public void load(int mode) {
        final String position = "idiom_dialog_" + mode;
        FeedAdRequest.load(context, position, new FeedAdRequest.Receiver() {
            @Override
            public void onAd(AdItem item) {
                // Iterates a copy so listeners may change the list. If none accepts, current and
                // report keep their previous values.
                for (AdListener listener : new ArrayList<>(listeners)) {
                    if (listener.accepts(item)) {
                        current = listener;
                        report = new AdReportHandler(context, position);
                        listener.bind(item, report);
                        return;
                    }
                }
            }
        });
    }

    public void onClick() {
        // Does nothing before an ad is bound or after release.
        if (report != null) report.reportClick(null);
    }

    /** Takes the shown ad out and lets every listener go. */
    public void release() {
        if (current != null) current.recycle();
        for (AdListener listener : listeners) listener.release();
        // The list is empty after release, so listeners must be added again before the next load
        // is useful.
        listeners.clear();
        current = null;
        report = null;
    }
}
