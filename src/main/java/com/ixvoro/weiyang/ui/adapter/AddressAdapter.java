/*
 * ListView adapter for the user's addresses. Each row shows the receiver, phone and address, a
 * default marker for the default address only, and a label for takeout or mall use. When isSelect
 * is true, each row shows an edit button that opens NewAddress for the row's AddressBean;
 * otherwise the button is hidden. Views are cached in a ViewHolder tag, so recycled rows skip the
 * lookups.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.NewAddress;
import com.ixvoro.weiyang.ui.bean.AddressBean;

import java.util.List;

/**
 * Address rows: receiver, phone, address, a default mark and the address kind. When the list is
 * opened to pick an address, a row tap picks it, so editing goes through the row's "编辑" button.
 */
public class AddressAdapter extends BaseAdapter {
    private List<AddressBean> list;
    private Context context;
    /**
     * True when the list is opened to pick an address; it decides whether the edit button is
     * shown.
     */
    private boolean isSelect;

    /**
     * context must be the Address activity: an edit is started for result 1 so that it reloads.
     */
    public AddressAdapter(Context context, List<AddressBean> list, boolean isSelect) {
        this.list = list;
        this.context = context;
        this.isSelect = isSelect;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            vh.phoneTextView = (TextView) convertView.findViewById(R.id.phoneTextView);
            vh.dizhiTextView = (TextView) convertView.findViewById(R.id.dizhiTextView);
            vh.morenTextView = (TextView) convertView.findViewById(R.id.morenTextView);
            vh.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
            vh.bianjiTextView = (TextView) convertView.findViewById(R.id.bianjiTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final AddressBean bean = list.get(position);
        vh.nameTextView.setText(bean.getName());
        vh.phoneTextView.setText(bean.getPhone());
        vh.dizhiTextView.setText(bean.getAdress());
        // defaults "1" is the default address.
        vh.morenTextView.setVisibility("1".equals(bean.getDefaults()) ? View.VISIBLE : View.GONE);
        // adress_type: 1 takeout, 0 mall.
        if ("1".equals(bean.getAdress_type())) {
            vh.typeTextView.setText("外卖地址");
        } else {
            vh.typeTextView.setText("商城地址");
        }
        // Visibility is set on both branches because a recycled row may come from either state.
        // The listener is replaced on every bind, so it always carries this row's bean.
        if (isSelect) {
            vh.bianjiTextView.setVisibility(View.VISIBLE);
            vh.bianjiTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewAddress.class);
                    // Passes the whole AddressBean as the "data" extra for NewAddress to read.
                    intent.putExtra("data", bean);
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
        } else {
            // Hiding the button is enough here, since a listener left over from an earlier bind
            // cannot be tapped while the view is gone.
            vh.bianjiTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
        private TextView phoneTextView;
        private TextView dizhiTextView;
        private TextView morenTextView;
        private TextView typeTextView;
        private TextView bianjiTextView;
    }
}
