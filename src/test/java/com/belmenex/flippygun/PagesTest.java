/*
 * Drives the cash-out, gift card, detail and slot pages through the AppHarness, and exercises
 * SlotMachineViewV2 on its own inside a plain Activity. Page tests fund the user with lottery 2,
 * which pays 1000 credits, then read result and credit labels by resource name through text().
 * Slot tests compare the image in each reel's middle visible row against the hit images of the
 * spin's SlotResult. They also check that the view's state machine returns to one reused idle
 * state after every spin.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cs.bd.luckydog.core.activity.slot.SlotLauncher;
import com.cs.bd.luckydog.core.activity.slot.SlotMachineViewV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.lib.core.game.main.model.slot.SlotResult;
import app.lib.core.game.main.task.spin.SpinRecord;
import app.lib.core.game.main.task.spin.SpinRequest;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class PagesTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Resolves the id name at runtime in the top activity's package; the top must be an Activity
     * and the view a TextView.
     */
    private static String text(AppHarness h, String id) {
        Activity a = (Activity) h.top();
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    @Test
    public void cashOutRedeemsWithinTheCreditsAndSaysWhenTheServerRefuses() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.exec("StartLottery 2");
        h.exec("OpenCashOut");
        assertEquals("Credits: 1000", text(h, "page_credits"));
        assertEquals("1 dollar = 10000.0 coin", text(h, "page_currency"));
        // The first click has no account entered, so the page asks for one instead of redeeming.
        h.exec("click PayPal $1 - 1000");
        assertTrue(text(h, "page_result").startsWith("Enter your"));
        h.exec("type page_account me@example.org");
        h.exec("click PayPal $1 - 1000");
        assertTrue(text(h, "page_result").endsWith("pending, credits left 0"));
        assertEquals("Credits: 0", text(h, "page_credits"));
        // A second $1 redeem exceeds the 0 credits left, and the server's refusal is shown as
        // text.
        h.exec("click PayPal $1 - 1000");
        assertEquals("The server refused this redeem", text(h, "page_result"));
    }

    @Test
    public void giftCardPageListsOnlyGiftCardsAndDetailPageShowsCreditsAndRecords() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.exec("StartLottery 2");
        h.exec("OpenGiftCard");
        ViewGroup list = ((Activity) h.top()).findViewById(com.cs.bd.luckydog.core.R.id.page_list);
        // The goods list holds more than gift cards, but only one gift card row is shown.
        assertEquals(1, list.getChildCount());
        h.exec("type page_account me@example.org");
        h.exec("click Gift card $5 - 500");
        assertTrue(text(h, "page_result").contains("credits left 500"));
        h.back();
        h.exec("OpenLuckyDog");
        // The detail page sums history: 1000 earned from the lottery and 500 spent on the card.
        assertEquals("Credits: 500 (earned 1000, spent 500)", text(h, "page_credits"));
        list = ((Activity) h.top()).findViewById(com.cs.bd.luckydog.core.R.id.page_list);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("Gift card $5 - 500 - "));
    }

    @Test
    public void slotScreenSpinsToTheDrawnResultAndSettlesIt() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.exec("OpenSlotScene 1");
        SlotLauncher slot = (SlotLauncher) h.top();
        h.exec("click slot_spin");
        // 4000 ms lets the reels run and stop and the result be settled.
        h.idle(4000);
        String result = text(h, "slot_result");
        // The regex keeps only the number, turning "You won 300 coins. Credits: 300" into 300.
        int reward = Integer.parseInt(result.replaceAll("You won (\\d+) coins.*", "$1"));
        assertTrue(result, result.endsWith("Credits: " + reward));
        // Picking again from a record with the same reward must give the same hit image that all
        // three reels show.
        int expected = SlotResult.pick(new SpinRecord(reward)).getHitImgs()[0];
        SlotMachineViewV2 machine = slot.findViewById(com.cs.bd.luckydog.core.R.id.slot_machine);
        for (int i = 0; i < 3; i++) assertEquals(expected, middle(machine, i));
    }

    /**
     * Reads the row just below the first visible one; the modulo wraps adapter positions past the
     * list, so with 10 images position 42 maps to index 2.
     */
    private static int middle(SlotMachineViewV2 machine, int reel) {
        LinearLayoutManager lm = (LinearLayoutManager) machine.recyclerViews[reel].getLayoutManager();
        int position = lm.findFirstVisibleItemPosition() + 1;
        return machine.adapters[reel].images.get(position % machine.adapters[reel].images.size());
    }

    @Test
    public void reelsStopOnTheHitRowSpinAfterSpinAndKeepOneStatePerClass() throws Exception {
        AppHarness h = new AppHarness();
        // No boot is needed: the machine runs inside a bare Activity, and a short idle lets it lay
        // out before the idle state is captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SlotMachineViewV2 machine = new SlotMachineViewV2(host);
        host.setContentView(machine);
        h.idle(100);
        SlotMachineViewV2.BaseState idle = machine.stateMachine.current;
        int[] rewards = {300, 0, 10000};
        for (int reward : rewards) {
            SpinRecord record = new SpinRecord(reward);
            machine.startSpin(new SpinRequest(record));
            SlotMachineViewV2.BaseState running = machine.stateMachine.current;
            // A second spin while the first is running must leave the same running state object in
            // place.
            machine.startSpin(new SpinRequest(new SpinRecord(5)));
            assertSame("a spin while running is ignored", running, machine.stateMachine.current);
            h.idle(4000);
            // After every spin the machine returns to the very same idle object, so one state
            // instance per class is reused.
            assertSame(idle, machine.stateMachine.current);
            for (int i = 0; i < 3; i++) assertEquals(record.result.getHitImgs()[i], middle(machine, i));
        }
        assertNotNull(idle.owner);
        // A listener may start the next spin from onStop; that spin stops too.
        final List<Object> stops = new ArrayList<>();
        machine.setListener(new SlotMachineViewV2.SlotListener() {
            // Only the first stop starts another spin; the second stop just records itself, ending
            // the chain.
            public void onStop(Object data) { if (stops.add(data) && stops.size() == 1) machine.startSpin(new SpinRequest(new SpinRecord(300))); }
            public void onStart() { }
            public void onIdle() { }
        });
        machine.startSpin(new SpinRequest(new SpinRecord(0)));
        // 8000 ms covers both spins back to back, so two stops and a final idle are expected.
        h.idle(8000);
        assertEquals(2, stops.size());
        assertSame(idle, machine.stateMachine.current);
    }
}
