/*
 * Lets a logged-in user choose how to pay for one order and then pays it. The order id, source
 * page and amount come in as Intent extras. The amount is shown with a counting animation, and the
 * available payment methods are loaded from the server into the list. When the pay button is
 * pressed, the selected methods are turned into a pay_type code whose meaning depends on the
 * source page, and the matching endpoint is called. The server may confirm the payment directly,
 * or it may return WeChat Pay or Alipay parameters, which are handed to the SDK wrappers. After
 * confirmation it checks the payment status and moves to the order page that matches the source
 * and the outcome.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.pay.PayResultListener;
import com.ixvoro.weiyang.pay.alipay.AliPay;
import com.ixvoro.weiyang.pay.wxpay.WxPay;
import com.ixvoro.weiyang.ui.adapter.PaymentOptionsAdapter;
import com.ixvoro.weiyang.ui.bean.GoPayBean;
import com.ixvoro.weiyang.ui.bean.PaymentOptionsBean;
import com.ixvoro.weiyang.ui.mall.ShopOrder;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueOrder;
import com.ixvoro.weiyang.ui.weiyang.bean.WYGoPayBean;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.ixvoro.weiyang.view.number.CountView;

import java.util.List;

/**
 * 支付选项页
 */
public class PaymentOptions extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBarView;
    /**
     * Shows the amount to pay; it animates up to the amount and then shows the exact string that
     * was passed in.
     */
    private CountView yue;
    private NoScrollListView listview;
    /**
     * Sent as order_id to every endpoint this screen calls, including the final payment check.
     */
    private String myId;//我的id
    /**
     * Source-page key that picks the pay_type encoding, the endpoint and the page shown
     * afterwards; it is compared against the FROM_PAGE_ORDERS_* constants.
     */
    private String from;
    /**
     * Amount as a string; it is parsed as a float for the animation and also passed to the list
     * adapter.
     */
    private String money;
    /**
     * The values below are what callers put in the "from" extra; most map one-to-one to a server
     * order type in initData.
     */
    public static String FROM_PAGE_ORDERS = "meal";//点餐订单
    public static String FROM_PAGE_ORDERS_LIST = "meallist";//去支付订单列表
    public static String FROM_PAGE_ORDERS_GROUP = "group";//团购订单
    public static String FROM_PAGE_ORDERS_MALL = "mallpay";//精品商城订单
    public static String FROM_PAGE_ORDERS_WY = "wy";//尾货(网约)订单
    public static String FROM_PAGE_ORDERS_HF = "huafei";//话费订单
    public static String FROM_PAGE_ORDERS_YUECHONGZHI = "user_balance";//余额充值


    /**
     * The layout is only set when the user is logged in; otherwise the user is sent to login
     * instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!this.isLogined()){
           goLogin();
        }else{
            //沉浸式状态栏
            setTranslucentView(R.layout.activity_paymentoptions);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        yue = findViewById(R.id.yue);
        findViewById(R.id.yudingButton).setOnClickListener(this);
        listview = findViewById(R.id.listview);
    }

    /**
     * Server-side order type derived from the source page and sent with the list request and the
     * payment check; it stays null when no source matches.
     */
    private String type;
    @Override
    protected void initData() {
        super.initData();
        myId = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        money = getIntent().getStringExtra("money");

        // Requires the "from" extra to be present, because equals is called on it. Both the meal
        // page and the meal list map to the same server type "meal".
        if (from.equals(FROM_PAGE_ORDERS)||from.equals(FROM_PAGE_ORDERS_LIST)){
            type = "meal";//点餐
        }else if (from.equals(FROM_PAGE_ORDERS_GROUP)){
            type = "group";//团购
        }else if (from.equals(FROM_PAGE_ORDERS_MALL)){
            type ="shop";//精品商城
        }else if (from.equals(FROM_PAGE_ORDERS_WY)){
            type ="great";//网约(尾货)
        }else if (from.equals(FROM_PAGE_ORDERS_HF)){
            type ="e_order";//话费
        }else if (from.equals(FROM_PAGE_ORDERS_YUECHONGZHI)){
            type = "user_balance";//余额充值
        }

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                // Leaving from the title bar counts as an unpaid exit, so the unpaid order tab or
                // page is opened before this screen closes.
                toActivity(false);
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        yue.setOnEnd(new CountView.EndListener() {
            @Override
            public void onEndFinish() {
                // Once the animation ends, the original string replaces the animated float text.
                // For example, "12.50" ends as "12.50" rather than a formatted float.
                yue.setText(money);
            }
        });
        // The money extra must parse as a number, or the screen fails here before the method list
        // is requested.
        yue.withNumber(Float.parseFloat(money)).start();

        // Runs after type is set above, because the request body includes it.
        getData();//请求接口
    }

    /**
     * Null until the method list has loaded; onClick reads each item's selection flag from this
     * list.
     */
    private List<PaymentOptionsBean> alldata;//请求接口之后获得的数据
    private void getData() {
        ArrayMap map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("order_id",myId);
        map.put("type",type);
        // The adapter also receives the source page and the amount, and it renders the returned
        // methods into the list.
        ApiDataRepository.getInstance().getpayList(map, new ApiNetResponse<List<PaymentOptionsBean>>(this) {
            @Override
            public void onSuccess(List<PaymentOptionsBean> data) {
                alldata = data;
                listview.setAdapter(new PaymentOptionsAdapter(PaymentOptions.this,data,from,money));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yudingButton:
                //预定支付
                if (alldata == null){
                    toast("请选择支付方式");
                    return;
                }
                // Balance recharge can only use one external method. The last selected item
                // decides the code: weixin gives "2" and alipay gives "1". Any other key is
                // ignored.
                if (from.equals(FROM_PAGE_ORDERS_YUECHONGZHI)){
                    //余额充值的接口请求放在最前面
                    String payType = "";
                    for (int i = 0;i < alldata.size() ;i++){
                        if (alldata.get(i).isSelect()){
                            if ("weixin".equals(alldata.get(i).getOwnKey())){
                                payType = "2";
                            }else if ("alipay".equals(alldata.get(i).getOwnKey())){
                                payType = "1";
                            }
                        }
                    }
                    // An empty code means nothing usable was selected, so no request is sent.
                    if (TextUtils.isEmpty(payType)){
                        toast("请选择支付方式");
                        return;
                    }
                    //调用接口
                    ArrayMap map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("order_id",myId);
                    map.put("pay_type",payType);
                    ApiDataRepository.getInstance().userBalancePay(map, new ApiNetResponse<WYGoPayBean>(this) {
                        @Override
                        public void onSuccess(WYGoPayBean data) {
                            //支付凭证返回，则调用支付
                            if (!TextUtils.isEmpty(data.order_id)){
                                checkIsPay();
                            }else  if (!TextUtils.isEmpty(data.appid)){
                                // The WeChat fields are copied one by one into a GoPayBean, the
                                // type the WxPay wrapper accepts.
                                GoPayBean goPayBean = new GoPayBean();
                                goPayBean.appid = data.appid;
                                goPayBean.partnerid = data.partnerid;
                                goPayBean.prepayid = data.prepayid;
                                goPayBean.timestamp = data.timestamp;
                                goPayBean.noncestr = data.noncestr;
                                goPayBean.packages = data.packages;
                                goPayBean.sign = data.sign;
                                WxPay.getInstance(PaymentOptions.this).pay(goPayBean,mPayResultListener);
                            }else if (!TextUtils.isEmpty(data.alipay_info)){
                                AliPay.getInstance(PaymentOptions.this).pay(data.alipay_info,mPayResultListener);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }else  if (from.equals(FROM_PAGE_ORDERS_HF)){
                    String payType = "";//支付类型
                    for (int i = 0;i < alldata.size() ;i++){
                        if (alldata.get(i).isSelect()){
                            if ("weixin".equals(alldata.get(i).getOwnKey())){
                                payType += "2";
                            }else if ("yue".equals(alldata.get(i).getOwnKey())){
                                payType += "1";
                            }else if ("alipay".equals(alldata.get(i).getOwnKey())){
                                payType += "4";
                            }
                        }
                    }

                    // Any combination collapses to "3". For example, yue plus weixin builds "12"
                    // or "21", and either becomes "3". A single choice keeps its own digit.
                    if (payType.length()>1){
                        //说明是多种支付方式
                        payType = "3";
                    }

                    // This runs after the combination step; an empty code has length 0, so that
                    // step leaves it empty.
                    if (TextUtils.isEmpty(payType)){
                        toast("请选择支付方式");
                        return;
                    }
                    //调用接口
                    ArrayMap map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("order_id",myId);
                    map.put("pay_type",payType);
                    ApiDataRepository.getInstance().ePay(map, new ApiNetResponse<WYGoPayBean>(this) {
                        @Override
                        public void onSuccess(WYGoPayBean data) {
                            //支付凭证返回，则调用支付
                            if (!TextUtils.isEmpty(data.order_id)){
                                checkIsPay();
                            }else  if (!TextUtils.isEmpty(data.appid)){
                                GoPayBean goPayBean = new GoPayBean();
                                goPayBean.appid = data.appid;
                                goPayBean.partnerid = data.partnerid;
                                goPayBean.prepayid = data.prepayid;
                                goPayBean.timestamp = data.timestamp;
                                goPayBean.noncestr = data.noncestr;
                                goPayBean.packages = data.packages;
                                goPayBean.sign = data.sign;
                                WxPay.getInstance(PaymentOptions.this).pay(goPayBean,mPayResultListener);
                            }else if (!TextUtils.isEmpty(data.alipay_info)){
                                AliPay.getInstance(PaymentOptions.this).pay(data.alipay_info,mPayResultListener);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }else if (from.equals(FROM_PAGE_ORDERS_WY)){
                    String payType = "";//支付类型
                    for (int i = 0;i < alldata.size() ;i++){
                        if (alldata.get(i).isSelect()){
                            if ("weixin".equals(alldata.get(i).getOwnKey())){
                                payType += "2";
                            }else if ("yue".equals(alldata.get(i).getOwnKey())){
                                payType += "1";
                            }else if ("alipay".equals(alldata.get(i).getOwnKey())){
                                payType += "3";
                            }
                        }
                    }

                    // For example, yue plus alipay builds "13" or "31", which becomes "4".
                    if (payType.length()>1){
                        //说明是多种支付方式
                        payType = "4";
                    }

                    if (TextUtils.isEmpty(payType)){
                        toast("请选择支付方式");
                        return;
                    }
                    //调用接口
                    ArrayMap map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("order_id",myId);
                    map.put("pay_type",payType);
                    // Same three-way response handling as the other branches, but this calls the
                    // boutique payment endpoint.
                    ApiDataRepository.getInstance().goWyPay(map, new ApiNetResponse<WYGoPayBean>(this) {
                        @Override
                        public void onSuccess(WYGoPayBean data) {
                            //支付凭证返回，则调用支付
                            if (!TextUtils.isEmpty(data.order_id)){
                                checkIsPay();
                            }else  if (!TextUtils.isEmpty(data.appid)){
                                GoPayBean goPayBean = new GoPayBean();
                                goPayBean.appid = data.appid;
                                goPayBean.partnerid = data.partnerid;
                                goPayBean.prepayid = data.prepayid;
                                goPayBean.timestamp = data.timestamp;
                                goPayBean.noncestr = data.noncestr;
                                goPayBean.packages = data.packages;
                                goPayBean.sign = data.sign;
                                WxPay.getInstance(PaymentOptions.this).pay(goPayBean,mPayResultListener);
                            }else if (!TextUtils.isEmpty(data.alipay_info)){
                                AliPay.getInstance(PaymentOptions.this).pay(data.alipay_info,mPayResultListener);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }else {
                // Meal, meal list, group and mall orders send the selected item's own key as
                // pay_type. If several items are selected, the last one in the list wins.
                PaymentOptionsBean paysBean = null;
                for (int i = 0;i < alldata.size() ;i++){
                    if (alldata.get(i).isSelect()){
                        paysBean = alldata.get(i);
                    }
                }

                if (paysBean == null){
                    toast("请选择支付方式");
                    return;
                }

                //调用接口
                    ArrayMap map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("order_id",myId);
                    // Only this branch sends order_type, so the shared goPay endpoint can tell
                    // these order kinds apart.
                    map.put("order_type", type);
                    map.put("pay_type",paysBean.getOwnKey());
                    // This endpoint returns a GoPayBean directly, yet its fields are still copied
                    // into a fresh instance before the call to WxPay.
                    ApiDataRepository.getInstance().goPay(map, new ApiNetResponse<GoPayBean>(this) {
                        @Override
                        public void onSuccess(GoPayBean data) {
                            //支付凭证返回，则调用支付
                            if (!TextUtils.isEmpty(data.order_id)){
                                checkIsPay();
                            }else  if (!TextUtils.isEmpty(data.appid)){
                                GoPayBean goPayBean = new GoPayBean();
                                goPayBean.appid = data.appid;
                                goPayBean.partnerid = data.partnerid;
                                goPayBean.prepayid = data.prepayid;
                                goPayBean.timestamp = data.timestamp;
                                goPayBean.noncestr = data.noncestr;
                                goPayBean.packages = data.packages;
                                goPayBean.sign = data.sign;
                                WxPay.getInstance(PaymentOptions.this).pay(goPayBean,mPayResultListener);
                            }else if (!TextUtils.isEmpty(data.alipay_info)){
                                AliPay.getInstance(PaymentOptions.this).pay(data.alipay_info,mPayResultListener);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shared by every WeChat Pay and Alipay call on this screen. A success reported by the SDK is
     * always checked again on the server through checkIsPay before the order is treated as paid.
     */
    PayResultListener mPayResultListener = new PayResultListener() {
        @Override
        public void onSuccess(String msg) {
            checkIsPay();
        }

        @Override
        public void onFail(String msg) {
            // A failure only shows a toast; the screen stays open so the user can try again.
            toast("支付失败");
        }
    };

    /**
     * Asks the server whether the order is paid, using the same user, order id and type as the
     * list request. Only the success callback navigates; its returned data is not read.
     */
    private void checkIsPay() {
        ArrayMap map = new ArrayMap<>();
        map.put("user_id",AppContext.getInstance().getAccount().getUid());
        map.put("order_id",myId);
        map.put("type",type);
        ApiDataRepository.getInstance().getcheckIsPay(map, new ApiNetResponse<PaymentOptionsBean>(this) {
            @Override
            public void onSuccess(PaymentOptionsBean data) {
                toast("支付成功");
                // Opens the success destination for the source page, then closes this screen.
                toActivity(true);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press is treated as an unpaid exit, so the unpaid destination is opened before
        // the activity finishes.
        toActivity(false);
        super.onBackPressed();
    }

    /**
     * 页面跳转
     * @param isSuccess true支付成功，false支付失败
     */
    private void toActivity(boolean isSuccess){
        // Each order list opens on tab index 2 after success and index 1 otherwise. The meal list
        // only posts RxNotice(3) on success and does nothing on failure. Phone bills go to the
        // bill list on success and back to the bill page otherwise. Recharge, and any unmatched
        // source, opens nothing.
        if (from.equals(FROM_PAGE_ORDERS)){
            //点餐
            if (isSuccess){
                Intent intent = new Intent(this,WeiDianOrder.class);
                intent.putExtra("index",2);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,WeiDianOrder.class);
                intent.putExtra("index",1);
                startActivity(intent);
            }
        }else if (from.equals(FROM_PAGE_ORDERS_LIST)){
            if (isSuccess){
                // The meal list is notified through the event bus rather than restarted; code 3
                // identifies this event to its subscribers.
                RxBus.getInstance().post(new RxNotice(3));
            }
        }else if (from.equals(FROM_PAGE_ORDERS_GROUP)){
            //团购
            if (isSuccess){
                Intent intent = new Intent(this,GroupOrder.class);
                intent.putExtra("index",2);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,GroupOrder.class);
                intent.putExtra("index",1);
                startActivity(intent);
            }
        }else if (from.equals(FROM_PAGE_ORDERS_MALL)){
            //精品商城
            if (isSuccess){
                Intent intent = new Intent(this,ShopOrder.class);
                intent.putExtra("index",2);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,ShopOrder.class);
                intent.putExtra("index",1);
                startActivity(intent);
            }
        }else if (from.equals(FROM_PAGE_ORDERS_WY)){
            //尾货(网约)
            if (isSuccess){
                Intent intent = new Intent(this,BoutiqueOrder.class);
                intent.putExtra("index",2);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,BoutiqueOrder.class);
                intent.putExtra("index",1);
                startActivity(intent);
            }
        }else if (from.equals(FROM_PAGE_ORDERS_HF)){
            //话费
            if (isSuccess){
                startActivity(new Intent(this,PhoneBillList.class));
            }else{
                startActivity(new Intent(this,PhoneBill.class));
            }
        }else if (from.equals(FROM_PAGE_ORDERS_YUECHONGZHI)){
            //余额充值,暂无跳转
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loaded method list is released when the activity is destroyed.
        alldata = null;
    }
}
