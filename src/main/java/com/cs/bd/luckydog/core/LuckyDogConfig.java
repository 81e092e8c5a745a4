/*
 * Settings the host fills and the SDK reads; fromJson rebuilds one from JSON text through
 * JsonUtil.
 */
package com.cs.bd.luckydog.core;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtil;

/**
 * The host's settings for the SDK; crosses to the service process as JSON.
 */
public class LuckyDogConfig extends JsonBean {
    public String mApiKeyForUpload;
    public String mApiSecretForUpload;
    public boolean mLogEnable;
    public boolean mHelpInit;
    public boolean mTestServer;
    /**
     * GameApplication sets this from a string resource.
     */
    public int mStatisticId;

    public int getStatisticId() {
        return mStatisticId;
    }

    /** This SDK is built into the client app. */
    public static String getAccessType() {
        return "client_sdk";
    }

    public static LuckyDogConfig fromJson(String json) {
        return JsonUtil.fromJson(json, LuckyDogConfig.class);
    }
}
