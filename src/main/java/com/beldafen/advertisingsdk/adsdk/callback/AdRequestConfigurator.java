/*
 * Callback that fills an AdRequestParams before a load starts.
 */
package com.beldafen.advertisingsdk.adsdk.callback;

import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;

public interface AdRequestConfigurator {
    void configure(AdRequestParams params);
}
