/*
 * Posts a ConsumeParams under "params" and parses the answer's data as ConsumeResponse; a non-zero
 * code throws the default IOException.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.ConsumeParams;
import com.cs.bd.luckydog.core.net.bean.ConsumeResponse;

/**
 * Spends credits on an order.
 */
public class ConsumeRequest extends Request<ConsumeResponse> {
    public ConsumeRequest(ConsumeParams params) {
        super("/luckydog/consume", ConsumeResponse.class);
        body.add("params", gson.toJsonTree(params));
    }
}
