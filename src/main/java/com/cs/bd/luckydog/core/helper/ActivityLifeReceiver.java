/*
 * Counts followed activities between start and stop and remembers the last one resumed. It is fed
 * by the application's lifecycle callbacks once register attaches it.
 */
package com.cs.bd.luckydog.core.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: how many are started, and the one on top.
 */
public final class ActivityLifeReceiver implements Application.ActivityLifecycleCallbacks {
    public final boolean sdkOnly;
    /**
     * Goes up on each start and down on each stop, so a value above 0 means a followed activity is
     * visible; e.g. two started and one stopped leaves 1.
     */
    public int started;
    /**
     * Set on resume and kept through pause and stop; cleared only when that same activity is
     * destroyed.
     */
    public Activity top;

    private ActivityLifeReceiver(boolean sdkOnly) {
        this.sdkOnly = sdkOnly;
    }

    /** sdkOnly: follow only this SDK's own activities. */
    public static ActivityLifeReceiver register(Application application, boolean sdkOnly) {
        ActivityLifeReceiver receiver = new ActivityLifeReceiver(sdkOnly);
        application.registerActivityLifecycleCallbacks(receiver);
        return receiver;
    }

    private boolean follows(Activity a) {
        // With sdkOnly set, only activities whose class name starts with the SDK's package prefix
        // count.
        return !sdkOnly || a.getClass().getName().startsWith("com.cs.bd.luckydog");
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (follows(a)) started++;
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (follows(a)) top = a;
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
        if (follows(a)) started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // No follows check is needed, since top only ever holds a followed activity.
        if (top == a) top = null;
    }
}
