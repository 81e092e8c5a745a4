/*
 * Shows one task row: it inflates a layout with an icon, title, subtitle and action button into a
 * horizontal LinearLayout. XML attributes set the starting title, subtitle, icon and button state.
 * The button's label follows btnState. A click hands the button and the current state to the
 * listener, so the listener decides what the click means from the state.
 */
package com.cs.bd.luckydog.core.outui.taskcenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cs.bd.luckydog.core.R;

public class DailyTaskItemView extends LinearLayout {
    public Button actionButton;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;

    public int btnState;
    @Nullable
    public OnBtnClickListener clickListener;

    public DailyTaskItemView(Context context) {
        this(context, null);
    }

    public DailyTaskItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyTaskItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        View root = inflate(context, R.layout.view_task_center_daily_item, this);
        actionButton = root.findViewById(R.id.task_center_daily_item_button);
        titleView = root.findViewById(R.id.task_center_daily_item_title);
        subtitleView = root.findViewById(R.id.task_center_daily_item_subtitle);
        iconView = root.findViewById(R.id.task_center_daily_item_icon);
        // The listener is read at click time, so it can be set after construction; with no
        // listener the click does nothing.
        actionButton.setOnClickListener(v -> {
            Button button = (Button) v;
            if (clickListener != null) {
                clickListener.onBtnClicked(button, getBtnState());
            }
        });

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DailyTaskItemView);
        CharSequence nameStr = a.getText(R.styleable.DailyTaskItemView_daily_item_title);
        // A resource id wins over raw text so a string reference is resolved through setText(int);
        // with no id, the raw text is used, and a null from an absent attribute leaves the
        // TextView empty.
        int nameId = a.getResourceId(R.styleable.DailyTaskItemView_daily_item_title, -1);
        if (nameId != -1) {
            titleView.setText(nameId);
        } else {
            titleView.setText(nameStr);
        }

        CharSequence descriptionStr = a.getText(R.styleable.DailyTaskItemView_daily_item_subtitle);
        int descriptionId = a.getResourceId(R.styleable.DailyTaskItemView_daily_item_subtitle, -1);
        if (descriptionId != -1) {
            subtitleView.setText(descriptionId);
        } else {
            subtitleView.setText(descriptionStr);
        }

        // getDrawable returns null when the attribute is absent, which clears the icon.
        Drawable drawable = a.getDrawable(R.styleable.DailyTaskItemView_daily_item_icon);
        iconView.setImageDrawable(drawable);

        int state = a.getInt(R.styleable.DailyTaskItemView_daily_btn_state, 0);
        setBtnState(state);

        // Every attribute is read before recycle, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    public int getBtnState() {
        return btnState;
    }

    public void setBtnOnClickedListener(OnBtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBtnState(int state) {
        this.btnState = state;
        // Only 0, 1 and 2 set a label; any other value is stored in btnState but leaves the button
        // text unchanged.
        switch (state) {
            case 0: {
                actionButton.setText("去完成");
                break;
            }
            case 1: {
                actionButton.setText("领取奖励");
                break;
            }
            case 2: {
                actionButton.setText("已完成");
                break;
            }
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        subtitleView.setText(subTitle);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Receives the clicked view and the state the row held when it was clicked.
     */
    public interface OnBtnClickListener {
        void onBtnClicked(View v, int state);
    }
}
