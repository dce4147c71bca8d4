/*
 * Builds an order confirmation screen from a list of store entries. Its header shows the delivery
 * address, and its footer holds a coupon row and a fenxaing row. Order data arrives either as a
 * "carts" JSON string or as a comma-separated "data" string for one item. initData starts
 * getTuiJian and getAdress side by side. A loaded address triggers getData, which prices the
 * stores, takes off the fenxaing amounts, reapplies any chosen coupon and then fetches coupons
 * once. The "go" button calls setData, which posts the order and hands the returned id and the
 * displayed total to PaymentOptions. The fields money, adress_id, myitem, favour and
 * fenxiangyouhuidata are shared by these callbacks.
 */
package com.ixvoro.weiyang.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.Address;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.adapter.FenXiangYouHuiAdapter;
import com.ixvoro.weiyang.ui.adapter.YouHuiQuanAdapter;
import com.ixvoro.weiyang.ui.bean.AddressBean;
import com.ixvoro.weiyang.ui.bean.YouHuiBean;
import com.ixvoro.weiyang.ui.bean.YuiJianBean;
import com.ixvoro.weiyang.ui.mall.adapter.ConfirmOrderAdapter;
import com.ixvoro.weiyang.ui.mall.bean.AddressBean1;
import com.ixvoro.weiyang.ui.mall.bean.ConfirmOrderBean;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrder extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private ListView listview;
    private ConfirmOrderAdapter adapter;

    /**
     * Sum of every store's total_fee minus the fenxaing amounts, raised to 0.01 when that drops to
     * zero or below. It is null until getData first succeeds, and setMoney applies the coupon on
     * top of it.
     */
    private Double money;
    private TextView name, phone, dizhi, allmoney;
    private CheckBox c_is_private;

    /**
     * Set to an empty string when no default address exists, and setData refuses to submit while
     * it is empty.
     */
    private String adress_id;

    /**
     * JSON array of stores, each with a "products" array whose objects carry cart_id. When it is
     * null, getTuiJian reads itemdata instead.
     */
    private String carts;
    /**
     * Comma string read by index: 0 is sku_id, 1 is the item id, 2 is num and 3 is store_id, so
     * "s1,g9,2,st4" means sku s1, item g9, quantity 2, store st4.
     */
    private String itemdata;

    /**
     * Coupon picked in the dialog. While it is null, setMoney changes nothing and setData sends no
     * user_favour_id.
     */
    private YouHuiBean.FavourBean myitem;
    /**
     * Sent as share_uid. When it is empty, the fenxaing row shows the fixed label set in
     * getTuiJian.
     */
    private String tuijianid;

    /**
     * The adapter holds this same list, so getData refills it in place rather than replacing it.
     */
    private List<ConfirmOrderBean.StoreInfoBean> allitem = new ArrayList<>();

    /**
     * Filled at most once, because getYouHui returns early once it has entries.
     */
    private List<YouHuiBean.FavourBean> favour = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each request below sends the logged-in account's uid, so a user who is not logged in is
        // sent to login and the layout is never set.
        if (!isLogined()) {
            goLogin();
            return;
        }

        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setTranslucentView(R.layout.activity_confirmorder);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);

        listview = (ListView) findViewById(R.id.listview);

        findViewById(R.id.go).setOnClickListener(this);

        allmoney = (TextView) findViewById(R.id.allmoney);
    }

    @Override
    protected void initData() {
        super.initData();

        // getTuiJian picks its path on carts being null, while getData and setData use
        // TextUtils.isEmpty, so an empty carts string takes the single-item path only in those
        // two.
        carts = getIntent().getStringExtra("carts");
        itemdata = getIntent().getStringExtra("data");
        tuijianid = getIntent().getStringExtra("tuijianid");

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        //头部
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and added as a list header, so the address scrolls with the
        // store rows.
        View view = inflater.inflate(R.layout.confirmorder_head, null);
        name = (TextView) view.findViewById(R.id.name);
        phone = (TextView) view.findViewById(R.id.phone);
        dizhi = (TextView) view.findViewById(R.id.dizhi);
        view.findViewById(R.id.dizhionclick).setOnClickListener(this);

        //脚部
        View view2 = inflater.inflate(R.layout.confirmorder_foot, null);
        // The coupon and fenxaing rows are made visible only when their requests return data.
        youhuiquan = (LinearLayout) view2.findViewById(R.id.youhuiquan);
        youhuiquan.setOnClickListener(this);
        youhuiTextView = (TextView) view2.findViewById(R.id.youhuiTextView);

        fenxaing = (LinearLayout) view2.findViewById(R.id.fenxaing);
        fenxaing.setOnClickListener(this);
        fenxainglaizi = (TextView) view2.findViewById(R.id.fenxainglaizi);
        fenxaingjine = (TextView) view2.findViewById(R.id.fenxaingjine);

        youhuiTextView.setOnClickListener(this);
        c_is_private = (CheckBox) view2.findViewById(R.id.is_private);
        fenxiangTextView = (TextView) view2.findViewById(R.id.fenxiangTextView);

        c_is_private.setOnClickListener(this);

        // Header and footer are added before setAdapter.
        listview.addHeaderView(view);
        listview.addFooterView(view2);

        adapter = new ConfirmOrderAdapter(this, allitem);
        listview.setAdapter(adapter);

        // The two requests run independently. getData waits for the address, and getTuiJian reruns
        // getData when stores are already loaded, so the fenxaing amount is applied whichever
        // response comes first.
        getTuiJian();
        getAdress();
    }

    /**
     * 获取分享信息
     */
    private void getTuiJian() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("type", "3");

        // ly_type "2" marks the cart source and "1" the single-item source.
        if (carts != null) {//款购物车中来源
            map.put("ly_type", "2");
            // Each cart_id is followed by a comma, so two products with ids 5 and 7 give "5,7,",
            // sent as built.
            String arr = "";
            try {
                JSONArray jsonArray = new JSONArray(carts);
                for (int i = 0, s = jsonArray.length(); i < s; i++) {
                    int looplength = jsonArray.getJSONObject(i).getJSONArray("products").length();
                    for (int looi = 0; looi < looplength; looi++) {
                        arr += jsonArray.getJSONObject(i).getJSONArray("products").getJSONObject(looi).getString("cart_id") + ",";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When parsing fails or no product exists, arr stays empty and no request is made, so
            // the fenxaing row never appears.
            if (TextUtils.isEmpty(arr))
                return;

            map.put("cartids", arr);
        } else {
            map.put("ly_type", "1");
            String[] itemsplit = itemdata.split(",");
            map.put("share_uid", tuijianid);
            map.put("goods_id", itemsplit[1]);
            map.put("sku_id", itemsplit[0]);
            map.put("num", itemsplit[2]);
        }
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().goodsDetailShare(map, new ApiNetResponse<List<YuiJianBean>>(null) {
            @Override
            public void onSuccess(List<YuiJianBean> itemlist) {
                // An empty or null result leaves the fenxaing row as it was.
                if (itemlist == null || itemlist.size() == 0)
                    return;

                if (TextUtils.isEmpty(tuijianid))
                    fenxiangTextView.setText("购买立减");

                fenxaing.setVisibility(View.VISIBLE);
                // Only the first entry's name and amount are shown, although getData subtracts the
                // sum of all entries.
                fenxainglaizi.setText(itemlist.get(0).getZzr() + "  优惠");
                fenxaingjine.setText(itemlist.get(0).getFx_yh_ms() + "元");

                // Kept for the discount in getData and for the share dialog. An order already
                // priced without it is priced again.
                fenxiangyouhuidata = itemlist;
                // An empty allitem means getData has not finished yet, and when it does it reads
                // fenxiangyouhuidata itself.
                if (allitem.size() > 0)
                    getData();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Prices the order for the current adress_id, which may be an empty string, and refreshes the
     * list, total and coupon availability.
     */
    private void getData() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("adress_id", adress_id);
        if (TextUtils.isEmpty(carts)) {
            // The single item is wrapped as one store holding one product, matching the shape of a
            // carts string.
            JSONArray jsonArray = null;
            try {
                String[] itemsplit = itemdata.split(",");
                jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();//一个店铺
                JSONArray goodsarr = new JSONArray();
                JSONObject good = new JSONObject();//一个产品
                good.put("item_id", itemsplit[1]);
                good.put("sku_id", itemsplit[0]);
                good.put("num", itemsplit[2]);

                goodsarr.put(good);
                jsonObject.put("products", goodsarr);
                jsonObject.put("store_id", itemsplit[3]);
                jsonObject.put("user_id", AppContext.getInstance().getAccount().getUid());
                jsonArray.put(jsonObject);
                map.put("carts", jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            map.put("carts", carts);
        }
        ApiDataRepository.getInstance().getEnterInterface(map, new ApiNetResponse<ConfirmOrderBean>(null) {
            @Override
            public void onSuccess(ConfirmOrderBean itemlist) {
                if (itemlist == null)
                    return;

                // Cleared first so that a second call, after an address change or a late fenxaing
                // response, replaces the rows instead of appending them.
                allitem.clear();
                allitem.addAll(itemlist.getStore_info());
                adapter.notifyDataSetChanged();

                // Example: totals "30.5" and "20" give 50.5, and fenxaing amounts "10" and "5"
                // bring it to 35.5. If the amounts summed to 60, the result -9.5 would become
                // 0.01.
                money = 0.00;
                for (int i = 0, s = allitem.size(); i < s; i++) {
                    money = Arith.add(money, Double.valueOf(allitem.get(i).getTotal_fee()));
                }

                // The share discount is taken off once getTuiJian's response has set
                // fenxiangyouhuidata; a later response runs getData again.
                if (fenxiangyouhuidata != null && fenxiangyouhuidata.size() > 0) {
                    double youhuimoney = 0.00;
                    for (int i = 0, s = fenxiangyouhuidata.size(); i < s; i++) {
                        youhuimoney = Arith.add(youhuimoney, Double.parseDouble(fenxiangyouhuidata.get(i).getFx_yh_ms()));
                    }

                    money = Arith.sub(money, youhuimoney);
                    if (money <= 0) {
                        money = 0.01;
                    }
                }

                allmoney.setText("" + Arith.format1(money));
                // A coupon already picked stays on the new total.
                setMoney();

                // getYouHui sends money after the fenxaing deduction but before any coupon.
                getYouHui();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });

    }

    private void getYouHui() {
        // Coupons are fetched only once, so a later change in total does not refresh the list.
        if (favour.size() > 0)
            return;

        int length = allitem.size();
        String shopname = "";
        // Collects each product's shop id, duplicates included. Shops 3, 3 and 8 give "3,3,8," and
        // the trailing comma is cut below.
        for (int i = 0; i < length; i++) {
            int loopleng = allitem.get(i).getProducts().size();
            for (int j = 0; j < loopleng; j++) {
                shopname += allitem.get(i).getProducts().get(j).getShop_id() + ",";
            }
        }
        // With no products there is nothing to query, which also keeps substring from running on
        // an empty string.
        if (TextUtils.isEmpty(shopname)) return;

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("order_type", "3");
        map.put("goods_ids", shopname.substring(0, shopname.length() - 1));
        // Plain Double text, so 35.5 is sent as "35.5".
        map.put("total_money", money + "");
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().availbleCoupons(map, new ApiNetResponse<YouHuiBean>(null) {
            @Override
            public void onSuccess(YouHuiBean youHuiBeen) {
                // Coupons are added only when num is positive, and the label counts the favour
                // list rather than num.
                if (youHuiBeen.getNum() > 0) {
                    favour.addAll(youHuiBeen.getFavour());
                    youhuiquan.setVisibility(View.VISIBLE);
                    youhuiTextView.setText(youHuiBeen.getFavour().size() + "个可用");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Applies the chosen coupon to money without changing money itself. The local allmoney shadows
     * the TextView field, so the view is reached through this.allmoney.
     */
    private void setMoney() {
        if (myitem != null) {
            Double allmoney = money;
            // Favour_type "1" subtracts a fixed amount, and any other type multiplies by the
            // discount divided by ten. With 50, a reduce_money of 20 gives 30, a reduce_money of
            // 60 gives 0.01 and a discount of "8" gives 40.
            if ("1".equals(myitem.getFavour_type())) {
                allmoney = Arith.sub(allmoney, Double.valueOf(myitem.getReduce_money()));
                if (allmoney <= 0) {
                    allmoney = 0.01;
                }
            } else {
                allmoney = Arith.mul(allmoney, Arith.div(Double.valueOf(myitem.getFavour_discount()), 10.0, 2));
            }

            this.allmoney.setText("" + Arith.format1(allmoney));
        }
    }

    private void getAdress() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        // Asks for the default address of type "0".
        map.put("adress_type", "0");
        ApiDataRepository.getInstance().getUserDefaultAdress(map, new ApiNetResponse<AddressBean1>(this) {
            @Override
            public void onSuccess(AddressBean1 addressBeen) {
                // With no address, the header shows placeholders and the picker opens with request
                // code 1. getData is not called here; onActivityResult calls it after a pick.
                if (addressBeen == null) {
                    toast("请添加默认地址");

                    name.setText("暂无");
                    phone.setText("");
                    dizhi.setText("暂无");
                    adress_id = "";

                    Intent intent = new Intent(ConfirmOrder.this, Address.class);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 1);
                    return;
                }

                name.setText(addressBeen.getName());
                phone.setText(addressBeen.getPhone());
                dizhi.setText(addressBeen.getAdress());
                adress_id = addressBeen.getAdress_id();

                // Pricing needs adress_id, so it starts only after the address is known.
                getData();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Turns the priced stores into the carts payload, posts the order and moves to payment with
     * the returned id.
     */
    private void setData() {
        if (TextUtils.isEmpty(adress_id)) {
            toast("请添加默认地址");
            return;
        }

        // No stores means getData has not returned, so nothing is submitted.
        if (allitem.size() == 0)
            return;

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("adress_id", adress_id);

        JSONArray jsonArray = new JSONArray();
        try {
            if (TextUtils.isEmpty(carts)) {
                // Every product slot of every returned store gets the same three itemdata fields,
                // plus that store's desc as item_detail and share_uid as tuijianid or "".
                String[] itemsplit = itemdata.split(",");
                for (int i = 0, s = allitem.size(); i < s; i++) {
                    JSONObject jsonObject = new JSONObject();//一个店铺
                    JSONArray productsarr = new JSONArray();
                    int leng = allitem.get(i).getProducts().size();
                    for (int j = 0; j < leng; j++) {
                        JSONObject good = new JSONObject();//一个产品
                        good.put("item_id", itemsplit[1]);
                        good.put("sku_id", itemsplit[0]);
                        good.put("num", itemsplit[2]);
                        good.put("item_detail", allitem.get(i).getDesc());
                        good.put("share_uid", TextUtils.isEmpty(tuijianid) ? "" : tuijianid);
                        productsarr.put(good);
                    }
                    if (productsarr.length() > 0) {
                        jsonObject.put("products", productsarr);
                        jsonObject.put("store_id", itemsplit[3]);
                        jsonObject.put("item_detail", allitem.get(i).getDesc());
                    }
                    // A store with no products leaves its object empty, and an empty object is
                    // skipped.
                    if (jsonObject.length() > 0)
                        jsonArray.put(jsonObject);
                }
            } else {
                // Reparses carts and adds item_detail from allitem.get(i), which relies on the
                // i-th store in allitem being the i-th store in carts.
                jsonArray = new JSONArray(carts);
                for (int i = 0, s = jsonArray.length(); i < s; i++) {
                    int loop = jsonArray.getJSONObject(i).getJSONArray("products").length();
                    for (int j = 0; j < loop; j++) {
                        jsonArray.getJSONObject(i).getJSONArray("products").getJSONObject(j).put("item_detail", allitem.get(i).getDesc());
                    }
                }
            }
        } catch (JSONException e) {
            // After a JSONException, whatever jsonArray holds at that point is still sent.
            e.printStackTrace();
        }
        map.put("carts", jsonArray.toString());
        if (myitem != null)
            map.put("user_favour_id", myitem.getUser_favour_id());
        ApiDataRepository.getInstance().addCartOrder(map, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String id) {
                if (id == null)
                    return;

                Intent intent = new Intent(ConfirmOrder.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_MALL);//跳转支付页面
                intent.putExtra("id", id);
                // Passes the displayed total, which already includes the fenxaing and coupon
                // reductions.
                intent.putExtra("money", allmoney.getText().toString());
                startActivity(intent);
                // Finishes so that going back from payment skips this screen.
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    private TextView youhuiTextView;
    /**
     * Null until getTuiJian gets a non-empty list, and set back to null in onDestroy.
     */
    List<YuiJianBean> fenxiangyouhuidata;
    private TextView fenxiangTextView;
    TextView fenxainglaizi, fenxaingjine;
    private LinearLayout youhuiquan, fenxaing;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                setData();
                break;

            case R.id.youhuiTextView:
                // Without coupons the dialog is not shown.
                if (favour.size() == 0)
                    return;

                View view2 = LayoutInflater.from(this).inflate(R.layout.youhui_dialog, null);
                final AllDialog dialog2 = new AllDialog(this, view2, "");
                dialog2.show();
                ListView listview = (ListView) view2.findViewById(R.id.listview);
                listview.setAdapter(new YouHuiQuanAdapter(this, favour));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog2.dismiss();

                        // The label shows the amount for type "1" and the discount for other
                        // types. setMoney then recomputes the total from money.
                        if ("1".equals(favour.get(position).getFavour_type())) {
                            youhuiTextView.setText(favour.get(position).getFavour_name() + "（¥" + favour.get(position).getReduce_money() + "）");
                        } else {
                            youhuiTextView.setText(favour.get(position).getFavour_name() + "（" + favour.get(position).getFavour_discount() + "折）");
                        }

                        myitem = favour.get(position);
                        setMoney();
                    }
                });
                break;

            case R.id.fenxaing:
                // Shows the fenxaing entries, or does nothing when none have arrived.
                setFenXiangYouHui();
                break;
            // Opens the same picker with request code 1, this time also passing adress_type 0.
            case R.id.dizhionclick: {
                Intent intent = new Intent(this, Address.class);
                intent.putExtra("isSelect", true);
                intent.putExtra("adress_type", 0);
                startActivityForResult(intent, 1);
                break;
            }

        }
    }

    private void setFenXiangYouHui() {
        if (fenxiangyouhuidata == null)
            return;

        View view = LayoutInflater.from(this).inflate(R.layout.fenxaingyouhui_dialog, null);
        AllDialog dialog = new AllDialog(this, view, "");
        dialog.show();
        ListView listview = (ListView) view.findViewById(R.id.listview);
        FenXiangYouHuiAdapter adapter = new FenXiangYouHuiAdapter(this, fenxiangyouhuidata);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from both pickers, and a successful pick carries an AddressBean
        // under the "data" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AddressBean bean = (AddressBean) data.getExtras().getSerializable("data");

            name.setText(bean.getName());
            phone.setText(bean.getPhone());
            dizhi.setText(bean.getAdress());
            adress_id = bean.getAdress_id();

            // Reprices for the new address, and a coupon already chosen is reapplied through
            // setMoney.
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the store list and the fenxaing data when the screen is destroyed.
        allitem.clear();
        fenxiangyouhuidata = null;
    }
}
