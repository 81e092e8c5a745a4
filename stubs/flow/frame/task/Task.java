// Stand-in for the maker's flow.frame task: runs its work on the executor and reports to the
// callback on the main thread (start, success or error, finish).
package flow.frame.task;

import android.os.Handler;
import android.os.Looper;

import flow.frame.task.callback.TaskCallback;

import java.util.concurrent.Executor;

public abstract class Task<P, R> {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private Executor executor = TaskExecutors.getDefault();
    private TaskCallback<R> callback;

    public Task<P, R> setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Task<P, R> setCallback(TaskCallback callback) {
        this.callback = callback;
        return this;
    }

    protected abstract R run(P[] params) throws Exception;

    @SafeVarargs
    public final void execute(final P... params) {
        if (callback != null) callback.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final R result = Task.this.run(params);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    private void deliver(final Runnable r) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                r.run();
                callback.onFinish();
            }
        });
    }
}
