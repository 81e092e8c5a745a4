/*
 * Receives a scene's ad configuration once it is available.
 */
package com.beldafen.advertisingsdk;

public interface SceneConfigListener {
    void onConfigLoaded(SceneAdConfig config);
}
