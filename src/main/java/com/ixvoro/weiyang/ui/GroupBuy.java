/*
 * Checkout screen for one group-buy item, passed in as a GroupCarBean through the "data" extra
 * along with an optional "tuijianid" sharer id. It shows the item's name, spec, unit price and the
 * user's masked phone, lets the user change the quantity, pick a coupon and view share discounts,
 * and keeps a running total through setMoney. At startup it fires two requests: goodsDetailShare
 * for share discounts and availbleCoupons for coupons. The quantity lives in itemdata's num
 * string; the TextWatcher on number keeps it in sync. Submitting posts the order, opens
 * PaymentOptions with the returned id and the bare total, then closes this screen.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.ixvoro.weiyang.ui.adapter.YouHuiQuanAdapter;
import com.ixvoro.weiyang.ui.bean.YouHuiBean;
import com.ixvoro.weiyang.ui.bean.YuiJianBean;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.RegionNumberEditText;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class GroupBuy extends BaseActivity implements View.OnClickListener {
    /**
     * Item being bought. Its num string is the only quantity record, read by setMoney, the plus
     * and minus buttons and both order requests.
     */
    private GroupCarBean itemdata;
    private TitleBarView titleBarView;
    private TextView nameTextView;
    private TextView guigeTextView;
    private TextView moneyTextView;
    private TextView allmoneyTextView;
    private TextView allmoneyTextView1;
    private RegionNumberEditText number;
    private EditText beizhuEditText;
    private TextView phoneTextView;
    private TextView youhuiTextView;
    private LinearLayout youhuiquan;
    private TextView fenxiangTextView;
    /**
     * Sharer uid from the intent. It may be null: getTuiJian sends it unchanged, while getData
     * replaces null or empty with "".
     */
    private String tuijianid;
    private LinearLayout guigeLinearLayout;
    /**
     * Coupons from availbleCoupons. Dialog row i maps directly to favour.get(i), so the list must
     * not be reordered while the dialog is open.
     */
    private List<YouHuiBean.FavourBean> favour = new ArrayList<>();
    private LinearLayout fenxaing;
    TextView fenxainglaizi;
    TextView fenxaingjine;
    /**
     * Share-discount entries. This stays null until getTuiJian gets a non-empty list. While null,
     * setMoney skips the share deduction and tapping the share row does nothing.
     */
    List<YuiJianBean> fenxiangyouhuidata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before the layout is set, so no views are bound for a user who is not logged in.
        if (!isLogined()) {
            goLogin();
            return;
        }

        setTranslucentView(R.layout.activity_hotelbuy);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.jianImageView).setOnClickListener(this);
        findViewById(R.id.jiaImageView).setOnClickListener(this);
        findViewById(R.id.yudingButton).setOnClickListener(this);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        number = (RegionNumberEditText) findViewById(R.id.number);
        guigeTextView = (TextView) findViewById(R.id.guigeTextView);
        moneyTextView = (TextView) findViewById(R.id.moneyTextView);
        allmoneyTextView = (TextView) findViewById(R.id.allmoneyTextView);
        allmoneyTextView1 = (TextView) findViewById(R.id.allmoneyTextView1);
        beizhuEditText = (EditText) findViewById(R.id.beizhuEditText);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        youhuiTextView = (TextView) findViewById(R.id.youhuiTextView);
        youhuiTextView.setOnClickListener(this);

        fenxiangTextView = (TextView) findViewById(R.id.fenxiangTextView);
        guigeLinearLayout = (LinearLayout) findViewById(R.id.guigeLinearLayout);
        youhuiquan = (LinearLayout) findViewById(R.id.youhuiquan);

        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (TextUtils.isEmpty(number.getText().toString())) {
                        return;
                    }
                    itemdata.setNum(number.getText().toString());
                    setMoney();
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fenxaing = (LinearLayout) findViewById(R.id.fenxaing);
        fenxaing.setOnClickListener(this);

        fenxainglaizi = (TextView) findViewById(R.id.fenxainglaizi);
        fenxaingjine = (TextView) findViewById(R.id.fenxaingjine);
    }

    @Override
    protected void initData() {
        super.initData();
        itemdata = (GroupCarBean) getIntent().getSerializableExtra("data");
        tuijianid = getIntent().getStringExtra("tuijianid");
        // Without an item, the screen closes before any request is sent.
        if (itemdata == null) {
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

        nameTextView.setText(itemdata.getName());
        // An empty yxxm hides the spec row; its text is still set.
        if (TextUtils.isEmpty(itemdata.getYxxm())) {
            guigeLinearLayout.setVisibility(View.GONE);
        }
        guigeTextView.setText(itemdata.getYxxm());
        moneyTextView.setText("¥ " + itemdata.getPrice());
        // This setText fires the watcher, which runs setMoney. allmoneyTextView1 therefore already
        // holds a total when getYouHui reads it below.
        number.setText(itemdata.getNum());

        // Mask the middle four digits of the phone number
        String phone = AppContext.getInstance().getAccount().getPhone();
        // Only 11-character values are masked: characters 0–2 and 7–10 are kept, with four stars
        // in between. Any other value leaves phoneTextView untouched.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            phoneTextView.setText(phone);
        }
        getTuiJian();
        getYouHui();
    }

    private void getTuiJian() {
        ArrayMap map = new ArrayMap<>();
        map.put("share_uid", tuijianid);
        map.put("goods_id", itemdata.getGroup_id());
        map.put("type", "1");
        map.put("sku_id", itemdata.getSku_id());
        map.put("num", itemdata.getNum() + "");
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().goodsDetailShare(map, new ApiNetResponse<List<YuiJianBean>>(null) {
            @Override
            public void onSuccess(final List<YuiJianBean> data) {
                // On an empty or null result the share row is not made visible and
                // fenxiangyouhuidata stays null.
                if ((data == null) || (data.size() == 0)) {
                    return;
                }
                // With no sharer id, the label switches to the buy-and-save wording.
                if (TextUtils.isEmpty(tuijianid)) {
                    fenxiangTextView.setText("购买立减");
                }
                fenxaing.setVisibility(View.VISIBLE);
                // Only the first entry is labelled here, but setMoney subtracts the sum of every
                // entry.
                fenxainglaizi.setText(data.get(0).getZzr() + "  优惠");
                fenxaingjine.setText(data.get(0).getFx_yh_ms() + "元");
                fenxiangyouhuidata = data;
                setMoney();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });


    }

    private void getYouHui() {
        ArrayMap map = new ArrayMap<>();
        map.put("order_type", "1");
        map.put("goods_ids", itemdata.getGroup_id());
        // Sends whatever allmoneyTextView1 holds at call time: the quantity-times-price total,
        // with no coupon applied. It includes the share deduction only if getTuiJian's response
        // has already arrived.
        map.put("total_money", allmoneyTextView1.getText().toString());
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().availbleCoupons(map, new ApiNetResponse<YouHuiBean>(this) {
            @Override
            public void onSuccess(YouHuiBean data) {
                // When num is 0 or less, favour stays empty and tapping youhuiTextView returns
                // early. The "available" count comes from the list size, not from num.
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
     * Coupon the user picked. It is null until a dialog row is tapped, and is read by setMoney and
     * getData.
     */
    private YouHuiBean.FavourBean myitem;

    /**
     * Worked example: num "3" and price "20" give 60.0. A type "1" coupon with reduce 10 gives
     * 50.0. Any other type with discount 8 multiplies by 8/10 = 0.8, giving 48.0. Share entries of
     * 5 and 3 then take off 8, giving 42.0 or 40.0. After each subtraction, a result of 0 or less
     * is raised to 0.01.
     */
    private void setMoney() {
        // parseInt throws unless num is an integer string, and Double.valueOf throws unless price
        // is numeric.
        Double all = Arith.mul((double) Integer.parseInt(itemdata.getNum()), Double.valueOf(itemdata.getPrice()));
        if (myitem != null) {
            if ("1".equals(myitem.getFavour_type())) {
                all = Arith.sub(all, Double.valueOf(myitem.getReduce_money()));
                if (all <= 0) {
                    all = 0.01;
                }
            } else {
                all = Arith.mul(all, Arith.div(Double.valueOf(myitem.getFavour_discount()), 10, 2));
            }
        }

        if (fenxiangyouhuidata != null) {
            int ss = fenxiangyouhuidata.size();
            double fxs = 0;
            for (int i = 0; i < ss; i++) {
                fxs = Arith.add(fxs, Double.parseDouble(fenxiangyouhuidata.get(i).getFx_yh_ms()));
            }
            all = Arith.sub(all, fxs);
            Log.i("zmh", "--" + all);
            if (all <= 0) {
                all = 0.01;
            }
        }
        // The displayed view carries a "¥ " prefix. The bare copy is reused as total_money and as
        // the payment amount, formatted by Double's toString, for example "40.0".
        allmoneyTextView.setText("¥ " + all);
        allmoneyTextView1.setText(all + "");
    }

    private void getData() {
        ArrayMap map = new ArrayMap<>();
        // Posts the order. user_favour_id is added only after a coupon was picked.
        map.put("share_uid", TextUtils.isEmpty(tuijianid) ? "" : tuijianid);
        map.put("group_id", itemdata.getGroup_id());
        map.put("quantity", itemdata.getNum());
        map.put("yxxm", itemdata.getYxxm());
        map.put("sku_id", itemdata.getSku_id());
        map.put("sku_path", itemdata.getAttr_symbol_path());
        if (myitem != null) {
            map.put("user_favour_id", myitem.getUser_favour_id());
        }
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("delivery_comment", beizhuEditText.getText().toString());

        ApiDataRepository.getInstance().setAddGroupOrder(map, new ApiNetResponse<String>(this) {
            @Override
            public void onSuccess(String data) {
                // The returned string is passed on as the order id.
                Intent intent = new Intent(GroupBuy.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_GROUP);
                intent.putExtra("id", data);
                intent.putExtra("money", allmoneyTextView1.getText());
                startActivity(intent);
                // Finishing after starting payment means Back does not return to this checkout.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yudingButton:
                getData();
                break;
            case R.id.jianImageView:
                // The minus button only acts when n > 1, so it never takes the quantity below 1.
                int n = Integer.parseInt(itemdata.getNum());
                if (n > 1) {
                    n--;
                    number.setText(n + "");
                }

                break;
            case R.id.jiaImageView:
                n = Integer.parseInt(itemdata.getNum());
                // The plus button is capped at the item's stock, parsed as an int. At the cap it
                // shows the out-of-stock toast instead.
                if (n < Integer.parseInt(itemdata.getStock())) {
                    n++;
                    number.setText(n + "");
                } else {
                    toast("库存不足");
                }

                break;
            case R.id.youhuiTextView:
                // With no coupons loaded, tapping does nothing.
                if (favour.size() == 0) {
                    return;
                }
                View dialogView = LayoutInflater.from(this).inflate(R.layout.youhui_dialog, null);
                final AllDialog mDialog = new AllDialog(this, dialogView, "");
                mDialog.show();

                final ListView listView = (ListView) dialogView.findViewById(R.id.listview);
                listView.setAdapter(new YouHuiQuanAdapter(this, favour));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mDialog.dismiss();
                        // Type "1" coupons show their reduce amount; every other type shows its
                        // discount.
                        if ("1".equals(favour.get(i).getFavour_type())) {
                            youhuiTextView.setText(favour.get(i).getFavour_name() + "（¥" + favour.get(i).getReduce_money() + "）");
                        } else {
                            youhuiTextView.setText(favour.get(i).getFavour_name() + "（" + favour.get(i).getFavour_discount() + "折）");
                        }
                        // Storing the pick before setMoney lets the new total and a later getData
                        // both use it.
                        myitem = favour.get(i);
                        setMoney();
                    }
                });

                break;

            case R.id.fenxaing:
                // Opens a list of every share-discount entry; it has no click handler, so nothing
                // is selected.
                if (fenxiangyouhuidata == null) {
                    return;
                }


                View dialogView1 = LayoutInflater.from(this).inflate(R.layout.fenxaingyouhui_dialog, null);
                final AllDialog mDialog1 = new AllDialog(this, dialogView1, "");
                mDialog1.show();

                ListView listView1 = (ListView) dialogView1.findViewById(R.id.listview);
                listView1.setAdapter(new FenXiangYouHuiAdapter(this, fenxiangyouhuidata));

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the item and the coupon list once the screen is destroyed.
        itemdata = null;
        favour.clear();
    }

}
