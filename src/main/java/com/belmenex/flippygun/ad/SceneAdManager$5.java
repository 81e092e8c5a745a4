package com.belmenex.flippygun.ad;

import com.beldafen.advertisingsdk.a_2;
import com.beldafen.advertisingsdk.b_2;

public final class SceneAdManager$5 implements b_2 {

    final SceneAdManager manager;

    public SceneAdManager$5(SceneAdManager manager) {
        this.manager = manager;
    }

    /**
     * Fills the enter-scene interval and open time from the bean, then loads the enter-scene ad.
     */
    @Override
    public void a(final a_2 adCfgBean) {
        manager.enterInterval = adCfgBean.a;

        new StringBuilder("EnterScene广告的广告间隔是:").append(manager.sceneInterval);

        manager.enterOpenTime = adCfgBean.c;
        new StringBuilder("EnterScene广告开启的时间是是:").append(manager.enterOpenTime);

        manager.loadEnterSceneAd();

    }

}
