/*
 * Fetches entries of type "meal" for the stored city and coordinates, thirty per page, into a
 * pull-to-refresh list. initData attaches the adapter to the shared allitem list and routes both
 * refresh and load-more to setRefresh, which reads and advances the page counter. Loading starts
 * from loadData, a pull, or a notice of type 6. Each of these resets page to 1 first, except
 * load-more, which continues from the current page.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.WeiDianAdapter;
import com.ixvoro.weiyang.ui.bean.ShangJiaBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiDian_Fragment extends BaseFragment {
    /**
     * Backing list shared with the adapter; setRefresh clears it only when a non-empty first page
     * arrives.
     */
    private List<ShangJiaBean> allitem = new ArrayList<>();
    private ListView listview;
    private NoDataView no;
    private WeiDianAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    public static WeiDian_Fragment newInstance(String param1) {
        WeiDian_Fragment fragment = new WeiDian_Fragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void succeed(Object customEvent) {
        super.succeed(customEvent);
        if (customEvent instanceof RxNotice) {
            RxNotice notice = (RxNotice) customEvent;
            switch (notice.mType) {
                // Notice type 6 reloads from page 1; YouHui_Fragment reacts to the same type.
                case 6:
                    page=1;
                    setRefresh();
                    break;
            }
        }
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidian, null);
        listview = (ListView) view.findViewById(R.id.listview);
        no = (NoDataView) view.findViewById(R.id.no);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            getArguments().getString("type");
        }
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Continues with the current page, which already points past the last page loaded.
                setRefresh();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                setRefresh();
            }
        });
        adapter = new WeiDianAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
    }

    public void loadData() {
        // Runs only while nothing is loaded and the views exist, resetting page so the result
        // replaces rather than appends.
        if (allitem.size() == 0 && refreshLayout != null) {
            page=1;
            setRefresh();
        }
    }

    /**
     * Next page to request; it starts at 1 and rises by one after each non-empty response, for
     * example to 2 after the first 30 entries.
     */
    private int page = 1;

    /**
     * Sends the paging JSON (pagenumber, pagesize 30), type "meal" and the city and coordinates
     * read from the app's stored location at the time of the call.
     */
    public void setRefresh() {
        Map<String, String> map = new ArrayMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", page + "");
            object.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", object.toString());
        map.put("type", "meal");
        map.put("city_id", AppContext.getInstance().getLocationBean().getCityid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        ApiDataRepository.getInstance().getNearInfo(map, new ApiNetResponse<List<ShangJiaBean>>(getActivity()) {
            @Override
            public void onSuccess(List<ShangJiaBean> data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty or missing result never advances page, so a later load-more asks for
                // the same page. On page 1 the list view is hidden, but allitem keeps its previous
                // rows.
                if (data == null || data.size() == 0) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                } else {
                    // The first page replaces the list; later pages append to it.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        allitem.clear();
                    }
                    allitem.addAll(data);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the indicators are reset; page and allitem keep their state.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Switches between the list view and the empty view.
     */
    private void setmyVisibilitys(boolean isDate) {
        if (isDate) {
            listview.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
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
