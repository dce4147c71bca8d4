/*
 * Shows the user's collected mall stores in a pull-to-refresh list, with a select-and-delete mode.
 * initData connects refresh gestures, the adapter and row clicks, then getData fetches pages of 30
 * of type "shop_store" into the list that the adapter displays. The page field tracks which page
 * to request next. setEdit and setClear switch the adapter's edit mode and the title bar text. A
 * confirmed delete sends the selected collection ids through setDel and then refreshes from page
 * 1.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.ui.adapter.FollowAdapter1;
import com.ixvoro.weiyang.ui.bean.CollectionBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Follow_Fragment1 extends BaseFragment {

    private ListView listview;
    private FollowAdapter1 adapter;
    /**
     * The adapter shares this list instance. Rows are only cleared or appended in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<CollectionBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * The next page to request. It is reset to 1 by refresh and advanced after each successful,
     * non-null response.
     */
    private int page = 1;

    public static Follow_Fragment1 newInstance(String type) {
        Follow_Fragment1 fragment = new Follow_Fragment1();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_follow, null);
        listview = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        no = (NoDataView) view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Load-more asks for the current page. Refresh rewinds to page 1 first, so the next
        // response replaces the rows.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        adapter = new FollowAdapter1(getActivity(), list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShopDetails.class);
                // The row's store id is passed on, not its collection id.
                intent.putExtra("store_id", list.get(position).getStore_id());
                startActivity(intent);
            }
        });
        getData();
    }

    /**
     * Builds the delete list from the collection ids of selected rows. For example, ids 12 and 40
     * give "12,40," and then "12,40" after the trailing comma is dropped. An empty selection
     * leaves the string empty, and no request is sent.
     */
    public void setDel() {
        int size = list.size();
        String s1 = "";
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelect()) {
                s1 += (list.get(i).getCollect_id() + ",");
            }
        }
        if (s1.length() > 1) {
            Map map = new ArrayMap<>();
            map.put("user_id", AppContext.getInstance().getAccount().getUid());
            map.put("ids", s1.substring(0, s1.length() - 1));
            map.put("type", "shop_store");
            ApiDataRepository.getInstance().delShopCollect(map, new ApiNetResponse<List<String>>(getActivity()) {
                @Override
                public void onSuccess(List<String> stringList) {
                    toast("操作成功");
                    // The automatic refresh resets page to 1 through onRefresh, so the deleted
                    // entries disappear.
                    refreshLayout.autoRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    private void getData() {
        Map map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject page_Object = new JSONObject();
        try {
            page_Object.put("pagenumber", page + "");
            page_Object.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", page_Object.toString());
        // The same "shop_store" type is sent when listing and when deleting.
        map.put("type", "shop_store");
        ApiDataRepository.getInstance().getCollectList(map, new ApiNetResponse<List<CollectionBean>>(null) {
            @Override
            public void onSuccess(List<CollectionBean> list1) {
                // Both indicators are stopped, because the request may have come from either
                // refresh or load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null response hides the list behind the empty view only on page 1. On later
                // pages nothing changes and page stays put, so the next load-more retries that
                // page.
                if (list1 == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // The first page clears old rows before adding new ones. Later pages append, and
                // an empty later page is reported with a toast.
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    if (list1.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(list1);
                adapter.notifyDataSetChanged();
                // This handles a first page that came back as an empty list.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                // For example, a full first page of 30 moves page to 2 for the next load-more.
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

    /**
     * Outside edit mode this enters it and shows "删除". In edit mode it shows a confirmation: Yes
     * exits edit mode, restores "编辑" and calls setDel, while No only closes the dialog.
     */
    public void setEdit(TitleBarView titleBarView) {
        if (adapter.isEdit()) {
            final MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定删除？");
            dialogs.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialogs.dismiss();
                    titleBarView.setRightText("编辑");
                    adapter.setEdit(!adapter.isEdit());
                    setDel();
                }

                @Override
                public void No() {
                    dialogs.dismiss();
                }
            });
            dialogs.show();
        } else {
            titleBarView.setRightText("删除");
            adapter.setEdit(!adapter.isEdit());
        }
    }

    /**
     * Exits edit mode without deleting, after clearing every row's selection flag.
     */
    public void setClear(TitleBarView view) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).setSelect(false);
        }
        view.setRightText("编辑");
        adapter.setEdit(false);
    }

    /**
     * Switches between the list and the empty view. Hiding the list also hides its pull-to-refresh
     * area.
     */
    private void setmyVisibilitys(boolean show) {
        if (show) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
    }

}
