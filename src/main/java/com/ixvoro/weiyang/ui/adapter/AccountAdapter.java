/*
 * ListView adapter that shows each AccountBean as a row with its account name and an "ID：" line
 * holding its user id. getView inflates item_account only when there is no view to recycle, and
 * caches the two text views in a ViewHolder tag, so recycled rows are rebound without further
 * lookups.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.AccountBean;

import java.util.List;

/**
 * Linked account rows: the account name and its user id.
 */
public class AccountAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes the owner makes show up after
     * notifyDataSetChanged.
     */
    private List<AccountBean> list;
    private Context context;

    public AccountAdapter(Context context, List<AccountBean> list) {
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
        // Row ids are just positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account, parent, false);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.idTextView = (TextView) convertView.findViewById(R.id.idTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final AccountBean bean = list.get(position);
        vh.titleTextView.setText(bean.getAccount());
        // For example, a user id of 1024 shows as ID：1024.
        vh.idTextView.setText("ID：" + bean.getWy_user_id());
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView titleTextView;
        private TextView idTextView;
    }
}
