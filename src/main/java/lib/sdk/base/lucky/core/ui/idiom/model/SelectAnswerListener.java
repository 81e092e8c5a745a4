/*
 * Ad show callback that remembers which question was answered and advances the game only on the
 * reward.
 */
package lib.sdk.base.lucky.core.ui.idiom.model;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * The video after a right answer: once it was watched, the game goes on to the next question.
 */
public class SelectAnswerListener implements RewardAdLoader.ShowCallback {
    private final IdiomViewModel viewModel;
    private final int answerIndex;

    public SelectAnswerListener(IdiomViewModel viewModel, int answerIndex) {
        this.viewModel = viewModel;
        this.answerIndex = answerIndex;
    }

    @Override
    public void onRewarded() {
        // Advances only while that same question is on screen, so a late reward for question 2
        // does not skip question 3.
        if (viewModel.getIdiomIndex() == answerIndex) viewModel.close();
    }

    @Override
    public void onClosed() {
    }
}
