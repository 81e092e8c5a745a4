// Stand-in for the other-version SDK's preferences helper: one preferences file whose keys all carry
// the helper's prefix, for reads (getKey) and writes alike.
package data.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public final SharedPreferences sharedPreferences;
    private final String prefix;

    public PrefsHelper(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefix = name + "_";
    }

    public String getKey(String key) {
        return prefix + key;
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(getKey(key), value).apply();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(getKey(key), value).apply();
    }
}
