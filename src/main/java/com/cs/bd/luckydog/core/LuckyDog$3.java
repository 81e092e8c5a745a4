package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.net.bean.CreditsResponse;

import flow.frame.task.Task;

/**
 * Fetches the credits from the service.
 */
public final class LuckyDog$3 extends Task<Void, CreditsResponse> {
    final LuckyDog luckyDog;

    public LuckyDog$3(LuckyDog luckyDog) {
        this.luckyDog = luckyDog;
    }

    @Override
    protected CreditsResponse run(Void[] params) throws Exception {
        return CreditsResponse.fromJson(luckyDog.requireService().getCreditsSync2());
    }
}
