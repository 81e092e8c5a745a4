// Stand-in for Facebook Audience Network: a full-screen interstitial. A show reports displayed,
// the impression, then dismissed.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("facebook_interstitial")) {
                    listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AdNetworks.shown("facebook interstitial", placementId);
        // All three callbacks fire at once inside show(), unlike Audience Network, which reports
        // dismissed only when the user closes the ad.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
