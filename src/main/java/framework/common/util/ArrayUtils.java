/*
 * Null-tolerant array helpers, so callers can skip their own null checks.
 */
package framework.common.util;

/**
 * Array helpers.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** The length, 0 for null. */
    public static int getLength(Object[] array) {
        return array == null ? 0 : array.length;
    }
}
