/*
 * A three-reel slot machine view. Each reel is a RecyclerView over its own shuffled copy of the
 * slot images, and a state machine with "idle" and "running" states drives spins. startSpin gets
 * the result images from the request's record and passes them to the current state. Only the idle
 * state acts on them: it moves to running, which works out a scroll target for each reel and
 * scrolls all reels after a delay. When the last reel settles, the machine returns to idle and
 * reports onStop with the request.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.core.base.helper.log.ActivityHelper;
import app.lib.core.game.main.model.slot.SlotResult;
import app.lib.core.game.main.task.spin.SpinRecord;
import app.lib.core.game.main.task.spin.SpinRequest;
import app.lib.core.game.main.ui.slot.SlotAdapter;

import com.cs.bd.luckydog.core.R;

import framework.common.util.ArrayUtils;
import framework.common.util.StateMachine;
import framework.common.util.callback.StateCallback;

import java.util.ArrayList;
import java.util.Collections;

public class SlotMachineViewV2 extends LinearLayout {

    /**
     * A listener that does nothing, used as the default so that states can call listener methods
     * without null checks.
     */
    public static final SlotListener EMPTY_LISTENER = new SlotListener() {
        @Override
        public void onStop(Object data) {

        }

        @Override
        public void onIdle() {

        }

        @Override
        public void onStart() {

        }
    };

    public RecyclerView[] recyclerViews = new RecyclerView[3];
    public SlotAdapter[] adapters = new SlotAdapter[3];
    /**
     * Every object the machine hands to this callback is cast to BaseState and given this view as
     * owner. States reach the listener, the adapters and the machine through that owner.
     */
    public final StateMachine<BaseState> stateMachine = new StateMachine<>(new StateCallback() {
        @Override
        public void onCall(Object o) {
            BaseState state = (BaseState) o;
            state.owner = SlotMachineViewV2.this;
            ActivityHelper.debug("SlotMachineV2", "onCall: 初始化状态：", state.stateName);
        }
    });

    public @NonNull
    SlotListener listener = EMPTY_LISTENER;

    /**
     * If the record has no result yet, one is picked and stored back, so spinning the same record
     * again gives the same images. The request itself becomes the callback data that onStop
     * receives.
     */
    public void startSpin(SpinRequest spinRequest) {
        SpinRecord record = spinRequest.getRecord();
        SlotResult result = record.result;
        if (result == null) {
            result = SlotResult.pick(record);
            // make sure the same result
            record.result = result;
        }
        int[] hitImgs = result.getHitImgs();
        // While running, the current state is RunningState, whose inherited onResult does nothing,
        // so a spin requested mid-spin is dropped.
        getCurrent().onResult(spinRequest, hitImgs);
    }

    private BaseState getCurrent() {
        return stateMachine.current;
    }

    public void setListener(@NonNull SlotListener listener) {
        this.listener = listener;
    }

    public SlotMachineViewV2(Context context) {
        this(context, null);
    }

    public SlotMachineViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlotMachineViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with no root, then added as this view's only child at the end of
        // the constructor.
        View view = LinearLayout.inflate(getContext(), R.layout.layout_slot_machine_v2, null);
        recyclerViews[0] = view.findViewById(R.id.rv_scroll1);
        recyclerViews[1] = view.findViewById(R.id.rv_scroll2);
        recyclerViews[2] = view.findViewById(R.id.rv_scroll3);

        // Each reel needs its own layout manager instance, because a RecyclerView cannot share
        // one.
        for (int i = 0; i < recyclerViews.length; i++) {
            ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext());
            manger.speedRatio = 0.9F;
            recyclerViews[i].setLayoutManager(manger);
        }
        // Each reel's list is shuffled independently, so the same image sits at different
        // positions in different reels. RunningState therefore looks each target up in that reel's
        // own list.
        for (int i = 0; i < adapters.length; i++) {
            ArrayList<Integer> imgList = new ArrayList<>();
            for (int j = 0; j < SlotResult.SLOT_IMGS.length; j++) {
                imgList.add(SlotResult.SLOT_IMGS[j]);
            }
            Collections.shuffle(imgList);
            adapters[i] = new SlotAdapter(getContext(), imgList);
            recyclerViews[i].setAdapter(adapters[i]);
        }

        addView(view);

        // init
        stateMachine.init(IdleState.class, null);
    }

    public interface SlotListener {
        /**
         * onStop 回调方法
         *
         * @param callbackData 调用 startSpin 时传入的对象
         */
        void onStop(Object callbackData);

        /**
         * 当Slot开始滚动的时候的时候回调
         */
        void onStart();

        /**
         * 当Slot不滚动的时候回调
         */
        void onIdle();
    }

    /**
     * True until the first spin starts; RunningState uses it to choose between an absolute and an
     * incremental scroll target.
     */
    public boolean firstRun = true;

    public static class RunningState extends BaseState {

        /**
         * Per reel: lastIndex is the list position of the image it last landed on, targetIndex is
         * the adapter position scrolled to, and delta is the forward step count from the old image
         * to the new one.
         */
        public int[] lastIndex = new int[3], targetIndex = new int[3], delta = new int[3];

        public RunningState() {
            super("running");
        }

        @Override
        public void onStart(@Nullable final Object msg) {
            super.onStart(msg);
            // The message is the Pair built by IdleState.onResult: first is the callback data,
            // second holds one hit image id per reel. It must have no more than three entries.
            final Pair pair = (Pair) msg;
            owner.listener.onStart();
            int[] value = (int[]) pair.second;
            for (int i = 0; i < value.length; i++) {
                Object[] objs = owner.adapters[i].images.toArray();
                int hitDrawable = -1;
                Integer target = value[i];
                int size = ArrayUtils.getLength(objs);
                // Linear search for the target image in this reel's list; hitDrawable stays -1 if
                // the image is absent.
                for (int j = 0; j < size; j++) {
                    if ((null != objs[j] && objs[j].equals(target)) || (null == objs[j] && null == target)) {
                        hitDrawable = j;
                        break;
                    }
                }
                ActivityHelper.info(tag, "slot machine hitDrawable value:" + hitDrawable);
                if (owner.firstRun) {
                    // Example with 10 images and a hit at position 4: reel 0 gets 7*10+4-1 = 73,
                    // and reel 2 gets 3*2*10+70+3 = 133. Each later reel travels 3 full lists
                    // further, so the reels stop one after another.
                    targetIndex[i] = 3 * i * SlotResult.SLOT_IMGS.length + 7 * SlotResult.SLOT_IMGS.length + hitDrawable - 1;
                } else {
                    // Forward distance with wrap-around. For example, with last 7, hit 2 and 10
                    // images: 2-7 = -5, plus 10 gives 5.
                    delta[i] = hitDrawable - lastIndex[i] >= 0 ? hitDrawable - lastIndex[i] : hitDrawable - lastIndex[i] + SlotResult.SLOT_IMGS.length;
                    targetIndex[i] = targetIndex[i] + 7 * SlotResult.SLOT_IMGS.length + delta[i] + 3 * i * SlotResult.SLOT_IMGS.length;
                }
                lastIndex[i] = hitDrawable;
            }
            final RecyclerView[] recyclerViews = owner.recyclerViews;
            // Listeners on the last reel are cleared before adding this one, so only one stop
            // listener exists per spin.
            recyclerViews[recyclerViews.length - 1].clearOnScrollListeners();
            recyclerViews[recyclerViews.length - 1].addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The listener removes itself first, so later scrolls of this reel do not
                        // report another stop and a spin started from onStop keeps its own.
                        recyclerViews[recyclerViews.length - 1].clearOnScrollListeners();
                        // The machine moves to idle before onStop is called, so a spin started
                        // from onStop finds the idle state and is accepted.
                        currentOf(owner).transitionTo("idle", null);
                        // callback
                        owner.listener.onStop(pair.first);
                    }
                }
            });
            // The 800 ms delay comes before any reel moves. targetIndex is read when the runnable
            // runs.
            recyclerViews[0].postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < recyclerViews.length; i++) {
                        recyclerViews[i].smoothScrollToPosition(targetIndex[i]);
                    }
                }
            }, 800);
            owner.firstRun = false;
        }
    }


    /**
     * Entering idle reports onIdle. Its onResult is the only handler here that starts a spin.
     */
    public static class IdleState extends BaseState {
        public IdleState() {
            super("idle");
        }

        @Override
        public void onStart(@Nullable Object msg) {
            super.onStart(msg);
            owner.listener.onIdle();
        }

        @Override
        public void onResult(Object callbackData, int[] result) {
            transitionTo("running", Pair.create(callbackData, result));
        }
    }

    /**
     * Common state base. The tag is used for logging, and owner must be set by the machine's
     * callback before the state touches the view.
     */
    public static class BaseState extends StateMachine.State {
        public final String tag, stateName;

        public SlotMachineViewV2 owner;

        public BaseState(String stateName) {
            this.tag = "SlotMachineV2_" + stateName;
            this.stateName = stateName;
        }

        @Override
        public void onStart(@Nullable Object msg) {
            ActivityHelper.debug(tag, "onStart: 进入状态：" + stateName);
        }

        @Override
        public void onStop() {
            ActivityHelper.debug(tag, "onStop: 停止状态：" + stateName);
        }

        /**
         * Maps a state name to its class. Any name other than "idle" or "running" throws
         * IllegalStateException.
         */
        public void transitionTo(String stateName, @Nullable Object msg) {
            Class<? extends BaseState> s;
            switch (stateName) {
                case "idle":
                    s = IdleState.class;
                    break;
                case "running":
                    s = RunningState.class;
                    break;
                default:
                    throw new IllegalStateException();
            }
            owner.stateMachine.moveTo(s, msg);
        }

        /**
         * Called on the current state by startSpin; only the "idle" state acts on it
         *
         * @param callbackData callback data
         * @param results      the images the slots stop at
         */
        public void onResult(Object callbackData, int[] results) {
        }

    }

    /**
     * Static access to the view's current state, used by RunningState's scroll listener.
     */
    public static SlotMachineViewV2.BaseState currentOf(SlotMachineViewV2 owner) {
        return owner.getCurrent();
    }

}
