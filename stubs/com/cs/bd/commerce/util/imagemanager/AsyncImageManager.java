// Stand-in for the maker's commerce image manager: fetches an image URL on a worker thread, scales
// it and hands it to the callback on the main thread; a failed fetch calls nothing.
package com.cs.bd.commerce.util.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageManager {
    private static AsyncImageManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized AsyncImageManager getInstance(Context context) {
        if (instance == null) instance = new AsyncImageManager();
        return instance;
    }

    /** The same load, told as a drawable; a failed fetch tells nothing, as above. */
    public void loadImage(String group, final String url, AsyncImageLoader.ImageScaleConfig scale, Object options,
                          final AsyncImageLoader.ImageLoadingListener listener) {
        final android.content.res.Resources res = android.content.res.Resources.getSystem();
        loadImage(group, url, scale, options, new AsyncImageLoader.SimpleImageLoadResultCallBack() {
            @Override
            public void imageLoadSuccess(String u, Bitmap bitmap, String extra) {
                listener.onImageLoadingComplete(u, null, new android.graphics.drawable.BitmapDrawable(res, bitmap));
            }
        });
    }

    public void loadImage(String group, final String url, final AsyncImageLoader.ImageScaleConfig scale, Object options,
                          final AsyncImageLoader.SimpleImageLoadResultCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap raw = BitmapFactory.decodeStream(in);
                    final Bitmap bitmap = scale.width > 0 && scale.height > 0
                            ? Bitmap.createScaledBitmap(raw, scale.width, scale.height, true) : raw;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoadSuccess(url, bitmap, null);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
