package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.net.bean.Currency;

import flow.frame.task.callback.TaskCallback;
import flow.frame.util.callback.ResultCallback;

/**
 * Hands the currency task's result to a ResultCallback; an error gives null.
 */
public final class LuckyDog$5 implements TaskCallback<Currency> {
    final LuckyDog luckyDog;
    final ResultCallback callback;

    public LuckyDog$5(LuckyDog luckyDog, ResultCallback callback) {
        this.luckyDog = luckyDog;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Currency result) {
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
