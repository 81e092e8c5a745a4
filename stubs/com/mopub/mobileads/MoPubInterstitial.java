// Stand-in for MoPub (before 5.16): an interstitial. A load answers after a post; a show reports
// shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;

import standin.AdNetworks;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("mopub")) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                } else {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        AdNetworks.shown("mopub interstitial", adUnitId);
        // Shown and dismissed both fire inside show(), unlike MoPub, which opens its activity and
        // reports dismissed when the user closes it.
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
