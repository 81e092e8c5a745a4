/*
 * Maps virtual ad ids to their AdController and forwards loads and ad lookups to them; unknown ids
 * are ignored or answer null. showAdInDialog places a loaded ad into a dialog's container. It ties
 * the dialog's show and dismiss to the ad's shown and closed callbacks.
 */
package com.beldafen.advertisingsdk.adsdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.adsdk.ad.AdWrapper;
import com.beldafen.advertisingsdk.adsdk.callback.AdControllerInitializer;
import com.facebook.ads.NativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of ad slots by virtual ad id.
 */
public final class AdManager {
    private static AdManager instance;
    private final Map<Integer, AdController> controllers = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdController register(int slotId, int virtualAdId, AdControllerInitializer initializer) {
        AdController controller = new AdController(slotId, virtualAdId);
        // The initializer runs before the controller is stored, so it can set the source and
        // listeners first. Registering an id again replaces the earlier controller.
        initializer.init(controller);
        controllers.put(virtualAdId, controller);
        return controller;
    }

    public AdController getController(int virtualAdId) {
        return controllers.get(virtualAdId);
    }

    public void loadAd(int virtualAdId) {
        AdController controller = controllers.get(virtualAdId);
        if (controller != null) {
            controller.load();
        }
    }

    /** The loaded ad, taken from the slot; null when none is ready. */
    public AdWrapper getAd(int virtualAdId) {
        // takeAd empties the slot's cache, so a second call before a new load returns null while
        // getCurrentAd still returns the ad.
        AdController controller = controllers.get(virtualAdId);
        return controller == null ? null : controller.takeAd();
    }

    /** The slot's latest ad, shown or not. */
    public AdWrapper getCurrentAd(int virtualAdId) {
        AdController controller = controllers.get(virtualAdId);
        return controller == null ? null : controller.current;
    }

    public void removeAd(int virtualAdId) {
        AdController controller = controllers.get(virtualAdId);
        if (controller != null) {
            // Both references are dropped, so neither getAd nor getCurrentAd returns this ad until
            // a new load.
            controller.cached = null;
            controller.current = null;
        }
    }

    /** Shows the ad in the dialog's layout, at the given child position of its container. */
    public static void showAdInDialog(final AdWrapper ad, Dialog dialog, int position, int layoutResId) {
        // The layout must contain the adsdk_ad_container view, which is looked up right after the
        // layout is set.
        dialog.setContentView(layoutResId);
        ViewGroup container = dialog.findViewById(R.id.adsdk_ad_container);
        Object adObject = ad.getAdObject();
        View adView;
        if (adObject instanceof View) {
            adView = (View) adObject;
        } else if (adObject instanceof NativeAd) {
            TextView text = new TextView(dialog.getContext());
            text.setId(R.id.adsdk_ad_headline);
            text.setText(((NativeAd) adObject).getAdHeadline());
            ((NativeAd) adObject).registerViewForInteraction(text);
            adView = text;
        } else {
            TextView text = new TextView(dialog.getContext());
            text.setText(String.valueOf(adObject));
            adView = text;
        }
        // The position is capped at the child count: with 2 children, a position of 5 adds the ad
        // at the end.
        container.addView(adView, Math.min(position, container.getChildCount()));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ad.onClosed();
            }
        });
        // The dialog is shown before onShown is reported, and closing it by any means reports
        // onClosed through the dismiss listener.
        dialog.show();
        ad.onShown();
    }
}
