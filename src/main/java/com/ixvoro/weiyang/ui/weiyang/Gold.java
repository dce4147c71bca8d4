/*
 * Shows the user's points summary, a daily claim button and a paged points history. getData
 * fetches the summary and stores is_lq, which onClick reads to choose between a "claimed today"
 * toast and opening GoldDialog. When that dialog reports back, the screen shows the message and
 * reloads both the summary and page 1 of the history. getList uses the shared page counter, sent
 * as pagenumber with a size of 30, reset to 1 on refresh and advanced after each non-null
 * response. The list instance is shared with GoldAdapter and mutated in place.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.adapter.GoldAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.GoldBean;
import com.ixvoro.weiyang.ui.weiyang.bean.GoldListBean;
import com.ixvoro.weiyang.ui.weiyang.dialog.GoldDialog;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Gold extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView myTextView;
    /**
     * setmyVisibilitys hides and shows this view, not the refresh layout.
     */
    private NoScrollListView listview; //列表
    private TextView dayTextView;
    private SmartRefreshLayout refreshLayout;
    private List<GoldListBean> list = new ArrayList<>();
    private int page = 1;
    private GoldAdapter adapter;
    private NoDataView no;
    /**
     * Holds the claim flag from the last summary response and stays null until getData succeeds.
     */
    private String is_lq;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_gold);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.lingquTextView).setOnClickListener(this);
        listview = (NoScrollListView) findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no = (NoDataView) findViewById(R.id.no);
        dayTextView = (TextView) findViewById(R.id.dayTextView);
        myTextView = (TextView) findViewById(R.id.myTextView);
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
                page = 1;
                getList();
            }
        });
        adapter = new GoldAdapter(Gold.this, list);
        listview.setAdapter(adapter);
        getData();
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lingquTextView:
                // Only "1" blocks the claim. A null flag, as happens before the summary arrives,
                // opens the dialog.
                if("1".equals(is_lq)){
                    toast("今日已领取！");
                }else {
                    GoldDialog dialog = new GoldDialog(Gold.this);
                    dialog.setOnNoticeListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int type, int code, String message) {
                            // The dialog's message is shown in a one-button alert, and both
                            // reloads start right after.
                            showOk(message);
                            getData();
                            // Resetting page before getList makes the reply replace the list
                            // instead of appending to it.
                            page = 1;
                            getList();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    private void showOk(String message) {
        final MyAlertDialog dialogs = new MyAlertDialog(Gold.this, message);
        dialogs.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                dialogs.dismiss();
            }

            @Override
            public void No() {
                dialogs.dismiss();
            }
        });
        // Hides the No button so the alert keeps a single button, and both callbacks only dismiss
        // it.
        dialogs.setNoBtnGone();
        dialogs.show();
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().myPoint(map, new ApiNetResponse<GoldBean>(Gold.this) {
            @Override
            public void onSuccess(GoldBean goldBean) {
                // Saved for onClick, and the two text views are filled straight from the response
                // strings.
                is_lq=goldBean.getIs_lq();
                dayTextView.setText(goldBean.getDay_integral());
                myTextView.setText(goldBean.getIntegral());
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
            // Both values are sent as strings in a JSON object stored under "page", so the second
            // load sends pagenumber "2" and pagesize "30".
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().myPointList(map, new ApiNetResponse<List<GoldListBean>>(null) {
            @Override
            public void onSuccess(List<GoldListBean> resultBeanList) {
                // Either a refresh or a load-more may be pending, so both are finished.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null body shows the no-data view only on page 1. Otherwise it returns with
                // page unchanged.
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
                    // An empty later page shows the toast but still reaches page++, so the counter
                    // moves past that page.
                    if (resultBeanList.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(resultBeanList);
                adapter.notifyDataSetChanged();
                // This happens when page 1 came back empty after the clear.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors keep page and the rows as they were, so the next load-more repeats the
                // same request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Only the list view is toggled, so the refresh layout itself stays visible while the no-data
     * view shows.
     */
    private void setmyVisibilitys(boolean visibilitys) {
        if (visibilitys) {
            listview.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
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
}
