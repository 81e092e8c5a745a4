/*
 * Lays reel rows out vertically and replaces RecyclerView's smooth scroll with a scroller built
 * per call. That scroller reads speedRatio at the moment of scrolling.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical reel layout whose smooth scroll ends with the target row at the top, taking
 * speedRatio times the usual time per pixel.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Multiplies the time spent per pixel: 2 makes a scroll take twice as long, 0.5 half as long,
     * and 1 keeps the default pace.
     */
    public float speedRatio = 1F;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Snapping to start means the target row stops aligned with the top edge rather
                // than merely brought into view.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The ratio is read on each call, so changing the field between spins takes effect
                // on the next scroll.
                return super.calculateSpeedPerPixel(displayMetrics) * speedRatio;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
