/*
 * Gson fills it from the data of a redeem answer, with keys matching the field names.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * The server's answer to a redeem.
 */
public class RedeemResponse extends JsonBean {
    public String order_id;
    public String status;
    public int point;
}
