/*
 * Lazily creates one process-wide manager that owns a game config and a reward ad loader. Both are
 * built once with the manager and handed out by reference.
 */
package common.engine.sdk.game.wheel.presentation.luckywheel;

import common.engine.sdk.game.wheel.ad.GameConfig;
import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * The wheel's ads: the extra-reward video and the game settings they touch.
 */
public final class AdManager {
    private static AdManager instance;
    private final GameConfig gameConfig = new GameConfig();
    private final RewardAdLoader rewardAdLoader = new RewardAdLoader();

    /**
     * Synchronized so two threads asking at the same time cannot build two managers. Every later
     * call returns the same object.
     */
    public static synchronized AdManager get() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public RewardAdLoader getRewardAdLoader() {
        return rewardAdLoader;
    }
}
