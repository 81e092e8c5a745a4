// Stand-in for the maker's flow.frame ad framework: turns a network's listener calls into the
// bound load's callbacks, and logs the network's full-screen activities coming and going.
package flow.frame.ad.opt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import flow.frame.out.OutAd;
import flow.frame.util.ActivityLifecycleAdapter;
import flow.frame.util.Logger;

public class AdLinker {
    public final String tag;
    private Object ad;
    private OutAd.Callback callback;

    public AdLinker(String tag) {
        this.tag = tag;
    }

    public synchronized void bind(Object ad, OutAd.Callback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    public synchronized void notifyLoaded() {
        if (callback != null) callback.onLoaded(ad);
    }

    public synchronized void notifyFailed(int code) {
        if (callback != null) callback.onFailed(code);
    }

    public synchronized void notifyShown() {
        if (callback != null) callback.onShown(ad);
    }

    public synchronized void notifyClicked() {
        if (callback != null) callback.onClicked(ad);
    }

    public synchronized void notifyClosed() {
        if (callback != null) callback.onClosed(ad);
    }

    public synchronized void notifyCompleted() {
        if (callback != null) callback.onCompleted(ad);
    }

    public void linkActivity(final String tag, Application app, final Class<? extends Activity> cls) {
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (cls.isInstance(activity)) Logger.info(tag, cls.getSimpleName() + " shown");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (cls.isInstance(activity)) Logger.info(tag, cls.getSimpleName() + " closed");
            }
        });
    }
}
