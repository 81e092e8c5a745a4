package app.lib.core.base.helper.log;

import android.util.Log;

/**
 * Log lines of the SDK's screens.
 */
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
}
