/*
 * Relays Facebook rewarded video events for one request to its RewardedAdController. The
 * impression log counts as shown, video completion grants the reward, and closing reports a close.
 * Every error, whenever it arrives, is reported as a load failure.
 */
package com.beldafen.advertisingsdk.rewardedad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.beldafen.advertisingsdk.adsdk.ad.FacebookAdInfo;

final class FacebookRewardedListener implements RewardedVideoAdListener {
    final RewardedAdController.RewardedAdSource request;
    
    FacebookRewardedListener(RewardedAdController.RewardedAdSource request) {
        this.request = request;
    }
    
    @Override
    public final void onRewardedVideoCompleted() {
        request.adController.notifyRewarded();
    }
    
    @Override
    public final void onLoggingImpression(Ad ad) {
        request.adController.notifyShown(request.getAdRequestId());
    }
    
    @Override
    public final void onRewardedVideoClosed() {
        request.adController.notifyClosed(request.getAdRequestId());
    }
    
    /**
     * The ad and error details are dropped.
     */
    @Override
    public final void onError(Ad ad, AdError adError) {
        request.adController.notifyLoadFailed();
    }
    
    @Override
    public final void onAdLoaded(Ad ad) {
        // The FacebookAdInfo gets no adId here, unlike the other listeners; the request id is
        // passed alongside it.
        request.adController.notifyLoaded(request.getAdRequestId(), new FacebookAdInfo());
    }
    
    @Override
    public final void onAdClicked(Ad ad) {
        request.adController.notifyClicked(request.getAdRequestId());
    }
    
}
