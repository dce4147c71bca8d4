/*
 * Shows a list of ZbGoodsBean rows from item_shop_list in a RecyclerView and reports taps to an
 * ActionListener. The constructor builds five click listeners that all rows share. Each bind
 * stores the row's Integer position as a tag on the row and its buttons, and a listener reads that
 * tag to fetch the bean from mList. liveUid sets the mode: when it is non-empty only goumai is
 * wired and shown, and when it is empty shangjia, xiajia and zhiding are. Each holder reads
 * liveUid when it is created and again on every bind, so setliveUid should be called before the
 * first rows are created.
 */
package com.pelbelia.live.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.live.R;
import com.pelbelia.live.shop.bean.ZbGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class InZbGoodsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ZbGoodsBean> mList;
    private LayoutInflater mInflater;
    /**
     * These listeners are shared by every row; each one relies on the Integer position tag set in
     * setData to find its bean.
     */
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnBuyClickListener;
    private View.OnClickListener mOnShangClickListener;
    private View.OnClickListener mOnXiaClickListener;
    private View.OnClickListener mOnTopClickListener;
    private ActionListener mActionListener;
    /**
     * When non-empty the adapter is in goumai mode; when empty or null it shows the shangjia,
     * xiajia and zhiding actions.
     */
    private String liveUid;

    public void setliveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public InZbGoodsAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer position written by setData; a view with no tag is
                // ignored.
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    ZbGoodsBean bean = mList.get(position);
                    if (mActionListener != null) {
                        mActionListener.onItemClick(bean);
                    }
                }
            }
        };

        mOnBuyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    ZbGoodsBean bean = mList.get(position);
                    if (mActionListener != null) {
                        // Unlike the other handlers, the second argument is the current list size
                        // rather than the row index; with five items it is 5 whatever row was
                        // tapped.
                        mActionListener.onItemBuy(bean, mList.size());
                    }
                }
            }
        };

        mOnShangClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    ZbGoodsBean bean = mList.get(position);
                    if (mActionListener != null) {
                        mActionListener.onItemShang(bean, position);
                    }
                }
            }
        };

        mOnXiaClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    ZbGoodsBean bean = mList.get(position);
                    if (mActionListener != null) {

                        mActionListener.onItemXia(bean, position);
                    }
                }
            }
        };

        mOnTopClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    ZbGoodsBean bean = mList.get(position);
                    if (mActionListener != null) {

                        mActionListener.onItemTop(bean, position);
                    }
                }
            }
        };


    }

    /**
     * After the removal, notifyItemRangeChanged rebinds the rows from position onward so their
     * position tags match their new indices; removing index 1 from [A,B,C] moves C to index 1, and
     * C's rebind rewrites its tags to 1.
     */
    private void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size());
    }

    public void updateItem(String material_ids, String send_picurl, int status, int position) {
        // Positions outside 0..size-1 return at once, so nothing is read from mList.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        ZbGoodsBean bean = mList.get(position);
    }

    public void insertItem(ZbGoodsBean zbGoodsBean) {
        // The index for notifyItemInserted is the size before adding; with three items the new row
        // goes in at index 3.
        int position = mList.size();
        mList.add(zbGoodsBean);
        notifyItemInserted(position);
    }


    /**
     * A null or empty list is ignored and the current rows stay; otherwise the contents are
     * replaced and every row is redrawn.
     */
    public void setList(List<ZbGoodsBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new InZbGoodsViewHolder(mInflater.inflate(R.layout.item_shop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((InZbGoodsViewHolder) vh).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }


    /**
     * Each callback gets the bean behind the tapped row; only onItemBuy receives the list size
     * instead of a row index.
     */
    public interface ActionListener {
        void onItemClick(ZbGoodsBean bean);

        void onItemXia(ZbGoodsBean bean, int position);

        void onItemBuy(ZbGoodsBean bean, int position);

        void onItemShang(ZbGoodsBean bean, int position);

        void onItemTop(ZbGoodsBean bean, int position);

    }


    class InZbGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView1;
        TextView mTitle;
        TextView mMoney;
        TextView shangjia;
        TextView xiajia;
        TextView goumai;
        TextView zhiding;

        TextView num;


        public InZbGoodsViewHolder(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            mTitle = (TextView) itemView.findViewById(R.id.titleTextView);
            mMoney = (TextView) itemView.findViewById(R.id.moneyTextView);
            shangjia = (TextView) itemView.findViewById(R.id.shangjia);
            xiajia = (TextView) itemView.findViewById(R.id.xiajia);
            goumai = (TextView) itemView.findViewById(R.id.goumai);
            zhiding = (TextView) itemView.findViewById(R.id.zhiding);
            num = (TextView) itemView.findViewById(R.id.num);

            // Listeners are attached once per holder, depending on liveUid at creation time; a
            // later bind only changes which buttons are visible.
            if (!TextUtils.isEmpty(liveUid)) {
                goumai.setOnClickListener(mOnBuyClickListener);
            } else {
                shangjia.setOnClickListener(mOnShangClickListener);
                xiajia.setOnClickListener(mOnXiaClickListener);
                zhiding.setOnClickListener(mOnTopClickListener);
            }
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ZbGoodsBean bean, int position) {
            ImgLoader.displayAvatar(mContext, bean.getPic_url(), imageView1);
            // Tags are rewritten on every bind because holders are recycled across positions.
            itemView.setTag(position);
            if (!TextUtils.isEmpty(liveUid)) {
                shangjia.setVisibility(View.GONE);
                xiajia.setVisibility(View.GONE);
                zhiding.setVisibility(View.GONE);
                goumai.setVisibility(View.VISIBLE);
                goumai.setTag(position);
            } else {
                goumai.setVisibility(View.GONE);
                shangjia.setVisibility(View.VISIBLE);
                xiajia.setVisibility(View.VISIBLE);
                zhiding.setVisibility(View.VISIBLE);
                shangjia.setTag(position);
                xiajia.setTag(position);
                zhiding.setTag(position);

            }

            mTitle.setText(bean.getName());
            mMoney.setText("¥" + bean.getPrice());
            num.setText(bean.getNo());
            // An is_show of "0" hides xiajia and otherwise shangjia is hidden. In goumai mode both
            // are already GONE, so this only narrows the view further.
            if ("0".equals(bean.getIs_show())) {
                xiajia.setVisibility(View.GONE);
                //上架
            } else {
                shangjia.setVisibility(View.GONE);
                //下架
            }

            // An is_top of "0" gives zhiding its first label; any other value gives it the second.
            if ("0".equals(bean.getIs_top())) {
                zhiding.setText("置顶");
            } else {//已经置顶了
                zhiding.setText("取消置顶");
            }
        }

    }


}
