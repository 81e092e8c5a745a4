/*
 * Show callback for a reward video requested by the wheel; the raw pair's first element names
 * which reward was watched.
 */
package lib.core.app.lucky.main.ui.wheel;

import androidx.core.util.Pair;

import com.cs.bd.luckydog.core.outui.luckywheel.LuckyFragmentWheelBridge;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;

/**
 * A reward video the wheel asked for: its reward goes to the view model under the pair's name.
 */
public class RewardAdCallback implements RewardAdLoader.ShowCallback {
    private final LuckyFragmentWheelBridge bridge;
    private final Pair pair;

    public RewardAdCallback(LuckyFragmentWheelBridge bridge, Pair pair) {
        this.bridge = bridge;
        this.pair = pair;
    }

    @Override
    public void onRewarded() {
        // first is cast to String. onRewardAd treats "red_packet" as the packet and any other name
        // as the extra reward.
        bridge.viewModel.onRewardAd((String) pair.first);
    }

    @Override
    public void onClosed() {
    }
}
