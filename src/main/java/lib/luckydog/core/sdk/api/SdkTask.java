/*
 * Runs load on a background executor, then posts the result to the main looper and hands it to
 * every registered callback in registration order. Callbacks must be registered before that post
 * runs to receive it. Any exception from load becomes a null result.
 */
package lib.luckydog.core.sdk.api;

import android.os.Handler;
import android.os.Looper;

import flow.frame.task.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * One SDK request run on an executor; its result, or null on failure, goes to the registered
 * callbacks on the main thread.
 */
public abstract class SdkTask<T> {
    public interface Callback<T> {
        void onResult(T result);
    }

    public static final class Callbacks<T> {
        /**
         * Read on the main thread when a result arrives; registering the same callback twice calls
         * it twice.
         */
        final List<Callback<T>> list = new ArrayList<>();

        public void register(Callback<T> callback) {
            list.add(callback);
        }
    }

    public final Callbacks<T> callbacks = new Callbacks<>();
    public Executor executor;

    protected abstract T load() throws Exception;

    public void execute() {
        executeOnExecutor(TaskExecutors.getDefault());
    }

    public void executeOnExecutor(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = load();
                } catch (Exception e) {
                    // The exception itself is not passed on, so callbacks cannot tell a failure
                    // from a load that returned null.
                    result = null;
                }
                final T value = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (Callback<T> c : callbacks.list) c.onResult(value);
                    }
                });
            }
        });
    }
}
