package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * A custom event: its id, its sequence and its plays per day.
 */
public class EventItem extends JsonBean {
    public int id;
    public int sequence;
    public int countLimitation;
}
