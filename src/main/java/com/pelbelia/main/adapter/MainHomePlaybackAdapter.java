/*
 * Binds a list of PlaybackBean rows into RecyclerView items. onCreateViewHolder inflates
 * item_main_home_playback into a Vh, which looks up its five views once. onBindViewHolder then
 * hands the row at that position from the inherited mList to Vh.setData. Every row view shares the
 * inherited mRowClickListener, so clicks can be told apart only by the position tag that setData
 * puts on the view.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.PlaybackBean;

/**
 * 首页回放 (两列): 封面, 标题, 主播
 */
public class MainHomePlaybackAdapter extends RefreshAdapter<PlaybackBean> {

    public MainHomePlaybackAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_playback, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mNums;
        TextView mTitle;
        ImageView mAvatar;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mThumb = (ImageView) itemView.findViewById(R.id.thumb);
            mNums = (TextView) itemView.findViewById(R.id.nums);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
            // The listener is set once per created holder, not on every bind, and it is the same
            // object for all rows.
            itemView.setOnClickListener(mRowClickListener);
        }

        void setData(PlaybackBean bean, int position) {
            // The tag is rewritten on every bind because a recycled view still carries the tag of
            // the row it showed before.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), mThumb);
            ImgLoader.displayAvatar(mContext, bean.getAvatar(), mAvatar);
            // A null or empty nums shows as 0. For example, "3" gives "3场回放" and null gives
            // "0场回放".
            mNums.setText((TextUtils.isEmpty(bean.getNums()) ? "0" : bean.getNums()) + "场回放");
            mTitle.setText(bean.getTitle());
            mName.setText(bean.getUser_nicename());
        }
    }
}
