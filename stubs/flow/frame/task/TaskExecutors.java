// Stand-in for the maker's flow.frame task executors.
package flow.frame.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
    private static final Executor DEFAULT = Executors.newFixedThreadPool(4);

    public static Executor getDefault() {
        return DEFAULT;
    }
}
