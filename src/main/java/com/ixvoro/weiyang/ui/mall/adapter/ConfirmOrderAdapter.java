/*
 * Lists one row per store on an order-confirmation screen, each with the store name, postage, item
 * count, total and a note field, plus a nested list of that store's products drawn by
 * ConfirmOrderAdapter1. Rows are recycled through a ViewHolder kept in the view's tag. The note
 * field carries the row position in its own tag. One TextWatcher, made with the row, reads that
 * tag on each edit and writes the typed text into the matching store bean, so notes survive
 * scrolling and the caller can read them back from the list.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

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
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.bean.ConfirmOrderBean;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Store beans shared with the caller; note edits are written straight into these objects, not
     * into a copy held here.
     */
    private List<ConfirmOrderBean.StoreInfoBean> list;

    public ConfirmOrderAdapter(Context context, List<ConfirmOrderBean.StoreInfoBean> list) {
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
            holder.liuyan = (EditText) convertView.findViewById(R.id.liuyan);
            holder.listview = (NoScrollListView) convertView.findViewById(R.id.listview);
            holder.shopname = (TextView) convertView.findViewById(R.id.shopname);
            holder.yunfei = (TextView) convertView.findViewById(R.id.yunfei);
            holder.total_num = (TextView) convertView.findViewById(R.id.total_num);
            holder.hejijine = (TextView) convertView.findViewById(R.id.hejijine);
            // The position tag is set before the watcher is attached, because afterTextChanged
            // looks up the bean by this tag. The watcher is added only when the view is first
            // inflated, so a recycled view keeps one watcher and only its tag changes.
            holder.liuyan.setTag(position);
            //传入一个自定义的实现了TextWatcher接口的类。当文本改变后，TextWatcher类中的方法就会调用，通过该方法就可以知道最新的输入值
            holder.liuyan.addTextChangedListener(new MyTextChangeListener(holder));

            //将viewholder存储在view中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Retagging happens before the note's setText below, so the text restored from the
            // bean is written back to this position rather than to the row the view showed before.
            holder.liuyan.setTag(position);
        }
        final ConfirmOrderBean.StoreInfoBean itemBean=list.get(position);
        holder.shopname.setText(itemBean.getName());
        holder.yunfei.setText("¥ "+itemBean.getPost_fee());
        holder.total_num.setText("共计" + itemBean.getItem_nums() + "件");
        holder.hejijine.setText("¥ "+itemBean.getTotal_fee());
        // A new product adapter is built on every bind, so the nested list always shows this
        // store's products even in a recycled row.
        holder.listview.setAdapter(new ConfirmOrderAdapter1(context, itemBean.getProducts()));
        holder.liuyan.setText(itemBean.getDesc());
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent=new Intent(context, MallDetails.class);
                // i indexes this store's product list, and the id passed to the detail screen is
                // that product's shop_id.
                intent.putExtra("id",itemBean.getProducts().get(i).getShop_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Holds the row's ViewHolder rather than a fixed position, so it always writes to the position
     * currently stored in the note field's tag.
     */
    private class MyTextChangeListener implements TextWatcher {

        private ViewHolder holder;

        public MyTextChangeListener(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * 当文本变化后会将变化的文本信息保存到list里面对应position的对象中
         */
        public void afterTextChanged(Editable s) {
            //当前正在编辑的edit的position
            int position = (Integer) holder.liuyan.getTag();
            // The position is read from the tag at the moment of the edit, so a recycled view
            // writes into whichever store it now shows.
            list.get(position).setDesc(s.toString());

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }


    private class ViewHolder {
        private EditText liuyan;
        private NoScrollListView listview;
        private TextView shopname;
        private TextView yunfei;
        private TextView total_num;
        private TextView hejijine;

    }

}
