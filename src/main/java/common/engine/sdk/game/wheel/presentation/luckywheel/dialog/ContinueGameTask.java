/*
 * Wraps the view model's continue call so it can be run as a callback. The argument is ignored, so
 * null is fine.
 */
package common.engine.sdk.game.wheel.presentation.luckywheel.dialog;

import com.cs.bd.luckydog.core.outui.luckywheel.dialog.AdDialogFragment;

/**
 * Hands back to the wheel after the award dialog: with auto-rotate on and times left, it spins
 * again.
 */
public class ContinueGameTask {
    private final AdDialogFragment fragment;

    public ContinueGameTask(AdDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void run(Object ignored) {
        // Whether a new spin actually starts is decided by the view model, not here.
        fragment.viewModel.continueGame();
    }
}
