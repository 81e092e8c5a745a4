package com.belmenex.flippygun.data;

import com.android.volley.Response;
import com.belmenex.flippygun.UnityPlayerActivity;

import org.json.JSONObject;

public final class AppUtils$1 implements Response.Listener {
	@Override
	public void onResponse(Object object) {
		// A missing "currentTime" is stored as 0.
		JSONObject response = (JSONObject) object;
		long currentTime = response.optLong("currentTime");
		PrefsManager.getInstance().setLong("key_time_for_server", currentTime);
		// The launch time is recorded only once the Unity activity exists. The server time is
		// stored regardless.
		if(UnityPlayerActivity.instance != null) {//设置本次启动的时间
			PrefsManager.getInstance().setLong("key_start_app_time", currentTime);
		}
	}
}
