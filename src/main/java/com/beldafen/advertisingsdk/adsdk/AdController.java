/*
 * Serves one ad slot. load builds fresh request params through the configurator, then answers from
 * the cached ad or asks the source. The source reports back through onLoaded or onLoadFailed,
 * which end the source's load and notify every listener. takeAd hands the cached ad out once,
 * while current keeps the latest ad for lookup. adSource must be set before load, for example by
 * the initializer AdManager runs at registration.
 */
package com.beldafen.advertisingsdk.adsdk;

import com.beldafen.advertisingsdk.adsdk.ad.AdWrapper;
import com.beldafen.advertisingsdk.adsdk.callback.AdRequestConfigurator;
import com.beldafen.advertisingsdk.adsdk.listener.AdListener;
import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;
import com.beldafen.advertisingsdk.adsdk.source.WrappedAdSource;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad slot: loads through its source with the request its configurator fills, keeps the
 * loaded ad until it is taken, and tells its listeners what happens.
 */
public class AdController {
    public final int slotId;
    public final int virtualAdId;
    public WrappedAdSource adSource;
    private final List<AdListener> listeners = new ArrayList<>();
    private AdRequestConfigurator configurator;
    /**
     * Only the latest request's params are kept, so click and close events report those, whichever
     * load produced the ad.
     */
    private AdRequestParams params;
    AdWrapper cached;
    AdWrapper current;

    AdController(int slotId, int virtualAdId) {
        this.slotId = slotId;
        this.virtualAdId = virtualAdId;
    }

    public void addAdListener(AdListener listener) {
        listeners.add(listener);
    }

    public void setRequestConfigurator(AdRequestConfigurator configurator) {
        this.configurator = configurator;
    }

    /** A cached ad that is still valid answers at once when the request allows the cache. */
    void load() {
        params = new AdRequestParams();
        if (configurator != null) {
            configurator.configure(params);
        }
        // A cached ad is reused only when it is still valid and the params allow the cache;
        // otherwise the source loads anew.
        if (params.useCache && cached != null && cached.isValid()) {
            onLoaded(cached, params);
            return;
        }
        adSource.load(this, params);
    }

    public void onLoaded(AdWrapper ad, AdRequestParams params) {
        adSource.onLoadEnded();
        cached = ad;
        current = ad;
        // Listeners are iterated over a copy so a listener may add listeners while being told.
        for (AdListener l : new ArrayList<>(listeners)) l.onAdLoaded(ad, params);
    }

    public void onLoadFailed(String code, AdRequestParams params) {
        adSource.onLoadEnded();
        for (AdListener l : new ArrayList<>(listeners)) l.onAdFailed(code, params);
    }

    /** Hands the loaded ad out once. */
    AdWrapper takeAd() {
        AdWrapper ad = cached != null && cached.isValid() ? cached : null;
        // The cache is emptied even when the ad was no longer valid, so a second call returns null
        // until the next load.
        cached = null;
        return ad;
    }

    public void onShown(AdWrapper ad) {
        current = ad;
    }

    public void onClicked(AdWrapper ad) {
        for (AdListener l : new ArrayList<>(listeners)) l.onAdClicked(params, ad);
    }

    public void onClosed(AdWrapper ad) {
        for (AdListener l : new ArrayList<>(listeners)) l.onAdClosed(params, ad);
    }
}
