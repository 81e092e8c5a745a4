/*
 * Robolectric tests of reward and interstitial ad loading against StandInServer, with the app
 * started through AppHarness. Each ad request gets a callback that records its events as strings.
 * The tests compare those lists exactly, so both order and count matter. The standin.ads.fail
 * system property is set per case, and each value leads to a different loaded ad class.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cs.bd.luckydog.core.applovin.RewardAdHolder;
import com.cs.bd.luckydog.core.applovin.init.AdInitializer;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.out.OutAd;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class AdOptsTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Each callback appends one string; loaded also records the ad's simple class name, so a test
     * can tell which ad type answered.
     */
    private static OutAd.Callback recorder(final List<String> events) {
        return new OutAd.Callback() {
            public void onLoaded(Object ad) { events.add("loaded " + ad.getClass().getSimpleName()); }
            public void onFailed(int code) { events.add("failed"); }
            public void onShown(Object ad) { events.add("shown"); }
            public void onClicked(Object ad) { events.add("clicked"); }
            public void onClosed(Object ad) { events.add("closed"); }
            public void onCompleted(Object ad) { events.add("completed"); }
        };
    }

    @Test
    public void holderPreloadsAtSetupAndEachOptLoadsAndShowsThroughItsLinker() throws Exception {
        AppHarness h = new AppHarness().boot();
        // The holder already has a video right after boot, before any load call here.
        assertTrue(RewardAdHolder.getInstance().hasCachedAd());
        assertTrue(RewardAdHolder.getInstance().show(UnityPlayerActivity.instance));
        // Showing uses up the cached video; after 500 ms idle the holder has loaded another.
        assertFalse(RewardAdHolder.getInstance().hasCachedAd());
        h.idle(500);
        assertTrue("loaded again after the close", RewardAdHolder.getInstance().hasCachedAd());

        // Each case: the fail property, whether to use a reward requester, the expected loaded
        // class, and the extra event expected before closed, null for interstitials.
        Object[][] cases = {
                {"", true, "MaxRewardedAd", "completed"},
                {"max", true, "AdInfo", "completed"},
                {"", false, "MaxInterstitialAd", null},
                {"max", false, "MoPubInterstitial", null}};
        for (Object[] c : cases) {
            System.setProperty("standin.ads.fail", (String) c[0]);
            List<String> events = new ArrayList<>();
            // The unit name differs per case, e.g. "opt_maxtrue", so no case reuses an earlier
            // load.
            String unit = "opt_" + c[0] + c[1];
            AdRequester r = (Boolean) c[1]
                    ? new RewardAdRequester("test", UnityPlayerActivity.instance, unit, recorder(events))
                    : new AdRequester("test", UnityPlayerActivity.instance, unit, recorder(events));
            r.load();
            h.idle(500);
            assertTrue(r.show(UnityPlayerActivity.instance));
            List<String> expected = new ArrayList<>(Arrays.asList("loaded " + c[2], "shown", "closed"));
            // Index 2 puts completed between shown and closed, giving loaded, shown, completed,
            // closed.
            if (c[3] != null) expected.add(2, (String) c[3]);
            assertEquals(Arrays.toString(c), expected, events);
        }
    }

    @Test
    public void aCachedVideoIsReportedLoadedOnce() throws Exception {
        AppHarness h = new AppHarness().boot();
        // The unit is first loaded directly through MoPubRewardedVideos, so the requester finds a
        // video already cached.
        System.setProperty("standin.ads.fail", "max");
        MoPubRewardedVideos.loadRewardedVideo("cached_unit");
        h.idle(300);
        List<String> events = new ArrayList<>();
        new RewardAdRequester("test", UnityPlayerActivity.instance, "cached_unit", recorder(events)).load();
        h.idle(500);
        // Exactly one loaded event: the cached video is not reported twice.
        assertEquals(Arrays.asList("loaded AdInfo"), events);
        System.clearProperty("standin.ads.fail");
        RewardAdRequester max = new RewardAdRequester("test", UnityPlayerActivity.instance, "cached_max", recorder(events));
        max.load();
        h.idle(300);
        // The first requester's events are dropped so only the second one's are counted.
        events.clear();
        new RewardAdRequester("test", UnityPlayerActivity.instance, "cached_max", recorder(events)).load();
        h.idle(500);
        assertEquals(Arrays.asList("loaded MaxRewardedAd"), events);
    }

    @Test
    public void holderWaitsForAnActivityBeforeItLoads() throws Exception {
        // Without boot no activity exists yet, so the holder's load yields no video.
        AppHarness h = new AppHarness();
        h.pump();
        AdInitializer.getInstance();
        RewardAdHolder holder = RewardAdHolder.getInstance();
        holder.load();
        h.idle(500);
        assertFalse(holder.hasCachedAd());
        // Creating any activity is enough for the holder to finish loading within 500 ms.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        h.idle(500);
        assertTrue(holder.hasCachedAd());
        assertTrue(holder.show(activity));
    }
}
