/*
 * Turns MoPub interstitial listener events into AdLinker notifications through one shared
 * INSTANCE, which MoPubInterstitialOpt binds to each new interstitial and callbacker before
 * loading. Loaded, shown, clicked and dismissed map to the matching notify calls. Any load failure
 * is reported with a fixed code instead of the MoPub error. The constructor links the two MoPub
 * activity classes against the application context through linkActivity.
 */
package com.cs.bd.luckydog.core.mopub;

import android.app.Application;

import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MraidActivity;

import flow.frame.FlowFrame;
import flow.frame.ad.opt.AdLinker;
import flow.frame.util.ContextUtil;
import flow.frame.util.Logger;

public final class MoPubInterstitialLinker extends AdLinker implements MoPubInterstitial.InterstitialAdListener {
    
    public static final MoPubInterstitialLinker INSTANCE = new MoPubInterstitialLinker();
    
    public MoPubInterstitialLinker() {
        super("MoPubInterstitialLinker");
    
        Application context = ContextUtil.toApplication(FlowFrame.getInstance().context);
        // Each activity class is linked in its own try block, so a failure on one, such as a
        // missing class, still lets the other be linked.
        try {
            linkActivity("MoPubInterstitialLinker", context, MoPubActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            linkActivity("MoPubInterstitialLinker", context, MraidActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Logger.info("MoPubInterstitialLinker", "onInterstitialLoaded(), interstitial = " + interstitial);
        notifyLoaded();
    }
    
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Logger.info(tag, "onInterstitialFailed(), " + "interstitial = " + interstitial +
                ", errCode:" + errorCode);
        // The MoPubErrorCode is only logged; the failure code passed on is always 1.
        notifyFailed(1);
    }
    
    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Logger.info(tag, "onInterstitialShown(), interstitial = " + interstitial);
        notifyShown();
    }
    
    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Logger.info(tag, "onInterstitialClicked(), interstitial = " + interstitial);
        notifyClicked();
    }
    
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Logger.info(tag, "onInterstitialDismissed(), interstitial = " + interstitial);
        notifyClosed();
    }
}
