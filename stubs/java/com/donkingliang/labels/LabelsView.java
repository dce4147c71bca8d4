// Stand-in for LabelsView (com.donkingliang.labels), which no registry serves: a ViewGroup that
// shows one TextView per label in rows that wrap, with one selected label (a click moves the
// selection; it can't be cleared by a click) and a click callback.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * This stub ignores the styling attributes in the layout XML, such as text colour, margins and
 * select type, and fixes them in code instead. LabelsView reads them from the AttributeSet.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final int COLOR_SELECTED = Color.parseColor("#ff5c38");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_LINE = Color.parseColor("#dddddd");

    private final float density;
    /** 标签之间的横向、纵向间距 */
    private final int wordMargin;
    private final int lineMargin;
    private OnLabelClickListener mLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        wordMargin = dp(10);
        lineMargin = dp(8);
    }

    /**
     * 设置标签，每个标签一个 TextView，原有的选中被清除
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTag(labels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{COLOR_SELECTED, COLOR_NORMAL}));
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, frame(COLOR_SELECTED));
            bg.addState(new int[]{}, frame(COLOR_LINE));
            label.setBackground(bg);
            label.setOnClickListener(this);
            addView(label);
        }
    }

    /**
     * 设置选中的标签（单选，取第一个有效位置）
     */
    public void setSelects(int... positions) {
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                select(position);
                return;
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        mLabelClickListener = l;
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        // In this stub a click always selects the label, as if single selection were set.
        // LabelsView selects on click only when its select type allows it.
        select(position);
        if (mLabelClickListener != null) {
            mLabelClickListener.onLabelClick((TextView) v, v.getTag(), position);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (lineWidth > 0 && !unbounded && lineWidth + wordMargin + cw > maxWidth) {
                // 换行
                width = Math.max(width, lineWidth);
                height += lineHeight + lineMargin;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? wordMargin : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > right) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + wordMargin;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    private GradientDrawable frame(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(dp(3));
        d.setStroke(Math.max(1, dp(1)), color);
        return d;
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    /**
     * 标签点击
     */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
