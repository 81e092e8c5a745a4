// Stand-in for the maker's flow.frame SDK context.
package flow.frame.sdk;

import android.content.Context;

public class SdkContext {
    private static SdkContext instance;
    public final Context context;
    boolean initialized;

    private SdkContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkContext getInstance(Context context) {
        if (instance == null) {
            instance = new SdkContext(context);
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
