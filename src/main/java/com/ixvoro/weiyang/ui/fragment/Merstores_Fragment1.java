/*
 * Paged store list that loads three stores per request, optionally filtered by the "type" argument
 * sent as keywords, and opens ShopHome for a tapped store. getData builds each request from page
 * and keywords. Its success callback either shows NoDataView or appends the results to allitem and
 * advances page. Pull-to-refresh and the NoDataView left button reset page to 1 before calling
 * getData, while load-more calls it with the current page.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Merstores_Fragment1 extends BaseFragment implements View.OnClickListener {

    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request; it starts at 1 and grows only after a non-empty response.
     */
    private int page = 1;
    private MerstoresAdapter adapter;
    /**
     * Backing list shared with the adapter, which has to be notified after each change.
     */
    private List<MerstoresBean> allitem = new ArrayList<>();
    private NoDataView no;
    private Intent intent;
    private String keywords;

    public static Merstores_Fragment1 newInstance(String two) {
        Merstores_Fragment1 fragment = new Merstores_Fragment1();
        Bundle args = new Bundle();
        args.putString("type", two);
        fragment.setArguments(args);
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
        if (getArguments() != null) {
            keywords = getArguments().getString("type");
        }
        // The empty view's left button retries from the first page.
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                page = 1;
                getData();
            }

            @Override
            public void rightClick() {

            }
        });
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
        adapter = new MerstoresAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getActivity(), ShopHome.class);
                // position indexes allitem directly, because the adapter is built over this same
                // list.
                intent.putExtra("store_id", allitem.get(position).getStore_id());
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {

        ArrayMap<String, String> map = new ArrayMap<>();
        // An empty or absent argument leaves out the keywords parameter entirely.
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        // Paging is sent as a JSON string in the page parameter; the second page, for example,
        // carries pagenumber "2" and pagesize "3".
        JSONObject obj = new JSONObject();
        try {
            obj.put("pagenumber", "" + page);
            obj.put("pagesize", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", obj.toString());

        ApiDataRepository.getInstance().merStore(map, new ApiNetResponse<List<MerstoresBean>>(null) {
            @Override
            public void onSuccess(List<MerstoresBean> cityBeans) {
                // Both are finished, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On the first page an empty result empties the list and swaps in NoDataView; on
                // later pages only a toast appears and page stays the same, so the next load-more
                // asks for that page again.
                if (cityBeans == null || cityBeans.size() == 0) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                    return;
                }
                // A non-empty first page replaces the old items, so a refresh does not duplicate
                // entries.
                if (page == 1) {
                    setmyVisibilitys(true);
                    if (cityBeans.size() > 0) {
                        allitem.clear();
                    }
                }
                setUI(cityBeans);
                // For example, after page 1 succeeds page becomes 2, which the next load-more
                // requests.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // On failure page is left unchanged, so a retry repeats the same request.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

        });

    }


    private void setUI(List<MerstoresBean> cityBeans) {
        if (cityBeans.size() > 0) {
            allitem.addAll(cityBeans);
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
     * true shows the list and hides NoDataView; false also empties allitem and notifies the
     * adapter before hiding the list.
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
        if (allitem != null) allitem.clear();
    }
}
