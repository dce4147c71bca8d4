/*
 * Lists the wholesale price tiers, one row per FanweiNums entry, each showing a quantity range and
 * its price.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.bean.MallDetailsBean;

import java.util.List;

public class PiFaAdapter extends BaseAdapter {
    private List<MallDetailsBean.FanweiNums> list;
    private Context context;

    public PiFaAdapter(Context context, List<MallDetailsBean.FanweiNums> list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pifa_item, parent, false);
            viewHolder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            viewHolder.numTextView = convertView.findViewById(R.id.numTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MallDetailsBean.FanweiNums fanweiNums = list.get(position);
        String num = "";
        // The first tier reads as a minimum order, the last as an open upper range and the others
        // as closed ranges. Example with begins 10, 50, 100 and ends 49, 99: row 0 shows "10套起批",
        // row 1 "50-99套" and row 2 ">100套". A single tier always takes the first branch.
        if (position == 0) {
            num = (fanweiNums.getNum_begin()) + "套起批";
        } else if (position == list.size() - 1 && list.size() > 1) {
            num = ">" + (fanweiNums.getNum_begin()) + "套";
        } else {
            num = (fanweiNums.getNum_begin()) + "-" + (fanweiNums.getNum_end()) + "套";
        }
        viewHolder.numTextView.setText(num);
        // The price text comes straight from num_money, with no currency sign added.
        viewHolder.moneyTextView.setText(fanweiNums.getNum_money());
        return convertView;
    }

    private class ViewHolder {
        private TextView numTextView, moneyTextView;
    }
}
