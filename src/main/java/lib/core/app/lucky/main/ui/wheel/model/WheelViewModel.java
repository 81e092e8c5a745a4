/*
 * A WheelTask result arrives through apply and fills the award, play and coin LiveData.
 * rotate(true) marks the wheel as spinning, claims the wheel event and posts the sector of the
 * reward it brought. The view then calls onRotateEnd, which spends a play, counts the day's use
 * and posts the award dialog's parameters. continueGame chains spins while auto-rotate is on, and
 * onRewardAd claims the red packet or extra event after a video. rotate and onRewardAd read data,
 * so apply must have run first.
 */
package lib.core.app.lucky.main.ui.wheel.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.device.DeviceHelper;
import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.request.ClaimRequest;
import com.cs.bd.luckydog.core.outui.luckywheel.dialog.AdDialogFragment;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;
import common.engine.sdk.game.wheel.presentation.luckywheel.AdManager;
import common.engine.sdk.game.wheel.presentation.luckywheel.dialog.RedPacketAdManager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The lucky wheel's state: its eight awards, the plays left today, the coins; a spin claims the
 * wheel's event on the server and stops on the sector of the reward it brought, then offers the
 * award dialog. The red packet and the extra reward are claimed the same way after their videos.
 */
public class WheelViewModel extends AndroidViewModel {
    /**
     * Positions in the event list that each feature claims: the wheel, the red packet and the
     * extra reward.
     */
    public static final int WHEEL_SEQUENCE = 3, RED_PACKET_SEQUENCE = 4, EXTRA_SEQUENCE = 5;

    public boolean initialized;
    public boolean available;
    public final MutableLiveData<Boolean> autoRotate = new MutableLiveData<>(false);
    /**
     * first is true while spinning. second is the sector index: null while spinning, and -1 when
     * no sector matches.
     */
    public final MutableLiveData<Pair<Boolean, Integer>> rotateResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> remainTimes = new MutableLiveData<>();
    public final MutableLiveData<Integer> coinCount = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<List<Pair<Integer, String>>> awards = new MutableLiveData<>();
    public final MutableLiveData<AdDialogFragment.Param> awardParam = new MutableLiveData<>();
    public final MutableLiveData<Boolean> redPacket = new MutableLiveData<>();
    public final MutableLiveData<Pair<String, RewardAdLoader>> rewardAd = new MutableLiveData<>();
    /**
     * Set true by any watched reward video and never reset in this class.
     */
    public final MutableLiveData<Boolean> rewardedFlag = new MutableLiveData<>(false);
    /** Today's key of the wheel's use count. */
    public final Supplier<String> useCounter = () -> "wheel_uses_" + LocalDate.now();
    public final Supplier<DeviceHelper.AbConfig> configRepository;
    /**
     * Coins per dollar from the last load; package-private so CoinCountMapper can read it.
     */
    double dollarRate;

    private final SharedPreferences prefs;
    private WheelTask.Result data;
    private int lastReward;

    public WheelViewModel(@NonNull final Application application) {
        super(application);
        // Daily use counts persist in this file across launches, one key per day.
        prefs = application.getSharedPreferences("lucky_wheel", Context.MODE_PRIVATE);
        // Looks up the A/B config on each get rather than caching it.
        configRepository = () -> DeviceHelper.getInstance(application).getAbHelper().getAbConfig();
    }

    /** Loads the reward video ahead of the award dialog. */
    public void prepare() {
        // Uses AdManager's single shared loader, so repeated calls act on the same loader.
        AdManager.get().getRewardAdLoader().prepare();
    }

    /**
     * Package-private; ResultCallback calls it with a result that WheelTask has already checked
     * for eight awards.
     */
    void apply(WheelTask.Result result) {
        data = result;
        dollarRate = result.dollarRate;
        List<Pair<Integer, String>> list = new ArrayList<>();
        // One pair per reward, in list order, so a pair's index is the sector index that rotate
        // later finds with indexOf. A positive reward shows the coin icon and "N coins"; zero or
        // less shows the empty icon and "Thanks".
        for (int reward : result.wheel.rewards) {
            list.add(Pair.create(reward > 0 ? R.drawable.luckydog_wheel_coin : R.drawable.luckydog_wheel_none,
                    reward > 0 ? reward + " coins" : "Thanks"));
        }
        available = true;
        initialized = true;
        awards.setValue(list);
        // Plays left are the limit minus the plays used, floored at 0, e.g. limit 10 and played 3
        // give 7.
        remainTimes.setValue(Math.max(0, result.wheel.countLimitation - result.wheel.played));
        coinCount.setValue(result.credits);
    }

    /** true spins: the wheel turns while the server draws. false stops the auto-rotation. */
    public void rotate(boolean start) {
        if (!start) {
            autoRotate.setValue(false);
            return;
        }
        // Posts the spinning state first, so the wheel can turn while the claim is pending.
        rotateResult.setValue(Pair.create(true, (Integer) null));
        ClaimRequest.claim(data.wheel.id, new ClaimRequest.Claimed() {
            @Override
            public void on(int reward, int credits) {
                // indexOf returns the first sector with that value, so equal awards land on the
                // lowest index. A value on no sector gives -1, the same as a negative reward.
                int index = reward < 0 ? -1 : data.wheel.rewards.indexOf(reward);
                lastReward = reward;
                // Credits are updated only when a sector is hit, so a miss keeps the old count.
                if (index >= 0) coinCount.setValue(credits);
                rotateResult.setValue(Pair.create(false, index));
            }
        });
    }

    /** The wheel stopped on the drawn sector: one play is used and the award dialog offered. */
    public void onRotateEnd(int index) {
        // -1 means no sector: no play is spent and no dialog is posted.
        if (index < 0) return;
        Integer left = remainTimes.getValue();
        // Treats an unset count as 0 and never goes below 0.
        remainTimes.setValue(left == null ? 0 : Math.max(0, left - 1));
        String key = useCounter.get();
        // Increments today's stored count. The key changes daily, so each day starts from 0.
        prefs.edit().putInt(key, countUse(key) + 1).apply();
        int coins = coinCount.getValue() == null ? 0 : coinCount.getValue();
        // Passes the reward, whether it is a win, the coins and their dollar worth. E.g. 300 coins
        // at rate 100 give 3.0, or 0 while no rate is known.
        awardParam.setValue(new AdDialogFragment.Param(lastReward, lastReward > 0, coins,
                dollarRate > 0 ? coins / dollarRate : 0));
    }

    /**
     * Also false while remainTimes is unset, before the first load.
     */
    public boolean canContinue() {
        Integer left = remainTimes.getValue();
        return left != null && left > 0;
    }

    public int countUse(String key) {
        return prefs.getInt(key, 0);
    }

    /** After the award dialog: with auto-rotate on and plays left, the wheel spins again. */
    public void continueGame() {
        // Both conditions must hold; with auto-rotate on and no plays left, the chain stops.
        if (Boolean.TRUE.equals(autoRotate.getValue()) && canContinue()) {
            rotate(true);
        }
    }

    /** The red packet asks for its reward video. */
    public void openRedPacket() {
        // The name "red_packet" is what onRewardAd matches to claim the packet's event instead of
        // the extra one.
        rewardAd.setValue(Pair.create("red_packet", RedPacketAdManager.getInstance(getApplication()).loader));
    }

    /** A reward video was watched: the red packet's or the extra reward's event is claimed. */
    public void onRewardAd(String which) {
        final boolean redPacketAd = "red_packet".equals(which);
        // Set before the claim returns, so it records the watch even if the claim brings nothing.
        rewardedFlag.setValue(true);
        // Any name other than "red_packet" claims the extra event.
        EventItem event = data.events.getEvents().get(redPacketAd ? RED_PACKET_SEQUENCE : EXTRA_SEQUENCE);
        ClaimRequest.claim(event.id, new ClaimRequest.Claimed() {
            @Override
            public void on(int reward, int credits) {
                // Credits change only on a non-negative reward.
                if (reward >= 0) coinCount.setValue(credits);
                // The packet offer is cleared whatever the claim brought.
                if (redPacketAd) redPacket.setValue(false);
            }
        });
    }
}
