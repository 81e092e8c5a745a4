/*
 * Lazily created singleton over the game's preferences and first-launch flag.
 */
package lib.game.framework.core.store;

import com.belmenex.flippygun.data.AppUtils;
import com.belmenex.flippygun.data.PrefsManager;

/**
 * The game's local store: its preferences, and how many installs came before this one's launch.
 */
public final class EventStore {
    private static EventStore instance;

    public static synchronized EventStore getInstance() {
        // The instance stays null, and getInstance returns null, until PrefsManager has an
        // instance; a later call then creates it.
        if (instance == null && PrefsManager.getInstance() != null) instance = new EventStore();
        return instance;
    }

    /** 0 on the first launch of a fresh install, else 1. */
    public static int installCount() {
        return AppUtils.isFirstLaunch() ? 0 : 1;
    }
}
