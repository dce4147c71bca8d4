/*
 * Binds MenuBean items to menu_item2 rows, showing an icon, a name and a count badge that appears
 * only when the count is nonzero. The icon is set synchronously with setImageResource, so each
 * bean's img must be a drawable resource id here. The ViewHolder stored as the row's tag limits
 * child lookups to the first inflation of each row.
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

import java.util.List;

public class MenuAdapter2 extends BaseAdapter {
    private List<MenuBean> list;
    private Context context;

    public MenuAdapter2(Context context, List<MenuBean> list) {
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
            // Inflating against parent with attachToRoot false applies the row's XML layout
            // parameters without adding the row, because the list attaches the returned view
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_item2, parent, false);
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

        vh.imgXCRoundImageView.setImageResource(bean.getImg());
        vh.titleTextView.setText(bean.getName());
        // Only zero hides the badge. Any other value, negatives included, is shown; for example, 2
        // displays "2".
        if (bean.getNum()==0){
            vh.wait_pay_count.setVisibility(View.GONE);
        }else{
            vh.wait_pay_count.setVisibility(View.VISIBLE);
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
