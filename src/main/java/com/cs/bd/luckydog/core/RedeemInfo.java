/*
 * Plain bean for one redeem request, built from JSON text by fromJson; every field is public and
 * may be left unset.
 */
package com.cs.bd.luckydog.core;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtil;

/**
 * A redeem asked for by a page: the goods, the currency and amount, and the receiver's account.
 */
public class RedeemInfo extends JsonBean {
    public String goodsId;
    public int goodsType;
    public int currencyId;
    public int amount;
    public String account;
    public String name;
    public String email;
    public String phone;
    public String extra;

    public static RedeemInfo fromJson(String json) {
        return JsonUtil.fromJson(json, RedeemInfo.class);
    }
}
