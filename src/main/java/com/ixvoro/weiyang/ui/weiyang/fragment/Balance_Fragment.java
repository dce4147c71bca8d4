/*
 * Shows a paged list of balance records for the current account in a pull-to-refresh list,
 * filtered by the type string supplied when the fragment is created. initView binds the views, and
 * initData needs them: it wires pull-down and pull-up to getData, which keeps a page counter and
 * fills one list that also backs the adapter. Tapping a row whose status and show_cancle fields
 * are both "0" opens a confirmation dialog. Confirming calls cleanData, which reloads from page 1
 * once the server accepts.
 */
package com.ixvoro.weiyang.ui.weiyang.fragment;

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
import com.ixvoro.weiyang.ui.weiyang.adapter.BalanceAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceListBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Balance_Fragment extends BaseFragment {


    private BalanceAdapter adapter;
    private ListView listview;
    /**
     * Rows shown by the adapter. getData clears and appends to this same object in place and then
     * calls notifyDataSetChanged, so it is never reassigned.
     */
    private List<BalanceListBean> list = new ArrayList<>();
    /**
     * Next page number to request, starting at 1. The refresh paths reset it to 1, and an accepted
     * response advances it.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * Filter sent as the type parameter of every list request. It stays null if the fragment was
     * created without arguments.
     */
    private String type;

    /**
     * Stores the argument under the key "type", which initData reads back into the type field
     * before the first request.
     */
    public static Balance_Fragment newInstance(String gone) {
        Balance_Fragment fragment = new Balance_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", gone);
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
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Pull-down resets to page 1 before loading. Pull-up loads whatever page is current, which
        // is the one after the last accepted response.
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
        adapter = new BalanceAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Only rows whose status and show_cancle are both "0" react to a tap. Any other
                // row ignores it.
                if ("0".equals(list.get(i).getStatus()) && "0".equals(list.get(i).getShow_cancle())) {
                    final MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确认撤销此提现？");
                    dialogs.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialogs.dismiss();
                            cleanData(list.get(i).getUser_balance_id());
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
        // Initial load runs with page still at 1, so its response replaces the list.
        getData();
    }
    /**
     * Public way to reload from the first page. cleanData uses it after a successful cancel.
     */
    public void setRefresh(){
        page=1;
        getData();
    }

    /**
     * Posts the account uid and the chosen record id to cancelBalance. On success it shows a toast
     * and reloads from page 1. On error it only defers to the base handling, so the list stays as
     * it was.
     */
    private void cleanData(String id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("user_balance_id", id);
        ApiDataRepository.getInstance().cancelBalance(map, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> bannerbeans) {
                toast("撤销成功");
                setRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Requests page number `page` with 30 rows per page. Page 1 replaces the list and later pages
     * are appended. page advances only on a non-null success that is not an empty later page, so
     * after an error or an empty page the next load asks for the same page again.
     */
    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        //pagenumber是请求页码,pagesize每页请求数量
        JSONObject item = new JSONObject();
        try {
            // Both values go in as strings. For example, page 2 sends pagenumber "2" and pagesize
            // "30" inside the JSON text of the single page parameter.
            item.put("pagenumber", "" + page);
            item.put("pagesize", "" + "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", item.toString());
        map.put("type", type);
        ApiDataRepository.getInstance().getWithdrawLogs(map, new ApiNetResponse<List<BalanceListBean>>(null) {
            @Override
            public void onSuccess(List<BalanceListBean> bean) {
                // Both indicators are stopped whichever gesture started the request, because
                // getData does not track which one did.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null body on page 1 switches to the empty view. On a later page it just stops
                // and leaves page unchanged.
                if (bean == null) {

                    if (page == 1) {
                        setmyVisibilitys(false);
                    }
                    return;

                }
                // Old rows are cleared only once page 1 actually arrives, so a failed refresh
                // keeps the previous rows on screen.
                if (page == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else if (bean.size() == 0) {
                    toast("暂无更多数据");
                    return;

                }

                list.addAll(bean);
                adapter.notifyDataSetChanged();
                // The list can be empty here only when page 1 returned zero rows. The list just
                // made visible is then swapped for the empty view.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }

                // Example: after page 1 returns 30 rows, page becomes 2 and the next pull-up asks
                // for page 2.
                page++;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }


    /**
     * true shows the refresh layout and hides the empty view; false does the reverse.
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
        // Empties the rows held in the shared list when the fragment is destroyed; the list object
        // itself is kept.
        super.onDestroy();
        if (list != null)
            list.clear();
    }
}
