/*
 * Adapts MAX interstitial listener events to the AdLinker notify methods. Load, failure, display,
 * hide and click each map one to one, and the hidden event is what reports the ad as closed.
 */
package com.cs.bd.luckydog.core.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import flow.frame.ad.opt.AdLinker;
import flow.frame.util.Logger;

/**
 * Forwards one MAX interstitial's events to the callbacker it is bound to; a new one is made for
 * each load.
 */
public final class ApplovinInterstitialLinker extends AdLinker implements MaxAdListener {

    public ApplovinInterstitialLinker(String tag) {
        super(tag);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        notifyLoaded();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        // Only the error code goes on; the ad unit id is not passed.
        notifyFailed(errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        notifyShown();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        notifyClosed();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        notifyClicked();
    }

    /**
     * A display failure is only logged.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
        Logger.info(tag, "onAdDisplayFailed: " + errorCode);
    }
}
