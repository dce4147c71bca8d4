/*
 * Lists evaluations for the store_id and type passed in the intent, in pages of 30.
 * Pull-to-refresh resets the page counter to 1, and load-more requests the next page. A first-page
 * response replaces the list and later pages append to it. The adapter holds the same list
 * instance, so changes followed by notifyDataSetChanged update the rows. When the first page
 * brings nothing, an empty-state view takes the list's place.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.EvaluateAdapter;
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiDianEvaluate extends BaseActivity {
    private TitleBarView titleBarView;
    private ListView listview;
    private EvaluateAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared by reference with the adapter; the list is changed in place and never reassigned.
     */
    private List<EvaluateBean> list = new ArrayList<>();
    private String myId, type;
    /**
     * Next page to request; it advances only after a successful, non-null response.
     */
    private int page = 1;
    private NoDataView no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_weidianevaluate);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no = (NoDataView) findViewById(R.id.no);
    }

    @Override
    protected void initData() {
        super.initData();
        myId = getIntent().getStringExtra("store_id");
        type = getIntent().getStringExtra("type");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        adapter = new EvaluateAdapter(this, list);
        listview.setAdapter(adapter);
        // Starts a refresh so the first page loads through onRefresh.
        refreshLayout.autoRefresh();

    }

    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("store_id", myId);
        params.put("type", type);
        JSONObject json = new JSONObject();
        try {
            // Page 2, for example, is sent as {"pagenumber":"2","pagesize":"30"} under the "page"
            // key.
            json.put("pagenumber", page + "");
            json.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("page", json.toString());
        ApiDataRepository.getInstance().getEvaluationList(params, new ApiNetResponse<List<EvaluateBean>>(null) {
            @Override
            public void onSuccess(List<EvaluateBean> result) {

                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null first page shows the empty view. A null later page leaves the list as it
                // is and does not advance the page.
                if (result == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    // An empty later page only shows a toast, but the page number still advances
                    // below.
                    if (result.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(result);
                adapter.notifyDataSetChanged();
                // Covers a first page that came back non-null but empty.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The page number is left unchanged, so the next pull retries the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Exactly one of the list and the empty-state view is visible: true shows the list, false
     * shows the empty view.
     */
    private void setmyVisibilitys(boolean f) {
        if (f) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list that the adapter also holds.
        list.clear();
    }
}
