/*
 * Gson-mapped order record whose JSON keys equal the field names; fromJson builds an instance from
 * a JSON string through JsonUtil.
 */
package com.cs.bd.luckydog.core;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtil;

public class OrderGoods extends JsonBean {
    @SerializedName("mOrderId")
    public String mOrderId;

    @SerializedName("mGoodsId")
    public String mGoodsId;

    @SerializedName("mGoodsName")
    public String mGoodsName;

    @SerializedName("mGoodsType")
    public int mGoodsType;

    @SerializedName("mDescription")
    public String mDescription;

    @SerializedName("mPriceType")
    public int mPriceType;

    @SerializedName("mPrice")
    public String mPrice;

    @SerializedName("mExtra")
    public String mExtra;

    /**
     * Keys missing from the JSON leave Java defaults: null for the strings, 0 for both int fields.
     */
    public static OrderGoods fromJson(String json) {
        return JsonUtil.fromJson(json, OrderGoods.class);
    }
}
