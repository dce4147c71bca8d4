/*
 * Paged list view combining a SmartRefreshLayout, a RecyclerView and an empty-state container.
 * Pull-down and initData run refresh, which requests page 1 and replaces the adapter's data.
 * Pull-up runs loadMore, which requests mPage + 1 and appends the rows. Requests and parsing are
 * delegated to the DataHelper, which also supplies the adapter and hears each outcome;
 * setDataHelper must come before initData, or nothing loads.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvoro.weiyang.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 分页列表: 下拉刷新 (第 1 页), 上拉加载下一页, 没有数据时显示 setEmptyLayoutId 的布局。
 * 数据从 DataHelper 来: loadData 按页请求, processData 把答复转成列表。
 */
public class CommonRefreshView extends FrameLayout {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyContainer;
    private int mEmptyLayoutId;
    private DataHelper mDataHelper;
    /**
     * Holds the last page loaded successfully; refresh resets it to 1, and loadMore advances it
     * only when rows arrive.
     */
    private int mPage = 1;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_refresh, this, true);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.common_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.common_recycler_view);
        mEmptyContainer = (FrameLayout) findViewById(R.id.common_empty);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        mEmptyLayoutId = emptyLayoutId;
        // The previous empty view is cleared so repeated calls do not stack layouts.
        mEmptyContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(emptyLayoutId, mEmptyContainer, true);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // This adds rather than replaces, so each call stacks one more decoration.
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
    }

    /**
     * 从第 1 页开始加载
     */
    public void initData() {
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (mDataHelper == null) {
            // Without a helper there is nothing to load, but the pull-down spinner still has to
            // stop.
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        final RefreshAdapter adapter = mDataHelper.getAdapter();
        // The adapter is attached on the first refresh and swapped only when the helper returns a
        // different one, so the list is not reset needlessly.
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        mDataHelper.loadData(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The spinner is stopped before the code check so it also ends on failures.
                mSmartRefreshLayout.finishRefresh();
                if (code != 0) {
                    ToastUtil.show(msg);
                    mDataHelper.onRefreshFailure();
                    return;
                }
                List list = mDataHelper.processData(info);
                mPage = 1;
                adapter.refreshData(list);
                int count = list == null ? 0 : list.size();
                // The empty view shows only when there are zero rows and a layout is set; a null
                // list from processData counts as zero.
                mEmptyContainer.setVisibility(count == 0 && mEmptyLayoutId != 0 ? View.VISIBLE : View.GONE);
                mDataHelper.onRefreshSuccess(list, count);
            }

            @Override
            public void onError() {
                super.onError();
                mSmartRefreshLayout.finishRefresh();
                mDataHelper.onRefreshFailure();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadMore() {
        if (mDataHelper == null) {
            mSmartRefreshLayout.finishLoadmore();
            return;
        }
        final RefreshAdapter adapter = mDataHelper.getAdapter();
        // The next page is derived, not stored. E.g. after pages 1 and 2 this asks for 3, and an
        // empty answer leaves mPage at 2, so the next pull asks for 3 again.
        final int page = mPage + 1;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mSmartRefreshLayout.finishLoadmore();
                if (code != 0) {
                    ToastUtil.show(msg);
                    mDataHelper.onLoadMoreFailure();
                    return;
                }
                List list = mDataHelper.processData(info);
                int count = list == null ? 0 : list.size();
                if (count > 0) {
                    // 只有拿到数据才算翻到了这一页
                    mPage = page;
                    adapter.insertList(list);
                } else {
                    ToastUtil.show("没有更多数据了");
                }
                // The helper is told even when the page was empty, and list may be null here.
                mDataHelper.onLoadMoreSuccess(list, count);
            }

            @Override
            public void onError() {
                // super.onError shows the generic network-failure toast.
                super.onError();
                mSmartRefreshLayout.finishLoadmore();
                mDataHelper.onLoadMoreFailure();
            }
        });
    }

    /**
     * Contract for the data source. loadData gets a 1-based page and must answer through the given
     * callback, and processData turns the info strings into rows and may return null. The four
     * on... methods report outcomes after the view has updated itself.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
