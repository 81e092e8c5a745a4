/*
 * Adapts MoPub interstitials to the interstitial option contract using one static AdConfig. Unlike
 * the AppLovin options, load calls prepare and load on the loader directly. Each time it runs, the
 * task initializes the AppLovin and MoPub SDKs with the ad id, then creates a MoPubInterstitial,
 * binds it to the shared MoPubInterstitialLinker and starts the load. show displays the
 * interstitial only when it reports ready.
 */
package com.cs.bd.luckydog.core.mopub;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubInterstitial;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.InterstitialOpt;
import flow.frame.ad.opt.OutLoadTask;
import flow.frame.ad.requester.AdRequester;
import flow.frame.out.OutAd;

public final class MoPubInterstitialOpt extends InterstitialOpt {
    
    private final static AdConfig adConfig = new AdConfig(39, 2);
    
    public MoPubInterstitialOpt() {
        super("MoPubInterstitialOpt", adConfig);
    }
    
    @Override
    public boolean canHandle(Object adObject) {
        return adObject instanceof MoPubInterstitial;
    }
    
    @Override
    public Class[] getRequiredClasses() {
        return new Class[] {MoPub.class, MoPubInterstitial.class};
    }
    
    @Override
    public void load(final AdRequester requester, OutAd.Loader loader) {
        // prepare is called with the same config before load, in the same order MoPubRewardOpt
        // uses.
        loader.prepare(adConfig);
        loader.load(adConfig, new OutLoadTask() {
            @Override
            public void load(Context context, OutAd.Callback callbacker, OutAd.AdInfo info) {
                final Activity activity = (Activity) requester.getContext();
                AppLovinSdk.initializeSdk(activity);
                // 初始化MoPub
                SdkConfiguration.Builder builder = new SdkConfiguration.Builder(info.getAdId());
                // The ad unit id is also passed as the MoPub initialization id, and SDK logging is
                // turned off.
                builder.withLogLevel(MoPubLog.LogLevel.NONE);
                // The completion listener is empty, so the interstitial is created and loaded
                // right away without waiting for initialization to finish.
                MoPub.initializeSdk(activity, builder.build(), new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                    }
                });
                // 加载广告
                MoPubInterstitial interstitial = new MoPubInterstitial(activity, info.getAdId());
                MoPubInterstitialLinker linker = MoPubInterstitialLinker.INSTANCE;
                linker.bind(interstitial, callbacker);
                
                interstitial.setInterstitialAdListener(linker);
                interstitial.load();
            }
        });
    }
    
    @Override
    public void show(AdRequester requester, Activity activity, Object adObject) {
        final MoPubInterstitial interstitialAd = (MoPubInterstitial) adObject;
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }
}
