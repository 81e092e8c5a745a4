/*
 * Adapts AppLovin MAX interstitial ads to the flow.frame interstitial option contract. init sets
 * the MAX mediation provider and starts the SDK on the application context. load builds a fresh
 * MaxInterstitialAd for each request inside an OutLoadTask and wires its events to the callbacker
 * through a new ApplovinInterstitialLinker. show displays the ad object only once it reports
 * ready, and canHandle limits the objects routed here to MaxInterstitialAd instances.
 */
package com.cs.bd.luckydog.core.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.InterstitialOpt;
import flow.frame.ad.opt.OutLoadTask;
import flow.frame.ad.requester.AdRequester;
import flow.frame.out.OutAd;
import flow.frame.util.Logger;

public final class ApplovinInterstitialOpt extends InterstitialOpt {
    
    public ApplovinInterstitialOpt() {
        super("ApplovinInterstitialOutOpt", new AdConfig(20, 2));
    }
    
    @Override
    public boolean canHandle(Object adObject) {
        return adObject instanceof MaxInterstitialAd;
    }
    
    @Override
    public Class[] getRequiredClasses() {
        return new Class[] {AppLovinSdk.class, MaxInterstitialAd.class};
    }
    
    @Override
    public void init(AdRequester requester) throws Throwable {
        super.init(requester);
        // The SDK is set up against the application context rather than the requester's context,
        // so the SDK singleton is not tied to one screen.
        Context context = requester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context);
    }
    
    @Override
    public void load(final AdRequester requester, OutAd.Loader loader) {
        loadOut(loader, new OutLoadTask() {
            @Override
            public void load(Context context, OutAd.Callback callbacker, OutAd.AdInfo info) {
                Logger.debug(ApplovinInterstitialOpt.this.tag, "loadOutAd: \u901a\u8fc7outLoader\u5f00\u59cb\u52a0\u8f7dApplovin");
                
                // The cast requires the requester's context to be an Activity, since
                // MaxInterstitialAd is built with one; any other context type throws
                // ClassCastException here.
                final Activity activity = (Activity) requester.getContext();
                MaxInterstitialAd interstitialAd = new MaxInterstitialAd(info.getAdId(), activity);
                final ApplovinInterstitialLinker linker = new ApplovinInterstitialLinker(requester.tag);
                linker.bind(interstitialAd, callbacker);
                
                // The listener is attached before loadAd so that the linker receives the load
                // result.
                interstitialAd.setListener(linker);
                interstitialAd.loadAd();
            }
        });
    }
    
    @Override
    public void show(AdRequester requester, Activity activity, Object adObject) {
        final MaxInterstitialAd interstitialAd = (MaxInterstitialAd) adObject;
        // If the ad is not ready, show returns without displaying anything.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }
}
