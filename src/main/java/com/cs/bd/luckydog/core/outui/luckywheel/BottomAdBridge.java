/*
 * Shows one ad in the bottom area of the lucky wheel screen. When the host fragment's view is
 * created, the bridge binds its views, hides the ad area, adds three handlers to the shared
 * AdLoadManager and asks it to load. Each handler accepts an AdItem through canHandle by the SDK
 * type of its ad object and draws it in show. Feed ads fill the bridge's own icon, title,
 * description and content views, while the two express handlers replace the area's children with
 * the SDK's view. Closing an ad dialog triggers a new load, and onDestroy releases the current
 * handler, clears the handler list and drops every view reference.
 */
package com.cs.bd.luckydog.core.outui.luckywheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import ads.common.core.sdk.base.report.AdReportHandler;
import ads.common.core.sdk.base.ui.ad.AdLoadManager;
import ads.common.core.sdk.base.ui.ad.dialog.AdHostFragment;
import lib.core.app.lucky.main.ui.base.FragmentBridge;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.luckywheel.dialog.AdDialogFragment;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import ads.api.common.bean.AdItem;

/**
 * 转盘底部广告展示
 */
public class BottomAdBridge extends FragmentBridge {

    /**
     * Set in onViewCreated and cleared in onDestroy; it is read later by the dialog lifecycle
     * observer and by the image loads in FeedAdHandler.
     */
    public Context context;
    public ImageView iconView;
    public TextView titleView;
    public TextView clickButton;
    public FrameLayout contentView;
    public TextView descView;
    public RelativeLayout adArea;
    /**
     * Translucent grey shown behind the icon, title and description while a feed ad is being
     * filled in. applyLoadedStyle swaps it for the fully transparent drawable below.
     */
    public ColorDrawable placeholderBackground = new ColorDrawable(Color.parseColor("#33AAAAAA"));
    public ColorDrawable transparentBackground = new ColorDrawable(Color.parseColor("#00000000"));

    public BottomAdBridge(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        context = view.getContext();
        iconView = view.findViewById(R.id.ad_icon);
        titleView = view.findViewById(R.id.ad_title);
        clickButton = view.findViewById(R.id.ad_click_btn);
        contentView = view.findViewById(R.id.ad_content);
        descView = view.findViewById(R.id.ad_des);
        adArea = view.findViewById(R.id.ad_area);
        // The area stays hidden until a handler's show makes it visible, so no empty frame appears
        // while nothing has loaded.
        adArea.setVisibility(View.GONE);

        AdLoadManager adManager = AdLoadManager.getInstance(context);
        // The handlers are added before loadAd is called, and each one recognises a single SDK ad
        // type.
        adManager.handlers.add(new FeedAdHandler());
        adManager.handlers.add(new TTExpressAdHandler());
        adManager.handlers.add(new NativeExpressAdHandler());
        adManager.loadAd();
    }

    /**
     * With false, the click button is hidden and placeholders are painted. With true, the button
     * is shown and the backgrounds become transparent. FeedAdHandler calls this with false before
     * binding and with true afterwards.
     */
    public static void applyLoadedStyle(BottomAdBridge bridge, boolean isLoaded) {
        bridge.clickButton.setVisibility(isLoaded ? View.VISIBLE : View.GONE);
        bridge.iconView.setBackground(isLoaded ? bridge.transparentBackground : bridge.placeholderBackground);
        bridge.titleView.setBackground(isLoaded ? bridge.transparentBackground : bridge.placeholderBackground);
        bridge.descView.setBackground(isLoaded ? bridge.transparentBackground : bridge.placeholderBackground);
    }

    /**
     * Switches the five feed template views together. The express handlers pass false because
     * their SDK view takes over the area.
     */
    public static void setContentVisibility(BottomAdBridge bridge, boolean visible) {
        bridge.iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.clickButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.descView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only the two ad dialog fragment types get an observer. When one of them is destroyed, a
        // fresh bottom ad is requested.
        if (fragment instanceof AdDialogFragment || fragment instanceof AdHostFragment) {//自己绑定生命周期及控制广告
            fragment.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // onStateChanged fires on every lifecycle event, but the current state is
                    // DESTROYED only on ON_DESTROY, so this reloads once for each closed dialog.
                    if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        AdLoadManager.getInstance(context).loadAd();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // The guard covers a destroy that arrives without onViewCreated ever having run.
        if (context != null) {
            AdLoadManager adManager = AdLoadManager.getInstance(context);
            AdLoadManager.AdHandler adhandler = adManager.currentHandler;
            if (adhandler != null) {
                // The handler must be destroyed before its reference is cleared. The inner
                // handlers hold BottomAdBridge.this, so clearing the singleton manager's list
                // stops it from keeping this bridge and its views.
                adhandler.destroy();
                adManager.currentHandler = null;
            }
            adManager.handlers.clear();
        }
        // Async callbacks can still arrive after this point, so they check isAlive before touching
        // these fields.
        context = null;
        adArea = null;
        iconView = null;
        titleView = null;
        contentView = null;
        descView = null;
        clickButton = null;
    }

    /**
     * Draws a TTFeedAd into the template views: the icon, title, description, and either the video
     * view or the first image in contentView. It then registers adArea for click and impression
     * tracking.
     */
    public class FeedAdHandler extends AdLoadManager.AdHandler {

        @Override
        public boolean canHandle(AdItem adInfo) {
            return adInfo.ad instanceof TTFeedAd;
        }

        @Override
        public void show(AdItem adInfo, AdReportHandler adUserReportHandler) {
            adArea.setVisibility(View.VISIBLE);
            // Placeholder styling comes first so the empty slots look like skeletons until
            // applyLoadedStyle(true) runs at the end.
            BottomAdBridge.applyLoadedStyle(BottomAdBridge.this, false);
            BottomAdBridge.setContentVisibility(BottomAdBridge.this, true);
            TTFeedAd lastInfo = (TTFeedAd) adInfo.ad;

            TTImage icon = lastInfo.getIcon();
            // The icon loads asynchronously and is scaled to the size the SDK reports.
            AsyncImageManager.getInstance(context).loadImage(null, icon.getImageUrl(),
                    new AsyncImageLoader.ImageScaleConfig(icon.getWidth(), icon.getHeight(), true),
                    null, new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                        @Override
                        public void imageLoadSuccess(String url, Bitmap bitmap1, String remark1) {
                            if (isAlive()) {
                                iconView.setBackground(new BitmapDrawable(getResources(), bitmap1));
                            }
                        }
                    });
            titleView.setText(lastInfo.getTitle());
            descView.setText(lastInfo.getDescription());
            if (lastInfo.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                if (contentView != null) {
                    try {
                        // 获取广告视频
                        View video = lastInfo.getAdView();
                        // A view that already has a parent would make addView throw
                        // IllegalStateException, so the video view is attached only when it is
                        // detached. Any exception here is printed and show carries on.
                        if (video != null && video.getParent() == null) {
                            contentView.removeAllViews();
                            contentView.addView(video);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (lastInfo.getImageList().size() > 0) {
                // Removing the views clears a video left from an earlier ad so it does not cover
                // the image background.
                contentView.removeAllViews();
                TTImage tempImage = lastInfo.getImageList().get(0);
                AsyncImageManager.getInstance(context).loadImage(null, tempImage.getImageUrl(),
                        new AsyncImageLoader.ImageScaleConfig(tempImage.getWidth(), tempImage.getHeight(), true),
                        null, new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                            @Override
                            public void imageLoadSuccess(String url, Bitmap bitmap, String remark) {
                                if (isAlive()) {
                                    contentView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                        });
            }
            final AdReportHandler adUserReportHandler_f = adUserReportHandler;
            // The whole adArea is both the container and the clickable view. Both click callbacks
            // report a click, and onAdShow reports an impression, each with a null argument.
            lastInfo.registerViewForInteraction(adArea, adArea, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    adUserReportHandler_f.reportClick(null);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    adUserReportHandler_f.reportClick(null);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    adUserReportHandler_f.reportShow(null);
                }
            });
            // Binding the text and registering interaction happen synchronously, but the icon and
            // image may still be loading at this point.
            BottomAdBridge.applyLoadedStyle(BottomAdBridge.this, true);
        }
    }

    /**
     * 头条模板广告
     */
    public class TTExpressAdHandler extends AdLoadManager.AdHandler {

        @Override
        public boolean canHandle(AdItem adInfo) {
            return adInfo.ad instanceof TTNativeExpressAd;
        }

        @Override
        public void show(AdItem adInfo, AdReportHandler adUserReportHandler) {
            // Hides the template views and replaces every child of adArea with the SDK's express
            // view. The report handler is not used here, and destroy keeps the base behaviour.
            adArea.setVisibility(View.VISIBLE);
            TTNativeExpressAd nativeExpressAd = (TTNativeExpressAd) adInfo.ad;
            BottomAdBridge.setContentVisibility(BottomAdBridge.this, false);
            adArea.removeAllViews();
            adArea.addView(nativeExpressAd.getExpressAdView());
        }
    }

    /**
     * 广点通模板广告
     */
    public class NativeExpressAdHandler extends AdLoadManager.AdHandler {
        /**
         * Kept so that destroy can release the most recently shown view when the bridge's
         * onDestroy runs.
         */
        public NativeExpressADView expressAdView;

        @Override
        public boolean canHandle(AdItem adInfo) {
            return adInfo.ad instanceof NativeExpressADView;
        }

        @Override
        public void destroy() {
            if (expressAdView != null) {
                expressAdView.destroy();
            }
        }

        @Override
        public void show(AdItem adInfo, AdReportHandler adUserReportHandler) {
            adArea.setVisibility(View.VISIBLE);
            expressAdView = (NativeExpressADView) adInfo.ad;
            // Asks for full width and automatic height. render is called only after the view has
            // been attached to adArea.
            expressAdView.setAdSize(new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT));
            BottomAdBridge.setContentVisibility(BottomAdBridge.this, false);
            adArea.removeAllViews();
            adArea.addView(expressAdView);
            expressAdView.render();
        }
    }
}
