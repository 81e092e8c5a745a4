package com.belmenex.flippygun.ad;

import com.beldafen.advertisingsdk.rewardedad.a_2;
import com.belmenex.flippygun.data.AppUtils;

public final class SceneAdManager$2 implements a_2.a_3 {
    final SceneAdManager manager;
    
    public SceneAdManager$2(SceneAdManager manager){
    	this.manager = manager;
    }
    
	@Override
	public void a() {
		// Acts only while the loading dialog is attached and visible. Otherwise the call does
		// nothing.
		if (manager.loadingDialog != null
				&& manager.loadingDialog.isAdded()
				&& manager.loadingDialog.isVisible()) {
			manager.sceneAdDone = true;
			manager.loadingDialog.dismiss();
			manager.interstitialAd.c();
		}		
	}

	@Override
	public void b() {
		// Reloads interstitialAd when d() is false and a network is up. Only otherwise is "103:0"
		// sent to Unity.
		if (!manager.interstitialAd.d() && AppUtils.isNetworkConnected(manager.activity)) {
			manager.interstitialAd.b();
			return;
		}
		SceneAdManager.sendAdStateToUnity(false);
	}

	@Override
	public void c() {
		manager.sceneAdDone = true;
    	manager.dialogDismissed = false;
	}

	@Override
	public void d() {
		manager.adPending = false;
		// dialogDismissed is set false only in c(), so at most one "103:1" goes out per c() call.
		if (!manager.dialogDismissed) {
			SceneAdManager.sendAdStateToUnity(true);
			manager.dialogDismissed = true;
		}
	}

	@Override
	public void e() {
		if (!manager.interstitialAd.d())
			manager.interstitialAd.b();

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
		// adPending ends false on every path through e().
		manager.adPending = false;
	}

	@Override
	public void f() {
		manager.adPending = false;
		manager.dialogDismissed = true;
		manager.sceneAdDone = false;
		SceneAdManager.sendAdStateToUnity(false);
	}
}
