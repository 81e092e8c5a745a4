package com.belmenex.flippygun.ad;

import com.beldafen.advertisingsdk.SceneAdConfig;
import com.beldafen.advertisingsdk.SceneConfigListener;

public final class SceneAdManager$3 implements SceneConfigListener {

    final SceneAdManager manager;

    public SceneAdManager$3(SceneAdManager manager) {
        this.manager = manager;
    }

    /**
     * Copies adSplit into sceneInterval and finishShow into sceneOpenTime, then starts loading the
     * scene ad.
     */
    @Override
    public void onConfigLoaded(final SceneAdConfig adCfgBean) {
        manager.sceneInterval = adCfgBean.adSplit;
        manager.sceneOpenTime = adCfgBean.finishShow;
        manager.loadSceneAd();
    }
}
