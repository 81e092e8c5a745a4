/*
 * Posts currency_id and parses the data array into a list of Goods.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The goods that can be bought with a currency.
 */
public class GoodsRequest extends Request<List<Goods>> {
    public GoodsRequest(int currencyId) {
        // An anonymous TypeToken subclass keeps the List<Goods> element type, which a plain Class
        // cannot carry.
        super("/luckydog/goods", new TypeToken<List<Goods>>() {}.getType());
        body.addProperty("currency_id", currencyId);
    }
}
