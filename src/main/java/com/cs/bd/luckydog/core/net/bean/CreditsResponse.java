/*
 * Parsed by Gson either from a credits answer through CreditsRequest or from a stored JSON string
 * through fromJson.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtil;
/**
 * The credits of a device: what it earned and what it spent.
 */
public class CreditsResponse extends JsonBean {
    public int point;
    public int income;
    public int expense;
    public boolean ignoreLocalSettlement;

    /**
     * Computed from the two totals and independent of point; for example, income 150 and expense
     * 40 give 110.
     */
    public int computePoint() {
        return income - expense;
    }

    public static CreditsResponse fromJson(String json) {
        return JsonUtil.fromJson(json, CreditsResponse.class);
    }
}
