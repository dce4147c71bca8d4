/*
 * Shows a two-column, pull-to-refresh grid of playback records and opens the tapped record. init
 * wires CommonRefreshView to a data helper that lazily builds the adapter, fetches page p through
 * MainHttpUtil.getUserLiveRecord and turns the returned string array into PlaybackBean objects.
 * loadData only works after init has created the refresh view; before that it does nothing. Item
 * clicks pass the record id to ZhiBoActivity, and release, also run from onDestroy, cancels the
 * "getUserLiveRecord" request.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ZhiBoActivity;
import com.pelbelia.main.adapter.MainHomePlaybackAdapter;
import com.pelbelia.main.bean.PlaybackBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class MainHomePlaybackViewHolder extends AbsMainHomeChildViewHolder implements OnItemClickListener<PlaybackBean> {

    private CommonRefreshView mRefreshView;
    private MainHomePlaybackAdapter mAdapter;

    public MainHomePlaybackViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_follow;
    }


    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_live_follow);
        // Two spans per row with vertical scrolling, so records sit side by side in pairs.
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5f, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<PlaybackBean>() {
            @Override
            public RefreshAdapter<PlaybackBean> getAdapter() {
                // Built once on first request and reused afterward, with this holder as its click
                // listener so taps reach onItemClick.
                if (mAdapter == null) {
                    mAdapter = new MainHomePlaybackAdapter(mContext);
                    mAdapter.setOnItemClickListener(MainHomePlaybackViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getUserLiveRecord(p, callback);
            }

            @Override
            public List<PlaybackBean> processData(String[] info) {
                // Arrays.toString joins the elements into bracketed, comma-separated text, so two
                // JSON object strings {"{..a..}","{..b..}"} become "[{..a..}, {..b..}]", one JSON
                // array parsed into two beans; an empty array gives "[]".
                String s = Arrays.toString(info);
                return JSON.parseArray(s, PlaybackBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PlaybackBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PlaybackBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void loadData() {
        // The refresh view is null until init runs, so calling this earlier skips the load instead
        // of throwing.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(PlaybackBean bean, int position) {
        fowardLiveRecord(bean.getId());

    }

    private void fowardLiveRecord(String liveRecordId) {
        ZhiBoActivity.forward(mContext,liveRecordId);
    }

    @Override
    public void release() {
        // Passes the same tag text as the fetch method's name to MainHttpUtil.cancel for any
        // pending record request.
        MainHttpUtil.cancel("getUserLiveRecord");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending record requests are cancelled after the parent's own teardown has run.
        release();
    }
}
