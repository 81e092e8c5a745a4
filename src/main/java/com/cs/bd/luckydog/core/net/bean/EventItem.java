/*
 * Gson fills it from each entry of an events list; EventData keys these entries by sequence, and
 * one also travels inside ExchangeParams.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

import java.util.List;

/**
 * A custom event: its id, its sequence, its plays per day, the rewards it draws from and this
 * device's plays of it today.
 */
public class EventItem extends JsonBean {
    public int id;
    public int sequence;
    public int countLimitation;
    public List<Integer> rewards;
    public int played;
}
