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
        new StringBuilder("Scene广告的广告间隔是:").append(manager.sceneInterval);

        manager.sceneOpenTime = adCfgBean.finishShow;
        new StringBuilder("Scene广告的开启的时间是:").append(manager.sceneOpenTime);

        manager.loadSceneAd();
    }
}
