/*
 * Every RewardAd delegates to the one RewardAdHolder instance, so all RewardAd objects share its
 * cached ad; RewardAdLoader sets callback before calling show().
 */
package common.engine.sdk.game.wheel.ad;

import android.app.Activity;

import com.cs.bd.luckydog.core.applovin.RewardAdHolder;

/**
 * A rewarded video of the wheel: the SDK's held reward ad, whose network listeners serve one ad at
 * a time.
 */
public class RewardAd {
    RewardAdLoader.ShowCallback callback;

    public void load() {
        RewardAdHolder.getInstance().load();
    }

    public boolean isLoaded() {
        return RewardAdHolder.getInstance().hasCachedAd();
    }

    boolean show(Activity activity) {
        // The callback is taken and cleared before showing, so it serves only one show; the
        // holder's reward and close Runnables forward to it, and show returns the holder's result.
        final RewardAdLoader.ShowCallback cb = callback;
        callback = null;
        return RewardAdHolder.getInstance().show(activity, new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onRewarded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onClosed();
            }
        });
    }
}
