/*
 * Callback that is handed an AdController to set it up.
 */
package com.beldafen.advertisingsdk.adsdk.callback;

import com.beldafen.advertisingsdk.adsdk.AdController;

public interface AdControllerInitializer {
    void init(AdController controller);
}
