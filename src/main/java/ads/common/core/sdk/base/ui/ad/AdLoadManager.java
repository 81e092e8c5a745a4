package ads.common.core.sdk.base.ui.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import ads.api.common.bean.AdItem;
import ads.common.core.sdk.base.report.AdReportHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom banner: loads one feed ad and shows it through the first handler that can.
 */
public class AdLoadManager {
    public abstract static class AdHandler {
        public abstract boolean canHandle(AdItem item);

        public abstract void show(AdItem item, AdReportHandler reportHandler);

        public void destroy() {
        }
    }

    private static AdLoadManager instance;
    private final Context context;
    public final List<AdHandler> handlers = new ArrayList<>();
    public AdHandler currentHandler;

    private AdLoadManager(Context context) {
        this.context = context;
    }

    public static synchronized AdLoadManager getInstance(Context context) {
        if (instance == null) instance = new AdLoadManager(context.getApplicationContext());
        return instance;
    }

    public void loadAd() {
        new TTAdNative(context).loadFeedAd("bottom_banner", new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                AdItem item = new AdItem(ads.get(0));
                for (AdHandler handler : new ArrayList<>(handlers)) {
                    if (handler.canHandle(item)) {
                        currentHandler = handler;
                        handler.show(item, new AdReportHandler(context, "bottom_banner"));
                        return;
                    }
                }
            }
        });
    }
}
