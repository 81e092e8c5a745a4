/*
 * Runs one ad scene. It reads the scene's entry from the "ad_config" JSON array, registers an ad
 * slot with AdManager, loads ads on request and later shows whatever ad is cached. loadConfig
 * fills the switch, the slot id and the split and finish values, and pushes the last two to the
 * SceneConfigListener. show stores the activity and callback, registers the slot through prepareAd
 * if AdManager has no controller for it, then asks AdManager to load. tryShowAd displays the
 * slot's ad. AppLovin interstitials go through the inner InterstitialAdSource, which keeps one
 * MaxInterstitialAd per activity and matches MAX events to the slot's ad by request id.
 */
package com.beldafen.advertisingsdk.commonscenead;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.AdSet.AdType;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.params.OuterAdLoader.OuterSdkAdSourceListener;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.SceneAdCallback;
import com.beldafen.advertisingsdk.SceneAdConfig;
import com.beldafen.advertisingsdk.SceneConfigListener;
import com.beldafen.advertisingsdk.adsdk.AdController;
import com.beldafen.advertisingsdk.adsdk.AdManager;
import com.beldafen.advertisingsdk.adsdk.ad.AdWrapper;
import com.beldafen.advertisingsdk.adsdk.ad.AppLovinAdInfo;
import com.beldafen.advertisingsdk.adsdk.callback.AdControllerInitializer;
import com.beldafen.advertisingsdk.adsdk.callback.AdRequestConfigurator;
import com.beldafen.advertisingsdk.adsdk.listener.AdListener;
import com.beldafen.advertisingsdk.adsdk.listener.DefaultAdListener;
import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;
import com.beldafen.advertisingsdk.adsdk.source.DefaultAdSource;
import com.beldafen.advertisingsdk.adsdk.source.WrappedAdSource;
import com.beldafen.advertisingsdk.config.ConfigManager;
import com.beldafen.advertisingsdk.util.DebugUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A config refresh reruns loadConfig through this listener. None of context, sceneId and
 * sdkEnabled is assigned in this class: loadConfig reads the first two, and show and tryShowAd
 * read the third.
 */
public class CommonSceneAdController implements ConfigManager.ConfigListener {
    /**
     * True only when the scene entry has ad_switch equal to 1, and false after a parse failure.
     * While it is false, show returns early, and requests made in that state skip the cache.
     */
    private boolean adSwitch;
    /**
     * Slot key for AdManager's load, get and remove calls. prepareAd registers nothing when it is
     * zero or less, which is what a missing ad_virtual_id gives.
     */
    public int virtualAdId;
    /**
     * adSplit and finishShow are only read from config and forwarded to the scene listener; no
     * decision here depends on them.
     */
    private int adSplit;
    public int sceneId;
    private int finishShow;
    public Context context;
    public boolean sdkEnabled;
    private SceneConfigListener sceneListener;
    private SceneAdCallback sceneAdCallback;
    /**
     * Activity from the latest show call; the MAX loader and the scene dialog both use it.
     */
    private Activity activity;
    // Applovin
    private MaxInterstitialAd maxInterstitial;
    /**
     * Activity that the current maxInterstitial was built for. It is compared by reference with
     * activity to decide whether to rebuild.
     */
    private Activity maxActivity;
    /**
     * Replaced by a new InterstitialAdSource each time a request is configured.
     */
    private InterstitialAdSource adLoader;
    /**
     * Listener of the most recent loadAd call. The single MAX listener reads this field when an
     * event arrives, so events go to whichever request stored it last.
     */
    OuterSdkAdSourceListener sourceListener;
    private CommonSceneAdDialog dialog;
    /**
     * Set when the last loadConfig threw. It blocks dispatchConfig, so the listener gets no values
     * while the config is failed.
     */
    private boolean configFailed;
    /**
     * In tryShowAd, layoutStyle 2 selects the style-two layout and any other value selects style
     * one; dialogPosition is passed straight to AdManager.showAdInDialog.
     */
    private int layoutStyle;
    private int dialogPosition;
    
    /**
     * Rereads this scene's entry whenever ConfigManager reports a change.
     */
    @Override
    public final void onConfigUpdated() {
        loadConfig();
    }
    
    /**
     * Reads element sceneId of the array, so sceneId is a zero-based index. Bad JSON or an index
     * past the end throws before any field is assigned. The switch then turns off, the config is
     * marked failed, and the other values keep what an earlier load set.
     */
    public final void loadConfig() {
        try {
            String configStr = ConfigManager.getInstance(context).getConfig("ad_config");
            //noinspection ConstantConditions
            JSONArray configs = new JSONArray(configStr);
            JSONObject config = configs.getJSONObject(sceneId);
            // optInt gives 0 for a missing key. For example, {"ad_switch":1,"ad_virtual_id":5}
            // yields adSwitch true, virtualAdId 5, adSplit 0 and finishShow 0.
            adSwitch = config.optInt("ad_switch") == 1;
            virtualAdId = config.optInt("ad_virtual_id");
            adSplit = config.optInt("ad_split");
            finishShow = config.optInt("ad_finish_show");
            // Cleared before dispatch so that a success after an earlier failure reaches the
            // listener again.
            configFailed = false;
            dispatchConfig();
        } catch (Exception e) {
            adSwitch = false;
            configFailed = true;
        }
    }
    
    /**
     * Dispatches at once, so a listener set after a successful load gets the current values. One
     * set before any load gets zeros, because configFailed starts false.
     */
    public final void setSceneListener(SceneConfigListener sceneListener) {
        this.sceneListener = sceneListener;
        dispatchConfig();
    }
    
    private void dispatchConfig() {
        if (sceneListener != null && !configFailed) {
            SceneAdConfig.Builder data = new SceneAdConfig.Builder();
            data.adSplit = adSplit;
            data.finishShow = finishShow;
            sceneListener.onConfigLoaded(data.build());
        }
    }
    
    /**
     * Registers the slot under key sceneId + 1001 (scene 0 gives 1001) with virtualAdId. The
     * initializer adds a default listener and then the scene listener, a request configurator, and
     * a wrapped DefaultAdSource.
     */
    public final void prepareAd() {
        if (virtualAdId <= 0) {
            return;
        }
        // Forwards load, fail and close to whatever sceneAdCallback holds when the event fires. A
        // click dismisses the scene dialog if one is showing.
        AdListener listener = new AdListener() {
            @Override
            public final void onAdLoaded(AdWrapper adInfo, AdRequestParams controller) {
                if (sceneAdCallback != null) {
                    sceneAdCallback.onAdLoaded();
                }
            }
            
            @Override
            public final void onAdFailed(String code, AdRequestParams controller) {
                if (sceneAdCallback != null) {
                    sceneAdCallback.onAdFailed();
                }
            }
            
            @Override
            public final void onAdClicked(AdRequestParams controller, AdWrapper adInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            
            @Override
            public final void onAdClosed(AdRequestParams controller, AdWrapper adInfo) {
                if (sceneAdCallback != null) {
                    sceneAdCallback.onAdClosed();
                }
            }
        };
        AdManager.getInstance().register(sceneId + 1001, virtualAdId, new AdControllerInitializer() {
            @Override
            public final void init(AdController controller) {
                controller.addAdListener(new DefaultAdListener());
                controller.addAdListener(listener);
                controller.setRequestConfigurator(new AdRequestConfigurator() {
                    @Override
                    public final void configure(AdRequestParams controller) {
                        // 填充广告类型
                        AdSet.Builder builder = new AdSet.Builder();
                        List<AdType> adTypeList = new ArrayList<>();
                        if (!DebugUtils.hasFlagFile("/nofbinter.txt")) {
                            adTypeList.add(new AdType(DefaultAdSource.AD_TYPE_FB_INTERSTITIAL, -1));
                            adTypeList.add(new AdType(DefaultAdSource.AD_TYPE_FB_NATIVE, -1));
                        }
                        if (!DebugUtils.hasFlagFile("/noadmobnative.txt")) {
                            adTypeList.add(new AdType(8, 3));
                        }
                        if (!DebugUtils.hasFlagFile("/noadmobinter.txt")) {
                            adTypeList.add(new AdType(8, 2));
                        }
                        if (!DebugUtils.hasFlagFile("/nomopubinter.txt")) {
                            adTypeList.add(new AdType(39, 2));
                        }
                        if (!DebugUtils.hasFlagFile("/noapplovininter.txt")) {
                            adTypeList.add(new AdType(20, 2));
                        }
                        for (AdType adType : adTypeList) {
                            builder.add(adType);
                        }
                        controller.adSet = builder.build();
                        
                        // 自定义广告源
                        adLoader = new InterstitialAdSource();
                        // A fresh loader becomes each request's outer loader. It uses MAX only
                        // when its source type is SOURCE_MAX.
                        controller.outerAdLoader = adLoader;
                        
                        // With the switch off the request skips the cache; cached ads stay
                        // showable and clickable either way.
                        controller.useCache = adSwitch;
                        controller.keepCachedAdShowable = true;
                        controller.keepCachedAdClickable = true;
                    }
                });
    
                // context must already be set, because the source takes it here.
                DefaultAdSource adSource = new DefaultAdSource();
                adSource.context = context;
                controller.adSource = new WrappedAdSource(adSource);
            }
        });
    }
    
    /**
     * Outer loader that handles only the MAX source type, through a MAX interstitial. Any other
     * type fails at once with code 21.
     */
    final class InterstitialAdSource extends OuterAdLoader {
    
        @Override
        public final void loadAd(OuterSdkAdSourceListener listener) {
            // Stored before the type check, so even a non-MAX request replaces the listener that
            // MAX events report to.
            sourceListener = listener;
            if (getAdSourceType() == DefaultAdSource.SOURCE_MAX) {
                // Verbose SDK logging is on whenever DebugUtils.isRelease is false.
                AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(!DebugUtils.isRelease);
                // One MaxInterstitialAd is created and reused while the activity stays the same;
                // its ad unit id comes from the request that created it. A show from another
                // activity releases it and creates a new one for that activity.
                if (maxInterstitial == null || maxActivity != activity) {
                    if (maxInterstitial != null) {
                        maxInterstitial.destroy();
                    }
                    maxActivity = activity;
                    maxInterstitial = new MaxInterstitialAd(getAdRequestId(), activity);
                    maxInterstitial.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd maxAd) {
                            // Tags the ad info with the request id so that findAdByRequestId can
                            // later tie display, click and hide events to this ad. The bean lists
                            // it under the same id.
                            AppLovinAdInfo adInfo = new AppLovinAdInfo();
                            adInfo.adId = getAdRequestId();
                            SdkAdSourceAdInfoBean sourceBean = new SdkAdSourceAdInfoBean();
                            List<Object> adInfoList = new ArrayList<>();
                            adInfoList.add(adInfo);
                            sourceBean.addAdViewList(getAdRequestId(), adInfoList);
                            OuterSdkAdSourceListener listener = sourceListener;
                            if (listener != null) {
                                listener.onFinish(sourceBean);
                            }
                        }
                        
                        @Override
                        public void onAdLoadFailed(String s, int i) {
                            OuterSdkAdSourceListener listener = sourceListener;
                            if (listener != null) {
                                // A MAX load failure reports the same code 21 as an unsupported
                                // source type.
                                listener.onException(21);
                            }
                        }
                        
                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {
                            // Shown and clicked reach the ad only while the slot's current ad is
                            // the AppLovin ad for this request id; otherwise they are dropped.
                            AdWrapper adInfo = findAdByRequestId(getAdRequestId());
                            if (adInfo != null) {
                                adInfo.onShown();
                            }
                        }
                        
                        @Override
                        public void onAdHidden(MaxAd maxAd) {
                            // Hiding the interstitial is reported to the ad as a close.
                            markRequestShown(getAdRequestId());
                        }
                        
                        @Override
                        public void onAdClicked(MaxAd maxAd) {
                            AdWrapper adInfo = findAdByRequestId(getAdRequestId());
                            if (adInfo != null) {
                                adInfo.onClicked();
                            }
                        }
                        
                        @Override
                        public void onAdDisplayFailed(MaxAd ad, int error) {
                        
                        }
                    });
                }
                // Runs on every MAX request, whether the instance is reused or new.
                maxInterstitial.loadAd();
            } else {
                listener.onException(21);
            }
        }
    
        @Override
        public final long getTimeOut() {
            // 15000 ms, that is fifteen seconds.
            return 15000L;
        }
    }
    
    /**
     * Only loads; the ad is displayed later through tryShowAd. With the SDK off the callback fails
     * at once, but with the switch off the method returns without calling it.
     */
    public final void show(SceneAdCallback adCallback, Activity activity) {
        if (!sdkEnabled) {
            adCallback.onAdFailed();
            return;
        }
    
        // 广告开关关闭了
        if (!adSwitch) {
            return;
        }
        // Saved before loading so that the MAX loader and the dialog use this activity.
        this.activity = activity;
    
        sceneAdCallback = adCallback;
    
        // Registration happens only when AdManager has no controller for virtualAdId, so repeated
        // shows reuse the first registration.
        if (AdManager.getInstance().getController(virtualAdId) == null) {
            prepareAd();
        }
    
        AdManager.getInstance().loadAd(virtualAdId);
    }
    
    /**
     * Returns true once a display has started: a ready MAX interstitial, an ad that shows itself,
     * or the ad hosted in a new dialog. It returns false when the SDK is off, a dialog is already
     * up, there is no ad, the activity is missing or finishing, or the AppLovin interstitial is
     * not ready.
     */
    public final boolean tryShowAd() {
        // SDK 不可使用
        if (!sdkEnabled) {
            return false;
        }
        
        if ((dialog != null && dialog.isShowing())) {
            return false;
        }
        
        
        AdWrapper adInfo = AdManager.getInstance().getAd(
                virtualAdId);
        if (adInfo != null) {
            // AppLovin ads carry an AppLovinAdInfo and are shown through maxInterstitial.
            if (adInfo.getAdType() == DefaultAdSource.AD_TYPE_APPLOVIN) {
                if (maxInterstitial != null && maxInterstitial.isReady()) {
                    maxInterstitial.showAd();
                    return true;
                }
                
                // An AppLovin ad that cannot be shown is closed, marked invalid, removed from the
                // slot and destroyed, then the method returns false. The cast expects its ad
                // object to be an AppLovinAdInfo.
                markRequestShown(((AppLovinAdInfo) adInfo.getAdObject()).adId);
                adInfo.markInvalid();
                AdManager.getInstance().removeAd(virtualAdId);
                adInfo.destroy();
            } else if (adInfo.showDirectly()) {
                return true;
            } else {
                if (activity != null && !activity.isFinishing()) {
                    // Kept in the field so that a click dismisses it and tryShowAd refuses while
                    // it is showing.
                    dialog = new CommonSceneAdDialog(activity);
                    AdManager.showAdInDialog(adInfo, dialog, dialogPosition,
                            layoutStyle == 2 ? R.layout.adsdk_scene_ad_layout_style_two :
                                    R.layout.adsdk_scene_ad_layout_style_one);
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Reports a close: calls onClosed on the matching ad, and does nothing when the slot's current
     * ad belongs to another request.
     */
    private void markRequestShown(String requestId) {
        AdWrapper adInfo = findAdByRequestId(requestId);
        if (adInfo != null) {
            adInfo.onClosed();
        }
    }
    
    /**
     * Returns the slot's current ad only when it is an AppLovin ad and its adId equals requestId.
     * Any other type, a null ad object or a different id gives null. requestId must be non-null.
     */
    final AdWrapper findAdByRequestId(String requestId) {
        AdWrapper adInfo = AdManager.getInstance().getCurrentAd(
                virtualAdId);
        if (adInfo == null) {
            return null;
        }
        if (adInfo.getAdType() == DefaultAdSource.AD_TYPE_APPLOVIN) {
            AppLovinAdInfo appLovinInfo = (AppLovinAdInfo) adInfo.getAdObject();
            if (appLovinInfo != null && requestId.equals(appLovinInfo.adId)) {
                return adInfo;
            } else {
                return null;
            }
        }
        return null;
    }
}
