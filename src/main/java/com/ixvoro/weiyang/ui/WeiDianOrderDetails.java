/*
 * Shows the details of one order, whose id comes from the launching Intent, and lets the user copy
 * the order number, dial the store, pay, review, ask for a refund, cancel or mark the order
 * complete. initView binds the views and hides every action button through setClear. initData then
 * starts getData, which loads the order, and setLook, which marks it as read. getData's success
 * callback stores the response in alldata, fills the text fields and picks the visible buttons
 * from the paid flag and the status code. Every click branch does nothing until alldata is set,
 * and cancel or complete go through setdeleteOrder, which posts RxNotice(3); succeed re-fetches
 * the order when it receives that notice.
 */
package com.ixvoro.weiyang.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.WeiDianBuyAdapter;
import com.ixvoro.weiyang.ui.bean.WeiDianOrderBean;
import com.ixvoro.weiyang.ui.bean.WeiDianOrderDetailsBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;

public class WeiDianOrderDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Last successful detail response. It is null before the first load and again after onDestroy,
     * and each click branch checks it before use.
     */
    private WeiDianOrderDetailsBean alldata;
    private TextView statusTextView, statusdescTextView, yunfeiTextView, bianhaoTextView, chuangjianTextView, fukuanTextView, shouhuoTextView, beizhuTextView, fangshiTextView;
    /**
     * Holds the launch intent in initData and succeed, but onClick overwrites it with the outgoing
     * intent for payment, review or refund.
     */
    private Intent intent;
    private TextView descTextView, zongjiaTextView, youhuiTextView, shifuTextView, nameTextView, dingdanzongjiaTextView, phoneTextView, fahuoTextView;
    private Button btTextView, btTextView1, btTextView2, btTextView4, btTextView5, btTextView6;
    private LinearLayout viewLinearLayout, fenxiangyouhuiLinearLayout;
    /**
     * Order id read from the "id" extra in initData, kept so that succeed can reload the same
     * order later.
     */
    private String myId;
    private TitleBarView titleBarView;
    private NoScrollListView listview;
    private ImageView statusImageView;
    private TextView shopTextView;
    private TextView fenxiangyouhui;

    /**
     * Reacts only to an RxNotice whose mType is 3, the type setdeleteOrder posts after a cancel or
     * complete succeeds; any other data is left to the base class.
     */
    @Override
    public void succeed(Object data) {
        super.succeed(data);
        if (data instanceof RxNotice) {
            if (((RxNotice) data).mType == 3) {
                intent = getIntent();
                // resolveActivity returns null when no activity matches the launch intent, and in
                // that case the reload is skipped.
                ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
                if (info != null)
                    getData(myId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the user is not logged in, goLogin is called and the method returns before the
        // layout is set.
        super.onCreate(savedInstanceState);
        /**
         * 判断是否登录 如果没登录 直接跳转到登录页面
         */
        if (!isLogined()) {
            goLogin();
            return;
        }

        setTranslucentView(R.layout.activity_weidianorderdetails);
    }

    /**
     * 控件初始化操作在这里
     */
    @Override
    protected void initView() {
        // Every findViewById here depends on the activity's layout having been set already.
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (NoScrollListView) findViewById(R.id.listview);
        // The copy and contact views get click listeners only, because onClick tells them apart by
        // id and they are not kept as fields.
        findViewById(R.id.fuzhiTextView).setOnClickListener(this);
        statusTextView = (TextView) findViewById(R.id.statusTextView);
        statusdescTextView = (TextView) findViewById(R.id.statusdescTextView);
        statusImageView = (ImageView) findViewById(R.id.statusImageView);
        btTextView = (Button) findViewById(R.id.btTextView);
        btTextView1 = (Button) findViewById(R.id.btTextView1);
        btTextView2 = (Button) findViewById(R.id.btTextView2);
        btTextView4 = (Button) findViewById(R.id.btTextView4);
        btTextView5 = (Button) findViewById(R.id.btTextView5);
        btTextView6 = (Button) findViewById(R.id.btTextView6);
        btTextView.setOnClickListener(this);
        btTextView1.setOnClickListener(this);
        btTextView2.setOnClickListener(this);
        btTextView4.setOnClickListener(this);
        btTextView5.setOnClickListener(this);
        btTextView6.setOnClickListener(this);

        viewLinearLayout = (LinearLayout) findViewById(R.id.viewLinearLayout);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        descTextView = (TextView) findViewById(R.id.descTextView);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        shopTextView = (TextView) findViewById(R.id.shopTextView);
        zongjiaTextView = (TextView) findViewById(R.id.zongjiaTextView);
        yunfeiTextView = (TextView) findViewById(R.id.yunfeiTextView);
        youhuiTextView = (TextView) findViewById(R.id.youhuiTextView);
        shifuTextView = (TextView) findViewById(R.id.shifuTextView);
        findViewById(R.id.callLinearLayout).setOnClickListener(this);
        bianhaoTextView = (TextView) findViewById(R.id.bianhaoTextView);
        chuangjianTextView = (TextView) findViewById(R.id.chuangjianTextView);
        fukuanTextView = (TextView) findViewById(R.id.fukuanTextView);
        fahuoTextView = (TextView) findViewById(R.id.fahuoTextView);
        shouhuoTextView = (TextView) findViewById(R.id.shouhuoTextView);
        beizhuTextView = (TextView) findViewById(R.id.beizhuTextView);
        dingdanzongjiaTextView = (TextView) findViewById(R.id.dingdanzongjiaTextView);
        fangshiTextView = (TextView) findViewById(R.id.fangshiTextView);
        fenxiangyouhui = (TextView) findViewById(R.id.fenxiangyouhui);
        fenxiangyouhuiLinearLayout = (LinearLayout) findViewById(R.id.fenxiangyouhuiLinearLayout);
        // Must run after all six buttons, viewLinearLayout and shouhuoTextView are assigned, since
        // setClear dereferences each of them.
        setClear();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
        // Null when the extra is missing, and that null is passed on as "order_id" in both
        // requests below.
        myId = intent.getStringExtra("id");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        getData(myId);
        // Sent apart from getData, and its result does not affect what this screen shows.
        setLook(myId);
    }

    /**
     * Resets the screen to its baseline: all six action buttons gone, the bottom action bar
     * visible and the auto-confirm countdown hidden. Each status branch in getData then shows only
     * the controls it needs.
     */
    private void setClear() {
        btTextView.setVisibility(View.GONE);
        btTextView1.setVisibility(View.GONE);
        btTextView2.setVisibility(View.GONE);
        btTextView4.setVisibility(View.GONE);
        btTextView5.setVisibility(View.GONE);
        btTextView6.setVisibility(View.GONE);
        viewLinearLayout.setVisibility(View.VISIBLE);
        shouhuoTextView.setVisibility(View.GONE);
    }

    /**
     * Builds the request from the logged-in account's uid and the given order id. Results arrive
     * in the callback below, which redraws the whole screen, so calling it again acts as a
     * refresh.
     */
    private void getData(String id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("order_id", id);
        ApiDataRepository.getInstance().getmealOrderInfo(map, new ApiNetResponse<WeiDianOrderDetailsBean>(null) {

            @Override
            public void onSuccess(final WeiDianOrderDetailsBean data) {
                // Starting from setClear stops a reload from leaving buttons that belonged to the
                // previous status.
                setClear();
                alldata = data;
                // A new adapter replaces the goods list on each load. A tap opens
                // WeiDianItemDetails with the goods id at the tapped position, read from the data
                // captured in this callback.
                listview.setAdapter(new WeiDianBuyAdapter(WeiDianOrderDetails.this, data.getGoods_info()));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(WeiDianOrderDetails.this, WeiDianItemDetails.class);
                        intent.putExtra("id", data.getGoods_info().get(position).getId());
                        startActivity(intent);
                    }
                });
                // The share-discount row is made visible only when the value is non-empty.
                if (!TextUtils.isEmpty(data.getShare_discount_j())) {
                    fenxiangyouhuiLinearLayout.setVisibility(View.VISIBLE);
                    fenxiangyouhui.setText("¥ " + data.getShare_discount_j());
                }
                nameTextView.setText("收货人：" + data.getName());
                phoneTextView.setText(data.getPhone());
                descTextView.setText("收货地址：" + data.getAddress());
                shopTextView.setText(data.getS_name());
                zongjiaTextView.setText("¥ " + data.getGoods_total_money());
                yunfeiTextView.setText("¥ " + data.getDelivery_fee());
                youhuiTextView.setText("¥ " + data.getFavour_money());
                shifuTextView.setText("¥ " + data.getPayment_money());
                dingdanzongjiaTextView.setText("¥ " + data.getActual_payment());
                bianhaoTextView.setText("订单编号：" + data.getOrderid());
                chuangjianTextView.setText("创建时间：" + AllUtils.times(data.getDateline()));
                // A pay time of "0" means no payment time, so the payment time and payment method
                // lines stay as they are. Any other value is shown through AllUtils.times.
                if (!"0".equals(data.getPay_time())) {
                    fukuanTextView.setVisibility(View.VISIBLE);
                    fukuanTextView.setText("付款时间：" + AllUtils.times(data.getPay_time()));
                    fangshiTextView.setVisibility(View.VISIBLE);
                    fangshiTextView.setText("付款方式：" + data.getPay_name());
                }

                // Same "0" convention for the use time, which is shown on the shipping-time line.
                if (!"0".equals(data.getUse_time())) {
                    fahuoTextView.setVisibility(View.VISIBLE);
                    fahuoTextView.setText("发货时间：" + AllUtils.times(data.getUse_time()));
                }
                if(!TextUtils.isEmpty(data.getNote())){
                    beizhuTextView.setVisibility(View.VISIBLE);
                    beizhuTextView.setText("订单备注：" + data.getNote());
                }

                //是否已经支付 0：未支付
                if ("0".equals(data.getPaid())) {
                    btTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText("未支付");
                    statusdescTextView.setText("订单已确认等待支付");
                    statusImageView.setImageResource(R.mipmap.img33);
                    // Overwrites the paid amount set a few lines above, because nothing has been
                    // paid yet.
                    shifuTextView.setText("暂未支付");
                    if ("0".equals(data.getStatus())) {//未消费
                        btTextView5.setVisibility(View.VISIBLE);
                    } else if ("4".equals(data.getStatus())) {//已取消
                        setClear();
                        viewLinearLayout.setVisibility(View.GONE);
                        statusTextView.setText("已取消");
                        statusdescTextView.setText("订单已取消");
                        statusImageView.setImageResource(R.mipmap.img35);
                    }
                } else {
                    //订单状态 0：未消费 1：已消费 2：已评价 3：已退款 4：已取消 5：已完成 6：退款中 7：退款申请已驳回
                    switch (data.getStatus()) {
                        // Paid but unused, so only the refund button (btTextView4) is offered.
                        case "0"://未消费
                            btTextView4.setVisibility(View.VISIBLE);
                            statusTextView.setText("未消费");
                            statusdescTextView.setText("订单已支付等待使用");
                            statusImageView.setImageResource(R.mipmap.img34);
                            break;
                        case "1"://已消费
                            // When an auto-finish time is set, the text between 剩余 and 自动确认收货 is
                            // whatever AllUtils.getTimeExpend returns for the current time and
                            // auto_finish_time. Both values are first formatted by AllUtils.times.
                            if (!"0".equals(data.getAuto_finish_time())) {
                                shouhuoTextView.setVisibility(View.VISIBLE);
                                String days = AllUtils.getTimeExpend(AllUtils.times(AllUtils.getTime()), AllUtils.times(data.getAuto_finish_time()));
                                shouhuoTextView.setText("剩余" + days + "自动确认收货");
                            }
                            // A used order offers both refund (btTextView4) and complete
                            // (btTextView6).
                            btTextView4.setVisibility(View.VISIBLE);
                            btTextView6.setVisibility(View.VISIBLE);
                            statusTextView.setText("已消费");
                            statusdescTextView.setText("订单已消费");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "2"://已评价
                            // Reviewed, refunded, cancelled and refunding orders (codes 2, 3, 4
                            // and 6) hide the whole action bar.
                            viewLinearLayout.setVisibility(View.GONE);
                            statusTextView.setText("已评价");
                            statusdescTextView.setText("订单已评价");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "3"://退款
                            viewLinearLayout.setVisibility(View.GONE);
                            statusTextView.setText("已退款");
                            statusdescTextView.setText("订单已退款");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "4"://已取消
                            viewLinearLayout.setVisibility(View.GONE);
                            statusTextView.setText("已取消");
                            statusdescTextView.setText("订单已取消");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "5"://已完成
                            // A finished order offers only the review button (btTextView2).
                            btTextView2.setVisibility(View.VISIBLE);
                            statusTextView.setText("完成");
                            statusdescTextView.setText("订单已完成");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;
                        case "6"://退款中
                            viewLinearLayout.setVisibility(View.GONE);
                            statusTextView.setText("退款");
                            statusdescTextView.setText("订单正在退款中");
                            statusImageView.setImageResource(R.mipmap.img34);
                            break;
                        case "7"://退款申请已驳回
                            // A rejected refund shows the same two buttons as a used order, but
                            // without the countdown line.
                            btTextView4.setVisibility(View.VISIBLE);
                            btTextView6.setVisibility(View.VISIBLE);
                            statusTextView.setText("退款");
                            statusdescTextView.setText("订单退款申请已驳回");
                            statusImageView.setImageResource(R.mipmap.img35);
                            break;

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toast("请求失败");
            }
        });
    }

    /**
     * Marks the order as read with order_type "1". Both callbacks ignore the result, apart from
     * the base onError.
     */
    private void setLook(String order_id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("order_id", order_id);
        map.put("order_type", "1");
        ApiDataRepository.getInstance().setOrderRead(map, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch returns at once when alldata is null, so taps made before the first
        // successful load do nothing.
        switch (v.getId()) {
            case R.id.fuzhiTextView:
                if (alldata == null)
                    return;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies getOrderid, the value shown as the order number. The API calls below use
                // getOrder_id instead.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", alldata.getOrderid()));
                toast("已复制");
                break;
            case R.id.callLinearLayout://联系商家
                if (alldata == null)
                    return;
                // Asks for confirmation first. ACTION_DIAL opens the dialer with the store phone
                // filled in, but does not place the call itself.
                final MyAlertDialog dialogs = new MyAlertDialog(this, "确定拨打电话？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + alldata.getS_phone());
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
            case R.id.btTextView:
                if (alldata == null)
                    return;
                // Hands the order id and the actual payment amount to PaymentOptions, tagged with
                // FROM_PAGE_ORDERS_LIST as the origin.
                intent = new Intent(this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_LIST);
                intent.putExtra("id", alldata.getOrder_id());
                intent.putExtra("money", alldata.getActual_payment());
                startActivity(intent);
                break;
            case R.id.btTextView1:
                if (alldata == null)
                    return;
                break;
            case R.id.btTextView2://评价
                if (alldata == null)
                    return;
                // Opens ToEvaluate with the order id and the type "meal".
                intent = new Intent(this, ToEvaluate.class);
                intent.putExtra("id", alldata.getOrder_id());
                intent.putExtra("type", "meal");
                startActivity(intent);
                break;
            case R.id.btTextView4://退款
                if (alldata == null)
                    return;
                // Refund gets the order id, store id, actual payment, item total and the displayed
                // order number.
                intent = new Intent(this, Refund.class);
                intent.putExtra("id", alldata.getOrder_id());
                intent.putExtra("store_id", alldata.getStore_id());
                intent.putExtra("money", alldata.getActual_payment());
                intent.putExtra("num", alldata.getTotal());
                intent.putExtra("orderid", alldata.getOrderid());
                startActivity(intent);
                break;
            case R.id.btTextView5://取消
                if (alldata == null)
                    return;
                // Type "1" selects cancel in setdeleteOrder's request, and "2" below selects
                // complete.
                setdeleteOrder("确定取消此订单？", "1");
                break;
            case R.id.btTextView6://完成
                if (alldata == null)
                    return;
                setdeleteOrder("确定完成此订单？", "2");
                break;
        }
    }

    /**
     * Shows a confirmation dialog, and only Yes sends the request, with user_id, the given type
     * and alldata's order id. A successful request does not redraw this screen itself; the
     * RxNotice(3) it posts is what succeed listens for to reload.
     */
    private void setdeleteOrder(String msg, final String type) {
        final MyAlertDialog dialogs = new MyAlertDialog(this, msg);
        dialogs.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                dialogs.dismiss();
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("type", type);
                map.put("order_id", alldata.getOrder_id());
                // Unlike getData and setLook, this response handler is given the activity rather
                // than null.
                ApiDataRepository.getInstance().getdeleteOrder(map, new ApiNetResponse<List<WeiDianOrderBean>>(WeiDianOrderDetails.this) {
                    @Override
                    public void onSuccess(List<WeiDianOrderBean> data) {
                        // Posts RxNotice type 3 on RxBus, so any subscriber can react to the
                        // changed order, this activity's succeed included.
                        RxBus.getInstance().post(new RxNotice(3));
                        toast("操作成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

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
        // Clears the cached order once the base class has finished its own teardown.
        alldata = null;
    }
}
