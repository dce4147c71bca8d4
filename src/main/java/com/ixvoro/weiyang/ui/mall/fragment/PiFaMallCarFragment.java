/*
 * Shows the wholesale shopping cart as stores that hold products, which hold SKUs, loaded page by
 * page from the cart API with the "if_pifa" flag set. initData wires the refresh and adapter
 * listeners and then loads page 1. getData replaces or extends allitem. Every check change ends in
 * setMonryAndTotal, which recomputes the total from the checked SKUs and syncs the select-all box.
 * The host calls setEdit to swap the bottom bar between the settle bar and the delete bar. Delete
 * sends the cart ids of checked products and then auto-refreshes; settlement packs the checked
 * SKUs per store into JSON for the order confirmation screen.
 */
package com.ixvoro.weiyang.ui.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.mall.PiFaConfirmOrder;
import com.ixvoro.weiyang.ui.mall.adapter.PiFaCarAdapter;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PiFaMallCarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Two bottom bars: one is shown outside edit mode and two while editing, as setEdit swaps
     * them.
     */
    private LinearLayout one, two;
    private TextView allmoney;
    private CheckBox allCheck;
    private ListView listview;
    private NoDataView no;
    private SmartRefreshLayout refreshLayout;
    /**
     * Cart groups backing the adapter. The same list instance is handed to PiFaCarAdapter, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<ShopCarBean> allitem = new ArrayList<>();
    private PiFaCarAdapter adapter;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented at the end of each
     * onSuccess that does not return early.
     */
    private int page = 1;
    /**
     * True while the delete bar is shown.
     */
    private boolean isEdit = false;

    public static PiFaMallCarFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        PiFaMallCarFragment fragment = new PiFaMallCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pifamallcar, null);
        listview = inflate.findViewById(R.id.listview);
        no = inflate.findViewById(R.id.no);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        one = inflate.findViewById(R.id.one);
        two = inflate.findViewById(R.id.two);
        allCheck = inflate.findViewById(R.id.all);
        allCheck.setOnClickListener(this);
        allmoney = inflate.findViewById(R.id.allmoney);
        inflate.findViewById(R.id.delete).setOnClickListener(this);
        inflate.findViewById(R.id.settlement).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();
        // Pull to refresh restarts from page 1 and replaces the list; load more keeps the current
        // counter, which already points past the last loaded page.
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
        adapter = new PiFaCarAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        // Any check change inside a row redraws the list and recomputes the total and the
        // select-all state.
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int groupPosition, int childPosition, String evevt) {
                adapter.notifyDataSetChanged();
                setMonryAndTotal();
            }
        });
        page = 1;
        getData();
    }

    /**
     * Toggles edit mode: the right title text is set for the mode being entered, then the flag
     * flips.
     */
    public void setEdit(TitleBarView bar) {
        if (isEdit) {
            bar.setRightText("管理");
            two.setVisibility(View.GONE);
            one.setVisibility(View.VISIBLE);
        } else {
            bar.setRightText("完成");
            one.setVisibility(View.GONE);
            two.setVisibility(View.VISIBLE);
        }
        isEdit = !isEdit;
    }

    /**
     * Re-applies the title text that matches the current mode without changing the mode.
     */
    public void setClear(TitleBarView bar) {
        if (!isEdit) {
            bar.setRightText("管理");
        } else {
            bar.setRightText("完成");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                // The box has already toggled when the click arrives, so its new state is pushed
                // down to every group, product and SKU.
                if (allCheck.isChecked()) {
                    setChecked(true);
                } else {
                    setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                // Deletion works at product level: only products whose own check flag is set add
                // their cart id, building e.g. "12,15,". SKU flags are ignored here.
                int i1 = allitem.size();
                String cartids = "";
                for (int i = 0; i < i1; i++) {
                    int size = allitem.get(i).getProduct_list().size();
                    for (int j = 0; j < size; j++) {
                        if (allitem.get(i).getProduct_list().get(j).isChildIsChecked()) {
                            cartids = cartids + allitem.get(i).getProduct_list().get(j).getCart_id() + ",";
                        }
                    }
                }
                // With no product checked, nothing is sent.
                if (cartids.length() == 0) {
                    toast("还没有选择宝贝");
                    return;
                }
                // Drops the trailing comma, so "12,15," becomes "12,15"; the ids are sent only
                // after the user confirms the dialog.
                String mycartids = cartids.substring(0, cartids.length() - 1);
                MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定删除？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        setDelete(mycartids);
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
            case R.id.settlement:
                // Settlement works at SKU level and builds one entry per store, e.g.
                // [{"products":[{"cart_id":..,"item_id":..,"sku_id":"3,7","num":"2,1","share_uid":..}],"user_id":..,"store_id":..}].
                JSONArray jsonArray = new JSONArray();
                try {
                    int size = allitem.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray1 = new JSONArray();
                        int size1 = allitem.get(i).getProduct_list().size();
                        for (int j = 0; j < size1; j++) {
                            ShopCarBean.ProductListBean productListBean = allitem.get(i).getProduct_list().get(j);
                            int size2 = productListBean.getPifa_skus().size();
                            String attr_num = "";
                            String sku_id = "";
                            // sku_id and attr_num are built in step, so the n-th value in "num" is
                            // the quantity of the n-th SKU id.
                            for (int p = 0; p < size2; p++) {
                                if (productListBean.getPifa_skus().get(p).isChildIsChecked()) {
                                    sku_id = sku_id + productListBean.getPifa_skus().get(p).getSku_id() + ",";
                                    attr_num = attr_num + productListBean.getPifa_skus().get(p).getAttr_num() + ",";
                                }
                            }
                            // A product with no checked SKU is left out entirely.
                            if (sku_id.length() > 0) {
                                sku_id = sku_id.substring(0, sku_id.length() - 1);
                                attr_num = attr_num.substring(0, attr_num.length() - 1);
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("cart_id", productListBean.getCart_id());
                                jsonObject1.put("item_id", productListBean.getItem_id());
                                jsonObject1.put("sku_id", sku_id);
                                jsonObject1.put("num", attr_num);
                                jsonObject1.put("share_uid", productListBean.getShare_uid());
                                jsonArray1.put(jsonObject1);
                            }
                        }
                        if (jsonArray1.length() > 0) {
                            jsonObject.put("products", jsonArray1);
                            jsonObject.put("user_id", AppContext.getInstance().getAccount().getUid());
                            jsonObject.put("store_id", allitem.get(i).getStore_id());
                        }
                        // The store object gets keys only when it has products, so stores with
                        // nothing checked are skipped.
                        if (jsonObject.length() > 0) {
                            jsonArray.put(jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON goes to the confirm screen as the "carts" string extra; if no SKU
                // anywhere was checked, a prompt is shown instead.
                if (jsonArray.length() > 0) {
                    Intent intent = new Intent(getActivity(), PiFaConfirmOrder.class);
                    intent.putExtra("carts", jsonArray.toString());
                    startActivity(intent);
                } else {
                    toast("请选择");
                }
                break;
        }
    }

    /**
     * true shows the refreshable list; false shows the empty view in its place.
     */
    private void setmyVisibilitys(boolean isnodata) {
        if (isnodata) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets every group, product and SKU to the same state and then recalculates. Setting allCheck
     * again keeps the box in line when the call comes from code rather than a click.
     */
    private void setChecked(boolean checkeds) {
        //父选项状态改变导致子选项也改变
        int i = allitem.size();
        for (int j = 0; j < i; j++) {
            ShopCarBean group = allitem.get(j);
            group.setGroupIsChecked(checkeds);
            List<ShopCarBean.ProductListBean> childs = group.getProduct_list();
            //同时设置子选项的选中状态跟随父选项状态改变
            int maxx = childs.size();
            for (int k = 0; k < maxx; k++) {
                childs.get(k).setChildIsChecked(checkeds);
                int size = childs.get(k).getPifa_skus().size();
                for (int p = 0; p < size; p++) {
                    childs.get(k).getPifa_skus().get(p).setChildIsChecked(checkeds);
                }
            }
        }
        allCheck.setChecked(checkeds);
        setMonryAndTotal();
    }

    /**
     * Sums quantity times unit price over every checked SKU using Arith. For example, SKUs of "2"
     * x "3.5" and "1" x "10" give 17.0, shown as "¥ 17.0". Both fields must parse as numbers, or
     * Double.parseDouble throws.
     */
    public void setMonryAndTotal() {
        double alltotal = 0.00;
        // Counts checked groups; select-all is ticked only when this count equals the number of
        // groups.
        int shufu = 0;
        int i = allitem.size();
        for (int j = 0; j < i; j++) {
            ShopCarBean group = allitem.get(j);
            if (group.isGroupIsChecked()) {
                shufu++;
            }
            List<ShopCarBean.ProductListBean> childs = group.getProduct_list();
            int maxx = childs.size();
            for (int k = 0; k < maxx; k++) {
                ShopCarBean.ProductListBean productListBean = childs.get(k);
                int size = productListBean.getPifa_skus().size();
                for (int p = 0; p < size; p++) {
                    if (productListBean.getPifa_skus().get(p).isChildIsChecked()) {
                        double attr_num = Double.parseDouble(productListBean.getPifa_skus().get(p).getAttr_num());
                        double attr_money = Double.parseDouble(productListBean.getPifa_skus().get(p).getAttr_money());
                        alltotal = Arith.add(alltotal, Arith.mul(attr_num, attr_money));
                    }
                }
            }
        }
        allmoney.setText("¥ " + alltotal);
        // With an empty list 0 equals 0 and the box gets ticked; getData unticks it when the list
        // is empty.
        if (shufu == allitem.size()) {
            allCheck.setChecked(true);
        } else {
            allCheck.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        allitem.clear();
    }

    private void getData() {
        // The request carries the user id, the wholesale flag and the page as a JSON string such
        // as {"pagenumber":"1","pagesize":"30"}.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", (page + ""));
            object.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maps.put("if_pifa", "1");
        maps.put("page", object.toString());
        ApiDataRepository.getInstance().getCartList(maps, new ApiNetResponse<List<ShopCarBean>>(null) {
            @Override
            public void onSuccess(List<ShopCarBean> response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On page 1, a null response shows the empty view and keeps the old items, while a
                // non-null one replaces them. On later pages, an empty or null response only shows
                // a toast and leaves page unchanged.
                if (page == 1) {
                    if (response == null) {
                        setmyVisibilitys(false);
                        return;
                    }
                    allitem.clear();
                } else {
                    if (response == null || response.size() == 0) {
                        toast("暂无更多数据");
                        return;
                    }
                }
                allitem.addAll(response);
                adapter.notifyDataSetChanged();
                setMonryAndTotal();
                if (allitem.size() == 0) {
                    allCheck.setChecked(false);
                    setmyVisibilitys(false);
                }
                // Advances only after data was applied, so the next load more asks for the
                // following page.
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

    private void setDelete(String cartids) {
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("user_id", AppContext.getInstance().getAccount().getUid());
        maps.put("cartids", cartids);
        ApiDataRepository.getInstance().setDelCart(maps, new ApiNetResponse<List<String>>(null) {
            // After deletion the total and select-all are reset at once. autoRefresh fires the
            // refresh listener set in initData, which resets page and reloads page 1.
            @Override
            public void onSuccess(List<String> response) {
                toast("删除成功");
                allmoney.setText("¥ 0.00");
                allCheck.setChecked(false);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }
}
