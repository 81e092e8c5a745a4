/*
 * Holds the current process name in one static field, which is null until assigned.
 */
package com.cs.bd.luckydog.core.util;

public final class ProcessUtil {
    public static String currentProcessName;
}
