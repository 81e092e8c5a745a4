/*
 * Image loader callback for the ad icon. A completed load sets the drawable on the dialog's icon
 * view, which is looked up through the handler at callback time.
 */
package lib.app.core.main.ui.idiom.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.luckydog.core.outui.idiom.dialog.RewardDialog;

/**
 * Puts a feed ad's icon into the result dialog.
 */
public class IconLoadListener implements AsyncImageLoader.ImageLoadingListener {
    private final RewardDialog.TtFeedHandler handler;

    public IconLoadListener(RewardDialog.TtFeedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onImageLoadingComplete(String uri, View view, Drawable drawable) {
        // The icon view may be null; the drawable is then dropped.
        if (handler.dialog().adIcon != null) handler.dialog().adIcon.setImageDrawable(drawable);
    }

    @Override
    public void onImageLoadingFailed(String uri, View view, int failReason) {
    }
}
