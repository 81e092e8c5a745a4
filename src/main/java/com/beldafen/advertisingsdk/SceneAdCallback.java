/*
 * Declares the three outcomes a scene ad load reports: loaded, failed and closed.
 */
package com.beldafen.advertisingsdk;

/**
 * What a scene ad controller reports to its caller for each load it requested.
 */
public interface SceneAdCallback {
    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
