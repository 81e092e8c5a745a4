/*
 * Translates MaxRewardedAdListener events into AdLinker notifications through one shared INSTANCE
 * that ApplovinRewardOpt binds for every rewarded load. Load success and failure become
 * notifyLoaded and notifyFailed with the SDK error code, and display and click map directly. Both
 * hiding the ad and a display failure are reported as closed. Video start and the reward grant are
 * only logged; completion is signalled from onRewardedVideoCompleted.
 */
package com.cs.bd.luckydog.core.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.facebook.ads.AudienceNetworkActivity;

import flow.frame.FlowFrame;
import flow.frame.ad.opt.AdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.Logger;

public final class ApplovinRewardLinker extends AdLinker implements MaxRewardedAdListener {
    
    public static final ApplovinRewardLinker INSTANCE = new ApplovinRewardLinker();
    
    public ApplovinRewardLinker() {
        super("ApplovinRewardLinker");
        
        // linkActivity is attempted for the Audience Network activity; any Throwable, such as the
        // class being absent, is printed and construction still completes.
        try {
            linkActivity("ApplovinRewardLinker", ContextUtil.toApplication(FlowFrame.getInstance().context), AudienceNetworkActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Logger.info(tag, "onAdLoaded: ");
        notifyLoaded();
    }
    
    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        Logger.info(tag, "onAdLoadFailed: errorCode = " + errorCode);
        // The SDK error code is passed through unchanged as the failure code.
        notifyFailed(errorCode);
    }
    
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Logger.info(tag, "onAdDisplayed: ");
        notifyShown();
    }
    
    @Override
    public void onAdHidden(MaxAd maxAd) {
        Logger.info(tag, "onAdHidden: ");
        notifyClosed();
    }
    
    @Override
    public void onAdClicked(MaxAd maxAd) {
        Logger.info(tag, "onAdClicked: ");
        notifyClicked();
    }
    
    /**
     * A display failure ends the show unwatched, reported to the callbacker as closed.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
        Logger.info(tag, "onAdDisplayFailed: errorCode = " + errorCode);
        notifyClosed();
    }
    
    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        Logger.info(tag, "onRewardedVideoStarted: ");
    }
    
    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        Logger.info(tag, "onRewardedVideoCompleted: ");
        notifyCompleted();
    }
    
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
        Logger.info(tag, "onUserRewarded: ");
    }
}
