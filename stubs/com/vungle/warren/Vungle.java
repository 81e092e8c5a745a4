// Stand-in for Vungle 6.x: init, load and play by placement id. A play reports start, then end
// with completed = true.
package com.vungle.warren;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class Vungle {
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    /**
     * Ignores appId and context and always succeeds, unlike Vungle.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("vungle")) {
                    callback.onError(placementId, new RuntimeException("no fill"));
                } else {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Ends synchronously and ignores config; Vungle's ad plays full-screen and ends when closed.
     */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            callback.onError(placementId, new IllegalStateException("not loaded"));
            return;
        }
        AdNetworks.shown("vungle", placementId);
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }
}
