/*
 * Shows the user's shopping cart as store groups of products with checkboxes, a running total of
 * the checked items and a footer list of invalid items. getData loads pages of groups into
 * allitem, and on the first page it also calls getLoseData, which fills allitem1 and attaches or
 * detaches the footer. The adapter's notice callback and the select-all box both end in
 * setMonryAndTotal, which sums the checked lines and syncs the select-all box. The host calls
 * setEdit with its title bar to swap the bottom bar between the settlement and delete layouts.
 * Delete and settlement both read the same per-product checked flags.
 */
package com.ixvoro.weiyang.ui.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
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
import com.ixvoro.weiyang.ui.mall.ConfirmOrder;
import com.ixvoro.weiyang.ui.mall.adapter.ShopCarAdapter;
import com.ixvoro.weiyang.ui.mall.adapter.ShopCarAdapter1;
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

public class MallShopCarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cart groups, one per store, each with a product list whose childIsChecked flags drive the
     * total, delete and settlement; the adapter holds this same instance, so it is changed in
     * place rather than replaced.
     */
    private List<ShopCarBean> allitem = new ArrayList<>();
    /**
     * Invalid-item groups for the footer list, shared in the same way with adapter1; only the
     * first group's product list decides whether the footer is shown.
     */
    private List<ShopCarBean> allitem1 = new ArrayList<>();
    private ShopCarAdapter adapter;
    /**
     * Page number the next getData call sends; it is reset to 1 by pull-to-refresh and advanced
     * only after a successful non-empty page.
     */
    private int page=1;
    private ListView listview;
    private NoDataView no;
    private SmartRefreshLayout refreshLayout;
    private TextView allmoney;
    private LinearLayout one;
    private LinearLayout two;
    /**
     * False while layout one is visible and true while layout two is; only setEdit flips it.
     */
    private boolean isEdit=false;
    private CheckBox allCheck;
    /**
     * Footer inflated once and attached to listview only while there are invalid items;
     * getFooterViewsCount is checked before adding or removing it so it is never attached twice.
     */
    private View footView;
    private ListView listview1;
    private ShopCarAdapter1 adapter1;

    /**
     * Stores param1 under "type" in the arguments, which this class never reads back.
     */
    public static MallShopCarFragment newInstance(String param1) {
        MallShopCarFragment fragment = new MallShopCarFragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mallcar, null);
        listview = (ListView) rootView.findViewById(R.id.listview);
        no = (NoDataView) rootView.findViewById(R.id.no);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        one = (LinearLayout)rootView.findViewById(R.id.one);
        two = (LinearLayout)rootView.findViewById(R.id.two);
        allCheck = (CheckBox) rootView.findViewById(R.id.all);
        allCheck.setOnClickListener(this);
        allmoney = (TextView) rootView.findViewById(R.id.allmoney);
        rootView.findViewById(R.id.delete).setOnClickListener(this);
        rootView.findViewById(R.id.settlement).setOnClickListener(this);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_foot, null);
        listview1 = (ListView) footView.findViewById(R.id.listview1);
        footView.findViewById(R.id.qingkongTextView).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        // Load-more sends the current page, which already points past the last page loaded;
        // refresh resets it to 1 so the next success clears allitem before adding.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getData();
            }
        });
        adapter1 = new ShopCarAdapter1(getActivity(), allitem1);
        listview1.setAdapter(adapter1);
        adapter = new ShopCarAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        // Any notice from the cart adapter redraws the list and recomputes the total and the
        // select-all state.
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int data, int type, String msg) {
                adapter.notifyDataSetChanged();
                setMonryAndTotal();
            }
        });
        page=1;
        getData();
    }

    /**
     * The flag flips after the views change, so the branch reads the mode being left: from one to
     * two the title's right text is set to the label for leaving two, and the other way back.
     */
    public void setEdit(TitleBarView view){
        if(isEdit){
            view.setRightText("管理");
            two.setVisibility(View.GONE);
            one.setVisibility(View.VISIBLE);

        }else {
            view.setRightText("完成");
            one.setVisibility(View.GONE);
            two.setVisibility(View.VISIBLE);
        }
        isEdit=!isEdit;
    }

    /**
     * Re-applies the right text for the current mode without changing the mode or the layouts.
     */
    public void setClear(TitleBarView view){
        if(!isEdit){
            view.setRightText("管理");
        }else {
            view.setRightText("完成");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all:
                // The click has already toggled the box, so its new state is pushed to every group
                // and product; setChecked also recomputes the total.
                if(allCheck.isChecked()){
                    setChecked(true);
                }else {
                    setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                // Joins the cart ids of all checked products with commas, e.g. checked ids 12 and
                // 15 give "12,15,", and the trailing comma is cut below to "12,15".
                int count = allitem.size();
                String mycartids = "";
                for (int i = 0; i < count; i++) {
                    int products = allitem.get(i).getProduct_list().size();
                    for (int j = 0; j < products; j++) {
                        if (allitem.get(i).getProduct_list().get(j).isChildIsChecked()) {
                            mycartids = mycartids + allitem.get(i).getProduct_list().get(j).getCart_id() + ",";
                        }
                    }
                }
                // An empty string means nothing is checked, so no dialog or request is made.
                if (mycartids.length() == 0) {
                    toast("还没有选择宝贝");
                    return;
                }
                mycartids = mycartids.substring(0, mycartids.length() - 1);
                final String finalMycartids = mycartids;
                MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定删除？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        setDelete(finalMycartids);
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
            case R.id.settlement:
                // Builds one JSON object per store with at least one checked product, holding
                // those products plus user_id and store_id; a store with nothing checked leaves
                // item empty and the length check skips it.
                JSONArray params3 = new JSONArray();
                try {
                    int count3 = allitem.size();
                    for (int i = 0; i < count3; i++) {
                        JSONObject item = new JSONObject();
                        JSONArray products = new JSONArray();
                        int products3 = allitem.get(i).getProduct_list().size();
                        for (int j = 0; j < products3; j++) {
                            if (allitem.get(i).getProduct_list().get(j).isChildIsChecked()) {
                                JSONObject childItem = new JSONObject();
                                childItem.put("cart_id", allitem.get(i).getProduct_list().get(j).getCart_id());
                                childItem.put("item_id", allitem.get(i).getProduct_list().get(j).getItem_id());
                                childItem.put("sku_id", allitem.get(i).getProduct_list().get(j).getSku_id());
                                childItem.put("num", allitem.get(i).getProduct_list().get(j).getNum());
                                childItem.put("share_uid", allitem.get(i).getProduct_list().get(j).getShare_uid());
                                products.put(childItem);
                            }
                        }
                        if(products.length()>0){
                            item.put("products", products);
                            item.put("user_id", AppContext.getInstance().getAccount().getUid());
                            item.put("store_id", allitem.get(i).getStore_id());
                        }
                        if(item.length()>0){
                            params3.put(item);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty array means no product is checked anywhere, so the order screen is not
                // opened.
                if (params3.length() > 0) {
                    Intent intent = new Intent(getActivity(), ConfirmOrder.class);
                    intent.putExtra("carts", params3.toString());
                    startActivity(intent);
                } else {
                    toast("请选择");
                }
                break;
            // Asks the server to drop invalid items; on success the footer is detached from the
            // cart list.
            case R.id.qingkongTextView://清空失效商品
                ArrayMap map=new ArrayMap();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                ApiDataRepository.getInstance().deleteCartInvalid(map, new ApiNetResponse<List<String>>(null) {
                    @Override
                    public void onSuccess(List<String> data) {
                        listview.removeFooterView(footView);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
                break;
        }
    }

    /**
     * True shows the refresh layout holding the list and hides the empty view; false does the
     * opposite.
     */
    private void setmyVisibilitys(boolean flage){
        if(flage){
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        }else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 改变选择
     */
    private void setChecked(boolean checked) {
        // Sets the same flag on every group and every product, then mirrors it on the select-all
        // box and recomputes the total.
        int countGroup = allitem.size();
        for (int i = 0; i < countGroup; i++) {
            ShopCarBean group = allitem.get(i);
            group.setGroupIsChecked(checked);
            List<ShopCarBean.ProductListBean> countListChild = group.getProduct_list();
            int listChild = countListChild.size();
            for (int j = 0; j < listChild; j++) {
                ShopCarBean.ProductListBean child = countListChild.get(j);
                child.setChildIsChecked(checked);
            }

        }
        allCheck.setChecked(checked);
        setMonryAndTotal();
    }

    /**
     * 计算金额和选中数量
     */
    public void setMonryAndTotal() {
        // Sums price times num over checked products whose price is non-empty, using Arith for the
        // add and multiply; e.g. price "9.9" with num 2 and price "5" with num 1 give 24.8. A
        // price that Double.valueOf cannot parse throws NumberFormatException.
        int countGroup = allitem.size();
        double allprice = 0.00;
        int selectGroup = 0;
        for (int i = 0; i < countGroup; i++) {
            ShopCarBean group = allitem.get(i);
            if (group.isGroupIsChecked()) {
                selectGroup++;
            }
            List<ShopCarBean.ProductListBean> countListChild = group.getProduct_list();
            int listChild = countListChild.size();
            for (int j = 0; j < listChild; j++) {
                ShopCarBean.ProductListBean child = countListChild.get(j);
                if (child.isChildIsChecked() && !TextUtils.isEmpty(child.getPrice())) {
                    allprice = Arith.add(allprice, Arith.mul(Double.valueOf(child.getPrice()), Double.valueOf(child.getNum())));
                }
            }
        }
        // The double is printed with its default string form, so 24.8 shows as "¥ 24.8" and 0 as
        // "¥ 0.0".
        allmoney.setText("¥ " + allprice);
        // Select-all is checked only when every group's own flag is set; with an empty cart 0
        // equals 0 and it is checked, which getData then overrides with false.
        if (selectGroup == allitem.size()) {
            allCheck.setChecked(true);
        } else {
            allCheck.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the lists the adapters share.
        allitem.clear();
        allitem1.clear();
    }

    /**
     * Sends the user id plus a JSON page object whose pagenumber and pagesize (30) are both
     * strings.
     */
    private void getData() {
        ArrayMap map=new ArrayMap();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        // This local shadows the page field, so the field is read through this.page here and
        // through the outer class reference in the callback.
        JSONObject page=new JSONObject();
        try {
            page.put("pagenumber",""+this.page);
            page.put("pagesize","30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page",page.toString());
        ApiDataRepository.getInstance().getCartList(map, new ApiNetResponse<List<ShopCarBean>>(null) {
            @Override
            public void onSuccess(List<ShopCarBean> data) {
                // Both finish calls run on every success, since either gesture may have started
                // the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On the first page, invalid items are reloaded; a null result shows the empty
                // view and returns without clearing allitem or advancing page, while an empty list
                // clears allitem and reaches the empty check below.
                if(MallShopCarFragment.this.page==1){
                    getLoseData();
                    if(data==null){
                        setmyVisibilitys(false);
                        return;
                    }
                    allitem.clear();
                }else {
                    // A later page with no data returns before page is advanced, so the next
                    // load-more asks for the same page again.
                    if(data==null||data.size()==0){
                        toast("暂无更多数据");
                        return;
                    }
                }
                allitem.addAll(data);
                adapter.notifyDataSetChanged();
                setMonryAndTotal();
                if(allitem.size()==0){
                    allCheck.setChecked(false);
                    setmyVisibilitys(false);
                }
                // After page 1 loads, page becomes 2, so the next load-more asks for page 2.
                MallShopCarFragment.this.page++;
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors stop the refresh indicators but leave page and the lists unchanged.
                super.onError(throwable);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Fetches invalid items for the current user; it runs only from the first-page branch of
     * getData.
     */
    private void getLoseData() {
        ArrayMap map=new ArrayMap();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getCartLoseList(map, new ApiNetResponse<List<ShopCarBean>>(null) {
            @Override
            public void onSuccess(List<ShopCarBean> data) {
                // The footer is shown only when the first group has at least one product; showing
                // it also makes the list visible even when the cart itself is empty.
                if (data == null || data.size() <= 0 || data.get(0).getProduct_list() == null || data.get(0).getProduct_list().size() <= 0) {
                    if (listview.getFooterViewsCount() > 0) {
                        listview.removeFooterView(footView);
                    }
                } else {
                    setmyVisibilitys(true);
                    if (listview.getFooterViewsCount() == 0) {
                        listview.addFooterView(footView);
                    }
                    allitem1.clear();
                    allitem1.addAll(data);
                    adapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Takes the comma-joined cart ids; on success it resets the total text and select-all box, and
     * autoRefresh runs onRefresh, which reloads from page 1.
     */
    private void setDelete(String cartids) {
        ArrayMap map=new ArrayMap();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("cartids",cartids);
        ApiDataRepository.getInstance().setDelCart(map, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> data) {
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
