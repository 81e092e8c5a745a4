// Stand-in for ByteDance TT (Pangle): loads feed ads for a code id. A load answers 200 ms later
// with one plain feed ad (title, description, no images), or fails while standin.ads.fail names
// "tt"; a registered view reports the impression at once and a click when tapped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.AdNetworks;

public class TTAdNative {
    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public TTAdNative(Context context) {
    }

    /**
     * Takes a bare code id, where Pangle's loadFeedAd takes an AdSlot.
     */
    public void loadFeedAd(final String codeId, final FeedAdListener listener) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("tt")) {
                    listener.onError(20001, "no fill");
                } else {
                    listener.onFeedAdLoad(Collections.<TTFeedAd>singletonList(new FeedAd(codeId)));
                }
            }
        });
    }

    private static final class FeedAd implements TTFeedAd {
        private final String codeId;

        FeedAd(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public TTImage getIcon() {
            return new TTImage(0, 0, "");
        }

        @Override
        public String getTitle() {
            return "Sponsored " + codeId;
        }

        @Override
        public String getDescription() {
            return "An ad of the feed " + codeId;
        }

        @Override
        public int getImageMode() {
            return TTAdConstant.IMAGE_MODE_LARGE_IMG;
        }

        @Override
        public View getAdView() {
            return null;
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.emptyList();
        }

        /**
         * Pangle calls onAdShow only once the ad view is actually on screen.
         */
        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, final AdInteractionListener listener) {
            AdNetworks.shown("tt", codeId);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, FeedAd.this);
                }
            });
            listener.onAdShow(this);
        }
    }
}
