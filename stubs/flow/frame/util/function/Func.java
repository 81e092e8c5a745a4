// Stand-in for the maker's flow.frame function type.
package flow.frame.util.function;

public interface Func<A, R> {
    R apply(A a);
}
