/*
 * Events of one ad slot: a load result, then clicks and closes of the loaded ad; the argument
 * order differs between the methods.
 */
package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.ad.AdWrapper;
import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;

public interface AdListener {
    void onAdLoaded(AdWrapper ad, AdRequestParams params);

    void onAdFailed(String code, AdRequestParams params);

    void onAdClicked(AdRequestParams params, AdWrapper ad);

    void onAdClosed(AdRequestParams params, AdWrapper ad);
}
