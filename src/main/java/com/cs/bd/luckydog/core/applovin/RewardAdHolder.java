/*
 * Keeps one reward ad requester and the activity it needs. The first getInstance hooks the
 * application's lifecycle callbacks, so resumed and destroyed activities update the held activity.
 * load either runs the requester with that activity or marks a load pending until the next resume.
 * show installs per-show callbacks that the requester's close and completion events run, and each
 * close starts the next load.
 */
package com.cs.bd.luckydog.core.applovin;

import android.app.Activity;

import com.cs.bd.luckydog.core.LuckyDogSdk;

import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.out.OutAd;
import flow.frame.util.ActivityLifecycleAdapter;

/**
 * Holds the SDK's preloaded reward ad, for the slot rule and the screens that play it. The networks
 * load only with an Activity, so a load asked for before one is resumed waits for it; a shown ad is
 * replaced by a new load.
 */
public final class RewardAdHolder {
    public static final String AD_ID = "luckydog_reward";
    /**
     * Created on the first getInstance, which needs LuckyDogSdk's application to register the
     * callbacks.
     */
    private static RewardAdHolder instance;
    private Activity activity;
    /**
     * True while a load waits for an activity; onResumed clears it by running load.
     */
    private boolean pending;
    private RewardAdRequester requester;
    private Runnable onRewarded, onClosed;

    public static synchronized RewardAdHolder getInstance() {
        if (instance == null) {
            instance = new RewardAdHolder();
            LuckyDogSdk.getInstance().application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    instance.onResumed(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    instance.onDestroyed(activity);
                }
            });
        }
        return instance;
    }

    /**
     * Each resumed activity replaces the held one, and a waiting load runs here.
     */
    private synchronized void onResumed(Activity resumed) {
        activity = resumed;
        if (pending) {
            load();
        }
    }

    private synchronized void onDestroyed(Activity destroyed) {
        // Only the held activity is cleared, so destroying a different, older one leaves the
        // current one in place.
        if (activity == destroyed) {
            activity = null;
        }
    }

    public synchronized void load() {
        if (activity == null) {
            pending = true;
            return;
        }
        pending = false;
        // The requester is made once, with the activity held at that time, and is reused for every
        // later load.
        if (requester == null) {
            requester = new RewardAdRequester("RewardAdHolder", activity, AD_ID, new OutAd.Callback() {
                @Override
                public void onLoaded(Object ad) {
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onShown(Object ad) {
                }

                @Override
                public void onClicked(Object ad) {
                }

                @Override
                public void onClosed(Object ad) {
                    // The callbacks are cleared before running so they apply to one show only; a
                    // later show without callbacks cannot inherit them.
                    Runnable closed = onClosed;
                    onRewarded = null;
                    onClosed = null;
                    if (closed != null) closed.run();
                    // Each closed ad starts a fresh load, so the next show has a new ad under way.
                    load();
                }

                @Override
                public void onCompleted(Object ad) {
                    // Completion runs onRewarded without clearing it; clearing waits for the
                    // close.
                    if (onRewarded != null) onRewarded.run();
                }
            });
        }
        requester.load();
    }

    /** The activity on screen, which reward ads load and show with; null while none is. */
    public synchronized Activity getActivity() {
        return activity;
    }

    public synchronized boolean hasCachedAd() {
        return requester != null && requester.isReady();
    }

    /** Shows the held ad in the given activity; false when none is ready. */
    public synchronized boolean show(Activity activity) {
        return show(activity, null, null);
    }

    /** Shows the held ad, running onRewarded when it was watched through and onClosed when it closes. */
    public synchronized boolean show(Activity activity, Runnable onRewarded, Runnable onClosed) {
        // Callbacks are stored only when an ad is ready, so a false return leaves any earlier ones
        // untouched.
        if (!hasCachedAd()) return false;
        this.onRewarded = onRewarded;
        this.onClosed = onClosed;
        return requester.show(activity);
    }
}
