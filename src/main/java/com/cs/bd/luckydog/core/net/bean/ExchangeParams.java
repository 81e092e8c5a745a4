/*
 * The data of a draw answer, parsed by ExchangeByIdsRequest or ClaimRequest or through fromJson;
 * ExchangeRequest sends it back whole under "params" to settle it.
 */
package com.cs.bd.luckydog.core.net.bean;

import com.google.gson.JsonElement;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtil;
/**
 * A draw: the event, the lottery, the server day, and the game's payload.
 */
public class ExchangeParams extends JsonBean {
    public EventItem event_item;
    public RaffleBean raffle;
    public long date_id;
    /**
     * Kept as raw JSON because its shape is not fixed here; ClaimRequest reads reward and point
     * from it as an object.
     */
    public JsonElement custom_info;

    public EventItem getEventItem() {
        return event_item;
    }

    public boolean hasRaffle() {
        return raffle != null;
    }

    public RaffleBean getRaffle() {
        return raffle;
    }

    public long getDateId() {
        return date_id;
    }

    public JsonElement getCustomInfo() {
        return custom_info;
    }

    public static ExchangeParams fromJson(String json) {
        return JsonUtil.fromJson(json, ExchangeParams.class);
    }
}
