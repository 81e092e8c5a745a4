/*
 * Checks the app shell around the game under Robolectric: startup wiring, the Java bridge's
 * version, device and treasure answers, and observer fan-out. It also covers statistics uploads
 * driven by AlarmManager, the daemon components, and the server-time and first-start bookkeeping
 * in PrefsManager. Most tests boot through AppHarness, then read state back from singletons,
 * preferences, or the statistics.log file in the app's files directory. The last two tests only
 * construct a harness, so no activity exists while they run.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;

import com.belmenex.flippygun.ad.SceneAdManager;
import com.belmenex.flippygun.daemon.DaemonService;
import com.belmenex.flippygun.daemon.MainReceiver;
import com.belmenex.flippygun.daemon.MainService;
import com.belmenex.flippygun.data.AbTestConfig;
import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;
import com.belmenex.flippygun.statistic.schedule.AlarmScheduler;
import com.belmenex.flippygun.statistic.schedule.AlarmStatisticReceiver;
import com.belmenex.flippygun.unityevent.UnityBridgeObserver;
import com.belmenex.flippygun.unityevent.UnityEventHandler;
import com.cs.bd.daemon.DaemonManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class AppShellTest {
    private final UnityEventHandler handler = UnityEventHandler.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Returns every record written so far, or an empty list before the first write. Callers scan
     * it for the record type they want.
     */
    private static List<String> statistics(AppHarness h) throws Exception {
        File log = new File(h.app.getFilesDir(), "statistics.log");
        return log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>();
    }

    private static ShadowAlarmManager alarms(AppHarness h) {
        return shadowOf((AlarmManager) h.app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void appStartSetsUpUnityAdsAlarmAbConfigServerTimeAndGuest() throws Exception {
        AppHarness h = new AppHarness().boot();
        // The extra second gives startup requests time to answer before preferences are read.
        h.idle(1000);
        assertTrue(UnityPlayerActivity.instance.findViewById(android.R.id.content) != null);
        // Unity's player view must be the first child of the activity's content view.
        assertTrue(((android.view.ViewGroup) UnityPlayerActivity.instance.findViewById(android.R.id.content))
                .getChildAt(0) instanceof UnityPlayer);
        SceneAdManager ads = SceneAdManager.getInstance();
        assertNotNull(ads.sceneAd);
        assertNotNull(ads.enterSceneAd);
        assertTrue(ads.rewardVideoAd.isLoaded());
        assertEquals(5, ads.sceneInterval);
        assertEquals(5, ads.enterOpenTime);
        // Boot alone schedules the statistics alarm.
        assertNotNull(alarms(h).peekNextScheduledAlarm());
        assertTrue(PrefsManager.getInstance().getLong("key_time_for_server", 0) > 0);
        assertTrue(PrefsManager.getInstance().prefs.getString("key_treasure_ab", "").contains("16051"));
        // openId is private on UserSession, hence the reflection. A fresh start signs in with a
        // guest_ id.
        Field openId = Class.forName("com.belmenex.flippygun.data.UserSession").getDeclaredField("openId");
        openId.setAccessible(true);
        assertTrue(((String) openId.get(com.belmenex.flippygun.data.UserSession.getInstance())).startsWith("guest_"));
    }

    @Test
    public void versionAndDeviceBridgesAnswerAndFirstLaunchEndsWhenUiIsLeft() throws Exception {
        new AppHarness().boot();
        assertTrue(handler.IsFirstInstallBridge());
        assertEquals(12, handler.GetVersionCodeBridge());
        assertEquals("1.2.0", handler.GetVersionNameBridge());
        JSONObject info = new JSONObject(handler.GetDevicesInfoBridge());
        for (String key : new String[]{"app_version_number", "channel", "country", "did", "lang", "net_type",
                "phone_model", "system_version_name", "user_type"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals("200", info.getString("channel"));
        assertFalse(AppUtils.isVersionChanged(GameApplication.getContext()));
        ((GameApplication) GameApplication.getContext()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // TRIM_MEMORY_UI_HIDDEN, sent when the UI leaves view, ends the first-install state.
        assertFalse(handler.IsFirstInstallBridge());
        // A stored code of 11 against the running 12 counts as a version change.
        PrefsManager.getInstance().setInt("key_version_code", 11);
        assertTrue(AppUtils.isVersionChanged(GameApplication.getContext()));
    }

    @Test
    public void upload103PutsEachValueInItsSlot() throws Exception {
        AppHarness h = new AppHarness().boot();
        // The five values land in fixed slots of the 103 record: 2 at 15, level_end at 16, 7 at
        // 18, 300 at 19 and bonus at 23. Slot 14 holds 1153.
        handler.Upload103Bridge("level_end", "2", "7", "300", "bonus");
        h.idle(500);
        String record = null;
        // A later 103 line overwrites an earlier one, so the newest record is checked.
        for (String line : statistics(h)) if (line.startsWith("103||")) record = line;
        // The -1 limit keeps trailing empty fields, and the expected length of 25 depends on them.
        String[] f = record.split("\\|\\|", -1);
        assertEquals("1153", f[14]);
        assertEquals("2", f[15]);
        assertEquals("level_end", f[16]);
        assertEquals("7", f[18]);
        assertEquals("300", f[19]);
        assertEquals("bonus", f[23]);
        assertEquals(25, f.length);
    }

    @Test
    public void treasureDataIsTheStoredRowElseTheChannelDefault() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.idle(500);
        assertEquals(16051, new JSONObject(handler.GetTreasureDataBridge()).getInt("cfg_id"));
        // A first answer that is not JSON, or has no "datas" or no "cfgs", keeps the stored row.
        java.lang.reflect.Constructor<?> answer = Class.forName("com.belmenex.flippygun.data.AbTestConfig$1")
                .getDeclaredConstructors()[0];
        answer.setAccessible(true);
        for (String msg : new String[]{"busy", "{}", "{\"datas\":{\"infos\":{}}}"}) {
            ((com.cpcphone.abtestcenter.a_2.b_2) answer.newInstance(new AbTestConfig())).a(msg);
        }
        assertEquals(16051, new JSONObject(handler.GetTreasureDataBridge()).getInt("cfg_id"));
        // With no stored row, the answer falls back to the channel default: switch 1 with no
        // buychannel type and for apkbuy, 0 for fbbuy.
        PrefsManager.getInstance().prefs.edit().remove("key_treasure_ab").commit();
        assertEquals("1", new JSONObject(handler.GetTreasureDataBridge()).getString("switch"));
        h.app.getSharedPreferences("buychannel", Context.MODE_PRIVATE).edit().putString("channel_type", "apkbuy").commit();
        assertEquals("1", new JSONObject(handler.GetTreasureDataBridge()).getString("switch"));
        h.app.getSharedPreferences("buychannel", Context.MODE_PRIVATE).edit().putString("channel_type", "fbbuy").commit();
        assertEquals("0", new JSONObject(handler.GetTreasureDataBridge()).getString("switch"));
    }

    @Test
    public void bridgeCallsArePostedAndReachEveryObserver() throws Exception {
        AppHarness h = new AppHarness().boot();
        final List<String> heard = new ArrayList<>();
        handler.registerObserver("test", new UnityBridgeObserver() {
            public void EnterGameBridge() { heard.add("enter"); }
            public void PayBridge(String productID, String number) { heard.add("pay " + productID + " " + number); }
            public void WatchVideoBridge() { heard.add("video"); }
            public void PlayAdsBridge(int level) { heard.add("level " + level); }
            public void SetBannerActiveBridge(boolean show) { heard.add("banner " + show); }
            public void QuitGameBridge() { heard.add("quit"); }
        });
        handler.EnterGameBridge();
        handler.PayBridge("remove_ad", "1");
        handler.SetBannerActiveBridge(true);
        handler.QuitGameBridge();
        // Bridge calls only post their work, so nothing reaches observers until the main looper
        // runs.
        assertTrue(heard.isEmpty());
        h.pump();
        // Observers hear the calls in the order they were made.
        assertEquals("[enter, pay remove_ad 1, banner true, quit]", heard.toString());
        // Unregistering reports whether the key was present, so a second removal returns false.
        assertTrue(handler.unRegisterObserver("test"));
        assertFalse(handler.unRegisterObserver("test"));
    }

    @Test
    public void statisticAlarmUploads105AndSchedulesTheNextEightHoursLater() throws Exception {
        AppHarness h = new AppHarness().boot();
        ShadowAlarmManager.ScheduledAlarm first = alarms(h).peekNextScheduledAlarm();
        // The first alarm is already due after boot, so alarm() fires it at once.
        assertTrue(first.triggerAtTime <= System.currentTimeMillis());
        h.alarm();
        h.idle(500);
        boolean uploaded = false;
        // The upload shows as a 105 record carrying 1152 and channel 200.
        for (String line : statistics(h)) uploaded |= line.startsWith("105||") && line.contains("||1152||200||");
        assertTrue(uploaded);
        long last = PrefsManager.getInstance().getLastUploadTime();
        // The next alarm is exactly eight hours after the recorded upload time, not eight hours
        // after now.
        assertEquals(last + 8 * 3600 * 1000L, alarms(h).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void broadcastDuringAnUploadOrWithAnotherTypeIsDropped() throws Exception {
        AppHarness h = new AppHarness().boot();
        AlarmStatisticReceiver receiver = new AlarmStatisticReceiver();
        Field uploading = AlarmStatisticReceiver.class.getDeclaredField("uploading");
        uploading.setAccessible(true);
        // uploading is private, hence the reflection. While it is set, this broadcast is dropped.
        uploading.set(receiver, true);
        Intent intent = new Intent(AlarmScheduler.ACTION_STATISTIC).putExtra("key_statistic_type", 1152);
        receiver.onReceive(h.app, intent);
        uploading.set(receiver, false);
        receiver.onReceive(h.app, new Intent(AlarmScheduler.ACTION_STATISTIC).putExtra("key_statistic_type", 1153));
        // Type 1153 and a missing type are dropped too, so no upload time is ever recorded and -1
        // remains.
        receiver.onReceive(h.app, new Intent(AlarmScheduler.ACTION_STATISTIC));
        h.idle(500);
        assertEquals(-1, PrefsManager.getInstance().getLastUploadTime());
    }

    @Test
    public void daemonComponentsHandIntentsOnAndStaySticky() throws Exception {
        new AppHarness().boot();
        // The baseline is taken after boot, since startup may already have handed intents on.
        int before = DaemonManager.getInstance().handled.size();
        Intent intent = new Intent("daemon.keep");
        MainService main = Robolectric.buildService(MainService.class).create().get();
        assertEquals(Service.START_STICKY, main.onStartCommand(intent, 0, 1));
        // A null intent still returns sticky. The two start commands and the receiver below add
        // exactly three handled entries.
        assertEquals(Service.START_STICKY, main.onStartCommand(null, 0, 2));
        new MainReceiver().onReceive(GameApplication.getContext(), intent);
        assertEquals(before + 3, DaemonManager.getInstance().handled.size());
        assertEquals(Service.START_STICKY,
                Robolectric.buildService(DaemonService.class).create().get().onStartCommand(null, 0, 1));
    }

    @Test
    public void serverTimeIsKeptAndTheStartTimeOnlyOnceTheActivityExists() throws Exception {
        // Only builds the harness, so no activity has been launched.
        new AppHarness();
        PrefsManager prefs = PrefsManager.getInstance();
        new AppUtils.ServerTimeListener().onResponse(new JSONObject().put("currentTime", 1000L));
        assertEquals(1000L, prefs.getLong("key_time_for_server", 0));
        // Server time was stored, but without the activity the start time stays unset.
        assertEquals(0L, prefs.getLong("key_start_app_time", 0));
        // An error response leaves the last server time in place.
        new AppUtils.ServerTimeErrorListener().onErrorResponse(new com.android.volley.VolleyError("down"));
        assertEquals(1000L, prefs.getLong("key_time_for_server", 0));
    }

    @Test
    public void daysSinceFirstStartFallsBackOnceThenCountsCalendarDays() throws Exception {
        new AppHarness();
        Context context = GameApplication.getContext();
        // With no first-start time stored, the result is 1 and the current time is stored. Moving
        // it 3 days back then gives 4, which counts the start day.
        assertEquals(1, AppUtils.getDaysSinceFirstStart(context));
        assertTrue(PrefsManager.getInstance().getLong("KEY_FIRST_START_APP", 0) > 0);
        PrefsManager.getInstance().setLong("KEY_FIRST_START_APP", System.currentTimeMillis() - 3 * 86400000L);
        assertEquals(4, AppUtils.getDaysSinceFirstStart(context));
    }
}
