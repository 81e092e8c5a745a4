/*
 * One lazily created instance owns the red packet's loader. Callers reach the ad through
 * getRewardAd and start loading through preload.
 */
package common.engine.sdk.game.wheel.presentation.luckywheel.dialog;

import android.app.Application;

import common.engine.sdk.game.wheel.ad.RewardAd;
import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * The reward video that opens the red packet.
 */
public final class RedPacketAdManager {
    private static RedPacketAdManager instance;
    public final RewardAdLoader loader = new RewardAdLoader();

    public static synchronized RedPacketAdManager getInstance(Application application) {
        if (instance == null) instance = new RedPacketAdManager();
        return instance;
    }

    public RewardAd getRewardAd() {
        return loader.ad;
    }

    public void preload() {
        // Skips prepare when the ad is already loaded, so repeated calls do not request a second
        // ad.
        if (!loader.ad.isLoaded()) loader.prepare();
    }
}
