/*
 * Shows a paged, pull-to-refresh list of the signed-in user's orders for one status code, and
 * turns per-row adapter actions into new screens or confirmed server requests. newInstance stores
 * the status code in the arguments, and initData reads it back, wires the refresh layout, empty
 * view and adapter callback, and loads at once only for code -1. Every load goes through getData,
 * which sends the user id, the status and a JSON page object. Its callback replaces or extends the
 * list shared with the adapter and moves the page counter forward. A refresh, an empty-view retry
 * and a type 7 notice all reset the counter to 1 first, so the next response replaces the list.
 */
package com.ixvoro.weiyang.ui.weiyang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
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
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.bean.WeiDianOrderBean;
import com.ixvoro.weiyang.ui.mall.Logistics;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueRefund;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueToEvaluate;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueOrderAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderBean;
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

public class BoutiqueOrderFragment extends BaseFragment {
    /**
     * Status codes a caller can pass to newInstance; -1 is the value initData checks to decide
     * whether the list loads on its own.
     */
    public static final int ORDER_STATUS_ALL = -1;
    public static final int ORDER_STATUS_WAIT_PAY = 0;
    public static final int ORDER_STATUS_WAIT_SEND = 1;
    public static final int ORDER_STATUS_WAIT_GET = 2;
    public static final int ORDER_STATUS_WAIT_RATE = 99;

    /**
     * Status filter sent as the "status" field of every request; it stays 0 if the fragment has no
     * arguments.
     */
    private int type;
    private ListView listview;
    private NoDataView no;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request, starting at 1. Example: a refresh fetches page 1, and once ten
     * orders arrive it becomes 2, so the next load-more asks for pagenumber 2.
     */
    private int page = 1;
    private BoutiqueOrderAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is changed in place and then notified
     * rather than replaced.
     */
    private List<BoutiqueOrderBean> list = new ArrayList<>();
    private Intent intent;


    /**
     * Puts the status code in the arguments Bundle; initData reads it back from there.
     */
    public static BoutiqueOrderFragment newInstance(int type) {
        BoutiqueOrderFragment fragment = new BoutiqueOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void succeed(Object obj) {
        super.succeed(obj);
        if (obj instanceof RxNotice) {
            RxNotice object = (RxNotice) obj;
            // notice type 7: order list needs reloading
            if (object.mType == 7) {
                // Resetting to 1 before getData makes the response replace the list instead of
                // appending to it.
                page = 1;
                getData();
            }
        }

    }


    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidianorder, null);
        listview = view.findViewById(R.id.listview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        no = view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Arguments are read here rather than in initView, so the status code is set before any
        // request is built.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more keeps the current page, so the response is appended after the rows
                // already shown.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });


        // The empty view's left button retries from page 1; its right button does nothing.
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

        adapter = new BoutiqueOrderAdapter(getActivity(), list);

        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int action, int position, String id) {
                // The adapter reports an action code, the row position in list, and an order id.
                // Codes 1, 5 and 6 go through a confirmation dialog, and the others open a screen.
                switch (action) {
                    case 0://付款
                        intent = new Intent(getActivity(), PaymentOptions.class);
                        intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_WY);
                        intent.putExtra("id", id);
                        // The amount passed to the payment screen is the row's payment value
                        // turned into a string.
                        intent.putExtra("money", "" + list.get(position).getPayment());
                        startActivity(intent);
                        break;
                    case 1://取消订单
                        setOrder("确定取消此订单？", id, "1");
                        break;
                    case 2://申请售后
                        intent = new Intent(getActivity(), BoutiqueRefund.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                    case 3://物流
                        // Without an express number, the screen shows a toast and the logistics
                        // screen is not opened.
                        if (TextUtils.isEmpty(list.get(position).getExpress_no())) {
                            toast("暂无物流信息");
                            return;
                        }
                        intent = new Intent(getActivity(), Logistics.class);
                        intent.putExtra("no", list.get(position).getExpress_no());
                        intent.putExtra("code", list.get(position).getExpress_company());
                        intent.putExtra("pic_info", list.get(position).getOrder().get(0).getPic_url());
                        intent.putExtra("store_name", "" + list.get(position).getOrder().size());
                        startActivity(intent);
                        break;
                    case 4://评价
                        intent = new Intent(getActivity(), BoutiqueToEvaluate.class);
                        intent.putExtra("id", list.get(position).getOrder_id());
                        startActivity(intent);
                        break;
                    case 5://确认收货
                        setOrder("确认收货？", id, "2");
                        break;
                    case 6://删除订单
                        setOrder("确定删除订单？", id, "3");
                        break;
                }
            }
        });

        listview.setAdapter(adapter);
        // Only the all-status instance loads on creation; other instances wait for loadData or
        // toRefresh.
        if (type == -1) {
            loadData();
        }

    }


    /**
     * Shows message s in a confirm dialog. On Yes, the code in the parameter named type (it
     * shadows the status field) picks the request: "1" and "3" call cancelWYOrder and "2" calls
     * wyUsetConfirm, each with the user id and order id.
     */
    private void setOrder(String s, String id, String type) {

        MyAlertDialog dialogs = new MyAlertDialog(getActivity(), s);
        dialogs.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                // The dialog is closed before the request starts, whether the request later
                // succeeds or fails.
                dialogs.dismiss();
                if ("1".equals(type)) {
                    Map<String, String> cancelWYOrder = new ArrayMap<>();
                    cancelWYOrder.put("user_id", AppContext.getInstance().getAccount().getUid());
                    cancelWYOrder.put("order_id", id);
                    ApiDataRepository.getInstance().cancelWYOrder(cancelWYOrder, new ApiNetResponse<List<WeiDianOrderBean>>(getActivity()) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> response) {
                            toast("操作成功");
                            // autoRefresh fires the onRefresh listener, which resets page to 1, so
                            // the list is reloaded from the start after the change.
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Failures go only to the base handler; the list is not refreshed.
                            super.onError(throwable);
                        }
                    });
                } else if ("2".equals(type)) {
                    Map<String, String> wyUsetConfirm = new ArrayMap<>();
                    wyUsetConfirm.put("user_id", AppContext.getInstance().getAccount().getUid());
                    wyUsetConfirm.put("order_id", id);
                    ApiDataRepository.getInstance().wyUsetConfirm(wyUsetConfirm, new ApiNetResponse<List<WeiDianOrderBean>>(getActivity()) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> response) {
                            toast("操作成功");
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
                } else if ("3".equals(type)) {
                    Map<String, String> cancelWYOrder = new ArrayMap<>();
                    cancelWYOrder.put("user_id", AppContext.getInstance().getAccount().getUid());
                    cancelWYOrder.put("order_id", id);
                    ApiDataRepository.getInstance().cancelWYOrder(cancelWYOrder, new ApiNetResponse<List<WeiDianOrderBean>>(getActivity()) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> response) {
                            toast("操作成功");
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
                }

            }

            @Override
            public void No() {
                dialogs.dismiss();
            }
        });
        dialogs.show();

    }


    private void getData() {

        Map<String, String> getMyOrderLists = new ArrayMap<>();
        getMyOrderLists.put("user_id", AppContext.getInstance().getAccount().getUid());
        // The status code is sent as text, so -1 becomes "-1".
        getMyOrderLists.put("status", "" + type);
        // Paging travels as a JSON string in the "page" field, for example
        // {"pagenumber":"2","pagesize":"10"}.
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", "" + page);
            object.put("pagesize", "10");
        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        getMyOrderLists.put("page", object.toString());

        ApiDataRepository.getInstance().getMyOrderLists(getMyOrderLists, new ApiNetResponse<List<BoutiqueOrderBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueOrderBean> response) {

                // Both indicators are stopped because this one callback serves refresh and
                // load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

                // A null page 1 clears the list and shows the empty view, with a toast only if the
                // empty view was already showing. A null later page is ignored, and page is left
                // as is.
                if (response == null) {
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

                // Page 1 replaces the list and later pages append to it. An empty later page leaves
                // `page` as is.
                if (page == 1) {
                    // The list view is shown again before the new rows go in, in case an earlier
                    // empty result hid it.
                    setmyVisibilitys(true);
                    list.clear();
                } else if (response.size() == 0) {
                    toast("暂无更多数据");
                    return;
                }
                list.addAll(response);
                adapter.notifyDataSetChanged();

                // Reached when page 1 came back as an empty list, so the empty view replaces the
                // list.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }

                // The counter moves only after rows were accepted, so a failed or empty load-more
                // asks for the same page next time.
                page = page + 1;

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Stopping the indicators here lets the user retry. Page is not changed, so the
                // retry asks for the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }

    /**
     * Starts a refresh only when nothing is loaded yet. The null check covers calls made before
     * initView has created the layout.
     */
    public void loadData() {
        if (list.size() == 0) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Unlike loadData, this refreshes even when rows are already shown.
     */
    public void toRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Shows either the list (true) or the empty view (false), never both.
     */
    private void setmyVisibilitys(boolean b) {
        if (b) {
            no.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Emptying the shared list on destroy also empties the adapter that holds it.
        if (list != null) {
            list.clear();
        }

    }
}
