package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;

import java.util.List;

/**
 * Sub-category rows of the category popup; the selected row is drawn in the theme colour.
 */
public class ClassificationPopAdapter1 extends BaseAdapter {
    private List<GroupCategorysBean.CategoryListListBean> list;
    private Context context;

    public ClassificationPopAdapter1(Context context, List<GroupCategorysBean.CategoryListListBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classification1, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final GroupCategorysBean.CategoryListListBean bean = list.get(position);
        vh.nameTextView.setText(bean.getCat_name());
        // Both branches set the colour, since a recycled row may carry the old selection.
        if (bean.isSelect()) {
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.text));
        }
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
    }
}
