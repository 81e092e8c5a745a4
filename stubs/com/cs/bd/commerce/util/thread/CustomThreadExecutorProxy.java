// Stand-in for the maker's commerce thread helper.
package com.cs.bd.commerce.util.thread;

import android.os.Handler;
import android.os.Looper;

public class CustomThreadExecutorProxy {
    private static final CustomThreadExecutorProxy instance = new CustomThreadExecutorProxy();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CustomThreadExecutorProxy getInstance() {
        return instance;
    }

    public void runOnMainThread(Runnable r, long delayMs) {
        main.postDelayed(r, delayMs);
    }
}
