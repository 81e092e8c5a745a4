// Stand-in for Tencent GDT: a template ad view, a plain view here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public ADSize adSize;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setAdSize(ADSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Does nothing here; in GDT, render draws the ad and reports the result through the listener.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
