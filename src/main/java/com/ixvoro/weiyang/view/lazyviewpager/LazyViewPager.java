package com.ixvoro.weiyang.view.lazyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for tab pages. Pages are created by the adapter as the support ViewPager does it: the
 * current page and one page on each side (the smallest offscreen limit it allows).
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
