/*
 * Thread that numbers its name from a counter shared by all instances and counts how many such
 * threads are inside run; an empty handler swallows uncaught exceptions.
 */
package com.belmenex.flippygun.statistic;

import java.util.concurrent.atomic.AtomicInteger;

public final class ManagedThread extends Thread {
    private static final AtomicInteger threadCount = new AtomicInteger();
    private static final AtomicInteger runningCount = new AtomicInteger();

    public ManagedThread(Runnable runnable) {
        this(runnable, "commonThread");
    }

    private ManagedThread(Runnable runnable, String name) {
        // The counter is incremented before use, so names run commonThread-1, commonThread-2 and
        // so on.
        super(runnable, name + '-' + threadCount.incrementAndGet());
        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(final Thread th, final Throwable ex) {
            }
        });
    }

    @Override
    public final void run() {
        try {
            runningCount.incrementAndGet();
            super.run();
        } finally {
            runningCount.decrementAndGet();
        }
    }
}
