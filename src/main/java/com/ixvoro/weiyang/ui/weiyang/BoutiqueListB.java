/*
 * Shows a paged grid of goods filtered by group, activity status, class or keyword taken from the
 * launching intent, with up to two featured grids above it. initData wires pull-to-refresh and
 * load-more and binds three BoutiqueAdapter grids to the three list fields. It then calls setTop
 * for the featured sections and getData for the first page. getData sends the filters and the
 * shared page counter, appends results to list and advances page; a refresh resets page to 1
 * before calling it. Tapping an item in any grid goes through go, which either shows a toast or
 * opens BoutiqueDetail.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueListBBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueListB extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout imgLayout1, imgLayout2;
    private NoDataView no;
    private NoScrollGridView gridview, gridview1, gridview2;
    private BoutiqueAdapter adapter, adapter1, adapter2;
    /**
     * Main paged results; the adapter is built on this same instance, so it is only cleared and
     * refilled, never reassigned, or the grid would stop seeing updates.
     */
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list = new ArrayList<>();
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list1 = new ArrayList<>();
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list2 = new ArrayList<>();
    /**
     * Next page number to request; starts at 1 and is advanced only after a non-empty response.
     */
    private int page = 1;
    private TextView searchTextView;
    private Intent intent;
    private String keywords;
    private ImageView img1, img2, img;
    /**
     * Replaced in initData by the intent extra, so it can end up null when the extra is absent.
     */
    private String group_id = "";
    private String activity_status;
    private String class_id;
    private TextView text1, text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_boutiquelistb);
    }

    @Override
    protected void initView() {
        super.initView();
         // Pads the content by the status bar height so it sits below the translucent status bar
         // that onCreate sets up.
         findViewById(R.id.viewRelativeLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        no = (NoDataView) findViewById(R.id.no);
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        gridview1 = (NoScrollGridView) findViewById(R.id.gridview1);
        gridview2 = (NoScrollGridView) findViewById(R.id.gridview2);
        searchTextView = (TextView) findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img = (ImageView) findViewById(R.id.img);
        imgLayout1 = (RelativeLayout) findViewById(R.id.imgLayout1);
        imgLayout2 = (RelativeLayout) findViewById(R.id.imgLayout2);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        GlideUtil.showImg(this, "https://assets.shop.example/upload/manual/great_top_menu.png", img1);
        GlideUtil.showImg(this, "https://assets.shop.example/upload/manual/great_top_menu.png", img2);
        GlideUtil.showImg(this, "https://assets.shop.example/upload/manual/great_top_menu.png", img);
    }

    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
        group_id = intent.getStringExtra("group_id");
        activity_status = intent.getStringExtra("activity_status");
        class_id = intent.getStringExtra("class_id");

        // keywords stays unset when the extra is empty, so getData leaves the key out of the
        // request.
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
            keywords = intent.getStringExtra("keywords");
            searchTextView.setText(keywords);
        }
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads the featured sections and resets page to 1, so the next response
                // clears list instead of appending to it.
                setTop();
                page = 1;
                getData();
            }
        });
        adapter = new BoutiqueAdapter(this, list);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to a list index because the adapter wraps this same
                // list.
                BoutiqueBean.BoutiqueGoodsArrBean bean = list.get(position);
                go(bean);
            }
        });
        adapter1 = new BoutiqueAdapter(this, list1);
        gridview1.setAdapter(adapter1);
        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BoutiqueBean.BoutiqueGoodsArrBean bean = list1.get(position);
                go(bean);
            }
        });
        adapter2 = new BoutiqueAdapter(this, list2);
        gridview2.setAdapter(adapter2);
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BoutiqueBean.BoutiqueGoodsArrBean bean = list2.get(position);
                go(bean);
            }
        });
        // Initial load: both requests are asynchronous and independent, so the featured sections
        // and the main grid can fill in either order.
        setTop();
        getData();
    }

    /**
     * Code "0" blocks opening and shows the server message. Status "2" with num "0" shows a
     * sold-out toast. Anything else opens the detail screen; for example, code "1", status "2" and
     * num "5" opens BoutiqueDetail.
     */
    private void go(BoutiqueBean.BoutiqueGoodsArrBean bean) {
        if ("0".equals(bean.getCode())) {
            toast(bean.getCw_msg());
            return;
        }
        if ("2".equals(bean.getStatus()) && "0".equals(bean.getNum())) {
            toast("已售罄");
        } else {
            Intent intent = new Intent(this, BoutiqueDetail.class);
            intent.putExtra("item_id", bean.getItem_id());
            startActivity(intent);
        }
    }

    private void setTop() {
        // Entry 0 fills imgLayout1 and list1, and entry 1 fills imgLayout2 and list2; later
        // entries are ignored. A section becomes visible only when its info is non-empty, and this
        // class never hides it again.
        ApiDataRepository.getInstance().getGreatBTop(null, new ApiNetResponse<List<BoutiqueListBBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueListBBean> data) {
                if (data == null)
                    return;
                if (data.size() > 0) {
                    if (data.get(0).getInfo() != null && data.get(0).getInfo().size() > 0) {
                        imgLayout1.setVisibility(View.VISIBLE);
                        text1.setText(data.get(0).getTop_title());
                        // Clear then addAll keeps the adapter's list reference intact.
                        list1.clear();
                        list1.addAll(data.get(0).getInfo());
                        adapter1.notifyDataSetChanged();
                    }
                }
                if (data.size() > 1) {
                    if (data.get(1).getInfo() != null && data.get(1).getInfo().size() > 0) {
                        imgLayout2.setVisibility(View.VISIBLE);
                        text2.setText(data.get(1).getTop_title());
                        list2.clear();
                        list2.addAll(data.get(1).getInfo());
                        adapter2.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        // activity_status takes precedence: when it is set, group_id is not sent at all.
        if (TextUtils.isEmpty(activity_status))
            map.put("group_id", group_id);
        else
            map.put("activity_status", activity_status);
        if (!TextUtils.isEmpty(class_id))
            map.put("class_id", class_id);
        if (!TextUtils.isEmpty(keywords))
            map.put("keywords", keywords);
        // Paging is sent as a JSON string under "page"; for page 2 it carries pagenumber "2" and
        // pagesize "30".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", "" + page);
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().GoodsList(map, new ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueBean.BoutiqueGoodsArrBean> data) {
                // Both indicators are stopped because either a refresh or a load-more gesture may
                // have started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty first page hides the refresh layout and shows the no-data view. An
                // empty later page only shows a toast and leaves page unchanged, so the next
                // load-more asks for the same page again.
                if (data == null || data.size() == 0) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                    return;
                }
                // On page 1, list is cleared before adding, so a refresh replaces the old results
                // rather than appending to them.
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else if (data.size() == 0) {
                    toast("暂无更多数据");
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                // For example, after the first load page becomes 2, and the next load-more
                // requests page 2.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // On error page is not advanced, so the next attempt requests the same page.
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
                Intent intent = new Intent(BoutiqueListB.this, Search.class);
                intent.putExtra("type", "wy");
                startActivity(intent);
                break;
        }
    }

    /**
     * The hidden state also empties list, so stale items cannot reappear when the grid is shown
     * again.
     */
    private void setmyVisibilitys(boolean f) {
        if (f) {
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
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }
}
