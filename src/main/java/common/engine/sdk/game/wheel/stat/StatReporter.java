package common.engine.sdk.game.wheel.stat;

import android.content.Context;

import common.analytics.statistic.upload.StatSender;

/**
 * The wheel's statistics: the auto-rotate state and the award dialog's button shows and clicks
 * (code 0 extra reward, 1 and 2 continue, 3 gift; rewarded 1 when a reward video was watched).
 */
public final class StatReporter {
    private StatReporter() {
    }

    public static StatEvent.Builder createEvent(Context context, String name) {
        return new StatEvent.Builder(context, name);
    }

    public static void reportAutoRotate(Context context, int auto) {
        send(context, "spin_auto", String.valueOf(auto));
    }

    public static void reportShowEvent(Context context, int rewarded, int code) {
        send(context, "spin_btn_f000", rewarded + "_" + code);
    }

    public static void reportClickEvent(Context context, int rewarded, int code) {
        send(context, "spin_btn_a000", rewarded + "_" + code);
    }

    private static void send(Context context, String name, String value) {
        StatEvent.Builder event = createEvent(context, name);
        event.value = value;
        StatSender.send(event);
    }
}
