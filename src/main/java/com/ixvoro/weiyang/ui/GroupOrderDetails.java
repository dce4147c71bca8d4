/*
 * Shows one group-buy order, fetched by the order_id extra of the launching intent. initData sends
 * the detail request and the setOrderRead request. The detail callback in getData fills the
 * labels, picks the visible sections and action buttons from the paid and status fields, and keeps
 * the bean in alldata. onClick reads alldata to open the payment, review, refund, item, store,
 * dialer or map screens. The cancel action posts an RxNotice of type 4, the type succeed answers
 * by calling getData again. The QR bitmap made for paid orders lives in mQRBitmap until onDestroy
 * recycles it.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.GroupOrderDetailsBean;
import com.ixvoro.weiyang.ui.bean.MapNavigationBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.QrCodeUtils;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.TitleBarView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;

public class GroupOrderDetails extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView nameTextView, numTextView, zongjiaTextView, descTextView,
            btTextView, btTextView1, btTextView2, btTextView3, btTextView4,
            mernameTextView, bianhaoTextView, timeTextView, shifuTextView, fukuanTextView,
            phoneTextView, guigeTextView, shuliangTextView, zongjiaTextView1, xiaofeiview,
            xiaofeimaTextView, statusTextView, beizhuTextView, xiaofeimaTextView1,
            ruzhurenTextView, yujiTextView, shoujihaoTextView, daodianTextView,
            youhuiTextView, fangshiTextView, fenxiangyouhui;
    private RoundedImageView imageView1;
    /**
     * Shared by succeed, which stores getIntent() here, and onClick, which overwrites it with each
     * outgoing intent; it holds whichever was set last.
     */
    private Intent intent;
    /**
     * Last bean from getData; null until the first response arrives and again after onDestroy,
     * which is why the item, store, phone and map clicks check it first.
     */
    private GroupOrderDetailsBean alldata;
    private ImageView statusImageView, imgImageView;
    /**
     * Set in initData from the intent, and reused by succeed so a refresh asks for the same order.
     */
    private String order_id;
    private LinearLayout jiudianLinearLayout, xiaofeiLinearLayout, xiaofeiview1, fukuanLinearLayout, fangshiLinearLayout, fenxiangyouhuiLinearLayout;
    /**
     * Kept in a field only so onDestroy can recycle the bitmap that getData created for the
     * consume code.
     */
    private Bitmap mQRBitmap;

    /**
     * Receives notices through BaseActivity; only an RxNotice of type 4, such as the one the
     * cancel action posts, triggers a refetch, and other types and objects are ignored.
     */
    @Override
    public void succeed(Object t) {
        super.succeed(t);
        intent = getIntent();
        //判断class名 获取不到返回null resolveActivity解析当前意向 最匹配的activity
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            if (t instanceof RxNotice) {
                RxNotice rxNotice = (RxNotice) t;
                // A switch with a single case, so adding a new notice type only needs another case
                // here.
                switch (rxNotice.mType) {
                    case 4: //刷新当前页面是这个Class的刷新类型
                        getData(order_id);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check comes before setTranslucentView, so a logged-out user is sent to login
        // and this method returns before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_grouporderdetails);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        numTextView = (TextView) findViewById(R.id.numTextView);
        zongjiaTextView = (TextView) findViewById(R.id.zongjiaTextView);
        descTextView = (TextView) findViewById(R.id.descTextView);
        imageView1 = (RoundedImageView) findViewById(R.id.imageView1);
        btTextView = (TextView) findViewById(R.id.btTextView);
        btTextView1 = (TextView) findViewById(R.id.btTextView1);
        btTextView2 = (TextView) findViewById(R.id.btTextView2);
        btTextView3 = (TextView) findViewById(R.id.btTextView3);
        btTextView4 = (TextView) findViewById(R.id.btTextView4);
        // btTextView4 gets no listener, so it only shows a label and clicks on it do nothing.
        btTextView.setOnClickListener(this);
        btTextView1.setOnClickListener(this);
        btTextView2.setOnClickListener(this);
        btTextView3.setOnClickListener(this);
        findViewById(R.id.shangjiaRelativeLayout).setOnClickListener(this);
        findViewById(R.id.dianhuaTextView).setOnClickListener(this);
        findViewById(R.id.daohangTextView).setOnClickListener(this);
        findViewById(R.id.xiangqingLinearLayout).setOnClickListener(this);
        mernameTextView = (TextView) findViewById(R.id.mernameTextView);
        bianhaoTextView = (TextView) findViewById(R.id.bianhaoTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        guigeTextView = (TextView) findViewById(R.id.guigeTextView);
        shuliangTextView = (TextView) findViewById(R.id.shuliangTextView);
        zongjiaTextView1 = (TextView) findViewById(R.id.zongjiaTextView1);
        xiaofeimaTextView = (TextView) findViewById(R.id.xiaofeimaTextView);
        xiaofeiview = (TextView) findViewById(R.id.xiaofeiview);
        xiaofeiview1 = (LinearLayout) findViewById(R.id.xiaofeiview1);
        statusTextView = (TextView) findViewById(R.id.statusTextView);
        statusImageView = (ImageView) findViewById(R.id.statusImageView);
        beizhuTextView = (TextView) findViewById(R.id.beizhuTextView);
        xiaofeiLinearLayout = (LinearLayout) findViewById(R.id.xiaofeiLinearLayout);
        xiaofeimaTextView1 = (TextView) findViewById(R.id.xiaofeimaTextView1);
        imgImageView = (ImageView) findViewById(R.id.imgImageView);
        ruzhurenTextView = (TextView) findViewById(R.id.ruzhurenTextView);
        jiudianLinearLayout = (LinearLayout) findViewById(R.id.jiudianLinearLayout);
        yujiTextView = (TextView) findViewById(R.id.yujiTextView);
        shoujihaoTextView = (TextView) findViewById(R.id.shoujihaoTextView);
        daodianTextView = (TextView) findViewById(R.id.daodianTextView);
        youhuiTextView = (TextView) findViewById(R.id.youhuiTextView);
        shifuTextView = (TextView) findViewById(R.id.shifuTextView);
        fukuanTextView = (TextView) findViewById(R.id.fukuanTextView);
        fangshiTextView = (TextView) findViewById(R.id.fangshiTextView);
        fangshiLinearLayout = (LinearLayout) findViewById(R.id.fangshiLinearLayout);
        fukuanLinearLayout = (LinearLayout) findViewById(R.id.fukuanLinearLayout);
        fenxiangyouhui = (TextView) findViewById(R.id.fenxiangyouhui);
        fenxiangyouhuiLinearLayout = (LinearLayout) findViewById(R.id.fenxiangyouhuiLinearLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Passed unchanged to both requests below, so a missing extra sends a null order_id.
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
        // The detail load and the read-mark request are independent and run one after the other
        // without waiting.
        getData(order_id);
        setLook(order_id);
    }

    /**
     * Sends user_id and order_id to getOrderDetail; all rendering happens in onSuccess, and errors
     * only reach the base handler.
     */
    private void getData(String order_id) {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        stringStringArrayMap.put("order_id", order_id);
        ApiDataRepository.getInstance().getOrderDetail(stringStringArrayMap, new ApiNetResponse<GroupOrderDetailsBean>(null) {
            @Override
            public void onSuccess(GroupOrderDetailsBean groupOrderDetailsBean) {
                alldata = groupOrderDetailsBean;
                // The row is only ever made visible here and never hidden, so once shown it stays
                // visible across refreshes.
                if (!TextUtils.isEmpty(groupOrderDetailsBean.getShare_discount_j())) {
                    fenxiangyouhuiLinearLayout.setVisibility(View.VISIBLE);
                    fenxiangyouhui.setText("¥ " + groupOrderDetailsBean.getShare_discount_j());
                }
                youhuiTextView.setText("¥ " + groupOrderDetailsBean.getFavour_money());
                shifuTextView.setText("¥ " + groupOrderDetailsBean.getActual_payment());
                GlideUtil.showImg(GroupOrderDetails.this, groupOrderDetailsBean.getList_pic(), imageView1);
                nameTextView.setText(groupOrderDetailsBean.getS_name());
                descTextView.setText(groupOrderDetailsBean.getSku_info());
                // Quantity is shown with a leading "x", so a num of "2" reads "x2", while
                // shuliangTextView shows the bare "2".
                numTextView.setText("x" + groupOrderDetailsBean.getNum());
                zongjiaTextView.setText("总价 ¥ " + groupOrderDetailsBean.getTotal_money());
                mernameTextView.setText(groupOrderDetailsBean.getMerchant_name());
                bianhaoTextView.setText(groupOrderDetailsBean.getOrder_no());
                // add_time passes through AllUtils.times before display, and pay_time below goes
                // through the same helper.
                timeTextView.setText(AllUtils.times(groupOrderDetailsBean.getAdd_time()));
                phoneTextView.setText(groupOrderDetailsBean.getPhone());
                // An empty or null sku_info shows "暂无" here, while descTextView above shows the
                // raw value.
                guigeTextView.setText(TextUtils.isEmpty(groupOrderDetailsBean.getSku_info()) ? "暂无" : groupOrderDetailsBean.getSku_info());
                shuliangTextView.setText(groupOrderDetailsBean.getNum());
                zongjiaTextView1.setText(groupOrderDetailsBean.getTotal_money() + "元");
                if (!TextUtils.isEmpty(groupOrderDetailsBean.getDelivery_comment())) {
                    beizhuTextView.setVisibility(View.VISIBLE);
                    beizhuTextView.setText("订单备注：" + groupOrderDetailsBean.getDelivery_comment());
                }
                //酒店
                if ("2".equals(groupOrderDetailsBean.getCat_fid())) {
                    // The hotel block is only revealed for cat_fid "2"; for other categories it
                    // keeps whatever visibility the layout gives it.
                    jiudianLinearLayout.setVisibility(View.VISIBLE);
                    ruzhurenTextView.setText(groupOrderDetailsBean.getNickname());
                    yujiTextView.setText(groupOrderDetailsBean.getIn_detail());
                    shoujihaoTextView.setText(groupOrderDetailsBean.getIn_phone());
                    daodianTextView.setText(groupOrderDetailsBean.getCome_time());
                }
                //支付时间
                if (!"0".equals(groupOrderDetailsBean.getPay_time())) {
                    // Any pay_time other than the exact string "0" shows both payment rows, and
                    // that includes null.
                    fukuanLinearLayout.setVisibility(View.VISIBLE);
                    fukuanTextView.setText(AllUtils.times(groupOrderDetailsBean.getPay_time()));
                    fangshiLinearLayout.setVisibility(View.VISIBLE);
                    fangshiTextView.setText(groupOrderDetailsBean.getPay_name());
                }
                // Every action button is hidden first, so a refresh after a status change cannot
                // leave a button from the previous state showing.
                btTextView.setVisibility(View.GONE);
                btTextView1.setVisibility(View.GONE);
                btTextView2.setVisibility(View.GONE);
                btTextView3.setVisibility(View.GONE);
                btTextView4.setVisibility(View.GONE);
                // paid "0" takes the unpaid branch. There, status "4" shows the cancelled state
                // with no buttons, and any other status shows the pay and cancel buttons and hides
                // the consume-code views.
                if ("0".equals(groupOrderDetailsBean.getPaid())) {
                    //在未支付的状态下
                    if ("4".equals(groupOrderDetailsBean.getStatus())) {
                        statusImageView.setImageResource(R.mipmap.img35);
                        statusTextView.setText("已取消");
                    } else {
                        btTextView.setVisibility(View.VISIBLE);
                        btTextView3.setVisibility(View.VISIBLE);
                        xiaofeiLinearLayout.setVisibility(View.GONE);
                        xiaofeiview.setVisibility(View.GONE);
                        xiaofeiview1.setVisibility(View.GONE);
                        statusImageView.setImageResource(R.mipmap.img33);
                        statusTextView.setText("未支付");
                    }
                } else {
                    // Any paid value other than "0" counts as paid and shows the consume code as
                    // text and as a QR image.
                    xiaofeiLinearLayout.setVisibility(View.VISIBLE);
                    xiaofeimaTextView1.setText("消费码：" + groupOrderDetailsBean.getGroup_pass_txt());
                    // The QR encodes a fixed address followed by the code with spaces removed, so
                    // "1234 5678" becomes "12345678"; the text labels keep the spaces.
                    mQRBitmap = QrCodeUtils.createInstance(GroupOrderDetails.this).getStringQrCode("https://mall.example//wap.php?type=2&xiaofei=" + groupOrderDetailsBean.getGroup_pass_txt().replaceAll(" ", ""));
                    // When no bitmap comes back, the image view keeps its previous content.
                    if (mQRBitmap != null)
                        imgImageView.setImageBitmap(mQRBitmap);
                    xiaofeiview.setVisibility(View.VISIBLE);
                    xiaofeiview1.setVisibility(View.VISIBLE);
                    xiaofeimaTextView.setText(groupOrderDetailsBean.getGroup_pass_txt());
                    //支付后状态
                    switch (groupOrderDetailsBean.getStatus()) {
                        case "0":
                            btTextView2.setVisibility(View.VISIBLE);
                            statusImageView.setImageResource(R.mipmap.img34);
                            statusTextView.setText("未消费");
                            break;

                        case "1":
                            btTextView1.setVisibility(View.VISIBLE);
                            statusImageView.setImageResource(R.mipmap.img35);
                            statusTextView.setText("已消费");
                            break;

                        case "2":
                            btTextView4.setVisibility(View.VISIBLE);
                            btTextView4.setText("已完成");
                            statusImageView.setImageResource(R.mipmap.img35);
                            statusTextView.setText("已完成");
                            break;

                        case "3":
                            statusImageView.setImageResource(R.mipmap.img35);
                            statusTextView.setText("已退款");
                            break;
                        case "4":
                            statusImageView.setImageResource(R.mipmap.img35);
                            statusTextView.setText("已取消");
                            break;
                        case "5":
                            statusImageView.setImageResource(R.mipmap.img35);
                            statusTextView.setText("退款中");
                            break;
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
     * Sends user_id, order_id and order_type "0" to setOrderRead; the result is ignored and errors
     * only reach the base handler.
     */
    private void setLook(String order_id) {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        stringStringArrayMap.put("order_id", order_id);
        stringStringArrayMap.put("order_type", "0");
        ApiDataRepository.getInstance().setOrderRead(stringStringArrayMap, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btTextView://立即支付
                // Payment receives the order id and actual_payment, the same amount shown in
                // shifuTextView.
                intent = new Intent(GroupOrderDetails.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_GROUP);
                intent.putExtra("id", alldata.getOrder_id());
                intent.putExtra("money", alldata.getActual_payment());
                startActivity(intent);
                break;
            case R.id.btTextView1://评价商品
                intent = new Intent(GroupOrderDetails.this, ToEvaluate.class);
                intent.putExtra("id", alldata.getOrder_id());
                intent.putExtra("type", "group");
                startActivity(intent);
                break;
            case R.id.btTextView2://退款
                intent = new Intent(GroupOrderDetails.this, GroupOrderCancel.class);
                intent.putExtra("id", alldata.getOrder_id());
                // Refund is passed payment_money, a different field from the actual_payment that
                // the pay button sends.
                intent.putExtra("money", alldata.getPayment_money());
                startActivity(intent);
                break;
            case R.id.btTextView3://取消订单
                // Cancelling needs confirmation; "No" only closes the dialog.
                final MyAlertDialog dialogs1 = new MyAlertDialog(GroupOrderDetails.this, "确定取消此订单？");
                dialogs1.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs1.dismiss();
                        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
                        stringStringArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
                        stringStringArrayMap.put("order_id", alldata.getOrder_id());
                        // Unlike the other requests in this class, this response is built with the
                        // activity instead of null.
                        ApiDataRepository.getInstance().setGroupOrderDel(stringStringArrayMap, new ApiNetResponse<List<String>>(GroupOrderDetails.this) {
                            @Override
                            public void onSuccess(List<String> stringObjectMap) {
                                toast("操作成功");
                                // Type 4 is the notice that succeed answers by reloading, so the
                                // status and buttons update after a cancel once the notice is
                                // delivered.
                                RxBus.getInstance().post(new RxNotice(4));

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
                    }

                    @Override
                    public void No() {
                        dialogs1.dismiss();
                    }
                });
                dialogs1.show();
                break;
            case R.id.xiangqingLinearLayout://点击进入商品详情
                if (alldata == null) return;
                intent = new Intent(GroupOrderDetails.this, GroupItem.class);
                intent.putExtra("group_id", alldata.getGroup_id());
                startActivity(intent);
                break;
            case R.id.shangjiaRelativeLayout:// 点击进入商家详情
                if (alldata == null) return;
                intent = new Intent(GroupOrderDetails.this, GroupDetails.class);
                intent.putExtra("store_id", alldata.getStore_id());
                startActivity(intent);
                break;
            case R.id.dianhuaTextView:// 点击拨打电话
                if (alldata == null) return;
                final MyAlertDialog dialogs = new MyAlertDialog(GroupOrderDetails.this, "确定拨打电话？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        // A local Intent that shadows the field; ACTION_DIAL opens the dialer with
                        // the store phone filled in rather than placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + GroupOrderDetails.this.alldata.getS_phone());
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
            case R.id.daohangTextView:// 点击进入地图导航
                if (alldata == null) return;
                // The store coordinates and merchant name go to MapNavigation as one bean under
                // the "data" extra.
                MapNavigationBean mapNavigationBean = new MapNavigationBean();
                mapNavigationBean.setLat(alldata.getLat());
                mapNavigationBean.setLongs(alldata.getLongs());
                mapNavigationBean.setName(alldata.getMerchant_name());
                intent = new Intent(GroupOrderDetails.this, MapNavigation.class);
                intent.putExtra("data", mapNavigationBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bean is cleared and the QR bitmap recycled only if it exists and is not already
        // recycled, then the reference is dropped.
        alldata = null;
        if (mQRBitmap != null && !mQRBitmap.isRecycled()) {
            mQRBitmap.recycle();
            mQRBitmap = null;
        }
    }
}
