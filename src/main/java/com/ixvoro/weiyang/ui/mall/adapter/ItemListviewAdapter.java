/*
 * Lists one store's products in the shopping cart and keeps their selection and quantity in the
 * ShopCarBean it was given. Each row has a checkbox, picture, name, spec, price and a quantity
 * field with minus and plus buttons. Checking a row updates the store's group flag. Picking a new
 * spec through MallCarPop rewrites the row's bean. Minus and plus change the count and send it to
 * the server through setEditCart. Every change ends with a call to the OnNoticeListener so the
 * host can refresh the list and its totals.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.ui.mall.pop.MallCarPop;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.RegionNumberEditText;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemListviewAdapter extends BaseAdapter {
    private Context context;
    private List<ShopCarBean.ProductListBean> list;
    /**
     * The whole store bean is kept so the checkbox handler can set its group flag; list is this
     * bean's own product list.
     */
    private ShopCarBean allItem;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /**
     * Must be set through setOnNoticeListener before any row is tapped, because every handler here
     * calls it with (0, position, "").
     */
    private OnNoticeListener onNoticeListener;

    public ItemListviewAdapter(Context context, ShopCarBean allItem) {
        // list is the object the bean holds, not a copy, so changes to items also show through
        // allItem.
        this.list = allItem.getProduct_list();
        this.context = context;
        this.allItem = allItem;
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

            convertView = LayoutInflater.from(context).inflate(R.layout.itemlistview_item, parent, false);
            holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            holder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.guiges = (TextView) convertView.findViewById(R.id.guiges);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.jian = (ImageView) convertView.findViewById(R.id.jian);
            holder.jia = (ImageView) convertView.findViewById(R.id.jia);
            holder.guigeLinearLayout = (LinearLayout) convertView.findViewById(R.id.guigeLinearLayout);
            holder.number = (RegionNumberEditText) convertView.findViewById(R.id.number);

            //将viewholder存储在view中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopCarBean.ProductListBean itemBean = list.get(position);
        GlideUtil.showImg(context, itemBean.getPic(), holder.imageView1);
        // The checked state is read from the bean on every bind, because a recycled view may still
        // show another row's state.
        holder.xuanze.setChecked(itemBean.isChildIsChecked());
        holder.title.setText(itemBean.getName());
        holder.money.setText("¥ " + itemBean.getPrice());
        holder.guiges.setText(itemBean.getPath_name());
        // num is stored in the bean as a String and is put into the field as is.
        holder.number.setText(itemBean.getNum());
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MallDetails.class);
                intent.putExtra("id", itemBean.getItem_id());
                context.startActivity(intent);
            }
        });
        holder.guigeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gets the row bean to show its current spec. When a spec is picked, the
                // callback copies spec name, price and picture from the GroupCarBean, stores the
                // new sku_id and asks the host to refresh; no server request is made here.
                final MallCarPop carPop=new MallCarPop(context,itemBean);
                carPop.setItemListener(new MallCarPop.OnNoticeListenerPop() {
                    @Override
                    public void setOnNoticeListenerPop(GroupCarBean bean,String sku_id) {
                        carPop.dismiss();
                        itemBean.setPath_name(bean.getYxxm());
                        itemBean.setPrice(bean.getPrice());
                        itemBean.setPic(bean.getItem_pic());
                        itemBean.setSku_id(sku_id);

                        //刷新UI
                        onNoticeListener.setNoticeListener(0,position,"");
                    }
                });
                carPop.showPopupWindow();
            }
        });
        //CheckBox的点击事件
        holder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bean is toggled; the checkbox is redrawn from the bean when the host
                // refreshes.
                itemBean.setChildIsChecked(!itemBean.isChildIsChecked());
                //子条目全部被选中，则父条目也被选中
                int num = 0;
                // Counts checked items, and the group flag is true only when all of them are
                // checked. With 3 items and 2 checked, tapping the third gives num 3 equal to size
                // 3, so the group is checked; unchecking any one gives 2, so it is cleared.
                int size=list.size();
                for (int j = 0; j <size; j++) {
                    if (list.get(j).isChildIsChecked()) {
                        num++;
                    }
                }
                if (num == list.size()) {
                    allItem.setGroupIsChecked(true);
                } else {
                    allItem.setGroupIsChecked(false);
                }
                //刷新UI
                onNoticeListener.setNoticeListener(0,position,"");
            }
        });
        // Both buttons share OnClicks, which picks its branch by view id. A new listener is made
        // on each bind, so it holds the current position, holder and bean.
        holder.jian.setOnClickListener(new OnClicks(position, holder, itemBean));
        holder.jia.setOnClickListener(new OnClicks(position, holder, itemBean));

        return convertView;
    }

    /**
     * Handles minus and plus for one row, using the position, holder and bean captured when the
     * row was bound.
     */
    private class OnClicks implements View.OnClickListener {
        private int position;
        private ViewHolder holder;
        private ShopCarBean.ProductListBean item;

        private OnClicks(int position, ViewHolder holder, ShopCarBean.ProductListBean item) {
            this.position = position;
            this.holder = holder;
            this.item = item;
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.jian:
                    // num must parse as an integer, or parseInt throws NumberFormatException. The
                    // step runs only above 1, so the count never drops below 1: "1" does nothing,
                    // "3" becomes "2".
                    int m = Integer.parseInt(item.getNum());
                    if (m > 1) {
                        // The count before the change is kept for onError to put back.
                        final String oldNum = item.getNum();
                        m--;
                        // The bean and the field are updated before the request. onError puts
                        // the previous count back.
                        item.setNum(m + "");
                        holder.number.setText(item.getNum());
                        // The request carries the new count, not a difference, along with the
                        // store, item, cart and sku ids and the current user's uid.
                        Map<String,String> params=new HashMap<>();
                        params.put("store_id",item.getStore_id());
                        params.put("item_id",item.getItem_id());
                        params.put("num",item.getNum());
                        params.put("cart_id",item.getCart_id());
                        params.put("sku_id",item.getSku_id());
                        params.put("user_id",AppContext.getInstance().getAccount().getUid());
                        ApiDataRepository.getInstance().setEditCart(params,new ApiNetResponse<String>(context) {
                            @Override
                            public void onSuccess(String data) {
                                // The listener is told once the server answers; onError first puts the old count back.
                                onNoticeListener.setNoticeListener(0, position, "");


                            }
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                item.setNum(oldNum);
                                onNoticeListener.setNoticeListener(0, position, "");
                            }
                        });
                    }
                    break;
                case R.id.jia:
                    // The upper bound is count_num, which must also parse. With num "4" and
                    // count_num "5", the count becomes "5" and is sent; at "5" a tap does nothing.
                    int k = Integer.parseInt(item.getNum());
                    int l = Integer.parseInt(item.getCount_num());
                    if (k < l) {
                        // Kept for onError, the same way as in the minus branch.
                        final String oldNum = item.getNum();
                        k++;
                        item.setNum(k + "");
                        // Same order as the minus branch: the local value changes first, and onError
                        // puts the previous count back.
                        holder.number.setText(item.getNum());
                        // Same parameters as the minus branch, carrying the raised count.
                        Map<String,String> params=new HashMap<>();
                        params.put("store_id",item.getStore_id());
                        params.put("item_id",item.getItem_id());
                        params.put("num",item.getNum());
                        params.put("cart_id",item.getCart_id());
                        params.put("sku_id",item.getSku_id());
                        params.put("user_id",AppContext.getInstance().getAccount().getUid());
                        ApiDataRepository.getInstance().setEditCart(params,new ApiNetResponse<String>(context) {
                            @Override
                            public void onSuccess(String data) {
                                // On success the host is told with the same arguments as in every
                                // other handler.
                                onNoticeListener.setNoticeListener(0, position, "");


                            }
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // Only the bean is reset here; holder.number keeps showing the
                                // sent count until the row is bound again.
                                item.setNum(oldNum);
                                onNoticeListener.setNoticeListener(0, position, "");
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Holds the views found at inflate time, so recycled rows and the OnClicks handler can reach
     * them without new lookups.
     */
    private class ViewHolder {
        private CheckBox xuanze;
        private RoundedImageView imageView1;
        private TextView title, guiges, money;
        private ImageView jian, jia;
        private LinearLayout guigeLinearLayout;
        private RegionNumberEditText number;


    }

}
