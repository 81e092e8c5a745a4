// Stand-in for MoPub (before 5.16): SDK initialisation and the activity lifecycle it is told of.
package com.mopub.common;

import android.app.Activity;

public class MoPub {
    private static boolean initialized;

    public static void initializeSdk(Activity activity, SdkConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        // The listener is called at once here, while MoPub's initialisation finishes
        // asynchronously, later.
        listener.onInitializationFinished();
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
