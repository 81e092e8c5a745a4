// Stand-in for the maker's flow.frame ad framework: base of interstitial options.
package flow.frame.ad.opt;

import flow.frame.ad.AdConfig;

public abstract class InterstitialOpt extends AdOpt {
    public InterstitialOpt(String tag, AdConfig config) {
        super(tag, config);
    }
}
