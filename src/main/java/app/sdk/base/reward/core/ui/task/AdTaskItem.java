/*
 * Runs the video task of sequence 7 by showing a reward video whose callback marks the task ready.
 * It also holds the sign controller that the sign row calls. Signing today claims the day at once
 * and marks today's slot as doublable. Doubling first records which event is waiting, and
 * SignAdCallback claims it again when a non-task video is rewarded.
 */
package app.sdk.base.reward.core.ui.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.taskcenter.view.SignStateView;

import app.sdk.base.reward.core.data.sign.SignData;
import app.sdk.base.reward.core.data.sign.SignManager;
import common.engine.sdk.game.wheel.ad.RewardAdLoader;
import common.engine.sdk.game.wheel.presentation.luckywheel.AdManager;
import lib.misc.platform.view.common.toast.ToastUtils;

/**
 * The daily video task (a watched reward video makes its reward ready), and the sign-in controller
 * of the sign row, whose doubling also plays a video.
 */
public class AdTaskItem extends TaskItemBase {
    public static final int SEQUENCE = 7;
    public final SignController signController = new SignController();
    private SignStateView signView;

    public AdTaskItem(Fragment fragment) {
        super(fragment, R.id.task_center_ad, SEQUENCE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signView = view.findViewById(R.id.task_center_sign);
    }

    @Override
    protected void doTask() {
        Activity activity = fragment.getActivity();
        RewardAdLoader loader = AdManager.get().getRewardAdLoader();
        // The callback is set before show so that a reward during the video reaches onAdWatched.
        loader.setShowCallback(new SignAdCallback(this, true));
        // When show fails, the loader is reset and asked to prepare again so a later tap may find
        // a video.
        if (!loader.show(activity, activity)) {
            loader.reset();
            loader.prepare();
            ToastUtils.show(activity, "No video is ready, try again later");
        }
    }

    /** The task's video was watched. */
    void onAdWatched() {
        markReady();
    }

    /** Signs a day in and claims it; a signed day can be doubled once by a video. */
    public final class SignController {
        private int pendingDouble;

        /** sign: sign today in and claim it; else the day's double waits for its video. */
        public void requestSign(int id, boolean sign, int code) {
            SignData data = SignManager.getInstance(fragment.requireContext()).getSignData();
            if (!sign) {
                // Only the event id is kept, and a later call replaces it. The doubling claim
                // happens only when onDoubleRewarded runs.
                pendingDouble = id;
                return;
            }
            if (data.sign()) {
                // After signing, getSignedDays leaves out today, so it equals today's place in the
                // week: with 3 days signed before, today is index 3 of 0 to 6. signView is set in
                // onViewCreated, which must have run first.
                signView.setIndexCanDouble(data.getSignedDays() % 7);
                claim(id);
            }
        }

        /** The double's video was watched: the day is claimed again and can no longer double. */
        void onDoubleRewarded() {
            SignManager.getInstance(fragment.requireContext()).getSignData().prefs.putInt("sign_double", -1);
            claim(pendingDouble);
        }
    }
}
