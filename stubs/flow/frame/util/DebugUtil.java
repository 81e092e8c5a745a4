// Stand-in for the maker's flow.frame debug switch (system property flow.debug).
package flow.frame.util;

public class DebugUtil {
    public static boolean isDebug() {
        return Boolean.getBoolean("flow.debug");
    }
}
