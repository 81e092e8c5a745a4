/*
 * Keeps one instance bound to the application context, so holding it across screens does not keep
 * an activity alive. Callers add listeners to the public list. setRewardMode then requests a feed
 * ad for one of two positions. When the ad arrives, the first listener whose accepts returns true
 * becomes currentListener and shows it with load info for that position.
 */
package common.engine.sdk.game.wheel.presentation.luckywheel.dialog;

import android.content.Context;

import ads.api.common.bean.AdItem;
import ads.api.common.bean.FeedAdRequest;
import common.engine.sdk.game.wheel.ad.AdLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The award dialog's native ad: loads one feed ad for the dialog's mode and shows it through the
 * first listener that accepts it.
 */
public final class AdDisplayManager {
    public abstract static class AdDisplayListener {
        public abstract boolean accepts(AdItem item);

        public abstract void show(AdItem item, AdLoadInfo loadInfo);

        public abstract void clear();

        public void release() {
        }
    }

    private static AdDisplayManager instance;
    private final Context context;
    public final List<AdDisplayListener> listeners = new ArrayList<>();
    public AdDisplayListener currentListener;

    private AdDisplayManager(Context context) {
        this.context = context;
    }

    public static synchronized AdDisplayManager getInstance(Context context) {
        // Only the first call's context is used; contexts passed later are ignored.
        if (instance == null) instance = new AdDisplayManager(context.getApplicationContext());
        return instance;
    }

    public void setRewardMode(boolean reward) {
        final String position = reward ? "award_dialog_reward" : "award_dialog";
        FeedAdRequest.load(context, position, new FeedAdRequest.Receiver() {
            @Override
            public void onAd(AdItem item) {
                // Iterates a copy so a listener may change the list during accepts or show. If no
                // listener accepts, the ad is dropped and currentListener keeps its previous
                // value.
                for (AdDisplayListener listener : new ArrayList<>(listeners)) {
                    if (listener.accepts(item)) {
                        currentListener = listener;
                        listener.show(item, new AdLoadInfo(context, position));
                        return;
                    }
                }
            }
        });
    }
}
