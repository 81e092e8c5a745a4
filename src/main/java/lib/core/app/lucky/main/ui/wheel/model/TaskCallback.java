/*
 * Toggles the view model's loading flag around a task run; LiveData setValue needs the main
 * thread.
 */
package lib.core.app.lucky.main.ui.wheel.model;

/**
 * Shows the view model as loading while the wheel task runs.
 */
public class TaskCallback {
    private final WheelViewModel viewModel;

    public TaskCallback(WheelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onStart() {
        viewModel.loading.setValue(true);
    }

    public void onFinish() {
        // Runs after success and failure alike.
        viewModel.loading.setValue(false);
    }
}
