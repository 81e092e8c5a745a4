/*
 * Drives the lucky-wheel screen for its host fragment. It loads wheel data into a shared
 * WheelViewModel, draws the eight prize sectors into a bitmap for the LuckyWheel view, and turns
 * view-model updates into spins, counters, toasts and child dialogs. onCreate must run first,
 * because it sets viewModel and every later callback reads it. onViewCreated then finds the wheel
 * and binds all observers and click listeners to the view lifecycle. rotateResult carries either
 * true, which starts a free spin, or false with the winning index to stop on. Child dialogs are
 * matched by tag, so onAttachFragment, the observers and the fragment manager all refer to the
 * same instances.
 */
package com.cs.bd.luckydog.core.outui.luckywheel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import app.lib.core.base.helper.log.ActivityHelper;
import lib.core.app.lucky.main.task.TaskBuilder;
import lib.core.app.lucky.main.ui.base.FragmentBridge;
import lib.core.app.lucky.main.ui.wheel.RewardAdCallback;
import lib.core.app.lucky.main.ui.wheel.WheelEndCallback;
import lib.core.app.lucky.main.ui.wheel.dialog.LoadingDialogFragment;
import lib.core.app.lucky.main.ui.wheel.dialog.RedPacketDialogFragment;
import lib.core.app.lucky.main.ui.wheel.model.CoinCountMapper;
import lib.core.app.lucky.main.ui.wheel.model.ResultCallback;
import lib.core.app.lucky.main.ui.wheel.model.TaskCallback;
import lib.core.app.lucky.main.ui.wheel.model.WheelTask;
import lib.core.app.lucky.main.ui.wheel.model.WheelTaskCallback;
import lib.core.app.lucky.main.ui.wheel.model.WheelViewModel;
import lib.core.app.lucky.main.LuckyConfig;
import lib.core.app.lucky.main.LuckyManager;
import lib.core.app.lucky.main.token.page.TokenHelper;
import common.engine.sdk.game.wheel.ad.RewardAdLoader;
import common.engine.sdk.game.wheel.stat.StatReporter;
import lib.misc.platform.view.common.toast.ToastUtils;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.luckywheel.dialog.AdDialogFragment;
import com.cs.bd.luckydog.core.outui.luckywheel.view.LuckyWheel;

import ext.async.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public class LuckyFragmentWheelBridge extends FragmentBridge {

    public LuckyFragmentWheelBridge(Fragment fragment) {
        super(fragment);
    }

    /**
     * Found in onViewCreated and null before it; the spin, award and lottery handlers all read it.
     */
    public LuckyWheel luckyWheel;
    /**
     * Set in onCreate from a fragment-scoped provider, so it outlives view recreation; every
     * observer and dialog-close hook reads it.
     */
    public WheelViewModel viewModel;

    @Override
    public void onAttachFragment(final Fragment child) {
        // These tags must match the ones used when the dialogs are shown below; a child with any
        // other tag gets no hook.
        if ("dialog_red_packet_979".equals(child.getTag())) {
            // 红包框关闭时上报自动抽奖状态
            child.getLifecycle().addObserver(new LifecycleObserver() {
                // Runs once when the red packet dialog is destroyed. It calls rotate(false),
                // reports the auto-rotate flag as 1 or 0 (nothing if unset), then unregisters
                // itself so the dead lifecycle keeps no reference.
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onClose() {
                    viewModel.rotate(false);
                    Boolean isAuto = viewModel.autoRotate.getValue();
                    if (isAuto != null) {
                        StatReporter.reportAutoRotate(fragment.getContext(), isAuto ? 1 : 0);
                    }
                    child.getLifecycle().removeObserver(this);
                }
            });
        } else if ("dialog_loading_4342".equals(child.getTag())) {
            // 加载框

        } else if ("dialog_award_2300".equals(child.getTag())) {
            // 奖励框
            child.getLifecycle().addObserver(new LifecycleObserver() {
                // Sends the same report as the red packet hook, but does not call rotate(false).
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onClose() {
                    // 奖励框关闭时上报自动抽奖状态
                    Boolean isAuto = viewModel.autoRotate.getValue();
                    if (isAuto != null) {
                        StatReporter.reportAutoRotate(fragment.getContext(), isAuto ? 1 : 0);
                    }
                    child.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Activity activity = fragment.getActivity();
        // The factory needs the Application, so the fragment must be attached to an activity at
        // this point.
        ActivityHelper.requireNonNull(activity);
        // A fragment-scoped provider returns the same view model after a configuration change,
        // which is why the load below is guarded.
        ViewModelProvider provider = new ViewModelProvider(fragment, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
        viewModel = provider.get(WheelViewModel.class);
        // Loads only while the view model is not initialized, so a retained model that is already
        // filled does not start a second task.
        if (!viewModel.initialized) {
            // 初始化数据
            WheelTask task = new WheelTask(viewModel, "EventAndGoodsAction");
            TaskRunner taskRunner = new TaskBuilder(task).build();
            // The result, task and wheel-task callbacks all write into the same view model that
            // the observers in onViewCreated read.
            taskRunner.setResultCallback(new ResultCallback(viewModel));
            taskRunner.listeners.addTaskCallback(new TaskCallback(viewModel));
            taskRunner.listeners.addWheelTaskCallback(new WheelTaskCallback(viewModel));
            Executor executor = taskRunner.executor;
            // Uses the runner's own executor when it has one, and the default execute otherwise.
            if (executor != null) {
                taskRunner.executeOnExecutor(executor);
            } else {
                taskRunner.execute();
            }
            viewModel.prepare();
        }
    }

    @Override
    public void onStop() {
        // 上报自动抽奖状态
        Boolean isAuto = viewModel.autoRotate.getValue();
        if (isAuto != null) {
            StatReporter.reportAutoRotate(fragment.getContext(), isAuto ? 1 : 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // 滚轮绘制和动画控制
        luckyWheel = view.findViewById(R.id.lucky_wheel_wheel);
        // Observers bound to the view lifecycle owner are removed when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        viewModel.rotateResult.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Pair result = (Pair) o;
                ActivityHelper.requireNonNull(result);
                ActivityHelper.requireNonNull(result.first);
                // true starts a free spin; false carries in second the prize index to stop on.
                if ((Boolean) result.first) {
                    luckyWheel.controller.current.start();
                } else {
                    ActivityHelper.requireNonNull(result.second);
                    // 抽中指定选项
                    int index = (int) result.second;
                    // An index of -1 marks a failed draw: the wheel still stops on sector 0 and a
                    // toast is shown.
                    index = index == -1 ? 0 : index;
                    // 提示信息.
                    if ((int) result.second == -1) {
                        ToastUtils.show(fragment.getContext(), "抽奖出错了~");
                    }
                    LuckyWheel wheel = luckyWheel;
                    WheelEndCallback callback = new WheelEndCallback(LuckyFragmentWheelBridge.this, pair(result));
                    // The angle reduces to index * 45, truncated to int, plus three full turns.
                    // For index 3: 1080 / 8 = 135, plus 1080 gives 1215 degrees. The callback
                    // receives the same result pair.
                    wheel.controller.current.rotateTo((int) ((index * 360 + 180.0F - 180.0F) / 8.0F) + 1080.0F, callback);
                }
            }

            // Returns its argument unchanged.
            private Pair pair(Pair result) {
                return result;
            }
        });
        // 剩余次数更新
        final TextView remainTimesView = view.findViewById(R.id.lucky_wheel_remain_times);
        viewModel.remainTimes.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Integer count = (Integer) o;
                ActivityHelper.requireNonNull(count);
                // The number is formatted with the default locale.
                remainTimesView.setText(String.format(Locale.getDefault(), "剩余次数: %d", count));
            }
        });
        // 当前钱包总数
        final TextView coinCountView = view.findViewById(R.id.lucky_wheel_coin_count);
        // CoinCountMapper turns the raw coin count into the displayed text; the mapped LiveData
        // updates only while it is observed.
        Transformations.map(viewModel.coinCount, new CoinCountMapper(viewModel)).observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                String text = (String) o;
                ActivityHelper.requireNonNull(text);
                coinCountView.setText(text);
            }
        });
        view.findViewById(R.id.lucky_wheel_coin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckyConfig config = LuckyManager.getInstance().config;
                // A blocked click does nothing. A configured token activity replaces the current
                // one, which is finished; without one, TokenHelper opens its own page.
                if (!config.mBlockTokenClick) {
                    Class<?> clazz = config.getTokenActivityClass();
                    if (clazz != null) {
                        Activity activity = fragment.getActivity();
                        // The fragment may be detached by the time the click is handled.
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, clazz);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        TokenHelper.startTokenPage(fragment.getContext());
                    }
                }
            }
        });
        // 自动抽奖开关
        final Switch autoRotateSwitch = view.findViewById(R.id.lucky_wheel_auto_rotate);
        viewModel.autoRotate.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Boolean isAuto = (Boolean) o;
                // Changes the switch only when it disagrees with the view model, with null counted
                // as off. setChecked fires the listener below, which then finds the values equal
                // and does not write back, so no loop forms.
                if (Boolean.TRUE.equals(isAuto) && !autoRotateSwitch.isChecked()) {
                    autoRotateSwitch.setChecked(true);
                } else if ((isAuto == null || !isAuto) && autoRotateSwitch.isChecked()) {
                    autoRotateSwitch.setChecked(false);
                }
            }
        });
        autoRotateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean newState) {
                Boolean current = viewModel.autoRotate.getValue();
                // Writes only when the flag is unset or differs from the new switch state.
                if (current == null) {
                    viewModel.autoRotate.setValue(newState);
                } else if (newState != current) {
                    viewModel.autoRotate.setValue(newState);
                }
            }
        });

        // 加载状态
        viewModel.loading.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Boolean isLoading = (Boolean) o;
                // 控制加载框
                String message = "onChanged: loading " + isLoading;
                // Looks the dialog up by tag so repeated updates reuse one dialog; a null value
                // counts as not loading.
                DialogFragment dialogFragment = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog_loading_4342");
                if (dialogFragment != null && (isLoading == null || !isLoading)) {
                    dialogFragment.dismiss();
                } else if (Boolean.TRUE.equals(isLoading) && dialogFragment == null) {
                    dialogFragment = new LoadingDialogFragment();
                    // showNow commits at once, so a quick following update finds this dialog by
                    // tag instead of adding a second one.
                    dialogFragment.showNow(fragment.getChildFragmentManager(), "dialog_loading_4342");
                }
            }
        });

        // 每个奖品的标题信息和图标
        viewModel.awards.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                List awards = (List) o;
                LuckyWheel wheel = luckyWheel;
                // Each award is a Pair of drawable resource id and title. Exactly 8 are required,
                // and a null list or a null half throws.
                if (awards == null || awards.size() != 8) {
                    throw new IllegalArgumentException("Awards size must is 8");
                }
                ArrayList items = new ArrayList<>(8);
                for (Pair award : (List<Pair>) awards) {
                    if (award.first == null || award.second == null) {
                        throw new IllegalArgumentException("icon and title must not null");
                    }
                    // Each drawable must be a BitmapDrawable or the cast fails.
                    items.add(Pair.create(((BitmapDrawable) wheel.getResources()
                            .getDrawable(((Integer) award.first).intValue())).getBitmap(), award.second));
                }
                if (items.size() != 8) {
                    throw new IllegalArgumentException("Awards size must is 8");
                }
                // Redraws into the wheel's existing bitmap when there is one, so the drawable
                // already installed shows the new awards; otherwise a new 880 x 880 bitmap is
                // made.
                BitmapDrawable cached = wheel.wheelDrawable;
                Bitmap bitmap;
                if (cached == null) {
                    bitmap = Bitmap.createBitmap(880, 880, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = cached.getBitmap();
                }
                // A cached drawable without a bitmap is dropped, and a new drawable is built
                // further below.
                if (bitmap == null) {
                    wheel.wheelDrawable = null;
                    bitmap = Bitmap.createBitmap(880, 880, Bitmap.Config.ARGB_8888);
                }
                // 绘制转盘: 8 个扇区, 每个扇区含图标和标题
                Canvas canvas = new Canvas(bitmap);
                RectF bounds = new RectF(0.0F, 0.0F, 880.0F, 880.0F);
                // The angle in the tan and cos calls is 22.5 degrees in radians. The icon box is a
                // square of side 2 * halfIconWidth, centred on x = 440 and starting at y =
                // 114.65799.
                float halfIconWidth = (float) (Math.tan(0.39269908169872414) * 105847.421875
                        / (Math.tan(0.39269908169872414) * 650.6840209960938 + 325.3420104980469));
                float iconLeft = -halfIconWidth + 440.0F;
                float iconRight = halfIconWidth + 440.0F;
                float iconBottom = halfIconWidth * 2.0F + 114.65799F;
                // The title box is textWidth wide, centred horizontally, with its top at textTop.
                float textWidth = (float) (325.3420104980469 * Math.tan(0.39269908169872414)) * 2.0F;
                float textTop = (float) (440.0 - Math.cos(0.39269908169872414) * 440.0) * 2.0F;
                float textLeft = 440.0F - textWidth / 2.0F;
                wheel.paint.setColor(Color.WHITE);
                wheel.paint.setStyle(Paint.Style.FILL);
                // A white disc first fills the bitmap; odd-index sectors keep this white.
                canvas.drawCircle(440.0F, 440.0F, 440.0F, wheel.paint);
                RectF iconRect = new RectF();
                // Each pass draws the top sector, then rotates the canvas 45 degrees clockwise
                // about the centre. Eight passes cover the circle, and award i lands i * 45
                // degrees clockwise from the top.
                for (int index = 0; index < 8; index++) {
                    if (index % 2 == 0) {
                        wheel.paint.setColor(LuckyWheel.sectorColor);
                        // An arc from -112.5 spanning 45 degrees is centred on -90, straight up,
                        // where the icon and title are drawn.
                        canvas.drawArc(bounds, -112.5F, 45.0F, true, wheel.paint);
                    }
                    Bitmap icon = (Bitmap) ((Pair) items.get(index)).first;
                    if (icon != null) {
                        // An icon wider than high is fitted by width, any other by height.
                        if (icon.getWidth() * 1.0F / icon.getHeight() > 1) {
                            // For a 200 x 100 icon the ratio is 2, so it keeps the full box width
                            // and half the box height.
                            iconRect.set(iconLeft, 114.65799F, iconRight,
                                    114.65799F + (iconRight - iconLeft) / (icon.getWidth() * 1.0F / icon.getHeight()));
                        } else {
                            // A tall or square icon gets the full box height, with its width
                            // scaled by aspect and centred by equal insets. A 50 x 100 icon gets
                            // an inset of a quarter of the box width on each side.
                            float inset = (iconRight - iconLeft - (iconBottom - 114.65799F) * icon.getWidth() / icon.getHeight()) / 2.0F;
                            iconRect.set(iconLeft + inset, 114.65799F, iconRight - inset, iconBottom);
                        }
                        canvas.drawBitmap(icon, null, iconRect, null);
                    }
                    String title = (String) ((Pair) items.get(index)).second;
                    if (title != null && !title.isEmpty()) {
                        // A layout draws at the origin, so the canvas moves to the title box and
                        // back again, keeping the later rotation about the centre correct.
                        canvas.translate(textLeft, textTop);
                        StaticLayout layout;
                        // On API 23 and up the title is at most two centred lines, ellipsized at
                        // the end; the older constructor takes no maximum line count.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            layout = StaticLayout.Builder.obtain(title, 0, title.length(), wheel.textPaint, (int) textWidth)
                                    .setMaxLines(2).setEllipsize(TextUtils.TruncateAt.END)
                                    .setAlignment(Layout.Alignment.ALIGN_CENTER).setLineSpacing(0.0F, 1.0F).build();
                        } else {
                            layout = new StaticLayout(title, 0, title.length(), wheel.textPaint, (int) textWidth,
                                    Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, 300);
                        }
                        layout.draw(canvas);
                        canvas.translate(-textLeft, -textTop);
                    }
                    canvas.rotate(45.0F, 440.0F, 440.0F);
                }
                // Only a new bitmap needs a drawable. Its bounds sit 9.5% inside the background
                // bounds on each side: a 1000-wide background gives insetX 95, so the wheel spans
                // 95 to the intrinsic width minus 95.
                if (wheel.wheelDrawable == null) {
                    wheel.wheelDrawable = new BitmapDrawable(wheel.getResources(), bitmap);
                    int insetX = (int) (wheel.backgroundDrawable.getBounds().width() * 0.095F);
                    int insetY = (int) (wheel.backgroundDrawable.getBounds().height() * 0.095F);
                    wheel.wheelDrawable.setBounds(insetX, insetY, wheel.backgroundDrawable.getIntrinsicWidth() - insetX,
                            wheel.backgroundDrawable.getIntrinsicHeight() - insetY);
                }
                // Redraws the wheel on the next animation frame so the new bitmap shows.
                ViewCompat.postInvalidateOnAnimation(wheel);
            }
        });
        // 抽奖按钮事件监听
        view.findViewById(R.id.lucky_wheel_lottery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the awards have been drawn into the wheel.
                if (luckyWheel.wheelDrawable == null) {
                    return;
                }
                Integer count = viewModel.remainTimes.getValue();
                // A toast is shown when no draws remain or the count has not loaded yet.
                if (count == null || count <= 0) {
                    ToastUtils.show(v.getContext(), "今日次数已经用完.");
                    return;
                }
                LuckyWheel.RotateController state = luckyWheel.controller;
                // The wheel counts as busy while its current rotation is not the initial one or a
                // rebound animation is running.
                boolean isRotatingOrBouncing = state.current != state.initial || state.rebound != null && state.rebound.isRunning();
                if (isRotatingOrBouncing) {
                    // 正在滚动或回弹
                    return;
                }
                viewModel.rotate(true);
            }
        });
        // 奖励框
        viewModel.awardParam.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                AdDialogFragment.Param param = (AdDialogFragment.Param) o;
                // Any open award dialog is closed first, so a new param replaces it and a null
                // param only closes it. dismissAllowingStateLoss avoids an exception once state is
                // saved.
                DialogFragment oldDialog = (AdDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog_award_2300");
                if (oldDialog != null) {
                    oldDialog.dismissAllowingStateLoss();
                }
                if (param != null) { // 奖励
                    AdDialogFragment dialogFragment = new AdDialogFragment();
                    FragmentManager manager = fragment.getChildFragmentManager();
                    Bundle arguments = new Bundle();
                    arguments.putParcelable("args_param_4582", param);
                    dialogFragment.setArguments(arguments);
                    // Uses the same tag as the onAttachFragment hook, which reports the
                    // auto-rotate state when this dialog closes.
                    dialogFragment.showNow(manager, "dialog_award_2300");
                }
            }
        });
        // 红包
        viewModel.redPacket.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean value = (Boolean) o;
                // Follows the award dialog's replace-or-close pattern. Only TRUE opens a new
                // dialog, and its close hook calls rotate(false).
                RedPacketDialogFragment dialogFragment = (RedPacketDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog_red_packet_979");
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                if (Boolean.TRUE.equals(value)) {
                    // show commits later, unlike the showNow used for the other dialogs.
                    new RedPacketDialogFragment()
                            .show(fragment.getChildFragmentManager(), "dialog_red_packet_979");
                }
            }
        });

        // 广告加载
        viewModel.rewardAd.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                Pair pair = (Pair) o;
                // first and second must both be non-null; second is the ad loader.
                ActivityHelper.requireNonNull(pair.first);
                ActivityHelper.requireNonNull(pair.second);
                // A loader with no loaded ad only shows a toast. Otherwise the show callback
                // receives this bridge and the same pair before the ad is shown.
                if (((RewardAdLoader) pair.second).getLoadedAd() == null) {
                    ToastUtils.show(fragment.getContext(), "广告加载失败，请稍后重试");
                } else {
                    ((RewardAdLoader) pair.second).setShowCallback(new RewardAdCallback(LuckyFragmentWheelBridge.this, pair));
                    ((RewardAdLoader) pair.second).show(fragment.getActivity(), fragment.getContext());
                }
            }
        });
    }
}
