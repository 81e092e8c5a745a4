/*
 * Ad show callback whose reward calls onExtraReward, claiming the extra event as an extended
 * result; closing without the reward claims nothing.
 */
package lib.sdk.base.lucky.core.ui.idiom.model;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * The extra-reward video: once it was watched, the extra reward is claimed.
 */
public class SkipAdListener implements RewardAdLoader.ShowCallback {
    private final IdiomViewModel viewModel;

    public SkipAdListener(IdiomViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onRewarded() {
        viewModel.onExtraReward();
    }

    @Override
    public void onClosed() {
    }
}
