// Stand-in for the maker's flow.frame ad framework: the loader an option loads through, the
// callbacks of one load, and the ad id it is for.
package flow.frame.out;

import flow.frame.ad.AdConfig;
import flow.frame.ad.opt.OutLoadTask;

public final class OutAd {
    public interface Loader {
        void prepare(AdConfig config);

        void load(AdConfig config, OutLoadTask task);
    }

    public interface Callback {
        void onLoaded(Object ad);

        void onFailed(int code);

        void onShown(Object ad);

        void onClicked(Object ad);

        void onClosed(Object ad);

        void onCompleted(Object ad);
    }

    public static final class AdInfo {
        private final String adId;

        public AdInfo(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }
    }
}
