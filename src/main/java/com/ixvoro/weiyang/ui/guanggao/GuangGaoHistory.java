/*
 * Lists the signed-in user's ad viewing history in a paged ListView, fetched from lookAdverLog 30
 * records at a time. It keeps the same paging rules as the ad grid: page holds the next page to
 * request, refresh and the no-data view's retry reset it to 1, load-more keeps it, and only a
 * non-empty result appends to allitem and advances it. allitem is the list GuangGaoHistoryAdapter
 * was built with, so each change is followed by notifyDataSetChanged.
 */
package com.ixvoro.weiyang.ui.guanggao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.guanggao.adapter.GuangGaoHistoryAdapter;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoHistoryBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangGaoHistory extends BaseActivity implements View.OnClickListener {


    ListView gridview;
    private GuangGaoHistoryAdapter adapter;
    /**
     * Shared with the adapter; only cleared and refilled, never replaced, so the adapter keeps
     * reading the current records.
     */
    private List<GuangGaoHistoryBean> allitem = new ArrayList<GuangGaoHistoryBean>();
    private NoDataView no;
    private SmartRefreshLayout refreshLayout;
    private TitleBarView titleBarView;
    /**
     * Next page to request; starts at 1 and becomes 2 after the first non-empty result.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, redirect and return before the layout is set, since getData reads the
        // account's uid.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_guanggaohistory);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);

        gridview = findViewById(R.id.gridview);
        refreshLayout = findViewById(R.id.refreshLayout);
        no = findViewById(R.id.no);

    }


    @Override
    protected void initData() {
        super.initData();
        // The title bar's left button closes the screen; its right button does nothing.
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // Retry from the empty view restarts at the first page.
                page = 1;
                getData();
            }

            @Override
            public void rightClick() {

            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more reuses the current page value, which already points past the last
                // loaded page.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        adapter = new GuangGaoHistoryAdapter(this, allitem);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // First load, with page still 1.
        getData();
    }

    private void getData() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap .put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging goes in one "page" parameter holding a JSON string with pagenumber and
            // pagesize as string values; pagesize is fixed at 30.
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", 30 + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringStringArrayMap.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().lookAdverLog(stringStringArrayMap, new ApiNetResponse<List<GuangGaoHistoryBean>>(null) {
            @Override
            public void onSuccess(List<GuangGaoHistoryBean> guunshi) {
                // Stop both the refresh and load-more indicators, whichever one triggered this
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (guunshi != null && guunshi.size() != 0) {
                    // First page with records: show the list and replace its contents; later pages
                    // append.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        allitem.clear();
                    }
                    allitem.addAll(guunshi);
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    // No records on page 1 clears the list and shows the empty view, toasting only
                    // if that view was already visible; no records on a later page only toasts and
                    // keeps page, so the next load-more asks for the same page.
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure page is not advanced, so the next load-more requests the same page
                // again.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.lishi:
                startActivity(new Intent(GuangGaoHistory.this, GuangGaoHistory.class));
                break;
        }
    }

    /**
     * false clears the records and notifies the adapter before hiding the list, so a later true
     * shows no stale rows.
     */
    private void setmyVisibilitys(boolean is) {
        if (is) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops the record references on destroy.
        if (allitem != null) {
            allitem.clear();
        }
    }
}
