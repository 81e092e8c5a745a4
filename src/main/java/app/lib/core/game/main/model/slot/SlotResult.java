/*
 * Turns a spin's reward into the three symbols the reels stop on, with one symbol per reward tier.
 */
package app.lib.core.game.main.model.slot;

import com.cs.bd.luckydog.core.R;

import app.lib.core.game.main.task.spin.SpinRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The symbols the three reels stop on for one spin.
 */
public final class SlotResult {
    /** The reel symbols, from the lowest prize to the highest. */
    public static final int[] SLOT_IMGS = {
            R.drawable.luckydog_slot_symbol_0, R.drawable.luckydog_slot_symbol_1, R.drawable.luckydog_slot_symbol_2,
            R.drawable.luckydog_slot_symbol_3, R.drawable.luckydog_slot_symbol_4, R.drawable.luckydog_slot_symbol_5};
    /** The least reward of each symbol's prize. */
    private static final int[] TIERS = {1, 100, 300, 1000, 3000, 10000};

    private final int[] hitImgs;

    private SlotResult(int[] hitImgs) {
        this.hitImgs = hitImgs;
    }

    /**
     * A win shows three of the symbol its reward reaches; no reward shows three different symbols.
     */
    public static SlotResult pick(SpinRecord record) {
        // Losing spins take the first three of the six shuffled symbols, so the three reels always
        // show different symbols.
        if (record.reward <= 0) {
            List<Integer> symbols = new ArrayList<>();
            for (int img : SLOT_IMGS) {
                symbols.add(img);
            }
            Collections.shuffle(symbols);
            return new SlotResult(new int[]{symbols.get(0), symbols.get(1), symbols.get(2)});
        }
        int symbol = 0;
        // Moves up while the next tier's least reward is reached. A reward of 350 passes 100 and
        // 300 but not 1000, giving symbol 2; 50 stays at 0; anything from 10000 up stops at 5 by
        // the length bound.
        while (symbol + 1 < TIERS.length && record.reward >= TIERS[symbol + 1]) {
            symbol++;
        }
        return new SlotResult(new int[]{SLOT_IMGS[symbol], SLOT_IMGS[symbol], SLOT_IMGS[symbol]});
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this result.
     */
    public int[] getHitImgs() {
        return hitImgs;
    }
}
