/*
 * Lists products page by page, with keyword search, pull-to-refresh and load-more. getData sends
 * location, user, keywords and a JSON page descriptor, then appends the reply to allitem, which
 * the adapter shows. The boolean "isvideo" extra chooses what a tap does. In picker mode the
 * tapped item's id, type and title go back as the activity result. Otherwise a confirm dialog adds
 * the item to the live showcase through addZbGoods. page is shared by every loader: refresh,
 * search and the empty-view retry reset it to 1, and only a non-empty reply advances it.
 */
package com.ixvoro.weiyang.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.bean.AllProductsBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.ProgressPopWinFactory;
import com.ixvoro.weiyang.zhibo.adapter.LiveCommodityAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCommodityActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchTextView;
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * Backing list shared with the adapter, which sees changes only after notifyDataSetChanged.
     */
    private List<AllProductsBean> allitem = new ArrayList<>();
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;
    private LiveCommodityAdapter adapter;
    private String keywords;
    private String sort = "0";
    /**
     * Taken from the launching intent in initData; chooses between picker mode and showcase mode.
     */
    private boolean isvideo;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to login, and this returns before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_livecommoditys);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        searchTextView = findViewById(R.id.searchTextView);
        findViewById(R.id.search).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        listview = findViewById(R.id.list_view);
        no = findViewById(R.id.no);
    }

    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
        // A non-empty "keywords" extra fills the search box and filters the first request.
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
            keywords = intent.getStringExtra("keywords");
            searchTextView.setText(keywords);
        }
        isvideo = intent.getBooleanExtra("isvideo", false);
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // The empty view's left button retries from the first page.
                page = 1;
                getData();
            }

            @Override
            public void rightClick() {

            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for the current page, which already points past the last page
                // loaded.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        adapter = new LiveCommodityAdapter(this, allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picker mode: the caller receives goods_id, goods_type and title with RESULT_OK.
                if (isvideo) {
                    Intent intent = new Intent();
                    intent.putExtra("goods_id", allitem.get(position).getItem_id());
                    intent.putExtra("goods_type", allitem.get(position).getSel_type());
                    intent.putExtra("title", allitem.get(position).getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyAlertDialog dialogs = new MyAlertDialog(LiveCommodityActivity.this, "确定加入直播橱窗？");
                    dialogs.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialogs.dismiss();
                            // Reads allitem at the tapped position when Yes is pressed.
                            addLive(allitem.get(position).getSel_type(), allitem.get(position).getItem_id());
                        }

                        @Override
                        public void No() {
                            dialogs.dismiss();
                        }
                    });
                    dialogs.show();
                }

            }
        });
        // The progress popup is hidden by a first-page reply, by an error, or in onDestroy.
        ProgressPopWinFactory.getInstance().show(this, "正在加载");
        getData();
    }

    private void addLive(String goods_type, String goods_id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("goods_id", goods_id);
        map.put("zb_uid", CommonAppConfig.getInstance().getUid());
        map.put("goods_type", goods_type);
        ApiDataRepository.getInstance().addZbGoods(map, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> strings) {
                toast("添加成功");
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    private void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("sort", sort);
        // The location bean and the account are dereferenced, so both must already be set.
        map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }

        JSONObject obj = new JSONObject();
        try {
            // Paging goes as a JSON string in the "page" field; for page 3 it holds pagenumber "3"
            // and pagesize "6".
            obj.put("pagenumber", page + "");
            obj.put("pagesize", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", obj.toString());
        ApiDataRepository.getInstance().getLiveselect(map, new ApiNetResponse<List<AllProductsBean>>(null) {

            @Override
            public void onSuccess(List<AllProductsBean> datas) {
                // Both are ended whichever gesture started the load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty first page switches to the empty view, which also clears the list; the
                // toast shows only if the empty view was already up. An empty later page only
                // shows a toast and leaves page unchanged, so the next load-more asks for it
                // again.
                if (datas == null || datas.size() == 0) {
                    if (page == 1) {
                        if (LiveCommodityActivity.this != null && !LiveCommodityActivity.this.isFinishing()) {
                            ProgressPopWinFactory.getInstance().hide();
                        }
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                } else {
                    // The first page replaces the old items instead of adding to them, so a
                    // refresh or new search shows only new results.
                    if (page == 1) {
                        if (LiveCommodityActivity.this != null && !LiveCommodityActivity.this.isFinishing()) {
                            ProgressPopWinFactory.getInstance().hide();
                        }
                        setmyVisibilitys(true);
                        if (datas.size() > 0) {
                            allitem.clear();
                        }
                    }
                    setUI(datas);
                    // Advances only after items are added: once page 1 loads, page becomes 2.
                    page++;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (!LiveCommodityActivity.this.isFinishing()) {
                    ProgressPopWinFactory.getInstance().hide();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void setUI(List<AllProductsBean> allProductsBeans) {
        // Called from getData only with a non-empty list, so the else branch does not run from
        // there.
        if (allProductsBeans.size() > 0) {
            allitem.addAll(allProductsBeans);
        } else {
            setmyVisibilitys(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with no data, so a caller in picker mode gets no goods_id.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.search:
                // An empty box is rejected; a new keyword restarts at page 1.
                if (TextUtils.isEmpty(searchTextView.getText().toString())) {
                    toast("搜索不能为空");
                    return;
                }
                keywords = searchTextView.getText().toString();
                page = 1;
                getData();
                break;
        }
    }

    /**
     * false also empties the list and refreshes the adapter before showing the empty view.
     */
    private void setmyVisibilitys(boolean visibility) {
        if (visibility) {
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
    public void onDestroy() {
        super.onDestroy();
        if (allitem != null) {
            allitem.clear();
        }
        // Hides the popup in case a request is still pending.
        ProgressPopWinFactory.getInstance().hide();
    }
}
