// Stand-in for the maker's flow.frame loader: a source of one value.
package flow.frame.loader;

public interface Loader<P, T> {
    T load(P param) throws Exception;
}
