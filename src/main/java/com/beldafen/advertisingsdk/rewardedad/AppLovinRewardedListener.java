/*
 * Relays MAX rewarded-ad events for one request to its RewardedAdController. Unlike the plain MAX
 * listener, the reward comes only from onUserRewarded, and shown is reported when the video
 * starts, not on display. onAdDisplayed and onRewardedVideoCompleted do nothing.
 */
package com.beldafen.advertisingsdk.rewardedad;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.beldafen.advertisingsdk.adsdk.ad.AppLovinAdInfo;

final class AppLovinRewardedListener implements MaxRewardedAdListener {
    final RewardedAdController.RewardedAdSource request;
    
    AppLovinRewardedListener(RewardedAdController.RewardedAdSource request) {
        this.request = request;
    }
    
    @Override
    public final void onRewardedVideoStarted(MaxAd maxAd) {
        request.adController.notifyShown(request.getAdRequestId());
    }
    
    @Override
    public final void onRewardedVideoCompleted(MaxAd maxAd) {
    }
    
    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        request.adController.notifyRewarded();
    }
    
    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        AppLovinAdInfo adInfo = new AppLovinAdInfo();
        adInfo.adId = request.getAdRequestId();
        request.adController.notifyLoaded(request.getAdRequestId(), adInfo);
    }
    
    /**
     * The ad unit id and error code are dropped; the controller only learns that the load failed.
     */
    @Override
    public final void onAdLoadFailed(String adUnitId, int errorCode) {
        request.adController.notifyLoadFailed();
    }
    
    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }
    
    /**
     * Reports the close only; no reward is given here.
     */
    @Override
    public final void onAdHidden(MaxAd maxAd) {
        request.adController.notifyClosed(request.getAdRequestId());
    }
    
    @Override
    public final void onAdClicked(MaxAd maxAd) {
        request.adController.notifyClicked(request.getAdRequestId());
    }
    
    /**
     * Notifies the optional fail listener first and then reports a close, so a failed display
     * still ends the ad for the controller.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
        if (request.adController.failListener != null) {
            request.adController.failListener.onShowFailed();
        }
        request.adController.notifyClosed(request.getAdRequestId());
    }
}
