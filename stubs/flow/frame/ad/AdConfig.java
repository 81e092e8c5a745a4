// Stand-in for the maker's flow.frame ad framework: which ad source and ad type an option serves.
package flow.frame.ad;

public class AdConfig {
    public final int source;
    public final int type;

    public AdConfig(int source, int type) {
        this.source = source;
        this.type = type;
    }
}
