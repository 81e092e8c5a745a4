package com.belmenex.flippygun.ad;

import com.beldafen.advertisingsdk.a_2;
import com.beldafen.advertisingsdk.b_2;

public final class SceneAdManager$3 implements b_2 {

    final SceneAdManager manager;

    public SceneAdManager$3(SceneAdManager manager) {
        this.manager = manager;
    }

    /**
     * Copies field a into sceneInterval and field c into sceneOpenTime, then starts loading the
     * scene ad.
     */
    @Override
    public void a(final a_2 adCfgBean) {
        manager.sceneInterval = adCfgBean.a;
        new StringBuilder("Scene广告的广告间隔是:").append(manager.sceneInterval);

        manager.sceneOpenTime = adCfgBean.c;
        new StringBuilder("Scene广告的开启的时间是:").append(manager.sceneOpenTime);

        manager.loadSceneAd();
    }
}
