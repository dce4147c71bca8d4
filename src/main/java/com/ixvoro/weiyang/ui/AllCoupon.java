/*
 * Shows a logged-in user's coupon screen: a horizontal strip of platform coupons fetched once by
 * getData, and a store list fetched 30 rows per page by getListData and extended on load-more. A
 * logged-out user is sent to login before any layout is set. initView looks up the views that
 * initData then wires, so initData depends on it having run. The store list, its adapter and the
 * page counter are shared by the load-more listener and the response callback: each successful
 * page either replaces or extends the list and advances page. Tapping a store opens ShopHome with
 * that row's store_id.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.StorCouponAdapter;
import com.ixvoro.weiyang.ui.bean.StorCouponBean;
import com.ixvoro.weiyang.ui.mall.adapter.CouponItemAdapter;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    所有优惠券
 */
public class AllCoupon extends BaseActivity implements View.OnClickListener {
    private LinearLayout youhuiLinearLayout;
    private RecyclerView newsGoodslist1;
    private NoScrollListView dianpuListView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request. It starts at 1, is reset to 1 on refresh, and only grows after
     * a successful non-null response, so a failed request asks for the same page again.
     */
    private int page = 1;
    /**
     * Backing data for the store adapter. It is changed in place and then announced with
     * notifyDataSetChanged, and the item click listener reads it by position.
     */
    private List<StorCouponBean> list = new ArrayList<>();
    private StorCouponAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setTranslucentView, so no layout is inflated for a logged-out user.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_allcoupon);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pads the top view by the status bar height so its content starts below the status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this),0,0);
        findViewById(R.id.wodeyouhuiquan).setOnClickListener(this);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        youhuiLinearLayout = findViewById(R.id.youhuiLinearLayout);
        newsGoodslist1 = findViewById(R.id.news_goodslist1);
        dianpuListView = findViewById(R.id.dianpuListView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Pulling down does not refresh; loading more at the bottom is the path that calls
        // getListData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page makes the response handler clear the list before it adds the
                // first page.
                page = 1;
                getListData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Platform coupons scroll sideways in newsGoodslist1. Its adapter is attached only when
        // getData returns data.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newsGoodslist1.setLayoutManager(linearLayoutManager);
        adapter = new StorCouponAdapter(this,list);
        dianpuListView.setAdapter(adapter);
        dianpuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AllCoupon.this, ShopHome.class);
                // position is used as an index into list, the same list handed to the adapter.
                intent.putExtra("store_id", list.get(position).getStore_id());
                startActivity(intent);
            }
        });
        // Both requests start together, and the coupon strip and the store list fill independently
        // as each response arrives.
        getData();
        getListData();
    }

    /**
     * 获取平台优惠券
     */
    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getPlatformDiscount(map, new ApiNetResponse<List<MallBean.GoodsFavourArrBean>>(this) {
            @Override
            public void onSuccess(List<MallBean.GoodsFavourArrBean> data) {
                // A null or empty result hides the whole coupon section instead of showing an
                // empty strip.
                if (data == null || data.size() == 0) {
                    youhuiLinearLayout.setVisibility(View.GONE);
                } else {
                    newsGoodslist1.setAdapter(new CouponItemAdapter(AllCoupon.this,data));
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        });
    }

    private void getListData(){
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        // Paging is sent as a JSON string inside the form map. For example, page 2 sends
        // pagenumber "2" and pagesize "30", and both values are strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber",""+page);//页码
            jsonObject.put("pagesize","30");
        } catch (JSONException e) {
            // The catch only prints the trace; the request is still sent with whatever the object
            // holds.
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());

        ApiDataRepository.getInstance().getSotreList(map, new ApiNetResponse<List<StorCouponBean>>(null) {
            @Override
            public void onSuccess(List<StorCouponBean> data) {
                // Both indicators are stopped first, so they end even when data is null.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data == null) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it. For example, after page 1
                // loads, page becomes 2; a load-more that then returns 0 rows shows the toast,
                // adds nothing and still moves page to 3.
                if(page==1)
                    list.clear();
                else {
                    if(data.size()==0)
                        toast("暂无更多数据");
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }



    @Override
    public void onClick(View view) {
        // The two header buttons share this listener: wodeyouhuiquan opens MyCoupon and the left
        // title button closes the screen.
        switch (view.getId()) {
            case R.id.wodeyouhuiquan:
                Intent intent = new Intent(this, MyCoupon.class);
                startActivity(intent);
                break;
            case R.id.btn_titlebar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        list.clear();
    }
}
