/*
 * Parsed as part of ExchangeParams; lottery_id is boxed, so an absent key stays null, and
 * isSupported returns false for a null type.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * The lottery a draw belongs to.
 */
public class RaffleBean extends JsonBean {
    public Integer lottery_id;
    public String type;

    /** This SDK knows slot and custom-event lotteries. */
    public boolean isSupported() {
        return "slot".equals(type) || "custom".equals(type);
    }
}
