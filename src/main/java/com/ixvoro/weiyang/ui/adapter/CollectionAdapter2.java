package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.CollectionBean;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Collected mall goods: picture, name and price; a tap opens the goods page.
 */
public class CollectionAdapter2 extends BaseAdapter {
    private List<CollectionBean> list;
    private Context context;
    /**
     * In edit mode every row shows a check box that marks the row for deletion.
     */
    private boolean isEdit = false;

    public CollectionAdapter2(Context context, List<CollectionBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
            vh.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            vh.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            vh.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CollectionBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getPic(), vh.imageView1);
        vh.titleTextView.setText(bean.getS_name());
        vh.moneyTextView.setText("¥" + bean.getPrice());
        vh.xuanze.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        vh.xuanze.setChecked(bean.isSelect());
        vh.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(vh.xuanze.isChecked());
            }
        });
        // Outside edit mode a tap opens the item; in edit mode it marks or unmarks the row.
        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    bean.setSelect(!bean.isSelect());
                    vh.xuanze.setChecked(bean.isSelect());
                } else {
                    Intent intent = new Intent(context, MallDetails.class);
                    intent.putExtra("id", bean.getShop_id());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private LinearLayout itemLinearLayout;
        private CheckBox xuanze;
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView moneyTextView;
    }
}
