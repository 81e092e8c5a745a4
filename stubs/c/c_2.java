// Stand-in for the obfuscated Rx-style observer: error, completed, next.
package c;

public interface c_2 {
    void a(Throwable error);

    void a();

    void a(Object value);
}
