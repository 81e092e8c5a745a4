/*
 * Process entry point: keeps a static handle to itself for getContext and starts background work
 * when the process is created. attachBaseContext runs before onCreate, so getContext is already
 * set for anything started during creation.
 */
package com.belmenex.flippygun;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.belmenex.flippygun.data.AbTestConfig;
import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;
import com.belmenex.flippygun.statistic.schedule.AlarmScheduler;
import com.cs.bd.luckydog.core.LuckyDog;
import com.cs.bd.luckydog.core.LuckyDogConfig;

/**
 * Sets the static context before anything reads it (receivers can start the process), then starts
 * the statistic alarm, the A/B fetch, the server-time request and the LuckyDog client.
 */
public class GameApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AlarmScheduler.getInstance(this).start();
        AbTestConfig.getInstance().fetchAbTestConfig();
        AppUtils.requestServerTime(this);

        // The config is set on the client before reload, because reload puts it into the command
        // sent to the service.
        LuckyDogConfig config = new LuckyDogConfig();
        config.mHelpInit = true;
        // The string resource must hold a plain integer; anything else throws
        // NumberFormatException and ends onCreate.
        config.mStatisticId = Integer.parseInt(getString(R.string.fungameplay_103function_id));
        LuckyDog luckyDog = LuckyDog.getInstance(this);
        luckyDog.config = config;
        luckyDog.reload();
    }

    /**
     * The version code is written once the UI is left, after every first-launch and upgrade check
     * of this launch has read the old value.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN and every higher level pass, e.g. 20 or 80, while the running
        // levels below it, such as 15, do not; the value is written again each time the UI is
        // hidden.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            PrefsManager.getInstance().setInt("key_version_code", AppUtils.getVersionCode(this));
        }
    }
}
