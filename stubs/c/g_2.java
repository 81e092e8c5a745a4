// Stand-in for the obfuscated Rx-style subscriber: hands each event to its observer on the main
// thread; nothing after completion or an error.
package c;

import android.os.Handler;
import android.os.Looper;

public class g_2 {
    private final c_2 observer;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean done;

    g_2(c_2 observer) {
        this.observer = observer;
    }

    public void a(final Object value) {
        if (done) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                observer.a(value);
            }
        });
    }

    public void a() {
        if (done) return;
        done = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                observer.a();
            }
        });
    }

    void a(final Throwable error) {
        if (done) return;
        done = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                observer.a(error);
            }
        });
    }
}
