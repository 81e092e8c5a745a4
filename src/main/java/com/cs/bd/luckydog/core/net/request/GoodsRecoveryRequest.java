/*
 * Posts only the device id and parses the data as a GoodsRecoveryResponse.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.GoodsRecoveryResponse;

/**
 * Goods whose redeem failed, given back.
 */
public class GoodsRecoveryRequest extends Request<GoodsRecoveryResponse> {
    public GoodsRecoveryRequest() {
        super("/luckydog/goods/recovery", GoodsRecoveryResponse.class);
    }
}
