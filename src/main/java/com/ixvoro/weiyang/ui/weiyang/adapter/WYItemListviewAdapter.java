/*
 * Renders one group of a shopping cart as list rows, one per product in the group's
 * BoutiqueCarListBean, and lets the user select items, open a product and change quantities. The
 * adapter edits the bean and its product list in place: checking a row flips the item's flag and
 * recomputes the group's all-checked flag, and the quantity buttons change the item's num and send
 * it to the server. After each such change it calls the OnNoticeListener with code 0 and the row
 * position; setOnNoticeListener must be called before any of these clicks.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueCarListBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.RegionNumberEditText;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class WYItemListviewAdapter extends BaseAdapter {

    /**
     * The group's product list taken from carBean, so flag and quantity changes made here are also
     * seen through allItem.
     */
    private List<BoutiqueCarListBean.ProductListBean> list;
    /**
     * Group bean whose all-checked flag is kept in step with the rows' checkboxes.
     */
    private BoutiqueCarListBean allItem;
    private Context context;

    /**
     * Receives code 0 and the row position after each selection or quantity change; stays null
     * until setOnNoticeListener runs.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public WYItemListviewAdapter(Context context, BoutiqueCarListBean carBean) {
        this.list = carBean.getProducts();
        this.context = context;
        allItem = carBean;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.itemlistview_item, parent, false);
            viewHolder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            viewHolder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.guiges = (TextView) convertView.findViewById(R.id.guiges);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.jian = (ImageView) convertView.findViewById(R.id.jian);
            viewHolder.jia = (ImageView) convertView.findViewById(R.id.jia);
            viewHolder.guigeLinearLayout = (LinearLayout) convertView.findViewById(R.id.guigeLinearLayout);
            viewHolder.number = (RegionNumberEditText) convertView.findViewById(R.id.number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BoutiqueCarListBean.ProductListBean item = list.get(position);
        GlideUtil.showImg(context, item.getPic_url(), viewHolder.imageView1);
        // Values and listeners are set on every call, not only on inflation, because a recycled
        // row may have shown another product; the checkbox state is read from the item so it
        // survives recycling.
        viewHolder.xuanze.setChecked(item.isChildIsChecked());

        viewHolder.title.setText(item.getTitle());
        viewHolder.money.setText("¥ " + item.getPrice());
        viewHolder.guiges.setText(item.getProps());
        viewHolder.number.setText(item.getNum());
        viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "2" with quantity "0" shows a sold-out toast instead of opening the
                // product; any other combination opens BoutiqueDetail with the item's item_id as
                // the extra.
                if ("2".equals(item.getStatus()) && "0".equals(item.getNum())) {
                    Toast.makeText(context, "已售罄", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, BoutiqueDetail.class);
                    intent.putExtra("item_id", item.getItem_id());
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle first, then count the checked rows: the group flag is true only when
                // every row is checked. For example, with 3 rows and 2 checked it stays false, and
                // checking the third sets it true.
                item.setChildIsChecked(!item.isChildIsChecked());
                int isCompleteChecked = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChildIsChecked()) {
                        isCompleteChecked++;
                    }
                }
                if (isCompleteChecked == list.size()) {
                    allItem.setGroupIsChecked(true);
                } else {
                    allItem.setGroupIsChecked(false);
                }
                // Called after both flags are updated, so the owner sees the new item and group
                // state.
                onNoticeListener.setNoticeListener(0, position, "");
            }
        });
        // Both buttons share one listener class that tells them apart by view id; a new instance
        // on each bind captures the current position, holder and item.
        viewHolder.jian.setOnClickListener(new OnClicks(position, viewHolder, item));
        viewHolder.jia.setOnClickListener(new OnClicks(position, viewHolder, item));
        return convertView;
    }

    private class ViewHolder {
        private CheckBox xuanze;
        private RoundedImageView imageView1;
        private TextView title;
        private TextView guiges;
        private TextView money;
        private LinearLayout guigeLinearLayout;
        private RegionNumberEditText number;
        private ImageView jia;
        private ImageView jian;
    }

    /**
     * Click handler for the minus and plus buttons. It changes the quantity locally and on screen
     * first, then sends it to the server, and restores the stored value if the request fails.
     */
    private class OnClicks implements View.OnClickListener {
        int position;
        ViewHolder holder;
        BoutiqueCarListBean.ProductListBean item;

        private OnClicks(int position, ViewHolder holder, BoutiqueCarListBean.ProductListBean item) {
            this.position = position;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.jian:
                    // num and count_num must parse as integers, or parseInt throws. Minus acts
                    // only above 1, so the quantity never drops below 1 here; for example "3"
                    // becomes "2", while "1" does nothing.
                    int jianNum = Integer.parseInt(item.getNum());
                    if (jianNum > 1) {
                        // The old value is kept so onError can restore it; the new value is shown
                        // at once, before the server replies.
                        final String jianOld = item.getNum();
                        jianNum--;
                        item.setNum(jianNum + "");
                        holder.number.setText(item.getNum());
                        Map<String, String> map = new ArrayMap<>();
                        // The request carries the new total quantity in num, not a difference,
                        // plus the item, sku, store and current user's uid; minus and plus both
                        // use the same cart call.
                        map.put("num", item.getNum());
                        map.put("item_id", item.getItem_id());
                        map.put("sku_id", item.getSku_id());
                        map.put("store_id", item.getStore_id());
                        map.put("user_id", AppContext.getInstance().getAccount().getUid());
                        ApiDataRepository.getInstance().wyShopCartAddCart(map, new ApiNetResponse<List<String>>(null) {
                            @Override
                            public void onSuccess(List<String> list) {
                                onNoticeListener.setNoticeListener(0, position, "");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure the item's num goes back to the old value and the
                                // owner is notified; the holder's text is not reset here, so the
                                // shown number changes only if the owner redraws the row.
                                item.setNum(jianOld);
                                onNoticeListener.setNoticeListener(0, position, "");
                            }
                        });
                    }
                    break;
                case R.id.jia:
                    int jiaNum = Integer.parseInt(item.getNum());
                    // Plus acts only while the quantity is below count_num, so it stops at that
                    // cap; for example with count_num "5", "4" becomes "5" and a further press
                    // does nothing.
                    if (jiaNum < Integer.parseInt(item.getCount_num())) {
                        final String jiaOld = item.getNum();
                        jiaNum++;
                        item.setNum(jiaNum + "");
                        holder.number.setText(item.getNum());
                        Map<String, String> map = new ArrayMap<>();
                        map.put("num", item.getNum());
                        map.put("item_id", item.getItem_id());
                        map.put("sku_id", item.getSku_id());
                        map.put("store_id", item.getStore_id());
                        map.put("user_id", AppContext.getInstance().getAccount().getUid());
                        ApiDataRepository.getInstance().wyShopCartAddCart(map, new ApiNetResponse<List<String>>(null) {
                            @Override
                            public void onSuccess(List<String> list) {
                                onNoticeListener.setNoticeListener(0, position, "");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                item.setNum(jiaOld);
                                onNoticeListener.setNoticeListener(0, position, "");
                            }
                        });
                    }
                    break;
            }
        }
    }
}
