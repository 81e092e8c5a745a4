// Stand-in for Facebook Audience Network: a rewarded video. A show reports the impression, the
// completion, then the close.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("facebook")) {
                    listener.onError(RewardedVideoAd.this, new AdError(1001, "No fill"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AdNetworks.shown("facebook rewarded", placementId);
        // Impression, completion and close all fire inside show(), unlike Audience Network, which
        // waits for playback and for the user to close.
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
        return true;
    }
}
