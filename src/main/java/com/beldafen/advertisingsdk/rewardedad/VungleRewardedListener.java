/*
 * Bridges Vungle initialization to the RewardedAdController for one request. After init succeeds,
 * it stores a load callback and a play callback in the controller's loadCallback and playCallback
 * fields. Both use the placement id as the ad id, not the request id. When an ad ends, a completed
 * view grants the reward and a CTA click reports a click, both before the close. Init errors and
 * auto-cache notices are ignored, so a failed init stores no callbacks.
 */
package com.beldafen.advertisingsdk.rewardedad;

import com.beldafen.advertisingsdk.adsdk.ad.VungleAdInfo;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;

final class VungleRewardedListener implements InitCallback {
    final RewardedAdController.RewardedAdSource request;
    
    VungleRewardedListener(RewardedAdController.RewardedAdSource request) {
        this.request = request;
    }
    
    @Override
    public final void onSuccess() {
        // Each successful init stores new callback objects, replacing any from an earlier init.
        request.adController.loadCallback = new LoadAdCallback() {
            @Override
            public final void onAdLoad(String placementId) {
                VungleAdInfo adInfo = new VungleAdInfo();
                adInfo.adId = placementId;
                request.adController.notifyLoaded(placementId,
                        adInfo);
            }
            
            @Override
            public final void onError(String placementId, Throwable throwable) {
                // The throwable is dropped; only the failure is reported.
                request.adController.notifyLoadFailed();
            }
        };
        request.adController.playCallback = new PlayAdCallback() {
            @Override
            public final void onAdStart(String placementId) {
                request.adController.notifyShown(placementId);
            }
    
            @Override
            public final void onAdEnd(
                    String placementId,
                    boolean completed,
                    boolean isCTAClicked) {
                // For example, completed true with isCTAClicked false gives rewarded then closed,
                // and both false gives only closed.
                if (completed) {
                    request.adController.notifyRewarded();
                }
                if (isCTAClicked) {
                    request.adController.notifyClicked(placementId);
                }
                request.adController.notifyClosed(placementId);
            }
            
            @Override
            public final void onError(String placementId, Throwable throwable) {
                if (request.adController.failListener != null) {
                    request.adController.failListener.onShowFailed();
                }
                request.adController.notifyClosed(placementId);
            }
        };
    }
    
    @Override
    public final void onError(Throwable throwable) {
    }
    
    @Override
    public final void onAutoCacheAdAvailable(String placementId) {
    }
    
}
