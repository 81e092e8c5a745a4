/*
 * Runs statistics work one task at a time on a single background HandlerThread, created once when
 * the class loads; post queues a Runnable onto that thread's looper.
 */
package com.belmenex.flippygun.statistic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理统计类的后台线程
 */
public final class BackgroundExecutor {
    private static HandlerThread handlerThread;
    private static Handler handler;

    @SuppressWarnings("unused")
    private static ExecutorService executor =
            Executors.newCachedThreadPool(new CommonThreadFactory());

    static {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        handlerThread = new HandlerThread("freegame-handler");
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
    }

    public static void post(Runnable runnable) {
        // Runnables run one after another in posting order, so a slow task delays every later one.
        handler.post(runnable);
    }

    static final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}
