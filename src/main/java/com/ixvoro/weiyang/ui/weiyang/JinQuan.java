/*
 * Shows the user's balance, read from getWithdraw and animated by a CountView, above a paged log
 * from goldTicketLogs filtered with type "2". onResume reloads page 1 and the balance each time
 * the screen becomes visible, so coming back from the transfer screen refreshes both.
 * Pull-to-refresh and load-more share getList and the page counter. setmyVisibilitys swaps between
 * the list and the no-data view, and the transfer button opens JinQuanTransfer.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.weiyang.adapter.JinQuanAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.ui.weiyang.bean.JinQuanBean;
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

public class JinQuan extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private List<JinQuanBean> list = new ArrayList<>();
    private JinQuanAdapter adapter;
    /**
     * Number of the next page to request. getList copies it into requestPage, and the response
     * then sets it to requestPage + 1.
     */
    private int page = 1;
    private TextView tb_create;
    private Intent intent;
    private CountView yue;
    private NoDataView no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_jinquan);
    }

    @Override
    protected void initView() {
        super.initView();
        View viewLinearLayout = findViewById(R.id.viewLinearLayout);
        // Top padding equal to the status bar height keeps the content below a translucent status
        // bar.
        viewLinearLayout.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        yue = findViewById(R.id.yue);
        tb_create = findViewById(R.id.tb_create);
        tb_create.setOnClickListener(this);
        findViewById(R.id.backImageView).setOnClickListener(this);
        findViewById(R.id.tixianButton).setOnClickListener(this);
        listview = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        no = findViewById(R.id.no);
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

        // The adapter is given the same list instance that getList clears and fills.
        adapter = new JinQuanAdapter(this, list);
        listview.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // No autoRefresh is called in initData, so the first load comes from here. Later resumes
        // also restart at page 1.
        page = 1;
        getList();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code 1 result is not inspected. Coming back from the transfer screen runs
        // onResume, which reloads the data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getWithdraw(map, new ApiNetResponse<BalanceBean>(null) {
            @Override
            public void onSuccess(BalanceBean data) {
                // When the count animation ends, the animated figure is replaced with the server's
                // own string.
                yue.setOnEnd(new CountView.EndListener() {
                    @Override
                    public void onEndFinish() {
                        yue.setText(data.getGold_ticket());
                    }
                });
                // gold_ticket has to parse as a float; a non-numeric value throws
                // NumberFormatException here.
                yue.withNumber(Float.parseFloat(data.getGold_ticket())).start();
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
        // Fixed filter sent with every log request.
        map.put("type", "2");
        // Keeps the page this request asked for, so the response is handled by that number even if
        // page changes in the meantime, for example when onResume resets it to 1.
        final int requestPage = page;
        ApiDataRepository.getInstance().goldTicketLogs(map, new ApiNetResponse<List<JinQuanBean>>(null) {
            @Override
            public void onSuccess(List<JinQuanBean> data) {
                // Both indicators are stopped before any branch, so each return below leaves them
                // finished.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

                // A null body on page 1 shows the no-data view. On later pages the current rows
                // stay as they are.
                if (data == null) {
                    if (requestPage == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // A successful first page shows the list and drops the old rows before appending.
                if (requestPage == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    // An empty later page leaves page as is, so the next load-more asks again.
                    if (data.size() == 0) {
                        toast("暂无更多数据");
                        return;
                    }
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // A first page that came back empty leaves the list with no rows, so the no-data
                // view is shown instead.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                // Advances from the requested page, not from the current field: a response for
                // page 3 sets page to 4.
                page = requestPage + 1;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors only stop the indicators. The list, the page and the visibility stay
                // unchanged.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * true shows the refresh layout and hides the no-data view; false does the opposite.
     */
    private void setmyVisibilitys(boolean ff) {
        if (ff) {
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
            case R.id.tixianButton:
                intent = new Intent(this, JinQuanTransfer.class);
                // Opens the transfer screen with request code 1.
                startActivityForResult(intent, 1);
                break;
        }
    }
}
