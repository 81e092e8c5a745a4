package com.belmenex.flippygun.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belmenex.flippygun.UnityPlayerActivity;

/**
 * Singleton that caches the guest openId. It stays empty until UserSession$2 fills it.
 */
public class UserSession {
	private static UserSession instance = null;
	private Activity activity;

	String openId = "";
	
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Captures the Unity activity only at first getInstance call.
	 */
	private UserSession() {
		activity = UnityPlayerActivity.instance;
	}
	
	public static synchronized UserSession getInstance() {
		if (instance == null) {
			synchronized (UserSession.class) {
				if (instance == null) {
					instance = new UserSession();
				}
			}
		}
		return instance;
	}

	/**
	 * Signs in as guest on a worker thread; UserSession$2 stores the openId.
	 */
	public final void guestLogin() {
		c.b_2.a(new UserSession$2(this)).a(new UserSession$1(this));
	}
}
