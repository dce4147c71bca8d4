/*
 * Shows a paged list of evaluations for one item, loaded from ApiDataRepository.getGoodsEvaluation
 * 30 at a time. The item id and order type come from the launching intent and are sent unchanged
 * with every request. A pull to refresh resets page to 1 and a load-more keeps the current page,
 * and both call getData. Each non-null success fills the list that the adapter renders and then
 * advances page, so page names the next page to fetch. setmyVisibilitys swaps the refresh layout
 * and the no-data view depending on whether there is anything to show.
 */
package com.ixvoro.weiyang.ui.mall;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.ui.mall.adapter.MallDetailsEvaluateAdapter;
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

/**
 *    评价列表
 */
public class MallDetailsEvaluate extends BaseActivity {
    private TitleBarView titleBarView;

    private ListView listview;
    private MallDetailsEvaluateAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place rather
     * than replaced, followed by notifyDataSetChanged.
     */
    private List<EvaluateBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * One-based number of the next page to request. Refresh resets it to 1 and each non-null
     * response moves it forward by one.
     */
    private int page = 1;
    private String myId, order_type;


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

    /**
     * Uses the views found in initView, so initView must have run first.
     */
    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves the field null, and that null is put into the request map as is.
        myId = getIntent().getStringExtra("shop_id");
        order_type = getIntent().getStringExtra("type");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener(){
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
        adapter = new MallDetailsEvaluateAdapter(this, list);
        listview.setAdapter(adapter);
        // autoRefresh fires onRefresh, so the first load goes through the same path as a pull to
        // refresh, starting at page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * 评价列表
     */
    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("item_id", myId);
        map.put("order_type", order_type);
        // The paging arguments travel as one JSON string under "page", for example
        // {"pagenumber":"2","pagesize":"30"} when page is 2.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", "" + page);
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getGoodsEvaluation(map, new ApiNetResponse<List<EvaluateBean>>(null) {
            @Override
            public void onSuccess(List<EvaluateBean> mallbean) {
                // Both finish calls are made whichever gesture started the request, so the active
                // indicator stops either way.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null result on page 1 shows the no-data view. On a later page it keeps the
                // rows already loaded and leaves page unchanged, so the next load-more asks for
                // the same page.
                if (mallbean == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // Page 1 replaces the old rows, and later pages append to them.
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    if (mallbean.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(mallbean);
                adapter.notifyDataSetChanged();
                // An empty first page leaves the list empty, so the no-data view takes its place.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Page is not advanced on error, so the next load-more retries the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * true shows the refresh layout and hides the no-data view, and false does the reverse.
     */
    private void setmyVisibilitys(boolean pd) {
        if (pd) {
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
        list.clear();
    }
}
