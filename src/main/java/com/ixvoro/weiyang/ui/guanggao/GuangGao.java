/*
 * Shows the signed-in user's ad videos as a paged grid with a header of watch counts, and opens
 * GuangGaoItem on the tapped item. getData fetches pages of 30 from getAdvert into allitem, which
 * GuangGaoAdapter reads directly, so every change to that list is followed by
 * notifyDataSetChanged. page holds the next page number to request: pull-to-refresh and the
 * no-data view's retry reset it to 1, load-more keeps it, and each non-empty result advances it.
 * getTopData runs on every onResume to refresh the header and the shared isQianDao flag that
 * GuangGaoItem reads before reporting a view.
 */
package com.ixvoro.weiyang.ui.guanggao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.guanggao.adapter.GuangGaoAdapter;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoTopBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangGao extends BaseActivity implements View.OnClickListener {


    GridView gridview;
    private GuangGaoAdapter adapter;
    /**
     * Backing list shared with the adapter and passed to GuangGaoItem; it is only cleared and
     * refilled, never reassigned, so the adapter and the Serializable cast in the click handler
     * always see this same ArrayList.
     */
    private List<GuangGaoBean> allitem = new ArrayList<GuangGaoBean>();
    private NoDataView no;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, 1-based: it becomes 2 after the first non-empty result and 3 after the
     * second, while empty or failed results leave it unchanged.
     */
    private int page = 1;
    TextView guankan,shengyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, redirect and return before the layout is set, since both requests read
        // the account's uid.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_guanggao);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pads the top bar by the status-bar height so its content sits below the status bar in
        // the translucent layout.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        gridview = findViewById(R.id.gridview);
        refreshLayout = findViewById(R.id.refreshLayout);
        no = findViewById(R.id.no);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        findViewById(R.id.lishi).setOnClickListener(this);
        guankan=findViewById(R.id.guankan);
        shengyu=findViewById(R.id.shengyu);
    }


    @Override
    protected void initData() {
        super.initData();

        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // Retry from the empty view always reloads from the first page.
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
                // Load-more keeps page as is, so it requests the page after the last one that
                // returned items.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        adapter = new GuangGaoAdapter(this, allitem);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(GuangGao.this,GuangGaoItem.class);
                intent.putExtra("position",position);
                // page is the next page to fetch, not the page of the tapped item; e.g. after two
                // full loads allitem holds 60 items and page is 3, so tapping item 45 sends
                // position 45 and page 3, and GuangGaoItem's load-more continues with page 3.
                intent.putExtra("page",page);
                // The whole list goes along so GuangGaoItem can open on the tapped item without
                // fetching again.
                intent.putExtra("data",(Serializable) allitem);
                startActivity(intent);
            }
        });
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the counts and isQianDao reflect a view
        // reported in GuangGaoItem once the user comes back here.
        getTopData();
    }

    private void getTopData() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap .put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getLookData(stringStringArrayMap, new ApiNetResponse<GuangGaoTopBean>(null) {
            @Override
            public void onSuccess(GuangGaoTopBean bean) {
                // A null body leaves the header texts as they were.
                if (bean==null){
                    return;
                }
                guankan.setText(bean.getLook_num());
                // 今天还没看过时, GuangGaoItem 上报第一次完整观看 (isQianDao 为 false)
                AppContext.set("isQianDao", !TextUtils.isEmpty(bean.getDay_look_num()) && Integer.parseInt(bean.getDay_look_num()) > 0);
                // The remaining-count text shows only when hc_look_num is non-empty and not "0";
                // an empty or "0" value shows the completed message instead.
                if (!TextUtils.isEmpty(bean.getHc_look_num())&&!"0".equals(bean.getHc_look_num())){
                    shengyu.setText("剩余"+bean.getHc_look_num()+"次完成观看任务");
                }else {
                    shengyu.setText("本月任务已完成");
                }

            }
        });
    }

    private void getData() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap .put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging goes in one "page" parameter holding this JSON object as a string, with
            // pagenumber and pagesize as string values, e.g. "1" and "30".
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", 30 + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringStringArrayMap.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getAdvert(stringStringArrayMap, new ApiNetResponse<List<GuangGaoBean>>(null) {
            @Override
            public void onSuccess(List<GuangGaoBean> guunshi) {
                // Both indicators are stopped whichever action started the request, here and in
                // onError.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (guunshi != null && guunshi.size() != 0) {
                    // A non-empty first page replaces the list and makes it visible; later pages
                    // are appended.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        allitem.clear();
                    }
                    allitem.addAll(guunshi);
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    // An empty first page clears the list and switches to the no-data view,
                    // toasting only if that view was already showing, e.g. on a retry from it; an
                    // empty later page keeps the list and page, so the next load-more asks for the
                    // same page.
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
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
            case R.id.lishi:
                startActivity(new Intent(GuangGao.this, GuangGaoHistory.class));
                break;
        }
    }

    /**
     * true shows the grid and hides the empty view; false also clears allitem and refreshes the
     * adapter so the grid holds no stale items when it is shown again.
     */
    private void setmyVisibilitys(boolean is) {
        if (is) {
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
        // Drops the item references when the screen is destroyed.
        if (allitem != null) {
            allitem.clear();
        }
    }
}
