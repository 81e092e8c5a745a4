/*
 * Parsed with a List<JsonObject> type, so each element of the declared List<Object> is a
 * JsonObject.
 */
package com.cs.bd.luckydog.core.net.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The redeems of this device, newest first.
 */
public class RedeemRecordRequest extends Request<List<Object>> {
    public RedeemRecordRequest() {
        super("/luckydog/redeem/records", new TypeToken<List<JsonObject>>() {}.getType());
    }
}
