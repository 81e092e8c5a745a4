/*
 * Read from a currency answer or from a JSON string through fromJson; Gson maps the snake_case
 * keys onto these fields unchanged.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtil;
/**
 * The reward currency and its worth in dollars.
 */
public class Currency extends JsonBean {
    public int currency_id;
    public String name;
    public double dollar_currency_rate;

    public static Currency fromJson(String json) {
        return JsonUtil.fromJson(json, Currency.class);
    }
}
