/*
 * Shows the user's top-up records as a paged list with pull-to-refresh and load-more. Both
 * gestures call getData, which sends the current page number and, on success, either replaces the
 * list (page 1) or appends to it, then advances page. The list field is the adapter's backing
 * list, changed in place and followed by notifyDataSetChanged. setmyVisibilitys switches between
 * the list and the no-data view.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.PhoneBillListAdapter;
import com.ixvoro.weiyang.ui.bean.PhoneBillListBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBillList extends BaseActivity{

    private TitleBarView titleBarView;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    private ListView listview;
    /**
     * Backing list shared with the adapter; getData is the only code that fills it.
     */
    private List<PhoneBillListBean.ListBean> list = new ArrayList<>();
    private PhoneBillListAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a response that contains a list.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isLogined()){
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_phonebilllist);

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        no = findViewById(R.id.no);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current page, which already points one past the last loaded
                // page.
                getData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1; the old rows stay until the response clears them.
                page = 1;
                getData();
            }
        });

        adapter = new PhoneBillListAdapter(this,list);
        listview.setAdapter(adapter);

        getData();

    }

    private void getData(){
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging goes as a JSON string in the "page" field, e.g. page 2 sends pagenumber "2"
            // and pagesize "30".
            jsonObject.put("pagenumber", ""+page);
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page",jsonObject.toString());
        ApiDataRepository.getInstance().eList(map, new ApiNetResponse<PhoneBillListBean>(null) {
            @Override
            public void onSuccess(PhoneBillListBean data) {
                // Both are called because either a refresh or a load-more may be in progress.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if(data != null && data.getList() != null){
                    // Page 1 shows the list and clears the old rows; a later empty page only shows
                    // a toast.
                    if(page == 1){
                        setmyVisibilitys(true);
                        list.clear();
                    }else{
                        if(data.getList().size() == 0){
                            toast("暂无更多数据");
                        }
                    }
                    list.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    // If the merged list is still empty, the no-data view replaces the list.
                    if(list.size() == 0){
                        setmyVisibilitys(false);
                    }
                    // This also runs after an empty later page, so the next load-more asks for the
                    // page after it.
                    page ++;
                }else{
                    // A missing list on page 1 shows the no-data view; on later pages nothing
                    // changes and page stays the same.
                    if(page == 1){
                        setmyVisibilitys(false);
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

    /**
     * True shows the list and hides the no-data view; false does the opposite, so only one is
     * visible.
     */
    private void setmyVisibilitys(boolean z){
        if(z){
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        }else{
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shared list as the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
    }
}
