/*
 * Builds one row per SKU attribute, with the attribute name and a LabelsView of its values. Each
 * bind rebuilds the row from the beans, and their ischoose flags are the only selection state. A
 * tap on an unchosen value rewrites those flags in the list passed to the constructor, then calls
 * the listener with type 0 and the row position. setOnNoticeListener has to be called before the
 * first such tap.
 */
package com.ixvoro.weiyang.ui.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.bean.HotelItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SKU chooser of the group-buy and mall cart popups: one row per attribute, its values shown as
 * single-choice labels. The choice is written into the beans (ischoose) and reported, so the
 * popup can look up the SKU once every attribute has a value.
 */
public class GroupCarAdapter extends BaseAdapter {
    /**
     * This is the caller's list, stored as given, so the flags written by taps are seen by whoever
     * holds the same list.
     */
    private List<HotelItemBean.SkuArrBean> list;
    private Context context;
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public GroupCarAdapter(Context context, List<HotelItemBean.SkuArrBean> list) {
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
        // The id is just the position, so it does not follow a bean if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused through the ViewHolder in the tag; every bind
        // below overwrites all of the row's content.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupcar, parent, false);
            holder.product_class_name = convertView.findViewById(R.id.product_class_name);
            holder.product_choice1 = convertView.findViewById(R.id.product_choice1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HotelItemBean.SkuArrBean bean = list.get(position);
        holder.product_class_name.setText(bean.getAttr_name());
        // With a null or empty attr_val, the else branch clears the labels and the click listener,
        // so a recycled row does not show or react to another attribute's values.
        if (bean.getAttr_val() != null && bean.getAttr_val().size() > 0) {
            ArrayList<String> options = new ArrayList<String>();
            // 300 表示没有已选中的规格
            int pos = 300;
            // If more than one value is flagged, the last one wins: flags on indexes 1 and 3 give
            // pos 3.
            for (int i = 0; i < bean.getAttr_val().size(); i++) {
                options.add(bean.getAttr_val().get(i).getAttr_value());
                if (bean.getAttr_val().get(i).isIschoose()) {
                    pos = i;
                }
            }
            holder.product_choice1.setLabels(options);
            if (pos != 300) {
                holder.product_choice1.setSelects(pos);
            }
            // A new listener is set on each bind. It captures this bean and position and replaces
            // the one left from the row's earlier use.
            holder.product_choice1.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int index) {
                    // One value per attribute: the others are cleared before marking the tapped one.
                    if (!bean.getAttr_val().get(index).isIschoose()) {
                        // A tap on the value that is already chosen skips this block, so a choice
                        // cannot be cleared and no repeat event is sent.
                        for (int i = 0; i < bean.getAttr_val().size(); i++) {
                            bean.getAttr_val().get(i).setIschoose(false);
                        }
                        bean.getAttr_val().get(index).setIschoose(true);
                        // Type 0 carries the attribute's row position; the text argument is always
                        // empty here.
                        onNoticeListener.setNoticeListener(0, position, "");
                    }
                }
            });
        } else {
            holder.product_choice1.setLabels(new ArrayList<String>());
            holder.product_choice1.setOnLabelClickListener(null);
        }
        return convertView;
    }

    /**
     * Caches the name view and the label view, so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        private TextView product_class_name;
        private LabelsView product_choice1;
    }
}
