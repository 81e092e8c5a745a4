/*
 * Sets the window's status-bar colour and switches the light-status-bar flag on or off to match
 * the icons asked for.
 */
package app.lib.core.game.main.util;

import android.app.Activity;
import android.view.View;

/**
 * Colours the status bar, with dark icons for a light bar.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so only that one bit changes and all other system UI
        // flags are kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
