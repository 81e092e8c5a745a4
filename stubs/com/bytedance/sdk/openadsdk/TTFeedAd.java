// Stand-in for ByteDance TT (Pangle): a feed ad the app lays out itself.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    TTImage getIcon();

    String getTitle();

    String getDescription();

    int getImageMode();

    View getAdView();

    List<TTImage> getImageList();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);
}
