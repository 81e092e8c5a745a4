// Stand-in for the maker's ad SDK: the ads one outer load brought, by request id.
package com.cs.bd.ad.sdk.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkAdSourceAdInfoBean {
    private final Map<String, List<Object>> adViews = new LinkedHashMap<>();

    public void addAdViewList(String requestId, List<Object> ads) {
        adViews.put(requestId, ads);
    }

    public Map<String, List<Object>> getAdViewList() {
        return adViews;
    }
}
