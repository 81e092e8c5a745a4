/*
 * Maps the server's integer strategy code to a constant and answers the questions the slot flow
 * asks: may the scene open, and must an ad come first for a given count of plays.
 */
package com.cs.bd.luckydog.core.activity.slot.strategy;

import android.content.Context;

/**
 * How a slot scene may open, by the A/B code: 0 off, 1 free, 2 every play after an ad, 3 free
 * once a day and after an ad from then on.
 */
public enum SlotStrategy {
    DISABLE(0), FREE(1), AD_EVERY_TIME(2), AD_AFTER_FIRST(3);

    public final int code;

    SlotStrategy(int code) {
        this.code = code;
    }

    public static SlotStrategy getSlotStrategy(int code) {
        for (SlotStrategy s : values()) {
            if (s.code == code) return s;
        }
        // Unknown codes, e.g. 7, fall back to DISABLE, so an unrecognised setting keeps the slot
        // closed.
        return DISABLE;
    }

    public boolean isAvailable() {
        return this != DISABLE;
    }

    /**
     * True exactly for the two ad-backed strategies, codes 2 and 3.
     */
    public boolean isRewardAfterAd() {
        return this == AD_EVERY_TIME || this == AD_AFTER_FIRST;
    }

    public boolean needShowAd(Context context, int slotCount) {
        return this == AD_EVERY_TIME || (this == AD_AFTER_FIRST && slotCount > 0);
    }
}
