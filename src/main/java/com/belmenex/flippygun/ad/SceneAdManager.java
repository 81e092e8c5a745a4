package com.belmenex.flippygun.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beldafen.advertisingsdk.e_2;
import com.belmenex.flippygun.UnityPlayerActivity;
import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;
import com.belmenex.flippygun.unityevent.UnityEventHandler;

/**
 * Process-wide singleton. Its public fields are read and written by the listener classes in this
 * package, so a change to any flag's meaning affects them too.
 */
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
    public boolean dialogDismissed = true;

    public long lastAdTime, lastEnterTime;

    public com.beldafen.advertisingsdk.commonscenead.a_2 sceneAd, enterSceneAd;
	public com.beldafen.advertisingsdk.c.a_2 interstitialAd;
    public boolean enterAdShowing;
	public LoadingAdDialog loadingDialog;

	public boolean sceneAdShowing;

	public boolean adActive;

	private int sceneRetryCount;
	private int enterRetryCount;

	public int sceneOpenTime = 5;
	public int enterOpenTime = 5;
	
	private boolean initialized = false;
    
    /**
     * Ads count as removed if either purchase flag is set. Missing flags read as false.
     */
    public final boolean isAdRemoved() {
    	return prefs.getFlag("remove_ad") || prefs.getFlag("key_month_remove_ad");
    }
    
    /**
     * The method itself is synchronized, so the inner block only repeats the null check under a
     * second lock.
     */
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
    	// Keeps whatever UnityPlayerActivity.instance was at first use. While that is null,
    	// isNetworkConnected returns false and the retry branches never reload.
    	activity = UnityPlayerActivity.instance;
    }
    
    public static void sendAdStateToUnity(boolean show) {
    	UnityEventHandler.sendResponseToUnity(
    			"103:" + (show ? 1 : 0));
	}


	/**
	 * Does nothing when ads are removed or sceneAd is unset. loadEnterSceneAd follows the same
	 * pattern.
	 */
	public final void loadSceneAd(){
    	if (!isAdRemoved() && sceneAd != null) {
			sceneAd.a(new e_2() {
				@Override
				public final void a() {
					sceneAdShowing = true;
					sceneRetryCount = 0;
				}

				@Override
				public final void b() {
					sceneAdShowing = false;
					// The count rises before the test, so at most nine reloads follow the first
					// attempt (count 1 to 9). a() resets it to 0.
					sceneRetryCount++;
					if (sceneRetryCount < 10) {
						if (AppUtils.isNetworkConnected(activity)) {
							loadSceneAd();
						}
					}
				}

				@Override
				public final void c() {
					sceneAdShowing = false;
					sceneAdDone = true;
					// This reload has no cap and no network check.
					loadSceneAd();
				}
			}, activity);
    	}
    }

	public final void loadEnterSceneAd() {
		if (!isAdRemoved() && enterSceneAd != null) {
			enterSceneAd.a(new e_2() {
				@Override
				public final void a() {
					enterAdShowing = true;
					enterRetryCount = 0;
				}

				@Override
				public final void b() {
					enterAdShowing = false;
					enterRetryCount++;
					if (enterRetryCount < 10) {
						if (AppUtils.isNetworkConnected(activity)) {
							loadEnterSceneAd();
						}
					}
				}

				@Override
				public final void c() {
					enterAdShowing = false;
					sceneAdDone = true;

					loadEnterSceneAd();
				}
			}, activity);
		}
	}
    
}
