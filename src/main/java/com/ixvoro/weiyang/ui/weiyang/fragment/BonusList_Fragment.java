/*
 * Shows a paged list of rows fetched through myWaitcommissionMore for the current account,
 * filtered by the type string given at creation. The rows sit in a pull-to-refresh list, with an
 * empty-data view shown in its place when there is nothing to show. initView binds the views, and
 * initData, which relies on them, reads the type argument, wires pull-down and pull-up to getData
 * and starts the first load. getData keeps the page counter and fills one list that also backs the
 * adapter. Rows have no tap action.
 */
package com.ixvoro.weiyang.ui.weiyang.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.adapter.BonusListAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BonusListBean1;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusList_Fragment extends BaseFragment {

    private BonusListAdapter adapter;
    private ListView listview;
    /**
     * Rows shown by the adapter. getData clears and appends to this object in place before calling
     * notifyDataSetChanged.
     */
    private List<BonusListBean1> list = new ArrayList<>();
    /**
     * Page to request next. It is reset to 1 on pull-down and advanced after each response that
     * getData accepts.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * Sent as the type request parameter. It stays null when no arguments were set.
     */
    private String type;

    /**
     * The argument is stored under "type", the key that initData reads.
     */
    public static BonusList_Fragment newInstance(String gone) {
        BonusList_Fragment fragment = new BonusList_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", gone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bonuslist, null);
        listview = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        no = (NoDataView) view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Pull-down restarts at page 1. Pull-up requests the current page, the one after the last
        // accepted response.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        adapter = new BonusListAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        // The first request runs with page 1, so its result replaces the list.
        getData();
    }

    /**
     * Requests page number `page` with 30 rows per page. Page 1 replaces the list and later pages
     * are appended. page advances only on a non-null success that is not an empty later page, so a
     * failed or empty request is retried with the same number.
     */
    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        //pagenumber是请求页码,pagesize每页请求数量
        JSONObject item = new JSONObject();
        try {
            // pagesize is fixed at "30". Both values are strings in the JSON text sent as the page
            // parameter.
            item.put("pagenumber", "" + page);
            item.put("pagesize", "" + "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", item.toString());
        map.put("type", type);
        ApiDataRepository.getInstance().myWaitcommissionMore(map, new ApiNetResponse<List<BonusListBean1>>(null) {
            @Override
            public void onSuccess(List<BonusListBean1> bean) {
                // Stops both indicators, since either gesture may have started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Null on page 1 shows the empty view. On later pages nothing changes and page is
                // not advanced.
                if (bean == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // Clearing waits for page 1 to arrive, so a failed refresh leaves the old rows
                // visible.
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else if (bean.size() == 0) {
                    toast("暂无更多数据");
                    return;

                }

                list.addAll(bean);
                adapter.notifyDataSetChanged();
                // Only a zero-row page 1 can leave the list empty here. It then swaps to the empty
                // view, and page still advances to 2.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }

                page++;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }


    /**
     * Toggles between the refresh layout and the empty view, so exactly one of them is visible
     * after a call.
     */
    private void setmyVisibilitys(boolean show) {
        if (show) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared rows when the fragment is destroyed.
        super.onDestroy();
        if (list != null)
            list.clear();
    }
}
