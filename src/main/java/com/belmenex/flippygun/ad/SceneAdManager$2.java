package com.belmenex.flippygun.ad;

import com.beldafen.advertisingsdk.rewardedad.RewardedAdController;
import com.belmenex.flippygun.data.AppUtils;

public final class SceneAdManager$2 implements RewardedAdController.Listener {
    final SceneAdManager manager;
    
    public SceneAdManager$2(SceneAdManager manager){
    	this.manager = manager;
    }
    
	@Override
	public void onAdLoaded() {
		// Acts only while the loading dialog is attached and visible. Otherwise the call does
		// nothing.
		if (manager.loadingDialog != null
				&& manager.loadingDialog.isAdded()
				&& manager.loadingDialog.isVisible()) {
			manager.sceneAdDone = true;
			manager.loadingDialog.dismissAllowingStateLoss();
			manager.interstitialAd.show();
		}		
	}

	@Override
	public void onAdLoadFailed() {
		// Reloads interstitialAd when it is not loaded and a network is up. Only otherwise is "103:0"
		// sent to Unity.
		if (!manager.interstitialAd.isLoaded() && AppUtils.isNetworkConnected(manager.activity)) {
			manager.interstitialAd.load();
			return;
		}
		SceneAdManager.sendAdStateToUnity(false);
	}

	@Override
	public void onAdShown() {
		manager.sceneAdDone = true;
    	manager.dialogDismissed = false;
	}

	@Override
	public void onRewarded() {
		manager.adPending = false;
		// dialogDismissed is set false only in onAdShown(), so at most one "103:1" goes out per show.
		if (!manager.dialogDismissed) {
			SceneAdManager.sendAdStateToUnity(true);
			manager.dialogDismissed = true;
		}
	}

	@Override
	public void onAdClosed() {
		if (!manager.interstitialAd.isLoaded())
			manager.interstitialAd.load();

		if (!manager.dialogDismissed) {
			manager.handler.post(new Runnable() {
				@Override
				public void run() {
					SceneAdManager.sendAdStateToUnity(false);
				}
			});
			manager.dialogDismissed = true;
		}
		if (manager.adPending) {
			SceneAdManager.sendAdStateToUnity(false);
			manager.dialogDismissed = true;
		}
		// adPending ends false on every path through onAdClosed().
		manager.adPending = false;
	}

	@Override
	public void onShowFailed() {
		manager.adPending = false;
		manager.dialogDismissed = true;
		manager.sceneAdDone = false;
		SceneAdManager.sendAdStateToUnity(false);
	}
}
