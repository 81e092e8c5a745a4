/*
 * Shows the child whose index equals the state and hides the rest with GONE, so the children must
 * be laid out in the order content, error, loading.
 */
package com.cs.bd.luckydog.core.outui.taskcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children by state: 0 the content, 1 the error, 2 the loading view.
 */
public class MultiStateView extends FrameLayout {
    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            // A state with no matching child, such as 3 with three children, hides all of them.
            getChildAt(i).setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }
}
