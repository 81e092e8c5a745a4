/*
 * Keeps one process-wide banner loader, built on the application context so no screen's context is
 * held. loadAd requests a feed ad for the "bottom_banner" position and offers it to the registered
 * handlers in list order. The first handler whose canHandle accepts becomes currentHandler and
 * receives the ad with a fresh reporter for the same position.
 */
package ads.common.core.sdk.base.ui.ad;

import android.content.Context;

import ads.api.common.bean.AdItem;
import ads.api.common.bean.FeedAdRequest;
import ads.common.core.sdk.base.report.AdReportHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom banner: loads one feed ad and shows it through the first handler that can.
 */
public class AdLoadManager {
    public abstract static class AdHandler {
        public abstract boolean canHandle(AdItem item);

        public abstract void show(AdItem item, AdReportHandler reportHandler);

        public void destroy() {
        }
    }

    private static AdLoadManager instance;
    private final Context context;
    public final List<AdHandler> handlers = new ArrayList<>();
    public AdHandler currentHandler;

    private AdLoadManager(Context context) {
        this.context = context;
    }

    public static synchronized AdLoadManager getInstance(Context context) {
        if (instance == null) instance = new AdLoadManager(context.getApplicationContext());
        return instance;
    }

    public void loadAd() {
        FeedAdRequest.load(context, "bottom_banner", new FeedAdRequest.Receiver() {
            @Override
            public void onAd(AdItem item) {
                // Iterates a copy so a handler may add or remove handlers from inside show; when
                // no handler accepts, the ad is dropped.
                for (AdHandler handler : new ArrayList<>(handlers)) {
                    if (handler.canHandle(item)) {
                        currentHandler = handler;
                        handler.show(item, new AdReportHandler(context, "bottom_banner"));
                        return;
                    }
                }
            }
        });
    }
}
