/*
 * Gson fills it from the data of a settle answer, with keys matching the field names.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * A settled draw and the credits now.
 */
public class ExchangeResponse extends JsonBean {
    public String status;
    public int reward;
    public int point;
}
