/*
 * Lazily creates one process-wide MoPubInitializer. When the MoPub classes can be loaded, it
 * registers activity lifecycle callbacks on the SDK's application. The first activity created
 * triggers a single MoPub.initializeSdk call, with debug logging when the SDK config enables logs,
 * and each lifecycle event is then forwarded to the matching MoPub lifecycle method. Constructing
 * the instance is the only entry point, so getInstance has to run before the activities that
 * should be tracked are created.
 */
package com.cs.bd.luckydog.core.mopub;

import android.app.Activity;
import android.os.Bundle;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubRewardedVideo;

import com.cs.bd.luckydog.core.LuckyDogSdk;

import flow.frame.util.ActivityLifecycleAdapter;

/**
 * mopub初始化工具相关类
 */
public class MoPubInitializer {
    
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MoPubInitializer instance = null;
    
    /**
     * Guards the one-time SDK initialization; it is read and written only inside lifecycle
     * callbacks, which Android delivers on the main thread.
     */
    private boolean initialized;
    
    public static MoPubInitializer getInstance() {
        if (instance == null) {
            synchronized (MoPubInitializer.class) {
                if (instance == null) {
                    instance = new MoPubInitializer();
                }
            }
        }
        return instance;
    }
    
    private MoPubInitializer() {
        if (hasMoPubClasses()) {
            LuckyDogSdk.getInstance().application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    // Only the first created activity initializes the SDK; later activities go
                    // straight to MoPub.onCreate.
                    if (!initialized) {
                        initialized = true;
    
                        SdkConfiguration.Builder builder = new SdkConfiguration.Builder("0");
                        if (LuckyDogSdk.getInstance().config.mLogEnable) {
                            builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                        }
                        MoPub.initializeSdk(activity, builder.build(), new SdkInitializationListener() {
                            @Override
                            public void onInitializationFinished() {
                            
                            }
                        });
                    }
                    MoPub.onCreate(activity);
                }
                
                @Override
                public void onActivityStarted(Activity activity) {
                    super.onActivityStarted(activity);
                    MoPub.onStart(activity);
                }
                
                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    MoPub.onResume(activity);
                }
                
                @Override
                public void onActivityPaused(Activity activity) {
                    super.onActivityPaused(activity);
                    MoPub.onPause(activity);
                }
                
                @Override
                public void onActivityStopped(Activity activity) {
                    super.onActivityStopped(activity);
                    MoPub.onStop(activity);
                }
                
                @Override
                public void onActivityDestroyed(Activity activity) {
                    super.onActivityDestroyed(activity);
                    MoPub.onDestroy(activity);
                }
            });
        }
    
    }
    
    private static boolean hasMoPubClasses() {
        try {
            // Referencing the class literals forces them to resolve; if the classes are absent,
            // the Throwable becomes false and no callbacks are registered.
            Class[] clss = {MoPub.class, MoPubRewardedVideo.class};
        } catch (Throwable e) {
            return false;
        }
        return true;
    }
}
