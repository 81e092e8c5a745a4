package com.cs.bd.luckydog.core.applovin;

/**
 * Holds the SDK's preloaded reward ad for the slot rule. Until the AppLovin and MoPub opts join
 * the build it loads nothing and holds no ad.
 */
public final class RewardAdHolder {
    private static final RewardAdHolder instance = new RewardAdHolder();

    public static RewardAdHolder getInstance() {
        return instance;
    }

    public void load() {
    }

    public boolean hasCachedAd() {
        return false;
    }
}
