/*
 * Binds LiveRecordBean rows into a list of replays, one Vh per row. Each row's click goes to
 * mRowClickListener, and the row's position is stored as the item view's tag.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveRecordBean;

/**
 * 直播记录列表, 点一条看回放
 */
public class MyZhiBoAdapter extends RefreshAdapter<LiveRecordBean> {

    public MyZhiBoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mTitle;
        TextView mTime;
        TextView mNums;

        public Vh(View itemView) {
            super(itemView);
            mThumb = (ImageView) itemView.findViewById(R.id.thumb);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mNums = (TextView) itemView.findViewById(R.id.nums);
            // The listener is set once per view holder, not on each bind; the tag tells which row
            // was clicked.
            itemView.setOnClickListener(mRowClickListener);
        }

        void setData(LiveRecordBean bean, int position) {
            // The tag is set again on every bind, because a recycled view still carries the
            // position of the row it showed before.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), mThumb);
            // A null or empty title shows 无标题.
            mTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? "无标题" : bean.getTitle());
            // With no end time only the start is shown. Otherwise both are shown; for example,
            // start 10:00 and end 11:00 give 10:00 ~ 11:00.
            mTime.setText(TextUtils.isEmpty(bean.getEndtime()) ? bean.getStarttime() : bean.getStarttime() + " ~ " + bean.getEndtime());
            // An empty count shows as 0, so a null nums reads 0人看过.
            mNums.setText((TextUtils.isEmpty(bean.getNums()) ? "0" : bean.getNums()) + "人看过");
        }
    }
}
