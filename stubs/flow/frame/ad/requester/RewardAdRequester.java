// Stand-in for the maker's flow.frame ad framework: a requester of rewarded videos.
package flow.frame.ad.requester;

import android.content.Context;

import flow.frame.out.OutAd;

public class RewardAdRequester extends AdRequester {
    public RewardAdRequester(String tag, Context context, String adId, OutAd.Callback listener) {
        super(tag, context, adId, listener, true);
    }

    /** A loaded video that its network still holds ready. */
    public boolean isReady() {
        AdWrapper ad = getAdWrapper();
        return ad != null && opt.isReady(ad);
    }
}
