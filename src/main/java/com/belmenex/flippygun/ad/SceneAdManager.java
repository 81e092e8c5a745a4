/*
 * Keeps shared state, on a lazily created singleton, for three ad kinds: a scene ad, an
 * enter-scene ad shown on resume, and a rewarded video whose outcome goes to Unity as "103:1" or
 * "103:0". init() builds both scene controllers and the rewarded video. Each controller's config
 * listener copies an interval and a level threshold into the manager and starts loading. Load
 * callbacks set the *Showing flags, retry while online, and reload after a close. sceneAdDone
 * marks a return from an ad, so the next onResume() skips the enter ad. resultSent and adPending
 * decide which reply the rewarded video sends.
 */
package com.belmenex.flippygun.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beldafen.advertisingsdk.SceneAdCallback;
import com.beldafen.advertisingsdk.SceneAdConfig;
import com.beldafen.advertisingsdk.SceneConfigListener;
import com.beldafen.advertisingsdk.commonscenead.CommonSceneAdController;
import com.beldafen.advertisingsdk.rewardedad.RewardedAdController;
import com.beldafen.advertisingsdk.video.RewardVideoAd;
import com.belmenex.flippygun.UnityPlayerActivity;
import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;
import com.belmenex.flippygun.unityevent.UnityEventHandler;

public class SceneAdManager {
    private static SceneAdManager instance = null;

    public Activity activity;
    public PrefsManager prefs;

    public Handler handler = new Handler(Looper.getMainLooper());

    private int timeoutSeconds = 45;
    
    // 默认开启
    public boolean enabled = true;
    // 间隔时间
    public long sceneInterval = 90, enterInterval = 90;
    
    public boolean paused;
    
    public boolean sceneAdDone;
    public boolean adPending;
    /**
     * Starts true so no rewarded result goes to Unity before the first onAdShown().
     */
    public boolean resultSent = true;

    /**
     * lastEnterTime is wall-clock milliseconds of the last shown enter ad. At 0 the first interval
     * check passes at once.
     */
    public long lastAdTime, lastEnterTime;

    public CommonSceneAdController sceneAd, enterSceneAd;
	public RewardVideoAd rewardVideoAd;
    public boolean enterAdShowing;
	public LoadingAdDialog loadingDialog;

	public boolean sceneAdShowing;

	public boolean adActive;

	private int sceneRetryCount;
	private int enterRetryCount;

	/**
	 * These are the completed-level counts that an ad needs (compared with
	 * "complete_total_level"). The config's finishShow overwrites the default of 5.
	 */
	public int sceneOpenTime = 5;
	public int enterOpenTime = 5;
	
	private boolean initialized = false;
    
    public final boolean isAdRemoved() {
    	// Either the permanent or the monthly remove-ad flag turns off both scene ads.
    	return prefs.getFlag("remove_ad") || prefs.getFlag("key_month_remove_ad");
    }
    
    public static synchronized SceneAdManager getInstance() {
    	if (instance == null) {
    		synchronized (SceneAdManager.class) {
    			if (instance == null) {
    				instance = new SceneAdManager();
    			}
    		}
    	}
    	return instance;
    }

    public SceneAdManager() {
    	prefs = PrefsManager.getInstance();
    	// Takes UnityPlayerActivity.instance as it is at the first getInstance() call. The field
    	// is never refreshed afterwards.
    	activity = UnityPlayerActivity.instance;
    }
    
    /**
     * Builds "103:1" for true and "103:0" for false.
     */
    public static void sendAdStateToUnity(boolean show) {
    	UnityEventHandler.sendResponseToUnity(
    			"103:" + (show ? 1 : 0));
	}


	/**
	 * Creates the scene (scene id 0) and enter-scene (scene id 1) controllers with their config
	 * listeners, and the rewarded video with its listener. Runs once.
	 */
	public final void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		sceneAd = createController(0);
		enterSceneAd = createController(1);
		sceneAd.setSceneListener(new SceneAdConfigListener(this));
		enterSceneAd.setSceneListener(new EnterSceneAdConfigListener(this));
		RewardVideoAd.init(activity);
		rewardVideoAd = RewardVideoAd.getInstance();
		// The listener is set before load(), so the first load result reaches RewardVideoListener.
		rewardVideoAd.setListener(new RewardVideoListener(this));
		rewardVideoAd.load();
	}

	private CommonSceneAdController createController(int sceneId) {
		CommonSceneAdController controller = new CommonSceneAdController();
		controller.context = activity;
		controller.sceneId = sceneId;
		controller.sdkEnabled = true;
		controller.loadConfig();
		return controller;
	}

	/**
	 * Back from an ad, sceneAdDone is cleared a moment later instead of counting as an entry;
	 * otherwise the enter-scene ad shows once its level, interval and load gates pass.
	 */
	public final void onResume() {
		paused = false;
		if (sceneAdDone) {
			// The flag clears after 1000 ms. Until then, further resumes also take this branch.
			handler.postDelayed(new SceneAdDoneReset(this), 1000);
			return;
		}
		// tryShowAd() comes last, so it is only called once the other gates pass. Example:
		// enterOpenTime 5 and enterInterval 90 need at least 5 completed levels and 90000 ms since
		// lastEnterTime. Here enterAdShowing means the enter ad has loaded.
		if (!isAdRemoved() && enterSceneAd != null && enterAdShowing
				&& prefs.getInt("complete_total_level") >= enterOpenTime
				&& System.currentTimeMillis() - lastEnterTime >= enterInterval * 1000L
				&& enterSceneAd.tryShowAd()) {
			lastEnterTime = System.currentTimeMillis();
			// Marks the coming return from this ad, so that resume resets the flag instead of
			// showing another enter ad.
			sceneAdDone = true;
		}
	}

	public final void loadSceneAd(){
    	if (!isAdRemoved() && sceneAd != null) {
			sceneAd.show(new SceneAdCallback() {
				@Override
				public final void onAdLoaded() {
					sceneAdShowing = true;
					sceneRetryCount = 0;
				}

				@Override
				public final void onAdFailed() {
					sceneAdShowing = false;
					// The count rises before the test, so at most nine reloads follow the first
					// attempt (count 1 to 9). onAdLoaded() resets it to 0.
					sceneRetryCount++;
					if (sceneRetryCount < 10) {
						if (AppUtils.isNetworkConnected(activity)) {
							loadSceneAd();
						}
					}
				}

				@Override
				public final void onAdClosed() {
					sceneAdShowing = false;
					sceneAdDone = true;
					// Loads the next scene ad right after a close, so one is ready for the next
					// opportunity.
					loadSceneAd();
				}
			}, activity);
    	}
    }

	public final void loadEnterSceneAd() {
		if (!isAdRemoved() && enterSceneAd != null) {
			enterSceneAd.show(new SceneAdCallback() {
				@Override
				public final void onAdLoaded() {
					enterAdShowing = true;
					enterRetryCount = 0;
				}

				@Override
				public final void onAdFailed() {
					enterAdShowing = false;
					// Same retry rule as the scene ad: at most nine reloads, only while a network
					// is connected.
					enterRetryCount++;
					if (enterRetryCount < 10) {
						if (AppUtils.isNetworkConnected(activity)) {
							loadEnterSceneAd();
						}
					}
				}

				@Override
				public final void onAdClosed() {
					enterAdShowing = false;
					// Like the scene ad, closing marks a return from an ad for onResume().
					sceneAdDone = true;

					loadEnterSceneAd();
				}
			}, activity);
		}
	}

	public static final class SceneAdDoneReset implements Runnable {
		final SceneAdManager manager;

		public SceneAdDoneReset(SceneAdManager manager) {
			this.manager = manager;
		}

		@Override
		public final void run() {
			manager.sceneAdDone = false;
		}
	}

	public static final class RewardVideoListener implements RewardedAdController.Listener {
		final SceneAdManager manager;

		public RewardVideoListener(SceneAdManager manager){
			this.manager = manager;
		}

		@Override
		public void onAdLoaded() {
			// Shows the video only while the loading dialog is on screen, that is, while the user
			// is waiting. A load with no visible dialog just leaves the ad ready.
			if (manager.loadingDialog != null
					&& manager.loadingDialog.isAdded()
					&& manager.loadingDialog.isVisible()) {
				// Set before show() so the resume after the video is not treated as a new entry.
				manager.sceneAdDone = true;
				manager.loadingDialog.dismissAllowingStateLoss();
				manager.rewardVideoAd.show();
			}
		}

		@Override
		public void onAdLoadFailed() {
			// Reloads rewardVideoAd when it is not loaded and a network is up. Only otherwise is "103:0"
			// sent to Unity.
			if (!manager.rewardVideoAd.isLoaded() && AppUtils.isNetworkConnected(manager.activity)) {
				manager.rewardVideoAd.load();
				return;
			}
			SceneAdManager.sendAdStateToUnity(false);
		}

		@Override
		public void onAdShown() {
			manager.sceneAdDone = true;
			manager.resultSent = false;
		}

		@Override
		public void onRewarded() {
			manager.adPending = false;
			// resultSent is set false only in onAdShown(), so at most one "103:1" goes out per show.
			if (!manager.resultSent) {
				SceneAdManager.sendAdStateToUnity(true);
				manager.resultSent = true;
			}
		}

		@Override
		public void onAdClosed() {
			// Reloads for the next request whether or not this show earned a reward.
			if (!manager.rewardVideoAd.isLoaded())
				manager.rewardVideoAd.load();

			if (!manager.resultSent) {
				// Posted to the main handler, so this "103:0" goes out after the current callback
				// returns.
				manager.handler.post(new Runnable() {
					@Override
					public void run() {
						SceneAdManager.sendAdStateToUnity(false);
					}
				});
				manager.resultSent = true;
			}
			// This runs independently of the resultSent check above it.
			if (manager.adPending) {
				SceneAdManager.sendAdStateToUnity(false);
				manager.resultSent = true;
			}
			// adPending ends false on every path through onAdClosed().
			manager.adPending = false;
		}

		@Override
		public void onShowFailed() {
			manager.adPending = false;
			manager.resultSent = true;
			// No ad covered the game, so the next resume may count as a normal entry.
			manager.sceneAdDone = false;
			SceneAdManager.sendAdStateToUnity(false);
		}
	}

	public static final class SceneAdConfigListener implements SceneConfigListener {

		final SceneAdManager manager;

		public SceneAdConfigListener(SceneAdManager manager) {
			this.manager = manager;
		}

		/**
		 * Copies adSplit into sceneInterval and finishShow into sceneOpenTime, then starts loading the
		 * scene ad.
		 */
		@Override
		public void onConfigLoaded(final SceneAdConfig adCfgBean) {
			manager.sceneInterval = adCfgBean.adSplit;
			manager.sceneOpenTime = adCfgBean.finishShow;
			manager.loadSceneAd();
		}
	}

	/**
	 * Mirrors SceneAdConfigListener for the enter-scene controller: it sets enterInterval
	 * (seconds) and enterOpenTime, then starts loading the enter ad.
	 */
	public static final class EnterSceneAdConfigListener implements SceneConfigListener {

		final SceneAdManager manager;

		public EnterSceneAdConfigListener(SceneAdManager manager) {
			this.manager = manager;
		}

		@Override
		public void onConfigLoaded(final SceneAdConfig adCfgBean) {
			manager.enterInterval = adCfgBean.adSplit;
			manager.enterOpenTime = adCfgBean.finishShow;
			manager.loadEnterSceneAd();
		}
	}
}
