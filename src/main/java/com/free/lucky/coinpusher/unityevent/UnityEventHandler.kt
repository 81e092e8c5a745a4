/*
 * Bridges a Unity game and the Android app in both directions. Unity calls methods on the single
 * instance from getInstance. Some methods answer at once with a return value, and the rest post
 * work to the main thread, some of it replying later through UnityPlayer.UnitySendMessage to the
 * PlatformToUnity object. Observers registered under string keys receive the banner, enter, quit,
 * video and ad events, each fanned out on the main thread through mHandler. The page openers and
 * the mid-value and user-info requests share one gate: they proceed only when TimeSync already has
 * a server time, and otherwise request LuckyDogSdk.prepare and show a toast. The application
 * context captured once at construction is shared by every method that needs resources, package
 * data or device info.
 */
package com.free.lucky.coinpusher.unityevent

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import com.belmenex.flippygun.GameApplication
import com.unity3d.player.UnityPlayer
import lib.ads.core.reward.RewardAd
import lib.base.common.device.info.DeviceUtils
import lib.game.framework.core.bridge.BridgeListener
import lib.game.framework.core.bridge.BridgeObserver
import lib.game.framework.core.bridge.EventLauncher
import lib.game.framework.core.bridge.MidValueCallback
import lib.game.framework.core.bridge.UserInfoCallback
import lib.game.framework.core.config.ConfigValue
import lib.game.framework.core.store.EventStore
import com.cs.bd.luckydog.core.LuckyDogSdk
import lib.luckydog.core.sdk.api.MidValueFetcher
import lib.luckydog.core.sdk.api.MidValueTaskFactory
import lib.luckydog.core.sdk.api.TimeSync
import lib.luckydog.core.sdk.api.UserInfoLoader
import lib.luckydog.core.sdk.api.UserInfoTaskFactory
import com.cs.bd.luckydog.core.activity.giftcard.GiftCardPage
import com.cs.bd.luckydog.core.activity.cashout.CashOutPage
import lib.luckydog.core.tracker.BuyTracker
import lib.luckydog.core.tracker.util.log.CoreLog

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor forces all access through getInstance, so one handler, one observer map
 * and one captured context exist for the class.
 */
class UnityEventHandler private constructor() : BridgeListener {
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread whatever
     * thread Unity called from. Posts from one thread run in the order they were posted.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Created lazily by the first accepted registerObserver and null until then; every reader uses
     * ?. so a never-registered handler just does nothing. Values are typed nullable, but
     * registerObserver never stores null, which is what the !! in each broadcast relies on.
     */
    private var mObservers: HashMap<String, BridgeObserver?>? = null
    /**
     * Assigned once in init from GameApplication.getContext() and never refreshed; the methods
     * that read it with !! throw NullPointerException if that call returned null.
     */
    private var mContext: Context? = null

    /**
     * 一个 key 对应一个观察者
     * @param key 相当于唯一的 ID
     * @param observer 观察者
     */
    fun registerObserver(key: String?, observer: BridgeObserver?) {
        // A null observer, or a key that is null or empty, is dropped without any signal to the
        // caller, so the map never holds a null value or an empty key.
        if (observer == null || TextUtils.isEmpty(key)) {
            return
        }
        // The map is only allocated here, on the first accepted registration.
        if (mObservers == null) {
            mObservers = HashMap()
        }
        try {
            // Registering again under an existing key replaces the earlier observer, so each key
            // maps to at most one observer. For example, registering A then B under "game" leaves
            // only B to receive events.
            mObservers!![key!!] = observer
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除注册的观察者
     * @param key 是注册时的 key，也就是 ID
     * @return 是否移除成功
     */
    fun unRegisterObserver(key: String?): Boolean {
        // A null or empty key returns false without touching the map. Otherwise the result is true
        // only when an observer was actually stored under that key; it is false if the map was
        // never created or the key is unknown.
        return if (TextUtils.isEmpty(key)) {
            false
        } else mObservers?.remove(key) != null
    }

    /**
     * Keeps the map allocated but empty, so later registrations reuse it; does nothing if no
     * observer was ever registered.
     */
    fun clearAllObserver() {
        mObservers?.clear()
    }
    // *********************************************  以下都是 Android 调 Unity 相关方法  *********************************************
    /**
     * Android 回复 Unity 里的消息
     *
     * @param arg Json 数据
     */
    fun sendResponseToUnity(arg: String) {
        // SendMessage 参数要使用正确的名称，不然没效果
        UnityPlayer.UnitySendMessage("PlatformToUnity", "Response", arg)
    }

    /**
     * 是否使用网络时间
     *
     * @param useNet
     */
    fun setUseNetTime(useNet: Boolean) {
        // The flag travels as the string "1" or "0", because UnitySendMessage carries only a
        // string argument.
        UnityPlayer.UnitySendMessage(
            "PlatformToUnity",
            "SetUseNetWorkTime",
            if (useNet) "1" else "0"
        )
    }

    fun openUnityLog(isOpen: Boolean) {
        // Uses the same "1"/"0" string encoding as setUseNetTime, sent to the UnityLog method.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "UnityLog", if (isOpen) "1" else "0")
    }

    /**
     * 通知 Unity 更新基础数据
     */
    fun notifyBaseDataUpdate() {
        // The payload is an empty string; the method name alone tells Unity what happened.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "NotifyBaseDataUpdate", "")
    }
    // ***************************************** 以下都是 Unity 调 Android 相关方法 *****************************************
    /**
     * 通知观察者设置 Banner 是否显示
     */
    override fun SetBannerActiveBridge(active: Boolean) {
        // Posting returns to Unity at once and delivers to observers later on the main thread. The
        // active value is captured by the lambda when posting, so each observer sees the value
        // from this call.
        mHandler.post {
            // With no registered observers the map is null or empty and the posted block does
            // nothing. Otherwise observers are called in HashMap iteration order, which is not the
            // order they were registered.
            mObservers?.let {
                if (it.isNotEmpty()) {
                    for ((_, value) in it) {
                        // value is never null here, because registerObserver rejects null
                        // observers.
                        value!!.SetBannerActiveBridge(active)
                    }
                }
            }
        }
    }



    /**
     * 通知观察者进入游戏
     */
    override fun EnterGameBridge() {
        // Same main-thread fan-out as SetBannerActiveBridge, carrying no arguments.
        mHandler.post {
            mObservers?.let {
                if (it.isNotEmpty()) {
                    for ((_, value) in it) {
                        value!!.EnterGameBridge()
                    }
                }
            }
        }
    }

    /**
     * 游戏退出
     */
    override fun QuitGameBridge() {
        // Same fan-out pattern; each observer's QuitGameBridge runs on the main thread after this
        // method has already returned to Unity.
        mHandler.post {
            mObservers?.let {
                if (it.isNotEmpty()) {
                    for ((_, value) in it) {
                        value!!.QuitGameBridge()
                    }
                }
            }
        }
    }

    /**
     * 开始观看激励视频
     */
    override fun WatchVideoBridge() {
        // Same fan-out pattern. This only notifies observers; whether a video is ready is a
        // separate, synchronous query in IsVideoHasLoadBridge.
        mHandler.post {
            mObservers?.let {
                if (it.isNotEmpty()) {
                    for ((_, value) in it) {
                        value!!.WatchVideoBridge()
                    }
                }
            }
        }
    }

    /**
     * 互动广告
     */
    override fun PlayAdsBridge(wallsetID: Int, entrance: String) {
        // Both arguments are captured at post time and passed unchanged to every observer.
        mHandler.post {
            mObservers?.let {
                if (it.isNotEmpty()) {
                    for ((_, value) in it) {
                        value!!.PlayAdsBridge(wallsetID, entrance)
                    }
                }
            }
        }
    }

    /**
     * 返回激励视频是否准备好
     */
    fun IsVideoHasLoadBridge(): Boolean {
        // Unlike the broadcast methods, this answers synchronously on the caller's thread by
        // reading the reward ad's ready flag at the moment of the call.
        return RewardAd.getRewardAdInstance().isReady
    }

    fun IsFirstInstallBridge(): Boolean {
        // True only when EventStore reports an install count of exactly zero; any other count,
        // including a negative one, gives false.
        return EventStore.installCount() == 0
    }

    /**
     * 根据配置表 ID 获取 AB 配置数据，本地没有时返回默认配置
     * @param cfgTabId
     * @return
     */
    fun GetABDataByIdBridge(cfgTabId: Int): String {
        // Throws NullPointerException before any config read when EventStore.getInstance() returns
        // null, so the failure reaches the caller instead of turning into an empty result.
        EventStore.getInstance() ?: throw NullPointerException()

        // 本地保存的该配置表数据，每次读取都会重新取值
        val eventData: String by ConfigValue("key_event_data$cfgTabId", "")
        // The delegated eventData reads the stored value for key "key_event_data" plus the id, for
        // example "key_event_data917", at this point in the call. A non-empty stored value is
        // returned as is. Only an empty one falls back to a built-in JSON text for 728, 917, 918
        // or 919, and any other id, such as 1, gives "". For example, with nothing stored, 728
        // returns the one-element array whose switch is "1". Nothing here parses the defaults, so
        // an edit that breaks their JSON surfaces only where the string is read.
        val result = if (eventData != "") {
            eventData
        } else if (cfgTabId == 728) {
            "[{\"cfg_tb_id\":0,\"cfg_id\":17210,\"switch\":\"1\"}]"
        } else if (cfgTabId == 917) {
            " [\n" +
                    "                {\n" +
                    "                    \"cfg_tb_id\": 0,\n" +
                    "                    \"cfg_id\": 17133,\n" +
                    "                    \"init_nickel\": 99,\n" +
                    "                    \"full_nickel\": 40,\n" +
                    "                    \"cd_nickel\": 25,\n" +
                    "                    \"video_nickel\": 40,\n" +
                    "                    \"video_count_nickel\": 40,\n" +
                    "                    \"cd_shake\": 15,\n" +
                    "                    \"time_wall\": 60,\n" +
                    "                    \"sync_interval\": 1000,\n" +
                    "                    \"slot_token_threshold\": 3000000,\n" +
                    "                    \"slot_token_threshold2\": 6000000,\n" +
                    "                    \"slot_cash_threshold\": 500,\n" +
                    "                    \"first_rate\": 1,\n" +
                    "                    \"second_rate\": 3,\n" +
                    "                    \"onemore\": 3,\n" +
                    "                    \"slot_cash_threshold2\": 8000,\n" +
                    "                    \"bonus\": 3,\n" +
                    "                    \"box_shake_switch\": \"1\",\n" +
                    "                    \"collect_shake_switch\": \"1\",\n" +
                    "                    \"rate_switch\": \"0\",\n" +
                    "                    \"guide_switch\": \"1\"\n" +
                    "                }\n" +
                    "            ]"
        } else if (cfgTabId == 918) {
            "[{\"cfg_tb_id\":0,\"cfg_id\":17144,\"slot_key\":1,\"slot_type\":1,\"slot_weight\":15,\"slot_wight2\":1,\"slot_weight3\":1,\"slot_group\":5,\"slot_count\":-1,\"slot_index\":5},{\"cfg_tb_id\":0,\"cfg_id\":17143,\"slot_key\":10,\"slot_type\":10,\"slot_weight\":4,\"slot_wight2\":9,\"slot_weight3\":9,\"slot_group\":4,\"slot_count\":-1,\"slot_index\":10},{\"cfg_tb_id\":0,\"cfg_id\":17142,\"slot_key\":11,\"slot_type\":11,\"slot_weight\":13,\"slot_wight2\":23,\"slot_weight3\":24,\"slot_group\":0,\"slot_count\":0,\"slot_index\":-1},{\"cfg_tb_id\":0,\"cfg_id\":17141,\"slot_key\":2,\"slot_type\":2,\"slot_weight\":10,\"slot_wight2\":0,\"slot_weight3\":0,\"slot_group\":6,\"slot_count\":-1,\"slot_index\":2},{\"cfg_tb_id\":0,\"cfg_id\":17140,\"slot_key\":3,\"slot_type\":3,\"slot_weight\":9,\"slot_wight2\":9,\"slot_weight3\":9,\"slot_group\":7,\"slot_count\":-1,\"slot_index\":3},{\"cfg_tb_id\":0,\"cfg_id\":17139,\"slot_key\":4,\"slot_type\":4,\"slot_weight\":17,\"slot_wight2\":30,\"slot_weight3\":30,\"slot_group\":8,\"slot_count\":1,\"slot_index\":4},{\"cfg_tb_id\":0,\"cfg_id\":17138,\"slot_key\":5,\"slot_type\":5,\"slot_weight\":15,\"slot_wight2\":1,\"slot_weight3\":1,\"slot_group\":0,\"slot_count\":1,\"slot_index\":1},{\"cfg_tb_id\":0,\"cfg_id\":17137,\"slot_key\":6,\"slot_type\":6,\"slot_weight\":0,\"slot_wight2\":0,\"slot_weight3\":0,\"slot_group\":0,\"slot_count\":0,\"slot_index\":6},{\"cfg_tb_id\":0,\"cfg_id\":17136,\"slot_key\":7,\"slot_type\":7,\"slot_weight\":5,\"slot_wight2\":5,\"slot_weight3\":5,\"slot_group\":1,\"slot_count\":300,\"slot_index\":7},{\"cfg_tb_id\":0,\"cfg_id\":17135,\"slot_key\":8,\"slot_type\":8,\"slot_weight\":5,\"slot_wight2\":8,\"slot_weight3\":8,\"slot_group\":2,\"slot_count\":75,\"slot_index\":8},{\"cfg_tb_id\":0,\"cfg_id\":17134,\"slot_key\":9,\"slot_type\":9,\"slot_weight\":10,\"slot_wight2\":10,\"slot_weight3\":10,\"slot_group\":3,\"slot_count\":25,\"slot_index\":9}]"
        } else if (cfgTabId == 919) {
            "[{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17225," +
                    "\"reward_group\": 8," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17166," +
                    "\"reward_key\": 38," +
                    "\"reward_goods\": 6017," +
                    "\"reward_weight\": 78," +
                    "\"reward_group\": 8" +
                    "}," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17167," +
                    "\"reward_key\": 37," +
                    "\"reward_goods\": 6016," +
                    "\"reward_weight\": 156," +
                    "\"reward_group\": 8" +
                    "}," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17168," +
                    "\"reward_key\": 36," +
                    "\"reward_goods\": 6015," +
                    "\"reward_weight\": 156," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17169," +
                    "\"reward_key\": 22," +
                    "\"reward_goods\": 6001," +
                    "\"reward_weight\": 1252," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17170," +
                    "\"reward_key\": 23," +
                    "\"reward_goods\": 6002," +
                    "\"reward_weight\": 1252," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17171," +
                    "\"reward_key\": 24," +
                    "\"reward_goods\": 6003," +
                    "\"reward_weight\": 1272," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17172," +
                    "\"reward_key\": 25," +
                    "\"reward_goods\": 6004," +
                    "\"reward_weight\": 1252," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17173," +
                    "\"reward_key\": 26," +
                    "\"reward_goods\": 6005," +
                    "\"reward_weight\": 626," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17174," +
                    "\"reward_key\": 27," +
                    "\"reward_goods\": 6006," +
                    "\"reward_weight\": 626," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17175," +
                    "\"reward_key\": 28," +
                    "\"reward_goods\": 6007," +
                    "\"reward_weight\": 626," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17176," +
                    "\"reward_key\": 29," +
                    "\"reward_goods\": 6008," +
                    "\"reward_weight\": 626," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17177," +
                    "\"reward_key\": 30," +
                    "\"reward_goods\": 6009," +
                    "\"reward_weight\": 313," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17178," +
                    "\"reward_key\": 31," +
                    "\"reward_goods\": 6010," +
                    "\"reward_weight\": 313," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17179," +
                    "\"reward_key\": 32," +
                    "\"reward_goods\": 6011," +
                    "\"reward_weight\": 313," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17180," +
                    "\"reward_key\": 33," +
                    "\"reward_goods\": 6012," +
                    "\"reward_weight\": 313," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17181," +
                    "\"reward_key\": 34," +
                    "\"reward_goods\": 6013," +
                    "\"reward_weight\": 156," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17182," +
                    "\"reward_key\": 35," +
                    "\"reward_goods\": 6014," +
                    "\"reward_weight\": 156," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17183," +
                    "\"reward_key\": 39," +
                    "\"reward_goods\": 6018," +
                    "\"reward_weight\": 78," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17184," +
                    "\"reward_key\": 40," +
                    "\"reward_goods\": 6019," +
                    "\"reward_weight\": 78," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17185," +
                    "\"reward_key\": 41," +
                    "\"reward_goods\": 6020," +
                    "\"reward_weight\": 78," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17186," +
                    "\"reward_key\": 42," +
                    "\"reward_goods\": 6021," +
                    "\"reward_weight\": 39," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17187," +
                    "\"reward_key\": 43," +
                    "\"reward_goods\": 6022," +
                    "\"reward_weight\": 39," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17188," +
                    "\"reward_key\": 44," +
                    "\"reward_goods\": 6023," +
                    "\"reward_weight\": 39," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17205," +
                    "\"reward_key\": 57," +
                    "\"reward_goods\": 6036," +
                    "\"reward_weight\": 4," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17200," +
                    "\"reward_key\": 56," +
                    "\"reward_goods\": 6035," +
                    "\"reward_weight\": 4," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17198," +
                    "\"reward_key\": 54," +
                    "\"reward_goods\": 6033," +
                    "\"reward_weight\": 0," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17199," +
                    "\"reward_key\": 55," +
                    "\"reward_goods\": 6034," +
                    "\"reward_weight\": 4," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17197," +
                    "\"reward_key\": 53," +
                    "\"reward_goods\": 6032," +
                    "\"reward_weight\": 9," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17196," +
                    "\"reward_key\": 52," +
                    "\"reward_goods\": 6031," +
                    "\"reward_weight\": 9," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17195," +
                    "\"reward_key\": 51," +
                    "\"reward_goods\": 6030," +
                    "\"reward_weight\": 9," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17194," +
                    "\"reward_key\": 50," +
                    "\"reward_goods\": 6029," +
                    "\"reward_weight\": 9," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17193," +
                    "\"reward_key\": 49," +
                    "\"reward_goods\": 6028," +
                    "\"reward_weight\": 19," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17192," +
                    "\"reward_key\": 48," +
                    "\"reward_goods\": 6027," +
                    "\"reward_weight\": 19," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17191," +
                    "\"reward_key\": 47," +
                    "\"reward_goods\": 6026," +
                    "\"reward_weight\": 19," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17190," +
                    "\"reward_key\": 46," +
                    "\"reward_goods\": 6025," +
                    "\"reward_weight\": 19," +
                    "\"reward_group\": 8 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17189," +
                    "\"reward_key\": 45," +
                    "\"reward_goods\": 6024," +
                    "\"reward_weight\": 39," +
                    "\"reward_group\": 8 }" +
                    "] }," +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17224," +
                    "\"reward_group\": 7," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17165," +
                    "\"reward_key\": 21," +
                    "\"reward_goods\": 5001," +
                    "\"reward_weight\": 1," +
                    "\"reward_group\": 7 }" +
                    "] }," +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17223," +
                    "\"reward_group\": 6," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17164," +
                    "\"reward_key\": 20," +
                    "\"reward_goods\": 3001," +
                    "\"reward_weight\": 20," +
                    "\"reward_group\": 6 }" +
                    "] }," +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17222," +
                    "\"reward_group\": 5," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17163," +
                    "\"reward_key\": 19," +
                    "\"reward_goods\": 3001," +
                    "\"reward_weight\": 10," +
                    "\"reward_group\": 5 }" +
                    "] }," +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17221," +
                    "\"reward_group\": 4," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17162," +
                    "\"reward_key\": 18," +
                    "\"reward_goods\": 4002," +
                    "\"reward_weight\": 1," +
                    "\"reward_group\": 4 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17161," +
                    "\"reward_key\": 17," +
                    "\"reward_goods\": 4001," +
                    "\"reward_weight\": 0," +
                    "\"reward_group\": 4 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17160," +
                    "\"reward_key\": 16," +
                    "\"reward_goods\": 1001," +
                    "\"reward_weight\": 100," +
                    "\"reward_group\": 4 }" +
                    "] }, " +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17220," +
                    "\"reward_group\": 3," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17158," +
                    "\"reward_key\": 14," +
                    "\"reward_goods\": 1004," +
                    "\"reward_weight\": 50," +
                    "\"reward_group\": 3 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17157," +
                    "\"reward_key\": 13," +
                    "\"reward_goods\": 1003," +
                    "\"reward_weight\": 494," +
                    "\"reward_group\": 3 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17156," +
                    "\"reward_key\": 12," +
                    "\"reward_goods\": 1002," +
                    "\"reward_weight\": 300," +
                    "\"reward_group\": 3 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17155," +
                    "\"reward_key\": 11," +
                    "\"reward_goods\": 1001," +
                    "\"reward_weight\": 200," +
                    "\"reward_group\": 3 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17159," +
                    "\"reward_key\": 15," +
                    "\"reward_goods\": 1005," +
                    "\"reward_weight\": 10," +
                    "\"reward_group\": 3 }" +
                    "] }," +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17219," +
                    "\"reward_group\": 2," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17154," +
                    "\"reward_key\": 10," +
                    "\"reward_goods\": 1005," +
                    "\"reward_weight\": 50," +
                    "\"reward_group\": 2 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17153," +
                    "\"reward_key\": 9," +
                    "\"reward_goods\": 1004," +
                    "\"reward_weight\": 50," +
                    "\"reward_group\": 2 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17152," +
                    "\"reward_key\": 8," +
                    "\"reward_goods\": 1003," +
                    "\"reward_weight\": 53," +
                    "\"reward_group\": 2 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17151," +
                    "\"reward_key\": 7," +
                    "\"reward_goods\": 1002," +
                    "\"reward_weight\": 330," +
                    "\"reward_group\": 2 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17150," +
                    "\"reward_key\": 6," +
                    "\"reward_goods\": 1001," +
                    "\"reward_weight\": 130," +
                    "\"reward_group\": 2 }" +
                    "] }," +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17218," +
                    "\"reward_group\": 1," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17148," +
                    "\"reward_key\": 4," +
                    "\"reward_goods\": 1004," +
                    "\"reward_weight\": 40," +
                    "\"reward_group\": 1 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17147," +
                    "\"reward_key\": 3," +
                    "\"reward_goods\": 1003," +
                    "\"reward_weight\": 105," +
                    "\"reward_group\": 1 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17149," +
                    "\"reward_key\": 5," +
                    "\"reward_goods\": 1005," +
                    "\"reward_weight\": 5," +
                    "\"reward_group\": 1 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17146," +
                    "\"reward_key\": 2," +
                    "\"reward_goods\": 1002," +
                    "\"reward_weight\": 250," +
                    "\"reward_group\": 1 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17145," +
                    "\"reward_key\": 1," +
                    "\"reward_goods\": 1001," +
                    "\"reward_weight\": 600," +
                    "\"reward_group\": 1 }" +
                    "] }," +
                    "{\"cfg_tb_id\": 0," +
                    "\"cfg_id\": 17217," +
                    "\"reward_group\": 0," +
                    "\"reward_content\": [{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17202," +
                    "\"reward_key\": 60," +
                    "\"reward_goods\": 1003," +
                    "\"reward_weight\": 3," +
                    "\"reward_group\": 0 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17203," +
                    "\"reward_key\": 59," +
                    "\"reward_goods\": 1002," +
                    "\"reward_weight\": 11," +
                    "\"reward_group\": 0 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17204," +
                    "\"reward_key\": 58," +
                    "\"reward_goods\": 1001," +
                    "\"reward_weight\": 15," +
                    "\"reward_group\": 0 }," +
                    "{\"cfg_tb_id\": 60," +
                    "\"cfg_id\": 17201," +
                    "\"reward_key\": 61," +
                    "\"reward_goods\": 1004," +
                    "\"reward_weight\": 1," +
                    "\"reward_group\": 0 }" +
                    "] }" +
                    "]"
        } else {
            ""
        }
        // The string goes out exactly as chosen above, including the leading space and line breaks
        // of the 917 default.
        return result


    }

    /**
     * 上报一波相关信息
     */
    fun Upload103Bridge(
        operationCode: String,
        value: String?,
        entrance: String,
        tab: String,
        remark: String
    ) {
        // The task is built on the caller's thread and uploads later on the main thread. A null
        // value skips the upload.
        mHandler.post(
            Upload103Task(
                operationCode,
                value,
                entrance,
                tab,
                remark
            )
        )
    }

    /**
     * 按 ID 上报事件
     */
    fun LaunchEvent(ids: String) {
        // The ids string is passed through untouched. The only difference from LaunchEvent2 is the
        // true flag given to EventLauncher.launch, and mContext is read when the post runs, not
        // when this method is called.
        mHandler.post {
            EventLauncher.launch(ids, mContext, true)
        }
    }

    /**
     * 按 ID 上报事件
     */
    fun LaunchEvent2(ids: String) {
        // Same as LaunchEvent but with the flag false.
        mHandler.post {
            EventLauncher.launch(ids, mContext, false)
        }
    }

    /**
     * 打开提现界面
     */
    fun OpenCheckView() {
        // Runs on the main thread, so a null context makes the !! throw there rather than in
        // Unity's calling thread.
        mHandler.post {
            val context = mContext!!
            // The gate works like this. With no server time, prepare is requested, the toast is
            // shown and nothing opens on this call, so Unity must call again after the time
            // arrives. With a server time present, the flow continues into the block that opens
            // the page.
            val lSdk = LuckyDogSdk.getInstance()
            // 还没有服务器时间时先刷新一次
            val isResourceReady: Boolean = TimeSync.getInstance().hasServerTime()
            if (!isResourceReady) {
                lSdk.prepare()
            }
            var isSdkReady = isResourceReady
            if (isResourceReady) {
                isSdkReady = TimeSync.getInstance().hasServerTime()
            }
            if (!isSdkReady) {
                Toast.makeText(context, "Server is busy", Toast.LENGTH_LONG).show()
                LuckyDogSdk.getInstance().prepare()
            }
            // Reached only after a server time was seen. hasServerTime is read again right before
            // opening; if it is false by then, the call only logs and requests the server time.
            if (isSdkReady) {
                // SDK 实例为空时抛出异常
                LuckyDogSdk.getInstance() ?: throw NullPointerException()
                val timeSync = TimeSync.getInstance()
                if (timeSync.hasServerTime()) {
                    CoreLog.log("LuckyDogCore", "openCashOut: \u8c03\u7528\u4e86 openCashOut \u63a5\u53e3")
                    // The page is opened with TimeSync's context, not with mContext.
                    CashOutPage.open(timeSync.context)
                } else {
                    CoreLog.log(
                        "LuckyDogCore",
                        "openCashOut: \u5c1d\u8bd5\u5c55\u793a\u63d0\u73b0\u9875\uff0c\u4f46\u662f\u6b64\u65f6\u672a\u83b7\u53d6\u5230\u670d\u52a1\u5668\u65f6\u95f4"
                    )
                    // Requesting the time does not retry the open; the page appears only on a
                    // later call from Unity.
                    timeSync.requestServerTime()
                }
            }



        }
    }

    /**
     * 打开明细界面
     */
    fun OpenDetail() {
        // Uses the same readiness gate as OpenCheckView. When ready, it opens the detail page
        // through the SDK directly, without the second hasServerTime check or the logging.
        mHandler.post {
            val context = mContext!!
            val lSdk = LuckyDogSdk.getInstance()
            // 还没有服务器时间时先刷新一次
            val isResourceReady: Boolean = TimeSync.getInstance().hasServerTime()
            if (!isResourceReady) {
                lSdk.prepare()
            }
            var isSdkReady = isResourceReady
            if (isResourceReady) {
                isSdkReady = TimeSync.getInstance().hasServerTime()
            }
            if (!isSdkReady) {
                Toast.makeText(context, "Server is busy", Toast.LENGTH_LONG).show()
                LuckyDogSdk.getInstance().prepare()
            }
            if (isSdkReady) {
                // Reached only when a server time was present at the start of the posted block;
                // otherwise only the toast and prepare happen.
                LuckyDogSdk.getInstance().openDetail()
            }
        }
    }

    /**
     * 打开购物卡界面
     */
    fun OpenPointView() {
        // Same gate and flow as OpenCheckView, but it opens the gift card page and logs under
        // openGiftCard.
        mHandler.post {
            val context = mContext!!
            val lSdk = LuckyDogSdk.getInstance()
            // 还没有服务器时间时先刷新一次
            val isResourceReady: Boolean = TimeSync.getInstance().hasServerTime()
            if (!isResourceReady) {
                lSdk.prepare()
            }
            var isSdkReady = isResourceReady
            if (isResourceReady) {
                isSdkReady = TimeSync.getInstance().hasServerTime()
            }
            if (!isSdkReady) {
                Toast.makeText(context, "Server is busy", Toast.LENGTH_LONG).show()
                LuckyDogSdk.getInstance().prepare()
            }
            if (isSdkReady) {
                // SDK 实例为空时抛出异常
                LuckyDogSdk.getInstance() ?: throw NullPointerException()
                val timeSync = TimeSync.getInstance()
                if (timeSync.hasServerTime()) {
                    CoreLog.log("LuckyDogCore", "openGiftCard: \u8c03\u7528\u4e86 openGiftCard \u63a5\u53e3")
                    // Like the cash-out page, this opens with TimeSync's context, and a missing
                    // server time leads to requestServerTime with no automatic retry.
                    GiftCardPage.open(timeSync.context)
                } else {
                    CoreLog.log(
                        "LuckyDogCore",
                        "openGiftCard: \u5c1d\u8bd5\u5c55\u793a\u8d2d\u7269\u5361\u9875\uff0c\u4f46\u662f\u6b64\u65f6\u672a\u83b7\u53d6\u5230\u670d\u52a1\u5668\u65f6\u95f4"
                    )
                    timeSync.requestServerTime()
                }
            }

        }
    }

    /**
     * 获取设备信息
     */
    fun GetDevicesInfoBridge(): String {
        // 从 BuyTracker 获取用户信息
        val userInfo = BuyTracker.Get.getUserInfo()
        // Built synchronously on Unity's calling thread, with no post, and returned as the text of
        // a single JSON object. Most values come from DeviceUtils using the shared context.
        val deviceInfoBuilder = JSONObject()
        try {
            deviceInfoBuilder.put("app_version_number", DeviceUtils.getAppVersion(mContext))
            deviceInfoBuilder.put("channel", DeviceUtils.getChannel(mContext))
            deviceInfoBuilder.put("country", DeviceUtils.getCountry(mContext))
            deviceInfoBuilder.put("did", DeviceUtils.getDeviceId(mContext))
            // Stores the primary locale's language code, lower-cased with the default locale's
            // rules. If the context is null, the !! throws NullPointerException here, which the
            // JSONException catch does not handle, so the exception reaches the caller.
            deviceInfoBuilder.put(
                "lang",
                mContext!!.resources.configuration.locale.language.toLowerCase()
            )
            deviceInfoBuilder.put("net_type", DeviceUtils.getNetType(mContext))
            // Both Build values come from the platform constants, so they do not depend on the
            // context.
            deviceInfoBuilder.put("phone_model", Build.MODEL)
            deviceInfoBuilder.put("system_version_name", Build.VERSION.RELEASE)
            // Falls back to -1 when BuyTracker returns no user info, so the key is still written.
            deviceInfoBuilder.put("user_type", userInfo?.userFrom ?: -1)
        } catch (e: JSONException) {
            // 写入失败时返回已写入的部分
        }
        // Unity gets whatever keys were written before any failure; an exception in the first put
        // gives "{}".
        return deviceInfoBuilder.toString()
    }

    /**
     * 获取版本号
     */
    fun GetVersionCodeBridge(): Int {
        // Both context reads use !!, so a null context throws before the try is entered.
        val packname = mContext!!.packageName
        val pm = mContext!!.packageManager
        try {
            // Looks up this app's own package with flags 0, which asks for no extra package
            // details, and returns its int versionCode field.
            val packInfo = pm.getPackageInfo(packname, 0)
            return packInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached only when the package manager cannot find this app's own package, so 0 here
        // means the lookup failed.
        return 0
    }

    /**
     * 获取 mid 值
     *
     */
    fun GetMidValue() {
        // Uses the same readiness gate as the page openers. Once ready, it starts an SDK task
        // whose result is delivered through MidValueFetcher to MidValueCallback, not through a
        // return value.
        mHandler.post {
            val context = mContext!!
            val lSdk = LuckyDogSdk.getInstance()
            // 还没有服务器时间时先刷新一次
            val isResourceReady: Boolean = TimeSync.getInstance().hasServerTime()
            if (!isResourceReady) {
                lSdk.prepare()
            }
            var isSdkReady = isResourceReady
            if (isResourceReady) {
                isSdkReady = TimeSync.getInstance().hasServerTime()
            }
            if (!isSdkReady) {
                Toast.makeText(context, "Server is busy", Toast.LENGTH_LONG).show()
                LuckyDogSdk.getInstance().prepare()
            }
            // Unlike GetUserInfo, a failed gate sends nothing back to Unity; only the toast and
            // prepare happen.
            if (isSdkReady) {
                val sdk = LuckyDogSdk.getInstance() ?: throw NullPointerException()
                // MidValueCallback is passed as an existing singleton value, not constructed, so
                // every fetch reports to the same callback.
                val fetcher = MidValueFetcher(sdk, MidValueCallback)
                val task = MidValueTaskFactory(sdk).create()
                // The fetcher is registered before the task starts, so it is in place when the
                // task runs.
                task.callbacks.register(fetcher)
                // 有指定线程池时在线程池中执行
                val executor = task.executor
                if (executor != null) {
                    task.executeOnExecutor(executor)
                } else {
                    // With no executor supplied by the task, its default execute() is used.
                    task.execute()
                }
            }

        }
    }

    /**
     * 获取用户信息
     */
    fun GetUserInfo() {
        // Same gate and task pattern as GetMidValue, using UserInfoLoader and UserInfoCallback.
        // Unlike GetMidValue, the not-ready path also replies to Unity.
        mHandler.post {
            val context = mContext!!
            val lSdk = LuckyDogSdk.getInstance()
            // 还没有服务器时间时先刷新一次
            val isResourceReady: Boolean = TimeSync.getInstance().hasServerTime()
            if (!isResourceReady) {
                lSdk.prepare()
            }
            var isSdkReady = isResourceReady
            if (isResourceReady) {
                isSdkReady = TimeSync.getInstance().hasServerTime()
            }
            if (!isSdkReady) {
                Toast.makeText(context, "Server is busy", Toast.LENGTH_LONG).show()
                LuckyDogSdk.getInstance().prepare()
            }
            if (isSdkReady) {
                val sdk = LuckyDogSdk.getInstance() ?: throw NullPointerException()
                // UserInfoCallback is passed as a singleton value, so every load reports to the
                // same callback.
                val loader = UserInfoLoader(sdk, UserInfoCallback)
                val task = UserInfoTaskFactory(sdk).create()
                // As in GetMidValue, the loader is registered before the task starts.
                task.callbacks.register(loader)
                // 有指定线程池时在线程池中执行
                val executor = task.executor
                if (executor != null) {
                    task.executeOnExecutor(executor)
                } else {
                    task.execute()
                }
            } else {
                // 初始化未成功时返回空结果
                getInstance().sendResponseToUnity("104:[]")

            }


        }
    }

    companion object {
        const val TAG = "UnityEventHandler"

        @Volatile
        private var instance: UnityEventHandler? = null

        @JvmStatic
        fun getInstance(): UnityEventHandler {
            // The outer check skips locking once the instance exists. The inner check, under the
            // class lock, stops two threads that both saw null from creating two handlers.
            if (instance == null) {
                synchronized(UnityEventHandler::class) {
                    if (instance == null) {
                        instance = UnityEventHandler()
                    }
                }
            }
            // By this point the instance has been set by this thread or another, so the elvis
            // branch only satisfies the nullable type.
            return instance ?: throw NullPointerException()
        }
    }

    init {
        // Property initializers and init blocks run in declaration order, so this runs after
        // mContext's null initializer and is not overwritten. The context must already exist when
        // getInstance is first called, because it is captured only here.
        mContext = GameApplication.getContext()
    }
}
