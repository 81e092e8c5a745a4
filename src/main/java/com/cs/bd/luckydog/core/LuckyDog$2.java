package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.net.bean.CreditsResponse;

import flow.frame.task.callback.TaskCallback;
import flow.frame.util.callback.ResultCallback;

/**
 * Hands the credits task's result to a ResultCallback; an error gives null.
 */
public final class LuckyDog$2 implements TaskCallback<CreditsResponse> {
    final LuckyDog luckyDog;
    final ResultCallback callback;

    public LuckyDog$2(LuckyDog luckyDog, ResultCallback callback) {
        this.luckyDog = luckyDog;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(CreditsResponse result) {
        callback.onResult(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable error) {
        callback.onResult(null);
    }

    @Override
    public void onFinish() {
    }
}
