// Stand-in for the AppLovin SDK: its settings.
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

    public Settings getSettings() {
        return settings;
    }
}
