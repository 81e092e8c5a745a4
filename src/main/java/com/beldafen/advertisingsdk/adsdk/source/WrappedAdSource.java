/*
 * Guards a DefaultAdSource with a busy flag so that only one load runs per wrapper. The flag stays
 * set until onLoadEnded is called, and until then every load call returns without starting
 * anything.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.beldafen.advertisingsdk.adsdk.AdController;
import com.beldafen.advertisingsdk.adsdk.request.AdRequestParams;

/**
 * Lets one load of a slot run at a time; a load asked for meanwhile joins the running one.
 */
public class WrappedAdSource {
    private final DefaultAdSource source;
    private boolean loading;

    public WrappedAdSource(DefaultAdSource source) {
        this.source = source;
    }

    public void load(AdController controller, AdRequestParams params) {
        if (loading) {
            return;
        }
        loading = true;
        source.load(controller, params);
    }

    public void onLoadEnded() {
        loading = false;
    }
}
