/*
 * An immutable snapshot of a scene's ad settings, filled through the mutable Builder; any field
 * not set on the builder is 0.
 */
package com.beldafen.advertisingsdk;

/**
 * A scene's ad settings: the interval between two shows in seconds, and the level after which
 * the scene ad switches on.
 */
public final class SceneAdConfig {
    public final int adSplit;
    public final int finishShow;

    private SceneAdConfig(Builder builder) {
        adSplit = builder.adSplit;
        finishShow = builder.finishShow;
    }

    public static class Builder {
        public int adSplit;
        public int finishShow;

        public SceneAdConfig build() {
            return new SceneAdConfig(this);
        }
    }
}
