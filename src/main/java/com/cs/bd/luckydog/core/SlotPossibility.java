/*
 * Carries one slot scene's verdict: its scene number, its strategy, a reason text and, once drawn,
 * the raffle parameters in mBean. The object travels as the text of its toString and is read back
 * by fromJson.
 */
package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.net.bean.ExchangeParams;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtil;

/**
 * Whether a slot scene may open now, with its strategy, the reason, and the drawn raffle.
 */
public class SlotPossibility extends JsonBean {
    public int slotScene;
    public SlotStrategy strategy;
    public String reason;
    /**
     * Set apart from the constructor; SlotLauncher reads its date id, raffle and custom info, so
     * it must be filled before the possibility is shown.
     */
    public ExchangeParams mBean;

    public SlotPossibility(int slotScene, SlotStrategy strategy, String reason) {
        this.slotScene = slotScene;
        this.strategy = strategy;
        this.reason = reason;
    }

    /**
     * A null strategy counts as unavailable, as DISABLE does.
     */
    public boolean isAvailable() {
        return strategy != null && strategy.isAvailable();
    }

    public static SlotPossibility fromJson(String json) {
        return JsonUtil.fromJson(json, SlotPossibility.class);
    }
}
