// Stand-in for Facebook Audience Network: a native ad whose headline the app lays out itself; a
// view registered for interaction reports the impression, and a click on it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.AdNetworks;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.fails("facebook_native")) {
                    listener.onError(NativeAd.this, new AdError(1001, "No fill"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdHeadline() {
        // A fixed, made-up headline, unlike Audience Network, which gives the advertiser's text.
        return loaded ? "Sponsored: " + placementId : null;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        });
        // The impression is reported at registration here, while Audience Network logs it once the
        // view is seen.
        listener.onLoggingImpression(this);
    }
}
