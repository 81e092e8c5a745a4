/*
 * Passes a finished wheel task's result to the view model's apply; TaskRunner calls it on the main
 * thread.
 */
package lib.core.app.lucky.main.ui.wheel.model;

/**
 * Hands the loaded wheel data to the view model.
 */
public class ResultCallback {
    private final WheelViewModel viewModel;

    public ResultCallback(WheelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onResult(WheelTask.Result result) {
        viewModel.apply(result);
    }
}
