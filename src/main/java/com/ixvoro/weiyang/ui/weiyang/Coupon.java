/*
 * Shows a logged-in user's fund summary and a paged list of fund log rows. initData wires the
 * title bar and the refresh/load-more layout, binds CouponAdapter to the shared list, then sends
 * getData for the three totals and getList for the first page. The page field is shared state:
 * refresh resets it to 1, getList sends it, and a successful response advances it, so load-more
 * asks for the next page. The list object belongs to this activity and is handed to the adapter,
 * so rows change only by mutating it and calling notifyDataSetChanged.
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
import com.ixvoro.weiyang.ui.weiyang.adapter.CouponAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.CouponBean;
import com.ixvoro.weiyang.ui.weiyang.bean.CouponListBean;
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

public class Coupon extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private View shimingView;
    private ListView listview; //列表
    private TextView textTextView;
    private TextView textTextView1;
    private TextView textTextView2;
    private SmartRefreshLayout refreshLayout;
    /**
     * This is the same instance the adapter reads from. It is cleared and refilled in place,
     * because assigning a new list would leave the adapter holding the old one.
     */
    private List<CouponListBean> list = new ArrayList<>();
    /**
     * This is the 1-based number of the next page to request. For example, after the first page
     * loads it is 2, so the next load-more sends pagenumber "2".
     */
    private int page = 1;
    private CouponAdapter adapter;
    private NoDataView no;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the method returns before setting the layout, so on this path none of
        // the views are inflated.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_coupon);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        shimingView = findViewById(R.id.shimingView);
        shimingView.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no = (NoDataView) findViewById(R.id.no);
        textTextView = (TextView) findViewById(R.id.textTextView);
        textTextView1 = (TextView) findViewById(R.id.textTextView1);
        textTextView2 = (TextView) findViewById(R.id.textTextView2);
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
                // Refresh restarts from page 1, so the response clears the list instead of
                // appending to it.
                page = 1;
                getList();
            }
        });
        adapter = new CouponAdapter(Coupon.this, list);
        listview.setAdapter(adapter);

        // Both requests are sent here, and the summary and the list each update on their own when
        // their response arrives.
        getData();
        getList();
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getWyFund(map, new ApiNetResponse<CouponBean>(Coupon.this) {
            @Override
            public void onSuccess(CouponBean resultBean) {
                // Only the exact string "1" hides the verification entry, and any other value,
                // null included, shows it.
                if ("1".equals(resultBean.getIs_sm())) {
                    shimingView.setVisibility(View.GONE);
                } else {
                    shimingView.setVisibility(View.VISIBLE);
                }
                textTextView.setText(resultBean.getTotal_fund());
                textTextView1.setText(resultBean.getFunds());
                textTextView2.setText(resultBean.getWait_fund());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shimingView:
                startActivity(new Intent(this, Authentication.class));
                break;
        }
    }

    private void getList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject jsonObject = new JSONObject();
        try {
            // The paging values go out as strings in a JSON object, stored in the form map under
            // "page", for example pagenumber "1" and pagesize "30".
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getWyFundLogs(map, new ApiNetResponse<List<CouponListBean>>(null) {
            @Override
            public void onSuccess(List<CouponListBean> resultBeanList) {
                // Both indicators are stopped on every response, because this callback cannot tell
                // whether a refresh or a load-more started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null body on page 1 switches to the empty view. On a later page it is ignored
                // and page is not advanced, so the same page is requested again next time.
                if (resultBeanList == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // Page 1 replaces the rows. Later pages append, and an empty later page only shows
                // a toast and leaves page unchanged.
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    if (resultBeanList.size() == 0) {
                        toast("暂无更多数据");
                        return;
                    }
                }
                list.addAll(resultBeanList);
                adapter.notifyDataSetChanged();
                // This covers an empty first page: the list was just cleared and nothing was
                // added, so the no-data view replaces the list.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                // The counter advances after every non-null response but an empty later page.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors leave page and the rows untouched, so a retry asks for the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * When true, it shows the refresh layout with its list and hides the no-data view. When false,
     * it does the reverse and hides the whole refresh layout.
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
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }
}
