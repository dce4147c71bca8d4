/*
 * Runs a checkout screen that previews an order for one product or for a cart, and lets the buyer
 * choose a delivery address or pickup point, balances, a coupon and a share discount before
 * placing the order. initData starts two requests that run side by side: the share-discount
 * lookup, and the default address. When the address arrives, the code fetches pickup points and
 * then the order preview in getData. Each preview replaces the store rows, shows the usable
 * balance checkboxes, reprices through setMoney and loads coupons once. adress_id, is_self,
 * self_address_id, myitem and the checkbox states are shared by the preview, the local price and
 * setData, which posts the order and passes its id and the shown total to the payment screen.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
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
import com.ixvoro.weiyang.ui.mall.bean.AddressBean1;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueConfirmOrderAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueConfirmOrderBean;
import com.ixvoro.weiyang.ui.weiyang.bean.SelfAddressBean;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request code 1 brings back a delivery address and request code 2 a pickup point to
 * onActivityResult, and both end by asking for a fresh preview.
 */
public class BoutiqueConfirmOrder extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private ListView listview;
    private LinearLayout fenxaing, youhuiquan, youhuiLinearLayout;
    private CheckBox daijinquan, jindou, jinquan, fugou, xiaofeiquan, c_is_private;
    private TextView dizhi,kuaidiButton, zitiButton;
    private TextView phone;
    private TextView name;
    private TextView selfname;
    private TextView selfaddress;
    private TextView allmoney;
    private TextView youhuiTextView;
    private TextView fenxiangTextView;
    private Intent intent;
    /**
     * Launch extras that describe the single product used when carts is empty; is_general is sent
     * as group_id.
     */
    private String item_id, number, sku_id, is_general, store_id, mer_id;
    private BoutiqueConfirmOrderAdapter adapter;
    private List<BoutiqueConfirmOrderBean.StoreInfoBean> allitem = new ArrayList<>();
    /**
     * An empty adress_id means no address, which setData refuses to submit. is_self "0" means
     * delivery and "1" means pickup. self_address_id stays empty until a pickup point comes back
     * from request code 2.
     */
    private String adress_id, is_self = "0", self_address_id = "";
    private BoutiqueConfirmOrderBean alldata;
    /**
     * Last amount computed by setMoney, also sent to the coupon lookup as total_money. When a
     * coupon is chosen it holds the amount before the coupon and the share discount.
     */
    private Double money;
    /**
     * Region ids used for the pickup-point lookup and handed to the pickup picker.
     */
    AddressBean1 selfaddressdata;
    /**
     * Coupon picked in the dialog, or null; its user_favour_id goes with the order.
     */
    private YouHuiBean.FavourBean myitem;
    /**
     * Usable coupons; filled once, and getYouHui skips its request while the list is non-empty.
     */
    private List<YouHuiBean.FavourBean> favour = new ArrayList<>();
    /**
     * Sharer's user id, sent as share_uid; when it is empty the share row is relabelled as a
     * purchase discount.
     */
    private String tuijianid;
    /**
     * JSON array of stores, each with a products array, present for cart checkout; null or empty
     * switches every request to single-product mode.
     */
    private String carts;
    /**
     * Share discounts; setMoney subtracts the Fx_yh_ms of every entry from the total.
     */
    List<YuiJianBean> fenxiangyouhuidata;
    TextView fenxainglaizi;
    TextView fenxaingjine;
    private LinearLayout zitiLinearLayout;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the layout is never set, so no views or requests are created.
        if (!isLogined()){
            goLogin();
            return;
        }
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTranslucentView(R.layout.activity_boutiqueconfirmorder);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        findViewById(R.id.go).setOnClickListener(this);
        allmoney = findViewById(R.id.allmoney);
    }

    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
        item_id = intent.getStringExtra("item_id");
        number = intent.getStringExtra("number");
        sku_id = intent.getStringExtra("sku_id");
        is_general = intent.getStringExtra("is_general");
        store_id = intent.getStringExtra("store_id");
        mer_id = intent.getStringExtra("mer_id");
        tuijianid = getIntent().getStringExtra("tuijianid");
        carts = getIntent().getStringExtra("carts");

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The header holds the address and the delivery/pickup toggles, and the footer holds the
        // share, coupon and balance rows. Both are list header and footer views, so they scroll
        // with the store rows.
        LayoutInflater inflater = LayoutInflater.from(this);

        View head = inflater.inflate(R.layout.boutiqueconfirmorder_head, null);
        name = head.findViewById(R.id.name);
        phone = head.findViewById(R.id.phone);
        dizhi = head.findViewById(R.id.dizhi);
        selfname = head.findViewById(R.id.selfname);
        selfaddress = head.findViewById(R.id.selfaddress);
        zitiLinearLayout = head.findViewById(R.id.zitiLinearLayout);

        zitiButton = head.findViewById(R.id.zitiButton);
        zitiButton.setOnClickListener(this);
        kuaidiButton = head.findViewById(R.id.kuaidiButton);
        kuaidiButton.setOnClickListener(this);

        head.findViewById(R.id.dizhionclick).setOnClickListener(this);
        View footer = inflater.inflate(R.layout.boutiqueconfirmorder_foot, null);
        fenxaing = footer.findViewById(R.id.fenxaing);
        fenxaing.setOnClickListener(this);
        fenxainglaizi = footer.findViewById(R.id.fenxainglaizi);
        fenxaingjine = footer.findViewById(R.id.fenxaingjine);

        youhuiquan = footer.findViewById(R.id.youhuiquan);
        youhuiTextView = footer.findViewById(R.id.youhuiTextView);
        fenxiangTextView = footer.findViewById(R.id.fenxiangTextView);
        youhuiTextView.setOnClickListener(this);

        c_is_private = footer.findViewById(R.id.is_private);
        c_is_private.setOnClickListener(this);
        daijinquan = footer.findViewById(R.id.daijinquan);
        daijinquan.setOnClickListener(this);
        jindou = footer.findViewById(R.id.jindou);
        jindou.setOnClickListener(this);
        jinquan = footer.findViewById(R.id.jinquan);
        jinquan.setOnClickListener(this);
        fugou = footer.findViewById(R.id.fugou);
        fugou.setOnClickListener(this);
        xiaofeiquan = footer.findViewById(R.id.xiaofeiquan);
        xiaofeiquan.setOnClickListener(this);
        youhuiLinearLayout=footer.findViewById(R.id.youhuiLinearLayout);
        // Header and footer are added before setAdapter, which older Android versions require.
        listview.addHeaderView(head);
        listview.addFooterView(footer);
        // The adapter shares allitem, so getData refills that list in place and calls
        // notifyDataSetChanged.
        adapter = new BoutiqueConfirmOrderAdapter(this, allitem);
        listview.setAdapter(adapter);


        // These two start independently; the order preview waits for the address callback.
        getTuiJian();

        getAdress();


    }

    /**
     * Cart mode sends ly_type 2 with the cart ids. Single-product mode sends ly_type 1 with the
     * sharer, goods, sku and quantity.
     */
    private void getTuiJian() {//推荐有礼的接口
        Map<String, String> params = new ArrayMap<>();
        params.put("type", "4");
        if (carts != null) {
            params.put("ly_type", "2");
            // Each cart_id from every store's products is followed by a comma, e.g. ids 11 and 12
            // give "11,12,".
            String cartids = "";
            try {
                JSONArray jsonArray = new JSONArray(carts);
                int ii = jsonArray.length();
                for (int i = 0; i < ii; i++) {
                    int c = jsonArray.getJSONObject(i).getJSONArray("products").length();
                    for (int j=0;j<c;j++){
                        cartids+=jsonArray.getJSONObject(i).getJSONArray("products").getJSONObject(j).getString("cart_id")+",";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no cart ids no request is made and the share row stays hidden.
            if (TextUtils.isEmpty(cartids)){
                return;
            }
            params.put("cartids", cartids);

        } else {
            params.put("ly_type", "1");
            params.put("share_uid", tuijianid);
            params.put("goods_id", item_id);
            params.put("sku_id", sku_id);
            params.put("num", number);

        }
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().goodsDetailShare(params, new ApiNetResponse<List<YuiJianBean>>(null) {
            @Override
            public void onSuccess( List<YuiJianBean> data) {
                // An empty list leaves the row hidden. The row shows only the first entry, though
                // setMoney counts all of them.
                if (data != null) {
                    if (data.size() == 0) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(tuijianid)) {
                            fenxiangTextView.setText("购买立减");
                        }

                        fenxaing.setVisibility(View.VISIBLE);

                        fenxainglaizi.setText(data.get(0).getZzr() + "  优惠");
                        fenxaingjine.setText(data.get(0).getFx_yh_ms() + "元");

                        // setMoney reads this list, but this request runs alongside the address
                        // and order requests. If the order preview has already priced the order,
                        // the total is repriced here.
                        fenxiangyouhuidata = data;
                        if (alldata != null) {
                            setMoney();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Asks for the order preview for the current address and delivery mode. It runs after the
     * default address loads, after a switch back to delivery, and after either picker returns.
     */
    private void getData() {

        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("address_id", adress_id);
        params.put("is_self", is_self);

        // A single product is wrapped in the cart shape: one store holding one product with
        // item_id, group_id, sku_id and num, plus store_id, mer_id and user_id.
        if (TextUtils.isEmpty(carts)) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray1 = new JSONArray();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("item_id", item_id);
                jsonObject1.put("group_id", is_general);
                jsonObject1.put("sku_id", sku_id);
                jsonObject1.put("num", number);
                jsonArray1.put(jsonObject1);
                jsonObject.put("products", jsonArray1);
                jsonObject.put("store_id", store_id);
                jsonObject.put("mer_id", mer_id);
                jsonObject.put("user_id", AppContext.getInstance().getAccount().getUid());
                jsonArray.put(jsonObject);
                params.put("carts", jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            params.put("carts", carts);
        }


        ApiDataRepository.getInstance().getOrderInfo(params, new ApiNetResponse<BoutiqueConfirmOrderBean>(null) {
            @Override
            public void onSuccess( BoutiqueConfirmOrderBean data) {
                if (data == null) {
                    return;
                }
                // setMoney reads the balances from alldata, so alldata must be stored before any
                // balance checkbox becomes visible.
                alldata = data;
                allitem.clear();
                allitem.addAll(data.getStore_info());
                adapter.notifyDataSetChanged();


                // Each balance string must parse as a number. The section appears when any balance
                // is positive, and each checkbox appears only for its own positive balance.
                if (Double.parseDouble(alldata.getWy_user().getFunds()) > 0
                        || Double.parseDouble(alldata.getWy_user().getIntegral()) > 0
                        || Double.parseDouble(alldata.getWy_user().getGold_ticket()) > 0
                        || Double.parseDouble(alldata.getWy_user().getFugou_points()) > 0
                        || Double.parseDouble(alldata.getWy_user().getConsumer_coupon()) > 0) {
                    youhuiLinearLayout.setVisibility(View.VISIBLE);
                    if (Double.parseDouble(alldata.getWy_user().getFunds()) > 0) {
                        daijinquan.setVisibility(View.VISIBLE);
                        daijinquan.setText("代金币(" + alldata.getWy_user().getFunds() + ")");
                    }

                    if (Double.parseDouble(alldata.getWy_user().getIntegral()) > 0) {
                        jindou.setVisibility(View.VISIBLE);
                        jindou.setText("金豆(" + alldata.getWy_user().getIntegral() + ")");
                    }
                    if (Double.parseDouble(alldata.getWy_user().getGold_ticket()) > 0) {
                        jinquan.setVisibility(View.VISIBLE);
                        jinquan.setText("金券(" + alldata.getWy_user().getGold_ticket() + ")");
                    }
                    if (Double.parseDouble(alldata.getWy_user().getFugou_points()) > 0) {
                        fugou.setVisibility(View.VISIBLE);
                        fugou.setText("复购积分(" + alldata.getWy_user().getFugou_points() + ")");
                    }
                    if (Double.parseDouble(alldata.getWy_user().getConsumer_coupon()) > 0) {
                        xiaofeiquan.setVisibility(View.VISIBLE);
                        xiaofeiquan.setText("消费券(" + alldata.getWy_user().getConsumer_coupon() + ")");
                    }

                }

                // Pricing comes first because getYouHui sends the money just computed.
                setMoney();
                getYouHui();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Loads the coupons usable for these items and this subtotal. The early return means only the
     * first preview that finds items triggers the lookup.
     */
    private void getYouHui() {
        if (favour.size() > 0) {
            return;
        }
        int size = allitem.size();
        // Item ids are joined with commas, e.g. 5 and 7 give "5,7,", trimmed below to "5,7".
        String ids = "";
        for (int i = 0; i < size; i++) {
            int size1 = allitem.get(i).getProducts().size();
            for (int j = 0; j < size1; j++) {
                ids +=allitem.get(i).getProducts().get(j).getItem_id()+ ",";
            }
        }
        // Stores without products leave nothing to ask about.
        if (TextUtils.isEmpty(ids)) return;
        Map<String, String> params = new ArrayMap<>();
        params.put("order_type", "4");
        // Drops the trailing comma.
        params.put("goods_ids", ids.substring(0,ids.length()-1));
        // Sent as the Double's string form, e.g. "70.0".
        params.put("total_money", money + "");
        params.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().availbleCoupons(params, new ApiNetResponse<YouHuiBean>(null) {
            @Override
            public void onSuccess( YouHuiBean data) {
                // A positive num reveals the coupon row and shows how many coupons came back.
                if (data.getNum() > 0) {
                    favour.addAll(data.getFavour());
                    youhuiquan.setVisibility(View.VISIBLE);
                    youhuiTextView.setText(data.getFavour().size() + "个可用");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Loads the default delivery address (adress_type 0). Without one it clears the header,
     * empties adress_id and opens the address picker with request code 1. With one it loads pickup
     * points for that region and the preview.
     */
    private void getAdress() {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("adress_type", "0");
        ApiDataRepository.getInstance().getUserDefaultAdress(params, new ApiNetResponse<AddressBean1>(this) {
            @Override
            public void onSuccess(AddressBean1 data) {
                if (data == null) {
                    toast("请添加默认地址");
                    name.setText("暂无");
                    phone.setText("");
                    dizhi.setText("暂无");
                    adress_id = "";
                    Intent intent = new Intent(BoutiqueConfirmOrder.this, Address.class);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 1);
                    return;
                }
                name.setText(data.getName());
                phone.setText(data.getPhone());
                dizhi.setText(data.getAdress());
                adress_id = data.getAdress_id();
                // The pickup lookup and the preview run side by side; the preview does not use the
                // pickup result.
                getSelfAddressList(data);
                getData();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Keeps the address for the pickup picker and asks which pickup points serve its province,
     * city and area for this item. The pickup button shows only when at least one point exists,
     * and it is hidden on error.
     */
    private void getSelfAddressList(AddressBean1 data) {
        selfaddressdata = data;
        Map<String, String> params = new ArrayMap<>();
        params.put("province_id", "" + data.getProvince_id());
        params.put("city_id", "" + data.getCity_id());
        params.put("area_id", "" + data.getArea_id());
        params.put("item_id", item_id);
        ApiDataRepository.getInstance().selfAddressList(params, new ApiNetResponse<List<SelfAddressBean>>(this) {
            @Override
            public void onSuccess(List<SelfAddressBean> data) {
                if (data != null && data.size() > 0) {
                    zitiButton.setVisibility(View.VISIBLE);
                } else {
                    zitiButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                zitiButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Places the order from the last preview, the delivery mode, the checkbox states and the
     * chosen coupon.
     */
    private void setData() {

        if (TextUtils.isEmpty(adress_id)) {
            toast("请添加默认地址");
            return;
        }
        // Without a preview there is nothing to submit.
        if (allitem.size() == 0) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("address_id", adress_id);
        JSONArray jsonArray = new JSONArray();
        try {
            // Single-product mode rebuilds each product from the launch extras and adds share_uid,
            // which is empty when there is no sharer. Each store gets item_detail from the
            // preview's desc at the same position.
            if (TextUtils.isEmpty(carts)) {
                int size = allitem.size();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray1 = new JSONArray();
                    int ss = allitem.get(i).getProducts().size();
                    for (int j = 0; j < ss; j++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("item_id", item_id);
                        jsonObject1.put("group_id", is_general);
                        jsonObject1.put("sku_id", sku_id);
                        jsonObject1.put("num", number);
                        jsonObject1.put("share_uid", TextUtils.isEmpty(tuijianid) ? "" : tuijianid);
                        jsonArray1.put(jsonObject1);

                    }
                    // A store object is filled only when it has products, and the empty-object
                    // check below then drops stores that stayed empty.
                    if (jsonArray1.length() > 0) {
                        jsonObject.put("products", jsonArray1);
                        jsonObject.put("store_id", store_id);
                        jsonObject.put("item_detail" + "", allitem.get(i).getDesc());
                        jsonObject.put("mer_id", mer_id);
                    }

                    if (jsonObject.length() > 0) {
                        jsonArray.put(jsonObject);
                    }

                }
            } else {
                // Cart mode adds item_detail to each cart store by index. It relies on the preview
                // returning at least as many stores as carts holds, in the same order, or
                // allitem.get throws.
                jsonArray = new JSONArray(carts);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    jsonArray.getJSONObject(i).put("item_detail" , allitem.get(i).getDesc());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("carts", jsonArray.toString());
        // Only "1"/"0" choices are sent; the amounts setMoney computed locally are not.
        params.put("iffunds", daijinquan.isChecked() ? "1" : "0");
        params.put("ifpoint", jindou.isChecked() ? "1" : "0");
        params.put("is_self", is_self);
        params.put("is_fugou_points", fugou.isChecked() ? "1" : "0");
        params.put("is_consumer_coupon", xiaofeiquan.isChecked() ? "1" : "0");
        params.put("is_gold", jinquan.isChecked() ? "1" : "0");
        params.put("self_address_id", self_address_id);
        // user_favour_id is sent only when a coupon was picked.
        if (myitem != null) {
            params.put("user_favour_id", myitem.getUser_favour_id());
        }
        ApiDataRepository.getInstance().setAddOrder(params, new ApiNetResponse<String>(BoutiqueConfirmOrder.this) {
            @Override
            public void onSuccess( String result) {
                // The result is the new order id; a null result leaves the buyer on this screen.
                if (result == null) {
                    return;
                }
                intent = new Intent(BoutiqueConfirmOrder.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_WY);
                intent.putExtra("id", result);

                // The payment screen receives the total text that setMoney last displayed.
                intent.putExtra("money", allmoney.getText().toString());
                startActivity(intent);
                // Closing here means Back does not return to an order that was already submitted.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go:
                setData();
                break;
            case R.id.youhuiTextView:
                // With no coupons loaded the dialog is not opened.
                if (favour.size() == 0) {
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(this);
                final View dialog = inflater.inflate(R.layout.youhui_dialog, null);
                final AllDialog mDialog = new AllDialog(this, dialog, "");
                mDialog.show();
                ListView listView = dialog.findViewById(R.id.listview);
                listView.setAdapter(new YouHuiQuanAdapter(this, favour));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mDialog.dismiss();
                        // Type "1" is a fixed amount shown in yuan; any other type is a discount
                        // shown in tenths (折).
                        if ("1".equals(favour.get(i).getFavour_type())) {
                            youhuiTextView.setText(favour.get(i).getFavour_name() + "（¥" + favour.get(i).getReduce_money() + "）");
                        } else {
                            youhuiTextView.setText(favour.get(i).getFavour_name() + "（" + favour.get(i).getFavour_discount() + "折）");
                        }
                        // The choice is kept for setMoney and for the user_favour_id sent by
                        // setData.
                        myitem = favour.get(i);
                        setMoney();
                    }
                });
                break;
            case R.id.fenxaing:
                // The share dialog only lists the discounts; nothing is selected from it.
                if (fenxiangyouhuidata == null) {
                    return;
                }
                LayoutInflater inflater1 = LayoutInflater.from(this);
                final View dialog1 = inflater1.inflate(R.layout.fenxaingyouhui_dialog, null);
                final AllDialog mDialog1 = new AllDialog(this, dialog1, "");
                mDialog1.show();
                ListView listView1 = dialog1.findViewById(R.id.listview);
                listView1.setAdapter(new FenXiangYouHuiAdapter(this, fenxiangyouhuidata));

                break;
            case R.id.dizhionclick:
                // Opens the address picker under request code 1, handled in onActivityResult.
                intent = new Intent(BoutiqueConfirmOrder.this, Address.class);
                intent.putExtra("isSelect", true);
                intent.putExtra("adress_type", 0);
                startActivityForResult(intent, 1);

                break;
            // Balance toggles only reprice locally; the server learns the choice only on submit.
            case R.id.daijinquan:
            case R.id.jindou:
            case R.id.jinquan:
            case R.id.fugou:
            case R.id.xiaofeiquan:
                setMoney();
                break;
            case R.id.zitiButton:
                // The pickup picker needs the region data stored by getSelfAddressList.
                if (selfaddressdata == null) {
                    ToastUtil.show("暂无地址数据");
                    return;
                }
                intent = new Intent(this, SelfMention.class);
                intent.putExtra("data", selfaddressdata);
                intent.putExtra("item_id", item_id);
                startActivityForResult(intent, 2);
                break;
            // Switching back to delivery sends is_self "0" in a fresh preview.
            case R.id.kuaidiButton:
                setSelf(false);
                getData();
                break;
        }

    }

    //自提选中状态设定
    private void setSelf(boolean isSelf) {
        // Highlights the chosen button and shows the pickup details only for pickup. It also sets
        // is_self, which getData and setData send.
        if (isSelf) {
            zitiLinearLayout.setVisibility(View.VISIBLE);
            kuaidiButton.setBackgroundResource(R.drawable.r_hui_xians);
            kuaidiButton.setTextColor(getResources().getColor(R.color.textxiaos));
            zitiButton.setBackgroundResource(R.drawable.r_cheng_xian);
            zitiButton.setTextColor(getResources().getColor(R.color.color_ff5c38));
            is_self = "1";
        } else {
            zitiLinearLayout.setVisibility(View.GONE);
            kuaidiButton.setBackgroundResource(R.drawable.r_cheng_xian);
            kuaidiButton.setTextColor(getResources().getColor(R.color.color_ff5c38));
            zitiButton.setBackgroundResource(R.drawable.r_hui_xians);
            zitiButton.setTextColor(getResources().getColor(R.color.textxiaos));
            is_self = "0";
        }
    }

    /**
     * Recomputes the shown total from the preview's store fees. Checked balances are applied in a
     * fixed order, then the coupon and the share discount. Example: fees 100 and funds 30 with
     * only funds checked: half is 50, 50−30 is 20, and 20+50 gives 70.
     */
    private void setMoney() {
        money = 0.0;
        int size = allitem.size();
        for (int i = 0; i < size; i++) {
            money = Arith.add(money, Double.valueOf(allitem.get(i).getTotal_fee()));
        }
        // Funds can cover at most half of the amount; the covered half is floored at 0.
        if (daijinquan.isChecked()) {
            Double half = Arith.div(money, 2, 2);
            Double money1 = Arith.sub(half, Double.valueOf(alldata.getWy_user().getFunds()));
            money1 = money1 < 0 ? 0 : money1;
            money = Arith.add(money1, half);
        }
        // Integral converts at 200 per yuan and the total is floored at 0, e.g. 1000 integral
        // takes 5 off 70, giving 65.
        if (jindou.isChecked()) {
            Double money1 = Arith.div(Double.valueOf(alldata.getWy_user().getIntegral()), 200, 2);
            money = Arith.sub(money, money1);
            money = money < 0 ? 0 : money;
        }
        if (jinquan.isChecked()) {

            // Subtracts all_gold_fee rather than the gold_ticket balance shown on the checkbox,
            // and applies no floor here.
            money = Arith.sub(money, Double.valueOf(alldata.getWy_user().getAll_gold_fee()));
        }
        // Repurchase points can cover up to 75%. With 80 the split is 60 and 20; 100 points bring
        // 60 to 0, so the total becomes 20.
        if (fugou.isChecked()) {
            Double money1 = Arith.mul(money, 0.75);
            Double money2 = Arith.sub(money, money1);
            money1 = Arith.sub(money1, Double.valueOf(alldata.getWy_user().getFugou_points()));
            money1 = money1 < 0 ? 0 : money1;
            money = Arith.add(money2, Double.valueOf(money1));

        }
        // The consumer coupon is subtracted, and any result at or below 0 becomes 0.01.
        if (xiaofeiquan.isChecked()) {
            money = Arith.sub(money, Double.valueOf(alldata.getWy_user().getConsumer_coupon()));
            Log.i("zmhzzz",money+"--");
            if (money<=0){
                money=0.01;
            }
        }
        // Sum of every share entry's Fx_yh_ms, each parsed as a double.
        Double fx = 0D;
        if (fenxiangyouhuidata != null) {
            int size1 = fenxiangyouhuidata.size();
            for (int i = 0; i < size1; i++) {
                fx = Arith.add(fx, Double.parseDouble(fenxiangyouhuidata.get(i).getFx_yh_ms()));
            }

        }


        // The coupon branch works on the copy money3, so the money field keeps the amount before
        // the coupon and the share discount.
        if (myitem != null) {
            Double money3 = money;

            if ("1".equals(myitem.getFavour_type())) {
                money3 = Arith.sub(money3, Double.valueOf(myitem.getReduce_money()));
                // A fixed-amount coupon never brings the total below 0.01.
                money3 = money3 <= 0 ? 0.01 : money3;
            } else {
                // The discount is given in tenths, e.g. "8" becomes 0.8 and turns 65 into 52.
                double y = Arith.div(Double.valueOf(myitem.getFavour_discount()), 10, 2);
                money3 = Arith.mul(money3, y);
            }
            money3 = Arith.sub(money3, fx);
            // Nor does the share discount.
            money3 = money3 <= 0 ? 0.01 : money3;
            allmoney.setText(Arith.format1(money3));
        } else {
            // Without a coupon the share discount is taken from money itself. A result at or below
            // 0 is shown as 0.01, while the field keeps the computed value.
            money = Arith.sub(money, fx);
            if (money <= 0) {
                allmoney.setText("0.01");
            } else {
                allmoney.setText(Arith.format1(money));
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {//地址返回选中
            // The picker returns an AddressBean in the "data" extra. Delivery mode is restored,
            // and an AddressBean1 holding only the region ids is built for the pickup lookup and
            // for the pickup picker later.
            AddressBean ab = (AddressBean) data.getExtras().getSerializable("data");
            name.setText(ab.getName());
            phone.setText(ab.getPhone());
            dizhi.setText(ab.getAdress());
            adress_id = ab.getAdress_id();
            setSelf(false);
            AddressBean1 addressBean1 = new AddressBean1();
            addressBean1.setProvince_id(ab.getProvince_id());
            addressBean1.setCity_id(ab.getCity_id());
            addressBean1.setArea_id(ab.getArea_id());
            getSelfAddressList(addressBean1);

            getData();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//自提地址选中返回
            // The chosen point switches the order to pickup and keeps its id for submission. The
            // contact and address are shown before the preview is requested again with is_self
            // "1".
            SelfAddressBean bean = (SelfAddressBean) data.getExtras().getSerializable("data");
            setSelf(true);
            self_address_id = bean.getSelf_address_id();
            selfname.setText("联系人：" + bean.getName() + " " + bean.getPhone());
            selfaddress.setText("自提地址：" + bean.getProvince() + " " + bean.getCity() + " " + bean.getArea() + " " + bean.getAddress());
            getData();
        }
    }

    /**
     * Releases the preview rows and the address data held by the activity.
     */
    @Override
    protected void onDestroy() {
         super.onDestroy();
        if (allitem!=null){
            allitem.clear();
        }
       alldata=null;
        selfaddressdata=null;
    }
}
