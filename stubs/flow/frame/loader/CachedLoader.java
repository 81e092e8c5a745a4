// Stand-in for the maker's flow.frame cached loader: answers from its data, then its cache, then
// its source; a value the filter rejects is given back but not kept. Resetting its cache entry
// drops the loaded value too.
package flow.frame.loader;

import flow.frame.loader.cache.CacheEntry;
import flow.frame.task.TaskExecutors;
import flow.frame.util.function.Func;

import java.util.concurrent.atomic.AtomicReference;

public class CachedLoader<P, T> {
    private final Loader<P, T> source;
    private final Func<T, Boolean> filter;
    public final AtomicReference<T> data = new AtomicReference<>();
    private CacheEntry<T> cache;

    public CachedLoader(Loader<P, T> source, Func<T, Boolean> filter) {
        this.source = source;
        this.filter = filter;
    }

    public CacheEntry<T> cache(String key) {
        cache = new CacheEntry<T>(key) {
            @Override
            public void reset() {
                super.reset();
                data.set(null);
            }
        };
        return cache;
    }

    public T getData() {
        return data.get();
    }

    public T load(P param) throws Exception {
        T value = data.get();
        if (value == null && cache != null) value = cache.get();
        if (value != null) {
            data.set(value);
            return value;
        }
        value = source.load(param);
        if (value != null && (filter == null || Boolean.TRUE.equals(filter.apply(value)))) {
            data.set(value);
            if (cache != null) cache.set(value);
        }
        return value;
    }

    /** Loads on a worker thread; failures are dropped. */
    public void load() {
        TaskExecutors.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    load(null);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
