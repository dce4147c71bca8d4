/*
 * Shows a store-grouped shopping cart where the user ticks products, sees the ticked total,
 * deletes ticked lines or sends them to checkout. getData fetches pages into allitem, and the
 * adapter renders that same list. The adapter reports tick changes through OnNoticeListener, which
 * redraws the list and reruns setMonryAndTotal. onClick reads the same group and product check
 * flags for select-all, delete and settlement. setEdit flips isEdit and swaps the two bottom bars
 * one and two, while setClear only rewrites the title text from the current isEdit.
 */
package com.ixvoro.weiyang.ui.weiyang.fragment;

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
import com.ixvoro.weiyang.ui.weiyang.BoutiqueConfirmOrder;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueCarAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueCarListBean;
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

/**
 * 精品购物车
 **/
public class BoutiqueCarFragment extends BaseFragment implements View.OnClickListener {


    private ListView listview;
    private BoutiqueCarAdapter adapter;
    /**
     * The adapter is built with this exact list instance, and the fragment only clears and refills
     * it, never reassigns it, so both always see the same items.
     */
    private List<BoutiqueCarListBean> allitem = new ArrayList<>();
    private TextView allmoney;
    private LinearLayout two, one;
    private CheckBox allCheck;
    private NoDataView no;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request: 1 on first load and on refresh, advanced by getData only after a
     * successful non-empty append.
     */
    private int page = 1;
    private String is_general;
    private boolean isEdit = false;

    /**
     * is_general travels in the arguments Bundle so it is still there when the system recreates
     * the fragment; initData reads it back.
     */
    public static BoutiqueCarFragment newInstance(String is_general) {
        BoutiqueCarFragment fragment = new BoutiqueCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_general", is_general);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_boutiquecar, null);
        listview = view.findViewById(R.id.listview);
        no = view.findViewById(R.id.no);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        one = view.findViewById(R.id.one);
        two = view.findViewById(R.id.two);
        allCheck = view.findViewById(R.id.all);
        allCheck.setOnClickListener(this);
        allmoney = view.findViewById(R.id.allmoney);
        view.findViewById(R.id.delete).setOnClickListener(this);
        view.findViewById(R.id.settlement).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments is_general stays null and is sent to the cart request that way.
        if (getArguments() != null) {
            is_general = getArguments().getString("is_general");
        }
        // Load-more reuses the page number left by the last successful load, while refresh resets
        // it to 1 so getData replaces the list instead of appending.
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
        adapter = new BoutiqueCarAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        // Any change reported by the adapter triggers a redraw and a new total; the number, group
        // position and text arguments are not used here.
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int number, int groupposition, String text) {
                adapter.notifyDataSetChanged();
                setMonryAndTotal();
            }
        });
        page = 1;
        getData();
    }

    /**
     * The branch tests isEdit before flipping it. With isEdit false, the title shows "完成", bar two
     * is shown and isEdit becomes true; the next call reverses this.
     */
    public void setEdit(TitleBarView titleBarView) {
        if (isEdit) {
            titleBarView.setRightText("管理");
            two.setVisibility(View.GONE);
            one.setVisibility(View.VISIBLE);
        } else {
            titleBarView.setRightText("完成");
            one.setVisibility(View.GONE);
            two.setVisibility(View.VISIBLE);
        }
        isEdit = !isEdit;
    }

    /**
     * Only re-syncs the title text with isEdit; it neither toggles the mode nor touches the bars.
     */
    public void setClear(TitleBarView titleBarView) {
        if (!isEdit) {
            titleBarView.setRightText("管理");
        } else {
            titleBarView.setRightText("完成");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The CheckBox has already toggled itself before onClick runs, so isChecked gives the
            // new state to apply to every row.
            case R.id.all:
                //是否全选
                if (allCheck.isChecked()) {
                    setChecked(true);
                } else {
                    setChecked(false);
                }
                // setChecked already recalculated the total; this only redraws the rows with their
                // new flags.
                adapter.notifyDataSetChanged();
                //并且计算代的总价格
                break;
            case R.id.delete:
                // Builds a comma list of ticked cart ids with a trailing comma, e.g. ids 5 and 9
                // give "5,9," which the substring below trims to "5,9".
                int groupCount = allitem.size();
                String strcartids = "";
                for (int i = 0; i < groupCount; i++) {
                    int childCount = allitem.get(i).getProducts().size();
                    for (int j = 0; j < childCount; j++) {
                        if (allitem.get(i).getProducts().get(j).isChildIsChecked()) {
                            strcartids = strcartids + allitem.get(i).getProducts().get(j).getCart_id() + ",";
                        }
                    }
                }

                // An empty string means no product is ticked, and it also keeps the substring
                // below from getting a negative end index.
                if (strcartids.length() == 0) {
                    toast("还没有选择宝贝");
                    return;
                }
                String mycartids = strcartids.substring(0, strcartids.length() - 1);
                // Deletion runs only after the user confirms; the trimmed id list is captured by
                // the dialog callback.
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
                // Collects item ids as "a,b," with the trailing comma left in, and passes them on
                // as they are.
                String strItem = "";
                //开始结算
                JSONArray array = new JSONArray();
                try {
                    int size = allitem.size();
                    for (int i = 0; i < size; i++) {
                        //首先是需要在group 里面
                        //根据groups获得每个child
                        JSONObject object = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        // Each ticked product becomes one object with its cart, item, sku,
                        // quantity and share ids.
                        int childsize = allitem.get(i).getProducts().size();
                        for (int j = 0; j < childsize; j++) {
                            if (allitem.get(i).getProducts().get(j).isChildIsChecked()) {
                                JSONObject object1 = new JSONObject();
                                object1.put("cart_id", allitem.get(i).getProducts().get(j).getCart_id());
                                object1.put("item_id", allitem.get(i).getProducts().get(j).getItem_id());
                                object1.put("sku_id", allitem.get(i).getProducts().get(j).getSku_id());
                                object1.put("num", allitem.get(i).getProducts().get(j).getNum());
                                object1.put("share_uid", allitem.get(i).getProducts().get(j).getShare_uid());
                                strItem = strItem + allitem.get(i).getProducts().get(j).getItem_id() + ",";
                                jsonArray.put(object1);
                            }
                        }

                        // Store fields are added only when that store has a ticked product;
                        // otherwise its object stays empty and is skipped below. For example, with
                        // two stores and ticks only in the second, the array holds one entry.
                        if (jsonArray.length() > 0) {
                            object.put("products", jsonArray);
                            object.put("user_id", AppContext.getInstance().getAccount().getUid());
                            object.put("store_id", allitem.get(i).getStore_id());
                        }

                        if (object.length() > 0) {
                            array.put(object);
                        }
                    }

                } catch (JSONException e) {
                    // If a put throws, the remaining stores are skipped and whatever was already
                    // added to array is still used below.
                    e.printStackTrace();
                }

                // Checkout opens only if at least one store contributed products; the order screen
                // receives the carts as a JSON string.
                if (array.length() > 0) {
                    Intent intent = new Intent(getActivity(), BoutiqueConfirmOrder.class);
                    intent.putExtra("carts", array.toString());
                    intent.putExtra("item_id", strItem);
                    startActivity(intent);
                } else {
                    toast("请选择");
                }

                break;
        }
    }

    /**
     * Shows either the list or the empty view, never both.
     */
    private void setmyVisibilitys(boolean visible) {
        if (visible == true) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the CheckBox field, hence this.allCheck below. Every group and product
     * flag is set to the same value, then the total is recomputed.
     */
    private void setChecked(boolean allCheck) {
        int size = allitem.size();
        for (int i = 0; i < size; i++) {
            BoutiqueCarListBean boutiqueCar = allitem.get(i);
            boutiqueCar.setGroupIsChecked(allCheck);
            List<BoutiqueCarListBean.ProductListBean> list = boutiqueCar.getProducts();
            int childSize = list.size();
            for (int j = 0; j < childSize; j++) {
                list.get(j).setChildIsChecked(allCheck);
            }
        }
        this.allCheck.setChecked(allCheck);
        setMonryAndTotal();
    }

    /**
     * Sums price times quantity of ticked products with Arith; e.g. price "12.5" and num 2 add
     * 25.0, shown as "¥ 25.0". It also ticks select-all when every group flag is set.
     */
    public void setMonryAndTotal() {
        double strPrice = 0;
        int onicuit = 0;
        int size = allitem.size();
        for (int i = 0; i < size; i++) {
            BoutiqueCarListBean boutiqueCar = allitem.get(i);
            if (boutiqueCar.isGroupIsChecked()) {
                onicuit += 1;
            }
            List<BoutiqueCarListBean.ProductListBean> list = boutiqueCar.getProducts();
            int childSize = list.size();
            for (int j = 0; j < childSize; j++) {
                BoutiqueCarListBean.ProductListBean productListBean = list.get(j);
                if (productListBean.isChildIsChecked()) {
                    // Products with an empty price add nothing to the total.
                    if (!TextUtils.isEmpty(productListBean.getPrice())) {
                        strPrice = Arith.add(strPrice, Arith.mul(Double.valueOf(productListBean.getPrice()), Double.valueOf(productListBean.getNum())));
                    }
                }
            }
        }
        allmoney.setText("¥ " + strPrice);
        // Select-all follows the group flags, not the product flags. With an empty cart the count
        // 0 equals the size 0, so it gets ticked; getData unticks it for that case.
        if (onicuit == allitem.size()) {
            allCheck.setChecked(true);
        } else {
            allCheck.setChecked(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached items, which the adapter shares.
        allitem.clear();
    }


    /**
     * Sends user_id, is_general and a page object serialized as a string, e.g.
     * {"pagenumber":"1","pagesize":"30"}.
     */
    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("is_general", is_general);//判断是精品购物车还是普通购物车
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", "" + page);
            object.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("page", object.toString());
        ApiDataRepository.getInstance().getwyCartList(params, new ApiNetResponse<List<BoutiqueCarListBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueCarListBean> data) {
                // Both indicators are finished whichever action started the load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On page 1, null data shows the empty view and keeps the old items; any other
                // result replaces them. On later pages, null or empty data only shows a toast and
                // leaves page unchanged.
                if (page == 1) {
                    if (data == null) {
                        setmyVisibilitys(false);
                        return;
                    } else {
                        allitem.clear();
                    }
                } else {
                    if (data == null || data.size() == 0) {
                        toast("暂无更多数据");
                        return;
                    }
                }
                allitem.addAll(data);
                adapter.notifyDataSetChanged();
                setMonryAndTotal();
                // An empty first page would leave select-all ticked by setMonryAndTotal, so it is
                // cleared here and the empty view shown.
                if (allitem.size() == 0) {
                    allCheck.setChecked(false);
                    setmyVisibilitys(false);
                }
                // Advances only after items were appended, so a failed or empty load retries the
                // same page.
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
     * ids is the trimmed comma list from the delete button.
     */
    private void setDelete(String ids) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("ids", ids);
        ApiDataRepository.getInstance().setWYDelCart(params, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> data) {
                // Resets the total and select-all, then autoRefresh fires onRefresh, which reloads
                // from page 1 so deleted lines disappear.
                toast("删除成功");
                allmoney.setText("¥ 0.00");
                allCheck.setChecked(false);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
