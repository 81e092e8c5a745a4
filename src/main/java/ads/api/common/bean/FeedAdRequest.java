/*
 * Starts a feed-ad load for a named position and, on success, wraps the first delivered ad in an
 * AdItem for the receiver. Callers pass their own position string.
 */
package ads.api.common.bean;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

/**
 * Loads one feed ad for a position and hands it, as an AdItem, to the screen's loader; a failed
 * load hands nothing.
 */
public final class FeedAdRequest {
    public interface Receiver {
        void onAd(AdItem item);
    }

    private FeedAdRequest() {
    }

    public static void load(Context context, String position, final Receiver receiver) {
        new TTAdNative(context).loadFeedAd(position, new TTAdNative.FeedAdListener() {
            // Errors end here and the receiver is never called, so a caller simply gets no ad.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                receiver.onAd(new AdItem(ads.get(0)));
            }
        });
    }
}
