// Stand-in for the maker's flow.frame ad SDK entry: remembers its server choice and its init.
package flow.frame.sdk;

import android.content.Context;

public class AdSdk {
    private static final AdSdk instance = new AdSdk();
    public static boolean testServer;

    public static AdSdk getInstance() {
        return instance;
    }

    public void setTestServer(boolean test) {
        testServer = test;
    }

    public void init(Context context, Object config) {
        SdkContext.getInstance(context).initialized = true;
    }
}
