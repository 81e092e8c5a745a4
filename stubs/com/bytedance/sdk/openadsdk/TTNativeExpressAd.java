// Stand-in for ByteDance TT (Pangle): a template ad that draws its own view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();
}
