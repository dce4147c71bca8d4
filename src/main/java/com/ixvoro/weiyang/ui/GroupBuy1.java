/*
 * Shows an order form for one group-buy item passed in through the intent, lets a logged-in user
 * set quantity, arrival time, guest name, phone and an optional coupon, then places the order and
 * hands off to payment. initData reads the item, fills the form and starts three requests: share
 * discounts, hotel details and available coupons. Their results land in fields
 * (fenxiangyouhuidata, alldata, favour) that the click handlers and setMoney read later, so each
 * dialog is guarded until its data is present. Every change to quantity, coupon or share discounts
 * goes through setMoney, which rewrites both total views; the order request sends the form and
 * passes the raw total to PaymentOptions.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixvoro.weiyang.ui.adapter.YouHuiQuanAdapter;
import com.ixvoro.weiyang.ui.bean.GroupBuyBean;
import com.ixvoro.weiyang.ui.bean.YouHuiBean;
import com.ixvoro.weiyang.ui.bean.YuiJianBean;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.RegionNumberEditText;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class GroupBuy1 extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView nameTextView;
    private LinearLayout guigeLinearLayout;
    private TextView guigeTextView;
    private TextView moneyTextView;
    private RegionNumberEditText number;
    private EditText phoneEditText;
    private TextView allmoneyTextView;
    private EditText beizhuEditText;
    private TextView descTextView;
    private EditText renEditText;
    /**
     * Hotel details from getHotelInfo; null until that request succeeds, which is why the
     * arrival-time dialog returns early on null.
     */
    private GroupBuyBean alldata;
    /**
     * The item from the "data" extra; its num field is the live quantity, rewritten by the
     * quantity watcher and read by setMoney, the +/- buttons and setData.
     */
    private GroupCarBean itemdata;
    private TextView daodiantimeTextView;
    /**
     * Sharer uid from the "tuijianid" extra; may be null or empty, in which case setData sends an
     * empty share_uid.
     */
    private String tuijianid;
    private TextView fenxiangTextView;
    private LinearLayout youhuiquan;
    private TextView youhuiTextView;
    private TextView allmoneyTextView1;
    private LinearLayout fenxaing;
    /**
     * Coupons appended by getYouHui; the coupon dialog's adapter and its click handler index into
     * this same list, so positions must match.
     */
    private List<YouHuiBean.FavourBean> favour = new ArrayList<>();
    /**
     * The chosen coupon, or null for none; setMoney applies it and setData sends its
     * user_favour_id only when it is set.
     */
    private YouHuiBean.FavourBean myitem;
    TextView fenxainglaizi;
    TextView fenxaingjine;
    /**
     * Share discounts from getTuiJian; stays null unless the response held at least one entry, and
     * null both skips the deduction in setMoney and blocks the share dialog.
     */
    List<YuiJianBean> fenxiangyouhuidata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is only set for a logged-in user; otherwise goLogin runs and no content view
        // is attached here.
        if (!isLogined()) {
            goLogin();
        } else {
            setTranslucentView(R.layout.activity_hotelbuy1);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        nameTextView = findViewById(R.id.nameTextView);
        guigeLinearLayout = findViewById(R.id.guigeLinearLayout);
        guigeTextView = findViewById(R.id.guigeTextView);
        moneyTextView = findViewById(R.id.moneyTextView);
        number = findViewById(R.id.number);
        phoneEditText = findViewById(R.id.phoneEditText);
        allmoneyTextView = findViewById(R.id.allmoneyTextView);
        allmoneyTextView1 = findViewById(R.id.allmoneyTextView1);
        beizhuEditText = findViewById(R.id.beizhuEditText);
        descTextView = findViewById(R.id.descTextView);
        renEditText = findViewById(R.id.renEditText);
        findViewById(R.id.jianImageView).setOnClickListener(this);
        findViewById(R.id.jiaImageView).setOnClickListener(this);
        findViewById(R.id.yudingButton).setOnClickListener(this);
        daodiantimeTextView = findViewById(R.id.daodiantimeTextView);
        daodiantimeTextView.setOnClickListener(this);
        fenxiangTextView = findViewById(R.id.fenxiangTextView);
        youhuiquan = findViewById(R.id.youhuiquan);
        youhuiTextView = findViewById(R.id.youhuiTextView);
        youhuiTextView.setOnClickListener(this);
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The typed quantity is written back into itemdata, so setMoney, setData and
                    // the stock check all use the current value. An empty field ends in the catch
                    // and keeps the last valid quantity and total.
                    String text = number.getText().toString();
                    // The parsed value is discarded; the call only validates, so non-numeric or
                    // empty text throws before setNum and the stored quantity stays unchanged.
                    Integer.parseInt(text);
                    itemdata.setNum(text);
                    setMoney();
                } catch (Exception e) {
                    // invalid quantity input is ignored
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fenxaing = findViewById(R.id.fenxaing);
        fenxaing.setOnClickListener(this);
        fenxainglaizi = findViewById(R.id.fenxainglaizi);
        fenxaingjine = findViewById(R.id.fenxaingjine);
    }

    @Override
    protected void initData() {
        super.initData();
        // The item is required; without it the activity finishes before any view is filled or any
        // request is sent.
        itemdata = (GroupCarBean) getIntent().getSerializableExtra("data");
        tuijianid = getIntent().getStringExtra("tuijianid");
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
        // An empty yxxm hides the spec row, but the text is still set below so the hidden view
        // holds the same value.
        if (TextUtils.isEmpty(itemdata.getYxxm())) {
            guigeLinearLayout.setVisibility(View.GONE);
        }
        guigeTextView.setText(itemdata.getYxxm());
        moneyTextView.setText("¥ " + itemdata.getPrice());
        // Setting the quantity text fires the watcher, which stores it and runs setMoney, so
        // allmoneyTextView1 holds a total before getYouHui reads it a few lines later.
        number.setText(itemdata.getNum());
        renEditText.setText(AppContext.getInstance().getAccount().getNickname());
        getTuiJian();
        getData();
        getYouHui();
    }

    private void getTuiJian() {
        // The share row is shown before the request, so it stays visible with its default labels
        // even when the response is empty or fails.
        fenxaing.setVisibility(View.VISIBLE);
        ArrayMap params = new ArrayMap();
        params.put("share_uid", tuijianid);
        params.put("goods_id", itemdata.getGroup_id());
        params.put("type", "1");
        params.put("sku_id", itemdata.getSku_id());
        params.put("num", "" + itemdata.getNum());
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().goodsDetailShare(params, new ApiNetResponse<List<YuiJianBean>>(null) {
            @Override
            public void onSuccess(List<YuiJianBean> beans) {
                // An empty or null list leaves fenxiangyouhuidata null, so no share deduction is
                // applied and the share dialog stays closed.
                if (beans == null || beans.size() == 0)
                    return;
                if (TextUtils.isEmpty(tuijianid))
                    fenxiangTextView.setText("购买立减");
                // The labels show only the first entry, while setMoney deducts the sum of all
                // entries.
                fenxainglaizi.setText(beans.get(0).getZzr() + "  优惠");
                fenxaingjine.setText(beans.get(0).getFx_yh_ms() + "元");
                fenxiangyouhuidata = beans;
                // Recalculates now because the share list may arrive after the quantity watcher
                // has already set a total.
                setMoney();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getData() {
        ArrayMap params = new ArrayMap();
        params.put("group_id", itemdata.getGroup_id());
        params.put("sku_path", itemdata.getAttr_symbol_path());
        params.put("item_type", "1");
        params.put("in_date", itemdata.getIn_date());
        params.put("out_date", itemdata.getOut_date());
        params.put("quantity", itemdata.getNum());
        params.put("cat_fid", itemdata.getCat_fid());
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getHotelInfo(params, new ApiNetResponse<GroupBuyBean>(this) {
            @Override
            public void onSuccess(GroupBuyBean beans) {
                alldata = beans;
                descTextView.setText(beans.getIn_detail());
                phoneEditText.setText(beans.getPhone());
                // Preselects the first arrival time so the order carries a value even if the user
                // never opens the time dialog.
                if (alldata.getCome_time() != null && alldata.getCome_time().size() > 0) {
                    daodiantimeTextView.setText(alldata.getCome_time().get(0));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getYouHui() {
        ArrayMap params = new ArrayMap();
        params.put("order_type", "1");
        params.put("goods_ids", itemdata.getGroup_id());
        // Sends the total currently shown, which depends on the quantity watcher having run in
        // initData before this call.
        params.put("total_money", allmoneyTextView1.getText().toString());
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().availbleCoupons(params, new ApiNetResponse<YouHuiBean>(null) {
            @Override
            public void onSuccess(YouHuiBean beans) {
                if (beans.getNum() > 0) {
                    // Entries are appended, not replaced, so favour grows with each successful
                    // response; the label counts this response's list.
                    favour.addAll(beans.getFavour());
                    youhuiquan.setVisibility(View.VISIBLE);
                    youhuiTextView.setText(beans.getFavour().size() + "个可用");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Recomputes the total as quantity times price, then applies the chosen coupon, then subtracts
     * every share discount, writing the result to both total views. A type "1" coupon subtracts
     * reduce_money; any other type scales the subtotal by favour_discount divided through
     * Arith.div with 10 and 2. After a reduction or the share deduction, a result at or below zero
     * is shown as 0.01, for example quantity 2 at price 50 with a reduction of 120.
     */
    private void setMoney() {
        double f = Arith.mul(Integer.parseInt(itemdata.getNum()), Double.valueOf(itemdata.getPrice()));
        if (myitem != null) {
            if ("1".equals(myitem.getFavour_type())) {
                f = Arith.sub(f, Double.valueOf(myitem.getReduce_money()));
                if (f <= 0)
                    f = 0.01;
            } else {
                f = Arith.mul(f, Arith.div(Double.valueOf(myitem.getFavour_discount()), 10, 2));
            }
        }

        // Share discounts are summed first and deducted once, so the floor is checked against the
        // combined deduction rather than per entry.
        if (fenxiangyouhuidata != null) {
            int size = fenxiangyouhuidata.size();
            double d = 0;
            for (int i = 0; i < size; i++) {
                d = Arith.add(d, Double.parseDouble(fenxiangyouhuidata.get(i).getFx_yh_ms()));
            }
            f = Arith.sub(f, d);
            if (f <= 0)
                f = 0.01;
        }
        // allmoneyTextView is the display with a currency sign; allmoneyTextView1 keeps the bare
        // number that getYouHui sends and setData forwards as "money".
        allmoneyTextView.setText("¥ " + f);
        allmoneyTextView1.setText("" + f);
    }

    /**
     * Builds the order from the stored item and the current form fields and posts it; the quantity
     * comes from itemdata, so it matches the last valid value the watcher accepted.
     */
    private void setData() {
        ArrayMap params = new ArrayMap();
        params.put("share_uid", TextUtils.isEmpty(tuijianid) ? "" : tuijianid);
        params.put("group_id", itemdata.getGroup_id());
        params.put("quantity", itemdata.getNum());
        params.put("yxxm", itemdata.getYxxm());
        params.put("sku_id", itemdata.getSku_id());
        params.put("sku_path", itemdata.getAttr_symbol_path());
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("delivery_comment", beizhuEditText.getText().toString());
        params.put("come_time", daodiantimeTextView.getText().toString());
        params.put("nickname", renEditText.getText().toString());
        params.put("in_phone", phoneEditText.getText().toString());
        params.put("in_date", itemdata.getIn_date());
        params.put("out_date", itemdata.getOut_date());
        params.put("cat_fid", itemdata.getCat_fid());
        if (myitem != null) {
            params.put("user_favour_id", myitem.getUser_favour_id());
        }
        ApiDataRepository.getInstance().setAddGroupOrder(params, new ApiNetResponse<String>(this) {
            @Override
            public void onSuccess(String beans) {
                // The response string is used as the order id for payment, and this screen
                // finishes so back navigation does not return to a placed order.
                Intent intent = new Intent(GroupBuy1.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_GROUP);
                intent.putExtra("id", beans);
                intent.putExtra("money", allmoneyTextView1.getText());
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.youhuiTextView:
                // Without coupons the tap does nothing; favour is only filled once getYouHui
                // reports a positive count.
                if (favour.size() == 0)
                    return;
                View youhuidialog = LayoutInflater.from(this).inflate(R.layout.youhui_dialog, null);
                final AllDialog mDialog1 = new AllDialog(this, youhuidialog, "");
                mDialog1.show();
                final ListView listview = youhuidialog.findViewById(R.id.listview);
                listview.setAdapter(new YouHuiQuanAdapter(this, favour));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDialog1.dismiss();
                        if ("1".equals(favour.get(position).getFavour_type())) {
                            youhuiTextView.setText(favour.get(position).getFavour_name() + "（¥" + favour.get(position).getReduce_money() + "）");
                        } else {
                            youhuiTextView.setText(favour.get(position).getFavour_name() + "（" + favour.get(position).getFavour_discount() + "折）");
                        }
                        // The label is set from the clicked entry first, then myitem is replaced
                        // and the total recomputed, so picking another coupon replaces the
                        // previous one rather than stacking.
                        myitem = favour.get(position);
                        setMoney();
                    }
                });
                break;
            case R.id.jianImageView:
                // The quantity is read from itemdata, not from the field, so the buttons step from
                // the last valid value; the new text goes back through the watcher.
                int num = Integer.parseInt(itemdata.getNum());
                // The decrement stops at 1, so the buttons never set a quantity below one.
                if (num > 1) {
                    number.setText("" + (--num));
                }
                break;
            case R.id.jiaImageView:
                num = Integer.parseInt(itemdata.getNum());
                // Increments only while below the item's stock, e.g. with stock 3 and quantity 3
                // the toast is shown and the field is not changed.
                if (num < Integer.parseInt(itemdata.getStock())) {
                    number.setText("" + (++num));
                } else {
                    toast("库存不足");
                }
                break;
            case R.id.fenxaing:
                if (fenxiangyouhuidata == null)
                    return;
                View fenxiangdialog = LayoutInflater.from(this).inflate(R.layout.fenxaingyouhui_dialog, null);
                AllDialog fenxiangDialog = new AllDialog(this, fenxiangdialog, "");
                fenxiangDialog.show();
                ListView listview1 = fenxiangdialog.findViewById(R.id.listview);
                listview1.setAdapter(new FenXiangYouHuiAdapter(this, fenxiangyouhuidata));
                break;
            case R.id.yudingButton:
                // Name and phone must be non-empty before the order is sent; both checks return
                // early with a toast.
                if (TextUtils.isEmpty(renEditText.getText().toString())) {
                    toast("请填写入住人");
                    return;
                }
                if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                    toast("请输入手机号");
                    return;
                }
                setData();
                break;
            case R.id.daodiantimeTextView:
                // alldata supplies the time list, so the dialog stays closed until getHotelInfo
                // has succeeded.
                if (alldata == null)
                    return;
                View timedialog = LayoutInflater.from(this).inflate(R.layout.time_dialog, null);
                final AllDialog mDialog = new AllDialog(this, timedialog, "");
                mDialog.show();
                final ListView timelistview = timedialog.findViewById(R.id.listview);
                timelistview.setAdapter(new TimeAdapter(this, alldata.getCome_time()));
                timelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDialog.dismiss();
                        // The selected time goes into the text view, which setData reads as
                        // come_time.
                        daodiantimeTextView.setText(alldata.getCome_time().get(position));
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both data references when the activity is destroyed.
        alldata = null;
        itemdata = null;
    }
}
