package com.belmenex.flippygun.ad;

import com.beldafen.advertisingsdk.SceneAdConfig;
import com.beldafen.advertisingsdk.SceneConfigListener;

public final class SceneAdManager$5 implements SceneConfigListener {

    final SceneAdManager manager;

    public SceneAdManager$5(SceneAdManager manager) {
        this.manager = manager;
    }

    /**
     * Fills the enter-scene interval and open time from the bean, then loads the enter-scene ad.
     */
    @Override
    public void onConfigLoaded(final SceneAdConfig adCfgBean) {
        manager.enterInterval = adCfgBean.adSplit;
        manager.enterOpenTime = adCfgBean.finishShow;
        manager.loadEnterSceneAd();
    }
}
