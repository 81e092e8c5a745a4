/*
 * Error callback of the wheel task. Any failure shows the same fixed toast on the application
 * context, and the error itself is not shown.
 */
package lib.core.app.lucky.main.ui.wheel.model;

import lib.misc.platform.view.common.toast.ToastUtils;

/**
 * Tells the user when the wheel's data could not be loaded.
 */
public class WheelTaskCallback {
    private final WheelViewModel viewModel;

    public WheelTaskCallback(WheelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onError(Throwable error) {
        ToastUtils.show(viewModel.getApplication(), "加载失败，请稍后重试");
    }
}
