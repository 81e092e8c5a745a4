/*
 * Links the video's two events to the dialog's view model: the reward claims the extra event, and
 * the close may start the next spin.
 */
package common.engine.sdk.game.wheel.presentation.luckywheel.dialog;

import com.cs.bd.luckydog.core.outui.luckywheel.dialog.AdDialogFragment;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * The extra-reward video of the award dialog: its reward is claimed, and its close hands back to
 * the wheel.
 */
public class RewardAdShowCallback implements RewardAdLoader.ShowCallback {
    private final AdDialogFragment fragment;

    public RewardAdShowCallback(AdDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRewarded() {
        // The "extra" tag makes onRewardAd claim the extra event rather than the red packet's.
        fragment.viewModel.onRewardAd("extra");
    }

    @Override
    public void onClosed() {
        // Runs on every close, whether or not the reward was earned.
        new ContinueGameTask(fragment).run(null);
    }
}
