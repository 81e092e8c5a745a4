// Stand-in for the maker's flow.frame JSON helper: gson; null for null, empty or bad input.
package flow.frame.util;

import com.google.gson.Gson;

public class JsonUtil {
    static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) return null;
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
