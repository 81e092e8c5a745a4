// Stand-in for the obfuscated Rx-style library the maker's SDK bundles: an observable made from
// an on-subscribe action (b_2.a_2), run on a worker thread, its events delivered on the main thread.
package c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {
    public interface a_2 {
        void call(Object subscriber);
    }

    private static final ExecutorService worker = Executors.newCachedThreadPool();
    private final a_2 onSubscribe;

    private b_2(a_2 onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static b_2 a(a_2 onSubscribe) {
        return new b_2(onSubscribe);
    }

    /** Subscribes the observer; an exception thrown by the action reaches its error callback. */
    public void a(final c_2 observer) {
        final g_2 subscriber = new g_2(observer);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onSubscribe.call(subscriber);
                } catch (Throwable e) {
                    subscriber.a(e);
                }
            }
        });
    }
}
