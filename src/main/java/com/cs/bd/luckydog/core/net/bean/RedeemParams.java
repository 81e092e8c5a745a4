/*
 * Sent whole under "params" by RedeemRequest; Gson uses these camelCase names as keys and leaves
 * null strings out of the JSON.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * A redeem sent to the server.
 */
public class RedeemParams extends JsonBean {
    public String goodsId;
    public int goodsType;
    public int currencyId;
    public int amount;
    public String account;
    public String name;
    public String email;
    public String phone;
    public String extra;
}
