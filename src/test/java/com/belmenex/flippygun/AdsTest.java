/*
 * Exercises the app's ad paths under Robolectric. Each test boots the app through AppHarness and
 * then drives the Java Unity bridge, SceneAdManager or an SDK controller directly. It then checks
 * the answers posted to UnityPlayer.messages, the manager's public timing fields, or which window
 * is on top. Load failures are forced per network through the standin.ads.fail system property or
 * AdNetworks.failLoads, and both are global to the JVM. The server is started once for the class,
 * and every test shares the handler instance the app itself calls.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beldafen.advertisingsdk.SceneAdConfig;
import com.beldafen.advertisingsdk.commonscenead.CommonSceneAdController;
import com.beldafen.advertisingsdk.commonscenead.CommonSceneAdDialog;
import com.beldafen.advertisingsdk.rewardedad.RewardedAdController;
import com.belmenex.flippygun.ad.SceneAdManager;
import com.belmenex.flippygun.unityevent.UnityEventHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdNetworks;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class AdsTest {
    /**
     * Obtained through getInstance, so bridge queries here see the state the booted app built
     * rather than a fresh handler.
     */
    private final UnityEventHandler handler = UnityEventHandler.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so every boot finds the server already
        // answering.
        StandInServer.ensureStarted();
    }

    /**
     * Counts exact matches of the full Unity response line. Copying into an ArrayList makes the
     * count run over a snapshot rather than the live list. Counts are cumulative within a test
     * because the messages are never cleared here.
     */
    private static int count(String message) {
        return Collections.frequency(new ArrayList<>(UnityPlayer.messages), "PlatformToUnity.Response " + message);
    }

    @Test
    public void loadedVideoShowsAndItsRewardAnswersOne103PerShow() throws Exception {
        AppHarness h = new AppHarness().boot();
        assertTrue(handler.IsVideoHasLoadBridge());
        h.exec("WatchVideoBridge");
        // A loaded video answers 103:1 within exec, because exec's reflective call idles 300 ms
        // after invoking the bridge.
        assertEquals(1, count("103:1"));
        assertEquals(0, count("103:0"));
        // Half a second lets the ad close and the next load finish. The second show then raises
        // the cumulative 103:1 count to 2, not 1.
        h.idle(500);
        assertTrue("reloaded after the close", handler.IsVideoHasLoadBridge());
        h.exec("WatchVideoBridge");
        assertEquals(2, count("103:1"));
        assertEquals(0, count("103:0"));
    }

    @Test
    public void loadingDialogAnswersZeroOnTimeoutAndBackAndShowsTheAdThatArrives() throws Exception {
        AppHarness h = new AppHarness().boot();
        // With max failing, the reload after the next show fails, so the request after it finds
        // nothing loaded and opens the loading dialog.
        System.setProperty("standin.ads.fail", "max");
        h.exec("WatchVideoBridge");
        assertFalse(handler.IsVideoHasLoadBridge());
        h.exec("WatchVideoBridge");
        assertTrue(h.top() instanceof Dialog);
        // The dialog's timeout falls between 9 and 10.5 s: there is no zero answer after 9000 ms,
        // one after 1500 ms more, and by then the dialog is gone.
        h.idle(9000);
        assertEquals(0, count("103:0"));
        h.idle(1500);
        assertEquals(1, count("103:0"));
        assertFalse(h.top() instanceof Dialog);
        // Back on a waiting dialog answers 103:0 as well, bringing the count to 2.
        h.exec("WatchVideoBridge");
        h.back();
        assertEquals(2, count("103:0"));
        h.exec("WatchVideoBridge");
        System.clearProperty("standin.ads.fail");
        // Clearing the failure while the dialog waits lets the load succeed. The dialog shows the
        // arriving ad, which is the second 103:1, and closes.
        h.idle(600);
        assertEquals(2, count("103:1"));
        assertFalse(h.top() instanceof Dialog);
        // The game goes to the background, its state saved, while the dialog waits: the timeout
        // still answers and closes it.
        System.setProperty("standin.ads.fail", "max");
        // As before, the first request shows whatever ad is loaded, and the second opens the
        // dialog because the reload fails.
        h.exec("WatchVideoBridge");
        h.exec("WatchVideoBridge");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
                .callActivityOnSaveInstanceState(UnityPlayerActivity.instance, new android.os.Bundle());
        // 10.5 s spans the same 9 to 10.5 s timeout window measured above, so the third zero
        // answer must have arrived.
        h.idle(10500);
        assertEquals(3, count("103:0"));
        assertFalse(h.top() instanceof Dialog);
        System.clearProperty("standin.ads.fail");
    }

    @Test
    public void sceneAdShowsOnlyPastItsLevelItsIntervalAndWhenNotRemoved() throws Exception {
        AppHarness h = new AppHarness().boot();
        SceneAdManager ads = SceneAdManager.getInstance();
        // Boot has already loaded the scene ad, so the flag holds before any level is played.
        assertTrue(ads.sceneAdShowing);
        // Level 2 is counted into complete_total_level but shows nothing, so lastAdTime stays 0.
        // Level 3 is the first that stamps it.
        h.exec("PlayAdsBridge 2");
        assertEquals(0L, ads.lastAdTime);
        assertEquals(2, ads.prefs.getInt("complete_total_level"));
        h.exec("PlayAdsBridge 3");
        long shownAt = ads.lastAdTime;
        assertTrue(shownAt > 0);
        assertTrue("reloaded after the close", ads.sceneAdShowing);
        // Level 4 comes within sceneInterval of the show at level 3, so the stamp does not move.
        h.exec("PlayAdsBridge 4");
        assertEquals(shownAt, ads.lastAdTime);
        // Moving the stamp 5000 ms back takes the interval out of play. An unchanged stamp at
        // level 5 therefore comes from the remove_ad flag, while the level still counts up to 5.
        ads.lastAdTime -= 5000;
        ads.prefs.setFlag("remove_ad");
        h.exec("PlayAdsBridge 5");
        assertEquals(shownAt - 5000, ads.lastAdTime);
        assertEquals(5, ads.prefs.getInt("complete_total_level"));
    }

    @Test
    public void enterSceneAdShowsOnResumePastItsLevelButNotWhenBackFromAnAd() throws Exception {
        AppHarness h = new AppHarness().boot();
        SceneAdManager ads = SceneAdManager.getInstance();
        // enterAdShowing is set during boot. Below 5 completed levels, onResume stamps nothing.
        assertTrue(ads.enterAdShowing);
        ads.onResume();
        assertEquals("below the enter open time (5)", 0L, ads.lastEnterTime);
        ads.prefs.setInt("complete_total_level", 5);
        // sceneAdDone marks a return from an ad, so onResume skips the enter ad. A delayed task
        // clears the flag about a second later, after which the next resume shows it.
        ads.sceneAdDone = true;
        ads.onResume();
        assertEquals("back from an ad is no entry", 0L, ads.lastEnterTime);
        h.idle(1100);
        assertFalse("cleared a moment later", ads.sceneAdDone);
        ads.onResume();
        assertTrue(ads.lastEnterTime > 0);
    }

    @Test
    public void failedSceneLoadsStopAfterNineRetries() throws Exception {
        AppHarness h = new AppHarness().boot();
        SceneAdManager ads = SceneAdManager.getInstance();
        // Every network load now fails. The 8 s idle gives the retry chain time to run to its end.
        AdNetworks.failLoads = true;
        assertTrue(ads.sceneAd.tryShowAd());
        h.idle(8000);
        Field retries = SceneAdManager.class.getDeclaredField("sceneRetryCount");
        retries.setAccessible(true);
        // sceneRetryCount is private, hence the reflection. It ends at 10, and no scene ad is held
        // afterwards.
        assertEquals(10, retries.getInt(ads));
        assertFalse(ads.sceneAdShowing);
    }

    @Test
    public void sceneAdShowsThroughMaxInTheDialogOrDirectly() throws Exception {
        AppHarness h = new AppHarness().boot();
        SceneAdManager ads = SceneAdManager.getInstance();
        // With both max and facebook_interstitial failing, the first show still completes, and a
        // scene ad is loaded again after it.
        System.setProperty("standin.ads.fail", "max,facebook_interstitial");
        assertTrue(ads.sceneAd.tryShowAd());
        h.idle(1000);
        assertTrue(ads.sceneAdDone);
        assertTrue(ads.sceneAdShowing);
        assertTrue(ads.sceneAd.tryShowAd());
        // The next show goes through a CommonSceneAdDialog. While it is up, a further tryShowAd is
        // refused.
        assertTrue(h.top() instanceof CommonSceneAdDialog);
        assertFalse("one dialog ad at a time", ads.sceneAd.tryShowAd());
        System.setProperty("standin.ads.fail", "max");
        // Clicking the dialog's headline closes it. With facebook_interstitial no longer failing,
        // the next show goes direct, with no dialog.
        h.exec("click adsdk_ad_headline");
        assertFalse(h.top() instanceof Dialog);
        h.idle(1000);
        assertTrue(ads.sceneAd.tryShowAd());
        assertFalse(h.top() instanceof Dialog);
        h.idle(1000);
        assertTrue(ads.sceneAdShowing);
    }

    @Test
    public void adConfigRowIsDispatchedAndABadRowSwitchesTheSceneOff() throws Exception {
        new AppHarness().boot();
        final List<SceneAdConfig> got = new ArrayList<>();
        // Built by hand rather than taken from the manager, so loadConfig reads the row for the
        // scene id chosen here.
        CommonSceneAdController scene = new CommonSceneAdController();
        scene.context = UnityPlayerActivity.instance;
        scene.sdkEnabled = true;
        scene.sceneId = 1;
        scene.loadConfig();
        // setSceneListener hands the listener the loaded row at once. Scene 1 carries adSplit 60
        // and finishShow 5.
        scene.setSceneListener(got::add);
        assertEquals(60, got.get(0).adSplit);
        assertEquals(5, got.get(0).finishShow);
        // Scene 7's row is bad: nothing is dispatched and the scene is switched off, so the list
        // keeps its single entry.
        scene.sceneId = 7;
        scene.loadConfig();
        scene.setSceneListener(got::add);
        assertEquals(1, got.size());
        scene.show(new com.beldafen.advertisingsdk.SceneAdCallback() {
            public void onAdLoaded() { got.add(null); }
            public void onAdFailed() { got.add(null); }
            public void onAdClosed() { got.add(null); }
        }, UnityPlayerActivity.instance);
        assertEquals("a switched-off scene neither loads nor calls back", 1, got.size());
    }

    @Test
    public void rewardedControllerRelaysEachNetworksEventsInOrder() throws Exception {
        new AppHarness().boot();
        // Shares the application the first harness booted and is used here only for idle.
        AppHarness h = new AppHarness();
        for (String network : new String[]{"max", "max_inter", "mopub", "facebook", "vungle"}) {
            final List<String> events = new ArrayList<>();
            RewardedAdController c = new RewardedAdController(UnityPlayerActivity.instance, network, "unit_" + network);
            c.setListener(recorder(events));
            // Before any load, show returns false and fires no callback, so the event list starts
            // empty.
            assertFalse(c.show());
            c.load();
            h.idle(500);
            assertTrue(network, c.isLoaded());
            assertTrue(c.show());
            assertFalse(c.isLoaded());
            // One load and show yields exactly these four events in this order for every network,
            // and a shown ad no longer counts as loaded.
            assertEquals(network, java.util.Arrays.asList("loaded", "shown", "rewarded", "closed"), events);
            events.clear();
            // Both max variants are failed through the one max key. A failed load then reports
            // load failed and nothing else.
            System.setProperty("standin.ads.fail", network.startsWith("max") ? "max" : network);
            c.load();
            h.idle(500);
            assertEquals(network, Collections.singletonList("load failed"), events);
            System.clearProperty("standin.ads.fail");
        }
    }

    /**
     * Records each callback by name so a test can compare whole sequences. show failed is
     * recorded, but no test here expects it.
     */
    private static RewardedAdController.Listener recorder(final List<String> events) {
        return new RewardedAdController.Listener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadFailed() { events.add("load failed"); }
            public void onAdShown() { events.add("shown"); }
            public void onRewarded() { events.add("rewarded"); }
            public void onAdClosed() { events.add("closed"); }
            public void onShowFailed() { events.add("show failed"); }
        };
    }
}
