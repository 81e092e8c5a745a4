/*
 * Acts as the single Android endpoint that Unity calls, and sends answers back through
 * UnitySendMessage. The six UnityBridge calls are posted to the main thread and passed to every
 * observer held in a key-to-observer map. Other methods answer directly with values such as
 * version, first-launch and device data, or reach LuckyDog for credits, currency, slots, lotteries
 * and its screens. Asynchronous results return as strings sent to the "Response" method, each
 * starting with a numeric code and a colon. Most LuckyDog entry points first check
 * LuckyDogIsReady, which shows a toast and starts a reload when the service is not ready.
 */
package com.belmenex.flippygun.unityevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.channel.bean.BuyChannelBean;
import com.cs.bd.luckydog.core.LuckyDog;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.net.bean.CreditsResponse;
import com.cs.bd.luckydog.core.net.bean.Currency;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.beldafen.advertisingsdk.video.RewardVideoAd;
import com.fungameplay.gamesdk.common.common.Machine;
import com.belmenex.flippygun.GameApplication;
import com.belmenex.flippygun.UnityPlayerActivity;
import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;
import com.belmenex.flippygun.statistic.StatisticReporter;
import com.unity3d.player.UnityPlayer;

import flow.frame.task.TaskExecutors;
import flow.frame.task.callback.TaskCallback;
import flow.frame.util.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained through getInstance, so all callers share one observer map.
 */
public class UnityEventHandler implements UnityBridge{

    public static final String TAG = "UnityEventHandler";
    public Context mContext;

    private static UnityEventHandler sInstance;

    /**
     * Created on the first registration. Keys are names chosen by callers, and a HashMap gives no
     * delivery order among observers.
     */
    private HashMap<String, UnityBridgeObserver> mObservers;

    /**
     * Bound to the main looper, so every posted runnable in this class runs on the UI thread
     * whatever thread Unity calls from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UnityEventHandler() {
        // Uses the application context, so this object does not hold an Activity.
        mContext = GameApplication.getContext();
    }

    public static UnityEventHandler getInstance(){
        // Locking on the class keeps two threads from each building an instance on first use.
        synchronized (UnityEventHandler.class) {
            if (sInstance == null) {
                sInstance = new UnityEventHandler();
            }
            return sInstance;
        }
    }

    public void registerObserver(String key, UnityBridgeObserver bridgeObserver){
        // A null observer or an empty key is ignored silently.
        if (bridgeObserver == null || TextUtils.isEmpty(key)) {
            return;
        }

        if (mObservers == null) {
            mObservers = new HashMap<>();
        }

        try {
            // Registering again under the same key replaces the earlier observer.
            mObservers.put(key, bridgeObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean unRegisterObserver(String key){

        // Returns false for an empty key, an empty map, or a key that was never registered, and
        // true only when an observer was removed.
        if (TextUtils.isEmpty(key)
                || mObservers==null
                || mObservers.remove(key)==null
                ) {
            return false;
        }

        return true;
    }

    public void clearAllObserver() {
        if (mObservers != null) {
            mObservers.clear();
        }
    }

    public static void sendResponseToUnity(final String  strJson) {
        // Every asynchronous answer in this class ends here, as a string on the Unity object
        // "PlatformToUnity".
        UnityPlayer.UnitySendMessage("PlatformToUnity", "Response", strJson);
    }

    public static void setUseLocalTime(){
        UnityPlayer.UnitySendMessage("PlatformToUnity", "SetUseNetWorkTime", "0");
    }

    public static void setOfficialServer(){
        UnityPlayer.UnitySendMessage("PlatformToUnity", "UseOfficialServer", "0");
    }

    public static void openUnityLog(boolean open){
        // Booleans are sent as "1" or "0", because UnitySendMessage only carries strings.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "UnityLog", open ? "1" : "0");
    }

    public static void showPrivateDialog(boolean show){
        UnityPlayer.UnitySendMessage("PlatformToUnity", "ShowPrivateDialog", show ? "1" : "0");
    }

    @Override
    public void EnterGameBridge() {

        // Observers are called on the main thread, so each observer's ad and dialog code runs
        // there rather than on the thread Unity called from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null
                        && !mObservers.isEmpty()) {

                    for (UnityBridgeObserver bridgeObserver : mObservers.values()) {

                        bridgeObserver.EnterGameBridge();
                    }
                }
            }
        });
    }

    @Override
    public void PayBridge(final String productID, final String number) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null
                        && !mObservers.isEmpty()) {

                    for (UnityBridgeObserver bridgeObserver : mObservers.values()) {

                        bridgeObserver.PayBridge(productID,  number);
                    }
                }
            }
        });
    }

    @Override
    public void WatchVideoBridge() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null
                        && !mObservers.isEmpty()) {

                    for (UnityBridgeObserver bridgeObserver : mObservers.values()) {

                        bridgeObserver.WatchVideoBridge();
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and creates the reward video singleton on first use with the
     * current UnityPlayerActivity instance.
     */
    public boolean IsVideoHasLoadBridge(){
        RewardVideoAd rewardedAd = RewardVideoAd.getInstance();
        if (rewardedAd == null) {
            RewardVideoAd.init(UnityPlayerActivity.instance);
            rewardedAd = RewardVideoAd.getInstance();
        }
        return rewardedAd.isLoaded();
    }

    @Override
    public void PlayAdsBridge(final int level) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null
                        && !mObservers.isEmpty()) {

                    for (UnityBridgeObserver bridgeObserver : mObservers.values()) {

                        bridgeObserver.PlayAdsBridge(level);
                    }
                }
            }
        });
    }

    @Override
    public void SetBannerActiveBridge(final boolean show) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null
                        && !mObservers.isEmpty()) {

                    for (UnityBridgeObserver bridgeObserver : mObservers.values()) {

                        bridgeObserver.SetBannerActiveBridge(show);
                    }
                }
            }
        });
    }

    @Override
    public void QuitGameBridge() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null
                        && !mObservers.isEmpty()) {

                    for (UnityBridgeObserver bridgeObserver : mObservers.values()) {
                        bridgeObserver.QuitGameBridge();
                    }
                }
            }
        });
    }

    public boolean IsFirstInstallBridge() {
        return AppUtils.isFirstLaunch();
    }

    public int GetVersionCodeBridge() {
        return AppUtils.getVersionCode(mContext);
    }

    public String GetVersionNameBridge() {
        return Machine.getVersionName(mContext);
    }

    /**
     * The report is posted to the main thread. Unity gets no answer.
     */
    public void Upload103Bridge(final String eventName, final String eventType, final String value1, final String value2, final String value3) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StatisticReporter.report(eventName, eventType, value1, value2, value3);
            }
        });
    }

    public String GetTreasureDataBridge() {
        // A non-empty stored A/B value always wins over the defaults below.
        final String abValue = PrefsManager.getInstance().prefs.getString("key_treasure_ab", "");

        if (TextUtils.isEmpty(abValue)) {
            final BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(mContext);
            // Channel type "userbuy" or "apkbuy" selects the first default. For example, "userbuy"
            // returns the config with switch "1" and close_logic 1, and any other type returns
            // switch "0" with close_logic 3.
            final boolean isOrganic = buyChannelBean.channelType.equals("userbuy") || buyChannelBean.channelType.equals("apkbuy");

            if (isOrganic) {
                return "{\"cfg_tb_id\":0,\"cfg_id\":16050,\"switch\":\"1\",\"open_when\":1,\"show_interval\":5,\"close_logic\":1}";
            }
            else {
                return "{\"cfg_tb_id\":0,\"cfg_id\":16050,\"switch\":\"0\",\"open_when\":1,\"show_interval\":5,\"close_logic\":3}";
            }
        }

        return abValue;
    }

    public boolean LuckyDogIsReady(){
        // If the service is not ready, this shows the busy toast, asks LuckyDog to reload and
        // returns false, so a later call can succeed after the reload.
        boolean isServerOk = LuckyDog.getInstance(mContext).isReady();

        if(!isServerOk){
            showBusyToast();
            LuckyDog.getInstance(mContext).reload();
        }

        return isServerOk;
    }

    public boolean SlotIsReady(int slotId){
        // This check comes first, so a service that is not ready shows just one toast.
        if(!LuckyDogIsReady()){
            return false;
        }

        boolean isSlotOk = false;
        try {
            // A failure in getSlot or isAvailable counts as an unavailable slot instead of
            // reaching Unity.
            isSlotOk  = LuckyDog.getInstance(mContext).getSlot(slotId).isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!isSlotOk){
            showBusyToast();
        }

        return isSlotOk;
    }

    /**
     * Unity calls from its own thread, which has no message loop for a toast; the toast is made on
     * the main thread.
     */
    private void showBusyToast() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "Server is busy", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void GetCredits(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if(!LuckyDogIsReady()){
                    // Credits always get a reply under code 104, and "[]" stands for not ready or
                    // a null result.
                    sendResponseToUnity("104:[]");
                    return;
                }

                LuckyDog luckyDog = LuckyDog.getInstance(mContext);
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object value) {
                        CreditsResponse result = (CreditsResponse) value;
                        if(result == null){
                            sendResponseToUnity("104:[]");
                            return;
                        }
                        sendResponseToUnity("104:" + result.toString());
                    }
                };
                LuckyDog.ResultTaskCallback<CreditsResponse> creditsCallback = new LuckyDog.ResultTaskCallback<>(callback);
                // The task runs on the default executor, and its callback sends the response
                // string to Unity.
                new LuckyDog.CreditsTask(luckyDog).setExecutor(TaskExecutors.getDefault()).setCallback(creditsCallback).execute();
            }
        });
    }

    public void GetCurrency(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!LuckyDogIsReady()){
                    // Unlike GetCredits, currency sends nothing to Unity when the service is not
                    // ready or the result is null.
                    return;
                }

                LuckyDog luckyDog = LuckyDog.getInstance(mContext);
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object value) {
                        Currency result = (Currency) value;
                        if(result == null){
                            return;
                        }
                        // Only the dollar rate field is sent, under code 106.
                        sendResponseToUnity("106:" + result.dollar_currency_rate);
                    }
                };
                LuckyDog.ResultTaskCallback<Currency> currencyCallback = new LuckyDog.ResultTaskCallback<>(callback);
                new LuckyDog.CurrencyTask(luckyDog).setExecutor(TaskExecutors.getDefault()).setCallback(currencyCallback).execute();
            }
        });
    }

    public void OpenCashOut(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!LuckyDogIsReady()){
                    return;
                }

                LuckyDog luckyDog = LuckyDog.getInstance(mContext);
                // The Open* methods differ only in the integer given to the builder: 3 here, 4 for
                // gift cards, 2 for LuckyDog and 1 with a slot for slot scenes.
                LuckyDogService.Builder builder = new LuckyDogService.Builder(luckyDog.context, 3);
                builder.config = luckyDog.config;
                luckyDog.start(builder.build());
            }
        });
    }

    public void OpenGiftCard(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!LuckyDogIsReady()){
                    return;
                }

                LuckyDog luckyDog = LuckyDog.getInstance(mContext);
                LuckyDogService.Builder builder = new LuckyDogService.Builder(luckyDog.context, 4);
                builder.config = luckyDog.config;
                luckyDog.start(builder.build());
            }
        });
    }

    public void OpenLuckyDog(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!LuckyDogIsReady()){
                    return;
                }

                LuckyDog luckyDog = LuckyDog.getInstance(mContext);
                LuckyDogService.Builder builder = new LuckyDogService.Builder(luckyDog.context, 2);
                builder.config = luckyDog.config;
                luckyDog.start(builder.build());
            }
        });
    }

    public void OpenSlotScene(final int slotId){
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if(!LuckyDogIsReady()){
                    return;
                }

                // SlotIsReady checks readiness again and adds the slot availability check. The
                // slot is then fetched again for the builder.
                if(!SlotIsReady(slotId)){
                    return;
                }

                SlotPossibility slot = LuckyDog.getInstance(mContext).getSlot(slotId);
                LuckyDog luckyDog = LuckyDog.getInstance(mContext);
                LuckyDogService.Builder builder = new LuckyDogService.Builder(luckyDog.context, 1);
                builder.slot = slot;
                builder.config = luckyDog.config;
                luckyDog.start(builder.build());
            }
        });
    }

    public void StartLottery(final int lotteryId){
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if(!LuckyDogIsReady()){
                    return;
                }

                LuckyDog luckyDog = LuckyDog.getInstance(mContext);
                // LaunchEventsTask takes an array, so the single lottery id is wrapped in one.
                int[] lotteryIds = {lotteryId};
                TaskCallback callback = new TaskCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        CustomEventResult customEventResult = (CustomEventResult) value;
                        // Only a successful claim sends its custom info under code 105. An
                        // unsuccessful claim or an error sends "105:[]".
                        if(customEventResult.isClaimSuccessful()){
                            String customInfo = customEventResult.resp.getCustomInfo().toString();
                            sendResponseToUnity("105:" + customInfo);
                        }else{
                            sendResponseToUnity("105:[]");
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        sendResponseToUnity("105:[]");
                    }
                };
                new LuckyDog.LaunchEventsTask(luckyDog, lotteryIds).setExecutor(TaskExecutors.getDefault()).setCallback(callback).execute();
            }
        });
    }

    public String GetDevicesInfoBridge() {
        // The channel bean is read before building the JSON because its userType fills the last
        // field.
        final BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(mContext);
        JSONObject devicesInfo=new JSONObject();
        // A JSONException from any put ends the filling early, and the fields added so far are
        // still returned.
        try {
            //app 版本，
            devicesInfo.put("app_version_number", Machine.getAppVersion(mContext));
            //渠道号
            devicesInfo.put("channel", Machine.getChannel(mContext));
            //国家代码：
            devicesInfo.put("country", Machine.getCountry(mContext));
            //设备id
            devicesInfo.put("did", Machine.getDeviceId(mContext));
            //语言代码
            devicesInfo.put("lang",Machine. getLanguage(mContext));
            //网络类型，4g ，wifi 等
            devicesInfo.put("net_type", Machine.getNetworkTypeString(mContext));
            //手机型号：
            devicesInfo.put("phone_model", Machine.getPhoneModel());
            //安卓版本号
            devicesInfo.put("system_version_name", Machine.getSystemVersionName());
            //用户类型
            devicesInfo.put("user_type", buyChannelBean.userType);

        } catch (JSONException e) {

        }
        // Returned as a JSON string on the caller's thread, with no posting.
        return devicesInfo.toString();
    }
}
