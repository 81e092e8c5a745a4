/*
 * Every report goes through send. send builds an event named for the screen and action, sets its
 * value and hands it to the shared sender. Position is never set on this path, so it stays empty.
 */
package common.engine.sdk.game.wheel.stat;

import android.content.Context;

import common.analytics.statistic.upload.StatSender;

/**
 * The lucky screens' statistics: the wheel's auto-rotate state and its award dialog's button shows
 * and clicks (code 0 extra reward, 1 and 2 continue, 3 gift; rewarded 1 when a reward video was
 * watched), and the idiom game's dialogs, buttons and close.
 */
public final class StatReporter {
    private StatReporter() {
    }

    /**
     * Public so callers can build and fill an event themselves, for example with a position.
     */
    public static StatEvent.Builder createEvent(Context context, String name) {
        return new StatEvent.Builder(context, name);
    }

    /** The idiom game closed. */
    public static void reportClose(Context context) {
        // Sends an empty value, since the close carries no detail.
        send(context, "idiom_close", "");
    }

    /** An idiom result button: 1 extra reward, 2 continue after a loss, 3 continue after the extra. */
    public static void reportButton(Context context, int button) {
        send(context, "idiom_pop_button_a000", String.valueOf(button));
    }

    /** An idiom result dialog: 1 won, 2 lost, 3 the extended reward. */
    public static void reportDialogShow(Context context, int kind) {
        send(context, "idiom_pop_f000", String.valueOf(kind));
    }

    public static void reportAutoRotate(Context context, int auto) {
        send(context, "spin_auto", String.valueOf(auto));
    }

    public static void reportShowEvent(Context context, int rewarded, int code) {
        // The value joins both numbers with an underscore, e.g. rewarded 1 and code 3 give "1_3".
        send(context, "spin_btn_f000", rewarded + "_" + code);
    }

    public static void reportClickEvent(Context context, int rewarded, int code) {
        // Same value format as the show event, under the click event name.
        send(context, "spin_btn_a000", rewarded + "_" + code);
    }

    private static void send(Context context, String name, String value) {
        StatEvent.Builder event = createEvent(context, name);
        event.value = value;
        StatSender.send(event);
    }
}
