/*
 * Posts a RedeemParams under "params" and parses the answer's data as RedeemResponse.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.RedeemParams;
import com.cs.bd.luckydog.core.net.bean.RedeemResponse;

/**
 * Redeems goods for credits.
 */
public class RedeemRequest extends Request<RedeemResponse> {
    public RedeemRequest(RedeemParams params) {
        super("/luckydog/redeem", RedeemResponse.class);
        body.add("params", gson.toJsonTree(params));
    }
}
