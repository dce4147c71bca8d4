/*
 * Shows a product grid filtered by extras from the launching intent: group_id, activity_status,
 * class_id, pv_status and keywords. initData reads them, adds an advert header for group 80, wires
 * the refresh and item-click listeners and starts with autoRefresh; getData then fetches pages of
 * 30 into the shared list the adapter shows. page holds the next page to request and is reset to 1
 * on refresh. Header buttons open search, the points and coupon screens, or another copy of this
 * screen for group 132.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.utils.AdClickUtil;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.GlideUtil;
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

public class BoutiqueList extends BaseActivity implements View.OnClickListener {


    private HeaderGridView gridview;
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list = new ArrayList<>();
    private BoutiqueAdapter adapter;
    private int page = 1;
    private Intent intent;
    private SmartRefreshLayout refreshLayout;
    private String group_id = "";
    private String activity_status;
    private String class_id;
    private String pv_status;
    private String keywords;
    private TextView searchTextView;
    private LinearLayout ll_all, ll_fgjf, ll_wdjj, ll_jjq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_boutiquelist);
    }

    @Override
    protected void initView() {
        super.initView();
        // Top padding equal to the status bar height keeps the title area below the status bar in
        // the translucent layout.
        findViewById(R.id.viewRelativeLayout).setPadding(0, Eyes.getStatusBarHeight(BoutiqueList.this), 0, 0);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_fgjf = (LinearLayout) findViewById(R.id.ll_fgjf);
        ll_wdjj = (LinearLayout) findViewById(R.id.ll_wdjq);
        ll_jjq = (LinearLayout) findViewById(R.id.ll_jjq);
        ll_fgjf.setOnClickListener(this);
        ll_wdjj.setOnClickListener(this);
        ll_jjq.setOnClickListener(this);
        findViewById(R.id.ll_gfq).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The no-data view is set as the grid's empty view, so the grid toggles it and the network
        // callbacks never do.
        NoDataView no = (NoDataView) findViewById(R.id.no);
        gridview = (HeaderGridView) findViewById(R.id.gridview);
        gridview.setEmptyView(no);
        searchTextView = (TextView) findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // cha counts the grid positions taken by the header. It stays 0 unless the group 80 header
        // is added.
        int cha = 0;

        intent = getIntent();
        group_id = intent.getStringExtra("group_id");
        // Only group 131 shows the ll_all entry.
        if ("131".equals(group_id)) {
            ll_all.setVisibility(View.VISIBLE);
        }
        activity_status = intent.getStringExtra("activity_status");
        class_id = intent.getStringExtra("class_id");
        pv_status = intent.getStringExtra("pv_status");
        // keywords is kept only when non-empty, so an empty extra leaves it null and getData
        // leaves it out; the search box shows the same text.
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
            keywords = intent.getStringExtra("keywords");
            searchTextView.setText(keywords);
        }

        if ("80".equals(group_id)) {
            View headview = LayoutInflater.from(this).inflate(R.layout.daili_head, null);
            ImageView dailiimg = (ImageView) headview.findViewById(R.id.dailiimg);
            gridview.addHeaderView(headview);
            // With the header added, grid position 2 is the first product, so click positions are
            // shifted back by 2 before the list is indexed.
            cha = 2;
            Map<String, String> advermap = new ArrayMap<>();
            advermap.put("image_name", "wy_daili_top");
            advermap.put("limit", "1");
            // Requests one advert image. onSuccess reads data.get(0) and ignores an empty or null
            // result.
            ApiDataRepository.getInstance().getAdvers(advermap, new ApiNetResponse<List<AdvertEntity>>(null) {
                @Override
                public void onSuccess(final List<AdvertEntity> data) {
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    dailiimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap listener is attached only once an advert arrives, so the
                            // header image does nothing until then.
                            AdClickUtil.adclick(BoutiqueList.this,data.get(0));
                        }
                    });
                    GlideUtil.showImg(BoutiqueList.this,data.get(0).getPic(),dailiimg);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });

        }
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

        adapter = new BoutiqueAdapter(this, list);
        gridview.setAdapter(adapter);
        // Copied into a final local so the anonymous listener can capture it.
        final int finalCha = cha;
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item with code "0" shows its cw_msg. Status "2" with num "0" shows the
                // sold-out toast, and any other item opens BoutiqueDetail with its item_id.
                if ("0".equals(list.get(position - finalCha).getCode())) {
                    toast(list.get(position - finalCha).getCw_msg());
                } else if ("2".equals(list.get(position - finalCha).getStatus()) &&
                        "0".equals(list.get(position - finalCha).getNum())) {
                    toast("已售罄");
                } else {
                    Intent it = new Intent(BoutiqueList.this, BoutiqueDetail.class);
                    it.putExtra("item_id", list.get(position - finalCha).getItem_id());
                    startActivity(it);
                }
            }
        });
        refreshLayout.autoRefresh();
    }


    /**
     * When activity_status is set it replaces group_id rather than being sent with it. class_id,
     * keywords and pv_status are added only when non-empty. The page field is a JSON string,
     * {"pagenumber":"3","pagesize":"30"} on the third page, and user_id comes from the current
     * account.
     */
    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        if (TextUtils.isEmpty(activity_status)) {
            map.put("group_id", group_id);
        } else {
            map.put("activity_status", activity_status);
        }

        if (!TextUtils.isEmpty(class_id)) {
            map.put("class_id", class_id);
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        if (!TextUtils.isEmpty(pv_status)) {
            map.put("pv_status", pv_status);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", page + "");
            object.put("pagesize", "30");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", object.toString());

        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().GoodsList(map, new ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueBean.BoutiqueGoodsArrBean> data) {
                // A null result stops both indicators and leaves list and page unchanged.
                if (data == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    return;
                }

                // The first page replaces the list, and later pages append to it.
                if (1 == page) {
                    refreshLayout.finishRefresh();
                    list.clear();
                } else {
                    refreshLayout.finishLoadmore();
                    // An empty later page returns before page++, so the next load-more asks for
                    // that same page again.
                    if (data.size() == 0) {
                        toast("暂无数据");
                        return;
                    }
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // Reached after the first page, even an empty one, or after a non-empty later
                // page.
                page++;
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
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.searchTextView:
                Intent intent = new Intent(BoutiqueList.this, Search.class);
                intent.putExtra("type", "wy");
                startActivity(intent);
                break;
            case R.id.ll_fgjf:
                startActivity(new Intent(BoutiqueList.this, FuOuJiFen.class));
                break;
            case R.id.ll_wdjq:
                startActivity(new Intent(BoutiqueList.this, JinQuan.class));
                break;
            case R.id.ll_jjq:
                startActivity(new Intent(BoutiqueList.this, JiangJinQuan.class));
                break;
            case R.id.ll_gfq:
                // Opens a new copy of this screen with only group_id set to 132, so it lists that
                // group without the current filters.
                Intent it = new Intent(BoutiqueList.this, BoutiqueList.class);
                it.putExtra("group_id", "132");
                startActivity(it);
                break;
            default:
                break;
        }
    }
}
