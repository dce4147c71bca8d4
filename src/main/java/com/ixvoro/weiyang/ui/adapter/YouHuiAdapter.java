/*
 * Binds ShangJiaBean merchants to youhui_item rows, each showing the merchant's feature, info
 * text, address and distance. When the merchant carries a group offer, the row also shows that
 * offer's name, price, struck-through old price and pictures. Tapping the row or any picture in
 * its grid opens the GroupItem screen with the offer's group_id; without a group offer, taps do
 * nothing. Rows are recycled through a ViewHolder kept in the view tag, so every bind rewrites all
 * fields.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.bean.ShangJiaBean;
import com.ixvoro.weiyang.view.NoScrollGridView;

import java.util.List;

public class YouHuiAdapter extends BaseAdapter {

    private List<ShangJiaBean> list ;
    private Context context;

    public YouHuiAdapter(Context context, List<ShangJiaBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.youhui_item, parent, false);

            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.yuanjiaTextView = convertView.findViewById(R.id.yuanjiaTextView);
            holder.priceTextView = convertView.findViewById(R.id.priceTextView);
            holder.descTextView = convertView.findViewById(R.id.descTextView);
            holder.juliTextView = convertView.findViewById(R.id.juliTextView);
            holder.gridview = convertView.findViewById(R.id.gridview);
            holder.itemLinearLayout = convertView.findViewById(R.id.itemLinearLayout);

            // Strikes through the old price. This is set once at inflation because the flags stay
            // on the recycled view's paint.
            holder.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShangJiaBean item = list.get(position);

        // Feature and info are joined by " | ", while address and distance are concatenated
        // directly with nothing between them.
        holder.descTextView.setText(item.getFeature()+" | "+item.getTxt_info());
        holder.juliTextView.setText(item.getAdress()+item.getJuli());

        // getGroup() decides both which content is shown and whether taps navigate.
        if(item.getGroup()!=null){
            holder.titleTextView.setText(item.getGroup().getName());
            holder.priceTextView.setText("¥"+item.getGroup().getPrice());
            holder.yuanjiaTextView.setText("¥"+item.getGroup().getOld_price());
            ImgAdapter imgUtil = new ImgAdapter(context,item.getGroup().getPic(),3);
            holder.gridview.setAdapter(imgUtil);
        } else {
            // Clearing every field and detaching the grid adapter keeps a recycled row from
            // showing the previous merchant's offer.
            holder.titleTextView.setText("");
            holder.priceTextView.setText("");
            holder.yuanjiaTextView.setText("");
            holder.gridview.setAdapter(null);
        }

        // Listeners are replaced on every bind and capture the final item, so they act on the
        // merchant currently in the row.
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is checked again at tap time, so a row without a group offer returns
                // without starting GroupItem.
                if (item.getGroup() == null) {
                    return;
                }
                Intent intent = new Intent(context, GroupItem.class);
                intent.putExtra("group_id",item.getGroup().getGroup_id());
                context.startActivity(intent);
            }
        });
        // The tapped picture's index is not used, so every picture opens the same group.
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> gridParent, View itemView, int index, long id) {
                if (item.getGroup() == null) {
                    return;
                }
                Intent intent = new Intent(context, GroupItem.class);
                intent.putExtra("group_id",item.getGroup().getGroup_id());
                context.startActivity(intent);
            }
        });


        return convertView;

    }

    private class ViewHolder {
        private TextView titleTextView;
        private TextView yuanjiaTextView;
        private TextView priceTextView;
        private TextView descTextView;
        private TextView juliTextView;
        private NoScrollGridView gridview;
        private LinearLayout itemLinearLayout;
    }

}
