/*
 * Wraps one loaded ad with its type and the network's ad object, and sends its shown, clicked and
 * closed events to the controller that created it. The valid flag starts true and is cleared by
 * markInvalid, destroy or a close; nothing here sets it back, so a wrapper is used once.
 */
package com.beldafen.advertisingsdk.adsdk.ad;

import com.beldafen.advertisingsdk.adsdk.AdController;
import com.facebook.ads.InterstitialAd;

/**
 * A loaded ad of a slot: its type, the network's ad object, and its shown/clicked/closed events,
 * which reach the slot's listeners.
 */
public class AdWrapper {
    private final AdController controller;
    private final int adType;
    private final Object adObject;
    private boolean valid = true;

    public AdWrapper(AdController controller, int adType, Object adObject) {
        this.controller = controller;
        this.adType = adType;
        this.adObject = adObject;
    }

    public int getAdType() {
        return adType;
    }

    public Object getAdObject() {
        return adObject;
    }

    public boolean isValid() {
        return valid;
    }

    /** Only ads that draw themselves full screen show directly; the others need a dialog. */
    public boolean showDirectly() {
        // Anything but a Facebook InterstitialAd returns false without a call; for one, the result
        // is whatever its show() returns, so a failed show also reads as false.
        return adObject instanceof InterstitialAd && ((InterstitialAd) adObject).show();
    }

    public void markInvalid() {
        valid = false;
    }

    public void destroy() {
        // Only the flag changes; the network's ad object is not touched.
        valid = false;
    }

    public void onShown() {
        controller.onShown(this);
    }

    public void onClicked() {
        controller.onClicked(this);
    }

    public void onClosed() {
        // The flag drops before the controller hears the close, so its handlers already see this
        // ad as invalid.
        valid = false;
        controller.onClosed(this);
    }

    @Override
    public String toString() {
        return "AdWrapper{type=" + adType + ", valid=" + valid + "}";
    }
}
