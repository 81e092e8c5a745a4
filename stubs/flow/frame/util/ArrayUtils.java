// Stand-in for the maker's flow.frame array helpers.
package flow.frame.util;

public class ArrayUtils {
    /** Blank entries are skipped, so "".split(",") gives an empty array. */
    public static int[] toIntArray(String[] values) {
        int[] out = new int[values.length];
        int n = 0;
        for (String v : values) {
            if (v != null && !v.trim().isEmpty()) out[n++] = Integer.parseInt(v.trim());
        }
        return java.util.Arrays.copyOf(out, n);
    }

    public static boolean isEmpty(int[] values) {
        return values == null || values.length == 0;
    }
}
