package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.helper.event.CustomEventResult;

import flow.frame.task.Task;

/**
 * Launches the events of the given sequences through the service; no answer is an error.
 */
public final class LuckyDog$4 extends Task<Void, CustomEventResult> {
    final LuckyDog luckyDog;
    final int[] sequences;

    public LuckyDog$4(LuckyDog luckyDog, int[] sequences) {
        this.luckyDog = luckyDog;
        this.sequences = sequences;
    }

    @Override
    protected CustomEventResult run(Void[] params) throws Exception {
        CustomEventResult result = CustomEventResult.fromJson(luckyDog.requireService().launchEventSync(sequences));
        if (result == null) {
            throw new IllegalStateException("no result");
        }
        return result;
    }
}
