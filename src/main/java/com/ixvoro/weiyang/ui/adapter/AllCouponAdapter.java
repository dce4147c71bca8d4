/*
 * ListView adapter for a store's claimable coupons: each row shows the coupon name, its value as a
 * reduction or a discount, its usage terms and its expiry date. A row tap opens CouponItemDetails
 * with the coupon id and the "lingqu" flag set. The claim button opens a MyAlertDialog; on Yes, it
 * sends the logged-in user's uid and the coupon id to receiveFavour and shows a toast on success.
 * Both listeners are rebuilt on every getView, so a recycled row acts on its current coupon.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.CouponItemDetails;
import com.ixvoro.weiyang.ui.bean.ShopHomeBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A store's claimable coupons on its home page. As in the mall's coupon strip, tapping a coupon
 * opens its details and the claim button claims it after a confirmation.
 */
public class AllCouponAdapter extends BaseAdapter {
    private List<ShopHomeBean.GoodsFavourArrBean> list;
    /**
     * Used to inflate rows, start the details screen and show the dialog and the toast.
     */
    private Context context;

    public AllCouponAdapter(Context context, List<ShopHomeBean.GoodsFavourArrBean> list) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allcoupon, parent, false);
            vh.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            vh.zhekouTextView = (TextView) convertView.findViewById(R.id.zhekouTextView);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            vh.lingquTextView = (TextView) convertView.findViewById(R.id.lingquTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listeners below can capture this row's coupon.
        final ShopHomeBean.GoodsFavourArrBean mEntity = list.get(position);
        vh.nameTextView.setText(mEntity.getFavour_name());
        // Type "1" is a fixed reduction ("¥10"); any other type is a discount ("8折").
        if ("1".equals(mEntity.getFavour_type())) {
            // For example, a reduce_money of 10 shows as ¥10.
            vh.zhekouTextView.setText("¥" + mEntity.getReduce_money());
        } else {
            // For example, a favour_discount of 8 shows as 8折.
            vh.zhekouTextView.setText(mEntity.getFavour_discount() + "折");
        }
        vh.titleTextView.setText(mEntity.getSyxz());
        // stop_time is formatted by AllUtils.timesYR for the expiry line.
        vh.timeTextView.setText("有效期至：" + AllUtils.timesYR(mEntity.getStop_time()));
        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CouponItemDetails.class);
                // The coupon's favour_id is sent under the key user_favour_id, and lingqu is set
                // to true.
                intent.putExtra("user_favour_id", mEntity.getFavour_id());
                intent.putExtra("lingqu", true);
                context.startActivity(intent);
            }
        });
        vh.lingquTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MyAlertDialog dialog = new MyAlertDialog(context, "确定领取优惠券？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        // The dialog is dismissed before the request, so it closes whatever the
                        // network outcome.
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        // The claim is made for the account currently held by AppContext.
                        params.put("user_id", AppContext.getInstance().getAccount().getUid());
                        params.put("favour_id", mEntity.getFavour_id());
                        // Only onSuccess is overridden, and the returned List<String> is not read;
                        // a successful claim only shows a toast.
                        ApiDataRepository.getInstance().receiveFavour(params, new ApiNetResponse<List<String>>(context) {
                            @Override
                            public void onSuccess(List<String> data) {
                                Toast.makeText(context, "领取成功！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void No() {
                        dialog.dismiss();
                    }
                });
                // Nothing is claimed until the user taps Yes, and No just closes the dialog.
                dialog.show();
            }
        });
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private LinearLayout itemLinearLayout;
        private TextView nameTextView;
        private TextView zhekouTextView;
        private TextView titleTextView;
        private TextView timeTextView;
        private TextView lingquTextView;
    }
}
