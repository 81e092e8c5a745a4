/*
 * Posts only the device id, which execute() adds, and parses the answer's data as CreditsResponse.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.CreditsResponse;

/**
 * The credits of this device.
 */
public class CreditsRequest extends Request<CreditsResponse> {
    public boolean isSync;

    public CreditsRequest() {
        super("/luckydog/credits", CreditsResponse.class);
    }
}
