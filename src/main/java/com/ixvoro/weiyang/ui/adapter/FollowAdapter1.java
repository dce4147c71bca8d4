package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.CollectionBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Followed mall shops: picture, name and feature. The row tap is the list's own.
 */
public class FollowAdapter1 extends BaseAdapter {
    private List<CollectionBean> list;
    private Context context;
    /**
     * In edit mode every row shows a check box that marks the row for deletion.
     */
    private boolean isEdit = false;

    public FollowAdapter1(Context context, List<CollectionBean> list) {
        this.list = list;
        this.context = context;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false);
            vh.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            vh.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CollectionBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getM_pic(), vh.imageView1);
        vh.titleTextView.setText(bean.getStore_name());
        vh.descTextView.setText(bean.getFeature());
        vh.xuanze.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        vh.xuanze.setChecked(bean.isSelect());
        vh.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(vh.xuanze.isChecked());
            }
        });
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private CheckBox xuanze;
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView descTextView;
    }
}
