/*
 * Runs the lucky dog slot SDK inside its own process as an Android service, which callers reach in
 * two ways. Start intents built by Builder carry a command number plus JSON extras, and a bound
 * AIDL binder answers synchronous queries with JSON strings. onStartCommand first runs
 * processSetup so that the singleton LuckyDogSdk is configured, from the intent's config or from
 * the saved one, and only then dispatches the command. Most binder methods hand off to a private
 * process* helper that checks LuckyDogSdk.isSetup(), runs a network request or helper call on the
 * calling thread, logs and swallows errors, and returns null or an error result. onCreate gives
 * WebView a separate data directory when the service runs outside the package's main process.
 */
package com.cs.bd.luckydog.core.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.OrderGoods;
import com.cs.bd.luckydog.core.LuckyDogConfig;
import com.cs.bd.luckydog.core.RedeemInfo;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.TrackingHelper;
import com.cs.bd.luckydog.core.activity.slot.SlotLauncher;
import com.cs.bd.luckydog.core.net.request.ConsumeRequest;
import com.cs.bd.luckydog.core.net.request.CreditsRequest;
import com.cs.bd.luckydog.core.net.request.CurrencyRequest;
import com.cs.bd.luckydog.core.net.request.EventListRequest;
import com.cs.bd.luckydog.core.net.request.ExchangeByIdsRequest;
import com.cs.bd.luckydog.core.net.request.ExchangeRequest;
import com.cs.bd.luckydog.core.net.request.GoodsRecoveryRequest;
import com.cs.bd.luckydog.core.net.request.GoodsRequest;
import com.cs.bd.luckydog.core.net.request.RedeemRecordRequest;
import com.cs.bd.luckydog.core.net.request.RedeemRequest;
import com.cs.bd.luckydog.core.net.bean.ConsumeParams;
import com.cs.bd.luckydog.core.net.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.net.bean.CreditsResponse;
import com.cs.bd.luckydog.core.net.bean.Currency;
import com.cs.bd.luckydog.core.net.bean.EventData;
import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.net.bean.ExchangeResponse;
import com.cs.bd.luckydog.core.net.bean.Goods;
import com.cs.bd.luckydog.core.net.bean.GoodsRecoveryResponse;
import com.cs.bd.luckydog.core.net.bean.RedeemParams;
import com.cs.bd.luckydog.core.net.bean.RedeemResponse;
import com.cs.bd.luckydog.core.statistics.StatisticsEvents;
import com.cs.bd.luckydog.core.statistics.StatisticsUploader;
import com.cs.bd.luckydog.core.helper.device.DeviceHelper;
import com.cs.bd.luckydog.core.helper.CoreHelper;
import com.cs.bd.luckydog.core.helper.event.CustomEventHelper;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.util.LogUtil;
import com.cs.bd.luckydog.core.util.ProcessUtil;

import flow.frame.FlowFrame;
import flow.frame.util.ArrayUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老虎机 SDK 的跨进程服务
 */
public class LuckyDogService extends Service {

    private static final String TAG = "LuckyDogService";

    /**
     * Intent extra key for the integer command that onStartCommand switches on; it is built from
     * this class's canonical name so it cannot clash with keys from other components.
     */
    private static final String CMD_EXTRA = LuckyDogService.class.getCanonicalName() + ".CMD";
    /**
     * The config and slot extras use the canonical names of their own classes as keys, and they
     * hold the objects' toString() output, which the receiving side parses back with fromJson.
     */
    private static final String paramsExtra = LuckyDogConfig.class.getCanonicalName();
    private static final String slotExtra = SlotPossibility.class.getCanonicalName();

    /**
     * Key for the info-flow flag; only command 5 reads it, and it copies it into
     * LuckyDogSdk.isFromInfoFlow.
     */
    private static final String isFromInfoFlowExtra = LuckyDogService.class.getCanonicalName() + ".IS_FROM_INFO_FLOW";

    /**
     * 构建启动本服务的 Intent
     */
    public static final class Builder {
        public final Context context;
        public final int command;
        /**
         * Optional; when set, its JSON form lets onStartCommand initialise the SDK in this process
         * before running the command.
         */
        public LuckyDogConfig config;
        /**
         * Needed only for command 1; without it that command just logs and does nothing.
         */
        public SlotPossibility slot;
        /**
         * Always written to the intent, so it is false unless the caller sets it.
         */
        public boolean isFromInfoFlow;

        /**
         * 统计参数
         */
        public TrackingHelper.TrackingParams trackingParams;

        /**
         * command must be one of the values handled by onStartCommand's switch (0 to 6); any other
         * value reaches the default branch and is ignored after setup.
         */
        public Builder(Context context, int command) {
            this.context = context;
            this.command = command;
        }

        /**
         * Builds the explicit intent by adding each optional extra only when it is non-null, so
         * the service side sees a missing extra as null and falls back (for example, to the saved
         * config).
         */
        public final Intent build() {
            Intent intent = new Intent(context, LuckyDogService.class);
            intent.putExtra(CMD_EXTRA, command);

            if (config != null) {
                intent.putExtra(paramsExtra, config.toString());
            }

            if (slot != null) {
                intent.putExtra(slotExtra, slot.toString());
            }

            intent.putExtra(isFromInfoFlowExtra, isFromInfoFlow);

            if (trackingParams != null) {
                // Stored under this literal key because command 6 reads the same key in
                // onStartCommand and parses it in processTrack.
                intent.putExtra("statistics_builder_json", trackingParams.toString());
            }
            return intent;
        }
    }

    /**
     * AIDL calls from other processes run on binder threads, so each method below blocks its
     * caller until its network request finishes; results cross the process boundary as JSON
     * strings, and null means failure or an SDK that is not set up.
     */
    private final ILuckyDogService.Stub binder = new ILuckyDogService.Stub() {

        /**
         * 查询 SDK 是否初始化了
         */
        @Override
        public final boolean isInitialized() throws RemoteException {
            // Reports the same isSetup() flag as isSdkReady.
            return processIsInitialized();
        }

        @Override
        public final boolean isSdkReady() throws RemoteException {
            return processIsSdkReady();
        }

        /**
         * 返回积分数
         *
         * @return 积分，JSON 格式
         */
        @Override
        public final String getCreditsSync2() throws RemoteException {
            // A null response, whether from an error or from the SDK not being set up, is passed
            // through as null instead of the string "null".
            CreditsResponse creditsResponse = processGetCreditsSync2();
            return (creditsResponse == null) ? null : creditsResponse.toString();
        }

        @Override
        public final String getEventSync(int event) throws RemoteException {
            // Reads the slot possibility straight from the SDK singleton, with no setup check and
            // no try/catch.
            return processGetEventSync(event).toString();
        }

        @Override
        public final String queryEventSync(int event) throws RemoteException {
            // The helper returns an error result instead of null when the SDK is not set up, so
            // the caller always gets JSON that holds the event id and a message.
            return processQueryEventSync(event).toString();
        }

        @Override
        public final String launchEventSync(int[] events) throws RemoteException {
            // A successful launch also clears the slot cache inside the helper.
            return processLaunchEventSync(events).toString();
        }

        @Override
        public final String settleEventSync(int event) throws RemoteException {
            return processSettleEventSync(event).toString();
        }

        /**
         * 返回兑换币种，JSON 格式
         */
        @Override
        public final String getCurrencySync2() throws RemoteException {
            final Currency result = processGetCurrencySync2();
            return result == null ? null : result.toString();
        }

        /**
         * 返回商品列表，JSON 格式
         */
        @Override
        public final String getGoodsSync2(int currencyAmount) throws RemoteException {
            // The argument is forwarded as the currency id that GoodsRequest receives.
            final List<Goods> result = processGetGoodsSync2(currencyAmount);
            return result == null ? null : result.toString();
        }

        /**
         * 执行兑换奖品动作
         */
        @Override
        public final String onRedeemSync2(String redeemInfoJson) throws RemoteException {
            // redeemInfoJson is parsed into a RedeemInfo inside the helper; bad JSON ends up as a
            // null return.
            final RedeemResponse result = processOnRedeemSync2(redeemInfoJson);
            return result == null ? null : result.toString();
        }

        @Override
        public final String getRedeemRecordSync() throws RemoteException {
            final List<Object> result = processGetRedeemRecordSync();
            return result == null ? null : result.toString();
        }

        @Override
        public final String getGoodsRecoverySync2() throws RemoteException {
            final GoodsRecoveryResponse result = processGetGoodsRecoverySync2();
            return result == null ? null : result.toString();
        }

        @Override
        public final String consumeSync2(String orderGoodsJson) throws RemoteException {
            // orderGoodsJson is parsed into OrderGoods; a parse failure or a request failure both
            // give null.
            final ConsumeResponse result = processConsumeSync(orderGoodsJson);
            return result == null ? null : result.toString();
        }

        @Override
        public final String getDid() throws RemoteException {
            // The device id is null until the SDK is set up.
            return processGetDid();
        }

        /**
         * 返回转盘内的事件，JSON 格式
         */
        @Override
        public final String getEventsSync2() throws RemoteException {
            final EventData result = processGetEventsSync2();
            return result == null ? null : result.toString();
        }

        @Override
        public final String exchangeByIdsSync(boolean addProducerId, String idsStr) throws RemoteException {
            // Turns a comma-separated list such as "3,7,12" into {3, 7, 12}; an empty result
            // returns null before the SDK state is checked or any request is made.
            int[] ids = ArrayUtils.toIntArray(idsStr.split(","));
            if (ArrayUtils.isEmpty(ids)) {
                return null;
            }

            try {
                // The not-set-up case is thrown so it falls into the same catch as request errors,
                // and both end in a null return.
                if (!LuckyDogSdk.getInstance().isSetup()) {
                    throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
                }
                ExchangeParams params = new ExchangeByIdsRequest(addProducerId, ids).execute();
                return params.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 调度出错
            return null;
        }

        @Override
        public final String exchangeSync(String json) throws RemoteException {
            // fromJson returning null (unparsable JSON) skips the request entirely and returns
            // null.
            ExchangeParams params = ExchangeParams.fromJson(json);
            if (params != null) {
                try {
                    if (!LuckyDogSdk.getInstance().isSetup()) {
                        throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
                    }
                    // 进行兑换
                    ExchangeResponse response = new ExchangeRequest(params).execute();
                    return response.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Json 解析失败，或者调度请求出错
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug(TAG, "onCreate: 礼品卡服务进程启动");
        // Run in onCreate because WebView.setDataDirectorySuffix only takes effect if it is called
        // before the first WebView is created in the process.
        fixMultiProcessWebView(getApplicationContext());
    }

    /**
     * Android 9 及以上，非主进程中的 WebView 需要使用独立的数据目录
     */
    private static void fixMultiProcessWebView(Context context) {
        // Per-process WebView data directories exist only from Android 9 (API 28) onward, so older
        // versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String packageName = context.getApplicationContext().getPackageName();
        String processName;
        // The process name is cached in ProcessUtil.currentProcessName, so the ActivityManager
        // scan runs only when nothing is cached yet.
        if (TextUtils.isEmpty(ProcessUtil.currentProcessName)) {
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            // With no process list, the name becomes "", which never equals the package name, so
            // the suffix is applied.
            if (runningAppProcesses == null) {
                processName = "";
            } else {
                // Matches this process by pid; if no entry matches, processName stays at whatever
                // was cached, which also differs from the package name and leads to the suffix.
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    if (info.pid == myPid) {
                        ProcessUtil.currentProcessName = info.processName;
                        break;
                    }
                }
                processName = ProcessUtil.currentProcessName;
            }
        } else {
            processName = ProcessUtil.currentProcessName;
        }
        // By default the main process is named after the package; any other name, for example a
        // process declared with android:process, gets its own WebView data directory.
        if (!packageName.equals(processName)) {
            try {
                WebView.setDataDirectorySuffix("lucky_dog_sdk_proc_webview_data_dir");
            } catch (Throwable throwable) {
                LogUtil.debug("FixHelper",
                        "fixMultiProcessWebView: 尝试修正target28的WebView跨进程问题时发生异常，直接捕获");
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 处理启动服务的逻辑
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 先处理初始化逻辑
        processSetup(intent);

        // The intent can be null when the system restarts the service; the command then becomes -1
        // and the switch ignores it.
        final int cmd = intent == null ? -1 : intent.getIntExtra(CMD_EXTRA, -1);
        // Read once here but used only by command 5.
        final boolean isFromInfoFlow = intent != null && intent.getBooleanExtra(isFromInfoFlowExtra, false);

        LogUtil.debug(TAG, "onStartCommand: 接收到命令：", cmd, "， 当前初始化状态为：", LuckyDogSdk.getInstance().isSetup());
        // Command numbers are shared with Builder.command on the caller side: 0 prepare, 1
        // show slot, 2 detail, 3 cash-out, 4 gift card, 5 store the info-flow flag, 6 track.
        switch (cmd) {
            // 进行准备
            case 0: {
                processPrepare();
                break;
            }

            // 显示对应的老虎机转盘
            case 1: {
                SlotPossibility possibility =
                        SlotPossibility.fromJson(intent == null ? null : intent.getStringExtra(slotExtra));
                if (possibility != null) {
                    processShowSlot(possibility);
                } else {
                    LogUtil.debug(TAG, "onStartCommand: 传入的 slotPossibility 为null");
                }
                break;
            }

            // 统计数据
            case 6: {
                // Holds the JSON produced by Builder.trackingParams; processTrack returns early
                // when it is empty.
                final String json = intent.getStringExtra("statistics_builder_json");
                processTrack(json);
                break;
            }

            // 打开明细页
            case 2:
                LuckyDogSdk.getInstance().openDetail();
                break;

            // 打开提现页
            case 3:
                LuckyDogSdk.getInstance().openCashOut();
                break;

            // 打开礼品卡页面
            case 4:
                LuckyDogSdk.getInstance().openGiftCard();
                break;

            case 5:
                // Only stores the flag on the SDK singleton; no UI is opened.
                LuckyDogSdk.getInstance().isFromInfoFlow = isFromInfoFlow;
                break;

            // 无效值
            default:
                break;
        }

        // Returns the base Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 执行 SDK 初始化
     */
    private void processSetup(Intent intent) {
        // An empty or missing config extra skips parsing and is treated the same as a failed
        // parse.
        String json = intent == null ? null : intent.getStringExtra(paramsExtra);
        LuckyDogConfig params = TextUtils.isEmpty(json) ? null : LuckyDogConfig.fromJson(json);

        // 如果 json 解析失败，就读取已保存的配置
        if (params != null) {
            LogUtil.debug(TAG, "processSetup: 成功解析Params参数");
        } else if (!LuckyDogSdk.getInstance().isSetup()) {
            LogUtil.debug(TAG, "processSetup: 解析Params参数失败，json = " + json);
            LogUtil.debug(TAG, "processSetup:读取已保存的配置");
            params = DeviceHelper.getInstance(this).getLocalStore().getSavedConfig();
        }

        // 如果 SDK 未初始化
        if (params != null && !LuckyDogSdk.getInstance().isSetup()) {
            LogUtil.debug(TAG, "processSetup: 执行 SDK 初始化");
            LuckyDogSdk sdk = LuckyDogSdk.getInstance();
            Application application = getApplication();
            Context applicationContext = getApplicationContext();
            // The application, context, display density and FlowFrame context are all filled in
            // before setup(params) is called, so setup runs with them in place.
            sdk.application = application;
            sdk.context = applicationContext;
            DrawUtils.resetDensity(sdk.context);
            FlowFrame.getInstance().context = application.getApplicationContext();
            sdk.setup(params);
        }
    }

    /**
     * @return SDK 是否已初始化
     */
    private boolean processIsInitialized() {
        return LuckyDogSdk.getInstance().isSetup();
    }

    private boolean processIsSdkReady() {
        return LuckyDogSdk.getInstance().isSetup();
    }

    /**
     * 进行准备
     */
    private void processPrepare() {
        // Delegates to LuckyDogSdk.prepare() whether or not setup has happened.
        LuckyDogSdk.getInstance().prepare();
    }

    /**
     * 显示对应的老虎机转盘，SDK 未就绪时改为进行准备
     */
    private void processShowSlot(SlotPossibility slotPossibility) {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();
        if (sdk.isSetup()) {
            LogUtil.debug("LuckyDogCore", "showSlot: 调用了 showSlot 接口");
            // When the SDK is set up but the possibility is unavailable, this throws
            // IllegalStateException out of onStartCommand rather than returning quietly.
            if (!slotPossibility.isAvailable()) {
                throw new IllegalStateException(slotPossibility + " is not available");
            }
            SlotLauncher.show(sdk.context, slotPossibility);
        } else {
            LogUtil.debug("LuckyDogCore",
                    "showSlot: 尝试展示老虎机对话框，但是此时未获取到服务器时间");
            // When the SDK is not set up, preparation is started instead of the slot being shown,
            // and the slot request is dropped.
            sdk.prepare();
        }
    }

    /**
     * 统计数据
     */
    private void processTrack(String json) {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        StatisticsEvents.StatisticsBuilder builder;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Every key below is required: getBoolean, getInt and getString throw JSONException
            // when a key is missing, which sets builder to null so nothing is uploaded.
            boolean isWeirdProduct = jsonObject.getBoolean("mIsWeridProduct");
            int optionResults = jsonObject.getInt("mOptionResults");
            String optionCode = jsonObject.getString("mOptionCode");
            String sender = jsonObject.getString("mSender");
            String entrance = jsonObject.getString("mEntrance");
            String tabCategory = jsonObject.getString("mTabCategory");
            String position = jsonObject.getString("mPosition");
            String associatedObj = jsonObject.getString("mAssociatedObj");
            String aId = jsonObject.getString("mAId");
            String remark = jsonObject.getString("mRemark");
            int funId = jsonObject.getInt("mFunId");
            // funId is passed to the constructor and also assigned to the field below.
            builder = new StatisticsEvents.StatisticsBuilder(sdk.context, funId, optionCode);
            builder.isWeirdProduct = isWeirdProduct;
            builder.optionResults = optionResults;
            builder.sender = sender;
            builder.entrance = entrance;
            builder.tabCategory = tabCategory;
            builder.position = position;
            builder.associatedObj = associatedObj;
            builder.aId = aId;
            builder.remark = remark;
            builder.funId = funId;
        } catch (JSONException e) {
            e.printStackTrace();
            builder = null;
        }
        if (builder != null) {
            // The version and device id are added in this process just before building the event,
            // so callers do not have to send them.
            builder.setVersion(LuckyDogSdk.getVersion());
            builder.setDid(DeviceHelper.getInstance(sdk.context).getLocalStore().getDid());
            StatisticsUploader.upload(builder.build());
        }
    }

    private CreditsResponse processGetCreditsSync2() {
        CreditsResponse result = null;
        try {
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }

            CreditsRequest request = new CreditsRequest();
            // Runs the credits request synchronously on the calling binder thread.
            request.isSync = true;
            result = request.execute();
            if (result != null) {
                // The point value is recomputed from the response with computePoint() and the
                // response is flagged ignoreLocalSettlement before being returned; both changes
                // apply only to a non-null result.
                result.point = result.computePoint();
                result.ignoreLocalSettlement = true;
            }
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "getCreditsSync: ", throwable);
            // Any Throwable, including the not-set-up exception, yields null.
            result = null;
        }

        LogUtil.debug(TAG, "getCreditsSync(), result = " + result);
        return result;
    }

    private Object processGetEventSync(int event) {
        return LuckyDogSdk.getInstance().getSlotPossibility(event);
    }

    private CustomEventResult processQueryEventSync(int event) {
        CustomEventResult result;
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();
        if (!sdk.isSetup()) {
            // Builds an error result that holds the single event id and a message instead of
            // returning null.
            result = new CustomEventResult(new int[]{event}, "LuckyDogSdk has not been setup", null, null);
        } else {
            // The claim goes through CustomEventHelper; the slot cache is not reset here, unlike
            // the launch and settle paths.
            result = CustomEventHelper.getInstance(sdk.context).claim(event);
            if (result.isClaimSuccessful()) {
                LogUtil.debug("LuckyDogCore", "queryEventSync: 成功查询到自定义事件");
            }
        }
        return result;
    }

    private CustomEventResult processLaunchEventSync(int[] events) {
        CustomEventResult result;
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();

        // A null or empty events array gives the same not-set-up message without calling the
        // helper.
        if (!sdk.isSetup() || ArrayUtils.isEmpty(events)) {
            result = new CustomEventResult(events, "LuckyDogSdk has not been setup", null, null);
        } else {
            result = CustomEventHelper.getInstance(sdk.context).launch(events);
            if (result.isClaimSuccessful()) {
                LogUtil.debug("LuckyDogCore", "launchEventSync: 成功结算自定义时间，重置老虎机缓存数据");
                // After a successful launch the cached slot data is cleared, so later slot reads
                // do not use the state from before the launch.
                CoreHelper.getInstance(sdk.context).slotCache.reset();
            }
        }
        return result;
    }

    private CustomEventResult processSettleEventSync(int event) {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();
        CustomEventResult result;
        if (!sdk.isSetup()) {
            result = new CustomEventResult(new int[]{event}, "LuckyDogSdk has not been setup", null, null);
        } else {
            // Uses launchSingle for one event id instead of launch with an array.
            result = CustomEventHelper.getInstance(sdk.context).launchSingle(event);
            if (result.isClaimSuccessful()) {
                LogUtil.debug("LuckyDogCore", "launchEventSync: 成功结算自定义时间，重置老虎机缓存数据");
                // 完成结算后，重置老虎机缓存数据
                CoreHelper.getInstance(sdk.context).slotCache.reset();
            }
        }
        return result;
    }

    /**
     * 返回兑换币种
     */
    private Currency processGetCurrencySync2() {
        Currency currency = null;

        try {
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }

            // The not-set-up exception and any request failure both leave currency null.
            currency = new CurrencyRequest().execute();
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "getCurrencySync: ", throwable);
        }
        LogUtil.debug(TAG, "getCurrencySync(), currency = " + currency);
        return currency;
    }

    /**
     * 返回奖品列表
     */
    private List<Goods> processGetGoodsSync2(int currencyId) {
        List<Goods> goods = null;
        try {
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }

            // The currency id selects which goods list the server returns; null comes back on any
            // failure.
            goods = new GoodsRequest(currencyId).execute();
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "getGoodsSync: ", throwable);
        }
        LogUtil.debug(TAG, "getGoodsSync(), goods = " + goods);
        return goods;
    }

    /**
     * 执行兑换
     *
     * @return 兑换结果
     */
    private RedeemResponse processOnRedeemSync2(String redeemInfoJson) {
        RedeemResponse redeemResp = null;
        try {
            // Parsing happens before the setup check; if fromJson yields null, the field reads
            // below throw, and the catch turns that into a null response.
            RedeemInfo info = RedeemInfo.fromJson(redeemInfoJson);
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }

            // Copies the nine redeem fields one to one from RedeemInfo into the request
            // parameters.
            RedeemParams redeemParamsV2 = new RedeemParams();
            redeemParamsV2.goodsId = info.goodsId;
            redeemParamsV2.goodsType = info.goodsType;
            redeemParamsV2.currencyId = info.currencyId;
            redeemParamsV2.amount = info.amount;
            redeemParamsV2.account = info.account;
            redeemParamsV2.name = info.name;
            redeemParamsV2.email = info.email;
            redeemParamsV2.phone = info.phone;
            redeemParamsV2.extra = info.extra;

            redeemResp = new RedeemRequest(redeemParamsV2).execute();
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "onRedeemSync: ", throwable);
        }
        LogUtil.debug(TAG, "onRedeemSync(), redeemRespV2 = " + redeemResp);
        return redeemResp;
    }

    private List<Object> processGetRedeemRecordSync() {
        List<Object> redeemRecords = null;
        try {
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }

            // Returns the raw record list; the binder converts it to a string with toString().
            redeemRecords = new RedeemRecordRequest().execute();
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "getRedeemRecordSync: ", throwable);
        }
        LogUtil.debug(TAG, "getRedeemRecordSync, redeemRecords = " + redeemRecords);
        return redeemRecords;
    }

    private ConsumeResponse processConsumeSync(String orderGoodsJson) {
        ConsumeResponse consumeResponse = null;
        try {
            // As in the redeem path, a null OrderGoods makes the field copies throw, and the catch
            // returns null.
            OrderGoods orderGoods = OrderGoods.fromJson(orderGoodsJson);
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }
            // Maps the eight m-prefixed OrderGoods fields onto ConsumeParams one to one.
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.orderId = orderGoods.mOrderId;
            consumeParams.price = orderGoods.mPrice;
            consumeParams.priceType = orderGoods.mPriceType;
            consumeParams.goodsId = orderGoods.mGoodsId;
            consumeParams.goodsType = orderGoods.mGoodsType;
            consumeParams.goodsName = orderGoods.mGoodsName;
            consumeParams.description = orderGoods.mDescription;
            consumeParams.extra = orderGoods.mExtra;
            consumeResponse = new ConsumeRequest(consumeParams).execute();
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "consumeSync: ", throwable);
        }
        LogUtil.debug(TAG, "consumeSync(), consumeResponse = " + consumeResponse);
        return consumeResponse;
    }

    /**
     * 返回回收的商品对象
     */
    private GoodsRecoveryResponse processGetGoodsRecoverySync2() {
        GoodsRecoveryResponse result = null;

        try {
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }

            // Null on any failure, including the SDK not being set up.
            result = new GoodsRecoveryRequest().execute();
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "getGoodsRecoverySync: ", throwable);
        }
        LogUtil.debug(TAG, "getGoodsRecoverySync(), result = " + result);
        return result;
    }

    /**
     * 返回设备 Id
     */
    private String processGetDid() {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance();
        String did = null;

        // Unlike the request helpers, this method never throws; the not-set-up case is only logged
        // and returns null.
        if (!sdk.isSetup()) {
            LogUtil.debug("LuckyDogCore", "getDid: 尝试获取did，但是此时未ready");
        } else {
            // The device id is read from the local store of the SDK context's DeviceHelper, the
            // same store processTrack uses.
            did = DeviceHelper.getInstance(sdk.context).getLocalStore().getDid();
        }

        return did;
    }

    /**
     * 返回转盘内的事件
     */
    private EventData processGetEventsSync2() {
        EventData eventData = null;

        try {
            if (!LuckyDogSdk.getInstance().isSetup()) {
                throw new IllegalStateException("当前 SDK 未初始化，无法返回数据");
            }

            // The event list comes from EventListRequest; any failure is logged and gives null.
            eventData = new EventListRequest().execute();
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "getEventsSync: ", throwable);
        }

        LogUtil.debug(TAG, "getEventsSync(), events = " + eventData);
        return eventData;
    }
}
