/*
 * Lists YouHuiBean.FavourBean offers in time_item rows, where each row is a single text line built
 * from the offer's name and its value.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.YouHuiBean;

import java.util.List;

public class YouHuiQuanAdapter extends BaseAdapter {

    private List<YouHuiBean.FavourBean> list ;
    private Context context;

    public YouHuiQuanAdapter(Context context, List<YouHuiBean.FavourBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child lookup happens once per inflated row; after that, the holder is read back from the
        // view's tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.time_item, parent, false);

            holder.titleTextView = convertView.findViewById(R.id.titleTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Type "1" shows a fixed amount; for example, name A with reduce_money 10 gives A（¥10）.
        // Any other type, including null, shows a discount; for example, discount 8 gives A（8折）.
        if("1".equals(list.get(position).getFavour_type())){
            holder.titleTextView.setText(list.get(position).getFavour_name()+"（¥"+list.get(position).getReduce_money()+"）");
        }else{
            holder.titleTextView.setText(list.get(position).getFavour_name()+"（"+list.get(position).getFavour_discount()+"折）");
        }
        return convertView;

    }

    private class ViewHolder {
        private TextView titleTextView;
        private ImageView imgXCRoundImageView;
    }


}
