// Stand-in for the maker's flow.frame context helper.
package flow.frame.util;

import android.app.Application;
import android.content.Context;

public class ContextUtil {
    public static Application toApplication(Context context) {
        return (Application) context.getApplicationContext();
    }
}
