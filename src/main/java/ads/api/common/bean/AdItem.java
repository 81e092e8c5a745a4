/*
 * Wraps a loaded ad object so loaders and handlers can pass it on.
 */
package ads.api.common.bean;

/**
 * A loaded ad: the network's ad object.
 */
public class AdItem {
    public final Object ad;

    public AdItem(Object ad) {
        this.ad = ad;
    }
}
