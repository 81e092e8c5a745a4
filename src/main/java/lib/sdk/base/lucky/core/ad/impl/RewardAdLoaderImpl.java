/*
 * Subclass of RewardAdLoader that adds one public, mutable loading flag, false until set.
 */
package lib.sdk.base.lucky.core.ad.impl;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * The idiom game's reward-video loader; loading marks a video asked for the extended reward.
 */
public class RewardAdLoaderImpl extends RewardAdLoader {
    public boolean loading;
}
