/*
 * Lazily created singleton holding the application context, used to check for and request the
 * server time kept in preferences.
 */
package lib.luckydog.core.sdk.api;

import android.content.Context;

import com.belmenex.flippygun.GameApplication;
import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;

/**
 * The server time the game fetched at start (AppUtils' request), which the LuckyDog pages wait for.
 */
public final class TimeSync {
    private static TimeSync instance;
    public final Context context = GameApplication.getContext();

    public static synchronized TimeSync getInstance() {
        if (instance == null) instance = new TimeSync();
        return instance;
    }

    public boolean hasServerTime() {
        // A missing key reads as 0, so only a stored positive value counts as having the server
        // time.
        return PrefsManager.getInstance().getLong("key_time_for_server", 0) > 0;
    }

    public void requestServerTime() {
        AppUtils.requestServerTime(context);
    }
}
