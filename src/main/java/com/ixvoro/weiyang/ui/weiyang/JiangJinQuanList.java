/*
 * Shows the logged-in user's log from the bonusPointsLog endpoint as a paged list, 30 rows per
 * request. Pull-to-refresh sets page back to 1, and load-more asks for the current page. Both
 * paths go through getList, whose callback fills the shared list that backs the adapter and then
 * advances page. A user who is not logged in is sent to login before the layout is set.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.adapter.JiangJinQuanListAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.JiangJinQuanBean;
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

public class JiangJinQuanList extends BaseActivity {

    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private TitleBarView titleBarView;
    private List<JiangJinQuanBean> list = new ArrayList<>();
    private JiangJinQuanListAdapter adapter;
    /**
     * Number of the next page to request. Refresh sets it to 1, and it is incremented after a page
     * has been appended.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_jiangjinquanlist);

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        NoDataView no = findViewById(R.id.no);
        // The ListView shows this view by itself whenever the adapter has no rows.
        listview.setEmptyView(no);
    }

    @Override
    protected void initData() {
        super.initData();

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
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 tells onSuccess to replace the list instead of appending to it.
                page = 1;
                getList();
            }
        });
        // The adapter holds the same list instance, so changes to list only appear after
        // notifyDataSetChanged.
        adapter = new JiangJinQuanListAdapter(this, list);
        listview.setAdapter(adapter);

        // Starts the first load through the onRefresh callback above.
        refreshLayout.autoRefresh();
    }

    private void getList() {

        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject jsonObject = new JSONObject();
        try {
            // The paging values go inside a JSON string in the "page" form field; for page 2 that
            // is {"pagenumber":"2","pagesize":"30"}.
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().bonusPointsLog(map, new ApiNetResponse<List<JiangJinQuanBean>>(null) {
            @Override
            public void onSuccess(List<JiangJinQuanBean> data) {
                // A null body stops both indicators and leaves the list and page untouched.
                if (data == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Only page 1 clears the old rows. An empty later page shows a toast and returns
                // before page++, so the next load-more asks for the same page again.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    list.clear();
                } else {
                    refreshLayout.finishLoadmore();
                    if (data.size() == 0) {
                        toast("暂无更多数据");
                        return;
                    }
                }

                list.addAll(data);
                adapter.notifyDataSetChanged();
                // Uses the value of page when the response arrives. After the first page loads,
                // page becomes 2.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }

}
