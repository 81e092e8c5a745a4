// Stand-in for the maker's flow.frame task callback.
package flow.frame.task.callback;

public interface TaskCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onError(Throwable error);

    void onFinish();
}
