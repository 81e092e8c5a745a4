/*
 * Draws a row of sign-in day cells, one per SignItemInfo. setSignData stores the items, and
 * computeStates derives each cell's state from SignManager's signed-day count and a stored
 * "sign_double" value. rebuildViews then recreates all child cells from stateMap. A click looks up
 * the cell's state: 1 requests a sign, 2 requests a sign and shows a reward ad, and 4 shows a
 * toast; every click then recomputes. States 1 and 2 dereference bridge, so setBridge has to come
 * before those clicks.
 */
package com.cs.bd.luckydog.core.outui.taskcenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.engine.sdk.game.wheel.ad.RewardAdLoader;
import app.sdk.base.reward.core.data.sign.SignData;
import app.sdk.base.reward.core.data.sign.SignManager;
import app.sdk.base.reward.core.net.bean.SignItemInfo;
import app.sdk.base.reward.core.ui.task.AdTaskItem;
import app.sdk.base.reward.core.ui.task.SignAdCallback;
import common.engine.sdk.game.wheel.presentation.luckywheel.AdManager;
import lib.misc.platform.view.common.toast.ToastUtils;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;

import java.util.List;

public class SignStateView extends LinearLayout {

    /** The label of each day state: 1 can sign, 2 can double, 3 done, 4 not reached yet. */
    private static final String[] STATE_LABELS = {"", "签到", "翻倍", "已签", "未到"};

    public List<SignItemInfo> signItems;
    public AdTaskItem bridge;
    /**
     * Maps a cell index, which is also its index in signItems, to that day's state.
     */
    public SparseArray<Integer> stateMap;
    public View.OnClickListener clickListener;

    public SignStateView(Context context) {
        this(context, null);
    }

    public SignStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        stateMap = new SparseArray<>();
        clickListener = v -> {
            //点击回调

            ViewGroup win = (ViewGroup) v.getParent();
            // The child index equals the item index because rebuildViews adds exactly one cell per
            // item, in list order.
            int index = win.indexOfChild(v);
            int i = stateMap.get(index);
            switch (i) {
                case 1: {
                    bridge.signController.requestSign(signItems.get(index).id, true, 2);
                    break;
                }
                case 2: {
                    bridge.signController.requestSign(signItems.get(index).id, false, 4);

                    // The ad is shown only when a loader exists; if show returns false, the loader
                    // is reset and prepared again so a later attempt can load afresh.
                    RewardAdLoader adLoader = AdManager.get().getRewardAdLoader();
                    if (adLoader != null) {
                        adLoader.setShowCallback(new SignAdCallback(bridge, false));
                        if (!adLoader.show(bridge.fragment.getActivity(), bridge.fragment.getActivity())) {
                            adLoader.reset();
                            adLoader.prepare();
                        }
                    }

                    break;
                }
                case 4: {
                    ToastUtils.show(getContext(), R.string.luckydog_task_sign_toast);
                    break;
                }
            }
            // Recomputes after every click, including on state 3 cells where no branch runs.
            computeStates();
        };
    }

    // States per day: 1 can sign, 2 can double, 3 done, 4 not reached yet
    public void computeStates() {
        // Position within the current 7-day week; for example, with 9 signed days nowPos is 2, so
        // cells 0 and 1 are done (3), cell 2 is current, and cells from 3 on are not reached yet
        // (4).
        int nowPos = (SignManager.getInstance(getContext()).getSignData().getSignedDays()) % 7;
        for (int i = 0; i < signItems.size(); i++) {
            if (nowPos < i) {
                stateMap.put(i, 4);
            } else if (nowPos == i) {
                SignData signData = SignManager.getInstance(getContext()).getSignData();
                // The stored value is the signed-day count saved by setIndexCanDouble, taken mod
                // 7; Java's remainder keeps -1 as -1, so an absent key matches no index.
                int posPos = signData.prefs.sharedPreferences.getInt(signData.prefs.getKey("sign_double"), -1) % 7;
                if (posPos == i) {
                    stateMap.put(i, 2);
                } else {
                    // The current cell is done if today is already signed, otherwise it can be
                    // signed.
                    if (SignManager.getInstance(getContext()).getSignData().isSignedToday()) {
                        stateMap.put(i, 3);
                    } else {
                        stateMap.put(i, 1);
                    }
                }
            } else if (nowPos > i) {
                stateMap.put(i, 3);
            }
        }
        rebuildViews();
    }

    public final void rebuildViews() {
        removeAllViews();
        int nowDays = SignManager.getInstance(getContext()).getSignData().getSignedDays();
        for (int i = 0; i < signItems.size(); i++) {
            final int METRIC = 50;
            LinearLayout parent = new LinearLayout(getContext());
            parent.setOrientation(LinearLayout.VERTICAL);
            SignItemInfo item = signItems.get(i);
            TextView title = new TextView(getContext());
            LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(DrawUtils.dip2px(METRIC), DrawUtils.dip2px(METRIC));
            // Uses the first award's name, so each item needs at least one award or get(0) throws.
            title.setText(item.awards.get(0).name);
            title.setTextSize(10);
            title.setTextColor(Color.parseColor("#ffffff"));
            parent.addView(title, wrapperParams);

            TextView state = new TextView(getContext());
            state.setTextSize(12);
            // Signed days are rounded down to a multiple of 7, the same week computeStates uses. With
            // 6 signed days the offset is 0 and the current column reads day 7; with 7 it is 7.
            int offset = nowDays / 7 * 7;

            state.setText("第" + (i + 1 + offset) + "天 " + STATE_LABELS[stateMap.get(i)]);
            parent.addView(state);
            parent.setOnClickListener(clickListener);
            addView(parent);
        }
    }

    public void setBridge(AdTaskItem adTaskItem) {
        this.bridge = adTaskItem;
    }

    public void setIndexCanDouble(int dayIndex) {
        // Only indices 0 to 6 are marked. The saved count, for example 10, is later read as 10 % 7
        // = 3 by computeStates, so the marked cell stays state 2 while the signed-day count is
        // unchanged.
        if (dayIndex >= 0 && dayIndex < 7) {
            stateMap.put(dayIndex, 2);
        }
        SignData signData = SignManager.getInstance(getContext()).getSignData();
        signData.prefs.putInt("sign_double", SignManager.getInstance(getContext()).getSignData().getSignedDays());
        rebuildViews();
    }

    public void setSignData(List<SignItemInfo> items) {
        // Rejects null before any state is computed, because computeStates and rebuildViews
        // iterate signItems.
        if (items == null) {
            throw new NullPointerException("数据为空");
        }
        this.signItems = items;
        computeStates();
    }
}
