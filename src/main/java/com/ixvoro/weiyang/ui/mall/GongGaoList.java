/*
 * Shows a paged list of articles fetched through ApiDataRepository.getArticleList, filtered by the
 * article_type intent extra, with pull-to-refresh and load-more driven by a SmartRefreshLayout.
 * initData wires the list, row clicks and refresh callbacks, then starts an automatic refresh.
 * Every refresh or load-more goes through getData, which fills the shared list and advances page.
 * Tapping a row opens the Web activity on a detail URL built from that row's article id.
 * setmyVisibilitys swaps between the refreshable list and the no-data view.
 */
package com.ixvoro.weiyang.ui.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.mall.adapter.GongGaoAdapter;
import com.ixvoro.weiyang.ui.mall.bean.GongGaoBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoList extends BaseActivity {
    private TitleBarView titleBarView;
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request; reset to 1 on refresh and incremented after each successful
     * non-null response.
     */
    private int page = 1;
    private GongGaoAdapter adapter;
    private List<GongGaoBean> list = new ArrayList<>();
    private NoDataView no;
    private String article_type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_hotellist);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        no = findViewById(R.id.no);
    }

    @Override
    protected void initData() {
        super.initData();
        // Replaces the default "0" with the caller's extra, which is sent unchanged as the
        // article_type request parameter.
        article_type = getIntent().getStringExtra("article_type");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The adapter is given this same list object, and getData calls notifyDataSetChanged after
        // changing it, so row index i in the click handler maps to list.get(i).
        adapter = new GongGaoAdapter(this, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Web.startWebActivity(
                        GongGaoList.this,
                        "公告详情",
                        "https://api.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=" + list.get(i).getArticle_id() + "&token=1",
                        ""
                );
            }
        });
        // Load-more requests the current page without resetting it, while refresh restarts from
        // page 1 so the next success replaces the rows instead of appending.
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
        // Fires onRefresh once on open, which performs the first page-1 load.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("article_type", article_type);
        JSONObject jsonObject = new JSONObject();
        try {
            // The paging values travel as a JSON string inside the page parameter, e.g. page 2
            // becomes {"pagenumber":"2","pagesize":"30"}.
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getArticleList(param, new ApiNetResponse<List<GongGaoBean>>(null) {
            @Override
            public void onSuccess(List<GongGaoBean> data) {
                // Both finish calls run whichever gesture started the request, so the spinner ends
                // in either case.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null result leaves the list and page untouched; only on the first page does it
                // switch to the no-data view.
                if (data == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // Page 1 clears old rows so a refresh replaces them; a later empty page only shows
                // a toast and appends nothing.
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
                // Covers a first page that arrives as an empty list, where the cleared list stays
                // empty.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                // Advances even after an empty later page, so the next load-more asks for the page
                // after it.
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
     * true shows the refresh layout and hides the no-data view; false does the reverse.
     */
    private void setmyVisibilitys(boolean flag) {
        if (flag) {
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
