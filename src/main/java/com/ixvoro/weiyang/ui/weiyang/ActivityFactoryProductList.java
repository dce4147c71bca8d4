/*
 * Shows one merchant's products in a grid, twenty per request, for the merchant id passed in as
 * the "group_id" extra. It pages the same way as ActivityFactory: getData serves refresh,
 * load-more and the no-data retry, and shares list and page with the adapter. The first load comes
 * from autoRefresh, whose refresh callback resets page to 1 before calling getData. Tapping a
 * product either shows a toast or opens BoutiqueDetail with its item_id.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.view.HeaderGridView;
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
 * 厂家产品列表
 */
public class ActivityFactoryProductList extends BaseActivity implements View.OnClickListener {
    private HeaderGridView gridview;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * Shared with BoutiqueAdapter, so each change is followed by notifyDataSetChanged.
     */
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list=new ArrayList<>();
    private BoutiqueAdapter adapter;
    private int page=1;
    private Intent intent;
    /**
     * group_id is sent as mer_id. keywords is set only when the intent carries a non-empty
     * "keywords" extra and is then only shown in the search box; getData does not send it.
     */
    private String  group_id="",keywords;
    private TextView searchTextView;
    /**
     * Subtracted from grid positions to get list indices. Nothing in this class changes it from 0,
     * so a position currently equals the list index.
     */
    private int cha=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_factory_product_list);
    }
    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.viewRelativeLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no= (NoDataView) findViewById(R.id.no);
        gridview= (HeaderGridView) findViewById(R.id.gridview);
        searchTextView= (TextView) findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        intent=getIntent();
        // getStringExtra returns null when the extra is absent, and that null then goes into the
        // request map as mer_id.
        group_id=intent.getStringExtra("group_id");
        Log.v("xhx_group_id",""+group_id);
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
            keywords=intent.getStringExtra("keywords");
            searchTextView.setText(keywords);
        }
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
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
                page=1;
                getData();
            }
        });
        adapter = new BoutiqueAdapter(this, list);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A code of "0" shows the item's cw_msg and stops. A status of "2" with num
                    // "0" shows a sold-out toast. Anything else opens the detail screen. The
                    // literal-first equals calls treat null fields as non-matching instead of
                    // throwing.
                    if ("0".equals(list.get(position-cha).getCode())){
                        toast(list.get(position-cha).getCw_msg());
                        return;
                    }else if ("2".equals(list.get(position-cha).getStatus())&&"0".equals(list.get(position-cha).getNum())){
                        toast("已售罄");
                    }else {
                        Intent intent=new Intent(ActivityFactoryProductList.this,BoutiqueDetail.class);
                        intent.putExtra("item_id",list.get(position-cha).getItem_id());
                        startActivity(intent);
                    }

            }
        });
        // Starts the first load through the refresh listener, so the spinner shows and page is set
        // to 1.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String,Object> map= new ArrayMap<>();
        map.put("mer_id",group_id);
        JSONObject obj=new JSONObject();
        try {
            // For page 2 this sends pagenumber "2" with pagesize "20", both as strings.
            obj.put("pagenumber", ""+page);
            obj.put("pagesize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page",obj.toString());
        // user_id is the uid of the account held by AppContext.
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().factoryProductList(map, new ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueBean.BoutiqueGoodsArrBean> bean) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Same rule as the factory list: page 1 clears and then appends, later pages only
                // append, and page advances only on a non-empty result.
                if (bean!=null&&bean.size()!=0) {
                    if (page==1) {
                        setmyVisibilitys(true);
                        if (bean.size()>0) {
                            list.clear();
                        }
                    }
                    list.addAll(bean);
                    adapter.notifyDataSetChanged();
                    page++;
                }else{
                    // An empty first page clears the grid and shows the no-data view, with a toast
                    // only if that view was already showing. An empty later page toasts and keeps
                    // page, so load-more retries the same page.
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
                // A failure only stops the spinners; page and the loaded items stay as they were.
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
           case R.id.searchTextView:
               //搜索
               Intent intent=new Intent(this, Search.class);
               intent.putExtra("type","wy");
               startActivity(intent);
               break;
       }
    }

    /**
     * Passing false also empties the shared list and notifies the adapter so the hidden grid holds
     * no old items.
     */
    private void setmyVisibilitys(boolean flag){
        if (flag) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        }else{
            list.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the screen is destroyed.
        if (null!=list) {
            list.clear();
        }
    }
}
