/*
 * Shows a fixed list of prebuilt views as pager pages, one per position, looking each page's view
 * up as position modulo the list size. Views are removed from their container on destroy only when
 * the list has more than ten, so at most ten stay attached and are moved back in when a page is
 * instantiated again.
 */
package com.ixvoro.weiyang.view.bannervew;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<View> viewList;
    private int size = 0;

    private final int cacheCount = 10;

    public BannerAdapter(List<View> viewList) {
        this.viewList = viewList;
        size = viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With ten or fewer views the destroyed page's view stays in the container, which is why
        // instantiateItem detaches it first.
        if (viewList.size() > cacheCount) {
            container.removeView(viewList.get(position % size));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can only have one parent, so addView on a view still attached elsewhere would
        // throw. Detaching it first lets a kept view be added again.
        ViewGroup parent = (ViewGroup) viewList.get(position % size).getParent();
        if (parent != null) {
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
