/*
 * Holds a spin's fixed reward and a settable result; the reward alone decides which symbols
 * SlotResult.pick chooses.
 */
package app.lib.core.game.main.task.spin;

import app.lib.core.game.main.model.slot.SlotResult;

/**
 * One spin: the reward the slot's draw brought, and the symbols picked for it once.
 */
public final class SpinRecord {
    public final int reward;
    public SlotResult result;

    public SpinRecord(int reward) {
        this.reward = reward;
    }
}
