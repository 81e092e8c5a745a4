/*
 * Robolectric tests for the lucky wheel: each boots the game, hosts LuckyWheelFragment through
 * AppHarness and reads its views and its WheelViewModel. open() must run first in every test,
 * since it fills h and host, on which model(), text() and the asserts depend. Spins are driven by
 * clicking views and advancing the harness clock four seconds per spin; after that the stop angle,
 * the remaining plays, the award dialog and the bottom ad are checked. The last test checks that
 * the auto-rotate switch and its LiveData do not echo each other and that the wheel rejects an
 * award list whose size is not eight.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.luckywheel.LuckyWheelFragment;
import com.cs.bd.luckydog.core.outui.luckywheel.view.LuckyWheel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.core.app.lucky.main.ui.wheel.model.WheelViewModel;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class WheelTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /**
     * Set by open(); null until it runs.
     */
    private AppHarness h;
    private FragmentActivity host;

    private void open() throws Exception {
        h = new AppHarness().boot();
        h.exec("fragment " + LuckyWheelFragment.class.getName());
        host = (FragmentActivity) h.top();
    }

    /**
     * ViewModelProvider.get returns the WheelViewModel already kept in the first fragment's
     * ViewModelStore if there is one, so when the fragment took its model with itself as owner the
     * test reads the same LiveData the screen observes; otherwise the factory makes a separate
     * instance.
     */
    private WheelViewModel model() {
        return new androidx.lifecycle.ViewModelProvider(host.getSupportFragmentManager().getFragments().get(0),
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(host.getApplication()))
                .get(WheelViewModel.class);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static String dialogText(AppHarness h, int id) {
        // Reads from the dialog on top; a ClassCastException here means no dialog was showing.
        return ((TextView) ((Dialog) h.top()).findViewById(id)).getText().toString();
    }

    @Test
    public void wheelShowsEightAwardsTimesCoinsAndTheBottomAd() throws Exception {
        open();
        assertEquals(8, model().awards.getValue().size());
        assertNotNull(((LuckyWheel) host.findViewById(R.id.lucky_wheel_wheel)).wheelDrawable);
        assertEquals("剩余次数: 5", text(R.id.lucky_wheel_remain_times));
        // A balance of 0 coins shows as 0 ≈ $0.00.
        assertEquals("0 ≈ $0.00", text(R.id.lucky_wheel_coin_count));
        assertEquals(View.VISIBLE, host.findViewById(R.id.ad_area).getVisibility());
        // The title has the form TTAdNative's feed ads carry, "Sponsored " plus the code id, so
        // the bottom ad was loaded for code id bottom_banner.
        assertEquals("Sponsored bottom_banner", text(R.id.ad_title));
    }

    @Test
    public void spinStopsOnTheDrawnSectorAndTheAwardDialogOffersItsVideo() throws Exception {
        open();
        h.exec("click lucky_wheel_lottery");
        // Four seconds on the harness clock let the spin animation finish.
        h.idle(4000);
        LuckyWheel wheel = host.findViewById(R.id.lucky_wheel_wheel);
        WheelViewModel model = model();
        Pair<Boolean, Integer> stop = model.rotateResult.getValue();
        // Eight sectors over 360 degrees give 45 degrees each, so the wheel must rest at index ×
        // 45; a drawn index 3 gives 135 degrees, within 0.01.
        assertEquals(stop.second * 45F, wheel.controller.angle, 0.01F);
        // Compares references: after stopping, the controller's current state is the very object
        // it started from.
        assertTrue(wheel.controller.current == wheel.controller.initial);
        assertEquals("剩余次数: 4", text(R.id.lucky_wheel_remain_times));
        String title = model.awards.getValue().get(stop.second).second;
        // Thanks pays nothing; any other title starts with the amount, so "50 coins" gives 50.
        int reward = title.equals("Thanks") ? 0 : Integer.parseInt(title.split(" ")[0]);
        assertEquals("恭喜获得" + reward + "金币", dialogText(h, R.id.award_coins));
        if (reward > 0) {
            assertEquals("额外奖励", dialogText(h, R.id.award_main_button));
            h.exec("click 额外奖励");
            // The extra reward adds 100 coins: an award of 50 shows 150 as the first word of the
            // balance.
            assertEquals(String.valueOf(reward + 100), text(R.id.lucky_wheel_coin_count).split(" ")[0]);
        } else {
            assertEquals("继续游戏", dialogText(h, R.id.award_main_button));
        }
        h.idle(500);
        assertEquals("the bottom ad reloads after the dialog", View.VISIBLE, host.findViewById(R.id.ad_area).getVisibility());
    }

    @Test
    public void autoRotateSpinsOnUntilNoPlaysAreLeftThenTheSpinOnlyToasts() throws Exception {
        open();
        // Turns auto-rotate on before the first spin.
        h.exec("click lucky_wheel_auto_rotate");
        assertTrue(model().autoRotate.getValue());
        assertTrue(((Switch) host.findViewById(R.id.lucky_wheel_auto_rotate)).isChecked());
        h.exec("click lucky_wheel_lottery");
        // The click above starts spin one; each round waits for a spin to end and closes its
        // dialog with 继续游戏, after which auto-rotate starts the next, so four rounds finish spins
        // one to four and leave the fifth running.
        for (int i = 0; i < 4; i++) {
            h.idle(4000);
            h.exec("click 继续游戏");
        }
        // The fifth spin uses up the last of the five plays; its dialog stays up until it is
        // dismissed by hand.
        h.idle(4000);
        assertEquals("剩余次数: 0", text(R.id.lucky_wheel_remain_times));
        assertTrue(h.top() instanceof Dialog);
        ((Dialog) h.top()).dismiss();
        h.idle(300);
        h.exec("click lucky_wheel_lottery");
        // With no plays left, a spin only shows this toast.
        assertEquals("今日次数已经用完.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoRotateSwitchAndValueDoNotDriveEachOtherAndAwardsMustBeEight() throws Exception {
        open();
        final WheelViewModel model = model();
        final List<Boolean> seen = new ArrayList<>();
        // Observing with the host as owner delivers the current value at once if the host is
        // started; clear() drops it so that only later changes are recorded.
        model.autoRotate.observe(host, seen::add);
        seen.clear();
        ((Switch) host.findViewById(R.id.lucky_wheel_auto_rotate)).setChecked(true);
        // Setting false from the model unchecks the switch; a list of exactly true then false
        // shows that neither change was echoed back by the other side.
        model.autoRotate.setValue(false);
        h.idle(100);
        assertEquals(java.util.Arrays.asList(true, false), seen);
        assertFalse(((Switch) host.findViewById(R.id.lucky_wheel_auto_rotate)).isChecked());
        try {
            // LiveData.setValue notifies active observers within the same call, so the size check
            // fires inside it; one award is seven short of the eight required.
            model.awards.setValue(Collections.singletonList(Pair.create(R.drawable.luckydog_wheel_coin, "1 coins")));
            throw new AssertionError("seven awards short was drawn");
        } catch (IllegalArgumentException expected) {
            assertEquals("Awards size must is 8", expected.getMessage());
        }
    }
}
