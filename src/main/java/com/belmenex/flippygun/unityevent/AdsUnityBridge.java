/*
 * Connects the game's ad requests to SceneAdManager, the singleton that holds the ad objects,
 * loading dialog and timing state. For a rewarded video it shows a loaded ad, or starts a load and
 * shows a loading dialog, and reports false to Unity when no ad can be shown. For a finished level
 * it stores the level and shows a full-screen scene ad only when every gate passes. All state
 * lives in SceneAdManager, so this class only reads and updates its fields.
 */
package com.belmenex.flippygun.unityevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belmenex.flippygun.ad.LoadingAdDialog;
import com.belmenex.flippygun.ad.SceneAdManager;
import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;
import com.belmenex.flippygun.statistic.StatisticReporter;

public final class AdsUnityBridge implements UnityBridgeObserver {

    private Context context;
    private SceneAdManager adManager;
    private final PrefsManager settings;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AdsUnityBridge(Context context) {
        this.context =  context;
        // The manager is fetched once here, so a null result leaves WatchVideoBridge and
        // PlayAdsBridge doing nothing for the life of this object.
        adManager = SceneAdManager.getInstance();
        settings = PrefsManager.getInstance();
    }

    @Override
    public final void EnterGameBridge() {
    }

    @Override
    public final void PayBridge(final String productID, final String number) {

    }

    @Override
    public final void WatchVideoBridge() {

            // With no manager the call ends without any answer to Unity.
            if (adManager == null) {
                return;
            }
            if (adManager.rewardVideoAd == null) {
                // No ad object at all is reported to Unity as a failed show.
                SceneAdManager.sendAdStateToUnity(false);
                return;
            }
            if (adManager.rewardVideoAd.isLoaded()) {
                // sceneAdDone is set before show() and reset below if show() returns false.
                adManager.sceneAdDone = true;
                if (adManager.rewardVideoAd.show()) {
                    // After a successful show, adPending is set and resultSent cleared, and no
                    // state is sent to Unity from here.
                    adManager.adPending = true;
                    adManager.resultSent = false;
                } else {
                    adManager.sceneAdDone = false;
                    StatisticReporter.report("lqf_adshow_faild", "", "rewardvideo", "", "");
                    SceneAdManager.sendAdStateToUnity(false);
                }
            } else {

                // A load is only worth starting with a network, and without one Unity gets an
                // immediate false rather than waiting.
                if (AppUtils.isNetworkConnected(adManager.activity)) {
                    adManager.rewardVideoAd.load();
                    if (adManager.loadingDialog == null) {
                        adManager.loadingDialog = new LoadingAdDialog();
                    }
                    try {
                        // Showing a DialogFragment that is already added throws
                        // IllegalStateException, so a second tap while loading reuses the dialog
                        // on screen.
                        if (!adManager.loadingDialog.isAdded() && !adManager.loadingDialog.isVisible()) {
                            adManager.loadingDialog.show(adManager.activity.getFragmentManager(),
                                    "LoadingAdDialogFragment");
                        }
                    } catch (Exception e) {

                    }
                } else {
                    SceneAdManager.sendAdStateToUnity(false);
                }
            }
    }

    @Override
    public final void PlayAdsBridge(final int level) {
        if (adManager != null) {

            // The level is saved before any gate, so it is recorded even when no ad follows.
            adManager.prefs.setInt("complete_total_level", level);

            if (adManager.isAdRemoved()
                    || adManager.sceneAd == null) {
                return;
            }

            // Levels below sceneOpenTime never show a scene ad.
            if (level < adManager.sceneOpenTime) {
                return;
            }

            if (!adManager.sceneAdShowing) {
                return;
            }

            long elapsedMillis = System.currentTimeMillis() - adManager.lastAdTime;

            // sceneInterval is in seconds. With an interval of 30, an ad shown 10 000 ms ago gives
            // 10 000 < 30 000, so this call returns.
            if (elapsedMillis < adManager.sceneInterval * 1000L) {
                return;
            }

            StatisticReporter.report("lqf_screen_plan","","screen","","");

            if (adManager.sceneAd.tryShowAd()) {
                // The interval clock restarts only after an ad actually shows.
                adManager.lastAdTime = System.currentTimeMillis();
                adManager.sceneAdDone = true;
            } else {
                StatisticReporter.report("lqf_adshow_faild","","screen","","");
                // A failed show starts a new load so a later level can show an ad.
                adManager.loadSceneAd();
            }
        }
    }

    @Override
    public final void SetBannerActiveBridge(final boolean show) {
        // Users with either ad-removal flag stop here.
        if (settings.getFlag("remove_ad")
                || settings.getFlag("key_month_remove_ad")){
            return;
        }
    }

    @Override
    public final void QuitGameBridge() {

    }
}
