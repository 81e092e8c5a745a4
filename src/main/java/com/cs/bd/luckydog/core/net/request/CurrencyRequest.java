/*
 * Posts only the device id and parses the answer's data as Currency.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.Currency;

/**
 * The currency and its dollar rate.
 */
public class CurrencyRequest extends Request<Currency> {
    public CurrencyRequest() {
        super("/luckydog/currency", Currency.class);
    }
}
