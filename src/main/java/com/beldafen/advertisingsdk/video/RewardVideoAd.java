/*
 * Process-wide wrapper that builds one RewardedAdController from two config keys and forwards the
 * listener, load, show and isLoaded to it. init must run with an activity before getInstance is
 * used; later init calls keep the first activity.
 */
package com.beldafen.advertisingsdk.video;

import android.app.Activity;

import com.beldafen.advertisingsdk.config.ConfigManager;
import com.beldafen.advertisingsdk.rewardedad.RewardedAdController;

/**
 * The game's rewarded video: one controller over the network the ad config names
 * ("reward_network", "reward_unit_id").
 */
public final class RewardVideoAd {
    private static RewardVideoAd instance;
    private final RewardedAdController controller;

    private RewardVideoAd(Activity activity) {
        ConfigManager config = ConfigManager.getInstance(activity);
        // A missing key reaches the controller as null.
        controller = new RewardedAdController(activity, config.getConfig("reward_network"),
                config.getConfig("reward_unit_id"));
    }

    /** Null until init has run. */
    public static RewardVideoAd getInstance() {
        return instance;
    }

    /**
     * synchronized, so two first calls still make only one instance.
     */
    public static synchronized void init(Activity activity) {
        if (instance == null) {
            instance = new RewardVideoAd(activity);
        }
    }

    public void setListener(RewardedAdController.Listener listener) {
        controller.setListener(listener);
    }

    public boolean isLoaded() {
        return controller.isLoaded();
    }

    public boolean show() {
        return controller.show();
    }

    public void load() {
        controller.load();
    }
}
