/*
 * All six public methods end in log(), which drops everything while logging is disabled and
 * otherwise builds one message per call.
 */
package com.cs.bd.luckydog.core.util;

import android.util.Log;

/**
 * SDK logging, off until setEnable(true); the parts are joined, a trailing Throwable is logged
 * with its stack. d/w/e and debug/warn/error are the same calls.
 */
public final class LogUtil {
    /**
     * Volatile, so a change made on one thread is seen by loggers on other threads.
     */
    private static volatile boolean enable;

    public static void setEnable(boolean on) {
        enable = on;
    }

    public static void d(String tag, Object... parts) {
        log(Log.DEBUG, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        log(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        log(Log.ERROR, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        d(tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        w(tag, parts);
    }

    public static void error(String tag, Object... parts) {
        e(tag, parts);
    }

    private static void log(int level, String tag, Object... parts) {
        if (!enable) return;
        StringBuilder sb = new StringBuilder();
        Throwable t = null;
        // Parts are appended through String.valueOf, so null prints as "null"; only the last
        // Throwable is kept, and it never joins the text. For example, w("T", "load ", 3, e) logs
        // "load 3", a newline and e's stack trace.
        for (Object p : parts) {
            if (p instanceof Throwable) t = (Throwable) p;
            else sb.append(p);
        }
        Log.println(level, tag, t == null ? sb.toString() : sb + "\n" + Log.getStackTraceString(t));
    }
}
