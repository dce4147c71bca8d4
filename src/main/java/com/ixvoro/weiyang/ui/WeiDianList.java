/*
 * Shows a paged, pull-to-refresh list of WeiDianBean stores, filtered by category, sort order and
 * a search keyword taken from the launching intent. initData reads the intent extras and wires the
 * refresh and empty-view callbacks. It then requests the category and sort lists through getDeac
 * and the first page through getData. getData sends the current filters and page number; on
 * success it either swaps the list for NoDataView or appends the items and advances page. Picking
 * a category or sort in a popup updates the filter fields and calls autoRefresh, which re-enters
 * getData from page 1.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.HomeWeiDianAdapter;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.bean.WeiDianBean;
import com.ixvoro.weiyang.ui.pop.ClassificationPop;
import com.ixvoro.weiyang.ui.pop.PositionPop;
import com.ixvoro.weiyang.ui.pop.SortPop;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美食列表
 *
 */
public class WeiDianList extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    //控件
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private NoDataView no;
    private TextView fenleiTextView, weizhiTextView, paixuTextView, searchTextView;
    //pop
    private ClassificationPop classificationPop;
    private PositionPop positionPop;
    private SortPop sortPop;
    //列表数据
    private List<WeiDianBean> allitem = new ArrayList<>();
    //adapter
    private HomeWeiDianAdapter adapter;
    /**
     * Number of the next page getData will request; set back to 1 by a refresh or the empty-view
     * retry, and advanced only after a non-empty response, so a failed or empty load asks for the
     * same page again.
     */
    private int page = 1;//页码

    /**
     * Filled asynchronously by getDeac; while it is still null the category, location and sort
     * buttons ignore clicks.
     */
    private GroupCategorysBean groupCategorysBean = null;//分类排序数据
    /**
     * Filter values sent on every list request: cat_pid may be preset from the intent, cat_id and
     * cat_pid change through the category popup, sort_id through the sort popup, and store_type is
     * never reassigned in this class.
     */
    private String cat_id = "", cat_pid = "", sort_id = "", store_type = "2";
    /**
     * Set only from the intent extra and sent only when non-empty.
     */
    private String keywords;//关键词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_weidianlist);

    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listview = (ListView) findViewById(R.id.list_view);
        no = (NoDataView) findViewById(R.id.no);

        fenleiTextView = (TextView) findViewById(R.id.fenleiTextView);
        fenleiTextView.setOnClickListener(this);

        weizhiTextView = (TextView) findViewById(R.id.weizhiTextView);
        weizhiTextView.setOnClickListener(this);

        paixuTextView = (TextView) findViewById(R.id.paixuTextView);
        paixuTextView.setOnClickListener(this);

        searchTextView = (TextView) findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);

        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
        // Extras are applied only when non-empty, so a missing or blank extra keeps the field
        // defaults and the layout's label text.
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
            keywords = intent.getStringExtra("keywords");
            searchTextView.setText(keywords);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cat_pid"))) {
            cat_pid = intent.getStringExtra("cat_pid");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("fenleiname"))) {
            fenleiTextView.setText(intent.getStringExtra("fenleiname"));
        }
        // The empty view's left button retries from the first page.
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                page = 1;
                getData();
            }

            @Override
            public void rightClick() {
            }
        });
        // Load-more reuses the current page, which already points past the last loaded one;
        // refresh restarts at page 1 so the success handler replaces the old rows.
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
        //adapter
        adapter = new HomeWeiDianAdapter(this, allitem);
        listview.setAdapter(adapter);
        getDeac();
        getData();
    }

    /**
     * Fetches the category and sort option lists for the current city and coordinates held by
     * AppContext; only success is handled here, so after a failure groupCategorysBean stays null
     * and the filter popups stay unavailable.
     */
    private void getDeac() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("city_id", AppContext.getInstance().getLocationBean().getCityid());
        params.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        params.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        ApiDataRepository.getInstance().getMealCategorys(params, new ApiNetResponse<GroupCategorysBean>(null) {
            @Override
            public void onSuccess(GroupCategorysBean bean) {
                groupCategorysBean = bean;
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // keywords is added only when set, and the location fields are read from AppContext on
        // each call.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cat_id", cat_id);
        params.put("cat_pid", cat_pid);
        params.put("sort_id", sort_id);
        params.put("store_type", store_type);
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        params.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        params.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        params.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        // Paging travels as a JSON string inside the page field, holding pagenumber and pagesize
        // as strings, e.g. page 2 gives pagenumber "2" and pagesize "30".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        params.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getMealList(params, new ApiNetResponse<List<WeiDianBean>>(null) {
            @Override
            public void onSuccess(List<WeiDianBean> list) {
                // Both finish calls are made whichever gesture started the request, so the spinner
                // stops in either case.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty first page clears the rows and shows the no-data view; an empty later
                // page keeps the loaded rows, shows only a toast and leaves page unchanged.
                if (list == null || list.size() == 0) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                } else {
                    // A first page replaces earlier rows: after a new category choice, autoRefresh
                    // sets page to 1, so the old items are cleared before the new ones are
                    // appended and page becomes 2.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        if (list.size() > 0) {
                            allitem.clear();
                        }
                    }
                    setUI(list);
                    page++;
                }
            }

            // On failure the spinners stop and page stays unchanged, so the next load-more repeats
            // the same page.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 对界面控件赋值
     *
     * @param list 数据
     */
    private void setUI(List<WeiDianBean> list) {
        // New items go after the existing rows; an empty list instead switches to the no-data
        // state.
        if (list.size() > 0) {
            allitem.addAll(list);
        } else {
            setmyVisibilitys(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.searchTextView:
                startActivity(new Intent(this, Search.class));
                break;
            case R.id.fenleiTextView:
                // Ignored until getDeac has delivered the option lists.
                if (groupCategorysBean == null) {
                    return;
                }
                // The popup is built once from the lists known at the first click and reused
                // afterwards.
                if (classificationPop == null) {
                    classificationPop = new ClassificationPop(this, groupCategorysBean.getCategory_list());
                    classificationPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int position, int position2, String other) {
                            classificationPop.dismiss();
                            if (TextUtils.isEmpty(other)) {
                                cat_id = "";
                                cat_pid = "";
                                fenleiTextView.setTextColor(getResources().getColor(R.color.black_66));
                                fenleiTextView.setText("全部分类");
                            } else {
                                // The choice arrives as comma-separated text read as parent id,
                                // id, label; e.g. "5,12,Noodles" sets cat_pid 5 and cat_id 12 and
                                // shows Noodles, while empty text resets to all categories.
                                List<String> itemlist = Arrays.asList(other.split(","));
                                cat_id = itemlist.get(1);
                                cat_pid = itemlist.get(0);
                                fenleiTextView.setTextColor(getResources().getColor(R.color.theme));
                                fenleiTextView.setText(itemlist.get(2));
                            }
                            // Fires the refresh listener, so the list reloads from page 1 with the
                            // new filter.
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                classificationPop.showPopupWindow(fenleiTextView);
                break;
            case R.id.weizhiTextView:
                if (groupCategorysBean == null) {
                    return;
                }
                break;
            case R.id.paixuTextView:
                if (groupCategorysBean == null) {
                    return;
                }
                if (sortPop == null) {
                    sortPop = new SortPop(this, groupCategorysBean.getSort_list());
                    sortPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int position, int position2, String other) {
                            sortPop.dismiss();
                            // Sort choice arrives as "id,label": index 0 becomes sort_id and index
                            // 1 the button text.
                            List<String> itemlist = Arrays.asList(other.split(","));
                            sort_id = itemlist.get(0);
                            paixuTextView.setTextColor(getResources().getColor(R.color.theme));
                            paixuTextView.setText(itemlist.get(1));
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                sortPop.showPopupWindow(paixuTextView);
                break;
        }
    }

    /**
     * 刷新界面
     *
     * @param flag
     */
    private void setmyVisibilitys(boolean flag) {
        // true shows the list and hides the empty view; false also empties allitem and notifies
        // the adapter so no stale rows remain when the list comes back.
        if (flag) {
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
        if (allitem != null) {
            allitem.clear();
        }
    }
}
