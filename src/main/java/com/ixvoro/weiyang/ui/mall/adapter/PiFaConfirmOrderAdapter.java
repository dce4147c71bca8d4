/*
 * Renders one row per store from a ConfirmOrderBean, showing the store name, post fee, item count
 * and total fee, a nested list of that store's products built by PiFaConfirmOrderAdapter1, and an
 * editable note. Text typed into the note is written back into the matching StoreInfoBean through
 * setDesc, so the caller can read every note from the same list it passed in. The row index
 * travels on the EditText's tag, and getView refreshes it on every bind so that a recycled row's
 * watcher writes to the store the row now shows. Tapping a product in the nested list starts
 * MallDetails.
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

public class PiFaConfirmOrderAdapter extends BaseAdapter {

    /**
     * Held by reference as given, so the watcher's setDesc calls change the caller's own beans.
     */
    private List<ConfirmOrderBean.StoreInfoBean> list;
    private Context context;

    public PiFaConfirmOrderAdapter(Context context, List<ConfirmOrderBean.StoreInfoBean> list) {

        this.list = list;
        this.context = context;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Views looked up once per inflated row and kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        private EditText liuyan;
        private NoScrollListView listview;
        private TextView shopname;
        private TextView yunfei;
        private TextView total_num;
        private TextView hejijine;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ConfirmOrderBean.StoreInfoBean data = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pifaconfirmorder_item, parent, false);
            viewHolder.liuyan = (EditText) convertView.findViewById(R.id.liuyan);
            viewHolder.listview = (NoScrollListView) convertView.findViewById(R.id.listview);
            viewHolder.shopname = (TextView) convertView.findViewById(R.id.shopname);
            viewHolder.yunfei = (TextView) convertView.findViewById(R.id.yunfei);
            viewHolder.total_num = (TextView) convertView.findViewById(R.id.total_num);
            viewHolder.hejijine = (TextView) convertView.findViewById(R.id.hejijine);
            //给EditText加TextWatcher监听
            viewHolder.liuyan.setTag(position);
            // Exactly one watcher is attached per inflated row, and recycled rows keep it; adding
            // another in the reuse branch would stack watchers on the same EditText.
            viewHolder.liuyan.addTextChangedListener(new MyTextChangeListener(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            //将tag与position绑定，方便定位是哪个item的editText
            viewHolder.liuyan.setTag(position);
        }
        viewHolder.shopname.setText(data.getName());
        viewHolder.yunfei.setText("¥ " + data.getPost_fee());
        viewHolder.total_num.setText("共计" + data.getItem_nums() + "件");
        viewHolder.hejijine.setText("¥ " + data.getTotal_fee());
        // A new child adapter is built on every bind so a recycled row lists the products of the
        // store it now shows.
        viewHolder.listview.setAdapter(new PiFaConfirmOrderAdapter1(context, data.getProducts()));
        // setText fires afterTextChanged, which copies the same text back into the bean at the tag
        // position; this is why the tag is updated before this call. Example: a row view recycled
        // from position 0 to 3 gets tag 3 first, so store 3's note is stored back into list[3]
        // rather than overwriting list[0].
        viewHolder.liuyan.setText(data.getDesc());
        viewHolder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MallDetails.class);
                // Here position is the clicked product's index in the nested list, shadowing the
                // outer row position; the value sent under "id" is that product's getShop_id.
                intent.putExtra("id", data.getProducts().get(position).getShop_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    private class MyTextChangeListener implements TextWatcher {
        private ViewHolder holder;

        public MyTextChangeListener(ViewHolder holder) {
            this.holder = holder;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {


        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        public void afterTextChanged(Editable s) {
            // The index is read from the tag instead of being captured, because the holder and
            // watcher outlive any single binding.
            int position = (int) holder.liuyan.getTag();
            list.get(position).setDesc(s.toString());
        }
    }
}
