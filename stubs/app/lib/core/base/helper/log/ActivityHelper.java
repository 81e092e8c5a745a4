// Stand-in for the other-version SDK's utility helper: log lines, null checks and the activity of
// its screens.
package app.lib.core.base.helper.log;

import android.util.Log;

public final class ActivityHelper {
    private static java.lang.ref.WeakReference<android.app.Activity> current;

    private ActivityHelper() {
    }

    /** Remembers the activity a screen runs in. */
    public static void init(android.app.Activity activity) {
        current = new java.lang.ref.WeakReference<>(activity);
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
