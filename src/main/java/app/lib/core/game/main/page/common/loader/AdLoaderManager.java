/*
 * Creates the one shared loader lazily on the application context; later calls return that loader
 * whatever context they pass.
 */
package app.lib.core.game.main.page.common.loader;

import android.content.Context;

/**
 * Holds the idiom screen's bottom-ad loader.
 */
public final class AdLoaderManager {
    private static AdLoader loader;

    private AdLoaderManager() {
    }

    public static synchronized AdLoader getLoader(Context context) {
        if (loader == null) loader = new AdLoader(context.getApplicationContext());
        return loader;
    }
}
