package com.ixvoro.weiyang.ui.pop.adapter;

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
 * Top-level category rows of the category popup (left column). The selected group is drawn on
 * white in the theme colour, the others on the column's grey.
 */
public class ClassificationPopAdapter extends BaseAdapter {
    private List<GroupCategorysBean.CategoryListBean> list;
    private Context context;

    public ClassificationPopAdapter(Context context, List<GroupCategorysBean.CategoryListBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classification, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final GroupCategorysBean.CategoryListBean bean = list.get(position);
        vh.nameTextView.setText(bean.getCat_name());
        // Both branches set colour and background, since a recycled row may carry the old selection.
        if (bean.isSelect()) {
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.theme));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.text));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg));
        }
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
    }
}
