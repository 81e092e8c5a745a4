/*
 * Relays MAX full-screen ad events for one rewarded request to its RewardedAdController, passing
 * the request id with each event. Hiding the ad grants the reward before the close is reported, so
 * every hidden ad counts as rewarded. A display failure informs the optional fail listener and
 * then reports a close.
 */
package com.beldafen.advertisingsdk.rewardedad;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.beldafen.advertisingsdk.adsdk.ad.AppLovinAdInfo;

final class AppLovinAdListener implements MaxAdListener {
    /**
     * Supplies both the request id and the controller that receives every event.
     */
    final RewardedAdController.RewardedAdSource request;
    
    AppLovinAdListener(RewardedAdController.RewardedAdSource request) {
        this.request = request;
    }
    
    @Override
    public final void onAdLoaded(MaxAd ad) {
        AppLovinAdInfo adInfo = new AppLovinAdInfo();
        // The ad info carries the request id so that the controller can match later events to it.
        adInfo.adId = request.getAdRequestId();
        request.adController.notifyLoaded(request.getAdRequestId(), adInfo);
    }
    
    @Override
    public final void onAdLoadFailed(String s, int i) {
        request.adController.notifyLoadFailed();
    }
    
    @Override
    public final void onAdDisplayed(MaxAd ad) {
        request.adController.notifyShown(request.getAdRequestId());
    }
    
    @Override
    public final void onAdHidden(MaxAd ad) {
        request.adController.notifyRewarded();
        request.adController.notifyClosed(request.getAdRequestId());
    }
    
    @Override
    public final void onAdClicked(MaxAd ad) {
        request.adController.notifyClicked(request.getAdRequestId());
    }
    
    /**
     * The fail listener is optional, but the close is reported either way, so the controller sees
     * the ad end.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd ad, int i) {
        if (request.adController.failListener != null) {
            request.adController.failListener.onShowFailed();
        }
        request.adController.notifyClosed(request.getAdRequestId());
    }
}
