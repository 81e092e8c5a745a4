// Stand-in for the maker's flow.frame result callback.
package flow.frame.util.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
