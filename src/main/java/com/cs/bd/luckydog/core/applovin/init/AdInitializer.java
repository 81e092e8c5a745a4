/*
 * Builds a singleton whose private constructor does all the work, so the first getInstance call
 * performs the registrations and later calls return the same object without repeating them.
 */
package com.cs.bd.luckydog.core.applovin.init;

import com.cs.bd.luckydog.core.applovin.ApplovinInterstitialOpt;
import com.cs.bd.luckydog.core.applovin.ApplovinRewardOpt;
import com.cs.bd.luckydog.core.mopub.MoPubInitializer;
import com.cs.bd.luckydog.core.mopub.MoPubInterstitialOpt;
import com.cs.bd.luckydog.core.mopub.MoPubRewardOpt;

import flow.frame.ad.opt.AdOpt;

/**
 * Sets the SDK's ad side up once, when first asked for: registers the AppLovin and MoPub options
 * (AppLovin first) and starts the MoPub initializer.
 */
public final class AdInitializer {
    private static AdInitializer instance;

    public static synchronized AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    private AdInitializer() {
        AdOpt.register(new ApplovinRewardOpt());
        AdOpt.register(new MoPubRewardOpt());
        AdOpt.register(new ApplovinInterstitialOpt());
        AdOpt.register(new MoPubInterstitialOpt());
        // Calling getInstance on the MoPub initializer is what starts it; the returned object is
        // not kept.
        MoPubInitializer.getInstance();
    }
}
