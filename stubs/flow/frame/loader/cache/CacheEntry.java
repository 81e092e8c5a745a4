// Stand-in for the maker's flow.frame cache slot, kept in the process's memory.
package flow.frame.loader.cache;

public class CacheEntry<T> {
    public final String key;
    private volatile T value;

    public CacheEntry(String key) {
        this.key = key;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    public void clear() {
        value = null;
    }

    public void reset() {
        clear();
    }
}
