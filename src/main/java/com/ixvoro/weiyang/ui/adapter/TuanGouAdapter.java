/*
 * Binds GroupBean deals through DealRowAdapter with the item_tuangou layout. bind hands six bean
 * fields to the inherited show helper, and getView then sets the distance on the row the
 * superclass returns.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.GroupBean;

import java.util.List;

/**
 * Group-buy deal rows: picture, deal name, intro, price with the old price struck through,
 * sales and distance.
 */
public class TuanGouAdapter extends DealRowAdapter<GroupBean> {

    public TuanGouAdapter(Context context, List<GroupBean> list) {
        super(context, list, R.layout.item_tuangou);
    }

    @Override
    protected void bind(ViewHolder vh, GroupBean bean) {
        show(vh, bean.getList_pic(), bean.getName(), bean.getIntro(), bean.getPrice(), bean.getOld_price(), bean.getSale_count());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast below relies on getItem returning the GroupBean at this position, and the
        // distance is set on every call so a recycled row never keeps another deal's distance.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.juliTextView)).setText(((GroupBean) getItem(position)).getJuli());
        return row;
    }
}
