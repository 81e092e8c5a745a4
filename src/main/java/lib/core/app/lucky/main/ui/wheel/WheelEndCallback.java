/*
 * Holds the rotate result pair and, when called at the end, passes its sector index to the view
 * model.
 */
package lib.core.app.lucky.main.ui.wheel;

import androidx.core.util.Pair;

import com.cs.bd.luckydog.core.outui.luckywheel.LuckyFragmentWheelBridge;

/**
 * Tells the wheel's view model that the wheel stopped on the drawn sector.
 */
public class WheelEndCallback {
    private final LuckyFragmentWheelBridge bridge;
    private final Pair result;

    public WheelEndCallback(LuckyFragmentWheelBridge bridge, Pair result) {
        this.bridge = bridge;
        this.result = result;
    }

    public void onEnd() {
        // second is the sector index; -1 makes onRotateEnd return without effect.
        bridge.viewModel.onRotateEnd((Integer) result.second);
    }
}
