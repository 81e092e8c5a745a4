/*
 * Shows the lucky-wheel reward dialog. onCreate reads a Param from the arguments and shares the
 * WheelViewModel held by the parent fragment; onCreateView builds the coin text and an optional
 * total-coin line, then fills up to two buttons (extra reward, gift pack, continue game) from a
 * queue, depending on the Param flag, loaded ads and the view model. It ends by adding three ad
 * display listeners to the AdDisplayManager singleton, one per ad class, which fill the ad area.
 * onDismiss releases the current listener, clears the manager's listener list and nulls the ad
 * views. Statistics events are sent when the dialog and each button appear and on each button
 * click.
 */
package com.cs.bd.luckydog.core.outui.luckywheel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import common.analytics.statistic.upload.StatSender;
import app.lib.core.base.helper.log.ActivityHelper;
import common.engine.sdk.game.wheel.ad.AdLoadInfo;
import common.engine.sdk.game.wheel.ad.GameConfig;
import common.engine.sdk.game.wheel.ad.RewardAd;
import common.engine.sdk.game.wheel.ad.RewardAdLoader;
import common.engine.sdk.game.wheel.net.entity.RedPacketConfig;
import common.engine.sdk.game.wheel.presentation.luckywheel.AdManager;
import common.engine.sdk.game.wheel.presentation.luckywheel.dialog.AdDisplayManager;
import common.engine.sdk.game.wheel.presentation.luckywheel.dialog.ContinueGameTask;
import common.engine.sdk.game.wheel.presentation.luckywheel.dialog.RedPacketAdManager;
import common.engine.sdk.game.wheel.presentation.luckywheel.dialog.RewardAdShowCallback;
import lib.core.app.lucky.main.ui.wheel.model.WheelViewModel;
import common.engine.sdk.game.wheel.stat.StatEvent;
import common.engine.sdk.game.wheel.stat.StatReporter;
import lib.misc.platform.view.common.toast.ToastUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.luckydog.core.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import ads.api.common.bean.AdItem;
import deps.ads.view.ViewUtils;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/*
 * 广告弹框
 * */
public class AdDialogFragment extends DialogFragment{
    /**
     * Obtained in onCreate from the parent fragment's ViewModelProvider. It supplies the
     * availability flag, canContinue, rewardedFlag, the use counter, the config repository and the
     * redPacket LiveData.
     */
    public WheelViewModel viewModel;
    /**
     * Set from the inflater only after the availability check in onCreateView, and reset to null
     * in onDismiss. The listeners use it to reach image loading, and onDismiss skips listener
     * cleanup while it is null.
     */
    public Context context;

    /**
     * Ad views filled by the listener classes at the bottom of this class; onDismiss sets them to
     * null.
     */
    public ImageView adIcon;
    public TextView adTitle;
    public TextView adDescText;
    public TextView adClickButton;
    public FrameLayout adContent;
    public LinearLayout clickArea;
    public LinearLayout noClickArea;

    /**
     * Starts GONE in onCreateView; each listener's show() makes it visible before filling it.
     */
    public RelativeLayout adArea;
    public TextView coinsText;
    public TextView mainButton;
    public TextView subButton;

    /**
     * Read in onCreate under Param.KEY and dereferenced throughout onCreateView, so the arguments
     * must carry it.
     */
    public Param param;

    /**
     * Shared handler for both "continue game" buttons. It dismisses first, then sends a click
     * statistic, and flags the game config for refresh only when the view model says play can
     * continue. It runs ContinueGameTask on both branches. The isStateSaved guard is needed
     * because DialogFragment.dismiss() commits a transaction, and that throws after the state has
     * been saved.
     */
    public static void continueGame(AdDialogFragment fragment) {
        if (fragment.isStateSaved()) {
            return;
        }
        fragment.dismiss();
        if(fragment.viewModel.canContinue()){
            if(fragment.param.extraRewardEnabled){
                // rewardedFlag must already hold a value, because getValue() is unboxed inside the
                // ternary.
                StatReporter.reportClickEvent(fragment.getContext(), fragment.viewModel.rewardedFlag.getValue() ? 1 : 0, 2);
            } else {
                Context context = fragment.getContext();
                int rewarded = fragment.viewModel.rewardedFlag.getValue() ? 1 : 0;
                StatEvent.Builder event = StatReporter.createEvent(context, "spin_win2_a000");
                event.value = String.valueOf(rewarded);
                StatSender.send(event);
            }
            // needRefresh is set true only on the continuable path. The extra-reward button sets
            // it false before showing its ad.
            GameConfig gameConfig = AdManager.get().getGameConfig();
            if (gameConfig != null) {
                gameConfig.needRefresh = true;
            }
        }else{
            if(fragment.param.extraRewardEnabled){
                StatReporter.reportClickEvent(fragment.getContext(), fragment.viewModel.rewardedFlag.getValue() ? 1 : 0, 1);
            } else {
                Context context = fragment.getContext();
                int rewarded = fragment.viewModel.rewardedFlag.getValue() ? 1 : 0;
                StatEvent.Builder event = StatReporter.createEvent(context, "spin_win2_a000");
                event.value = String.valueOf(rewarded);
                StatSender.send(event);
            }
        }
        // Runs after the dismissal on both branches and receives the fragment itself.
        new ContinueGameTask(fragment).run(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments bundle is required; getParcelable returns null if Param.KEY is absent,
        // which onCreateView would then dereference.
        ActivityHelper.requireNonNull(bundle);
        param = bundle.getParcelable(Param.KEY);


        Fragment parentFragment = getParentFragment();
        ActivityHelper.requireNonNull(parentFragment);
        FragmentActivity activity = getActivity();
        ActivityHelper.requireNonNull(activity);

        // Scoping to the parent fragment rather than this dialog gives both the same
        // WheelViewModel instance. That is how the redPacket value posted here reaches the parent
        // side.
        viewModel = new ViewModelProvider(parentFragment, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(WheelViewModel.class);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view model is unavailable, the dialog dismisses itself and returns no view, so
        // no buttons, statistics or ad listeners are set up. context also stays null, so onDismiss
        // skips its cleanup.
        if (!viewModel.available) {
            //关闭页面
            dismiss();
            return null;
        }
        /*加载布局*/
        Context context = inflater.getContext();
        this.context = context;
        View view = inflater.inflate(R.layout.dialog_luckywheel_award, container, false);
        
        DrawUtils.resetDensity(context);

        /*查找控件*/
        adIcon = view.findViewById(R.id.ad_icon);
        adTitle = view.findViewById(R.id.ad_title);
        adClickButton = view.findViewById(R.id.ad_click_btn);
        adContent = view.findViewById(R.id.ad_content);
        adDescText = view.findViewById(R.id.ad_des);

        adArea = view.findViewById(R.id.ad_area);
        adArea.setVisibility(View.GONE);
        clickArea = view.findViewById(R.id.ad_click_area);
        // A tap on the click area asks the listener currently showing an ad to clear(). Each
        // listener class here then detaches adArea.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDisplayManager.AdDisplayListener listener = AdDisplayManager.getInstance(AdDialogFragment.this.context).currentListener;
                if (listener != null) {
                    listener.clear();
                }
            }
        });

        noClickArea = view.findViewById(R.id.no_click_area);
        // setOnClickListener makes the view clickable even with a null listener, so taps on this
        // area are consumed here rather than passed on.
        noClickArea.setOnClickListener(null);
        coinsText = view.findViewById(R.id.award_coins);
        mainButton = view.findViewById(R.id.award_main_button);
        subButton = view.findViewById(R.id.award_sub_button);

        View totalCoinContainer = view.findViewById(R.id.award_total_coin_container);
        TextView totalCoinHint = view.findViewById(R.id.award_total_coin_hint);
        // Hidden when either value is zero or negative. DecimalFormat "##.##" keeps at most two
        // decimals and drops trailing zeros: totalCoins 12000 with cashValue 2.0 shows "12000≈2元",
        // and 3.456 shows "3.46".
        if (param.cashValue <= 0 || param.totalCoins <= 0) {
            totalCoinContainer.setVisibility(View.GONE);
        } else {
            totalCoinContainer.setVisibility(View.VISIBLE);
            String formatCash = new DecimalFormat("##.##").format(param.cashValue);
            totalCoinHint.setText(String.format(Locale.getDefault(), "%d≈%s元", param.totalCoins, formatCash));
        }
        /*构造奖励文案*/
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("恭喜获得");

        // Only the number is styled, red and 30 dip (true means dip units). A coinAmount of 50
        // gives 恭喜获得50金币 with 50 highlighted.
        SpannableString coin = new SpannableString(String.valueOf(param.coinAmount));
        coin.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D2E")), 0, coin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        coin.setSpan(new AbsoluteSizeSpan(30, true), 0, coin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(coin);

        builder.append("金币");
        /*设置奖励文案*/
        coinsText.setText(builder);


        // 数据采集点：显示弹窗
        if(param.extraRewardEnabled){
            // The display event name depends on extraRewardEnabled; its value is 1 or 0 from
            // rewardedFlag.
            StatEvent.Builder event = StatReporter.createEvent(getContext(), "spin_win1_f000");
            event.value = String.valueOf(viewModel.rewardedFlag.getValue() ? 1 : 0);
            StatSender.send(event);
        } else {
            StatEvent.Builder event = StatReporter.createEvent(getContext(), "spin_win2_f000");
            event.value = String.valueOf(viewModel.rewardedFlag.getValue() ? 1 : 0);
            StatSender.send(event);
        }
        /*填充按钮*/
        LinkedList<TextView> buttons = new LinkedList<>();
        buttons.add(mainButton);
        buttons.add(subButton);

        // Both buttons are hidden first, so a button that no feature claims stays gone.
        mainButton.setVisibility(View.GONE);
        subButton.setVisibility(View.GONE);

        /*判断是否要显示额外奖励*/
        if (param.extraRewardEnabled) {
            RewardAdLoader loader = AdManager.get().getRewardAdLoader();
            // The extra-reward button appears only if a reward ad is already loaded when the view
            // is built.
            if (loader != null && loader.getLoadedAd() != null) {
                /*满足添加额外奖励的条件*/
                TextView button = buttons.remove();
                button.setVisibility(View.VISIBLE);
                button.setText("额外奖励");
                button.setOnClickListener(v -> {
                    if (isStateSaved()) {
                        return;
                    }
                    dismiss();
                    //额外奖励
                    // 数据采集点
                    if(param.extraRewardEnabled){
                        StatReporter.reportClickEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 0);
                    }
                    RewardAdLoader adLoader = AdManager.get().getRewardAdLoader();
                    // The loader is checked again at click time because its state can change after
                    // the dialog was built. If no ad is loaded, only a toast is shown and the
                    // dialog stays dismissed.
                    if (adLoader != null && adLoader.getLoadedAd() != null) {
                        // The show callback receives this fragment.
                        adLoader.setShowCallback(new RewardAdShowCallback(this));
                        GameConfig gameConfig = AdManager.get().getGameConfig();
                        if (gameConfig != null) {
                            // This is cleared before the rewarded ad is shown, the opposite of the
                            // continue path.
                            gameConfig.needRefresh = false;
                        }
                        adLoader.show(getActivity(), getActivity());
                    } else {
                        ToastUtils.show(getContext(), "广告加载失败，请稍后重试");
                    }
                });
                // 数据采集点：显示额外奖励按钮
                if(param.extraRewardEnabled){
                    StatReporter.reportShowEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 0);
                }
            }
        }

        //是否要显示红包功能
        if (!viewModel.canContinue() && param.extraRewardEnabled && shouldShowRedPacketButton()) {
            // The preload is requested whenever this branch runs, whether or not the ad is already
            // loaded. isLoaded is checked only after that request.
            RedPacketAdManager redPacketAdManager = RedPacketAdManager.getInstance(viewModel.getApplication());
            RewardAd ad = redPacketAdManager.getRewardAd();
            //尝试预加载广告
            redPacketAdManager.preload();

            if (ad.isLoaded()) {
                //可以显示红包按钮
                TextView button = buttons.remove();

                button.setVisibility(View.VISIBLE);
                button.setText("领取礼包");
                button.setOnClickListener(v -> {
                    if (isStateSaved()) {
                        return;
                    }
                    dismiss();
                    // 数据采集点
                    if(param.extraRewardEnabled){
                        StatReporter.reportClickEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 3);
                    }
                    //触发红包功能
                    viewModel.redPacket.postValue(true);
                });                 
                // 数据采集点：显示红包按钮
                if(param.extraRewardEnabled){
                    StatReporter.reportShowEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 3);
                }
            } else {
                //不能显示红包按钮

                TextView button = buttons.remove();
                button.setVisibility(View.VISIBLE);

                button.setText("继续游戏");

                button.setOnClickListener((v) -> {
                    continueGame(this);
                });

                // 数据采集点
                if(param.extraRewardEnabled){
                    if (viewModel.canContinue()) {
                        StatReporter.reportShowEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 2);
                    } else {
                        StatReporter.reportShowEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 1);
                    }
                }
            }
        } else {
            //直接显示继续游戏按钮

            TextView button = buttons.remove();
            button.setVisibility(View.VISIBLE);

            button.setText("继续游戏");

            button.setOnClickListener((v) -> {
                continueGame(this);
            });

            // 数据采集点
            if(param.extraRewardEnabled){
                if (viewModel.canContinue()) {
                    StatReporter.reportShowEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 2);
                } else {
                    StatReporter.reportShowEvent(getContext(), viewModel.rewardedFlag.getValue() ? 1 : 0, 1);
                }
            }
        }

        // Window setup failures are printed and ignored, so the view is still returned. The key
        // listener returns true for the back key on both down and up events, so back never closes
        // the dialog. onStart adds setCancelable(false) as well.
        try {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        /*显示广告*/
        AdDisplayManager adManager = AdDisplayManager.getInstance(context);
        TtFeedAdCallback ttFeedAdCallback = new TtFeedAdCallback();
        adManager.listeners.add(ttFeedAdCallback);

        TtExpressAdCallback ttExpressAdCallback = new TtExpressAdCallback();
        adManager.listeners.add(ttExpressAdCallback);

        NativeExpressAdCallback nativeExpressAdCallback = new NativeExpressAdCallback();
        adManager.listeners.add(nativeExpressAdCallback);

        // The manager receives the same flag that drives the buttons.
        adManager.setRewardMode(param.extraRewardEnabled);

        return view;
    }


    /*是否要展示领取礼包功能*/
    private boolean shouldShowRedPacketButton() {
        //大转盘使用次数
        int usedTimes = viewModel.countUse(viewModel.useCounter.get());
        //获取配置
        RedPacketConfig config = viewModel.configRepository.get().getRedPacketConfig();
        //默认为永远不出现红包
        long interval = Long.MAX_VALUE;
        // The interval defaults to Long.MAX_VALUE, meaning never. Only a non-null, non-negative
        // giftCount from the config replaces it, and a null config keeps the default.
        if (config != null) {
            Long giftCount = config.giftCount;
            if (giftCount != null && giftCount >= 0L) {
                //可以出现
                interval = giftCount;
            } else {
                String message = "shouldShowRedPacketButton: AB 配置为 " + giftCount + " 重新赋默认值 MAX";
            }
        }

        // Shows when the use count is a multiple of interval+1. With interval 2, counts 0, 3 and 6
        // show the button and 1, 2, 4 and 5 do not; interval 0 shows it every time. The MAX_VALUE
        // test comes first, so interval+1 never overflows to Long.MIN_VALUE.
        boolean shouldShow = interval != Long.MAX_VALUE && (usedTimes % (interval + 1)) == 0;
        String message = "shouldShowRedPacketButton(是否展示红包弹框): " + shouldShow + " todayUseTimes: " + usedTimes + " interval: " + interval;

        return shouldShow;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // context is null if onCreateView returned early, so cleanup runs only for a dialog that
        // registered listeners. The current listener is released before the whole list is cleared.
        if (context != null) {
            AdDisplayManager adManager = AdDisplayManager.getInstance(context);
            AdDisplayManager.AdDisplayListener listener = adManager.currentListener;
            if (listener != null) {
                listener.release();
                adManager.currentListener = null;
            }
            adManager.listeners.clear();
        }
        // After these are nulled, each listener's clear() finds adArea null and skips the detach.
        // show() has no such check and expects the views to still exist.
        context = null;
        adArea = null;
        adIcon = null;
        adTitle = null;
        adContent = null;
        adDescText = null;
        adClickButton = null;
        clickArea = null;
        noClickArea = null;
        // The framework's dismiss handling runs last, after the ad cleanup.
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the dialog window to the full display and blocks cancel by back or outside touch.
        // A null activity or dialog ends in the catch, which only prints.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Carries the dialog's four inputs through the arguments bundle. writeToParcel and the Parcel
     * constructor must use the same order: int, byte, int, double.
     */
    public static class Param implements Parcelable{
        private static final String KEY = "args_param_4582";
        public final int coinAmount;
        public final boolean extraRewardEnabled;
        public final int totalCoins;
        public final double cashValue;

        public Param(int coinAmount, boolean extraRewardEnabled, int totalCoins, double cashValue) {
            this.coinAmount = coinAmount;
            this.extraRewardEnabled = extraRewardEnabled;
            this.totalCoins = totalCoins;
            this.cashValue = cashValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(coinAmount);
            // The boolean is written as byte 1 or 0 and read back as true for any non-zero byte.
            dest.writeByte(extraRewardEnabled ? (byte) 1 : 0);
            dest.writeInt(totalCoins);
            dest.writeDouble(cashValue);
        }

        public Param(Parcel in) {
            coinAmount = in.readInt();
            extraRewardEnabled = in.readByte() != 0;
            totalCoins = in.readInt();
            cashValue = in.readDouble();
        }

        /**
         * getParcelable needs this static CREATOR to rebuild the Param from its Parcel.
         */
        public static final Creator<Param> CREATOR = new Creator<Param>() {
            @Override
            public Param createFromParcel(Parcel in) {
                return new Param(in);
            }

            @Override
            public Param[] newArray(int size) {
                return new Param[size];
            }
        };
    }

    /**
     * Handles TTFeedAd items. show() sets the icon, title and description, fills the content with
     * the SDK view or the first image, and then registers adArea for interaction with a reporting
     * listener.
     */
    public class TtFeedAdCallback extends AdDisplayManager.AdDisplayListener {
        @Override
        public void clear() {
            // The null check matters because onDismiss nulls adArea.
            if (adArea != null) {
                ViewUtils.detach(adArea);
            }
        }

        @Override
        public boolean accepts(AdItem item) {
            return item.ad instanceof TTFeedAd;
        }

        @Override
        public void show(AdItem item, AdLoadInfo loadInfo) {
            adArea.setVisibility(View.VISIBLE);
            TTFeedAd ttFeedAd = (TTFeedAd) item.ad;

            TTImage icon = ttFeedAd.getIcon();
            AsyncImageManager.getInstance(context).loadImage(
                    null,
                    icon.getImageUrl(),
                    new AsyncImageLoader.ImageScaleConfig(icon.getWidth(), icon.getHeight(), true),
                    null,
                    new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                        @Override
                        public void imageLoadSuccess(String url, Bitmap bitmap, String extra) {
                            // The image arrives asynchronously, possibly after the dialog is gone.
                            // getResources() throws on a fragment that is not attached, so it is
                            // checked with isAdded first.
                            if (isAdded()) {
                                //当前还活着
                                Drawable background = new BitmapDrawable(getResources(), bitmap);
                                adIcon.setBackground(background);
                            }
                        }
                    });
            adClickButton.setVisibility(View.VISIBLE);
            adTitle.setText(ttFeedAd.getTitle());
            adDescText.setText(ttFeedAd.getDescription());
            // 视频类型的广告
            if (ttFeedAd.getImageMode() == 5) {
                if (adContent != null) {
                    try {
                        View adView = ttFeedAd.getAdView();
                        if (adView != null) {
                            if (adView.getParent() == null) {
                                adContent.removeAllViews();
                                adContent.addView(adView);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                List<TTImage> imageList = ttFeedAd.getImageList();
                // Only the first image is used; an empty list leaves the content area without a
                // background.
                if (imageList.size() > 0) {
                    TTImage image = imageList.get(0);
                    AsyncImageManager.getInstance(context).loadImage(
                            null, image.getImageUrl(),
                            new AsyncImageLoader.ImageScaleConfig(image.getWidth(), image.getHeight(), true),
                            null,
                            new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                                @Override
                                public void imageLoadSuccess(String url, Bitmap bitmap, String extra) {
                                    if (isAdded()) {
                                        Drawable background = new BitmapDrawable(getResources(), bitmap);
                                        adContent.setBackground(background);
                                    }
                                }
                            }
                    );
                }
            }

            // adArea is passed as both the container and the clickable view, so a tap anywhere in
            // it counts as an ad interaction.
            ttFeedAd.registerViewForInteraction(adArea, adArea, new FeedAdInteractionListener(loadInfo));
        }
    }

    /**
     * Forwards the SDK's show and click callbacks to the AdLoadInfo of the item shown. Both click
     * callbacks report a click.
     */
    class FeedAdInteractionListener implements TTFeedAd.AdInteractionListener {
        final AdLoadInfo loadInfo;

        FeedAdInteractionListener(AdLoadInfo loadInfo) {
            this.loadInfo = loadInfo;
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            loadInfo.reportClick(null);
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            loadInfo.reportShow(null);
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            loadInfo.reportClick(null);
        }
    }

    /**
     * Handles TTNativeExpressAd items by replacing the ad area's contents with the SDK's express
     * view.
     */
    public class TtExpressAdCallback extends AdDisplayManager.AdDisplayListener {
        @Override
        public void clear() {
            if (adArea != null) {
                ViewUtils.detach(adArea);
            }
        }

        @Override
        public boolean accepts(AdItem item) {
            return item.ad instanceof TTNativeExpressAd;
        }

        @Override
        public void show(AdItem item, AdLoadInfo loadInfo) {
            adArea.setVisibility(View.VISIBLE);
            TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) item.ad;
            adArea.removeAllViews();
            adArea.addView(ttNativeExpressAd.getExpressAdView());
        }
    }

    /**
     * Handles NativeExpressADView items. It keeps the view so that release(), which onDismiss
     * calls on the current listener, can destroy it.
     */
    public class NativeExpressAdCallback extends AdDisplayManager.AdDisplayListener {
        public NativeExpressADView adView;

        @Override
        public void clear() {
            if (adArea != null) {
                ViewUtils.detach(adArea);
            }
        }

        @Override
        public void release() {
            // adView is null until show() runs, so releasing before any ad was shown does nothing.
            if (adView != null) {
                adView.destroy();
            }
        }

        @Override
        public boolean accepts(AdItem item) {
            return item.ad instanceof NativeExpressADView;
        }

        @Override
        public void show(AdItem item, AdLoadInfo loadInfo) {
            adArea.setVisibility(View.VISIBLE);
            adView = (NativeExpressADView) item.ad;
            // The size is set to full width and automatic height before the view is added and
            // rendered.
            adView.setAdSize(new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT));
            adArea.removeAllViews();
            adArea.addView(adView);
            adView.render();
        }
    }
}
