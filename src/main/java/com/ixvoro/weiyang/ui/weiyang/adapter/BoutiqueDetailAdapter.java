/*
 * Lists a product's SKU attributes, one row per attribute with its name and a LabelsView of option
 * names. The chosen option is kept in each option bean's ischoose flag: binding reads it to
 * preselect a label, and a tap rewrites the flags so that one option per attribute is chosen, then
 * notifies the OnNoticeListener.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueDetailBean;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueDetailAdapter extends BaseAdapter {
    private List<BoutiqueDetailBean.SkuArrBean> list;
    private Context context;
    /**
     * Every tap that changes a choice calls this without a null check, so it must be set before
     * labels can be tapped.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public BoutiqueDetailAdapter(Context context, List<BoutiqueDetailBean.SkuArrBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.boutiquecar_item, parent, false);
            holder.product_class_name = convertView.findViewById(R.id.product_class_name);
            holder.product_choice1 = convertView.findViewById(R.id.product_choice1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BoutiqueDetailBean.SkuArrBean bean = list.get(position);
        holder.product_class_name.setText(bean.getAttr_name());
        // Rows with null or empty values get no labels and no click handler.
        if (bean.getAttr_val() != null && bean.getAttr_val().size() > 0) {
            ArrayList<String> options = new ArrayList<String>();
            // 300 表示没有已选中的规格
            int pos = 300;
            for (int i = 0; i < bean.getAttr_val().size(); i++) {
                options.add(bean.getAttr_val().get(i).getPname());
                // If several options are flagged, the loop keeps the last one, so that label is
                // the one preselected.
                if (bean.getAttr_val().get(i).isIschoose()) {
                    pos = i;
                }
            }
            holder.product_choice1.setLabels(options);
            if (pos != 300) {
                holder.product_choice1.setSelects(pos);
            }
            holder.product_choice1.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // Tapping the option already chosen does nothing; otherwise all flags are
                    // cleared first and then the tapped one is set, e.g. tapping index 2 when
                    // index 0 was chosen leaves only index 2 flagged.
                    if (!bean.getAttr_val().get(position).isIschoose()) {
                        for (int i = 0; i < bean.getAttr_val().size(); i++) {
                            bean.getAttr_val().get(i).setIschoose(false);
                        }
                        bean.getAttr_val().get(position).setIschoose(true);
                        onNoticeListener.setNoticeListener(0, position, "");
                    }
                }
            });
        } else {
            // Clearing the labels and the listener matters for recycled rows, which would
            // otherwise keep the options and handler of the attribute they showed before.
            holder.product_choice1.setLabels(new ArrayList<String>());
            holder.product_choice1.setOnLabelClickListener(null);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView product_class_name;
        private LabelsView product_choice1;
    }
}
