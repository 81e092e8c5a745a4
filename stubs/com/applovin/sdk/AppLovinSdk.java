// Stand-in for the AppLovin SDK: its settings, mediation provider and initialisation.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final Settings settings = new Settings();

    public static class Settings {
        public boolean verbose;

        public void setVerboseLogging(boolean verbose) {
            this.verbose = verbose;
        }
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public String mediationProvider;
    public static boolean initialized;

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /**
     * Marks the SDK initialised at once, whereas AppLovin's initialisation runs asynchronously.
     */
    public static void initializeSdk(Context context) {
        initialized = true;
    }

    public Settings getSettings() {
        return settings;
    }
}
