// Stand-in for the other-version SDK's toast helper: shows the toast and prints "toast> <text>".
package lib.misc.platform.view.common.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int textId) {
        show(context, context.getString(textId));
    }

    public static void show(Context context, String text) {
        System.out.println("toast> " + text);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
