/*
 * Shows the signed-in user's mall orders for one status code as a paged list, with an action on
 * each row. initData reads the status from the arguments. It wires pull-to-refresh, load-more and
 * the empty view's retry to getData, which asks the repository for one page of orders. Each page
 * is appended to the list that MallOrderAdapter also holds, and page moves forward after every
 * non-null result. Row actions either start another screen with extras taken from that row's
 * order, or confirm in a dialog and call an order API, then autoRefresh reloads from page 1. Only
 * the "all" status loads by itself; other tabs wait for an RxNotice of type 5, a user refresh,
 * loadData or toRefresh.
 */
package com.ixvoro.weiyang.ui.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixvoro.weiyang.ui.mall.MallRefund;
import com.ixvoro.weiyang.ui.mall.MallToEvaluate;
import com.ixvoro.weiyang.ui.mall.adapter.MallOrderAdapter;
import com.ixvoro.weiyang.ui.mall.bean.MallToEvaluateBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：商城 订单
 */
public class MallOrderFragment extends BaseFragment {
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * Status code sent to the server as "status". It is read from the "type" argument and stays 0
     * (all orders) when there are no arguments.
     */
    private int type;
    /**
     * One-based number of the next page to request. It is reset to 1 before a full reload and goes
     * up by one after each non-null result, so load-more asks for the page after the last one
     * loaded.
     */
    private int page = 1;
    private MallOrderAdapter adapter;
    /**
     * The adapter gets this same instance, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private List<ShopOrderBean> list = new ArrayList<>();
    /**
     * One field reused for every screen this fragment starts; each action assigns a fresh Intent
     * before adding extras.
     */
    private Intent intent;
    // 全部
    public static final int ORDER_STATUS_ALL = 0;
    // 待付款
    public static final int ORDER_STATUS_WAIT_PAY = 1;
    // 待发货
    public static final int ORDER_STATUS_WAIT_SEND = 2;
    // 待收货
    public static final int ORDER_STATUS_WAIT_GET = 3;
    // 待评论
    public static final int ORDER_STATUS_WAIT_RATE = 4;


    /**
     * Stores the status under "type", the key initData reads back; pass one of the ORDER_STATUS_*
     * values.
     */
    public static MallOrderFragment newInstance(int type) {
        MallOrderFragment exciteFragment = new MallOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        exciteFragment.setArguments(bundle);
        return exciteFragment;
    }


    @Override
    public void succeed(Object data) {
        super.succeed(data);
        if (data instanceof RxNotice) {
            RxNotice  rxNotice = (RxNotice) data;
            // A notice of type 5 restarts from page 1 and calls getData directly, without the
            // refresh indicator that autoRefresh would show.
            if (rxNotice.mType == 5) {
                page = 1;
                getData();
            }
        }
    }

    @Override
    public View initView() {
        // Inflated without a parent; BaseFragment receives the returned view.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidianorder, null);
        listview = root.findViewById(R.id.listview);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        no = root.findViewById(R.id.no);
        return root;
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // 刷新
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
        // 获取数据
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            // The empty view's left button works as a retry and reloads from the first page.
            @Override
            public void leftClick() {
                page = 1;
                getData();
            }
            @Override
            public void rightClick() {}
        });


        adapter = new MallOrderAdapter(getActivity(), list);
        // 取消 付款 去评论 申请退款
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String mData) {
                // The switch parameter hides the status field of the same name; here it is the
                // action code sent by the adapter, and mData carries the order id passed on by the
                // pay, cancel, confirm, refund and delete actions.
                switch (type) {
                    // 查看物流
                    case 3:
                        intent = new Intent(getActivity(), Logistics.class);
                        intent.putExtra("no", list.get(position).getExpress_no());
                        intent.putExtra("code", list.get(position).getExpress_company());
                        // The picture comes from the first item of the order. The store_name extra
                        // receives the item count as text; for example, 3 goods sends "3".
                        intent.putExtra("pic_info", list.get(position).getGoods_arr().get(0).getShop_pic());
                        intent.putExtra("store_name", "" + list.get(position).getGoods_arr().size());
                        startActivity(intent);
                        break;
                    // 付款
                    case 0:
                        intent = new Intent(getActivity(), PaymentOptions.class);
                        intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_MALL);
                        intent.putExtra("id", mData);
                        intent.putExtra("money",  "" + list.get(position).getTotal_fee());
                        startActivity(intent);
                        break;
                    // 取消订单
                    case 1:
                        setOrder("确定取消此订单？", mData, "1");
                        break;
                    // 确认收货
                    case 5:
                        setOrder("确认收货？", mData, "2");
                        break;
                    // 去评论
                    case 4:
                        intent = new Intent(getActivity(), MallToEvaluate.class);
                        List<MallToEvaluateBean> mList = new ArrayList<>();
                        // Builds one evaluation entry per item in the order, each holding the shop
                        // id, the picture and an empty list of checked items.
                        for (int i = 0, size = list.get(position).getGoods_arr().size(); i < size; i++) {
                            MallToEvaluateBean mall = new MallToEvaluateBean();
                            mall.setShop_id(list.get(position).getGoods_arr().get(i).getShop_id());
                            mall.setImg(list.get(position).getGoods_arr().get(i).getShop_pic());
                            mall.setCheckedItems(new ArrayList<>());
                            mList.add(mall);
                        }
                        intent.putExtra("data", (Serializable) mList);
                        intent.putExtra("id", list.get(position).getOrder_id());
                        startActivity(intent);
                        break;
                    // 申请退款
                    case 2:
                        intent = new Intent(getActivity(), MallRefund.class);
                        intent.putExtra("id", mData);
                        intent.putExtra("money", list.get(position).getActual_payment());
                        intent.putExtra("num", list.get(position).getGoods_num());
                        intent.putExtra("order_no", list.get(position).getOrder_no());
                        startActivity(intent);
                        break;
                    // 删除订单
                    case 6:
                        setOrder("确定删除订单？", mData, "3");
                        break;
                }
            }
        });
        listview.setAdapter(adapter);

        // Only the "all" tab loads here; other tabs stay empty until a refresh is started.
        if (type == ORDER_STATUS_ALL) {
            loadData();
        }
    }

    /**
     * 确认操作
     */
    private void setOrder(String name, String aid, String types) {
        // "1" cancels, "2" confirms receipt and "3" deletes the order; any other code just closes
        // the dialog. Each request sends only user_id and order_id.
        MyAlertDialog dialogs = new MyAlertDialog(getActivity(), name);
        dialogs.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                dialogs.dismiss();
                // 关闭订单
                if ("1".equals(types)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("user_id", AppContext.getInstance().getAccount().getUid());
                    // 订单id
                    maps.put("order_id",aid);
                    ApiDataRepository.getInstance().cancelMallOrder(maps, new ApiNetResponse<List<WeiDianOrderBean>>(getActivity()) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> result) {
                            // 取消成功
                            toast("操作成功");
                            // autoRefresh goes through onRefresh, which resets page to 1, so the
                            // changed order shows in a fresh first page.
                            refreshLayout.autoRefresh();
                        }
                       @Override
                       public void onError(Throwable e) {
                           super.onError(e);
                       }
                   });
                    // 确认收货
                } else if ("2".equals(types)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("user_id", AppContext.getInstance().getAccount().getUid());
                    // 订单id
                    maps.put("order_id", aid);
                    ApiDataRepository.getInstance().setConfirmOrder(maps, new ApiNetResponse<List<WeiDianOrderBean>>(getActivity()) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> result) {
                            toast("操作成功");
                            refreshLayout.autoRefresh();
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                    // 删除订单
                } else if ("3".equals(types)) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("user_id", AppContext.getInstance().getAccount().getUid());
                    // 订单id
                    maps.put("order_id", aid);
                    ApiDataRepository.getInstance().deleteMallOrder(maps, new ApiNetResponse<List<WeiDianOrderBean>>(getActivity()) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> result) {
                            toast("操作成功");
                            refreshLayout.autoRefresh();
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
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

    /**
     * 获取数据 商城订单列表
     **/
    private void getData() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", AppContext.getInstance().getAccount().getUid());
        // "" + type turns the status into text, for example 2 becomes "2".
        maps.put("status", "" + type);
        JSONObject json = new JSONObject();
        try {
            // Paging is sent as JSON text in the "page" field, with string values. Page 2 gives
            // {"pagenumber":"2","pagesize":"10"}.
            json.put("pagenumber", "" + page);
            json.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 分页信息
        maps.put("page", json.toString());
        ApiDataRepository.getInstance().getMallOrderList(maps, new ApiNetResponse<List<ShopOrderBean>>(null) {
            @Override
            public void onSuccess(List<ShopOrderBean> result) {
                // Both indicators are stopped because this one method serves both refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null result changes anything only on page 1. There it empties the list and
                // shows the no-data view, with a toast only if that view was already showing. On
                // later pages nothing happens and page keeps its value.
                if (result == null) {
                    if (page == 1) {
                        if(no.getVisibility() == View.VISIBLE){
                            toast("暂无更多数据");
                        }
                        list.clear();
                        adapter.notifyDataSetChanged();
                        setmyVisibilitys(false);
                    }
                } else {
                    // 有数据
                    if (page == 1) {
                        // On a first page, old rows are dropped and the list view is shown before
                        // the new rows are added.
                        setmyVisibilitys(true);
                        list.clear();
                    } else {
                        if (result.size() == 0) {
                            // An empty later page still reaches page++, so after an empty page 3
                            // the next load-more asks for page 4.
                            toast("暂无更多数据");
                        }
                    }

                    list.addAll(result);
                    adapter.notifyDataSetChanged();
                    // 列表为空时显示无数据页面
                    if(list.size() == 0){
                        // Covers a first page that comes back as an empty but non-null list.
                        setmyVisibilitys(false);
                    }
                    page++;
                }
            }

            /**
             * 获取数据失败
             * @param e
             */
            @Override
            public void onError(Throwable e) {
                // page is not advanced on error, so the next load-more or retry asks for the same
                // page again.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 第一次加载数据
     */
    public void loadData() {
        // Starts a load only when nothing has been loaded yet and the view exists; refreshLayout
        // is null until initView has run.
        if ((list.size() == 0 && refreshLayout != null)) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 供外部调用刷新数据
     */
    public void toRefresh() {
        // Like loadData, but it reloads even when rows are already present; calls made before the
        // view exists do nothing.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * true shows the order list and hides the no-data view; false does the reverse, so exactly one
     * of the two is visible.
     */
    private void setmyVisibilitys(boolean types) {
        if(types){
            no.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }else{
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(list != null){
            // Empties the list the adapter still holds when the fragment is destroyed.
            list.clear();
        }
    }
}
