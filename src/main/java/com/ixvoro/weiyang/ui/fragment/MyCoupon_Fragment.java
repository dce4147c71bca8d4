/*
 * Shows the current user's coupon list for the mer_type given in the "type" argument, thirty items
 * per page, with pull-to-refresh and load-more. initData wires the refresh listener and then calls
 * autoRefresh, whose refresh callback resets page to 1 and calls getData. getData posts the uid,
 * mer_type and a JSON paging string to myFavourList and merges the response into allitem.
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
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.MyCouponAdapter;
import com.ixvoro.weiyang.ui.bean.MyCouponBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoupon_Fragment extends BaseFragment implements View.OnClickListener {

    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private MyCouponAdapter adapter;
    private List<MyCouponBean> allitem = new ArrayList<>();
    private String mer_type;
    /**
     * Next page to request; it advances only after a non-empty response.
     */
    private int page = 1;

    private NoDataView no;

    public static MyCoupon_Fragment newInstance(String one) {
        MyCoupon_Fragment fragment = new MyCoupon_Fragment();
        Bundle args = new Bundle();
        args.putString("type", one);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mycoupon, null);
        listview = (ListView) view.findViewById(R.id.listview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        no = view.findViewById(R.id.no);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            mer_type = getArguments().getString("type");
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
        adapter = new MyCouponAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        // autoRefresh fires the onRefresh listener above, so the first load also sets page to 1
        // before calling getData.
        refreshLayout.autoRefresh();
    }


    private void getData() {

        Map<String, String> map = new ArrayMap<>();
        // The uid is read from the AppContext account on every request, so it reflects whoever is
        // logged in at that moment.
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject obj = new JSONObject();
        try {
            obj.put("pagenumber", "" + page);
            obj.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, the first request carries pagenumber "1" and pagesize "30" inside this JSON
        // string.
        map.put("page", obj.toString());
        // mer_type stays null when no arguments were set, and it is put into the map as it is.
        map.put("mer_type", mer_type);

        ApiDataRepository.getInstance().myFavourList(map, new ApiNetResponse<List<MyCouponBean>>(null) {
            @Override
            public void onSuccess(List<MyCouponBean> cityBeans) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty first page shows NoDataView but leaves allitem as it was; an empty
                // later page only shows a toast and keeps page unchanged.
                if (cityBeans == null || cityBeans.size() == 0) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                    return;
                }
                // A non-empty first page clears the previous items before the new ones are
                // appended.
                if (page == 1) {
                    setmyVisibilitys(true);
                    if (cityBeans.size() > 0) {
                        allitem.clear();
                    }
                }
                if (cityBeans.size() > 0) {
                    allitem.addAll(cityBeans);
                } else {
                    setmyVisibilitys(false);
                }
                adapter.notifyDataSetChanged();
                // For example, after the first load page is 2, so load-more asks for page 2.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // Only the spinners are stopped; page stays the same, so the same page is
                // requested again.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });


    }


    /**
     * Only toggles visibility; allitem and the adapter are left unchanged.
     */
    private void setmyVisibilitys(boolean b) {
        if (b) {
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
        if (allitem != null) allitem.clear();
    }

    @Override
    public void onClick(View v) {

    }
}
