/*
 * Static helpers used by the ad and data code. They cover a Volley request for server time stored
 * in preferences, the current process name, first-launch and version-change checks against the
 * saved version code, and a day count since first start. They also read the package version code
 * and check network connectivity. Most read PrefsManager. Several swallow exceptions and return
 * null, 0 or false instead.
 */
package com.belmenex.flippygun.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.belmenex.flippygun.R;
import com.belmenex.flippygun.UnityPlayerActivity;
import com.cs.bd.ad.AdSdkApi;

import java.util.Calendar;

import org.json.JSONObject;

public final class AppUtils {
	/**
	 * Asks the server for its time; ServerTimeListener stores the answer, ServerTimeErrorListener
	 * ignores errors.
	 */
	@SuppressWarnings("unchecked")
	public static void requestServerTime(Context context) {
		String url = context.getString(R.string.server_url) + "/time";
		// Each call creates and starts its own uncached queue. The queue must be started before
		// the added request is sent.
		RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		queue.start();
		queue.add(new JsonObjectRequest(Request.Method.GET, url, null, new ServerTimeListener(),
				new ServerTimeErrorListener()));
	}

	public static String getProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager am =
					(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Returns the name of the first process whose pid matches. It returns null if none
			// matches or any exception occurs.
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return null;
	}

	public static boolean isFirstLaunch() {
		int preVersionCode = PrefsManager.getInstance().getInt("key_version_code");
		// getInt returns 0 for a missing key, so no saved version code means a first launch.
		return preVersionCode == 0;
	}

	public static boolean isVersionChanged(Context context) {
		int preVersionCode = PrefsManager.getInstance().getInt("key_version_code") ;
		// With no saved code yet, a first launch counts as unchanged.
		if (preVersionCode == 0) {
			return false;
		} else {
			int currentVersion = getVersionCode(context);
			return (currentVersion != preVersionCode);
		}
	}

	public static int getDaysSinceFirstStart(Context context) {
		int result = 0;

		try {
			// The SDK's day count, computed from the stored first-start time (0 if never stored),
			// is returned unchanged. The fallback below runs only if this call throws.
			int cDays = AdSdkApi.calculateCDays(context, PrefsManager.getInstance().getLong("KEY_FIRST_START_APP", 0));

			result = cDays;
		} catch (Exception e) {
			long firstStartAppTime = PrefsManager.getInstance().getLong("KEY_FIRST_START_APP", 0);

			// On the first start the fallback stores the current time and leaves result at 0,
			// which the increment turns into 1.
			if (firstStartAppTime == 0) {
				// 第一次安装启动后存入时间
				PrefsManager.getInstance().setLong("KEY_FIRST_START_APP", System.currentTimeMillis());
			} else {
				// 不是第一次安装，则统计启动天数
				Calendar firstDate = Calendar.getInstance();
				firstDate.setTimeInMillis(firstStartAppTime);
				//设置时间为0时
				firstDate.set(Calendar.HOUR_OF_DAY, 0);
				firstDate.set(Calendar.MINUTE, 0);
				firstDate.set(Calendar.SECOND, 0);
				firstDate.set(Calendar.MILLISECOND, 0);

				Calendar today = Calendar.getInstance();
				today.setTimeInMillis(System.currentTimeMillis());
				today.set(Calendar.HOUR_OF_DAY, 0);
				today.set(Calendar.MINUTE, 0);
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				// Both times are truncated to local midnight first. Example: first start Monday
				// 23:00, now Wednesday 01:00 gives 2 days, returned as 3. A negative difference
				// becomes 0. Rounding keeps a day that a daylight-saving change made 23 hours whole.
				int expired = (int) Math.round((today.getTime().getTime() - firstDate.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
				//天数差

				result = (expired > 0) ? expired : 0;
			}
			// Only the fallback path adds one, so it counts the day of first start as day 1.
			result++;
		}

		return result;
	}
	
	public static int getVersionCode(Context context) {
		String pkName = context.getPackageName();
		int versionCode = 0;
		try {
			// Returns 0 when the package is not found.
			versionCode = context.getPackageManager().getPackageInfo(
					pkName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo info = cm.getActiveNetworkInfo();
					// No active network gives null, which counts as not connected. A null context
					// or manager also returns false.
					return info != null && info.isConnected();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static final class ServerTimeListener implements Response.Listener {
		@Override
		public void onResponse(Object object) {
			JSONObject response = (JSONObject) object;
			// optLong gives 0 when "currentTime" is missing, and that 0 is stored as is.
			long currentTime = response.optLong("currentTime");
			PrefsManager.getInstance().setLong("key_time_for_server", currentTime);
			// The launch-time value is written only when the game activity exists.
			if(UnityPlayerActivity.instance != null) {//设置本次启动的时间
				PrefsManager.getInstance().setLong("key_start_app_time", currentTime);
			}
		}
	}

	/**
	 * Errors are dropped, so both stored times keep their earlier values.
	 */
	public static final class ServerTimeErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}
}
