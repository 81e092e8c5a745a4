/*
 * Posts the ids with the add_producer_id flag and parses the data as ExchangeParams, which
 * ExchangeRequest later settles; a refusal throws RaffleException carrying the server code.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.ExchangeParams;

/**
 * Draws for the given event ids; no ids draws the slot.
 */
public class ExchangeByIdsRequest extends Request<ExchangeParams> {
    public ExchangeByIdsRequest(boolean addProducerId, int[] ids) {
        super("/luckydog/raffle", ExchangeParams.class);
        body.addProperty("add_producer_id", addProducerId);
        body.add("ids", gson.toJsonTree(ids));
    }

    @Override
    Exception error(int code, String msg) {
        return new RaffleException(code, msg);
    }
}
