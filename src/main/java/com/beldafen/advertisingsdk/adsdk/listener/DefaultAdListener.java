/*
 * Writes each slot event to the debug log under the AdSdk tag and changes no state.
 */
package com.beldafen.advertisingsdk.adsdk.listener;

import android.util.Log;

import com.beldafen.advertisingsdk.adsdk.ad.AdWrapper;
import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;

/**
 * Logs each event of a slot.
 */
public class DefaultAdListener implements AdListener {
    private static final String TAG = "AdSdk";

    @Override
    public void onAdLoaded(AdWrapper ad, AdRequestParams params) {
        // The ad is printed through AdWrapper.toString, so the line shows its type and valid flag,
        // e.g. loaded AdWrapper{type=2, valid=true}.
        Log.d(TAG, "loaded " + ad);
    }

    @Override
    public void onAdFailed(String code, AdRequestParams params) {
        Log.d(TAG, "failed " + code);
    }

    @Override
    public void onAdClicked(AdRequestParams params, AdWrapper ad) {
        Log.d(TAG, "clicked " + ad);
    }

    @Override
    public void onAdClosed(AdRequestParams params, AdWrapper ad) {
        Log.d(TAG, "closed " + ad);
    }
}
