/*
 * Robolectric tests that boot the game through AppHarness, open TaskCenterActivity by a text
 * command and check its seven-day sign strip, its task rows, its error state and the sign dialog
 * that appears only on the first open of a day. Each test builds its own harness, while
 * StandInServer is started once for the class and answers the loads. day() and row() read labels
 * and task rows off whatever activity is on top. State shared beyond one harness lives in the sign
 * data behind SignManager and in the JVM-wide system property standin.server.down, which the error
 * test sets and must clear.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.taskcenter.TaskCenterActivity;
import com.cs.bd.luckydog.core.outui.taskcenter.TaskCenterFragment;
import com.cs.bd.luckydog.core.outui.taskcenter.view.DailyTaskItemView;
import com.cs.bd.luckydog.core.outui.taskcenter.view.SignStateView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sdk.base.reward.core.data.sign.SignData;
import app.sdk.base.reward.core.data.sign.SignManager;
import standin.server.StandInServer;

/**
 * Every test gets a new TestGameApplication, whose onCreate clears the static instances an earlier
 * test left behind before the game starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class TaskCenterTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the first test of this class; WheelTest calls the same method in its
        // own @BeforeClass.
        StandInServer.ensureStarted();
    }

    /**
     * h.exec takes text commands; this one names the activity by its full class name.
     */
    private static final String ACTIVITY = "open " + TaskCenterActivity.class.getName();

    private static String day(Activity a, int index) {
        // Each child of the SignStateView is one day's column, index 0 being the first day shown,
        // so index 6 is the seventh; the column's second child is the TextView whose text is
        // compared, such as 第7天 未到, and a changed layout shows up here as a ClassCastException.
        ViewGroup column = (ViewGroup) ((SignStateView) a.findViewById(R.id.task_center_sign)).getChildAt(index);
        return ((TextView) column.getChildAt(1)).getText().toString();
    }

    private static DailyTaskItemView row(Activity a, int id) {
        // The generic findViewById takes DailyTaskItemView from the return type; an id not in the
        // layout gives null.
        return a.findViewById(id);
    }

    @Test
    public void opensWithItsItemsFromTheServerShowsTheSignDialogOnceADayAndBackCloses() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.exec(ACTIVITY);
        // On the first open of the day the sign dialog sits on top of the activity.
        assertTrue("the sign dialog", h.top() instanceof Dialog);
        // Going back dismisses only the dialog, leaving the activity on top for the checks below.
        h.back();
        Activity a = (Activity) h.top();
        assertEquals("第1天 签到", day(a, 0));
        assertEquals("第7天 未到", day(a, 6));
        ViewGroup strip = a.findViewById(R.id.task_center_sign);
        // A zero width would mean the seventh column was pushed out of the strip; the next line
        // requires it to be as wide as the first column.
        assertTrue("the seventh day is laid out whole", strip.getChildAt(6).getWidth() > 0);
        assertEquals(strip.getChildAt(0).getWidth(), strip.getChildAt(6).getWidth());
        assertEquals("+20 coins", row(a, R.id.task_center_login).subtitleView.getText().toString());
        assertEquals(1, row(a, R.id.task_center_login).getBtnState());
        assertEquals(0, row(a, R.id.task_center_ad).getBtnState());
        // Clicks the activity's own back button, found by its id name, which finishes the
        // activity.
        h.exec("click activity_btn_back");
        h.exec(ACTIVITY);
        // A second open on the same day goes straight to the activity, and the fragment's
        // shouldShowSignDialog agrees that no dialog is due.
        assertTrue("no second dialog today", h.top() instanceof TaskCenterActivity);
        assertFalse(TaskCenterFragment.shouldShowSignDialog((TaskCenterFragment)
                ((FragmentActivity) h.top()).getSupportFragmentManager().findFragmentById(R.id.task_center_fragment)));
        h.exec("click activity_btn_back");
        assertFalse(h.top() instanceof TaskCenterActivity);
    }

    @Test
    public void signingMarksTodayOnceAndItsDoubleIsPaidByAVideo() throws Exception {
        AppHarness h = new AppHarness().boot();
        h.exec(ACTIVITY);
        h.back();
        Activity a = (Activity) h.top();
        // Clicks by label text; signing turns the first column into 第1天 翻倍, the offer to double
        // today's reward.
        h.exec("click 第1天 签到");
        SignData sign = SignManager.getInstance(a).getSignData();
        assertTrue(sign.isSignedToday());
        // Right after the first sign, isSignedToday is true while getSignedDays still reads 0.
        assertEquals(0, sign.getSignedDays());
        assertEquals("第1天 翻倍", day(a, 0));
        // A second sign() on the same day returns false.
        assertFalse("today cannot be signed twice", sign.sign());
        h.exec("click 第1天 翻倍");
        // 600 ms on the harness clock lets the double be paid, after which the label reads 已签.
        h.idle(600);
        assertEquals("第1天 已签", day(a, 0));
        // After GetCredits, the newest entry in UnityPlayer.messages must carry a point value of
        // 100.
        h.exec("GetCredits");
        assertTrue(com.unity3d.player.UnityPlayer.messages.get(com.unity3d.player.UnityPlayer.messages.size() - 1)
                .contains("\"point\":100"));
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryReloads() throws Exception {
        AppHarness h = new AppHarness().boot();
        // The property is JVM-wide, so it is set before the open to make the first load fail and
        // cleared in finally whatever happens, or later tests would also meet a failing server.
        System.setProperty("standin.server.down", "true");
        try {
            h.exec(ACTIVITY);
            Activity a = (Activity) h.top();
            ViewGroup states = a.findViewById(R.id.task_center_state_layout);
            // In this layout, child 1 is the view shown after the failed load.
            assertEquals(android.view.View.VISIBLE, states.getChildAt(1).getVisibility());
            System.setProperty("standin.server.down", "false");
            // Retry can only succeed because the property was switched back just before.
            h.exec("click error_retry");
            h.idle(300);
            // After the reload, child 0 is visible and child 1 is hidden again.
            assertEquals(android.view.View.VISIBLE, states.getChildAt(0).getVisibility());
            assertEquals(android.view.View.GONE, states.getChildAt(1).getVisibility());
            // Once the fragment's view is made again, a state reaches the new view only.
            h.exec("fragment " + TaskCenterFragment.class.getName());
            androidx.fragment.app.FragmentManager fm = ((FragmentActivity) h.activities.peek()).getSupportFragmentManager();
            TaskCenterFragment fragment = (TaskCenterFragment) fm.getFragments().get(0);
            // Keeps the view from before the detach, to compare with the one built after it.
            ViewGroup old = fragment.getView().findViewById(R.id.task_center_state_layout);
            // commitNow runs each transaction at once; detach destroys the fragment's view but
            // keeps the fragment and its viewModel field, and attach builds a new view, which
            // getView() returns from then on.
            fm.beginTransaction().detach(fragment).commitNow();
            fm.beginTransaction().attach(fragment).commitNow();
            // setValue delivers on the calling thread at once; value 1 shows child 1, the same
            // child the failed load showed above.
            fragment.viewModel.viewState.setValue(1);
            assertEquals(android.view.View.GONE, old.getChildAt(1).getVisibility());
            ViewGroup remade = fragment.getView().findViewById(R.id.task_center_state_layout);
            assertEquals(android.view.View.VISIBLE, remade.getChildAt(1).getVisibility());
        } finally {
            System.clearProperty("standin.server.down");
        }
    }

    @Test
    public void signStatesFollowTheWeekOfSignedDays() throws Exception {
        AppHarness h = new AppHarness().boot();
        SignData sign = SignManager.getInstance(h.app).getSignData();
        // Six days signed and a last sign on the epoch day (formatted in the default time zone, so
        // long past either way) leave day 7 as today's unsigned column.
        sign.prefs.putInt("signed_total", 6);
        sign.prefs.putString("last_sign", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(0)));
        h.exec(ACTIVITY);
        h.back();
        Activity a = (Activity) h.top();
        assertEquals("第6天 已签", day(a, 5));
        assertEquals("the current column is day 7", "第7天 签到", day(a, 6));
        h.exec("click 第7天 签到");
        assertEquals("第7天 翻倍", day(a, 6));
        sign.prefs.putInt("sign_double", -1);
        sign.prefs.putString("last_sign", "");
        ((SignStateView) a.findViewById(R.id.task_center_sign)).computeStates();
        // Once day 7 is signed the first week is full, so the strip starts over: day 8 in column
        // 0, ready to sign, and day 9 in column 1, not yet due.
        assertEquals("a new week", "第8天 签到", day(a, 0));
        assertEquals("第9天 未到", day(a, 1));
    }
}
