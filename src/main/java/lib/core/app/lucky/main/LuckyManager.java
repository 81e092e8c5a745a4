/*
 * Eager singleton whose single config object is shared by every caller and changed in place.
 */
package lib.core.app.lucky.main;

/**
 * Holds the lucky screens' settings.
 */
public final class LuckyManager {
    private static final LuckyManager instance = new LuckyManager();
    public final LuckyConfig config = new LuckyConfig();

    public static LuckyManager getInstance() {
        return instance;
    }
}
