/*
 * Gson fills it from the data of a consume answer, with keys matching the field names.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * The server's answer to an order.
 */
public class ConsumeResponse extends JsonBean {
    public String order_id;
    public int point;
}
