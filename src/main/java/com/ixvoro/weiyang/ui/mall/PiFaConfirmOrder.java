/*
 * A checkout screen that loads the user's default address, asks the server to price the order,
 * subtracts any share discounts, offers coupons and then submits the order and opens payment. The
 * order comes from either a "carts" JSON string or a dash-separated "data" string for one item.
 * initData sends the share-discount request and the address request together. A successful address
 * response calls getData, and getData's success calls setMoney and getYouHui. The methods share
 * money, allitem, adress_id, fenxiangyouhuidata, favour and myitem, and setData only submits once
 * an address id is set and allitem holds priced stores.
 */
package com.ixvoro.weiyang.ui.mall;

import android.app.Activity;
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
import com.ixvoro.weiyang.ui.mall.adapter.PiFaConfirmOrderAdapter;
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

public class PiFaConfirmOrder extends BaseActivity implements View.OnClickListener {


    private PiFaConfirmOrderAdapter adapter;
    /**
     * Share-discount entries from goodsDetailShare; stays null until a non-empty response arrives
     * and is reset to null in onDestroy.
     */
    List<YuiJianBean> fenxiangyouhuidata;
    private TitleBarView titleBarView;
    private ListView listview;
    /**
     * JSON array of stores, each with a "products" array whose entries carry "cart_id"; null when
     * the screen is opened for a single item.
     */
    private String carts;
    /**
     * Dash-separated fields read by position: 0 is sku_id, 1 is item_id, 2 is num and 3 is
     * store_id, so "11-22-3-44" means sku 11, item 22, quantity 3, store 44.
     */
    private String itemdata;
    private String tuijianid;
    private CheckBox c_is_private;

    /**
     * The adapter is built on this same list, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<ConfirmOrderBean.StoreInfoBean> allitem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the method returns before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTranslucentView(R.layout.activity_pifaconfirmorder);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        findViewById(R.id.go).setOnClickListener(this);
        // The total label is written by getData and setMoney, and its text is the amount handed to
        // the payment screen.
        allmoney = findViewById(R.id.allmoney);

    }

    @Override
    protected void initData() {
        super.initData();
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
        LayoutInflater inflater = LayoutInflater.from(this);

        // The address block is inflated without a parent and added as a list header, so it scrolls
        // with the store rows.
        View view = inflater.inflate(R.layout.confirmorder_head, null);
        name = view.findViewById(R.id.name);
        phone = view.findViewById(R.id.phone);
        dizhi = view.findViewById(R.id.dizhi);
        view.findViewById(R.id.dizhionclick).setOnClickListener(this);

        // The footer carries the coupon row, the share-discount row and the checkbox.
        View view1 = inflater.inflate(R.layout.confirmorder_foot, null);
        youhuiquan = view1.findViewById(R.id.youhuiquan);
        youhuiquan.setOnClickListener(this);

        youhuiTextView = view1.findViewById(R.id.youhuiTextView);
        fenxaing = view1.findViewById(R.id.fenxaing);
        fenxaing.setOnClickListener(this);
        fenxainglaizi = view1.findViewById(R.id.fenxainglaizi);
        fenxaingjine = view1.findViewById(R.id.fenxaingjine);
        youhuiTextView.setOnClickListener(this);
        c_is_private = view1.findViewById(R.id.is_private);
        c_is_private.setOnClickListener(this);

        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        listview.addHeaderView(view);
        listview.addFooterView(view1);
        adapter = new PiFaConfirmOrderAdapter(this, allitem);
        listview.setAdapter(adapter);

        // The two requests run at once and can answer in either order, so each side checks for the
        // other's data.
        getTuiJian();

        getAdress();

    }


    /**
     * Requests share discounts as ly_type 2 with comma-joined cart ids, or as ly_type 1 with the
     * sharer id and the goods id from itemdata.
     */
    private void getTuiJian() {
        // Returns only when both the sharer id and carts are missing; a sharer id with null carts
        // takes the single-item branch.
        if (TextUtils.isEmpty(tuijianid) && carts==null) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type","3");
        //来源类型 1:商品详情推荐, 2:购物车类型
        String goodsids = "";

        if (carts != null) {
            params.put("ly_type","2");
            try {
                JSONArray jsonArray = new JSONArray(carts);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    int length1 = jsonArray.getJSONObject(i).getJSONArray("products").length();
                    for (int i1 = 0; i1 < length1; i1++) {
                        // The trailing comma is kept, so cart ids 5 and 8 give "5,8,".
                        goodsids += jsonArray.getJSONObject(i).getJSONArray("products").getJSONObject(i1).getString("cart_id") + ",";
                    }
                }
            } catch (JSONException e) {
                // A parse error is only logged; ids read before it are still sent, and none at all
                // ends the request.
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(goodsids)){
                return;
            }
            params.put("cartids",goodsids);

        }else {
            params.put("ly_type","1");
            // Here itemdata is split on dashes and its second field is taken as the goods id.
            String[] split = itemdata.split("-");
            params.put("share_uid",tuijianid);
            params.put("goods_id",split[1]);
        }
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().goodsDetailShare(params, new ApiNetResponse<List<YuiJianBean>>(null) {

            @Override
            public void onSuccess(List<YuiJianBean> o) {
                // An empty list leaves the share row hidden and fenxiangyouhuidata null.
                if (o == null || o.size() == 0) {
                    return;
                }

                fenxaing.setVisibility(View.VISIBLE);
                // Only the first entry is shown here, while getData subtracts the sum of all
                // entries.
                fenxainglaizi.setText(o.get(0).getZzr() + "  优惠");
                fenxaingjine.setText(o.get(0).getFx_yh_ms() + "元");

                fenxiangyouhuidata = o;
                // An order already priced without the discount is priced again.
                if (allitem.size() > 0) {
                    getData();
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        });
    }

    /**
     * Prices the order for adress_id and rebuilds allitem, money and the total label; called after
     * each address change and after share data arrives late.
     */
    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("adress_id", adress_id);
        params.put("if_pifa", "1");
        // The single-item path wraps the itemdata fields into one store with one product, the same
        // shape carts has.
        if (TextUtils.isEmpty(carts)) {
            try {
                String[] split = itemdata.split("-");
                JSONArray jsonArray = new JSONArray();
                JSONObject allitemdata = new JSONObject();
                JSONArray products = new JSONArray();
                JSONObject itemdata = new JSONObject();
                itemdata.put("item_id", split[1]);
                itemdata.put("sku_id", split[0]);
                itemdata.put("num", split[2]);
                products.put(itemdata);

                allitemdata.put("products", products);
                allitemdata.put("store_id", split[3]);
                allitemdata.put("user_id", AppContext.getInstance().getAccount().getUid());
                jsonArray.put(allitemdata);
                params.put("carts", jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            params.put("carts", carts);
        }
        ApiDataRepository.getInstance().getEnterInterface(params, new ApiNetResponse<ConfirmOrderBean>(null) {
            @Override
            public void onSuccess(ConfirmOrderBean result) {
                if (result == null) {
                    return;
                }

                // Clearing and refilling in place lets notifyDataSetChanged reach the adapter's
                // list.
                allitem.clear();
                allitem.addAll(result.getStore_info());

                adapter.notifyDataSetChanged();

                // Resetting money keeps repeated calls from adding up; store totals "30.5" and
                // "19.5" give 50.0, share amounts of 10 bring it to 40.0, and a share sum of 60 is
                // clamped to 0.01.
                money = 0.0;
                int size = allitem.size();
                for (int i = 0; i < size; i++) {
                    money = Arith.add(money, Double.valueOf(allitem.get(i).getTotal_fee()));
                }
                // Share discounts are subtracted once that list has arrived; its response runs
                // this method again, as does every address change.
                if (fenxiangyouhuidata != null && fenxiangyouhuidata.size() > 0) {
                    int size1 = fenxiangyouhuidata.size();
                    double count = 0;
                    for (int i = 0; i < size1; i++) {
                        count = Arith.add(count, Double.parseDouble(fenxiangyouhuidata.get(i).getFx_yh_ms()));
                    }
                    money = Arith.sub(money, count);
                    if (money <= 0) {
                        money = 0.01;
                    }

                }
                allmoney.setText("" + Arith.format1(money));
                // A coupon already picked stays on the new total.
                setMoney();
                // The coupon request is only sent while favour is empty, so once coupons are
                // loaded later re-pricing does not fetch them again.
                getYouHui();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        });
    }

    private List<YouHuiBean.FavourBean> favour = new ArrayList<>();

    /**
     * Fetches the coupons usable for all products in allitem at the current money, appending them
     * to favour and showing their count.
     */
    private void getYouHui() {
        if (favour.size() > 0) return;
        int size = allitem.size();
        String ids = "";
        for (int i = 0; i < size; i++) {
            int size1 = allitem.get(i).getProducts().size();
            for (int i1 = 0; i1 < size1; i1++) {
                ids += allitem.get(i).getProducts().get(i1).getShop_id() + ",";
            }
        }
        if (TextUtils.isEmpty(ids)) return;

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("order_type", "3");
        // The last character drops the trailing comma, so "3,7," becomes "3,7"; the isEmpty check
        // above keeps the string at least one character long.
        map.put("goods_ids", ids.substring(0,ids.length()-1));
        // Concatenation uses Double's text form, so 40 is sent as "40.0".
        map.put("total_money", money + "");
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().availbleCoupons(map, new ApiNetResponse<YouHuiBean>(null) {
            @Override
            public void onSuccess(YouHuiBean result) {
                // Only a positive count fills favour, so a zero count lets a later getData ask
                // again.
                if (result.getNum() > 0) {
                    favour.addAll(result.getFavour());
                    youhuiquan.setVisibility(View.VISIBLE);
                    youhuiTextView.setText(result.getFavour().size() + "个可用");
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        });
    }

    /**
     * Coupon picked in the dialog; null until one is chosen, and its user_favour_id goes with the
     * submitted order.
     */
    private YouHuiBean.FavourBean myitem;

    /**
     * Applies the chosen coupon to money and writes only the label, so money keeps the pre-coupon
     * value and re-applying never compounds. A type "1" coupon subtracts its amount, so 40 less 15
     * is 25 and anything at or below zero becomes 0.01. Any other type is a tenths discount, so
     * "8.5" becomes 0.85 and 40 becomes 34.
     */
    private void setMoney() {
        if (myitem != null) {
            double am = money;
            double pm = 0;
            if ("1".equals(myitem.getFavour_type())) {
                pm = Arith.sub(am, Double.parseDouble(myitem.getReduce_money()));
                if(pm<=0){
                    pm = 0.01;
                }
            } else {
                pm = Arith.mul(am, Arith.div( Double.parseDouble(myitem.getFavour_discount()),10, 2));
            }
            allmoney.setText("" + Arith.format1(pm));
        }
    }

    /**
     * Null until getData first succeeds; coupons, and so the dialog's call to setMoney, only exist
     * after that.
     */
    private Double money;
    private String adress_id;
    private LinearLayout youhuiquan;
    private TextView youhuiTextView;
    private LinearLayout fenxaing;
    TextView fenxainglaizi, fenxaingjine;
    private TextView name;
    private TextView phone;
    private TextView dizhi;
    private TextView allmoney;


    private void getAdress() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("adress_type", "0");
        ApiDataRepository.getInstance().getUserDefaultAdress(params, new ApiNetResponse<AddressBean1>(this) {
            @Override
            public void onSuccess(AddressBean1 result) {
                // With no default address the fields show placeholders, adress_id is cleared and
                // the address picker opens with request code 1; pricing waits for
                // onActivityResult.
                if (result == null) {
                    toast("请添加默认地址");
                    name.setText("暂无");
                    phone.setText("");
                    dizhi.setText("暂无");
                    adress_id = "";
                    Intent intent = new Intent(PiFaConfirmOrder.this, Address.class);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 1);
                    return;
                }
                name.setText(result.getName());
                phone.setText(result.getPhone());
                dizhi.setText(result.getAdress());
                adress_id = result.getAdress_id();
                // Pricing needs adress_id, so it starts only once the address is known.
                getData();

            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        });
    }

    /**
     * Builds the carts JSON with item details and sharer id, sends it with the chosen coupon to
     * create the order, then opens payment with the returned id.
     */
    private void setData() {
        if (TextUtils.isEmpty(adress_id)) {
            toast("请添加默认地址");
            return;
        }
        // Nothing is submitted until a pricing response has filled allitem.
        if (allitem.size() == 0) {

            return;
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("adress_id", adress_id);
        params.put("if_pifa", "1");

        JSONArray jsonArray = new JSONArray();
        if (TextUtils.isEmpty(carts)) {
            try {
                // Every product row in every store receives the same item fields from itemdata,
                // plus that store's description and the sharer id.
                String[] split = itemdata.split("-");

                int size = allitem.size();
                for (int i = 0; i < size; i++) {
                    JSONObject allitemdata = new JSONObject();

                    JSONArray products = new JSONArray();
                    int size1 = allitem.get(i).getProducts().size();
                    for (int j = 0; j < size1; j++) {
                        JSONObject itemdata = new JSONObject();
                        itemdata.put("item_id", split[1]);
                        itemdata.put("sku_id", split[0]);
                        itemdata.put("num", split[2]);
                        itemdata.put("item_detail", allitem.get(i).getDesc());
                        // An empty string is sent when there is no sharer.
                        itemdata.put("share_uid", TextUtils.isEmpty(tuijianid) ? "" : tuijianid);
                        products.put(itemdata);
                    }
                    if (products.length() > 0) {
                        allitemdata.put("products", products);
                        allitemdata.put("user_id", AppContext.getInstance().getAccount().getUid());
                        allitemdata.put("store_id", split[3]);
                    }

                    // A store with no products leaves allitemdata empty and is left out.
                    if (allitemdata.length() > 0) {
                        jsonArray.put(allitemdata);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // item_detail for store i is read from allitem at the same index, so the priced
                // stores must match carts in count and order.
                jsonArray = new JSONArray(carts);

                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    int size1 = jsonArray.getJSONObject(i).getJSONArray("products").length();
                    for (int j = 0; j < size1; j++) {
                        jsonArray.getJSONObject(i).getJSONArray("products").getJSONObject(j).put("item_detail", allitem.get(i).getDesc());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If the carts string fails to parse, jsonArray is still the empty array made above and
        // "[]" is sent.
        params.put("carts", jsonArray.toString());
        if (myitem != null) {
            params.put("user_favour_id", myitem.getUser_favour_id());
        }
        ApiDataRepository.getInstance().addCartOrder(params, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String result) {
                // The returned string is the order id; finishing keeps Back from returning to this
                // already submitted screen.
                if (result == null) {
                    return;
                }
                Intent intent = new Intent(PiFaConfirmOrder.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_MALL);

                intent.putExtra("id", result);
                intent.putExtra("money", allmoney.getText().toString());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                setData();
                break;
            case R.id.fenxaing:
                setFenXiangYouHui();
                break;
            case R.id.youhuiTextView:


                // This return leaves onClick with nothing shown when there are no coupons.
                if (favour.size() == 0) return;
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.youhui_dialog, null);
                AllDialog dialog = new AllDialog(this, view, "");
                dialog.show();
                ListView listview = view.findViewById(R.id.listview);
                listview.setAdapter(new YouHuiQuanAdapter(this, favour));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();

                        String youhui;
                        if ("1".equals(favour.get(position).getFavour_type())) {//优惠方式(1减免2折扣)
                            youhui = favour.get(position).getFavour_name() + "（¥" + favour.get(position).getReduce_money() + "）";
                            youhuiTextView.setText(youhui);
                        } else {
                            youhui = favour.get(position).getFavour_name() + "（" + favour.get(position).getFavour_discount() + "折）";
                            youhuiTextView.setText(youhui);
                        }

                        // Choosing a coupon replaces any earlier choice; setMoney then recomputes
                        // the label from the unchanged money.
                        myitem = favour.get(position);
                        setMoney();

                    }
                });
                break;
            case R.id.dizhionclick:
                // Request code 1 is shared with the launch in getAdress, so both results go
                // through onActivityResult.
                Intent intent1 = new Intent(this, Address.class);
                intent1.putExtra("isSelect", true);
                intent1.putExtra("adress_type", 0);
                startActivityForResult(intent1, 1);

                break;
        }
    }

    /**
     * Shows the share-discount entries in a dialog for reading only; its list has no click
     * handling.
     */
    private void setFenXiangYouHui() {
        if (fenxiangyouhuidata == null) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.fenxaingyouhui_dialog, null);
        AllDialog dialog = new AllDialog(this, view, "");
        dialog.show();
        ListView listview = view.findViewById(R.id.listview);
        listview.setAdapter(new FenXiangYouHuiAdapter(this, fenxiangyouhuidata));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned Intent must carry a serializable AddressBean under "data".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            AddressBean fn = (AddressBean) bundle.getSerializable("data");
            name.setText(fn.getName());
            phone.setText(fn.getPhone());
            dizhi.setText(fn.getAdress());
            adress_id = fn.getAdress_id();
            // A new address changes the pricing, so the order is priced again.
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared store list and share data are dropped when the screen is destroyed.
        super.onDestroy();
        allitem.clear();
        fenxiangyouhuidata = null;
    }
}
