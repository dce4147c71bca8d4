/*
 * Shows coupons that a user can claim, in a RecyclerView. Each card shows the coupon name, its
 * value, a usage note and the expiry date. Tapping the card opens CouponItemDetails. Tapping the
 * claim button asks for confirmation, then sends the logged-in user's id and the coupon id to
 * receiveFavour. A successful claim only shows a toast; the list and the card are left unchanged.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.CouponItemDetails;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponItemAdapter extends RecyclerView.Adapter<CouponItemAdapter.ViewHolder> {
    private Context context;
    private List<MallBean.GoodsFavourArrBean> list;

    public CouponItemAdapter(Context context, List<MallBean.GoodsFavourArrBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public CouponItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, since RecyclerView attaches
        // item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.couponitem_item, parent, false);
        ViewHolder mViewHolder = new ViewHolder(itemView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MallBean.GoodsFavourArrBean mEntity = list.get(position);
        holder.nameTextView.setText(mEntity.getFavour_name());
        // With the literal first, a null type goes to the discount branch instead of throwing.
        // Type "1" with reduce_money 10 shows "¥10"; any other type with discount 8.5 shows
        // "8.5折".
        if("1".equals(mEntity.getFavour_type())){
            holder.zhekouTextView.setText("¥"+mEntity.getReduce_money());
        }else{
            holder.zhekouTextView.setText(mEntity.getFavour_discount()+"折");
        }
        holder.titleTextView.setText(mEntity.getSyxz());
        // stop_time is formatted by AllUtils.timesYR before the "有效期至：" prefix is put in front.
        holder.timeTextView.setText("有效期至：" + AllUtils.timesYR(mEntity.getStop_time()));
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CouponItemDetails.class);
                // The coupon's favour_id is sent under the key user_favour_id, together with
                // lingqu set to true.
                intent.putExtra("user_favour_id", mEntity.getFavour_id());
                intent.putExtra("lingqu", true);
                context.startActivity(intent);
            }
        });
        holder.lingquTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MyAlertDialog dialog = new MyAlertDialog(context, "确定领取优惠券？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        // The dialog is closed before the request starts, so it is gone whether
                        // the claim succeeds or fails.
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        // Needs a logged-in account; the uid is read when Yes is tapped, not when
                        // the row is bound.
                        params.put("user_id", AppContext.getInstance().getAccount().getUid());
                        params.put("favour_id", mEntity.getFavour_id());
                        // Only onSuccess is overridden, so failures go through ApiNetResponse's
                        // own handling; the List<String> payload is not used.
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
                dialog.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder, so binding only sets text and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLinearLayout;
        private TextView lingquTextView,titleTextView,zhekouTextView,timeTextView,nameTextView;
        public ViewHolder(View view) {
            super(view);
            itemLinearLayout = view.findViewById(R.id.itemLinearLayout);
            lingquTextView=view.findViewById(R.id.lingquTextView);
            nameTextView=view.findViewById(R.id.nameTextView);
            zhekouTextView=view.findViewById(R.id.zhekouTextView);
            titleTextView=view.findViewById(R.id.titleTextView);
            timeTextView=view.findViewById(R.id.timeTextView);
        }
    }
}
