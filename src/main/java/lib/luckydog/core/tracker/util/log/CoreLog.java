/*
 * Static wrapper with no instances that passes each tag and message to LogUtil.d.
 */
package lib.luckydog.core.tracker.util.log;

import com.cs.bd.luckydog.core.util.LogUtil;

/**
 * The LuckyDog SDK's log, for the handler's lines.
 */
public final class CoreLog {
    private CoreLog() {
    }

    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
