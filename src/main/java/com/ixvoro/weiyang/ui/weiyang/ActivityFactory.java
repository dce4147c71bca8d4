/*
 * Shows a paged list of factories, six per request, inside a pull-to-refresh layout, and opens
 * ActivityFactoryProductList for a tapped row. initView binds the views and initData then wires
 * listeners and the adapter to them, so initData relies on initView having run. getData is the
 * single loader for the first load, pull-to-refresh, load-more and the no-data retry. Its callback
 * and the adapter share allitem and the page counter. setmyVisibilitys switches between the list
 * and the no-data view.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.adapter.AdapterFactory;
import com.ixvoro.weiyang.ui.bean.FactoryBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 厂家列表
 */
public class ActivityFactory extends BaseActivity implements View.OnClickListener {
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * The adapter is built over this same list, so every clear or addAll here must be followed by
     * notifyDataSetChanged for the ListView to match.
     */
    private List<FactoryBean> allitem=new ArrayList<>();
    private AdapterFactory adapter;
    /**
     * Next page number to request. It starts at 1, is reset to 1 on pull-to-refresh, and is
     * incremented only after a non-empty result.
     */
    private int page=1;
    private TextView tvName,searchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_factory);
    }
    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.viewRelativeLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        listview= (ListView) findViewById(R.id.list_view);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no= (NoDataView) findViewById(R.id.no);
        tvName= (TextView) findViewById(R.id.tv_name);
        searchTextView= (TextView) findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Retrying from the no-data view requests the current page, which is still 1 after an
        // empty first page, so it reloads the first page.
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
               getData();
            }
            @Override
            public void rightClick() {
            }
        });
        // Load-more reuses the already advanced page value, while refresh resets it to 1 so the
        // callback's first-page branch replaces the old rows instead of appending to them.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                getData();
            }
        });
        adapter=new AdapterFactory(this,allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ActivityFactory.this,ActivityFactoryProductList.class);
                // position indexes allitem directly because the ListView has no header. The row's
                // mer_id is sent under the key "group_id", which ActivityFactoryProductList sends
                // back as mer_id.
                intent.putExtra("group_id",allitem.get(position).getMer_id());
                startActivity(intent);
            }
        });
       // The first load runs directly with page 1, without the refresh animation.
       getData();
    }

    /**
     * The "page" entry is a JSON string, so page 3 sends pagenumber "3" with pagesize "6", both as
     * strings.
     */
    private void getData() {
        Map<String,Object> map= new ArrayMap<>();
        JSONObject obj=new JSONObject();
        try {
            obj.put("pagenumber", ""+page);
            obj.put("pagesize", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page",obj.toString());
        ApiDataRepository.getInstance().factoryList(map, new ApiNetResponse<List<FactoryBean>>(null) {
            @Override
            public void onSuccess(List<FactoryBean> bean) {
                // Both spinners are stopped whichever gesture started the load, since the callback
                // cannot tell refresh from load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On page 1 the list is shown and the old rows are cleared before the new ones are
                // appended. Later pages only append, and page then moves on to the next number.
                if (bean!=null&&bean.size()!=0) {
                    if (page==1) {
                        setmyVisibilitys(true);
                        if (bean.size()>0) {
                            allitem.clear();
                        }
                    }
                    setUI(bean);
                    page++;
                }else{
                    // An empty first page empties the list and shows the no-data view; the toast
                    // appears only when that view was already visible, as after a retry. An empty
                    // later page only toasts, keeps the rows, and leaves page unchanged, so the
                    // next load-more asks for the same page again.
                    if (page==1) {
                        if (no.getVisibility()==View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    }else{
                        toast("暂无数据");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure only stops the spinners, leaving page and the rows as they were so the
                // same page can be requested again.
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
            // Search is opened with the extra type "wy".
            case R.id.searchTextView:
                //搜索
                Intent intent=new Intent(this, Search.class);
                intent.putExtra("type","wy");
                startActivity(intent);
                break;
        }
    }
    /**
     * Passing true shows the list and title and hides the no-data view. Passing false also empties
     * the shared list and notifies the adapter before hiding them.
     */
    private void setmyVisibilitys(boolean flag){
        if (flag) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
        }else{
            allitem.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
        }
    }
    private void setUI(List<FactoryBean> bean) {
        allitem.addAll(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared rows and detaches the adapter from the ListView.
        allitem.clear();
        listview.setAdapter(null);
    }
}
