/*
 * Places adapter-made views in wrapping lines, like a row of tags. setAdapter registers an
 * observer so that every change reported by the adapter runs bindViews, which removes all children
 * and asks the adapter for fresh views without recycling, wiring each one to the item click
 * listener. onMeasure and onLayout walk the visible children with the same wrapping rule: the
 * first sums line widths and heights to size the group, and the second places each child.
 */
package com.ixvoro.weiyang.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 流式标签：lays the adapter's views out left to right, wrapping to a new line when a view does
 * not fit. dividerWidth is the gap between views on a line, dividerHeight the gap between lines.
 * The views are rebuilt whenever the adapter reports a change.
 */
public class CustomListView extends ViewGroup {
    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int dividerHeight = 0;
    private int dividerWidth = 0;
    /**
     * Shared by every adapter this view is given; setAdapter unregisters it from the previous
     * adapter so the old one no longer triggers rebuilds.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        requestLayout();
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        bindViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void bindViews() {
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // convertView is always null, so the adapter builds a new view for each position on
            // every rebuild.
            View child = adapter.getView(i, null, this);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is captured per child; the id is asked from the adapter at
                        // click time.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Adapter views that have no layout params get wrap_content in both directions when they
        // are added.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            // The lineWidth > 0 test always places the first view of a line, even one wider than
            // the line. Example: max 100, divider 10, widths 40, 40, 40: 40, then 40+10+40=90
            // fits, then 90+10+40=140 > 100, so the third starts a new line.
            if (lineWidth > 0 && lineWidth + dividerWidth + cw > maxLineWidth) {
                // Starts a new line.
                totalHeight += lineHeight + dividerHeight;
                widest = Math.max(widest, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? dividerWidth : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Adds the last line, which the loop never closes.
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);
        // EXACTLY keeps the given width; otherwise the group takes the widest line plus padding.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(w, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            // x already includes the trailing divider, so this is the same break test as in
            // onMeasure, and lines split at the same views.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + dividerHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            // Adds the divider after every view; a line break resets x, so the trailing divider
            // never reaches the layout.
            x += cw + dividerWidth;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
