/*
 * Scroll view that forwards each scroll change to an optional listener, passing it only the new
 * vertical offset.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll height (scrollY) on every change.
 */
public class HeightScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public HeightScrollView(Context context) {
        super(context);
    }

    public HeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new scrollY; the horizontal position and the old values are dropped.
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        /**
         * h receives the vertical scroll offset in pixels, 0 at the top.
         */
        void onScroll(int h);
    }
}
