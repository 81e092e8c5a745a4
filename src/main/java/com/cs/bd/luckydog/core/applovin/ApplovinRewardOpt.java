/*
 * Adapts AppLovin MAX rewarded ads to the flow.frame reward option contract. Each load fetches the
 * MaxRewardedAd for the ad unit, binds the shared ApplovinRewardLinker.INSTANCE to it and the new
 * callbacker, and starts loading. Readiness checks and show both work through the ad stored on the
 * requester's AdWrapper, not the object passed in. init mirrors the interstitial option, setting
 * the MAX provider and initializing the SDK on the application context.
 */
package com.cs.bd.luckydog.core.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.OutLoadTask;
import flow.frame.ad.opt.RewardOpt;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AdWrapper;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.out.OutAd;
import flow.frame.util.Logger;

public final class ApplovinRewardOpt extends RewardOpt {
    
    public ApplovinRewardOpt() {
        super("ApplovinRewardOutOpt", new AdConfig(50, 4));
    }
    
    @Override
    public boolean canHandle(Object adObject) {
        return adObject instanceof MaxRewardedAd;
    }
    
    @Override
    public boolean isReady(AdWrapper curAd) {
        final MaxRewardedAd ad = (MaxRewardedAd) curAd.ad;
        return ad.isReady();
    }
    
    @Override
    public Class[] getRequiredClasses() {
        return new Class[] {AppLovinSdk.class, MaxRewardedAd.class};
    }
    
    @Override
    public void init(AdRequester requester) throws Throwable {
        super.init(requester);
        Context context = requester.getContext().getApplicationContext();
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context);
    }
    
    @Override
    public void load(final AdRequester requester, OutAd.Loader loader) {
        final RewardAdRequester rewardRequester = (RewardAdRequester) requester;
        loadOut(loader, new OutLoadTask() {
            @Override
            public void load(Context context, OutAd.Callback callbacker, OutAd.AdInfo info) {
                Logger.debug(ApplovinRewardOpt.this.tag, "loadOutAd: \u901a\u8fc7outLoader\u5f00\u59cb\u52a0\u8f7dApplovin");
                
                final Activity activity = (Activity) requester.getContext();
                // MaxRewardedAd.getInstance returns one object per ad unit id, so a later load can
                // receive an ad that already holds a cached video.
                MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(info.getAdId(), activity);
                ApplovinRewardLinker linker = ApplovinRewardLinker.INSTANCE;
                // The linker is shared by every load, so each load binds it to the current ad and
                // callbacker before any event can arrive.
                linker.bind(maxRewardedAd, callbacker);
                
                maxRewardedAd.setListener(linker);
                maxRewardedAd.loadAd();
                
                // When the ad is already ready, success is reported at once and loaded is set,
                // without waiting for onAdLoaded.
                if (maxRewardedAd.isReady()) {
                    Logger.debug(rewardRequester.tag, "loadOutAd: \u5f53\u524d Applovin \u5e73\u53f0\u5df2\u5b58\u5728\u7f13\u5b58\u597d\u7684\u5e7f\u544a\uff0c\u76f4\u63a5\u5224\u5b9a\u52a0\u8f7d\u6210\u529f");
                    linker.notifyLoaded();
                    loaded = true;
                }
            }
        });
    }
    
    @Override
    public void show(AdRequester requester, Activity activity, Object adObject) {
        // The ad to show is taken from the requester's AdWrapper and adObject is ignored; nothing
        // is shown unless that ad is ready.
        AdWrapper adWrapper = requester.getAdWrapper();
        final MaxRewardedAd ad = (MaxRewardedAd) adWrapper.ad;
        if (ad.isReady()) {
            ad.showAd();
        }
    }
}
