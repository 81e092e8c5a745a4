/*
 * Loads one ad for a controller through a chain of asynchronous callbacks, each of which either
 * reports to the controller or moves on. load tries the outer loader first, and every failure path
 * from it falls into loadFromSet at index 0. loadFromSet recurses one index for each failure or
 * unsupported type. A chain ends in controller.onLoaded or, once the set is used up, in
 * controller.onLoadFailed with no_fill.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import android.content.Context;

import com.beldafen.advertisingsdk.adsdk.AdController;
import com.beldafen.advertisingsdk.adsdk.ad.AdWrapper;
import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

import java.util.List;

/**
 * Loads through the request's outer loader (source type 50, an AppLovin MAX interstitial) and
 * hands the first ad it finds to the controller as an ad of type 102. When that fails, the
 * request's ad set is tried in order: Facebook interstitials (type 2, shown directly) and
 * Facebook native ads (type 11, shown in the scene-ad dialog); this build has no other network
 * for the set's other types, so they are passed over.
 */
public class DefaultAdSource {
    public static final int SOURCE_MAX = 50;
    public static final int AD_TYPE_APPLOVIN = 102;
    public static final int AD_TYPE_FB_INTERSTITIAL = 2;
    public static final int AD_TYPE_FB_NATIVE = 11;
    /**
     * Must be set before load, because the Facebook ad objects are built with it.
     */
    public Context context;

    public void load(final AdController controller, final AdRequestParams params) {
        if (params.outerAdLoader == null) {
            loadFromSet(controller, params, 0);
            return;
        }
        // The placement joins the prefix with the controller's virtualAdId, e.g. an id of 7 gives
        // max_7.
        params.outerAdLoader.load(SOURCE_MAX, "max_" + controller.virtualAdId,
                new OuterAdLoader.OuterSdkAdSourceListener() {
                    @Override
                    public void onFinish(SdkAdSourceAdInfoBean bean) {
                        // Takes the first non-empty list in the map's iteration order and wraps
                        // only its first element; any other ads found are left unused.
                        for (List<Object> ads : bean.getAdViewList().values()) {
                            if (!ads.isEmpty()) {
                                controller.onLoaded(new AdWrapper(controller, AD_TYPE_APPLOVIN, ads.get(0)), params);
                                return;
                            }
                        }
                        // All lists empty counts as a failure and falls back to the set, just as
                        // an exception does; the exception's code is not passed on.
                        loadFromSet(controller, params, 0);
                    }

                    @Override
                    public void onException(int code) {
                        loadFromSet(controller, params, 0);
                    }
                });
    }

    private void loadFromSet(final AdController controller, final AdRequestParams params, final int index) {
        // A null set, a null type list or an index past the end all end the chain with no_fill.
        List<AdSet.AdType> types = params.adSet == null ? null : params.adSet.types;
        if (types == null || index >= types.size()) {
            controller.onLoadFailed("no_fill", params);
            return;
        }
        // With sources [2, 7, 11], index 0 loads an interstitial, its error moves to 1, where
        // source 7 is skipped at once; 2 then loads a native ad, and its error reaches 3 and
        // no_fill.
        int source = types.get(index).source;
        // For example, source 2 with id 7 gives fb_2_7.
        String placement = "fb_" + source + "_" + controller.virtualAdId;
        // A one-element array lets the listener, built before the ad, reach the wrapper assigned
        // below; it is filled before loadAd, so the callbacks find it set.
        final AdWrapper[] wrapper = new AdWrapper[1];
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                loadFromSet(controller, params, index + 1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                controller.onLoaded(wrapper[0], params);
            }

            @Override
            public void onAdClicked(Ad ad) {
                wrapper[0].onClicked();
            }

            // Impressions are not reported; the shown event comes from onInterstitialDisplayed.
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                wrapper[0].onShown();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                wrapper[0].onClosed();
            }
        };
        if (source == AD_TYPE_FB_INTERSTITIAL) {
            InterstitialAd ad = new InterstitialAd(context, placement);
            // The wrapper's type is the entry's source value, 2 here and 11 below.
            wrapper[0] = new AdWrapper(controller, source, ad);
            ad.setAdListener(listener);
            ad.loadAd();
        } else if (source == AD_TYPE_FB_NATIVE) {
            NativeAd ad = new NativeAd(context, placement);
            wrapper[0] = new AdWrapper(controller, source, ad);
            ad.setAdListener(listener);
            ad.loadAd();
        } else {
            loadFromSet(controller, params, index + 1);
        }
    }
}
