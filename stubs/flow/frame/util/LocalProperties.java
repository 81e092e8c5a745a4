// Stand-in for the maker's flow.frame local properties: values set on the device for testing,
// here system properties named "local.<key>".
package flow.frame.util;

public class LocalProperties {
    public static int getInt(String key, int def) {
        return Integer.getInteger("local." + key, def);
    }
}
