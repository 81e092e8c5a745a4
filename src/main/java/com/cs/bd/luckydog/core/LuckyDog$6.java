package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.net.bean.Currency;

import flow.frame.task.Task;

/**
 * Fetches the currency rate from the service.
 */
public final class LuckyDog$6 extends Task<Void, Currency> {
    final LuckyDog luckyDog;

    public LuckyDog$6(LuckyDog luckyDog) {
        this.luckyDog = luckyDog;
    }

    @Override
    protected Currency run(Void[] params) throws Exception {
        return Currency.fromJson(luckyDog.requireService().getCurrencySync2());
    }
}
