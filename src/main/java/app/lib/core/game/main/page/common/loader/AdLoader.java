/*
 * Loads one bottom ad per request for the given mode and offers it, in registration order, to the
 * listeners. The first listener that can show it becomes current and gets the ad with a reporter
 * for the same position. release undoes this, so an ad arriving after it finds no listeners and is
 * dropped.
 */
package app.lib.core.game.main.page.common.loader;

import android.content.Context;

import ads.api.common.bean.AdItem;
import ads.api.common.bean.FeedAdRequest;
import ads.common.core.sdk.base.report.AdReportHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The idiom screen's bottom ad: loads one feed ad for a mode and hands it, with its reporter, to the
 * first listener that can show it.
 */
public class AdLoader {
    public abstract static class AdListener {
        public abstract boolean canHandle(AdItem item);

        public abstract void onAdLoaded(AdItem item, Object attachInfo);

        public void release() {
        }
    }

    private final Context context;
    public final List<AdListener> listeners = new ArrayList<>();
    private AdListener current;

    AdLoader(Context context) {
        this.context = context;
    }

    public void load(int mode) {
        // Mode 2 gives "idiom_bottom_2"; the same string tags both the request and the reporter,
        // so statistics match the requested slot.
        final String position = "idiom_bottom_" + mode;
        FeedAdRequest.load(context, position, new FeedAdRequest.Receiver() {
            @Override
            public void onAd(AdItem item) {
                // A copy is iterated so listeners may change the list while handling the ad.
                for (AdListener listener : new ArrayList<>(listeners)) {
                    if (listener.canHandle(item)) {
                        current = listener;
                        listener.onAdLoaded(item, new AdReportHandler(context, position));
                        return;
                    }
                }
            }
        });
    }

    /** Lets the shown ad go and forgets the listeners. */
    public void release() {
        if (current != null) current.release();
        current = null;
        listeners.clear();
    }
}
