/*
 * Runs tasks one at a time on a single shared worker thread while the caller waits for each one to
 * finish.
 */
package com.cs.bd.luckydog.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ExecutorUtil {
    public interface ITask {
        void run();
    }

    /**
     * A single thread means tasks never overlap and run in the order submitted; calling
     * runWorkerTask from a task already on this worker would wait on itself forever.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Runs the task on the worker thread and waits until it has finished. */
    public static void runWorkerTask(final ITask task) {
        Future<?> f = worker.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
        try {
            // Blocks until the task finishes; an exception from the task, or an interrupt, is
            // logged as a warning and not rethrown.
            f.get();
        } catch (Exception e) {
            LogUtil.w("ExecutorUtil", "runWorkerTask: ", e);
        }
    }
}
