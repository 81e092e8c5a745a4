// Stand-in for the other-version SDK's utility helper: log lines and null checks of its screens.
package app.lib.core.base.helper.log;

import android.util.Log;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void debug(String tag, Object... parts) {
        StringBuilder msg = new StringBuilder();
        for (Object part : parts) {
            msg.append(part);
        }
        Log.d(tag, msg.toString());
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
