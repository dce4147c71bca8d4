/*
 * Shows a paged, filterable list of group-buy deals and opens a deal's detail screen when a row is
 * tapped. initData reads optional keyword and category extras from the launching intent and wires
 * pull-to-refresh and load-more to getData. It then fires two requests: getData for the first
 * page, and getDeac for the category, area and sort options. getData builds its query from the
 * current filter fields plus the stored location, and its callback fills allitem, which the
 * adapter displays. The filter popups work only after getDeac has succeeded; choosing a category
 * or a sort rewrites the filter fields and calls autoRefresh, which restarts paging at page 1.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.TuanGouAdapter;
import com.ixvoro.weiyang.ui.bean.GroupBean;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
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
 * 团购列表
 */
public class GroupList extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter's
     * reference stays valid and notifyDataSetChanged is enough to redraw.
     */
    private List<GroupBean> allitem = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; it is reset to 1 on refresh or retry and
     * advanced only after a non-empty page arrives, so a failed or empty load-more asks for the
     * same page again.
     */
    private int page = 1;
    /**
     * Incremented on each getData call; a success response is applied only if its captured number
     * still matches, so a slower earlier request cannot overwrite the results of a newer filter.
     */
    private int requestSeq;
    private Intent intent;
    private TuanGouAdapter adapter;
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    private TextView fenleiTextView, weizhiTextView, paixuTextView, searchTextView;
    /**
     * Current filters sent with every list request; empty category ids select all categories, and
     * sorting starts as juli.
     */
    private String cat_id = "", cat_pid = "", sort_id = "juli", keywords = "";
    /**
     * Filter options from getDeac; stays null until that request succeeds, and the three filter
     * buttons ignore clicks until then.
     */
    private GroupCategorysBean groupCategorysBean = null;
    /**
     * Each popup is built on its first click from groupCategorysBean and reused for every later
     * click.
     */
    private ClassificationPop classificationPop;
    private PositionPop positionPop;
    private SortPop sortPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_grouplist);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pads the top bar by the status bar height so its content sits below the status bar in
        // the translucent layout.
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
        // Caller extras are optional; empty or missing values keep the defaults, so a plain launch
        // lists all categories with no keyword.
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
            keywords = intent.getStringExtra("keywords");
            searchTextView.setText(keywords);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cat_pid"))) {
            cat_pid = intent.getStringExtra("cat_pid");
        }
        // fenleiname only sets the button label; the category filter itself comes from cat_pid.
        if (!TextUtils.isEmpty(intent.getStringExtra("fenleiname"))) {
            fenleiTextView.setText(intent.getStringExtra("fenleiname"));
        }
        // The no-data view's left button retries the list from page 1.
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
        // Load-more leaves page as it is, since it already points past the last loaded page;
        // refresh rewinds to page 1 so the response replaces the list.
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
        adapter = new TuanGouAdapter(this, allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupList.this, GroupItem.class);
                // The row position indexes allitem directly, the same list the adapter shows.
                intent.putExtra("group_id", allitem.get(position).getGroup_id());
                startActivity(intent);
            }
        });
        getData();
        getDeac();
    }

    /**
     * Loads category, area and sort options for the user's current city and position and keeps
     * them for the filter popups; onError is not overridden here, so after a failure
     * groupCategorysBean stays null.
     */
    private void getDeac() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("city_id", AppContext.getInstance().getLocationBean().getCityid());
        stringStringArrayMap.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        stringStringArrayMap.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        ApiDataRepository.getInstance().getGroupCategorys(stringStringArrayMap, new ApiNetResponse<GroupCategorysBean>(null) {
            @Override
            public void onSuccess(GroupCategorysBean groupCategorysBean) {
                GroupList.this.groupCategorysBean = groupCategorysBean;
            }
        });
    }

    private void getData() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("cat_id", cat_id);
        stringStringArrayMap.put("cat_pid", cat_pid);
        stringStringArrayMap.put("sort_id", sort_id);
        stringStringArrayMap.put("area_id", AppContext.getInstance().getLocationBean().getCityid());
        stringStringArrayMap.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        stringStringArrayMap.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        if (!TextUtils.isEmpty(keywords)) {
            stringStringArrayMap.put("keywords", keywords);
        }
        // Paging goes as a JSON string in the page field; for example page 2 gives
        // {"pagenumber":"2","pagesize":"30"}. The catch only prints the stack trace.
        JSONObject jb = new JSONObject();
        try {
            jb.put("pagenumber", page + "");
            jb.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringStringArrayMap.put("page", jb.toString());
        // Captured per call so the callback can tell whether it still belongs to the newest
        // request.
        final int seq = ++requestSeq;
        ApiDataRepository.getInstance().getGroupList(stringStringArrayMap, new ApiNetResponse<List<GroupBean>>(null) {
            @Override
            public void onSuccess(List<GroupBean> groupBeans) {
                if (seq != requestSeq) {
                    return;
                }
                // Both indicators are stopped whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty first page clears the list and swaps in the no-data view, and the toast
                // appears only if that view was already showing, as after a retry that also came
                // back empty; an empty later page keeps the list and only toasts.
                if (groupBeans == null || groupBeans.size() == 0) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                } else {
                    // A non-empty first page replaces the list and later pages append; page
                    // advances only here, so after pages 1 and 2 have loaded the next load-more
                    // asks for page 3.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        allitem.clear();
                    }
                    allitem.addAll(groupBeans);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Indicators are stopped on failure too so the spinner does not keep running; page
                // is not changed, so a retry asks for the same page.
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
            case R.id.fenleiTextView:
                if (groupCategorysBean == null) {
                    return;
                }
                if (classificationPop == null) {
                    classificationPop = new ClassificationPop(this, groupCategorysBean.getCategory_list());
                    classificationPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int type, int position, String name) {
                            classificationPop.dismiss();
                            // An empty name selects all categories and clears both ids.
                            if (TextUtils.isEmpty(name)) {
                                cat_id = "";
                                cat_pid = "";
                                fenleiTextView.setTextColor(getResources().getColor(R.color.black_66));
                                fenleiTextView.setText("全部分类");
                            } else {
                                // Otherwise name is read as pid,id,label and needs at least three
                                // comma-separated parts: for example 3,12,Cakes gives cat_pid 3,
                                // cat_id 12 and the label Cakes.
                                List<String> asList = Arrays.asList(name.split(","));
                                cat_id = asList.get(1);
                                cat_pid = asList.get(0);
                                fenleiTextView.setTextColor(getResources().getColor(R.color.theme));
                                fenleiTextView.setText(asList.get(2));
                            }
                            // autoRefresh goes through onRefresh, so the new filter applies from
                            // page 1.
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
                if (positionPop == null) {
                    positionPop = new PositionPop(this, groupCategorysBean.getArea_lists().getList());
                    positionPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int type, int position, String name) {
                            // Choosing an area only closes the popup; area_id in getData always
                            // comes from the stored location.
                            positionPop.dismiss();
                        }
                    });
                }
                positionPop.showPopupWindow(weizhiTextView);
                break;
            case R.id.paixuTextView:
                if (groupCategorysBean == null) {
                    return;
                }
                if (sortPop == null) {
                    sortPop = new SortPop(this, groupCategorysBean.getSort_list());
                    sortPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int type, int position, String name) {
                            sortPop.dismiss();
                            // name is read as id,label: the first part becomes sort_id and the
                            // second the button label.
                            List<String> asList = Arrays.asList(name.split(","));
                            sort_id = asList.get(0);
                            paixuTextView.setTextColor(getResources().getColor(R.color.theme));
                            paixuTextView.setText(asList.get(1));
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                sortPop.showPopupWindow(paixuTextView);
                break;
            case R.id.searchTextView:
                // Search opens a separate screen with type group instead of filtering this list in
                // place.
                Intent sr = new Intent(this, Search.class);
                sr.putExtra("type", "group");
                startActivity(sr);
                break;
            default:
                break;
        }
    }

    /**
     * true shows the list and hides the no-data view; false also empties allitem and notifies the
     * adapter, so no old rows remain when the list is shown again.
     */
    private void setmyVisibilitys(boolean b) {
        if (b) {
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
