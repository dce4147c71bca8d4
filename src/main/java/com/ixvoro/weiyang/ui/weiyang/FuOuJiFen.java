/*
 * Shows a points balance with a counting number view and a paged list of points log rows for the
 * logged-in user. initData hooks refresh and load-more to getList, binds FuOuJiFenAdapter to the
 * shared list, and loads page 1 and then the balance. Paging works like the other list screens
 * here: page is sent as pagenumber with a page size of 30, reset to 1 on refresh and advanced
 * after each non-null response. The list is mutated in place so the adapter, which holds the same
 * instance, sees each change.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.weiyang.adapter.FuOuJiFenAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.ui.weiyang.bean.FuOuJiFenBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.number.CountView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FuOuJiFen extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private List<FuOuJiFenBean> list = new ArrayList<>();
    private int page = 1;
    private FuOuJiFenAdapter adapter;
    private NoDataView no;
    private CountView yue;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_fugoujifen);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pads the header down by the status bar height so that its content sits below the status
        // bar.
        findViewById(R.id.viewLinearLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        yue = (CountView) findViewById(R.id.yue);
        findViewById(R.id.backImageView).setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no = (NoDataView) findViewById(R.id.no);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getList();
            }
        });
        adapter = new FuOuJiFenAdapter(this, list);
        listview.setAdapter(adapter);
        page = 1;
        // The list request is sent before the balance request, and each updates only its own views
        // when it answers.
        getList();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getWithdraw(map, new ApiNetResponse<BalanceBean>(null) {
            @Override
            public void onSuccess(BalanceBean resultBean) {
                // The end listener is registered before start() is called on the counter.
                yue.setOnEnd(new CountView.EndListener() {
                    @Override
                    public void onEndFinish() {
                        // Once the counter ends, the view shows the server's string as-is rather
                        // than the float value passed to withNumber.
                        yue.setText(resultBean.getFugou_points());
                    }
                });
                // The balance string is parsed to a float for the counter, so "12.5" becomes
                // 12.5f.
                yue.withNumber(Float.parseFloat(resultBean.getFugou_points())).start();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().fugouPointsLogs(map, new ApiNetResponse<List<FuOuJiFenBean>>(null) {
            @Override
            public void onSuccess(List<FuOuJiFenBean> resultBeanList) {
                // Both indicators are finished because either a refresh or a load-more may have
                // sent this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null body changes the view only on page 1. On later pages the method returns
                // without advancing page.
                if (resultBeanList == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    // An empty later page shows the toast and then still falls through. Nothing is
                    // appended, but page advances, so an empty page 3 leaves page at 4.
                    if (resultBeanList.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(resultBeanList);
                adapter.notifyDataSetChanged();
                // This is reached when page 1 came back empty after the clear, and it switches to
                // the no-data view.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors leave page unchanged, so the next load-more asks for the same page again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Toggles the whole refresh layout against the no-data view.
     */
    private void setmyVisibilitys(boolean visibilitys) {
        if (visibilitys) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
        }
    }
}
