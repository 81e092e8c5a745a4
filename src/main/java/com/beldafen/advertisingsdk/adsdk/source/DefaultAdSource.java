package com.beldafen.advertisingsdk.adsdk.source;

import com.beldafen.advertisingsdk.adsdk.AdController;
import com.beldafen.advertisingsdk.adsdk.ad.AdWrapper;
import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.List;

/**
 * Loads through the request's outer loader (source type 50, an AppLovin MAX interstitial) and
 * hands the first ad it finds to the controller as an ad of type 102.
 */
public class DefaultAdSource {
    public static final int SOURCE_MAX = 50;
    public static final int AD_TYPE_APPLOVIN = 102;

    public void load(final AdController controller, final AdRequestParams params) {
        if (params.outerAdLoader == null) {
            controller.onLoadFailed("no_source", params);
            return;
        }
        params.outerAdLoader.load(SOURCE_MAX, "max_" + controller.virtualAdId,
                new OuterAdLoader.OuterSdkAdSourceListener() {
                    @Override
                    public void onFinish(SdkAdSourceAdInfoBean bean) {
                        for (List<Object> ads : bean.getAdViewList().values()) {
                            if (!ads.isEmpty()) {
                                controller.onLoaded(new AdWrapper(controller, AD_TYPE_APPLOVIN, ads.get(0)), params);
                                return;
                            }
                        }
                        controller.onLoadFailed("no_fill", params);
                    }

                    @Override
                    public void onException(int code) {
                        controller.onLoadFailed(String.valueOf(code), params);
                    }
                });
    }
}
