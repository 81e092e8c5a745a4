// Stand-in for AppLovin MAX (before 10.3): the full-screen ad both MAX formats share. A load
// answers after a post; a show reports displayed, then (rewarded only) started, completed and
// rewarded, then hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import standin.AdNetworks;

abstract class MaxFullscreenAd implements MaxAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready, destroyed;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (AdNetworks.fails("max")) {
                    listener.onAdLoadFailed(adUnitId, 204);
                } else {
                    ready = true;
                    listener.onAdLoaded(MaxFullscreenAd.this);
                }
            }
        });
    }

    /** Releases the ad: a load still under way reports nothing, and it shows no more. */
    public void destroy() {
        destroyed = true;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * MAX opens a full-screen ad and sends these callbacks later, as the ad plays and the user
     * closes it; this stub fires them all inside showAd on the caller's thread.
     */
    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(this, -23);
            return;
        }
        ready = false;
        AdNetworks.shown("max", adUnitId);
        listener.onAdDisplayed(this);
        if (listener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
            rewarded.onRewardedVideoStarted(this);
            rewarded.onRewardedVideoCompleted(this);
            rewarded.onUserRewarded(this, new MaxReward() {
                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
        listener.onAdHidden(this);
    }
}
