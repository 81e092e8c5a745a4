// Stand-in for the maker's flow.frame ad framework: loads one ad through the first registered option
// of its kind whose network is present (a failed load tries the next), shows it through that
// option, and reports the load's events to its listener. A "loaded" or "failed" report of a load
// that has already reported loaded (OutLoadTask.loaded) is dropped.
package flow.frame.ad.requester;

import android.app.Activity;
import android.content.Context;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.AdOpt;
import flow.frame.ad.opt.OutLoadTask;
import flow.frame.out.OutAd;

import java.util.List;

public class AdRequester {
    public final String tag;
    private final Context context;
    private final String adId;
    private final OutAd.Callback listener;
    private final boolean reward;
    AdOpt opt;
    private AdWrapper adWrapper;
    private boolean loading;

    public AdRequester(String tag, Context context, String adId, OutAd.Callback listener) {
        this(tag, context, adId, listener, false);
    }

    AdRequester(String tag, Context context, String adId, OutAd.Callback listener, boolean reward) {
        this.tag = tag;
        this.context = context;
        this.adId = adId;
        this.listener = listener;
        this.reward = reward;
    }

    public Context getContext() {
        return context;
    }

    public synchronized AdWrapper getAdWrapper() {
        return adWrapper;
    }

    public synchronized void load() {
        if (loading || adWrapper != null) return;
        loading = true;
        loadFrom(0);
    }

    private synchronized void loadFrom(int from) {
        List<AdOpt> opts = AdOpt.registered(reward);
        for (int i = from; i < opts.size(); i++) {
            AdOpt o = opts.get(i);
            if (!o.isAvailable()) continue;
            try {
                o.ensureInit(this);
            } catch (Throwable e) {
                continue;
            }
            opt = o;
            o.load(this, new Attempt(i));
            return;
        }
        loading = false;
        listener.onFailed(-1);
    }

    /** Shows the loaded ad; false when none is loaded. */
    public boolean show(Activity activity) {
        AdWrapper ad = getAdWrapper();
        if (ad == null) return false;
        opt.show(this, activity, ad.ad);
        return true;
    }

    private final class Attempt implements OutAd.Loader {
        final int index;

        Attempt(int index) {
            this.index = index;
        }

        @Override
        public void prepare(AdConfig config) {
        }

        @Override
        public void load(AdConfig config, final OutLoadTask task) {
            final OutAd.AdInfo info = new OutAd.AdInfo(adId);
            task.load(context, new OutAd.Callback() {
                @Override
                public void onLoaded(Object ad) {
                    synchronized (AdRequester.this) {
                        if (task.loaded) return;
                        loading = false;
                        adWrapper = new AdWrapper(ad, info);
                    }
                    listener.onLoaded(ad);
                }

                @Override
                public void onFailed(int code) {
                    if (task.loaded) return;
                    loadFrom(index + 1);
                }

                @Override
                public void onShown(Object ad) {
                    listener.onShown(ad);
                }

                @Override
                public void onClicked(Object ad) {
                    listener.onClicked(ad);
                }

                @Override
                public void onClosed(Object ad) {
                    synchronized (AdRequester.this) {
                        adWrapper = null;
                    }
                    listener.onClosed(ad);
                }

                @Override
                public void onCompleted(Object ad) {
                    listener.onCompleted(ad);
                }
            }, info);
        }
    }
}
