/*
 * Shows a paged product list that can be switched between a list view and a grid view, filtered by
 * category, a sort key and an optional search keyword. Both adapters wrap the same list. getData
 * fills that list from getMallList 30 items at a time and notifies whichever adapter pd marks as
 * current. getDeac loads the category and sort options into categorysBean, and the three filter
 * headers do nothing until that call has succeeded. Picking an option in a popup rewrites cat_id,
 * cat_pid or sort_id and calls autoRefresh, which reloads from page 1 with the new filters.
 * Tapping an item in either view opens MallDetails with that product's shop_id.
 */
package com.ixvoro.weiyang.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.mall.adapter.MallListAdapter;
import com.ixvoro.weiyang.ui.mall.adapter.MallListAdapters;
import com.ixvoro.weiyang.ui.mall.bean.MallListBean;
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
 *    商品列表
 */
public class MallList extends BaseActivity implements View.OnClickListener {

    /**
     * top_text, top_text1 and top_text2 are the labels of the category, position and sort headers.
     */
    private TextView searchTextView, top_text, top_text1, top_text2;
    private ClassificationPop classificationPop;
    private PositionPop positionPop;
    private SortPop sortPop;
    /**
     * Stays null until getMallCategorys succeeds. Every filter header checks it before opening a
     * popup.
     */
    private GroupCategorysBean categorysBean;

    private ListView listview;
    private MallListAdapter adapter;
    private GridView gridview;
    private MallListAdapters adapters;
    /**
     * Shared by both adapters, so switching between list and grid needs no new request.
     */
    private List<MallListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * One-based number of the next page to request. It goes back to 1 on refresh and on a tap of
     * the no-data view, and moves forward after each non-empty response.
     */
    private int page = 1;
    /**
     * true means the list view is current and false means the grid. getData notifies only the
     * adapter it selects, and onClick flips it together with the views.
     */
    private boolean pd = false;
    private ImageView qiehuan;

    /**
     * Sent with every request. They start empty and are set back to empty when the category popup
     * returns no selection. keywords stays null unless the intent carries a non-empty one.
     */
    private String cat_id = "", cat_pid = "", sort_id = "", keywords;

    private Intent intent;
    private String myId, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_malllist);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.viewRelativeLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallList.this.finish();
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no = (NoDataView) findViewById(R.id.no);
        qiehuan = (ImageView) findViewById(R.id.qiehuan);
        qiehuan.setOnClickListener(this);
        gridview = (GridView) findViewById(R.id.gridview);
        top_text = (TextView) findViewById(R.id.top_text);
        top_text1 = (TextView) findViewById(R.id.top_text1);
        top_text2 = (TextView) findViewById(R.id.top_text2);
        findViewById(R.id.top_text_lin).setOnClickListener(this);
        findViewById(R.id.top_text1_lin).setOnClickListener(this);
        findViewById(R.id.top_text2_lin).setOnClickListener(this);

        searchTextView = (TextView) findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);
    }

    protected void initData() {
        super.initData();
        intent = getIntent();
        myId = intent.getStringExtra("store_id");
        type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
            keywords = intent.getStringExtra("keywords");
            searchTextView.setText(keywords);
        }
        // A cat_pid of "0" is handled the same as a missing one, leaving cat_pid empty.
        if (!TextUtils.isEmpty(intent.getStringExtra("cat_pid"))) {
            if (!"0".equals(intent.getStringExtra("cat_pid"))) {
                cat_pid = intent.getStringExtra("cat_pid");
            }
        }
        // fenleiname only changes the header label and does not set any filter.
        if (!TextUtils.isEmpty(intent.getStringExtra("fenleiname"))) {
            top_text.setText(intent.getStringExtra("fenleiname"));
        }
        // Tapping the no-data view reloads from page 1 directly, without the refresh animation.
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
        adapter = new MallListAdapter(this, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MallList.this, MallDetails.class);
                intent.putExtra("id", list.get(i).getShop_id());
                startActivity(intent);
            }
        });
        adapters = new MallListAdapters(this, list);
        gridview.setAdapter(adapters);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MallList.this, MallDetails.class);
                intent.putExtra("id", list.get(i).getShop_id());
                startActivity(intent);
            }
        });
        // The two requests run independently, so the first product load does not wait for the
        // categories to arrive.
        getDeac();
        getData();
    }

    /**
     * 商品列表
     */
    private void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("cat_id", cat_id);
        map.put("cat_pid", cat_pid);
        map.put("sort_id", sort_id);
        // The keywords entry is added only when it is non-empty, so a null keyword never reaches
        // the map.
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", "" + page);
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paging arguments are sent as one JSON string, for example
        // {"pagenumber":"1","pagesize":"30"} for the first page.
        map.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getMallList(map, new ApiNetResponse<List<MallListBean>>(null) {
            @Override
            public void onSuccess(List<MallListBean> mallbean) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On page 1, a null or empty result calls setmyVisibilitys(false), which also
                // clears the list. The toast appears first only if the no-data view was already
                // showing, meaning a repeated empty first load. On a later page the rows and page
                // stay as they are and only a toast is shown.
                if (mallbean == null || mallbean.size() == 0) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                    return;
                }
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    if (mallbean.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(mallbean);
                // Only the current view's adapter is notified. The other one is notified when
                // onClick switches to it.
                if (pd) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapters.notifyDataSetChanged();
                }
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // Page is not advanced on error, so the next load-more asks for the same page
                // again.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void getDeac() {
        // Sent without parameters. Until it succeeds, categorysBean stays null and the filter
        // headers ignore taps.
        ApiDataRepository.getInstance().getMallCategorys(null, new ApiNetResponse<GroupCategorysBean>(null) {
            @Override
            public void onSuccess(GroupCategorysBean dealbean) {
                categorysBean = dealbean;
            }
        });
    }

    /**
     * Hiding the list also empties the shared list and notifies the list-view adapter, so no
     * earlier rows remain behind the no-data view.
     */
    private void setmyVisibilitys(boolean pd) {
        if (pd) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            list.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qiehuan:
                // The newly shown view's adapter is notified here because appends made while it
                // was hidden were only reported to the other adapter.
                if (pd) {
                    listview.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                    qiehuan.setImageResource(R.mipmap.productlist_listview);
                    adapters.notifyDataSetChanged();
                    pd = false;
                } else {
                    gridview.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    qiehuan.setImageResource(R.mipmap.productlist_gridview);
                    adapter.notifyDataSetChanged();
                    pd = true;
                }
                break;
            case R.id.searchTextView:
                Intent intent = new Intent(this, Search.class);
                // The "shop" type is passed to Search so it knows which kind of search to run.
                intent.putExtra("type", "shop");
                startActivity(intent);
                break;
            case R.id.top_text_lin:
                if (categorysBean == null) {
                    return;
                }
                // The popup is built on the first tap and reused after that, so its options are
                // the ones categorysBean held at that moment.
                if (classificationPop == null) {
                    classificationPop = new ClassificationPop(this, categorysBean.getCategory_list());
                    classificationPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int index, int position, String text) {
                            classificationPop.dismiss();
                            // An empty selection means all categories and clears both ids.
                            // Otherwise text holds at least three comma-separated parts, pid then
                            // id then label; for example "3,17,Fruit" gives cat_pid 3, cat_id 17
                            // and the label Fruit.
                            if (TextUtils.isEmpty(text)) {
                                cat_id = "";
                                cat_pid = "";
                                top_text.setTextColor(getResources().getColor(R.color.black_66));
                                top_text.setText("全部分类");
                            } else {
                                List<String> list1 = Arrays.asList(text.split(","));
                                cat_id = list1.get(1);
                                cat_pid = list1.get(0);
                                top_text.setTextColor(getResources().getColor(R.color.theme));
                                top_text.setText(list1.get(2));
                            }
                            // autoRefresh fires onRefresh, which resets page to 1 and reloads with
                            // the new filter.
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                classificationPop.showPopupWindow(top_text);
                break;
            case R.id.top_text1_lin:
                if (categorysBean == null) {
                    return;
                }
                if (positionPop == null) {
                    // This popup receives no category data, but it still waits until categorysBean
                    // is loaded.
                    positionPop = new PositionPop(this, null);
                    positionPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int index, int position, String text) {
                            positionPop.dismiss();
                            // text is "sortId,label". The position popup and the sort popup both
                            // write sort_id, so the latest choice wins, while each header keeps
                            // showing its own label.
                            List<String> list1 = Arrays.asList(text.split(","));
                            sort_id = list1.get(0);
                            top_text1.setTextColor(getResources().getColor(R.color.theme));
                            top_text1.setText(list1.get(1));
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                positionPop.showPopupWindow(top_text1);
                break;
            case R.id.top_text2_lin:
                if (categorysBean == null) {
                    return;
                }
                if (sortPop == null) {
                    // Built from the sort list that getMallCategorys returned.
                    sortPop = new SortPop(this, categorysBean.getSort_list());
                    sortPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int index, int position, String text) {
                            sortPop.dismiss();
                            List<String> list1 = Arrays.asList(text.split(","));
                            sort_id = list1.get(0);
                            top_text2.setTextColor(getResources().getColor(R.color.theme));
                            top_text2.setText(list1.get(1));
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                sortPop.showPopupWindow(top_text2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list that both adapters still reference when the screen is destroyed.
        list.clear();
    }
}
