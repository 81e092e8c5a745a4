/*
 * Tests the LuckyDog stack end to end: the flippygun UnityEventHandler answering Unity commands,
 * the ILuckyDogService binder, LuckyDogSdk's slot availability rules, and CustomEventHelper's
 * event claims. Replies reach Unity as numbered messages, with 104 carrying credits, 105 lottery
 * results and 106 the currency rate, and last() picks the newest one with a given code. Credits
 * build up through lotteries and settled events, and redeems, consumes and exchanges then spend
 * them, so the order of calls inside each test matters. Clearing LuckyDogSdk.config puts the SDK
 * back into its not-set-up state.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belmenex.flippygun.unityevent.UnityEventHandler;
import com.cs.bd.luckydog.core.LuckyDog;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.activity.cashout.CashOutPage;
import com.cs.bd.luckydog.core.activity.detail.DetailPage;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardPage;
import com.cs.bd.luckydog.core.activity.slot.SlotLauncher;
import com.cs.bd.luckydog.core.helper.event.CustomEventHelper;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.net.bean.EventData;
import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class LuckyDogTest {
    /**
     * Taken once per test instance from the singleton, so it is the same handler the harness
     * commands reach.
     */
    private final UnityEventHandler handler = UnityEventHandler.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Scans from newest to oldest and returns the text after the first matching prefix, for
     * example "{...}" from "105:{...}", or null when no reply carries that code.
     */
    private static String last(String prefix) {
        List<String> all = new ArrayList<>(UnityPlayer.messages);
        for (int i = all.size() - 1; i >= 0; i--) {
            String m = all.get(i).replace("PlatformToUnity.Response ", "");
            if (m.startsWith(prefix)) return m.substring(prefix.length());
        }
        return null;
    }

    /**
     * getDeclaredMethod with setAccessible reaches requireService whatever its access, handing the
     * test the same binder the SDK uses internally.
     */
    private static ILuckyDogService binder(AppHarness h) throws Exception {
        Method require = LuckyDog.class.getDeclaredMethod("requireService");
        require.setAccessible(true);
        return (ILuckyDogService) require.invoke(LuckyDog.getInstance(h.app));
    }

    @Test
    public void notReadyToastsAndReloadsThenReadyAndSlotsFollowTheirStrategy() throws Exception {
        // The harness is not booted yet, so the credits request answers an empty list.
        AppHarness h = new AppHarness();
        h.exec("GetCredits");
        assertEquals("[]", last("104:"));
        // Unity calls from its own thread, which has no message loop.
        final boolean[] ready = {true};
        Thread unity = new Thread(() -> ready[0] = handler.LuckyDogIsReady());
        unity.start();
        unity.join();
        assertFalse(ready[0]);
        // The busy toast only shows once the queued main-thread work has been run.
        h.pump();
        assertEquals("Server is busy", ShadowToast.getTextOfLatestToast());
        h.boot();
        assertTrue(handler.LuckyDogIsReady());
        // Scene 1 needs no ad, scene 2 is ready because an ad is cached, and id 9 has no A/B
        // strategy at all.
        assertTrue("free scene", handler.SlotIsReady(1));
        assertTrue("ad scene with the holder's cached ad", handler.SlotIsReady(2));
        assertFalse("no A/B strategy", handler.SlotIsReady(9));
    }

    @Test
    public void creditsCurrencyAndLotteriesAnswerUnity() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.exec("GetCredits");
        assertEquals(0, new JSONObject(last("104:")).getInt("point"));
        h.exec("GetCurrency");
        assertEquals("10000.0", last("106:"));
        // Lottery 2 pays 1000 the first time and only once a day, so the repeat answers "[]", as
        // does the unknown id 77.
        h.exec("StartLottery 2");
        JSONObject info = new JSONObject(last("105:"));
        assertEquals(1000, info.getInt("reward"));
        h.exec("StartLottery 2");
        assertEquals("once a day", "[]", last("105:"));
        h.exec("StartLottery 1");
        int reward = new JSONObject(last("105:")).getInt("reward");
        h.exec("StartLottery 77");
        assertEquals("[]", last("105:"));
        h.exec("GetCredits");
        JSONObject credits = new JSONObject(last("104:"));
        // Points add up across lotteries: 1000 from lottery 2 plus whatever lottery 1 paid.
        assertEquals(1000 + reward, credits.getInt("point"));
        assertTrue(credits.getBoolean("ignoreLocalSettlement"));
    }

    @Test
    public void openersReachTheirPagesThroughServiceCommands() throws Exception {
        AppHarness h = new AppHarness().boot();
        Object[][] openers = {{"OpenLuckyDog", DetailPage.class}, {"OpenCashOut", CashOutPage.class},
                {"OpenGiftCard", GiftCardPage.class}, {"OpenSlotScene 1", SlotLauncher.class}};
        // Each opener is routed through a service command; back() restores the previous top so the
        // next class check is not confused.
        for (Object[] o : openers) {
            h.exec((String) o[0]);
            assertEquals(o[1], h.top().getClass());
            h.back();
        }
    }

    @Test
    public void binderCallsReachTheServerAndAnswerNullBeforeSetup() throws Exception {
        AppHarness h = new AppHarness().boot();
        ILuckyDogService s = binder(h);
        assertNotNull(s.getDid());
        assertTrue(s.getEventsSync2().contains("\"sequence\":2"));
        assertTrue(s.queryEventSync(1).contains("Claim successfully"));
        assertTrue(s.queryEventSync(99).contains("does not exist"));
        assertTrue(s.getGoodsSync2(1).contains("gift_5"));
        // Redeeming cash_1 needs credits that do not exist yet, so the binder answers null instead
        // of throwing.
        assertNull("beyond the credits", s.onRedeemSync2("{\"goodsId\":\"cash_1\",\"amount\":1,\"account\":\"a\"}"));
        // Settling event 2 pays exactly the cost of cash_1, which is why the redeem that follows
        // leaves 0 points.
        s.settleEventSync(2);
        JSONObject redeem = new JSONObject(s.onRedeemSync2("{\"goodsId\":\"cash_1\",\"amount\":1,\"account\":\"a\"}"));
        assertEquals(0, redeem.getInt("point"));
        assertTrue(s.getRedeemRecordSync().contains(redeem.getString("order_id")));
        assertEquals("[]", new JSONObject(s.getGoodsRecoverySync2()).getJSONArray("goods").toString());
        assertNull("no credits left", s.consumeSync2("{\"mOrderId\":\"o\",\"mPrice\":\"1\"}"));
        // Drawing lottery 501 without settling it returns parameters that exchangeSync then
        // settles; starting from 0 credits, the new point total equals the reward.
        ExchangeParams draw = ExchangeParams.fromJson(s.exchangeByIdsSync(false, "501"));
        JSONObject settled = new JSONObject(s.exchangeSync(draw.toString()));
        assertEquals(settled.getInt("reward"), settled.getInt("point"));
        // The same draw settled again is refused with null.
        assertNull("a draw is settled once", s.exchangeSync(draw.toString()));
        JSONObject consumed = new JSONObject(s.consumeSync2("{\"mOrderId\":\"o\",\"mPrice\":\"50\"}"));
        // Repeating a consume with the same order id and price returns the identical JSON.
        assertEquals(consumed.toString(), s.consumeSync2("{\"mOrderId\":\"o\",\"mPrice\":\"50\"}"));

        // With the config cleared, each sync call answers null or a "has not been setup" message,
        // and isSdkReady turns false.
        LuckyDogSdk.getInstance().config = null;
        assertNull(s.getCreditsSync2());
        assertNull(s.getCurrencySync2());
        assertNull(s.getGoodsSync2(1));
        assertNull(s.exchangeByIdsSync(true, "501"));
        assertTrue(s.launchEventSync(new int[]{1}).contains("has not been setup"));
        assertFalse(s.isSdkReady());
    }

    @Test
    public void commandsFiveAndSixSetTheInfoFlowFlagAndTrack() throws Exception {
        AppHarness h = new AppHarness().boot();
        // Command 5 copies isFromInfoFlow into the SDK, and a later command 5 built without the
        // flag resets it to false.
        LuckyDogService.Builder b = new LuckyDogService.Builder(h.app, 5);
        b.isFromInfoFlow = true;
        LuckyDog.getInstance(h.app).start(b.build());
        h.idle(100);
        assertTrue(LuckyDogSdk.getInstance().isFromInfoFlow);
        LuckyDog.getInstance(h.app).start(new LuckyDogService.Builder(h.app, 5).build());
        h.idle(100);
        assertFalse(LuckyDogSdk.getInstance().isFromInfoFlow);
        // Command 6 tracks its TrackingParams, so the option code shows up in statistics.log after
        // a short wait.
        b = new LuckyDogService.Builder(h.app, 6);
        b.trackingParams = new com.cs.bd.luckydog.core.TrackingHelper.TrackingParams();
        b.trackingParams.mOptionCode = "slot_show";
        b.trackingParams.mFunId = 1153;
        LuckyDog.getInstance(h.app).start(b.build());
        h.idle(300);
        java.io.File log = new java.io.File(h.app.getFilesDir(), "statistics.log");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("slot_show"));
    }

    @Test
    public void slotRuleKeepsTheDailyLimitAndADisabledSceneOff() throws Exception {
        AppHarness h = new AppHarness().boot();
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();
        assertTrue(sdk.getSlotPossibility(1).isAvailable());
        // With loads failing, showing the cached ad consumes it and the reload fails, so scene 2
        // loses its ad until load() succeeds below.
        standin.AdNetworks.failLoads = true;
        assertTrue(com.cs.bd.luckydog.core.applovin.RewardAdHolder.getInstance().show(UnityPlayerActivity.instance));
        h.idle(500);
        assertEquals("Slot style require ad but there is no one cached", sdk.getSlotPossibility(2).reason);
        standin.AdNetworks.failLoads = false;
        com.cs.bd.luckydog.core.applovin.RewardAdHolder.getInstance().load();
        h.idle(500);
        assertEquals("This entrance is good to go", sdk.getSlotPossibility(2).reason);
        ExchangeParams drawn = sdk.getSlotPossibility(1).mBean;
        // The daily count is stored under "slot_<dateId>_<lottery_id>"; setting it to
        // countLimitation, say 3 of 3, makes scene 1 report its limit.
        h.app.getSharedPreferences("lucky_dog_sdk", Context.MODE_PRIVATE).edit()
                .putInt("slot_" + drawn.getDateId() + "_" + drawn.getRaffle().lottery_id,
                        drawn.getEventItem().countLimitation).commit();
        assertEquals("Reached the limitation of slot today", sdk.getSlotPossibility(1).reason);
        assertEquals("Ab not received or has forbidden this entrance", sdk.getSlotPossibility(9).reason);
        // A missing config outranks every other reason.
        sdk.config = null;
        assertEquals("LuckyDogSdk has not been setup", sdk.getSlotPossibility(1).reason);
    }

    @Test
    public void staleEventListIsDroppedOnError10001AndAMissingSequenceSendsNothing() throws Exception {
        AppHarness h = new AppHarness().boot();
        CustomEventHelper events = CustomEventHelper.getInstance(h.app);
        // A hand-built list holding only event 999 at sequence 5 is injected in place of loaded
        // data.
        EventData stale = new EventData();
        EventItem gone = new EventItem();
        gone.id = 999;
        gone.sequence = 5;
        gone.countLimitation = 1;
        stale.events.add(gone);
        events.loader.data.set(stale);
        // Sequence 1 is not in the list, so the whole launch fails before anything is sent and the
        // cached list survives.
        assertEquals("Event for specified sequence does not exist", events.launch(new int[]{1, 5}).msg);
        assertNotNull("nothing sent, nothing dropped", events.loader.getData());
        // Event 999 does reach the server, whose error 10001 makes the helper drop its cached
        // list.
        CustomEventResult result = events.launchSingle(5);
        assertFalse(result.isClaimSuccessful());
        assertTrue(result.toString().contains("\"errorCode\":10001"));
        assertNull(events.loader.getData());
        // With the stale list gone, sequence 1 claims successfully.
        assertTrue(events.launchSingle(1).isClaimSuccessful());
    }
}
