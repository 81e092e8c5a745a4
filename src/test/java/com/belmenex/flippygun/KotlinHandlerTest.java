/*
 * Calls the singleton UnityEventHandler from the coinpusher package both directly and through "kt"
 * harness commands. The tests check what it hands to a registered BridgeObserver, what it answers
 * to Unity through UnityPlayer.messages, what it writes to statistics.log, and which pages it
 * opens. Replies arrive as "PlatformToUnity.Response <code>:<payload>", and last() reduces the
 * newest one to "<code>:<payload>". Each test boots its own harness, but the handler is one shared
 * instance.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmenex.flippygun.data.PrefsManager;
import com.cs.bd.luckydog.core.activity.cashout.CashOutPage;
import com.cs.bd.luckydog.core.activity.detail.DetailPage;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardPage;
import com.free.lucky.coinpusher.unityevent.UnityEventHandler;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lib.game.framework.core.bridge.BridgeObserver;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class KotlinHandlerTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Copies the messages first so the size check and the read use one snapshot; returns "" when
     * nothing was sent.
     */
    private static String last() {
        List<String> all = new ArrayList<>(UnityPlayer.messages);
        return all.isEmpty() ? "" : all.get(all.size() - 1).replace("PlatformToUnity.Response ", "");
    }

    @Test
    public void bridgesFanOutToTheRegisteredObserver() throws Exception {
        AppHarness h = new AppHarness().boot();
        final List<String> heard = new ArrayList<>();
        UnityEventHandler kt = UnityEventHandler.getInstance();
        BridgeObserver observer = new BridgeObserver() {
            public void SetBannerActiveBridge(boolean active) { heard.add("banner " + active); }
            public void EnterGameBridge() { heard.add("enter"); }
            public void QuitGameBridge() { heard.add("quit"); }
            public void WatchVideoBridge() { heard.add("video"); }
            public void PlayAdsBridge(int wallsetID, String entrance) { heard.add("ads " + wallsetID + " " + entrance); }
        };
        // Registering under the key "game" lets each kt command below reach the matching observer
        // method with its parsed arguments, for example "PlayAdsBridge 3 home" arriving as 3 and
        // "home".
        kt.registerObserver("game", observer);
        for (String call : new String[]{"SetBannerActiveBridge true", "EnterGameBridge", "QuitGameBridge",
                "WatchVideoBridge", "PlayAdsBridge 3 home"}) {
            h.exec("kt " + call);
        }
        assertEquals(java.util.Arrays.asList("banner true", "enter", "quit", "video", "ads 3 home"), heard);
        // After the key is removed, a further bridge call reaches nobody, so the heard list stays
        // at five entries.
        assertTrue(kt.unRegisterObserver("game"));
        h.exec("kt EnterGameBridge");
        assertEquals(5, heard.size());
    }

    @Test
    public void abRowsComeFromTheStoreElseEachDefault() throws Exception {
        new AppHarness().boot();
        UnityEventHandler kt = UnityEventHandler.getInstance();
        // These four ids answer a non-empty default JSON array even though nothing has been
        // stored; an id without a default, such as 5, answers "".
        for (int id : new int[]{728, 917, 918, 919}) {
            assertTrue(new JSONArray(kt.GetABDataByIdBridge(id)).length() > 0);
        }
        assertEquals("", kt.GetABDataByIdBridge(5));
        // A value stored under key_event_data918 takes precedence over the default and is returned
        // unchanged.
        PrefsManager.getInstance().prefs.edit().putString("key_event_data918", "[{\"cfg_id\":1}]").commit();
        assertEquals("[{\"cfg_id\":1}]", kt.GetABDataByIdBridge(918));
    }

    @Test
    public void upload103UploadsAndANullValueIsSkipped() throws Exception {
        AppHarness h = new AppHarness().boot();
        UnityEventHandler kt = UnityEventHandler.getInstance();
        kt.Upload103Bridge("spin", "2", "home", "tab", "note");
        // A null second argument makes the handler drop the whole upload, so its "skipped" note
        // never reaches the log.
        kt.Upload103Bridge("spin", null, "home", "tab", "skipped");
        // Uploads are written asynchronously, so the test waits before reading statistics.log from
        // the files directory.
        h.idle(300);
        String log = new String(Files.readAllBytes(new File(h.app.getFilesDir(), "statistics.log").toPath()));
        assertTrue(log.contains("||spin||1||home||tab||||||||note||"));
        assertFalse(log.contains("skipped"));
    }

    @Test
    public void launchEventsAnswerUnityAndOnlyTheFirstFormAsksForABaseDataUpdate() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.exec("kt LaunchEvent2 2");
        // substring(4) strips the "105:" code and colon from the reply, leaving the event JSON.
        assertEquals(1000, new JSONObject(last().substring(4)).getInt("reward"));
        h.exec("kt LaunchEvent 1");
        // This notice is sent without the Response prefix and ends in a space, which is why the
        // raw message is compared.
        assertEquals("PlatformToUnity.NotifyBaseDataUpdate ", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        h.exec("kt LaunchEvent 2");
        // Event 2 was already claimed by LaunchEvent2 above, so the second claim on the same day
        // answers an empty list.
        assertEquals("once a day", "105:[]", last());
    }

    @Test
    public void pagesOpenOnceTheServerTimeIsKnownElseTheUserIsTold() throws Exception {
        AppHarness h = new AppHarness().boot();
        // Each command is paired with the page class it must open; back() returns to the game
        // before the next opener runs.
        Object[][] openers = {{"OpenCheckView", CashOutPage.class}, {"OpenDetail", DetailPage.class},
                {"OpenPointView", GiftCardPage.class}};
        for (Object[] o : openers) {
            h.exec("kt " + o[0]);
            assertEquals(o[1], h.top().getClass());
            h.back();
        }
        // With the stored server time zeroed, openers refuse with a toast, and GetUserInfo answers
        // an empty "104:[]".
        PrefsManager.getInstance().setLong("key_time_for_server", 0);
        h.exec("kt OpenDetail");
        assertEquals("Server is busy", ShadowToast.getTextOfLatestToast());
        assertFalse(h.top() instanceof DetailPage);
        h.exec("kt GetUserInfo");
        assertEquals("104:[]", last());
    }

    @Test
    public void deviceVersionMidValueAndUserInfoAnswer() throws Exception {
        AppHarness h = new AppHarness().boot();
        UnityEventHandler kt = UnityEventHandler.getInstance();
        JSONObject info = new JSONObject(kt.GetDevicesInfoBridge());
        assertEquals(12, info.getInt("app_version_number"));
        assertEquals(1, info.getInt("user_type"));
        // The device info object must carry exactly nine keys, including a version number of 12
        // and a user_type of 1.
        assertEquals(9, info.length());
        assertEquals(12, kt.GetVersionCodeBridge());
        h.exec("kt GetMidValue");
        assertEquals("106:10000.0", last());
        // Lottery 2 pays 1000, which GetUserInfo then reports as the user's points.
        h.exec("StartLottery 2");
        h.exec("kt GetUserInfo");
        assertEquals(1000, new JSONObject(last().substring(4)).getInt("point"));
    }
}
