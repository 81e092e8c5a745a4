/*
 * A single mutable flag, false unless something sets it.
 */
package common.engine.sdk.game.wheel.ad;

/**
 * Whether the game should refresh when the award dialog hands back to it.
 */
public class GameConfig {
    public boolean needRefresh;
}
