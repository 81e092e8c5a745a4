package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.ExchangeParams;

/**
 * Claims the reward of the given event ids.
 */
public class ClaimRequest extends Request<ExchangeParams> {
    public ClaimRequest(int[] ids) {
        super("/luckydog/claim", ExchangeParams.class);
        body.add("ids", gson.toJsonTree(ids));
    }

    @Override
    Exception error(int code, String msg) {
        return new RaffleException(code, msg);
    }
}
