/*
 * Shows the user's collected group-buy stores in a pull-to-refresh list, with a select-and-delete
 * mode. initData connects the refresh gestures, the adapter and row clicks, then getData loads
 * pages of 30 into the list that the adapter displays. The page field tracks which page to request
 * next. setEdit and setClear switch the adapter's edit mode and update the title bar's right-hand
 * text. Confirming a delete sends the selected store ids through setDel, which then triggers a
 * refresh from page 1.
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
import com.ixvoro.weiyang.ui.GroupDetails;
import com.ixvoro.weiyang.ui.adapter.FollowAdapter;
import com.ixvoro.weiyang.ui.bean.FollowBean;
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

/**
 * 商家收藏
 */
public class Follow_Fragment extends BaseFragment {
    private ListView listview;
    private FollowAdapter adapter;
    /**
     * The adapter shares this list instance. It is only changed in place (clear/addAll), so each
     * change must be followed by notifyDataSetChanged.
     */
    private List<FollowBean.StoreListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * The next page to request. It starts at 1, is reset to 1 on refresh, and advances only after
     * a successful, non-null response.
     */
    private int page = 1;

    public static Follow_Fragment newInstance(String type) {
        Follow_Fragment fragment = new Follow_Fragment();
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
        // Load-more requests the current page. Refresh first rewinds to page 1, so getData
        // replaces the rows instead of appending them.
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
        adapter = new FollowAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GroupDetails.class);
                intent.putExtra("store_id", list.get(position).getStore_id());
                startActivity(intent);
            }
        });
        // Initial load of page 1, made only after the listeners and adapter are in place.
        getData();
    }

    /**
     * Joins the store ids of the selected rows with commas. For example, selected ids 5 and 9 give
     * "5,9,", and the trailing comma is cut to "5,9". With nothing selected the string stays
     * empty, the length check fails and no request is sent.
     */
    public void setDel() {
        int size = list.size();
        String s1 = "";
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelect()) {
                s1 += (list.get(i).getStore_id() + ",");
            }
        }
        if (s1.length() > 1) {
            Map map = new ArrayMap<>();
            map.put("user_id", AppContext.getInstance().getAccount().getUid());
            map.put("ids", s1.substring(0, s1.length() - 1));
            map.put("type", "group_shop");
            ApiDataRepository.getInstance().setDelGroupCollect(map, new ApiNetResponse<List<String>>(getActivity()) {
                @Override
                public void onSuccess(List<String> stringList) {
                    toast("操作成功");
                    // The automatic refresh runs onRefresh, which reloads from page 1 so the
                    // removed stores drop out of the list.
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
        // The paging parameters travel as a JSON string, with both pagenumber and pagesize stored
        // as strings.
        map.put("page", page_Object.toString());
        ApiDataRepository.getInstance().getGroupStoreCollect(map, new ApiNetResponse<FollowBean>(null) {
            @Override
            public void onSuccess(FollowBean list1) {
                // Both finish calls run whichever gesture started the request, so the loading
                // indicator stops on every path.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null body or null store list shows the empty view only for page 1. On later
                // pages the current rows stay and page is not advanced, so the next load-more
                // requests the same page again.
                if (list1 == null || list1.getStore_list() == null) {
                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // Page 1 replaces the contents. Later pages append, and an empty later page
                // produces the "no more data" toast.
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    if (list1.getStore_list().size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(list1.getStore_list());
                adapter.notifyDataSetChanged();
                // This catches a first page that arrived as an empty list.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                // For example, after page 1 returns, page becomes 2 and the next load-more sends
                // pagenumber 2.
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
     * Two-step toggle. Outside edit mode it enters edit mode and labels the button "删除". Inside
     * edit mode it asks for confirmation: only Yes leaves edit mode, restores "编辑" and deletes the
     * selection, while No leaves both the mode and the selection unchanged.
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
     * Leaves edit mode without deleting anything. Every row's selection flag is cleared, so the
     * next edit session starts with nothing selected.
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
     * true shows the list and hides the empty view. false does the reverse, which also hides the
     * pull-to-refresh area.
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
        if (list != null) {
            list.clear();
        }
    }

}
