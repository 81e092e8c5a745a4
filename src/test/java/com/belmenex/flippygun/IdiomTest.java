/*
 * Robolectric tests that drive the idiom quiz screen through an AppHarness. Each test boots the
 * app, opens IdiomFragment by class name, then reads the IdiomView fields, the Dialog on top, or
 * the fragment's IdiomViewModel. Harness commands click views by their text or id, and idle
 * advances time so result dialogs and delayed updates exist before the assertions run. Every
 * helper depends on open() having run first in the same test.
 */
package com.belmenex.flippygun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.idiom.IdiomFragment;
import com.cs.bd.luckydog.core.outui.idiom.dialog.RewardDialog;
import com.cs.bd.luckydog.core.outui.idiom.widget.IdiomView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lib.sdk.base.lucky.core.ui.idiom.model.IdiomViewModel;
import lib.sdk.base.lucky.core.ui.idiom.model.RemainTextMapper;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class IdiomTest {
    /**
     * Runs once before any test in the class, so every app booted below can reach the
     * StandInServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    private AppHarness h;
    private FragmentActivity host;

    /**
     * host must be read after the fragment command, because the activity holding IdiomFragment
     * only becomes the top entry then.
     */
    private void open() throws Exception {
        h = new AppHarness().boot();
        h.exec("fragment " + IdiomFragment.class.getName());
        host = (FragmentActivity) h.top();
    }

    /**
     * Scoped to the first fragment of the host, so ViewModelProvider returns the IdiomViewModel
     * already stored for that fragment, if it has one, and the coin and count values are the
     * screen's own.
     */
    private IdiomViewModel model() {
        return new ViewModelProvider(host.getSupportFragmentManager().getFragments().get(0),
                ViewModelProvider.AndroidViewModelFactory.getInstance(host.getApplication())).get(IdiomViewModel.class);
    }

    /**
     * Fails with ClassCastException unless a Dialog is on top, so callers idle first to let the
     * result dialog open.
     */
    private String dialogText(int id) {
        return ((TextView) ((Dialog) h.top()).findViewById(id)).getText().toString();
    }

    @Test
    public void questionShowsItsCrossingIdiomsOptionsPlaysAndTheBottomAd() throws Exception {
        open();
        IdiomView view = host.findViewById(R.id.idiom_question);
        assertEquals(1, view.state);
        assertEquals("一心一意", view.idiom1);
        assertEquals('心', view.answer);
        // The index is row times four plus column, so 4 * 0 + 1 is row 0, column 1: the blank cell
        // of the first idiom, still empty before any pick.
        assertEquals("", ((TextView) view.gridLayout.getChildAt(4 * 0 + 1)).getText().toString());
        assertEquals("山", ((TextView) view.optionLayout.getChildAt(0)).getText().toString());
        assertEquals("今日剩余次数: 5", view.remainTextView.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ad_area).getVisibility());
    }

    @Test
    public void aRightPickWinsWithItsVideoButtonsAndTheExtraRewardIsPaidByAVideo() throws Exception {
        open();
        // Picks the answer character; the 1000 ms idle gives the result dialog time to appear.
        h.exec("click 心");
        h.idle(1000);
        assertEquals("继续答题", dialogText(R.id.award_main_button));
        assertEquals("额外奖励", dialogText(R.id.award_sub_button));
        int won = model().coins.getValue();
        assertTrue(won >= 20);
        // The extra reward adds exactly 50 to the coins read just before, and then hides its own
        // button so it cannot be paid twice.
        h.exec("click 额外奖励");
        h.idle(600);
        assertEquals(won + 50, (int) model().coins.getValue());
        assertEquals(View.GONE, ((Dialog) h.top()).findViewById(R.id.award_sub_button).getVisibility());
        h.exec("click 继续答题");
        h.idle(600);
        // Continuing loads the next question and uses one play, taking the remaining count from 5
        // to 4.
        assertEquals("马到成功", ((IdiomView) host.findViewById(R.id.idiom_question)).idiom1);
        assertEquals(4, (int) model().remainCount.getValue());
    }

    @Test
    public void aWrongPickLosesThenTheGiftAndTheRulesOpen() throws Exception {
        open();
        h.exec("click 山");
        h.idle(1000);
        assertEquals("继续答题", dialogText(R.id.award_main_button));
        assertEquals(0, (int) model().coins.getValue());
        h.exec("click 继续答题");
        // The gift is opened after the loss dialog closes; remainCount stays 5, so neither the
        // wrong pick nor the gift used a play.
        h.exec("click Open the gift");
        h.idle(600);
        assertTrue(model().coins.getValue() >= 50);
        assertEquals(5, (int) model().remainCount.getValue());
        h.exec("click idiom_btn_rules");
        assertTrue(h.top() instanceof Dialog);
    }

    @Test
    public void judgingRemainTextAndResultButtonsFollowTheirRules() throws Exception {
        open();
        IdiomView view = host.findViewById(R.id.idiom_question);
        // performClick bypasses the harness, so the fill happens synchronously and can be checked
        // at once.
        view.optionLayout.getChildAt(0).performClick();
        assertEquals("the pick fills the blank", "山", ((TextView) view.gridLayout.getChildAt(1)).getText().toString());
        view.optionLayout.getChildAt(1).performClick();
        assertEquals("one pick a question", "山", ((TextView) view.gridLayout.getChildAt(1)).getText().toString());
        // A null input is rendered as a remaining count of 0.
        assertEquals("今日剩余次数: 0", new RemainTextMapper(model()).apply(null));
        try {
            // The assertion message ties this rejection to the two-button limit; reaching the next
            // line fails the test.
            new RewardDialog.Param(true, 1, 1, 0, new int[]{1, 2, 3}, false);
            throw new AssertionError("a dialog has two buttons");
        } catch (IllegalStateException expected) {
        }
        // The pick made above still produces a result dialog once time advances.
        h.idle(1000);
        assertFalse(dialogText(R.id.award_main_button).isEmpty());
    }
}
