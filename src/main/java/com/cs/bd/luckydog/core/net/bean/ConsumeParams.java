/*
 * Body of a credit purchase; ConsumeRequest sends it whole under "params", and Gson uses these
 * camelCase field names as the JSON keys.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * An order paid with credits.
 */
public class ConsumeParams extends JsonBean {
    public String orderId;
    public String price;
    public int priceType;
    public String goodsId;
    public int goodsType;
    public String goodsName;
    public String description;
    public String extra;
}
