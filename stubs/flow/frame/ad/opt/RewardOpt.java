// Stand-in for the maker's flow.frame ad framework: base of rewarded-video options.
package flow.frame.ad.opt;

import flow.frame.ad.AdConfig;
import flow.frame.ad.requester.AdWrapper;

public abstract class RewardOpt extends AdOpt {
    public RewardOpt(String tag, AdConfig config) {
        super(tag, config);
    }

    @Override
    public abstract boolean isReady(AdWrapper curAd);
}
