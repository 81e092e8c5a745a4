/*
 * Shows an endless circular spinner as its image and runs the animation only while the view is
 * visible and, after focus changes, while its window has focus. Every constructor calls
 * initSpinner, which creates and starts the drawable. setVisibility and onWindowFocusChanged both
 * go through setSpinning, which starts or stops the drawable only when the spinning flag changes.
 */
package com.cs.bd.luckydog.core.outui.idiom.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.cs.bd.commerce.util.DrawUtils;

public class LoadingView extends AppCompatImageView {

    public CircularProgressDrawable spinner;

    /**
     * Starts false even though initSpinner starts the animation, so a first setSpinning(true)
     * still calls start and a first setSpinning(false) stops it.
     */
    public boolean spinning = false;

    public LoadingView(Context context) {
        super(context);
        initSpinner();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpinner();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpinner();
    }

    public final void initSpinner() {
        spinner = new CircularProgressDrawable(getContext());
        // Opaque white stroke until setStrokeColor replaces it.
        spinner.setColorSchemeColors(0xFFFFFFFF);
        spinner.setStrokeWidth(DrawUtils.dip2px(4f));
        spinner.setStrokeCap(Paint.Cap.ROUND);
        setImageDrawable(spinner);
        spinner.start();
    }

    public final void setSpinning(boolean spinning) {
        //只有当状态发生变化时, 才进行操作
        if (this.spinning == spinning) {
            return;
        }

        this.spinning = spinning;
        if (spinning) {
            spinner.start();
        } else {
            spinner.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Focus changes are ignored while not visible, so a hidden spinner does not restart when
        // its window regains focus.
        if (getVisibility() == View.VISIBLE) {
            setSpinning(hasWindowFocus);
        }
    }

    public void setStrokeColor(@ColorInt int color) {
        spinner.setColorSchemeColors(color);
    }

    public void setStrokeWidth(int strokeWidth) {
        // Takes pixels directly, unlike the 4 dp converted in initSpinner.
        spinner.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every visibility other than VISIBLE, including INVISIBLE, stops the animation.
        setSpinning(visibility == View.VISIBLE);
    }
}
