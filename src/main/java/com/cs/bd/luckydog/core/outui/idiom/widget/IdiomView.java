/*
 * Lays out a puzzle board inside one background drawable that is scaled to fit the view without
 * changing its aspect ratio. The board holds a 4×4 grid of character cells, a row of five option
 * buttons, a one-line remaining text and a coin counter. onMeasure and onLayout both call
 * updateBounds first, then size or place each child as a fixed fraction of those bounds, so the
 * children follow the drawn background rather than the view edges. The constructor builds every
 * child once and ends with reset, which hides the cells, blanks the options and clears leftovers
 * chosen by the state field.
 */
package com.cs.bd.luckydog.core.outui.idiom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;

public class IdiomView extends ViewGroup {

    public View.OnClickListener coinClickListener;
    public Session session;
    public String selectedText;
    public String pendingText;
    public char selectedChar;
    /**
     * Decides what reset clears: 1 drops selectedText and pendingText, 2 removes all handler
     * callbacks, 3 clears paused; reset then sets it back to 0.
     */
    public int state = 0;
    public boolean paused = false;
    public Handler handler = new Handler();
    public Drawable background;
    /**
     * Intrinsic size of the background; onMeasure requests exactly this size and updateBounds
     * keeps its ratio.
     */
    public int backgroundWidth, backgroundHeight;
    /**
     * Area the background is drawn in after updateBounds; every child's size and position is a
     * fraction of this rect, not of the view.
     */
    public Rect bounds;
    public GridLayout gridLayout;
    public LinearLayout optionLayout;
    public TextView remainTextView;
    public Drawable coinDrawable;
    public TextView coinsView;
    /** Told by the options' click listener whether the picked character was the answer. */
    public OptionClickListener optionClickListener;
    public String idiom1, idiom2;
    public char answer;

    public IdiomView(Context context) {
        this(context, null);
    }

    public IdiomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdiomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //背景
        background = context.getResources().getDrawable(R.drawable.idiom_pic_gamebg);
        backgroundWidth = background.getIntrinsicWidth();
        backgroundHeight = background.getIntrinsicHeight();
        // The callback lets the drawable's invalidate requests reach this view.
        background.setCallback(this);
        bounds = new Rect();
        // A ViewGroup skips onDraw by default; without this call the background would never be
        // painted.
        setWillNotDraw(false);

        //汉字格
        gridLayout = new GridLayout(context);
        gridLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridLayout.setOrientation(GridLayout.HORIZONTAL);
        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(4);
        // Cells are added row-major, so child i lands at row i / 4 and column i % 4, e.g. child 6
        // at row 1, column 2; the weight of 1 on each spec splits the grid evenly.
        for (int i = 0; i < 16; i++) {
            int row = i / 4;
            int col = i % 4;
            GridLayout.Spec rowSpec = GridLayout.spec(row, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(col, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.setGravity(Gravity.FILL);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources()
                    .getDisplayMetrics());
            params.setMargins(margin, margin, margin, margin);
            AppCompatTextView textView = new AppCompatTextView(context);
            textView.setBackgroundResource(R.drawable.idiom_character_frame);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 4f);
            textView.setPadding(DrawUtils.dip2px(6f), DrawUtils.dip2px(6f), DrawUtils.dip2px(6f), DrawUtils
                    .dip2px(6f));
            textView.setTextColor(Color.parseColor("#D75A02"));
            // Autosizing from 4 to 128 sp in 1 sp steps lets each glyph grow to whatever cell size
            // the grid ends up with.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 4, 128, 1, TypedValue
                    .COMPLEX_UNIT_SP);
            textView.setGravity(Gravity.CENTER);
            gridLayout.addView(textView);
        }

        //选项
        optionLayout = new LinearLayout(context);
        optionLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        optionLayout.setOrientation(LinearLayout.HORIZONTAL);
        // One listener instance is shared by all five options and is handed this view.
        OptionClickListener optionClickListener = new OptionClickListener(this);
        for (int i = 0; i < 5; i++) {
            // Width is WRAP_CONTENT but every option has weight 1, so the five share the row's
            // spare width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1f;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.75f, getResources()
                    .getDisplayMetrics());
            params.setMargins(margin, 0, margin, 0);
            TextView textView = new AppCompatTextView(context);
            textView.setBackgroundResource(R.drawable.idiom_btn_selector);
            textView.setLayoutParams(params);
            textView.setPadding(DrawUtils.dip2px(12f), DrawUtils.dip2px(12f), DrawUtils.dip2px(12f), DrawUtils
                    .dip2px(12f));
            textView.setTextColor(Color.parseColor("#D75A02"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 4, 128, 1, TypedValue
                    .COMPLEX_UNIT_SP);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(optionClickListener);
            optionLayout.addView(textView);
        }

        //剩余提示
        remainTextView = new AppCompatTextView(context);
        remainTextView.setTextColor(Color.parseColor("#D07012"));
        remainTextView.setMaxLines(1);
        remainTextView.setGravity(Gravity.CENTER_VERTICAL);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(remainTextView, 4, 128, 1, TypedValue
                .COMPLEX_UNIT_SP);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = DrawUtils.dip2px(5.5f);
        params.bottomMargin = DrawUtils.dip2px(5.5f);
        remainTextView.setLayoutParams(params);

        //金币
        coinDrawable = context.getResources().getDrawable(R.drawable.coin);
        coinDrawable.setCallback(this);
        coinsView = new AppCompatTextView(context);
        coinsView.setCompoundDrawables(coinDrawable, null, null, null);
        coinsView.setTextColor(Color.parseColor("#D07012"));
        coinsView.setBackgroundResource(R.drawable.idiom_user_coin_bg);
        coinsView.setGravity(Gravity.CENTER);
        coinsView.setTypeface(Typeface.DEFAULT_BOLD);
        coinsView.setMaxLines(1);
        coinsView.setPadding(12, 4, 12, 4);
        coinsView.setCompoundDrawables(coinDrawable, null, null, null);
        coinsView.setOnClickListener(coinClickListener);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(coinsView, 12, 128, 1, TypedValue
                .COMPLEX_UNIT_SP);
        MarginLayoutParams params1 = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coinsView.setLayoutParams(params1);

        addView(gridLayout);
        addView(optionLayout);
        addView(remainTextView);
        addView(coinsView);

        // With state still 0 this only hides the cells and blanks the options.
        reset();
    }

    /**
     * Clears only what the current state left behind, then hides all 16 cells and blanks all 5
     * options; these counts must match the constructor's loops or getChildAt returns null.
     */
    public void reset() {
        //根据当前状态清理遗留数据
        if (state == 1) {
            selectedText = null;
            pendingText = null;
        } else if (state == 2) {
            handler.removeCallbacksAndMessages(null);
        } else if (state == 3) {
            paused = false;
        }
        for (int i = 0; i < 16; i++) {
            gridLayout.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < 5; i++) {
            ((TextView) optionLayout.getChildAt(i)).setText("");
        }
        session = null;
        state = 0;
    }

    public final void updateBounds(int desiredWidth, int desiredHeight) {
        //根据比例动态调整背景图片的大小
        int width, height;
        // Compares the two aspect ratios by cross-multiplying so no division is needed; the side
        // that runs out first is filled and the other is scaled to keep the ratio.
        if (backgroundHeight * desiredWidth < desiredHeight * backgroundWidth) {
            width = desiredWidth;
            height = backgroundHeight * desiredWidth / backgroundWidth;
        } else {
            height = desiredHeight;
            width = backgroundWidth * desiredHeight / backgroundHeight;
        }
        bounds.set(0, 0, width, height);
        // Centres on the leftover axis. Example: a 100×200 background in 300×400 takes the else
        // branch above, height 400, width 100 * 400 / 200 = 200, then shifts right by (300 - 200)
        // / 2 = 50, giving bounds (50, 0, 250, 400).
        if (width == desiredWidth) {
            bounds.offset(0, (desiredHeight - height) / 2);
        } else {
            bounds.offset((desiredWidth - width) / 2, 0);
        }
        background.setBounds(bounds);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        background.draw(canvas);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are rebuilt from the size actually assigned in layout, since it can differ from
        // the size seen in onMeasure.
        updateBounds(r - l, b - t);

        int l1, t1, r1, b1;

        //格子
        int margin = 877;
        int padding = 318;
        int size = 1215;
        // The grid is a square: with a bounds height of 1215 and top 0, the top is 318, the bottom
        // 877 and the side 559, centred across.
        b1 = (int) (1f * bounds.height() * margin / size) + bounds.top;
        t1 = (int) (1f * bounds.height() * padding / size) + bounds.top;
        // The same span is used as the width, so the grid is square and centred horizontally on
        // the background.
        int side = b1 - t1;
        l1 = bounds.centerX() - side / 2;
        gridLayout.layout(l1, t1, l1 + side, b1);

        //选项
        margin = 1125;
        padding = 930;
        size = 1215;
        b1 = (int) (1f * bounds.height() * margin / size) + bounds.top;
        t1 = (int) (1f * bounds.height() * padding / size) + bounds.top;
        // Horizontal fractions use 1080 as the base: at a bounds width of 1080 the options run
        // from 40 to 1040, matching the 1000/1080 width measured in onMeasure.
        padding = 40;
        size = 1080;
        l1 = (int) (1f * bounds.width() * padding / size) + bounds.left;
        padding = 1040;
        size = 1080;
        r1 = (int) (1f * bounds.width() * padding / size) + bounds.left;
        optionLayout.layout(l1, t1, r1, b1);

        //剩余提示、金币
        padding = 196;
        size = 1215;
        t1 = (int) (1f * bounds.height() * padding / size) + bounds.top;
        padding = 255;
        size = 1215;
        b1 = (int) (1f * bounds.height() * padding / size) + bounds.top;
        padding = 1016;
        size = 1080;
        r1 = (int) (1f * bounds.width() * padding / size) + bounds.left;

        //金币
        int iconSize = b1 - t1 - coinsView.getPaddingTop() - coinsView.getPaddingBottom();
        // Right-aligns the coin view at r1 using the width found in onMeasure, so it grows
        // leftward with longer text.
        l1 = r1 - coinsView.getMeasuredWidth();
        //文字过窄时, 至少留出图标和内边距的宽度
        if (r1 - l1 <= iconSize) {
            // Fallback width is the icon plus left and right padding, with the padding of 12 px
            // each side giving 24 px on top of iconSize.
            l1 = r1 - iconSize - coinsView.getPaddingLeft() - coinsView.getPaddingRight();
        }
        // A compound drawable is drawn at its own bounds, so the icon gets its size here and is
        // set again so the TextView uses the new bounds.
        coinDrawable.setBounds(0, 0, iconSize, iconSize);
        coinsView.setCompoundDrawables(coinDrawable, null, null, null);
        coinsView.layout(l1, t1, r1, b1);

        //剩余提示
        padding = 64;
        size = 1080;
        l1 = (int) (1f * bounds.width() * padding / size) + bounds.left;
        padding = 697;
        size = 1080;
        r1 = (int) (1f * bounds.width() * padding / size) + bounds.left;
        remainTextView.layout(l1, t1, r1, b1);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content the background's intrinsic size is requested, capped by the parent; an
        // exact spec overrides it.
        int width = resolveSizeAndState(backgroundWidth, widthMeasureSpec, 0);
        int height = resolveSizeAndState(backgroundHeight, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);

        // Bounds must exist before the children are measured, since every child size below is a
        // fraction of them.
        updateBounds(getMeasuredWidth(), getMeasuredHeight());

        //格子
        int width1, height1;
        int margin = 877;
        int padding = 318;
        int size = 1215;
        // The grid is measured as a square of (877 - 318) / 1215 of the bounds height, the same
        // span onLayout gives it; at height 1215 that is 559 px.
        width1 = height1 = (int) (1f * bounds.height() * (margin - padding) / size);
        gridLayout.measure(MeasureSpec.makeMeasureSpec(width1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height1, MeasureSpec.EXACTLY));

        //选项
        margin = 1000;
        size = 1080;
        width1 = (int) (1f * bounds.width() * margin / size);
        margin = 1125;
        padding = 930;
        size = 1215;
        // At a bounds height of 1215 the option row is 1125 - 930 = 195 px tall.
        height1 = (int) (1f * bounds.height() * (margin - padding) / size);
        optionLayout.measure(MeasureSpec.makeMeasureSpec(width1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height1, MeasureSpec.EXACTLY));

        //剩余提示、金币
        margin = 255;
        padding = 196;
        size = 1215;
        height1 = (int) (1f * bounds.height() * (margin - padding) / size);
        margin = 255;
        size = 1080;
        width1 = (int) (1f * bounds.width() * margin / size);
        // Text size is the row height in pixels minus 10, e.g. 59 - 10 = 49 px at a bounds height
        // of 1215.
        coinsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height1 - 10);
        // AT_MOST lets the coin view shrink to fit its text, up to 255/1080 of the bounds width.
        coinsView.measure(MeasureSpec.makeMeasureSpec(width1, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height1, MeasureSpec.EXACTLY));

        //剩余提示
        margin = 697;
        padding = 64;
        size = 1080;
        width1 = (int) (1f * bounds.width() * (margin - padding) / size);
        remainTextView.measure(MeasureSpec.makeMeasureSpec(width1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height1, MeasureSpec.EXACTLY));

    }

    /**
     * Puts the listener straight on the coin view once it exists; the field only holds it while
     * coinsView is still null.
     */
    public void setCoinClickedListener(OnClickListener coinClickedListener) {
        if (coinsView == null) {
            coinClickListener = coinClickedListener;
            return;
        }
        coinsView.setOnClickListener(coinClickedListener);
    }

    public void setCoins(String text) {
        coinsView.setText(text);
    }

    public void setRemainText(String text) {
        remainTextView.setText(text);
    }

    /**
     * Has no members; reset sets the session back to null.
     */
    public interface Session {}

}
