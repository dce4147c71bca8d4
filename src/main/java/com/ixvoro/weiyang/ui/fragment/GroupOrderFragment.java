/*
 * Shows one status tab of the user's group-buy orders, paging 10 at a time into a list rendered by
 * GroupOrderAdapter. The int "type" argument is sent as the request's status and matches one of
 * the ORDER_STATUS constants. Row actions arrive from the adapter as numbered codes and open
 * another screen. For cancellation they confirm and call the delete API, then post an RxNotice of
 * type 4, which is the notice type succeed answers by reloading page 1. Only the all-orders tab
 * (type 0) loads in initData. Other tabs load when loadData or toRefresh is called.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.GroupOrderCancel;
import com.ixvoro.weiyang.ui.GroupOrderDetails;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.ToEvaluate;
import com.ixvoro.weiyang.ui.adapter.GroupOrderAdapter;
import com.ixvoro.weiyang.ui.bean.GroupOrderBean;
import com.ixvoro.weiyang.utils.RxBus;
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

/**
 * 拼团订单
 */
public class GroupOrderFragment extends BaseFragment {
    /**
     * Status values sent to the order-list request. The all-orders value 0 is also the only tab
     * that loads on its own.
     */
    public static final int ORDER_STATUS_ALL = 0;       // 全部
    public static final int ORDER_STATUS_WAIT_PAY = -1;     // 待支付
    public static final int ORDER_STATUS_WAIT_SEND = 1;
    public static final int ORDER_STATUS_WAIT_GET = 2;      // 待收货

    private ListView listview;
    private GroupOrderAdapter adapter;
    private List<GroupOrderBean> list = new ArrayList<>();
    /**
     * The next page to request. It starts at 1, is reset on refresh, retry and notice, and is
     * advanced after each non-null response.
     */
    private int page = 1;
    /**
     * The status for this tab, read from the arguments. It stays 0 (all orders) when no arguments
     * were set.
     */
    private int type;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * Reused by every navigation action in the adapter listener. Each action replaces it before
     * calling startActivity.
     */
    private Intent intent;

    public static GroupOrderFragment newInstance(int type) {
        GroupOrderFragment fragment = new GroupOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void succeed(Object action) {
        super.succeed(action);
        if (action instanceof RxNotice) {
            final RxNotice rxNotice = (RxNotice) action;
            if (rxNotice.mType == 4) {
                page = 1;
                getData();
            }
        }
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidianorder, null);
        listview = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        no = (NoDataView) view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Load-more requests the current page. Refresh resets to page 1 so getData replaces the
        // list.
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
        // The empty view's left button is the way to retry, because the pull-to-refresh area is
        // hidden while the empty view shows.
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                page = 1;
                getData();
            }

            @Override
            public void rightClick() {
            }
        });

        adapter = new GroupOrderAdapter(getActivity(), list);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int action, final int position, final String data) {
                switch (action) {
                    case 0:
                        intent = new Intent(getActivity(), ToEvaluate.class);
                        intent.putExtra("id", data);
                        intent.putExtra("type", "group");
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), PaymentOptions.class);
                        intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_GROUP);
                        intent.putExtra("id", data);
                        intent.putExtra("money", list.get(position).getActual_payment());
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), GroupOrderDetails.class);
                        intent.putExtra("order_id", data);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), GroupOrderCancel.class);
                        intent.putExtra("id", data);
                        intent.putExtra("money", list.get(position).getActual_payment());
                        startActivity(intent);
                        break;
                    case 4:
                        final MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定取消此订单？");
                        dialogs.setonclick(new MyAlertDialog.Onclick() {
                            @Override
                            public void Yes() {
                                dialogs.dismiss();
                                Map map = new ArrayMap<>();
                                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                                map.put("order_id", data);
                                ApiDataRepository.getInstance().setGroupOrderDel(map, new ApiNetResponse<List<String>>(getActivity()) {
                                    @Override
                                    public void onSuccess(List<String> stringList) {
                                        toast("操作成功");
                                        // Broadcasts type 4 so that succeed reloads this tab and
                                        // any other listener from page 1.
                                        RxBus.getInstance().post(new RxNotice(4));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                    }
                                });
                            }

                            @Override
                            public void No() {
                                dialogs.dismiss();
                            }
                        });
                        dialogs.show();
                        break;
                }
            }
        });
        listview.setAdapter(adapter);
        // Only the all-orders tab fetches at startup. loadData starts a refresh only when the list
        // is still empty.
        if (type == 0) {
            loadData();
        }
    }

    private void getData() {
        Map map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("status", "" + type);
        JSONObject page_1 = new JSONObject();
        try {
            page_1.put("pagenumber", "" + page);
            page_1.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The paging parameters go as a JSON string, with pagenumber and pagesize both stored as
        // strings.
        map.put("page", page_1.toString());
        ApiDataRepository.getInstance().getGroupOrderList(map, new ApiNetResponse<List<GroupOrderBean>>(null) {
            @Override
            public void onSuccess(List<GroupOrderBean> list1) {
                // Both indicators are stopped, since either refresh or load-more may have started
                // this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null page-1 response empties the list and shows the empty view. If that view
                // was already showing, a "no more data" toast is added. On later pages a null
                // response is ignored and page is not advanced.
                if (list1 == null) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        list.clear();
                        adapter.notifyDataSetChanged();
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // Page 1 replaces the contents. A later page appends, and if it is empty it only
                // produces a toast.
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
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                // For example, after page 1 returns, page becomes 2, so the next load-more sends
                // pagenumber "2".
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
     * Loads lazily: it refreshes only when nothing has been loaded yet. It does nothing before
     * initView has set refreshLayout.
     */
    public void loadData() {
        if (list.size() == 0) {
            if (refreshLayout != null)
                refreshLayout.autoRefresh();
        }
    }

    /**
     * Forces a reload from page 1 through the refresh callback. Like loadData, it is ignored until
     * the view exists.
     */
    public void toRefresh() {
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }
    /**
     * true shows the list and hides the empty view. false hides the list, including its
     * pull-to-refresh area, and shows the empty view.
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
