/*
 * Shows the details of one mall order, fetched by the order_id of the launching intent, and offers
 * only the actions that fit its payment flag and status. initView binds the views and hides every
 * action button through setClear; initData then reads order_id, loads the order with getData and
 * marks it read with setLook. getData stores the reply in alldata, fills the text rows, and picks
 * the status text, image and visible buttons from paid and status. onClick reads alldata to open
 * the payment, evaluation, refund or logistics screens, or goes through setOrder to cancel,
 * confirm or delete. After a successful action a type 5 RxNotice is posted, and succeed reloads
 * the order when it receives a notice of that type.
 */
package com.ixvoro.weiyang.ui.mall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.adapter.FenXiangYouHuiAdapter;
import com.ixvoro.weiyang.ui.bean.WeiDianOrderBean;
import com.ixvoro.weiyang.ui.mall.adapter.MallOrderAdapter1;
import com.ixvoro.weiyang.ui.mall.bean.MallToEvaluateBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderDetailsBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single mall order; it implements OnClickListener so that one onClick handles the
 * copy row, the call row, the share-discount row and the seven action buttons.
 */
public class ShopOrderDetails extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    /**
     * Reused for the launching intent in succeed and for each new screen started from onClick.
     */
    private Intent intent;
    private TextView statusTextView, zongjiaTextView, yunfeiTextView, beizhuTextView, shifuTextView, youhuiTextView, nameTextView, descTextView, phoneTextView, dingdanzongjiaTextView, bianhaoTextView, chuangjianTextView, fukuanTextView, fahuoTextView, shouhuoTextView, statusdescTextView, fangshiTextView, shopTextView,fenxiangyouhui;
    private ImageView statusImageView;
    private NoScrollListView listview;
    /**
     * Action buttons: btTextView pays, btTextView1 evaluates, btTextView2 requests a refund,
     * btTextView3 cancels, btTextView4 confirms receipt, btTextView5 shows logistics and
     * btTextView6 deletes; getData decides which are visible.
     */
    private Button btTextView, btTextView1, btTextView2, btTextView3, btTextView4, btTextView5, btTextView6;
    private String order_id;
    /**
     * Last order reply from getData; it stays null until the first load succeeds, so every click
     * handler that reads it returns early while it is null.
     */
    private ShopOrderDetailsBean alldata;
    private LinearLayout viewLinearLayout,fenxiangyouhuiLinearLayout;
    /**
     * Reacts only to an RxNotice of type 5, the same value setOrder posts after a successful
     * cancel, confirm or delete; any other object or type is ignored here after the base class has
     * handled it.
     */
    @Override
    public void succeed(Object object) {
        super.succeed(object);
        if (object instanceof RxNotice) {
            RxNotice rxNotice = (RxNotice) object;
            if (rxNotice.mType != 5) {
                return;
            }
            intent = getIntent();
            // A reload runs only when the launching intent still resolves to an activity; getData
            // then reuses the order_id that initData already stored.
            if (getPackageManager().resolveActivity(intent, 0) != null) {//判断配置界面是否存在
                getData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to login and the method returns before the layout is set.
        if (!isLogined()){
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_takeout);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        findViewById(R.id.fuzhiTextView).setOnClickListener(this);
        statusTextView = findViewById(R.id.statusTextView);
        statusdescTextView = findViewById(R.id.statusdescTextView);
        statusImageView = findViewById(R.id.statusImageView);
        btTextView = findViewById(R.id.btTextView);
        btTextView1 = findViewById(R.id.btTextView1);
        btTextView2 = findViewById(R.id.btTextView2);
        btTextView3 = findViewById(R.id.btTextView3);
        btTextView4 = findViewById(R.id.btTextView4);
        btTextView5 = findViewById(R.id.btTextView5);
        btTextView6 = findViewById(R.id.btTextView6);
        btTextView.setOnClickListener(this);
        btTextView1.setOnClickListener(this);
        btTextView2.setOnClickListener(this);
        btTextView3.setOnClickListener(this);
        btTextView4.setOnClickListener(this);
        btTextView5.setOnClickListener(this);
        btTextView6.setOnClickListener(this);
        viewLinearLayout = findViewById(R.id.viewLinearLayout);
        nameTextView = findViewById(R.id.nameTextView);
        descTextView = findViewById(R.id.descTextView);
        phoneTextView = findViewById(R.id.phoneTextView);
        shopTextView = findViewById(R.id.shopTextView);
        zongjiaTextView = findViewById(R.id.zongjiaTextView);
        yunfeiTextView = findViewById(R.id.yunfeiTextView);
        beizhuTextView = findViewById(R.id.beizhuTextView);
        shifuTextView = findViewById(R.id.shifuTextView);
        findViewById(R.id.callLinearLayout).setOnClickListener(this);
        bianhaoTextView = findViewById(R.id.bianhaoTextView);
        chuangjianTextView = findViewById(R.id.chuangjianTextView);
        fukuanTextView = findViewById(R.id.fukuanTextView);
        fahuoTextView = findViewById(R.id.fahuoTextView);
        shouhuoTextView = findViewById(R.id.shouhuoTextView);
        youhuiTextView = findViewById(R.id.youhuiTextView);
        dingdanzongjiaTextView = findViewById(R.id.dingdanzongjiaTextView);
        fangshiTextView = findViewById(R.id.fangshiTextView);
        fenxiangyouhui=findViewById(R.id.fenxiangyouhui);
        fenxiangyouhuiLinearLayout=findViewById(R.id.fenxiangyouhuiLinearLayout);
        fenxiangyouhuiLinearLayout.setOnClickListener(this);
        // Hides all action buttons and the countdown row before any data arrives, so no action
        // shows until getData has decided.
        setClear();
    }

    @Override
    protected void initData() {
        super.initData();
        // Both getData and setLook send order_id, so it has to be read before either is called.
        order_id = getIntent().getStringExtra("order_id");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        getData();
        setLook();
    }

    /**
     * 标记订单为已读
     */
    private void setLook() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("order_id", order_id);
        map.put("order_type", "2");
        ApiDataRepository.getInstance().setOrderRead(map, new ApiNetResponse<String>(null) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onSuccess(String bean) {

            }
        });
    }

    /**
     * Loads the order for order_id and the current user and redraws the whole screen from the
     * reply. Fixed rows are filled first; rows for pay time, ship time, remark and share discount
     * are shown only when their field is not "0" or empty. The paid flag then chooses between the
     * unpaid branch and the status switch. Only the buttons, viewLinearLayout and the countdown
     * row are reset by setClear, so other rows keep any visibility that an earlier load gave them.
     */
    private void getData() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("order_id", order_id);
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getMallOrderDetail(map, new ApiNetResponse<ShopOrderDetailsBean>(null) {
            @Override
            public void onSuccess(ShopOrderDetailsBean bean) {
                // Resets the buttons first so that a reload after a notice does not leave the
                // previous status's actions on screen.
                setClear();
                ShopOrderDetails.this.alldata = bean;
                youhuiTextView.setText("¥ " + alldata.getFavour_money());
                dingdanzongjiaTextView.setText("¥ " + alldata.getActual_payment());
                // Item taps open MallDetails with the shop_id of the tapped entry in goods_arr,
                // using the bean captured by this callback.
                listview.setAdapter(new MallOrderAdapter1(ShopOrderDetails.this, bean.getGoods_arr()));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ShopOrderDetails.this, MallDetails.class);
                        intent.putExtra("id", bean.getGoods_arr().get(position).getShop_id());
                        startActivity(intent);
                    }
                });
                if (!TextUtils.isEmpty(bean.getShare_discount_j())) {
                    fenxiangyouhuiLinearLayout.setVisibility(View.VISIBLE);
                    fenxiangyouhui.setText("¥ " + bean.getShare_discount_j());
                }
                nameTextView.setText("收货人：" + bean.getContact_name());
                phoneTextView.setText(bean.getPhone());
                descTextView.setText("收货地址：" + bean.getAdress());
                shopTextView.setText(bean.getMerchant_name());
                zongjiaTextView.setText("¥ " + bean.getTotal_money());
                yunfeiTextView.setText("¥ " + bean.getPost_fee());
                shifuTextView.setText("¥ " + bean.getPayment_money());
                bianhaoTextView.setText("订单编号：" + bean.getOrder_no());
                chuangjianTextView.setText("创建时间：" + AllUtils.times(bean.getAdd_time()));

                // A time field of "0" means the event has not happened; for example, pay_time "0"
                // leaves the pay-time and pay-method rows untouched.
                if (!"0".equals(bean.getPay_time())) {
                    fukuanTextView.setVisibility(View.VISIBLE);
                    fukuanTextView.setText("付款时间：" + AllUtils.times(bean.getPay_time()));
                    fangshiTextView.setVisibility(View.VISIBLE);
                    fangshiTextView.setText("付款方式：" + bean.getPay_name());
                }
                if (!"0".equals(bean.getUse_time())) {
                    fahuoTextView.setVisibility(View.VISIBLE);
                    fahuoTextView.setText("发货时间：" + AllUtils.times(bean.getUse_time()));
                }

                if (!TextUtils.isEmpty(bean.getDelivery_comment())) {
                    beizhuTextView.setVisibility(View.VISIBLE);
                    beizhuTextView.setText("订单备注：" + bean.getDelivery_comment());
                }
                // Unpaid orders: the pay and cancel buttons are shown, and the pay time, ship time
                // and paid amount are overwritten with placeholder text. Only their text changes
                // here, not their visibility.
                if ("0".equals(bean.getPaid())) {
                    btTextView.setVisibility(View.VISIBLE);
                    btTextView3.setVisibility(View.VISIBLE);
                    statusTextView.setText("待支付");
                    statusdescTextView.setText("订单已确认等待支付");
                    statusImageView.setImageResource(R.mipmap.img33);
                    fukuanTextView.setText("付款时间：暂无");
                    fahuoTextView.setText("发货时间：暂无");
                    shifuTextView.setText("暂未支付");
                    if (!"0".equals(bean.getAuto_cancel_time())) {
                        shouhuoTextView.setVisibility(View.VISIBLE);
                        // The remaining time runs from the current time to auto_cancel_time, both
                        // formatted through AllUtils.times before getTimeExpend compares them.
                        String timeExpend = AllUtils.getTimeExpend(AllUtils.times(AllUtils.getTime()), AllUtils.times(bean.getAuto_cancel_time()));
                        // When the field holds this literal text rather than a time, that text is
                        // shown as it is in place of the countdown.
                        if ("等待自动确认收货".equals(bean.getAuto_cancel_time())) {
                            shouhuoTextView.setText("等待自动确认收货");
                        } else {
                            shouhuoTextView.setText("剩余" + timeExpend + "自动取消订单");
                        }
                    }
                    // An unpaid order with status "4" is cancelled: setClear hides the pay and
                    // cancel buttons again, along with the countdown row just shown, and only the
                    // delete button stays.
                    switch (bean.getStatus()) {
                        case "4":
                            setClear();
                            statusTextView.setText("已取消");
                            btTextView6.setVisibility(View.VISIBLE);
                            statusdescTextView.setText("订单已取消");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                    }
                } else {
                    // Paid orders take their display from status. "0" offers a refund only. "1",
                    // and "8" (refund rejected), offer refund and confirm receipt. "2" offers
                    // evaluation. "3", "4" and "6" offer deletion. "5" and "7" hide
                    // viewLinearLayout. Logistics appears for "1", "2", "3" and "8" only when
                    // express_no is not empty. Any other status changes no status text, image or
                    // button.
                    switch (bean.getStatus()) {
                        case "0":
                            statusTextView.setText("待发货");
                            btTextView2.setVisibility(View.VISIBLE);
                            statusdescTextView.setText("订单已支付等待发货");
                            statusImageView.setImageResource(R.mipmap.img34);
                            break;
                        case "1":
                            // The countdown to automatic receipt is shown only when auto_end_time
                            // is not "0", and it is worked out the same way as the cancel
                            // countdown.
                            if (!"0".equals(bean.getAuto_end_time())) {
                                shouhuoTextView.setVisibility(View.VISIBLE);
                                String timeExpend = AllUtils.getTimeExpend(AllUtils.times(AllUtils.getTime()), AllUtils.times(bean.getAuto_end_time()));
                                shouhuoTextView.setText("剩余" + timeExpend + "自动确认收货");
                            }
                            statusTextView.setText("待收货");
                            btTextView2.setVisibility(View.VISIBLE);
                            btTextView4.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.getExpress_no())) {
                                btTextView5.setVisibility(View.VISIBLE);
                            }
                            statusdescTextView.setText("订单已处理等待收货");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "2":
                            statusTextView.setText("待评价");
                            btTextView1.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.getExpress_no())) {
                                btTextView5.setVisibility(View.VISIBLE);
                            }
                            statusdescTextView.setText("订单待评价");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "3":
                            statusTextView.setText("已完成");
                            btTextView6.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.getExpress_no())) {
                                btTextView5.setVisibility(View.VISIBLE);
                            }
                            statusdescTextView.setText("订单已完成");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "4":
                            statusTextView.setText("已取消");
                            btTextView6.setVisibility(View.VISIBLE);
                            statusdescTextView.setText("订单已取消");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "5":
                            // Refund/after-sale sets no description text, so statusdescTextView
                            // keeps whatever it showed before.
                            viewLinearLayout.setVisibility(View.GONE);
                            statusTextView.setText("退款/售后");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "6":
                            btTextView6.setVisibility(View.VISIBLE);
                            statusTextView.setText("已退款");
                            statusdescTextView.setText("订单已退款");
                            statusImageView.setImageResource(R.mipmap.img34);
                            break;
                        case "7":
                            viewLinearLayout.setVisibility(View.GONE);
                            statusTextView.setText("已删除");
                            statusdescTextView.setText("订单已删除");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "8":
                            statusTextView.setText("已驳回");
                            statusdescTextView.setText("退款已驳回");
                            statusImageView.setImageResource(R.mipmap.img35);
                            btTextView2.setVisibility(View.VISIBLE);
                            btTextView4.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.getExpress_no())) {
                                btTextView5.setVisibility(View.VISIBLE);
                            }
                            break;

                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Hides all seven action buttons and the countdown row and shows viewLinearLayout. getData
     * calls this before it makes the chosen parts visible again.
     */
    private void setClear() {
        btTextView.setVisibility(View.GONE);
        btTextView1.setVisibility(View.GONE);
        btTextView2.setVisibility(View.GONE);
        btTextView4.setVisibility(View.GONE);
        btTextView5.setVisibility(View.GONE);
        btTextView6.setVisibility(View.GONE);
        btTextView3.setVisibility(View.GONE);
        viewLinearLayout.setVisibility(View.VISIBLE);
        shouhuoTextView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every branch except the share-discount one returns early while alldata is null, because
        // each one reads fields of the loaded order.
        int id = v.getId();
        if (id == R.id.fuzhiTextView) {
            if(alldata==null){
                return;
            }
            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Puts the order number on the clipboard as plain text under the label "Label".
            ClipData cd = ClipData.newPlainText("Label", alldata.getOrder_no());
            manager.setPrimaryClip(cd);
            toast("已复制");
        } else if (id == R.id.fenxiangyouhuiLinearLayout) {
            // Nothing opens unless there is at least one share-discount entry.
            if(alldata==null||alldata.getShare_discount_info()==null||alldata.getShare_discount_info().size()==0){
                return;
            }
            View view1 = LayoutInflater.from(this).inflate(R.layout.fenxaingyouhui_dialog, null);
            // The dialog is shown before its list gets an adapter; the list is looked up in the
            // inflated view, which the dialog displays.
            new AllDialog(ShopOrderDetails.this, view1, "").show();
            ListView listview = view1.findViewById(R.id.listview);
            listview.setAdapter(new FenXiangYouHuiAdapter(ShopOrderDetails.this, alldata.getShare_discount_info()));
        } else if (id == R.id.callLinearLayout) {
            if(alldata==null){
                return;
            }
            // Asks for confirmation first. On Yes, the dialer opens with the number from
            // getS_phone as a tel: URI, so the call is not placed automatically.
            MyAlertDialog dialogs = new MyAlertDialog(this, "确定拨打电话？");
            dialogs.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialogs.dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + alldata.getS_phone()));
                    startActivity(intent);
                }

                @Override
                public void No() {
                    dialogs.dismiss();
                }
            });
            dialogs.show();
        } else if (id == R.id.btTextView) {
            if(alldata==null){
                return;
            }
            // Opens PaymentOptions with the mall-orders source constant, the order id and the
            // actual payment as a string.
            intent = new Intent(this, PaymentOptions.class);
            intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_MALL);
            intent.putExtra("id", alldata.getOrder_id());
            intent.putExtra("money", "" + alldata.getActual_payment());
            startActivity(intent);
        } else if (id == R.id.btTextView1) {
            if(alldata==null){
                return;
            }
            intent = new Intent(this, MallToEvaluate.class);
            List<MallToEvaluateBean> ma = new ArrayList<>();
            // Builds one evaluation entry per goods item, holding its shop id, picture and an
            // empty list of checked items; for example, two goods give two entries passed as
            // "data".
            for (int i = 0, l = alldata.getGoods_arr().size(); i < l; i++) {
                MallToEvaluateBean bean = new MallToEvaluateBean();
                bean.setShop_id(alldata.getGoods_arr().get(i).getShop_id());
                bean.setImg(alldata.getGoods_arr().get(i).getShop_pic());
                bean.setCheckedItems(new ArrayList());
                ma.add(bean);
            }
            intent.putExtra("data", (Serializable) ma);
            intent.putExtra("id", alldata.getOrder_id());
            startActivity(intent);
        } else if (id == R.id.btTextView2) {
            if(alldata==null){
                return;
            }
            intent = new Intent(this, MallRefund.class);
            intent.putExtra("id", alldata.getOrder_id());
            // The refund screen gets the actual payment, the item count and the order number
            // together with the order id.
            intent.putExtra("money", alldata.getActual_payment());
            intent.putExtra("num", alldata.getNum());
            intent.putExtra("order_no", alldata.getOrder_no());
            startActivity(intent);
        } else if (id == R.id.btTextView3) {
            if(alldata==null){
                return;
            }
            // setOrder types: "1" cancels, "2" confirms receipt and "3" deletes; each one asks for
            // confirmation first.
            setOrder("确定取消此订单？", alldata.getOrder_id(), "1");
        } else if (id == R.id.btTextView4) {
            if(alldata==null){
                return;
            }
            setOrder("确认收货？", alldata.getOrder_id(), "2");
        } else if (id == R.id.btTextView5) {
            if(alldata==null){
                return;
            }
            intent = new Intent(this, Logistics.class);
            intent.putExtra("no", alldata.getExpress_no());
            intent.putExtra("code", alldata.getExpress_company());
            // Reads the first goods entry for the picture, so goods_arr must hold at least one
            // entry. "store_name" carries the number of goods as text, for example "3" for three
            // items.
            intent.putExtra("pic_info", alldata.getGoods_arr().get(0).getShop_pic());
            intent.putExtra("store_name", alldata.getGoods_arr().size() + "");
            startActivity(intent);
        } else if (id == R.id.btTextView6) {
            if(alldata==null){
                return;
            }
            setOrder("确定删除订单？", alldata.getOrder_id(), "3");
        }
    }

    /**
     * Shows a confirmation dialog with text s. On Yes, type picks the call: "1" goes to
     * cancelMallOrder, "2" to setConfirmOrder and "3" to deleteMallOrder, each sent with the user
     * id and order_id1. Any other type only closes the dialog. A successful call posts
     * RxNotice(5), which succeed uses to reload the order, and then shows a toast; the returned
     * list is not read.
     */
    private void setOrder(String s, String order_id1, String type) {
        MyAlertDialog dialogs = new MyAlertDialog(this, s);
        dialogs.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                dialogs.dismiss();
                // The dialog is dismissed before the request starts, so a second tap cannot hit
                // this dialog while the call is running.
                if ("1".equals(type)) {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("order_id", order_id1);
                    ApiDataRepository.getInstance().cancelMallOrder(map, new ApiNetResponse<List<WeiDianOrderBean>>(ShopOrderDetails.this) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> beans) {
                            RxBus.getInstance().post(new RxNotice(5));
                            toast("操作成功");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
                } else if ("2".equals(type)) {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("order_id", order_id1);
                    ApiDataRepository.getInstance().setConfirmOrder(map, new ApiNetResponse<List<WeiDianOrderBean>>(ShopOrderDetails.this) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> beans) {
                            RxBus.getInstance().post(new RxNotice(5));
                            toast("操作成功");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
                } else if ("3".equals(type)) {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("order_id", order_id1);
                    ApiDataRepository.getInstance().deleteMallOrder(map, new ApiNetResponse<List<WeiDianOrderBean>>(ShopOrderDetails.this) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> beans) {
                            RxBus.getInstance().post(new RxNotice(5));
                            toast("操作成功");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the loaded order once the screen is destroyed.
        alldata = null;
    }
}
