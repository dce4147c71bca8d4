package com.ixvoro.weiyang.view.bannervew;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the menu grid adapters: holds the bound entries; subclasses only write getView.
 */
public abstract class BaseMenuAdapter extends BaseAdapter {
    protected List mData = new ArrayList();

    /**
     * 绑定数据并刷新
     */
    public void bind(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
