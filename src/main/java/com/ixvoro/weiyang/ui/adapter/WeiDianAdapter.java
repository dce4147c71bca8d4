/*
 * Reuses ShangJiaAdapter's merchant row and adds a click handler to each row. getView lets the
 * superclass build and fill the row, then reads the same bean through the inherited list field and
 * starts WeiDianDetails with the store id as the store_id extra.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.weiyang.ui.WeiDianDetails;
import com.ixvoro.weiyang.ui.bean.ShangJiaBean;

import java.util.List;

/**
 * Nearby takeout stores. The rows are ShangJiaAdapter's merchant rows; a tap opens the store's
 * takeout page.
 */
public class WeiDianAdapter extends ShangJiaAdapter {

    public WeiDianAdapter(Context context, List<ShangJiaBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final ShangJiaBean bean = list.get(position);
        // A new listener is set on each bind and replaces the one a recycled row had, so a tap
        // opens the store that row shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WeiDianDetails.class);
                intent.putExtra("store_id", bean.getStore_id());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
