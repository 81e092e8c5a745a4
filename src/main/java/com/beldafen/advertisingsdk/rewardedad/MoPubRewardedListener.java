/*
 * Relays MoPub rewarded video events for one request to its RewardedAdController. On load success
 * it builds a MoPubAdInfo tagged with the request id, while shown, click and close events pass the
 * ad unit id that MoPub reports. A click reports both a click and a close, and a playback error
 * informs the optional fail listener before closing.
 */
package com.beldafen.advertisingsdk.rewardedad;

import com.beldafen.advertisingsdk.adsdk.ad.MoPubAdInfo;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

final class MoPubRewardedListener implements MoPubRewardedVideoListener {
    final RewardedAdController.RewardedAdSource request;
    
    MoPubRewardedListener(RewardedAdController.RewardedAdSource request) {
        this.request = request;
    }
    
    @Override
    public final void onRewardedVideoLoadSuccess(String adUnitId) {
        MoPubAdInfo adInfo = new MoPubAdInfo();
        adInfo.adId = request.getAdRequestId();
        request.adController.notifyLoaded(request.getAdRequestId(), adInfo);
    }
    
    /**
     * The ad unit id and error code are dropped; only the failure is reported.
     */
    @Override
    public final void onRewardedVideoLoadFailure(String s, MoPubErrorCode moPubErrorCode) {
        request.adController.notifyLoadFailed();
    }
    
    @Override
    public final void onRewardedVideoStarted(String s) {
        request.adController.notifyShown(s);
    }
    
    @Override
    public final void onRewardedVideoPlaybackError(String s, MoPubErrorCode moPubErrorCode) {
        if (request.adController.failListener != null) {
            request.adController.failListener.onShowFailed();
        }
        request.adController.notifyClosed(s);
    }
    
    @Override
    public final void onRewardedVideoClicked(String s) {
        request.adController.notifyClicked(s);
        request.adController.notifyClosed(s);
    }
    
    @Override
    public final void onRewardedVideoClosed(String s) {
        request.adController.notifyClosed(s);
    }
    
    /**
     * The set of ad unit ids and the reward details are ignored, so any completion grants the
     * reward.
     */
    @Override
    public final void onRewardedVideoCompleted(Set<String> set, MoPubReward moPubReward) {
        request.adController.notifyRewarded();
    }
}
