/*
 * Pages a list of prebuilt views as a PagerAdapter: each position attaches the view at position
 * modulo the list size to the container, and that view itself serves as the page key checked by
 * isViewFromObject.
 */
package com.ixvoro.weiyang.ui.guanggao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class VideoAdapter extends PagerAdapter{
    /**
     * Viewpager中子View的数目
     */
    private final int cacheCount = 10;
    private List<View> viewList;
    /**
     * Read once in the constructor, so later changes to the list leave getCount and the modulo
     * index unchanged.
     */
    private int size;

    public VideoAdapter(List<View> views) {
        this.viewList = views;
        size = viewList.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are detached only when the list holds more than cacheCount views; with 10 or
        // fewer, each instantiated view stays in the container.
        if(viewList.size() > cacheCount){
            container.removeView(viewList.get(position % size));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any current parent is removed first, because addView throws for a view that already has
        // a parent.
        ViewGroup parent = (ViewGroup) viewList.get(position % size).getParent();
        if(parent != null){
            parent.removeView(viewList.get(position % size));
        }
        container.addView(viewList.get(position % size));
        return viewList.get(position % size);

    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
