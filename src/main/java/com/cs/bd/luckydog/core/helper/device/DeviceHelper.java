/*
 * Wraps one SharedPreferences file behind four inner helpers that share it. ConfigHelper and
 * LocalStore read and write the config and the device id. AbHelper fetches the A/B settings from
 * the server into the file, and AbConfig parses them back. RecordHelper counts slot plays by day
 * and lottery. The helpers are inner classes, so they all use the outer prefs and each other.
 */
package com.cs.bd.luckydog.core.helper.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.cs.bd.luckydog.core.LuckyDogConfig;
import com.cs.bd.luckydog.core.net.request.Request;

import common.engine.sdk.game.wheel.net.entity.RedPacketConfig;
import flow.frame.util.JsonUtil;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The SDK's device state in its own preferences: the saved config, the device id, the A/B slot
 * strategies and the slot plays per day.
 */
public final class DeviceHelper {
    private static DeviceHelper instance;
    /**
     * Package-visible and shared by all four inner helpers.
     */
    final SharedPreferences prefs;
    private final ConfigHelper configHelper = new ConfigHelper();
    private final LocalStore localStore = new LocalStore();
    private final AbHelper abHelper = new AbHelper();
    private final RecordHelper recordHelper = new RecordHelper();

    private DeviceHelper(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("lucky_dog_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    public ConfigHelper getConfigHelper() {
        return configHelper;
    }

    public LocalStore getLocalStore() {
        return localStore;
    }

    public AbHelper getAbHelper() {
        return abHelper;
    }

    public RecordHelper getRecordHelper() {
        return recordHelper;
    }

    public final class ConfigHelper {
        public void setConfig(LuckyDogConfig config) {
            prefs.edit().putString("config", config.toString()).apply();
        }

        /** Makes the device id once. */
        public void init() {
            // Reading the id is enough, since getDid creates and stores one when none exists.
            localStore.getDid();
        }
    }

    public final class LocalStore {
        public LuckyDogConfig getSavedConfig() {
            return LuckyDogConfig.fromJson(prefs.getString("config", null));
        }

        /**
         * Synchronized so two first callers cannot each make and store a different id; apply
         * updates memory at once, so the next read sees the new id.
         */
        public synchronized String getDid() {
            String did = prefs.getString("did", null);
            if (did == null) {
                did = UUID.randomUUID().toString();
                prefs.edit().putString("did", did).apply();
            }
            return did;
        }
    }

    public final class AbHelper {
        private final AbConfig abConfig = new AbConfig();

        public AbConfig getAbConfig() {
            return abConfig;
        }

        /** Fetches the slot strategies on a worker thread unless they are known and the SDK was set up before. */
        public void refresh(final boolean configured) {
            // With both a prior setup and stored strategies there is nothing to fetch; otherwise
            // the fetch runs on every call.
            if (configured && prefs.contains("slot_strategy")) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The server is asked with the device id, and the answer must hold a data
                        // object with a slot_strategy object.
                        JSONObject answer = new JSONObject(Request.post("/luckydog/ab", new JSONObject()
                                .put("did", localStore.getDid()).toString()));
                        JSONObject data = answer.getJSONObject("data");
                        // A missing red_packet stores null, which removes the key, so
                        // getRedPacketConfig then returns null; any network or parsing failure is
                        // swallowed and the old values stay.
                        prefs.edit().putString("slot_strategy", data.getJSONObject("slot_strategy").toString())
                                .putString("red_packet", data.optJSONObject("red_packet") == null ? null
                                        : data.getJSONObject("red_packet").toString()).apply();
                    } catch (Exception ignored) {
                    }
                }
            }).start();
        }
    }

    public final class AbConfig {
        /** How often the lucky wheel offers its red packet; null until received. */
        public RedPacketConfig getRedPacketConfig() {
            return JsonUtil.fromJson(prefs.getString("red_packet", null), RedPacketConfig.class);
        }

        /** The A/B strategy code of a slot scene; 0 (off) until received. */
        public int getSlotStrategy(int slotScene) {
            try {
                // Strategies are an object keyed by scene number as text, e.g. {"3":2} gives 2 for
                // scene 3 and 0 for scene 4.
                return new JSONObject(prefs.getString("slot_strategy", "{}")).optInt(String.valueOf(slotScene), 0);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public final class RecordHelper {
        /** Plays of a slot lottery on a server day; null when none. */
        public Pair<Long, Integer> getSlotRecord(long dateId, int lotteryId) {
            String key = "slot_" + dateId + "_" + lotteryId;
            // The key is built from both ids, e.g. dateId 100 and lottery 5 give slot_100_5, so a
            // new day starts with no record.
            return prefs.contains(key) ? new Pair<>(dateId, prefs.getInt(key, 0)) : null;
        }

        /** Counts one play of a slot lottery on a server day. */
        public synchronized void addSlotRecord(long dateId, int lotteryId) {
            String key = "slot_" + dateId + "_" + lotteryId;
            // Reading, adding one and writing all happen under the lock, so two plays counted at
            // once are both kept.
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        }
    }
}
