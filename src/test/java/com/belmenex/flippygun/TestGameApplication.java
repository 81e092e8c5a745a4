/*
 * Before the game application starts, onCreate sets a fixed list of static instance fields to null
 * by reflection, resets UnityPlayerActivity.instance and UnityPlayer.messages, and turns off the
 * ad-failure switches, then hands over to GameApplication.onCreate. The order matters: clearing
 * first lets the application's own startup build new objects rather than reuse those an earlier
 * test left in static fields of the same JVM. Any class or field in the list that cannot be found
 * or set stops the run with an IllegalStateException.
 */
package com.belmenex.flippygun;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

/**
 * GameApplication with the process singletons of the last test cleared first, as a new process
 * would have them.
 */
public class TestGameApplication extends GameApplication {
    /**
     * Each row pairs a class name with one of its static fields, and names must match exactly: the
     * two UnityEventHandler classes in different packages use sInstance and instance respectively.
     */
    private static final String[][] SINGLETONS = {
            {"com.belmenex.flippygun.data.PrefsManager", "instance"},
            {"com.belmenex.flippygun.data.AbTestConfig", "instance"},
            {"com.belmenex.flippygun.data.UserSession", "instance"},
            {"com.belmenex.flippygun.ad.SceneAdManager", "instance"},
            {"com.belmenex.flippygun.statistic.schedule.AlarmScheduler", "instance"},
            {"com.belmenex.flippygun.unityevent.UnityEventHandler", "sInstance"},
            {"com.beldafen.advertisingsdk.video.RewardVideoAd", "instance"},
            {"com.beldafen.advertisingsdk.config.ConfigManager", "instance"},
            {"com.beldafen.advertisingsdk.adsdk.AdManager", "instance"},
            {"com.cs.bd.luckydog.core.LuckyDog", "instance"},
            {"com.cs.bd.luckydog.core.applovin.RewardAdHolder", "instance"},
            {"ads.common.core.sdk.base.ui.ad.AdLoadManager", "instance"},
            {"app.lib.core.game.main.page.common.loader.AdLoaderManager", "loader"},
            {"lib.app.core.main.ui.idiom.ad.AdManagerProvider", "loader"},
            {"app.sdk.base.reward.core.data.sign.SignManager", "instance"},
            {"com.free.lucky.coinpusher.unityevent.UnityEventHandler", "instance"},
            {"lib.luckydog.core.sdk.api.TimeSync", "instance"},
            {"common.engine.sdk.game.wheel.presentation.luckywheel.dialog.AdDisplayManager", "instance"},
            {"com.cs.bd.luckydog.core.LuckyDogSdk", "sInstance"},
            {"com.cs.bd.luckydog.core.helper.device.DeviceHelper", "instance"},
            {"com.cs.bd.luckydog.core.helper.CoreHelper", "instance"},
            {"com.cs.bd.luckydog.core.helper.event.CustomEventHelper", "instance"},
            {"com.cs.statistic.StatisticsManager", "instance"},
            {"flow.frame.sdk.SdkContext", "instance"},
    };

    @Override
    public void onCreate() {
        try {
            for (String[] s : SINGLETONS) {
                // Class.forName also initialises the class, so a class this test has not touched
                // yet is loaded here; getDeclaredField finds only fields declared on that class
                // itself, not inherited ones.
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                // The null target works only because the field is static; a final or primitive
                // field would make set throw.
                f.set(null, null);
            }
        } catch (Exception e) {
            // A missing class or field fails the test run at once rather than letting it go on
            // with a stale instance.
            throw new IllegalStateException(e);
        }
        UnityPlayerActivity.instance = null;
        // Tests read the newest message in this list, so it must hold only this test's messages.
        UnityPlayer.messages.clear();
        // The property standin.ads.fail and AdNetworks.failLoads outlive a single test, so a test
        // that forced ad failures would otherwise leave them on for the next one.
        System.clearProperty("standin.ads.fail");
        standin.AdNetworks.failLoads = false;
        // Runs last, after every reset above.
        super.onCreate();
    }
}
