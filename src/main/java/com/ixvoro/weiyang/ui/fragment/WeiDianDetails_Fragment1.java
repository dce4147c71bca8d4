/*
 * Lists a store's reviews in pages of 30, with a toggle between all reviews and those with
 * pictures, plus a header that shows the store score as text and as stars. getData sends the store
 * id, the filter and the current page; the reply either replaces the list on page 1 or is appended
 * to it, and page advances only after an applied reply. requestSeq tags each request, so a reply
 * that arrives after a newer request, such as one sent by switching filter, is dropped. The score
 * is pushed in from outside through setMyText.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.WeiDianEvaluateAdapter;
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.Stars;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiDianDetails_Fragment1 extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private NoScrollListView listview;
    private WeiDianEvaluateAdapter adapter;
    /**
     * Backing list shared with the adapter; cleared on page 1 and on destroy.
     */
    private List<EvaluateBean> allitem = new ArrayList<>();
    /**
     * Number of the next page to request; reset to 1 by a filter switch or a refresh.
     */
    private int page = 1;
    private String store_id;
    private TextView pingfenTextView;
    private Stars stars;
    private TextView allTextView;
    private TextView imgTextView;
    /**
     * Value sent as is_tp: "0" for all reviews, "1" for those with pictures.
     */
    private String ifpic = "0";
    private NoDataView no;
    /**
     * Counter bumped for each request; a reply is applied only if its captured value still equals
     * this.
     */
    private int requestSeq;


    public static WeiDianDetails_Fragment1 newInstance(String store_id) {
        WeiDianDetails_Fragment1 fragment = new WeiDianDetails_Fragment1();
        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidiandetails1, null);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        listview = inflate.findViewById(R.id.listview);
        pingfenTextView = inflate.findViewById(R.id.pingfenTextView);
        stars = inflate.findViewById(R.id.stars);
        stars.noOnclick(true);
        allTextView = inflate.findViewById(R.id.allTextView);
        imgTextView = inflate.findViewById(R.id.imgTextView);
        allTextView.setOnClickListener(this);
        imgTextView.setOnClickListener(this);
        no = inflate.findViewById(R.id.no);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            store_id = getArguments().getString("store_id");
        }
        // Pull-to-refresh is turned off here, so loading more at the bottom is the gesture that
        // fetches later pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is already advanced after each successful load
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        adapter = new WeiDianEvaluateAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        getData();
    }

    /**
     * Shows the score text as given and sets the stars to it rounded half up to a whole number,
     * e.g. "4.5" gives 5 and "4.4" gives 4. Text that is not a decimal number makes BigDecimal
     * throw, and the views must already exist.
     */
    public void setMyText(String text) {
        pingfenTextView.setText(text);
        BigDecimal bigDecimal = new BigDecimal(text);
        BigDecimal setScale = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        stars.setStarMark(setScale.floatValue());
        stars.noOnclick(true);
    }

    private void getData() {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("store_id", store_id);
        maps.put("order_type", "1");
        maps.put("is_tp", ifpic);
        // The page field is itself a JSON string, e.g. {"pagenumber":"2","pagesize":"30"} for the
        // second page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", "" + page);
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maps.put("page", jsonObject.toString());
        // Captures this request's number for the check in onSuccess.
        final int seq = ++requestSeq;

        ApiDataRepository.getInstance().getEvaluationList(maps, new ApiNetResponse<List<EvaluateBean>>(null) {
            @Override
            public void onSuccess(List<EvaluateBean> data) {
                // Only the reply to the latest request is applied.
                if (seq != requestSeq) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

                // A null reply shows the empty view only on page 1 and leaves page unchanged, so
                // the next load asks for the same page again.
                if (data == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                if (page == 1) {
                    setmyVisibilitys(true);
                    allitem.clear();
                } else {
                    // An empty later page only shows a notice; page still advances.
                    if (data.size() == 0) {
                        toast("暂无更多数据");
                    }

                }
                allitem.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty first page also switches to the no-data view.
                if (allitem.size() == 0) {
                    setmyVisibilitys(false);
                }
                // E.g. after page 1 is applied, page becomes 2, which the next load-more requests.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // Errors skip the sequence check and leave page as it is, so a retry asks for the
                // same page.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allTextView://全部（点击）
                allTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
                imgTextView.setTextColor(getActivity().getResources().getColor(R.color.text));
                allTextView.setBackgroundResource(R.drawable.r_them);
                imgTextView.setBackgroundResource(R.color.transparent);
                // Switching filter restarts at page 1; a still-pending reply for the old filter is
                // then stale and ignored.
                ifpic = "0";
                page = 1;
                getData();
                break;
            case R.id.imgTextView://有晒图（点击）
                allTextView.setTextColor(getActivity().getResources().getColor(R.color.text));
                imgTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
                allTextView.setBackgroundResource(R.color.transparent);
                imgTextView.setBackgroundResource(R.drawable.r_them);
                ifpic = "1";
                page = 1;
                getData();
                break;
        }
    }

    /**
     * 显示列表或无数据视图
     */
    private void setmyVisibilitys(boolean states) {
        if (states) {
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
        // Drops the loaded reviews when the fragment is destroyed.
        if (allitem != null) {
            allitem.clear();
        }
    }
}
