/*
 * Listed by GoodsRequest as a JSON array; Gson maps the snake_case keys onto these fields
 * directly.
 */
package com.cs.bd.luckydog.core.net.bean;

import flow.frame.util.JsonBean;

/**
 * Goods that credits can buy.
 */
public class Goods extends JsonBean {
    public String goods_id;
    public int goods_type;
    public int currency_id;
    public String name;
    public int price;
}
