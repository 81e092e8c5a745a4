/*
 * Wraps a SpinRecord so the slot screen can pass a spin along and read its record back unchanged.
 */
package app.lib.core.game.main.task.spin;

/**
 * A spin asked for by the slot screen; handed back to it when the reels stop.
 */
public final class SpinRequest {
    private final SpinRecord record;

    public SpinRequest(SpinRecord record) {
        this.record = record;
    }

    public SpinRecord getRecord() {
        return record;
    }
}
