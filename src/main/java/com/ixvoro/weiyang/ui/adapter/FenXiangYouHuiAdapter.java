/*
 * Shows one row per YuiJianBean from the list it is given, which is kept by reference, so changes
 * to that list appear after notifyDataSetChanged. Each row inflates item_fenxiangyouhui once,
 * caches its two text views in a ViewHolder set as the view's tag, and later binds reuse that
 * holder.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.YuiJianBean;

import java.util.List;

/**
 * Share-discount rows: who shared (zzr) and the amount it takes off (fx_yh_ms), as in the
 * order pages' summary row.
 */
public class FenXiangYouHuiAdapter extends BaseAdapter {
    private List<YuiJianBean> list;
    private Context context;

    public FenXiangYouHuiAdapter(Context context, List<YuiJianBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fenxiangyouhui, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            vh.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The position indexes the list directly, so getCount and the list must agree; a list
        // shrunk without notifying the adapter can throw IndexOutOfBoundsException.
        final YuiJianBean bean = list.get(position);
        vh.nameTextView.setText(bean.getZzr() + "  优惠");
        // Plain concatenation: fx_yh_ms "5" shows "5元", and a null value would show as "null元".
        vh.moneyTextView.setText(bean.getFx_yh_ms() + "元");
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
        private TextView moneyTextView;
    }
}
