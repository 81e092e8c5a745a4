/*
 * Lazily builds one loader on the application context. It is synchronized so concurrent first
 * calls share one loader, and contexts passed later are ignored.
 */
package lib.app.core.main.ui.idiom.ad;

import android.content.Context;

/**
 * Holds the idiom result dialog's ad loader.
 */
public final class AdManagerProvider {
    private static AdLoader loader;

    private AdManagerProvider() {
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (loader == null) loader = new AdLoader(context.getApplicationContext());
        return loader;
    }
}
