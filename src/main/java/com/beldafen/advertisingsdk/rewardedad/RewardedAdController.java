/*
 * Each load builds a new RewardedAdSource, which picks a network by the network string and
 * attaches that network's listener. The listeners get the source and reach back through its
 * adController field to the package-level notify methods. The loading and loadedAd fields make
 * load a no-op while a load runs or an ad is waiting. notifyLoaded fills loadedAd and notifyClosed
 * clears it, so isLoaded stays true through a show until the close. Any network string other than
 * the four named ones selects MAX rewarded.
 */
package com.beldafen.advertisingsdk.rewardedad;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cs.bd.ad.params.OuterAdLoader;
import com.facebook.ads.RewardedVideoAd;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Loads and shows one rewarded ad at a time through the configured network (MAX rewarded or
 * interstitial, MoPub, Facebook or Vungle), and relays the network's events to its listener.
 */
public class RewardedAdController {
    /** What the owner of the rewarded ad hears. */
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();

        void onAdShown();

        void onRewarded();

        void onAdClosed();

        void onShowFailed();
    }

    private static final String TAG = "RewardedAd";
    private final Activity activity;
    private final String network;
    private final String unitId;
    private Listener listener;
    public Listener failListener;
    /**
     * Vungle's load and play callbacks are public and never assigned in this class, so they must
     * be set before a Vungle load or show.
     */
    public LoadAdCallback loadCallback;
    public PlayAdCallback playCallback;
    private RewardedAdSource source;
    /**
     * The ad info a network reported; non-null means an ad is ready, and both load and show test
     * only this.
     */
    private Object loadedAd;
    private boolean loading;

    private MaxRewardedAd maxRewarded;
    private MaxInterstitialAd maxInterstitial;
    private RewardedVideoAd facebookAd;

    public RewardedAdController(Activity activity, String network, String unitId) {
        this.activity = activity;
        this.network = network;
        this.unitId = unitId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        this.failListener = listener;
    }

    public boolean isLoaded() {
        return loadedAd != null;
    }

    public void load() {
        if (loading || loadedAd != null) {
            return;
        }
        loading = true;
        // A fresh source per load replaces the previous one, so isCurrent checks events against
        // the newest request only.
        source = new RewardedAdSource();
        source.load(50, unitId, null);
    }

    public boolean show() {
        // With nothing loaded this gives false without touching a network; otherwise true comes
        // back once the show is asked for, before the network reports the ad shown.
        if (loadedAd == null) {
            return false;
        }
        // The branch must match the network the ad was loaded through, since each one uses the
        // object or id that loadAd set up.
        switch (network) {
            case "max_inter":
                maxInterstitial.showAd();
                break;
            case "mopub":
                MoPubRewardedVideos.showRewardedVideo(unitId);
                break;
            case "facebook":
                facebookAd.show();
                break;
            case "vungle":
                Vungle.playAd(unitId, null, playCallback);
                break;
            default:
                maxRewarded.showAd();
        }
        return true;
    }

    /** Events of another request than the current one are dropped. */
    private boolean isCurrent(String id) {
        // An event id passes when it equals the unit id or the current source's request id; before
        // any load, every event fails.
        return source != null && (unitId.equals(id) || source.getAdRequestId().equals(id));
    }

    void notifyLoaded(String id, Object adInfo) {
        if (!isCurrent(id)) return;
        loading = false;
        loadedAd = adInfo;
        if (listener != null) listener.onAdLoaded();
    }

    void notifyLoadFailed() {
        // There is no id check here, so any failure clears the loading flag and lets load start
        // again.
        loading = false;
        if (listener != null) listener.onAdLoadFailed();
    }

    void notifyShown(String id) {
        if (isCurrent(id) && listener != null) listener.onAdShown();
    }

    void notifyClicked(String id) {
        // Clicks are only logged; the listener hears nothing.
        Log.d(TAG, "clicked " + id);
    }

    void notifyRewarded() {
        // Rewards are passed on without an id check.
        if (listener != null) listener.onRewarded();
    }

    void notifyClosed(String id) {
        if (!isCurrent(id)) return;
        // Clearing loadedAd is what lets the next load run.
        loadedAd = null;
        if (listener != null) listener.onAdClosed();
    }

    /**
     * One load request; builds the network's listener and starts its load.
     */
    final class RewardedAdSource extends OuterAdLoader {
        final RewardedAdController adController = RewardedAdController.this;

        @Override
        public void loadAd(OuterSdkAdSourceListener listener) {
            switch (network) {
                case "max_inter":
                    // The MAX interstitial is built once and reused; each load swaps in a new
                    // listener bound to this source.
                    if (maxInterstitial == null) maxInterstitial = new MaxInterstitialAd(unitId, activity);
                    maxInterstitial.setListener(new AppLovinAdListener(this));
                    maxInterstitial.loadAd();
                    break;
                case "mopub":
                    MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedListener(this));
                    MoPubRewardedVideos.loadRewardedVideo(unitId);
                    break;
                case "facebook":
                    // A new Facebook ad object is built per load, and show uses the latest one.
                    facebookAd = new RewardedVideoAd(activity, unitId);
                    facebookAd.setAdListener(new FacebookRewardedListener(this));
                    facebookAd.loadAd();
                    break;
                case "vungle":
                    final VungleRewardedListener init = new VungleRewardedListener(this);
                    // Vungle loads only after init succeeds; an init error ends the load as
                    // failed.
                    Vungle.init(unitId, activity.getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {
                            init.onSuccess();
                            Vungle.loadAd(unitId, loadCallback);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            init.onError(throwable);
                            notifyLoadFailed();
                        }

                        @Override
                        public void onAutoCacheAdAvailable(String placementId) {
                            init.onAutoCacheAdAvailable(placementId);
                        }
                    });
                    break;
                default:
                    maxRewarded = MaxRewardedAd.getInstance(unitId, activity);
                    maxRewarded.setListener(new AppLovinRewardedListener(this));
                    maxRewarded.loadAd();
            }
        }
    }
}
