/*
 * Lists the comments for one item in a pull-to-refresh list, 30 per page. initData wires the
 * refresh listener and adapter, then calls autoRefresh, which leads to onRefresh resetting page to
 * 1 and calling getData; load-more calls getData with the current page. Each non-null response
 * goes into the shared list the adapter shows and advances page, and setmyVisibilitys swaps
 * between the list and the no-data view.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueEvaluateAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueDetailBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueEvaluate extends BaseActivity {

    private TitleBarView titleBarView;
    private ListView listview;
    private List<BoutiqueDetailBean.EvaluateBean> list = new ArrayList<>();
    private BoutiqueEvaluateAdapter adapter;
    private String item_id;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_boutiqueevaluate);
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
        // item_id comes from the launching intent and is sent unchanged with every page request.
        item_id = getIntent().getStringExtra("item_id");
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
                // A refresh restarts at the first page, and onSuccess then clears the list before
                // adding.
                page = 1;
                getData();
            }
        });

        adapter = new BoutiqueEvaluateAdapter(this, list);
        listview.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    private int page = 1;

    /**
     * Sends item_id plus a page field holding a JSON string, which on page 2 is
     * {"pagenumber":"2","pagesize":"30"}.
     */
    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("item_id", item_id);
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", "" + page);
            object.put("pagesize", "30");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", object.toString());
        ApiDataRepository.getInstance().getCommentList(map,
                new ApiNetResponse<List<BoutiqueDetailBean.EvaluateBean>>(null) {
                    @Override
                    public void onSuccess(List<BoutiqueDetailBean.EvaluateBean> data) {
                        // Both indicators are stopped whichever one started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A null result on the first page shows the no-data view. On later pages
                        // it is ignored, and in both cases page does not advance.
                        if (data == null) {
                            if (page == 1) {
                                setmyVisibilitys(false);
                            }
                            return;
                        }
                        if (page == 1) {
                            setmyVisibilitys(true);
                            list.clear();
                        } else {
                            if (data.size() == 0) {
                                toast("暂无更多数据");
                            }
                        }
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        // This also covers an empty first page, which clears the list and then
                        // adds nothing.
                        if (list.size() == 0) {
                            setmyVisibilitys(false);
                        }
                        // page advances after any non-null response, including an empty later
                        // page, so the next load-more asks for the following page.
                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * true shows the refresh list and hides the no-data view; false does the opposite.
     */
    private void setmyVisibilitys(boolean visible) {
        if (visible) {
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
        if (list != null) {
            list.clear();
        }
    }
}
