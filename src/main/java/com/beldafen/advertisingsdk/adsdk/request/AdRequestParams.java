/*
 * Plain holder for one load request; DefaultAdSource reads adSet and outerAdLoader, and a null
 * outerAdLoader sends the load straight to the ad set.
 */
package com.beldafen.advertisingsdk.adsdk.request;

import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;

/**
 * One load request of a slot, filled by the slot's configurator.
 */
public class AdRequestParams {
    public AdSet adSet;
    public OuterAdLoader outerAdLoader;
    public boolean useCache;
    public boolean keepCachedAdShowable;
    public boolean keepCachedAdClickable;
}
