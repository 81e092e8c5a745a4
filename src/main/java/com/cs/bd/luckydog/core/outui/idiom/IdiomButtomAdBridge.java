/*
 * Fills the bottom ad area of a fragment's view with an ad from the loader that AdLoaderManager
 * returns for the context. onViewCreated finds the ad views, hides the area, adds three binders
 * and calls load(0); each binder's canHandle accepts one ad type. The feed binder fills the
 * bridge's own icon, title, description and content views. The two express binders hide those
 * views and put the SDK's view into the area. onDestroyView releases the loader and nulls the view
 * fields, and the image callbacks check for that.
 */
package com.cs.bd.luckydog.core.outui.idiom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import lib.core.app.lucky.main.ui.base.FragmentBridge;
import ads.common.core.sdk.base.ui.ad.dialog.AdHostFragment;
import app.lib.core.game.main.page.common.loader.AdLoader;
import app.lib.core.game.main.page.common.loader.AdLoaderManager;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.outui.idiom.dialog.RewardDialog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import ads.api.common.bean.AdItem;

public class IdiomButtomAdBridge extends FragmentBridge {

    public Context context;

    public ImageView adIcon;

    public TextView adTitle;
    public TextView adClickButton;
    public TextView adDescription;
    public FrameLayout adContent;

    public RelativeLayout adArea;

    /**
     * Gray marks the icon and text views as placeholders; transparent is used once content is set.
     */
    public ColorDrawable
            grayBackground = new ColorDrawable(Color.parseColor("#33AAAAAA")),
            transparentBackground = new ColorDrawable(Color.parseColor("#00000000"));

    public IdiomButtomAdBridge(Fragment parent) {
        super(parent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        context = view.getContext();

        adIcon = view.findViewById(R.id.ad_icon);
        adTitle = view.findViewById(R.id.ad_title);
        adClickButton = view.findViewById(R.id.ad_click_btn);
        adContent = view.findViewById(R.id.ad_content);
        adDescription = view.findViewById(R.id.ad_des);
        adArea = view.findViewById(R.id.ad_area);
        // The area stays hidden until a binder receives an ad.
        adArea.setVisibility(View.GONE);

        // All three binders are added before load(0), so whichever ad type arrives has a binder
        // able to show it.
        AdLoader manager = AdLoaderManager.getLoader(context);
        manager.listeners.add(new TTFeedAdBinder());
        manager.listeners.add(new TTNativeExpressAdBinder());
        manager.listeners.add(new NativeExpressAdBinder());
        manager.load(0);
    }

    @Override
    public void onAttachFragment(Fragment parent) {
        // Only for these parent types, a lifecycle observer asks for a new ad once the parent
        // reaches DESTROYED. The request uses the context field set in onViewCreated.
        if (parent instanceof RewardDialog || parent instanceof AdHostFragment) {
            parent.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        AdLoaderManager.getLoader(context).load(0);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The loader is released only if onViewCreated ran. The fields are then nulled, so image
        // callbacks arriving later see null and skip their work.
        if (null != context) {
            AdLoaderManager.getLoader(context).release();
        }
        context = null;
        adArea = null;
        adIcon = null;
        adTitle = null;
        adContent = null;
        adDescription = null;
        adClickButton = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
    }

    @Override
    public void onResume() {
    }

    /**
     * Passing false hides the click button and puts gray placeholders behind the icon and texts;
     * passing true shows the button and clears the backgrounds.
     */
    public static void setBackgroundsVisible(IdiomButtomAdBridge ks, boolean visible) {
        ks.adClickButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        ks.adIcon.setBackground(visible ? ks.transparentBackground : ks.grayBackground);
        ks.adTitle.setBackground(visible ? ks.transparentBackground : ks.grayBackground);
        ks.adDescription.setBackground(visible ? ks.transparentBackground : ks.grayBackground);
    }

    /**
     * Shows or hides the bridge's own five ad views. The express binders hide them because the SDK
     * view takes their place.
     */
    public static void setAdViewsVisible(IdiomButtomAdBridge bridge, boolean visible) {
        bridge.adIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.adTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.adClickButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.adContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        bridge.adDescription.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a TTFeedAd into the bridge's own views: icon and first image load asynchronously, and
     * title and description are set at once.
     */
    public class TTFeedAdBinder extends AdLoader.AdListener {
        @Override
        public boolean canHandle(AdItem adItem) {
            return adItem.ad instanceof TTFeedAd;
        }

        @Override
        public void onAdLoaded(AdItem adItem, Object attachInfo) {
            AdReportHandler adData = (AdReportHandler) attachInfo;
            {
                // The area is shown with placeholders first, and the backgrounds are cleared at
                // the end of this same method.
                adArea.setVisibility(View.VISIBLE);
                setBackgroundsVisible(IdiomButtomAdBridge.this, false);
                setAdViewsVisible(IdiomButtomAdBridge.this, true);

                TTFeedAd ad = (TTFeedAd) adItem.ad;
                { // icon
                    TTImage icon = ad.getIcon();
                    // The icon is loaded scaled to the width and height the ad reports.
                    AsyncImageLoader.ImageScaleConfig imageScaleConfig = new AsyncImageLoader.ImageScaleConfig(icon.getWidth(), icon.getHeight(), true);

                    AsyncImageManager.getInstance(context).loadImage(
                            null,
                            icon.getImageUrl(),
                            imageScaleConfig,
                            null,
                            new AsyncImageLoader.ImageLoadingListener() {
                                @Override
                                public void onImageLoadingComplete(String uri, View view, Drawable loadedDrawable) {
                                    // The view may have been destroyed while the image loaded.
                                    if (null != adIcon) {
                                        adIcon.setImageDrawable(loadedDrawable);
                                    }
                                }

                                @Override
                                public void onImageLoadingFailed(String uri, View view, int failReason) {
                                    // just ignore, ok?
                                }
                            }
                    );
                }
                adTitle.setText(ad.getTitle());
                adDescription.setText(ad.getDescription());
                if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                    if (null != adContent) {
                        try {
                            // The SDK's video view is added only if it has no parent, because
                            // Android's addView throws for a child that already has one. Any
                            // exception is printed and the content is left as it was.
                            View videoView = ad.getAdView();
                            if (null != videoView) {
                                ViewParent parent = videoView.getParent();
                                if (null == parent) {
                                    adContent.removeAllViews();
                                    adContent.addView(videoView);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if (ad.getImageList().size() > 0) {
                    // Only the first image is used. The content is cleared now, and the image view
                    // is added when loading completes.
                    adContent.removeAllViews();
                    TTImage img = ad.getImageList().get(0);
                    AsyncImageManager.getInstance(context).loadImage(
                            null,
                            img.getImageUrl(),
                            new AsyncImageLoader.ImageScaleConfig(img.getWidth(), img.getHeight(), true),
                            null,
                            new AsyncImageLoader.ImageLoadingListener() {
                                @Override
                                public void onImageLoadingComplete(String uri, View view, Drawable loadedDrawable) {
                                    // The view may have been destroyed during loading, in which
                                    // case adContent is null and nothing is added.
                                    if (null == adContent) {
                                        return;
                                    }
                                    ImageView view1 = new ImageView(context);
                                    view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    view1.setImageDrawable(loadedDrawable);
                                    adContent.addView(view1,
                                            new FrameLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                                            )
                                    );
                                }

                                @Override
                                public void onImageLoadingFailed(String uri, View view, int failReason) {
                                    // just ignore, ok?
                                }
                            }
                    );
                }
                // The whole area is registered both as the container and as the clickable view.
                // Clicks and shows are reported through the AdReportHandler passed as attachInfo.
                ad.registerViewForInteraction(adArea, adArea, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        adData.reportClick(null);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        adData.reportClick(null);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        adData.reportShow(null);
                    }
                });
                setBackgroundsVisible(IdiomButtomAdBridge.this, true);
            }
        }
    }

    /**
     * Binds a TTNativeExpressAd by hiding the bridge's own views and putting the SDK's express
     * view into the area.
     */
    public class TTNativeExpressAdBinder extends AdLoader.AdListener {
        @Override
        public boolean canHandle(AdItem adItem) {
            return adItem.ad instanceof TTNativeExpressAd;
        }

        @Override
        public void onAdLoaded(AdItem adItem, Object attachInfo) {
            AdReportHandler adData = (AdReportHandler) attachInfo;
            intoView(adItem, adData);
        }

        private void intoView(final AdItem adItem, final AdReportHandler adData) {
            adArea.setVisibility(View.VISIBLE);
            TTNativeExpressAd ad = (TTNativeExpressAd) adItem.ad;

            setAdViewsVisible(IdiomButtomAdBridge.this, false);

            adArea.removeAllViews();
            adArea.addView(ad.getExpressAdView());
        }
    }

    /**
     * Binds a NativeExpressADView. The view is kept in a field so release can destroy it.
     */
    public class NativeExpressAdBinder extends AdLoader.AdListener {
        public NativeExpressADView adView;

        @Override
        public void onAdLoaded(AdItem adItem, Object attachInfo) {
            AdReportHandler adData = (AdReportHandler) attachInfo;
            adArea.setVisibility(View.VISIBLE);
            adView = (NativeExpressADView) adItem.ad;
            // The size is set to full width and automatic height, and render is called only after
            // the view is in the area.
            adView.setAdSize(new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT));
            setAdViewsVisible(IdiomButtomAdBridge.this, false);
            adArea.removeAllViews();
            adArea.addView(adView);
            adView.render();
        }

        @Override
        public boolean canHandle(AdItem adItem) {
            return adItem.ad instanceof NativeExpressADView;
        }

        @Override
        public void release() {
            // Destroys the held view and clears the field, so a second call does nothing.
            if (null != adView) {
                adView.destroy();
                adView = null;
            }
        }
    }
}
