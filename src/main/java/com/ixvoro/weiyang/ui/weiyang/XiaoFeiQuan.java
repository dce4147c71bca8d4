/*
 * Shows a logged-in user's consumer_coupon balance, counted up in a CountView, above a paged log
 * list fed by consumer_coupon_log. Pull-to-refresh and load-more both go through getList, which
 * shares the page counter with them. page 1 replaces list, and later pages append to it. The
 * adapter wraps the same list object, so each response only needs notifyDataSetChanged.
 * setmyVisibilitys switches between the list and the no-data view.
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
import com.ixvoro.weiyang.ui.weiyang.adapter.XiaoFeiQuanAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.ui.weiyang.bean.XiaoFeiQuanBean;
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

public class XiaoFeiQuan extends BaseActivity implements View.OnClickListener {
    private CountView yue;
    private Intent intent;
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private XiaoFeiQuanAdapter adapter;
    private NoDataView no;
    /**
     * The adapter is built over this instance, so it must be changed in place and never
     * reassigned.
     */
    private List<XiaoFeiQuanBean> list = new ArrayList<>();
    /**
     * Next page to request. Refresh resets it to 1, and each non-null response increases it by
     * one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_xiaofeiquan);
    }

    @Override
    protected void initView() {
        super.initView();

        // Pads the content by the status bar height so it sits below the bar in the translucent
        // layout.
        findViewById(R.id.viewLinearLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        yue = (CountView) findViewById(R.id.yue);


        findViewById(R.id.backImageView).setOnClickListener(this);
        listview = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        no = findViewById(R.id.no);
    }

    @Override
    protected void initData() {
        super.initData();

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more keeps the current page so the response is appended, while refresh
                // resets page to 1 so the response replaces the list.
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }

        });

        adapter = new XiaoFeiQuanAdapter(this, list);
        listview.setAdapter(adapter);

        page = 1;
        getList();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        Map<String, String> pagequest = new ArrayMap<String, String>();

        pagequest.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getWithdraw(pagequest,
                new ApiNetResponse<BalanceBean>(null) {
                    @Override
                    public void onSuccess(BalanceBean data) {
                        // The end listener is set before start, so once the animation finishes the
                        // view shows the server's exact string instead of the animated float.
                        yue.setOnEnd(new CountView.EndListener() {
                            @Override
                            public void onEndFinish() {
                                yue.setText(data.getConsumer_coupon());
                            }
                        });
                        yue.withNumber(Float.parseFloat(data.getConsumer_coupon())).start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getList() {
        Map<String, String> pagequest = new ArrayMap<String, String>();

        pagequest.put("user_id", AppContext.getInstance().getAccount().getUid());

        // Paging travels as one JSON string in the "page" field, holding pagenumber and pagesize
        // as strings, for example page 2 with size 30.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", "" + page);
            jsonObject.put("pagesize", "" + 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pagequest.put("page", jsonObject.toString());

        ApiDataRepository.getInstance().consumer_coupon_log(pagequest,
                new ApiNetResponse<List<XiaoFeiQuanBean>>(null) {
                    @Override
                    public void onSuccess(List<XiaoFeiQuanBean> data) {
                        // Both finish calls run, so whichever gesture started the request stops
                        // its indicator.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A null body on the first page shows the no-data view. page is not
                        // advanced, so the same page is asked for again.
                        if (null == data) {
                            if (page == 1) {
                                setmyVisibilitys(false);
                            }
                            return;
                        }
                        if (page == 1) {
                            setmyVisibilitys(true);
                            list.clear();
                        } else {
                            // Later pages are appended. An empty later page toasts and still
                            // increments page, so after an empty page 3 the next load-more asks
                            // for page 4.
                            if (data.size() == 0)
                                toast("暂无更多数据");
                        }
                        list.addAll(data);
                        adapter.notifyDataSetChanged();

                        // Catches an empty first page, which was switched to visible above, and
                        // shows the no-data view instead.
                        if (list.size() == 0) {
                            setmyVisibilitys(false);
                        }

                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // page stays unchanged on error, so the next load-more asks for the same
                        // page again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    private void setmyVisibilitys(boolean isdata) {
        // The list view and the no-data view are always set to opposite visibility.
        if (isdata) {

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
        // Clears the shared list when the screen is destroyed.
        if (null != list) {
            list.clear();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                finish();
                break;
            default:
                break;
        }
    }
}
