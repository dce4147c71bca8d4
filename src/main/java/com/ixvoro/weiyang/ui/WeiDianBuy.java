/*
 * Checkout screen for dishes ordered from a store: it reads the chosen dishes from the launching
 * intent, adds up their price, and then sends three requests: the share discount, the default
 * address, and the usable coupons. These requests update the shared state that the submit step
 * checks and sends. That state is the payable total in mymoney, the chosen coupon in myitem, the
 * address id, and the delivery-range flag in stat. The user can pick a delivery time, a coupon or
 * another address through dialogs and Address. Submitting builds the order, then opens
 * PaymentOptions with the new order id and the amount currently shown.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.FenXiangYouHuiAdapter;
import com.ixvoro.weiyang.ui.adapter.TimeAdapter;
import com.ixvoro.weiyang.ui.adapter.WeiDianBuyAdapter;
import com.ixvoro.weiyang.ui.adapter.YouHuiQuanAdapter;
import com.ixvoro.weiyang.ui.bean.AddressBean;
import com.ixvoro.weiyang.ui.bean.PeiSongBean;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.ui.bean.YouHuiBean;
import com.ixvoro.weiyang.ui.bean.YuiJianBean;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//买单
public class WeiDianBuy extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView name;
    private TextView phone;
    private TextView dizhi;
    private TextView moneyTextView;
    private TextView peisongTextView;
    private TextView timeTextView;
    private NoScrollListView listview;
    private EditText beizhuEditText;
    private List<WeiDianDetailsListBean> weidiandata;
    /**
     * Delivery-range flag set by getchangeAdress; "1" means the address is outside the range, and
     * submit is refused while it stays "1".
     */
    private String stat;
    /**
     * Filled from the default address or from one picked in Address; while it is empty, submit
     * only shows a toast.
     */
    private String adress_id;
    private Intent intent;
    /**
     * Sent as "0" unless the user picks a time from time_list.
     */
    private String oarrivalTime = "0";
    private TextView youhuiTextView;
    /**
     * Coupons appended by getYouHui; the coupon dialog opens only when this list has entries.
     */
    private List<YouHuiBean.FavourBean> favour = new ArrayList<>();
    private List<String> time_list;
    /**
     * Payable amount before any coupon: the sum of num times price, minus every share discount,
     * floored at 0.01 once discounts are applied.
     */
    private Double mymoney = 0.0;
    /**
     * Coupon picked in the dialog; setMoney applies it to mymoney, and its user_favour_id is sent
     * with the order.
     */
    private YouHuiBean.FavourBean myitem;
    /**
     * Sharer's uid from the intent; it may be absent, which changes the share label and sends an
     * empty share_uid.
     */
    private String tuijianid;
    /**
     * Stays null until a non-empty share-discount response arrives, so the share dialog cannot
     * open before then.
     */
    List<YuiJianBean> fenxiangyouhuidata;
    private LinearLayout fenxaing;
    TextView fenxainglaizi;
    TextView fenxaingjine;
    private LinearLayout youhuiquan;
    private TextView fenxiangTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to login, and the layout is never set for this
        // screen.
        if (!isLogined()){
            goLogin();
            return;
        }
       setTranslucentView(R.layout.activity_weidianbuy);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.dizhionclick).setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        dizhi = (TextView) findViewById(R.id.dizhi);
        moneyTextView = (TextView) findViewById(R.id.moneyTextView);
        peisongTextView = (TextView) findViewById(R.id.peisongTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        timeTextView.setOnClickListener(this);
        listview = (NoScrollListView) findViewById(R.id.listview);
        findViewById(R.id.tijiaoButton).setOnClickListener(this);
        beizhuEditText = (EditText) findViewById(R.id.beizhuEditText);
        //优惠券
        youhuiquan = (LinearLayout) findViewById(R.id.youhuiquan);
        youhuiTextView = (TextView) findViewById(R.id.youhuiTextView);
        youhuiTextView.setOnClickListener(this);    //分享优惠

        fenxaing = (LinearLayout) findViewById(R.id.fenxaing);
        fenxaing.setOnClickListener(this);
        fenxainglaizi = (TextView) findViewById(R.id.fenxainglaizi);
        fenxaingjine = (TextView) findViewById(R.id.fenxaingjine);
        fenxiangTextView = (TextView) findViewById(R.id.fenxiangTextView);


    }

    @Override
    protected void initData() {
        super.initData();
        // Every later request reads element 0 of this list for the store id, so a missing or empty
        // list closes the screen at once.
        weidiandata = (List<WeiDianDetailsListBean>) getIntent().getSerializableExtra("data");
        tuijianid = getIntent().getStringExtra("tuijianid");
        if (weidiandata == null || weidiandata.size() == 0) {
            finish();
            return;
        }
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        listview.setAdapter(new WeiDianBuyAdapter(WeiDianBuy.this, weidiandata));
        int listSize = weidiandata.size();
        // Items with num 0 are skipped; for example num "2" at price "3.5" plus num "0" at price
        // "8" gives 7.0. A num that is not an integer makes parseInt throw.
        for (int i = 0; i < listSize; i++) {
            WeiDianDetailsListBean weiDianDetailsListBean = weidiandata.get(i);
            if (Integer.parseInt(weiDianDetailsListBean.getNum()) > 0) {
                Double getmoney = Arith.mul(Integer.parseInt(weiDianDetailsListBean.getNum()), Double.valueOf(weiDianDetailsListBean.getPrice()));
                mymoney = Arith.add(mymoney, getmoney);
            }
        }
        moneyTextView.setText(mymoney + "");
        // getYouHui reads the total from moneyTextView when it is called. That is the undiscounted
        // sum unless the share-discount callback has already rewritten the text.
        getTuiJian();
        getData();
        getYouHui();
    }

    /**
     * Asks for the share discounts on these dishes, shows the first entry, and subtracts the sum
     * of all entries from mymoney.
     */
    private void getTuiJian() {
        String menuid = "";
        int listSize = weidiandata.size();
        for (int i = 0; i < listSize; i++) {
            WeiDianDetailsListBean weiDianDetailsListBean = weidiandata.get(i);
            // Meal ids are joined with a trailing comma, for example "11,12,", and substring then
            // drops the last comma.
            menuid = menuid + weiDianDetailsListBean.getMeal_id() + ",";
        }

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("share_uid", tuijianid);
        map.put("goods_id", menuid.substring(0, menuid.length() - 1));
        map.put("type", "2");
        // Only the first dish's quantity is sent, even when several dishes are listed.
        map.put("num", weidiandata.get(0).getNum() + "");
        map.put("user_id", AppContext.getInstance().getAccount().getUid());


        ApiDataRepository.getInstance().goodsDetailShare(map, new ApiNetResponse<List<YuiJianBean>>(null) {
            @Override
            public void onSuccess(List<YuiJianBean> bean) {
                // An empty or null answer leaves the share row hidden and the total unchanged.
                if (bean == null || bean.size() == 0) {
                    return;
                }
                // When no sharer uid was passed in, the row is relabelled as a direct purchase
                // reduction.
                if (TextUtils.isEmpty(tuijianid)) {
                    fenxiangTextView.setText("购买立减");
                }
                fenxaing.setVisibility(View.VISIBLE);
                fenxainglaizi.setText(bean.get(0).getZzr() + "  优惠");
                fenxaingjine.setText(bean.get(0).getFx_yh_ms() + "元");
                fenxiangyouhuidata = bean;
                if (fenxiangyouhuidata != null) {
                    // With mymoney 7.0 and discounts "2" and "1.5", yuiMoney is 3.5 and the total
                    // becomes 3.5. If the discounts summed to 8, the result of -1.0 would be
                    // raised to 0.01.
                    Double yuiMoney = 0.0;
                    int yuilistSize = fenxiangyouhuidata.size();
                    for (int a = 0; a < yuilistSize; a++) {
                        yuiMoney = Arith.add(yuiMoney, Double.parseDouble(fenxiangyouhuidata.get(a).getFx_yh_ms()));
                    }
                    mymoney = Arith.sub(mymoney, yuiMoney);
                    if (mymoney <= 0) {
                        mymoney = 0.01;
                    }
                }
                // A coupon chosen before this runs is overwritten on screen by this plain total,
                // because setMoney is not called again here.
                moneyTextView.setText(mymoney + "");
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

            }
        });
    }

    /**
     * Loads the user's default address for this store, together with the delivery radius and
     * delivery times. It then checks the delivery range through getchangeAdress.
     */
    private void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("store_id", weidiandata.get(0).getStore_id());
        ApiDataRepository.getInstance().getdefaultAdress(map, new ApiNetResponse<AddressBean>(this) {
            @Override
            public void onSuccess(AddressBean bean) {
                // With no default address, adress_id stays empty, so submit keeps refusing until
                // an address is picked.
                if (bean == null) {
                    toast("请添加默认地址");
                    return;
                }
                peisongTextView.setText(TextUtils.isEmpty(bean.getDelivery_radius()) ? "暂无信息" : bean.getDelivery_radius() + " km");
                name.setText(bean.getName());
                phone.setText(bean.getPhone());
                dizhi.setText(bean.getAdress());
                adress_id = bean.getAdress_id();
                // time_list stays null until this response arrives, and the time picker ignores
                // clicks until then.
                time_list = bean.getTime_list();
                getchangeAdress();

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * Asks which coupons apply to these dishes at the current total; order_type "2" marks a store
     * order, as the inline note says.
     */
    private void getYouHui() {
        String menuid = "";
        int listSize = weidiandata.size();
        for (int i = 0; i < listSize; i++) {
            WeiDianDetailsListBean weiDianDetailsListBean = weidiandata.get(i);
            menuid = menuid + weiDianDetailsListBean.getMeal_id() + ",";
        }

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("order_type", "2");    //2商家点餐订单  1外卖订单
        map.put("goods_ids", menuid.substring(0, menuid.length() - 1));
        map.put("total_money", moneyTextView.getText().toString());
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().availbleCoupons(map, new ApiNetResponse<YouHuiBean>(null) {
            @Override
            public void onSuccess(YouHuiBean youHuiBean) {
                // Coupons are only appended, never cleared, and the row becomes visible only when
                // num is positive.
                if (youHuiBean.getNum() > 0) {
                    favour.addAll(youHuiBean.getFavour());
                    youhuiquan.setVisibility(View.VISIBLE);
                    youhuiTextView.setText(youHuiBean.getFavour().size() + "个可用");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeTextView:  //配送时间
                // Clicks do nothing until the default address response has supplied delivery
                // times.
                if (time_list == null) {
                    return;
                }
                View view3 = LayoutInflater.from(this).inflate(R.layout.time_dialog, null);

                final AllDialog dialog3 = new AllDialog(this, view3, "");
                dialog3.show();
                final ListView listview3 = (ListView) view3.findViewById(R.id.listview);
                listview3.setAdapter(new TimeAdapter(this, time_list));
                listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog3.dismiss();
                        timeTextView.setText(time_list.get(position));
                        // The chosen time string itself is what setOrder sends as oarrivalTime.
                        oarrivalTime = time_list.get(position);

                    }
                });
                break;
            case R.id.youhuiTextView: //可用优惠券

                if (favour.size() == 0) {
                    return;
                }

                View view = LayoutInflater.from(this).inflate(R.layout.youhui_dialog, null);

                final AllDialog dialog = new AllDialog(this, view, "");
                dialog.show();
                final ListView listview = (ListView) view.findViewById(R.id.listview);
                listview.setAdapter(new YouHuiQuanAdapter(WeiDianBuy.this, favour));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // Favour type "1" is a fixed reduction shown as a money amount; any other
                        // type is shown as a discount rate out of ten.
                        if ("1".equals(favour.get(position).getFavour_type())) {
                            youhuiTextView.setText(favour.get(position).getFavour_name() + "（¥" + favour.get(position).getReduce_money() + "）");
                        } else {
                            youhuiTextView.setText(favour.get(position).getFavour_name() + "（" + favour.get(position).getFavour_discount() + "折）");
                        }

                        // A new pick replaces the earlier one. setMoney always starts from
                        // mymoney, so coupons never stack.
                        myitem = favour.get(position);
                        setMoney();
                    }
                });
                break;
            case R.id.fenxaing: //分享优惠
                // Share details can only be listed after getTuiJian has stored a non-empty list.
                if (fenxiangyouhuidata == null) {
                    return;
                }

                View view1 = LayoutInflater.from(WeiDianBuy.this).inflate(R.layout.fenxaingyouhui_dialog, null);

                AllDialog dialog2 = new AllDialog(WeiDianBuy.this, view1, "");
                dialog2.show();
                ListView listview2 = (ListView) view1.findViewById(R.id.listview);
                listview2.setAdapter(new FenXiangYouHuiAdapter(WeiDianBuy.this, fenxiangyouhuidata));
                break;
            case R.id.dizhionclick: //选择地址
                intent = new Intent(this, Address.class);
                intent.putExtra("isSelect", true);
                intent.putExtra("adress_type", 1);    //1商家点餐地址  2外卖地址
                // Request code 1 is the one onActivityResult checks when the picked address comes
                // back.
                startActivityForResult(intent, 1);
                break;
            case R.id.tijiaoButton: //提交
                //判断地址
                if (TextUtils.isEmpty(adress_id)) {
                    toast("请添加默认地址");
                    return;
                }
                if ("1".equals(stat)) {
                    toast("不在配送范围内，请添加外卖地址");
                    return;
                }
                setOrder();
                break;
        }
    }

    /**
     * Shows the total after applying myitem to mymoney, leaving mymoney itself unchanged. A fixed
     * reduction of 5 on 3.5 gives -1.5, which is raised to 0.01. A discount of "8.5" is divided by
     * 10, giving a factor near 0.85, so 7.0 becomes about 5.95.
     */
    private void setMoney() {
        if (myitem != null) {
            Double mon = mymoney;
            Double setmymoney;
            if ("1".equals(myitem.getFavour_type())) {
                setmymoney = Arith.sub(mon, Double.valueOf(myitem.getReduce_money()));
                if (setmymoney <= 0) {
                    setmymoney = 0.01;
                }
            } else {
                setmymoney = Arith.mul(mon, Arith.div(Double.valueOf(myitem.getFavour_discount()), 10, 2));
            }
            moneyTextView.setText(setmymoney + "");
        }
    }

    /**
     * Builds the order request from the address, store, time, remark and chosen coupon. Each dish
     * goes into a JSON object keyed by meal id, for example
     * {"11":{"num":2,"price":3.5,"name":"…"}}.
     */
    private void setOrder() {
        Map<String, String> map = new ArrayMap<>();
        map.put("share_uid", TextUtils.isEmpty(tuijianid) ? "" : tuijianid);
        map.put("adress_id", adress_id);
        map.put("store_id", weidiandata.get(0).getStore_id());
        map.put("oarrivalTime", oarrivalTime);
        map.put("uid", AppContext.getInstance().getAccount().getUid());
        map.put("omark", beizhuEditText.getText().toString());
        JSONObject dishobj = new JSONObject();
        int listSize = weidiandata.size();
        for (int i = 0; i < listSize; i++) {
            JSONObject dishobj2 = null;
            try {
                dishobj2 = new JSONObject();
                dishobj2.put("num", weidiandata.get(i).getNum());
                dishobj2.put("price", weidiandata.get(i).getPrice());
                dishobj2.put("name", weidiandata.get(i).getName());

                // Dishes that share a meal id overwrite each other here, so only the last one is
                // sent.
                dishobj.put(weidiandata.get(i).getMeal_id(), dishobj2);
            } catch (JSONException e) {
                // A dish whose JSON cannot be built is left out, and the order is still submitted.
                e.printStackTrace();
            }
        }
        if (myitem != null) {
            // user_favour_id is sent only when a coupon was chosen.
            map.put("user_favour_id", myitem.getUser_favour_id());
        }
        map.put("dish", dishobj.toString() + "");
        map.put("share_uid", tuijianid);

        // The response string is used as the order id. The amount passed on is the displayed text,
        // which includes any share discount and coupon.
        ApiDataRepository.getInstance().getaddOrder(map, new ApiNetResponse<String>(this) {
            @Override
            public void onSuccess(String bean) {
                intent = new Intent(WeiDianBuy.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS);
                intent.putExtra("id", bean);
                intent.putExtra("money", moneyTextView.getText().toString());
                startActivity(intent);
                finish();

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the address picker started with code 1 replaces the shown
        // address. The new address is then checked against the store's delivery range.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AddressBean msg = (AddressBean) data.getExtras().getSerializable("data");
            name.setText(msg.getName());
            phone.setText(msg.getPhone());
            dizhi.setText(msg.getAdress());
            adress_id = msg.getAdress_id();
            getchangeAdress();
        }
    }

    /**
     * Asks whether the current address is inside the store's delivery range and stores the answer
     * in stat for the submit check.
     */
    private void getchangeAdress() {
        Map<String, String> map = new ArrayMap<>();
        map.put("adress_id", adress_id);
        map.put("store_id", weidiandata.get(0).getStore_id());
        ApiDataRepository.getInstance().getchangeAdress(map, new ApiNetResponse<PeiSongBean>(this) {
            @Override
            public void onSuccess(PeiSongBean bean) {
                // stat is overwritten on every answer, so picking an address inside the range
                // clears an earlier "1".
                stat = bean.getStat();
                if ("1".equals(bean.getStat())) {
                    toast("不在配送范围内，请添加外卖地址");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are emptied when the screen is destroyed; either may still be null if loading
        // never finished.
        if (weidiandata != null)
            weidiandata.clear();
        if (time_list != null)
            time_list.clear();
    }
}
