/*
 * The expected order is prepare() to load, then getLoadedAd() until it returns non-null, then
 * setShowCallback(), then show(); reset() drops the callback when the show is skipped. All state
 * lives in the one RewardAd.
 */
package common.engine.sdk.game.wheel.ad;

import android.app.Activity;
import android.content.Context;

/**
 * Hands out a reward ad once it is loaded and shows it, telling the callback set for that show.
 */
public class RewardAdLoader {
    /** What a show of the reward ad tells. */
    public interface ShowCallback {
        void onRewarded();

        void onClosed();
    }

    public final RewardAd ad = new RewardAd();

    public void prepare() {
        ad.load();
    }

    /** Forgets the callback of a show that did not happen. */
    public void reset() {
        ad.callback = null;
    }

    /** The loaded ad, or null while none is. */
    public RewardAd getLoadedAd() {
        return ad.isLoaded() ? ad : null;
    }

    public void setShowCallback(ShowCallback callback) {
        ad.callback = callback;
    }

    /**
     * The context is not used; the result is whatever the held ad's show returns.
     */
    public boolean show(Activity activity, Context context) {
        return ad.show(activity);
    }
}
