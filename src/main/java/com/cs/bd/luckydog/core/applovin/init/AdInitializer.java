package com.cs.bd.luckydog.core.applovin.init;

/**
 * Sets the SDK's ad options up once. Until the AppLovin and MoPub opts join the build it has
 * nothing to register.
 */
public final class AdInitializer {
    private static AdInitializer instance;

    public static synchronized AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }
}
