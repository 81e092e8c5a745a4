/*
 * Image loader callback that replaces the dialog's ad content with a new ImageView holding the
 * loaded picture. The dialog is looked up through the handler when the load completes, and a
 * failed load changes nothing.
 */
package lib.app.core.main.ui.idiom.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.luckydog.core.outui.idiom.dialog.RewardDialog;

/**
 * Puts a feed ad's picture, cropped to fill, into the result dialog's ad content.
 */
public class ImageLoadListener implements AsyncImageLoader.ImageLoadingListener {
    private final RewardDialog.TtFeedHandler handler;

    public ImageLoadListener(RewardDialog.TtFeedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onImageLoadingComplete(String uri, View view, Drawable drawable) {
        RewardDialog dialog = handler.dialog();
        // Without an ad content container there is nothing to fill, so the picture is dropped.
        if (dialog.adContent == null) return;
        // Built from the container's own context, so no context is stored in this listener.
        ImageView image = new ImageView(dialog.adContent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageDrawable(drawable);
        // Clearing first keeps exactly one image in the container, even if this callback runs
        // again.
        dialog.adContent.removeAllViews();
        dialog.adContent.addView(image);
    }

    @Override
    public void onImageLoadingFailed(String uri, View view, int failReason) {
    }
}
