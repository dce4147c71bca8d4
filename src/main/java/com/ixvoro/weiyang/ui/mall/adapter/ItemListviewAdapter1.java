/*
 * Shows a store's cart products in a short form, with only the picture and name on each row;
 * tapping the picture opens MallDetails for that item. Rows are recycled with a ViewHolder kept in
 * the view's tag. Unlike ItemListviewAdapter, it has no checkbox, quantity or server calls.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ItemListviewAdapter1 extends BaseAdapter {
    private Context context;
    private List<ShopCarBean.ProductListBean> list;
    private ShopCarBean allItem;

    public ItemListviewAdapter1(Context context, ShopCarBean allItem) {
        // The list is the bean's own product list, so changes made elsewhere to its items appear
        // on the next redraw.
        this.list = allItem.getProduct_list();
        this.context = context;
        this.allItem = allItem;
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
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.itemlistview_item1, parent, false);
            holder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            //将viewholder存储在view中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopCarBean.ProductListBean itemBean = list.get(position);
        GlideUtil.showImg(context, itemBean.getPic(), holder.imageView1);
        holder.title.setText(itemBean.getName());

        // The listener is set on every bind and holds this row's bean, so a recycled view opens
        // the product it now shows; the id extra is item_id.
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MallDetails.class);
                intent.putExtra("id", itemBean.getItem_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView title;
    }

}
