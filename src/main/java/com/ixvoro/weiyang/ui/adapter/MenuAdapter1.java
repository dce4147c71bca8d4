/*
 * Binds MenuBean items to menu_item1 rows. Each row shows the item's image loaded through
 * GlideUtil, its name and a count badge. The ViewHolder caches the row's child views in the row's
 * tag, so findViewById runs only when a row is first inflated and recycled rows reuse the lookups.
 * Positions index straight into the caller's list, so changes to that list show once the caller
 * notifies the adapter.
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
import com.ixvoro.weiyang.ui.bean.MenuBean;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.List;

public class MenuAdapter1 extends BaseAdapter {
    private List<MenuBean> list;
    private Context context;

    public MenuAdapter1(Context context, List<MenuBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_item1, parent, false);
            vh.imgXCRoundImageView = (ImageView) convertView
                    .findViewById(R.id.imgXCRoundImageView);
            vh.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            vh.wait_pay_count = (TextView) convertView
                    .findViewById(R.id.wait_pay_count);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MenuBean bean = list.get(position);

        GlideUtil.showImg(context,bean.getImg(),vh.imgXCRoundImageView);
        vh.titleTextView.setText(bean.getName());
        // Both branches set visibility because rows are recycled. A count of 0 hides the badge, so
        // a row reused from an item showing 3 does not keep it.
        if (bean.getNum()==0){
            vh.wait_pay_count.setVisibility(View.GONE);
        }else{
            vh.wait_pay_count.setVisibility(View.VISIBLE);
            // Appending "" turns the count into text. Passing the bare int to setText would make
            // it be read as a string resource id.
            vh.wait_pay_count.setText(bean.getNum()+"");
        }
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private ImageView imgXCRoundImageView;
        private TextView titleTextView;
        private TextView wait_pay_count;
    }
}
