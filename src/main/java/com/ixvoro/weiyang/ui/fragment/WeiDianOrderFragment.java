/*
 * Shows the current user's orders for one status code in a pull-to-refresh list, fetching them ten
 * per page from the order-list API. newInstance stores the status code in the fragment's
 * arguments. initData reads it back, then wires the refresh listener, the empty-view retry and the
 * adapter's action callback, using the views that initView looked up. Every load path (pull,
 * load-more, retry, notice type 3, loadData, toRefresh, and the refresh after a cancel or confirm)
 * ends in getData. getData reads and advances the shared page counter and fills the shared list
 * that the adapter renders.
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
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.Refund;
import com.ixvoro.weiyang.ui.ToEvaluate;
import com.ixvoro.weiyang.ui.WeiDianOrderDetails;
import com.ixvoro.weiyang.ui.adapter.WeiDianOrderAdapter;
import com.ixvoro.weiyang.ui.bean.WeiDianOrderBean;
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

public class WeiDianOrderFragment extends BaseFragment {

    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * Backing list shared with the adapter; getData clears and appends to this same instance, so
     * the adapter shows changes once notifyDataSetChanged is called.
     */
    private List<WeiDianOrderBean> list = new ArrayList<>();
    private WeiDianOrderAdapter adapter;
    private Intent intent;
    /**
     * Number of the next page getData will request. Each full reload resets it to 1, and each
     * non-null response increments it, so after the first ten orders load it is 2 and load-more
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Status code sent as the status parameter; it stays 0 (ORDER_STATUS_ALL) when no arguments
     * were set.
     */
    private int type;
    /**
     * Status codes a caller passes to newInstance; initData treats only 0 specially.
     */
    public static final int ORDER_STATUS_ALL = 0;//全部订单
    public static final int ORDER_STATUS_WAIT_PAY = -1;//待付款
    public static final int ORDER_STATUS_WAIT_SEND = 1;//待接单
    public static final int ORDER_STATUS_WAIT_GET = 2;
    public static final int ORDER_STATUS_WAIT_XIAOFEI = 3;

    /**
     * Stores the status under the "type" key, which initData reads back.
     */
    public static WeiDianOrderFragment newInstance(int type) {
        WeiDianOrderFragment fragment = new WeiDianOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void succeed(Object customEvent) {
        super.succeed(customEvent);
        if (customEvent instanceof RxNotice) {
            RxNotice notice = (RxNotice) customEvent;
            // Notice type 3 reloads from the first page; other notice types are ignored here.
            switch (notice.mType) {
                case 3:
                    page = 1;
                    getData();
                    break;

            }
        }
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidianorder, null);
        listview = view.findViewById(R.id.listview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        no = (NoDataView) view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments, type keeps its default of 0, so the fragment lists all orders.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page already points at the next page after a successful load
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull starts over from page 1 so getData replaces the list instead of appending
                // to it.
                page = 1;
                getData();
            }
        });
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // The empty view's left button retries from page 1.
                page = 1;
                getData();
            }

            @Override
            public void rightClick() {

            }
        });
        adapter = new WeiDianOrderAdapter(getActivity(), list);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int position, int type, String id) {
                // position selects the action, and id is the order id passed on. The second
                // argument, type, is used as the row index into list, which supplies the amount,
                // store, count and order number for payment and refund.
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), ToEvaluate.class);
                        intent.putExtra("id", id);
                        intent.putExtra("type", "meal");
                        startActivity(intent);
                        break;
                    case 1://付款
                        intent = new Intent(getActivity(), PaymentOptions.class);
                        intent.putExtra("from",PaymentOptions.FROM_PAGE_ORDERS_LIST);//从哪个页面跳转到这里
                        intent.putExtra("id", id);
                        intent.putExtra("money", list.get(type).getActual_payment());
                        startActivity(intent);
                        break;
                    case 2://详情
                        intent = new Intent(getActivity(), WeiDianOrderDetails.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                    case 3://退款
                        intent = new Intent(getActivity(), Refund.class);
                        intent.putExtra("id", id);
                        intent.putExtra("store_id", list.get(type).getStore_id());
                        intent.putExtra("money", list.get(type).getActual_payment());
                        intent.putExtra("num", list.get(type).getTotal());
                        intent.putExtra("orderid", list.get(type).getOrder_sn());
                        startActivity(intent);
                        break;
                    case 4://取消
                        // Cancel and confirm share one request and differ only in the prompt and
                        // in the type value sent: "1" for cancel, "2" for confirm.
                        setdeleteOrder("确定取消此订单？", id, "1");
                        break;
                    case 5://确认
                        setdeleteOrder("确定完成此订单？", id, "2");
                        break;
                }
            }
        });
        listview.setAdapter(adapter);
        // Only the all-orders status loads during setup. Fragments for other statuses stay empty
        // until loadData, toRefresh, a pull or notice type 3 starts a load.
        if (type == 0) {
            loadData();
        }
    }

    /**
     * Asks for confirmation with the given text and, only on Yes, posts the operation for the
     * current user and this order; No just closes the dialog.
     */
    private void setdeleteOrder(String text, String id, String types) {
        final MyAlertDialog dialogs = new MyAlertDialog(getActivity(), text);
        dialogs.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                dialogs.dismiss();
                Map<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("type", types);
                map.put("order_id", id);
                ApiDataRepository.getInstance().getdeleteOrder(map, new ApiNetResponse<List<WeiDianOrderBean>>(getActivity()) {
                    @Override
                    public void onSuccess(List<WeiDianOrderBean> data) {
                        toast("操作成功");
                        // autoRefresh fires onRefresh, which resets page to 1 and reloads, so the
                        // list shows the order's new state.
                        refreshLayout.autoRefresh();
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
    }

    /**
     * Requests page number page of the current status, ten orders per page, with the paging values
     * packed as a JSON string under the "page" key.
     */
    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("status", type + "");
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", page + "");
            object.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", object.toString());
        ApiDataRepository.getInstance().getMealOrderList(map, new ApiNetResponse<List<WeiDianOrderBean>>(null) {
            @Override
            public void onSuccess(List<WeiDianOrderBean> data) {
                // Both indicators are stopped because this one callback serves refresh and
                // load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null result on a later page changes nothing, and page is not advanced, so the
                // next load-more asks for the same page again.
                if (data == null) {
                    if (page == 1) {
                        // The toast appears only when the empty view was already showing, as when
                        // a retry still finds nothing.
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        list.clear();
                        adapter.notifyDataSetChanged();
                        setmyVisibilitys(false);
                    }
                } else {
                    // The first page replaces the list; later pages append to it.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        list.clear();
                    } else {
                        // An empty later page still advances page below.
                        if (data.size() == 0) {
                            toast("暂无更多数据");
                        }
                    }
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    // Covers a first page that came back as an empty list rather than null.
                    if (list.size() == 0) {
                        setmyVisibilitys(false);
                    }
                    // Advanced after every non-null result, for example from 1 to 2 after the
                    // first page, so load-more continues from here.
                    page++;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure page is left unchanged, so the next load asks for the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                toast("请求失败");
            }
        });
    }

    /**
     * Loads only when nothing is shown yet and the views exist, so calling it again after data
     * arrived does nothing.
     */
    public void loadData() {
        if (list.size() == 0 && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Unlike loadData, this reloads even when rows are shown; the null check covers calls made
     * before initView has run.
     */
    public void toRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Shows either the refresh layout with its list or the empty view, hiding the other.
     */
    private void setmyVisibilitys(boolean isDate) {
        if (isDate) {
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
        // Empties the same list instance the adapter was built on.
        if (list != null) {
            list.clear();
        }
    }
}
