/*
 * Builds the order-confirmation list with one row per store: store name, shipping fee, item count,
 * total and a nested list of its products bound by BoutiqueConfirmOrderAdapter1. Each row's note
 * field writes its text back into the store bean's desc through a TextWatcher, so the list beans
 * carry the typed notes. Tapping a product opens BoutiqueDetail for that item.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueConfirmOrderBean;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class BoutiqueConfirmOrderAdapter extends BaseAdapter {
    private List<BoutiqueConfirmOrderBean.StoreInfoBean> list;
    private Context context;

    public BoutiqueConfirmOrderAdapter(Context context, List<BoutiqueConfirmOrderBean.StoreInfoBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_item, parent, false);
            holder.liuyan = convertView.findViewById(R.id.liuyan);
            holder.listview = convertView.findViewById(R.id.listview);
            holder.shopname = convertView.findViewById(R.id.shopname);
            holder.yunfei = convertView.findViewById(R.id.yunfei);
            holder.total_num = convertView.findViewById(R.id.total_num);
            holder.hejijine = convertView.findViewById(R.id.hejijine);

            // The tag records which store the field currently belongs to; the watcher reads it to
            // find the bean to update, and the watcher is added only once per inflated view so
            // recycling never stacks watchers.
            holder.liuyan.setTag(position);
            holder.liuyan.addTextChangedListener(new MyTextChangeListener(holder));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The tag must be updated before the setText below, because setText fires
            // afterTextChanged and would otherwise write this store's note into the store shown
            // before.
            holder.liuyan.setTag(position);
        }
        final BoutiqueConfirmOrderBean.StoreInfoBean bean = list.get(position);
        holder.shopname.setText(bean.getName());
        holder.yunfei.setText("¥ " + bean.getPost_fee());
        holder.total_num.setText("共计" + (bean.getItem_nums()) + "件");
        holder.hejijine.setText("¥ " + bean.getTotal_fee());
        holder.listview.setAdapter(new BoutiqueConfirmOrderAdapter1(context, bean.getProducts()));
        // This setText goes through the watcher and writes the same text back into desc, so a null
        // desc becomes an empty string.
        holder.liuyan.setText(bean.getDesc());
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, BoutiqueDetail.class);
                intent.putExtra("item_id", bean.getProducts().get(position).getItem_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView shopname, yunfei, total_num, hejijine;
        private NoScrollListView listview;
        private EditText liuyan;
    }

    private class MyTextChangeListener implements TextWatcher {
        private ViewHolder holder;

        /**
         * 构造函数
         *
         * @param holder
         */
        public MyTextChangeListener(ViewHolder holder) {

            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //当Edittext上的文字发生变化的时候，将获取到的文字设置到list属性中
            int pos = (int) holder.liuyan.getTag();

            list.get(pos).setDesc(s.toString());
        }
    }
}
