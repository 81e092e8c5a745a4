// Stand-in for the maker's ad SDK: a loader the app supplies for ad sources the SDK leaves to it.
// load(...) is how the SDK hands it the source type and request id of one request.
package com.cs.bd.ad.params;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

public abstract class OuterAdLoader {
    public interface OuterSdkAdSourceListener {
        void onFinish(SdkAdSourceAdInfoBean bean);

        void onException(int code);
    }

    private int adSourceType;
    private String adRequestId;

    public abstract void loadAd(OuterSdkAdSourceListener listener);

    public long getTimeOut() {
        return 10000L;
    }

    public int getAdSourceType() {
        return adSourceType;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public void load(int adSourceType, String adRequestId, OuterSdkAdSourceListener listener) {
        this.adSourceType = adSourceType;
        this.adRequestId = adRequestId;
        loadAd(listener);
    }
}
