/*
 * Shows stores matching a search keyword in a paged list with pull-to-refresh. The keyword comes
 * from the "type" argument. lazyLoad sends a request only when isPrepared, isVisible and a cleared
 * mHasLoadedOnce all allow it. Refresh, load-more and the empty-view retry each clear
 * mHasLoadedOnce so that exactly one new request can go out. page is reset to 1 by refresh and
 * retry, and it grows only after a page that returns rows. allitem is shared with the adapter and
 * is edited in place, with notifyDataSetChanged called after each change.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragmentVisibleHint;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.ShopHome;
import com.ixvoro.weiyang.ui.adapter.MerstoresAdapter;
import com.ixvoro.weiyang.ui.bean.MerstoresBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*搜索 店铺*/
public class SearchFourFragment extends BaseFragmentVisibleHint implements View.OnClickListener {

    private ListView listview;
    private NoDataView no;
    /**
     * The adapter holds this same list. Always change it in place and then notify the adapter;
     * never replace it.
     */
    private List<MerstoresBean> allitem = new ArrayList<>();
    private String keywords;                //关键词
    /**
     * The next page to request, counting from 1.
     */
    private int page = 1;
    private MerstoresAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private Intent intent;


    /**
     * The "type" argument actually carries the search keyword, which initData reads into keywords.
     */
    public static SearchFourFragment newInstance(String type) {
        SearchFourFragment fragment = new SearchFourFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_merstores, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        listview = view.findViewById(R.id.list_view);
        no = view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Marks the views as ready before the first lazyLoad call at the end of this method. That
        // call does nothing unless isVisible is already true.
        isPrepared = true;

        if (getArguments() != null) {
            keywords = getArguments().getString("type");
        }
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // Retry from the empty view starts again at page 1.
                page = 1;
                mHasLoadedOnce = false;
                lazyLoad();
            }

            @Override
            public void rightClick() {

            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps the current page, which already points past the last page
                // loaded.
                mHasLoadedOnce = false;
                lazyLoad();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mHasLoadedOnce = false;
                lazyLoad();
            }
        });
        adapter = new MerstoresAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getActivity(), ShopHome.class);
                // Opens ShopHome for the tapped row, passing its store_id.
                intent.putExtra("store_id",allitem.get(position).getStore_id());
                startActivity(intent);
            }
        });
        lazyLoad();
    }

    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        // Blocks the request until the views are ready and the fragment is visible. It also blocks
        // repeat requests until a refresh, load-more or retry clears mHasLoadedOnce.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            Log.v("请求--", "店铺 return");
            return;
        } else {
            Log.v("请求--", "店铺 请求成功");
        }
        Map<String, Object> params = new ArrayMap<>();
        //参数
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        // Paging is sent as a JSON string in the "page" parameter. For the second page this holds
        // pagenumber "2" and pagesize "3".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", "" + page);
            jsonObject.put("pagesize", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("page", jsonObject.toString());

        // A null context is passed to ApiNetResponse here, unlike the calls in RegisterFragment.
        ApiDataRepository.getInstance().merStore(params, new ApiNetResponse<List<MerstoresBean>>(null) {
            @Override
            public void onSuccess(List<MerstoresBean> listResultBean) {
                // Both indicators are finished, because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                mHasLoadedOnce = true;
                if (listResultBean == null || listResultBean.size() == 0) {
                    // An empty first page clears the list and shows the no-data view. An empty
                    // later page only shows a toast and leaves page unchanged.
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }

                } else {
                    // A non-empty first page replaces the old rows, so a refresh does not append
                    // duplicates.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        if (listResultBean.size() > 0) {
                            allitem.clear();
                        }
                    }
                    setUI(listResultBean);
                    // page advances only after a page with rows, so an empty or failed load
                    // repeats the same page next time.
                    page++;
                }
            }

            @Override
            public void onError(Throwable e) {
                // The indicators stop, but mHasLoadedOnce stays false, so the next refresh or
                // load-more is allowed through.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });


    }

    private void setUI(List<MerstoresBean> list) {
        if (list.size() > 0) {
            allitem.addAll(list);
        } else {
            setmyVisibilitys(false);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Passing false also empties allitem and refreshes the adapter. The list is then hidden and
     * the no-data view shown in its place.
     */
    private void setmyVisibilitys(boolean b) {
        if (b) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            allitem.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (allitem != null) {
            allitem.clear();
        }
    }
}
