/*
 * RecyclerView decoration that reserves space around each item and, unless drawing is switched
 * off, fills that space with a solid colour. getItemOffsets computes the offsets, and onDraw
 * recomputes them per child, so painted strips match the reserved space. In a grid, horizontal
 * space is split so every column keeps the same width.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的分隔: 条目之间横向留 dividerWidth, 纵向留 dividerHeight (dp), 用 color 画出;
 * setOnlySetItemOffsetsButNoDraw(true) 时只留空不画
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mDividerWidth;
    private final int mDividerHeight;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float dividerWidth, float dividerHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to whole pixels, rounded to nearest, e.g. 1dp at density 2.75 gives 3px.
        mDividerWidth = (int) (dividerWidth * density + 0.5f);
        mDividerHeight = (int) (dividerHeight * density + 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Non-grid layouts count as one column, which gives zero left and right offsets and leaves
        // only the bottom gap.
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // 每列分到同样多的空白, 列宽保持一致
        int left = column * mDividerWidth / spanCount;
        // E.g. with 3 columns and 30px: column 0 gets 0 left and 20 right, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each column loses 20px, and every gap between neighbours
        // adds up to 30px.
        int right = mDividerWidth - (column + 1) * mDividerWidth / spanCount;
        outRect.set(left, 0, right, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // These are the same offsets used in layout, so the painted strips cover exactly the
            // reserved space.
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            if (offsets.left > 0) {
                // The side strips extend down by the bottom offset so they meet the bottom strip
                // at the corners.
                c.drawRect(left - offsets.left, top, left, bottom + offsets.bottom, mPaint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom + offsets.bottom, mPaint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(left, bottom, right, bottom + offsets.bottom, mPaint);
            }
        }
    }
}
