/*
 * Routes a rewarded video either to the video task or to the sign-in double, chosen by the flag
 * given at construction. Closing the video does nothing here.
 */
package app.sdk.base.reward.core.ui.task;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * A video of the task center: for the video task it makes the task's reward ready, else it doubles
 * the day's sign-in.
 */
public class SignAdCallback implements RewardAdLoader.ShowCallback {
    private final AdTaskItem item;
    private final boolean forTask;

    public SignAdCallback(AdTaskItem item, boolean forTask) {
        this.item = item;
        this.forTask = forTask;
    }

    @Override
    public void onRewarded() {
        if (forTask) {
            item.onAdWatched();
        } else {
            item.signController.onDoubleRewarded();
        }
    }

    @Override
    public void onClosed() {
    }
}
