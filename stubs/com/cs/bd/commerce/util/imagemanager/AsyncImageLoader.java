// Stand-in for the maker's commerce image loader: the scale asked for and the result callback.
package com.cs.bd.commerce.util.imagemanager;

import android.graphics.Bitmap;

public class AsyncImageLoader {
    public static class ImageScaleConfig {
        public final int width, height;
        public final boolean keepRatio;

        public ImageScaleConfig(int width, int height, boolean keepRatio) {
            this.width = width;
            this.height = height;
            this.keepRatio = keepRatio;
        }
    }

    public interface ImageLoadingListener {
        void onImageLoadingComplete(String uri, android.view.View view, android.graphics.drawable.Drawable drawable);

        void onImageLoadingFailed(String uri, android.view.View view, int failReason);
    }

    public abstract static class SimpleImageLoadResultCallBack {
        public abstract void imageLoadSuccess(String url, Bitmap bitmap, String extra);
    }
}
