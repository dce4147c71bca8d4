/*
 * Displays ZbGoodsBean rows from item_zbgoods on top of RefreshAdapter, which supplies mList,
 * mInflater, mContext, canClick and mOnItemClickListener. Each bind stores the bean itself as a
 * tag on the row and on its delete view. A row tap forwards the bean to mOnItemClickListener. A
 * delete tap opens a MyAlertDialog confirmation and calls LiveHttpUtil.delZbGoods. On success,
 * updateItem removes the row by id. Both taps return early when canClick() is false.
 */
package com.pelbelia.live.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.dialog.MyAlertDialog;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.shop.bean.ZbGoodsBean;

public class ZbGoodsAdapter extends RefreshAdapter<ZbGoodsBean> {

    public ZbGoodsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ZbGoodsViewHolder(mInflater.inflate(R.layout.item_zbgoods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((ZbGoodsViewHolder) vh).setData(mList.get(position));
    }


    /**
     * Handles the delete view: it asks for confirmation, then deletes on the server, then removes
     * the row locally.
     */
    private View.OnClickListener mFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }

            final ZbGoodsBean bean = (ZbGoodsBean) tag;
            final MyAlertDialog dialogs = new MyAlertDialog(mContext, "确定删除？");
            dialogs.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialogs.dismiss();
                    // The dialog is dismissed before the request is sent. The row is removed only
                    // in onSuccess, so any other outcome leaves the list unchanged.
                    LiveHttpUtil.delZbGoods(bean.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            updateItem(bean.getId());
                        }
                    });
                }

                @Override
                public void No() {
                    dialogs.dismiss();
                }
            });
            dialogs.show();


        }
    };


    /**
     * Removes the first bean whose id matches and notifies the rows from that index onward. An
     * empty or null id does nothing, and so does an id that is not found.
     */
    public void updateItem(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        int length = mList.size();
        for (int i = 0; i < length; i++) {
            ZbGoodsBean bean = mList.get(i);
            if (bean != null && id.equals(bean.getId())) {
                mList.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, mList.size());
                // The loop must stop here because the list has shrunk; continuing with the old
                // length would read past its end.
                break;
            }
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag != null) {

                ZbGoodsBean bean = (ZbGoodsBean) tag;
                if (mOnItemClickListener != null) {
                    // The position passed is always 0, not the row index; the listener has to rely
                    // on the bean.
                    mOnItemClickListener.onItemClick(bean, 0);
                }
            }
        }
    };
    class ZbGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView1;
        TextView mTitle;
        TextView mMoney;
        TextView mMoneyold;
        TextView deleteTextView;

        TextView num;

        public ZbGoodsViewHolder(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            mTitle = (TextView) itemView.findViewById(R.id.titleTextView);
            mMoney = (TextView) itemView.findViewById(R.id.moneyTextView);
            mMoneyold = (TextView) itemView.findViewById(R.id.yuanjiaTextView);
            deleteTextView = (TextView) itemView.findViewById(R.id.deleteTextView);
            num = (TextView) itemView.findViewById(R.id.num);
            // Strikes through the second price text while keeping anti-aliasing, because setFlags
            // replaces all of the paint's flags.
            mMoneyold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            itemView.setOnClickListener(mOnClickListener);
            deleteTextView.setOnClickListener(mFollowClickListener);
        }

        void setData(ZbGoodsBean bean) {
            ImgLoader.displayAvatar(mContext, bean.getPic_url(), imageView1);
            itemView.setTag(bean);
            deleteTextView.setTag(bean);

            mTitle.setText(bean.getName());
            mMoney.setText("¥" + bean.getPrice());
            // Both price views show the same getPrice value, the second one struck through.
            mMoneyold.setText("¥" + bean.getPrice());
            num.setText(bean.getNo());
            // The number text is set but then hidden on every bind.
            num.setVisibility(View.GONE);

        }
    }
}
