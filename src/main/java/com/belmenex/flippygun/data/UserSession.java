/*
 * Runs a guest sign-in through GameSdkApi and keeps the resulting openId on the singleton.
 * guestLogin() passes a GuestLoginAction to c.b_2.a and then subscribes a GuestLoginObserver. The
 * action calls GameSdkApi.guestLogin(), stores the openId, hands it to sub.a(...) and then calls
 * sub.a(). All three observer callbacks are empty, so the stored openId is the only lasting
 * result.
 */
package com.belmenex.flippygun.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import c.g_2;

import com.belmenex.flippygun.UnityPlayerActivity;
import com.fungameplay.gamesdk.GameSdkApi;
import com.fungameplay.gamesdk.common.bean.FungameplayUser;

/**
 * Singleton that caches the guest openId. It stays empty until GuestLoginAction fills it.
 */
public class UserSession {
	private static UserSession instance = null;
	private Activity activity;

	/**
	 * Package-private and mutable. It holds "" until GuestLoginAction writes the value from
	 * getOpenId().
	 */
	String openId = "";
	
	private Handler handler = new Handler(Looper.getMainLooper());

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
	 * Signs in as guest on a worker thread; GuestLoginAction stores the openId.
	 */
	public final void guestLogin() {
		// Each call starts a new sign-in, and the latest one to finish sets openId.
		c.b_2.a(new GuestLoginAction(this)).a(new GuestLoginObserver(this));
	}

	public static final class GuestLoginObserver implements c.c_2 {
		final UserSession session;

		public GuestLoginObserver(UserSession session){
			this.session = session;
		}

		@Override
		public void a(Throwable error) {

		}
		@Override
		public void a() {

		}

		@Override
		public void a(Object value) {

		}
	}

	public static final class GuestLoginAction implements c.b_2.a_2 {
		final UserSession session;

		public GuestLoginAction(UserSession session){
			this.session = session;
		}

		@Override
		public void call(Object o) {
			g_2 sub = (g_2) o;
			FungameplayUser fungameplayUser = GameSdkApi.guestLogin();
			// openId is set before sub.a(...) is called, so code reached from that call already
			// sees the new value.
			session.openId = fungameplayUser.getOpenId();
			sub.a(session.openId);
			// sub.a() follows the value call and ends the sequence.
			sub.a();
		}
	}
}
