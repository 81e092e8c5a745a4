/*
 * Gson fills it from the recovery answer; when the key is absent, goods stays null rather than an
 * empty list.
 */
package com.cs.bd.luckydog.core.net.bean;

import java.util.List;

import flow.frame.util.JsonBean;

/**
 * Goods given back after a failed redeem, and the credits now.
 */
public class GoodsRecoveryResponse extends JsonBean {
    public List<Goods> goods;
    public int point;
}
