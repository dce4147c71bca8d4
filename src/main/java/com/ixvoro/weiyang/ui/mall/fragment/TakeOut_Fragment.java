/*
 * Lists the goods of one store in a refreshable list loaded 30 at a time, taking the store id from
 * the fragment arguments, and opens the detail screen for a tapped item. initData reads the store
 * id, wires refresh and load more, and then loads page 1. getData replaces the list on page 1 and
 * appends on later pages, switching to the empty view when nothing is shown.
 */
package com.ixvoro.weiyang.ui.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.adapter.MallListAdapter;
import com.ixvoro.weiyang.ui.mall.bean.MallListBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeOut_Fragment extends BaseFragment {

    private ListView listview;
    private NoDataView no;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared with MallListAdapter; it is changed in place so the adapter sees updates
     * after notifyDataSetChanged.
     */
    private List<MallListBean> list = new ArrayList<>();
    private MallListAdapter adapter;
    /**
     * Next page to request; refresh resets it to 1.
     */
    private int page = 1;
    private String store_id;

    /**
     * Stores the store id under "store_id", which initData reads back before the first request.
     */
    public static TakeOut_Fragment newInstance(String store_id) {
        Bundle args = new Bundle();
        args.putString("store_id", store_id);
        TakeOut_Fragment fragment = new TakeOut_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_takeout, null);
        listview = inflate.findViewById(R.id.listview);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        no = inflate.findViewById(R.id.no);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            // Without arguments, store_id stays null and is put into the request map as null.
            store_id = getArguments().getString("store_id");
        }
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
        adapter = new MallListAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        // Opens MallDetails with the tapped item's shop id under "id"; position indexes list
        // directly because the adapter is built on it.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MallDetails.class);
                intent.putExtra("id", list.get(position).getShop_id());
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("store_id", store_id);
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", (page + ""));
            object.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maps.put("page", object.toString());
        // On page 1, a null response shows the empty view and data shows the list, replacing old
        // items. A later page that comes back empty only shows a toast, yet page still advances
        // because the code falls through to the append.
        ApiDataRepository.getInstance().getShopGoodsList(maps, new ApiNetResponse<List<MallListBean>>(null) {
            @Override
            public void onSuccess(List<MallListBean> response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (response == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    if (response.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(response);
                adapter.notifyDataSetChanged();
                // Covers a first page that came back as an empty list.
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
     * true shows the list; false shows the empty view.
     */
    private void setmyVisibilitys(boolean isnodata) {
        if (isnodata) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }
}
