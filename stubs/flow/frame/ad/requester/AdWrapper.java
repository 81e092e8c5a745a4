// Stand-in for the maker's flow.frame ad framework: a loaded ad and the ad id it was loaded for.
package flow.frame.ad.requester;

import flow.frame.out.OutAd;

public class AdWrapper {
    public final Object ad;
    public final OutAd.AdInfo info;

    public AdWrapper(Object ad, OutAd.AdInfo info) {
        this.ad = ad;
        this.info = info;
    }
}
