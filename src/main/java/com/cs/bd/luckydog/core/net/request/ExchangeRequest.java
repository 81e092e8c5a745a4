/*
 * Sends a draw's ExchangeParams back whole under "params"; the answer's data becomes an
 * ExchangeResponse, and a non-zero code throws the default IOException.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.net.bean.ExchangeResponse;

/**
 * Settles a draw: its reward is added to the credits.
 */
public class ExchangeRequest extends Request<ExchangeResponse> {
    public ExchangeRequest(ExchangeParams params) {
        super("/luckydog/exchange", ExchangeResponse.class);
        body.add("params", gson.toJsonTree(params));
    }
}
