/*
 * Wraps one private SharedPreferences file, named after the package, in a lazily created
 * singleton. Setters use apply(), so reads see a new value at once while the disk write happens
 * asynchronously. Getters fall back to false, 0 or the given default when a key is missing.
 */
package com.belmenex.flippygun.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmenex.flippygun.GameApplication;

public class PrefsManager {
	private static PrefsManager instance = null;
	
	public SharedPreferences prefs;
	
	private PrefsManager() {
		// Needs GameApplication.getContext() to be non-null at the first getInstance() call.
		prefs = GameApplication.getContext()
				.getSharedPreferences(GameApplication.getContext()
						.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public static synchronized PrefsManager getInstance() {
		if (instance == null) {
			synchronized (PrefsManager.class) {
				if (instance == null) {
					instance = new PrefsManager();
				}
			}
		}
		return instance;
	}
	
	public final void setFlag(String key) {
		prefs.edit().putBoolean(key, true).apply();
	}
	
	public final boolean getFlag(String key) {
		return prefs.getBoolean(key, false);
	}
	
	public final void setLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}
	
	public final long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public final void setInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
	
	public final int getInt(String key) {
		return prefs.getInt(key, 0);
	}
	
	public final long getLastUploadTime() {
		// -1 is returned when no upload time has been stored.
		return getLong("statistic_last_upload_time", -1);
	}
}
