/*
 * Eager singleton whose only question is readiness, answered from the video SDK's shared instance
 * on every call.
 */
package lib.ads.core.reward;

import com.beldafen.advertisingsdk.video.RewardVideoAd;

/**
 * The game's rewarded video, as the Kotlin handler asks after it.
 */
public final class RewardAd {
    private static final RewardAd instance = new RewardAd();

    public static RewardAd getRewardAdInstance() {
        return instance;
    }

    /** Set up and loaded. */
    public boolean isReady() {
        RewardVideoAd ad = RewardVideoAd.getInstance();
        // A missing SDK instance counts as not ready rather than failing.
        return ad != null && ad.isLoaded();
    }
}
