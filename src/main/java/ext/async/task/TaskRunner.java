/*
 * Callers register listeners, set the result callback, then call execute or executeOnExecutor.
 * onStart fires on the calling thread before the task is queued, and task.run runs on the
 * executor. Everything after that is posted to the main looper in order: first the result or the
 * error, then onFinish. So onFinish always follows the outcome.
 */
package ext.async.task;

import android.os.Handler;
import android.os.Looper;

import flow.frame.task.TaskExecutors;
import lib.core.app.lucky.main.ui.wheel.model.ResultCallback;
import lib.core.app.lucky.main.ui.wheel.model.TaskCallback;
import lib.core.app.lucky.main.ui.wheel.model.WheelTask;
import lib.core.app.lucky.main.ui.wheel.model.WheelTaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs a wheel task on an executor and reports on the main thread: start and finish to the task
 * callbacks, the result to the result callback, a failure to the wheel-task callbacks.
 */
public class TaskRunner {
    public static final class Listeners {
        /**
         * These lists are read again on the main thread when onFinish and onError are delivered.
         * Callbacks added before that point are still reached.
         */
        final List<TaskCallback> taskCallbacks = new ArrayList<>();
        final List<WheelTaskCallback> wheelTaskCallbacks = new ArrayList<>();

        public void addTaskCallback(TaskCallback callback) {
            taskCallbacks.add(callback);
        }

        public void addWheelTaskCallback(WheelTaskCallback callback) {
            wheelTaskCallbacks.add(callback);
        }
    }

    public final Listeners listeners = new Listeners();
    public Executor executor;
    private final WheelTask task;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread when the result arrives. A callback set after execute but before
     * delivery is still used, and a null callback drops the result.
     */
    private ResultCallback resultCallback;

    public TaskRunner(WheelTask task) {
        this.task = task;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void execute(Void... params) {
        executeOnExecutor(TaskExecutors.getDefault(), params);
    }

    public void executeOnExecutor(Executor executor, Void... params) {
        // Runs on the caller's thread. Callbacks that call LiveData setValue therefore need
        // execute to be called on the main thread.
        for (TaskCallback c : listeners.taskCallbacks) c.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final WheelTask.Result result = task.run();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCallback != null) resultCallback.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    // A failing task never reaches the result callback; only the wheel-task
                    // callbacks see the exception.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (WheelTaskCallback c : listeners.wheelTaskCallbacks) c.onError(e);
                        }
                    });
                }
                // Posted after the result or error post, so the main looper delivers onFinish last
                // on both paths.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (TaskCallback c : listeners.taskCallbacks) c.onFinish();
                    }
                });
            }
        });
    }
}
