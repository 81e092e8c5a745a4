/*
 * Single shared entry point for the SDK. setup stores the config, can help start the statistics
 * and ad SDKs, configures the device and AB helpers, preloads slot and custom-event data, loads a
 * reward ad and registers an activity listener once. The page openers and getSlotPossibility need
 * setup first; before it, the page openers only log and call prepare. getSlotPossibility runs a
 * chain of checks and returns DISABLE with a reason at the first failure, or the chosen strategy
 * with the slot data attached.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.activity.cashout.CashOutPage;
import com.cs.bd.luckydog.core.activity.detail.DetailPage;
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardPage;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.applovin.RewardAdHolder;
import com.cs.bd.luckydog.core.applovin.init.AdInitializer;
import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.net.bean.RaffleBean;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.CoreHelper;
import com.cs.bd.luckydog.core.helper.device.DeviceHelper;
import com.cs.bd.luckydog.core.helper.event.CustomEventHelper;
import com.cs.bd.luckydog.core.util.ExecutorUtil;
import com.cs.bd.luckydog.core.util.LogUtil;
import com.cs.statistic.StatisticsManager;

import flow.frame.sdk.AdSdk;
import flow.frame.sdk.SdkContext;
import flow.frame.util.DebugUtil;
import flow.frame.util.LocalProperties;

/**
 * LuckyDogSDK（核心入口）
 */
public class LuckyDogSdk {

    private static final String TAG = "LuckyDogCore";

    /**
     * Created lazily by getInstance with double-checked locking; volatile lets other threads see a
     * fully built instance.
     */
    private volatile static LuckyDogSdk sInstance;

    public Context context;

    public Application application;

    /**
     * 初始化时配置的参数
     */
    public volatile LuckyDogConfig config;

    public volatile boolean initialized;
    public volatile boolean isFromInfoFlow;
    /**
     * Set by the first helper initialization, so a later setup repeats it only when the ad SDK
     * context already reports itself initialized.
     */
    private volatile boolean statisticInited;

    /**
     * Non-null after the first setup, so repeated setup calls register the lifecycle listener only
     * once.
     */
    private volatile ActivityLifeReceiver activityReceiver;

    public static LuckyDogSdk getInstance() {
        if (sInstance == null) {
            synchronized (LuckyDogSdk.class) {
                if (sInstance == null) {
                    sInstance = new LuckyDogSdk();
                }
            }
        }
        return sInstance;
    }

    private LuckyDogSdk() {
    }

    /**
     * Can be called again with a new config, and is synchronized so concurrent calls don't
     * interleave the helper configuration. The config is stored before prepare runs because
     * prepare does nothing while config is null.
     */
    public final synchronized void setup(LuckyDogConfig config) {
        String key = config.mApiKeyForUpload;
        String secret = config.mApiSecretForUpload;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            // key 与 secret 目前不做强制校验
        }

        // 记录当前是否已配置参数
        final boolean configured = isSetup();
        // 设置日志开关
        this.config = config;
        LogUtil.setEnable(config.mLogEnable);
        boolean adSdkInitialized = SdkContext.getInstance(context).isInitialized();
        // On the first setup this runs whenever helper init is enabled; on later setups it runs
        // only if the ad SDK context is already initialized.
        if (config.mHelpInit && (adSdkInitialized || !statisticInited)) {
            ensureStatisticSdk(config);
        }
        LogUtil.d(TAG, "setup: 初始化参数：", config);
        // 明确配置参数后进行 DeviceHelper 的初始化
        DeviceHelper.getInstance(context).getConfigHelper().setConfig(config);
        DeviceHelper.getInstance(context).getConfigHelper().init();
        // 尝试刷新本地带 context 的信息
        prepare();
        // configured was read before this.config was replaced, so it is false on the first setup
        // and true on later ones.
        DeviceHelper.getInstance(context).getAbHelper().refresh(configured);

        // 广告SDK服务器切换
        boolean testServer = LuckyDogSdk.getInstance().config.mTestServer;
        // Reads the config through the singleton, which is this same instance.
        AdSdk.getInstance().setTestServer(testServer);
        LogUtil.d(TAG, "setup: 切换广告SDK测试服状态为：", testServer);

        RewardAdHolder.getInstance().load();

        if (activityReceiver == null) {
            LogUtil.d(TAG, "setup: LuckySdkCore注册Activity监听");
            activityReceiver = ActivityLifeReceiver.register(application, false);
        }
        AdInitializer.getInstance();

    }

    public final boolean isSetup() {
        return config != null;
    }

    /**
     * 尝试提前更新本地服务器时间
     */
    public final void prepare() {
        if (isSetup()) {
            CoreHelper.getInstance(context).slotLoader.load();
            CustomEventHelper.getInstance(context).loader.load();

        } else {
            LogUtil.d(TAG, "prepare: 尝试获取服务器时间但是此时 SDK 还未初始化");
        }
    }

    /**
     * 打开详情页面
     */
    public final void openDetail() {
        if (isSetup()) {
            LogUtil.d(TAG, "openDetail: 调用了 openDetail 接口");
            DetailPage.open(context);
        } else {
            LogUtil.d(TAG, "openDetail: 尝试展示详情页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * 打开提现页面
     */
    public final void openCashOut() {
        if (isSetup()) {
            LogUtil.d(TAG, "openCashOut: 调用了 openCashOut 接口");
            CashOutPage.open(context);
        } else {
            LogUtil.d(TAG, "openCashOut: 尝试展示提现页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * 打开购物卡页面
     */
    public final void openGiftCard() {
        if (isSetup()) {
            LogUtil.d(TAG, "openGiftCard: 调用了 openGiftCard 接口");
            GiftCardPage.open(context);
        } else {
            LogUtil.d(TAG, "openGiftCard: 尝试展示购物卡页，但是此时未获取到服务器时间");
            prepare();
        }
    }

    /**
     * <p>获取老虎机入场渠道的入场资质</p>
     * <p>此方法同步耗时操作，建议放在子线程调用</p>
     *
     * @param slotScene 老虎机入场渠道
     */
    public final SlotPossibility getSlotPossibility(int slotScene) {

        // SDK尚未初始化
        if (!isSetup()) {
            // Each rejection below returns DISABLE with a reason string; only the final path
            // returns the chosen strategy.
            return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "LuckyDogSdk has not been setup");
        }

        // 获取当前场景的策略入参（如果有 ），本地配置生效
        int localSlotStrategy = LocalProperties.getInt("", -1);
        int slotStrategy;

        // A local value of 0 or more overrides the AB strategy for every scene; the default -1
        // falls through to the AB config for this scene.
        if (localSlotStrategy >= 0) {
            LogUtil.d(TAG, "getSlotPossibilitySync: 本地配置生效，强制设置 Slot strategy 为 ", localSlotStrategy);
            slotStrategy = localSlotStrategy;

        } else {

            // 获取当前场景是否为可展示的老虎机样式
            slotStrategy = DeviceHelper.getInstance(context).getAbHelper().getAbConfig().getSlotStrategy(slotScene);

        }


        // Maps the integer id to a strategy object whose isAvailable decides whether the scene may
        // be shown at all.
        SlotStrategy strategy = SlotStrategy.getSlotStrategy(slotStrategy);
        // 判断展示场景是否可用
        if (!strategy.isAvailable()) {
            LogUtil.d(TAG, "startActivity: 场景：", slotScene, "已经被 Ab 禁用，无法展示");
            return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "Ab not received or has forbidden this entrance");
        }

        // 拿到当前可用的老虎机抽奖结果数据
        ExchangeParams exchangeParams = CoreHelper.getInstance(context).slotLoader.getData();
        EventItem exchange =
                exchangeParams != null ? exchangeParams.getEventItem() : null;
        // Missing slot data starts a fresh load so a later call may succeed, but this call still
        // reports the scene as disabled.
        if (exchangeParams == null || exchange == null) {
            LogUtil.d(TAG, "getSlotPossibilitySync: 还未成功请求到服务器的老虎机id");
            // 重新申请老虎机数据
            CoreHelper.getInstance(context).slotLoader.load();
            return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "Slot net request is not successfully for now");
        }

        // Data whose raffle is absent or not supported by this SDK disables the scene even though
        // the request succeeded.
        if (!exchangeParams.hasRaffle() || !exchangeParams.getRaffle().isSupported()) {
            // 未支持的抽奖模式
            LogUtil.d(TAG, "getSlotPossibilitySync: 成功请求到老虎机抽奖数据，但是本地SDK不支持该数据:" + exchangeParams);
            return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "Received unsupported slot raffle result");
        }

        // 获取当前老虎机id
        RaffleBean slotBean = exchangeParams.getRaffle();
        // A raffle without a lottery id cannot be matched against the play record, so it is
        // rejected the same way.
        final Integer slot_lottery_id = slotBean != null ? slotBean.lottery_id : null;
        if (slot_lottery_id == null) {
            return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "Received unsupported slot raffle result");
        }

        // 判断老虎机日限制
        long dateId = exchangeParams.getDateId();
        // The record is looked up by server date id and lottery id, so a new date id reads a
        // separate record; a null record counts as zero plays.
        Pair<?, Integer> pair = DeviceHelper.getInstance(context).getRecordHelper().getSlotRecord(dateId, slot_lottery_id);
        int slotCount = 0;
        if (pair != null) {
            slotCount = pair.second;
        }
        // For example, with countLimitation 5 a stored count of 5 disables the scene, while 4
        // still passes.
        if (slotCount >= exchange.countLimitation) {
            return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "Reached the limitation of slot today");
        }


        // 如果是观看视频后获得入场券，则进行广告契约判断
        if (strategy.isRewardAfterAd()) {

            try {
                // The strategy decides from today's play count whether this entry requires an ad.
                boolean needShowAd = strategy.needShowAd(context, slotCount);

                boolean hasCachedAd;
                // For any access type other than client_sdk the ad cache is queried directly on
                // the calling thread.
                if (!"client_sdk".equals(LuckyDogConfig.getAccessType())) {
                    LogUtil.d(TAG, "hasCachedAd: 当前并非客户端SDK接入，直接同步处理");
                    hasCachedAd = RewardAdHolder.getInstance().hasCachedAd();
                } else {
                    // 客户端SDK需要在子线程中获取当前是否已缓存广告
                    final boolean[] hasCachedAdArr = new boolean[1];
                    // The worker's answer comes back through a one-element array because the
                    // anonymous class can only capture effectively final locals; the value read
                    // below is whatever the array holds when runWorkerTask returns.
                    ExecutorUtil.runWorkerTask(new ExecutorUtil.ITask() {
                        @Override
                        public void run() {
                            hasCachedAdArr[0] = RewardAdHolder.getInstance().hasCachedAd();
                        }
                    });
                    LogUtil.d(TAG, "getSlotPossibilitySync: 获取当前是否缓存广告结束，hasCachedAd=", hasCachedAdArr[0]);
                    hasCachedAd = hasCachedAdArr[0];
                }

                // For example, an entry that needs an ad with none cached is disabled, while one
                // that needs no ad passes regardless of the cache.
                if (needShowAd && !hasCachedAd) {
                    LogUtil.d(TAG, "getSlotPossibilitySync: AB需要广告，但是此时并没有广告缓存，禁用场景");
                    return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "Slot style require ad but there is no one cached");
                }

            } catch (Throwable e) {
                // Any failure while checking the ad requirement disables the scene instead of
                // propagating to the caller.
                LogUtil.e(TAG, "getSlotPossibilitySync: 发生异常", e);
                return new SlotPossibility(slotScene, SlotStrategy.DISABLE, "Something goes wrong");
            }
        }

        SlotPossibility result = new SlotPossibility(slotScene, strategy, "This entrance is good to go");
        // 当前场景可用
        result.mBean = exchangeParams;
        return result;
    }

    public static String getVersion() {
        return "2.9.5";
    }

    /**
     * 辅助初始化统计 SDK 与广告 SDK，广告 SDK 初始化失败时先重试一次，再延迟初始化
     */
    private void ensureStatisticSdk(final LuckyDogConfig config) {

        // Marked before any attempt, so a failed ad init is not repeated by a later setup unless
        // the ad SDK context reports itself initialized.
        statisticInited = true;

        LogUtil.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
        LogUtil.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
        LogUtil.d(TAG, "ensureStatisticSdk: 辅助初始化统计 SDK 和广告 SDK=======================================");
        SdkContext sdkContext = SdkContext.getInstance(context);
        // The statistics provider authority is the host package name plus a fixed suffix.
        StatisticsManager.initBasicInfo(sdkContext.context.getPackageName(), String.valueOf(config.getStatisticId()),
                sdkContext.context.getPackageName() + ".staticsdkprovider");
        StatisticsManager.getInstance(sdkContext.context).enableLog(DebugUtil.isDebug());
        try {
            AdSdk.getInstance().init(context, config);
        } catch (Throwable e1) {
            LogUtil.w(TAG, "ensureAdSdk: 尝试自动初始化广告SDK发生异常，进行二次初始化", e1);
            try {
                AdSdk.getInstance().init(context, config);
            } catch (Throwable e2) {
                LogUtil.w(TAG, "ensureAdSdk: 二次初始化广告SDK发生异常，进行延迟初始化", e2);
                // The third and last attempt runs on the main thread after 1000 ms; if it fails
                // too, only a warning is logged.
                CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdSdk.getInstance().init(context, config);
                        } catch (Throwable e) {
                            LogUtil.w(TAG, "ensureAdSdk: 延迟初始化广告SDK依然异常，终止广告sdk初始化尝试", e);
                        }
                    }
                }, 1000L);
            }
        }
    }

}
