// Stand-in for the maker's flow.frame ad framework: an ad option (one network and ad type) and the
// registry of options that requesters load through, in the order they were registered.
package flow.frame.ad.opt;

import android.app.Activity;

import flow.frame.ad.AdConfig;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AdWrapper;
import flow.frame.out.OutAd;

import java.util.ArrayList;
import java.util.List;

public abstract class AdOpt {
    private static final List<AdOpt> registered = new ArrayList<>();
    public final String tag;
    protected final AdConfig config;
    private boolean initialized;

    AdOpt(String tag, AdConfig config) {
        this.tag = tag;
        this.config = config;
    }

    public static synchronized void register(AdOpt opt) {
        registered.add(opt);
    }

    /** The registered options of one kind (reward or interstitial). */
    public static synchronized List<AdOpt> registered(boolean reward) {
        List<AdOpt> opts = new ArrayList<>();
        for (AdOpt o : registered) {
            if ((o instanceof RewardOpt) == reward) opts.add(o);
        }
        return opts;
    }

    /** False when the network's classes are missing. */
    public boolean isAvailable() {
        try {
            getRequiredClasses();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Runs init once per option. */
    public synchronized void ensureInit(AdRequester requester) throws Throwable {
        if (!initialized) {
            init(requester);
            initialized = true;
        }
    }

    public abstract boolean canHandle(Object adObject);

    public abstract Class[] getRequiredClasses();

    public void init(AdRequester requester) throws Throwable {
    }

    public abstract void load(AdRequester requester, OutAd.Loader loader);

    public abstract void show(AdRequester requester, Activity activity, Object adObject);

    /** What a RewardOpt answers for a loaded ad; interstitials are ready once loaded. */
    public boolean isReady(AdWrapper curAd) {
        return curAd != null;
    }

    protected void loadOut(OutAd.Loader loader, OutLoadTask task) {
        loader.prepare(config);
        loader.load(config, task);
    }
}
