/*
 * Shows one boutique order, looked up by the "order_id" intent extra, and offers the actions that
 * fit its status. initView binds the views and hides every action button through setClear.
 * initData then reads order_id, requests the details with getData and marks the order as read with
 * setLook. Each successful response stores the bean in alldata, fills the views and shows the
 * buttons for the order's status. onClick reads alldata for its actions and sends btTextView3,
 * btTextView4 and btTextView6 through setOrder. A successful setOrder posts RxNotice type 7 on
 * RxBus, and succeed reloads the details when such a notice arrives.
 */
package com.ixvoro.weiyang.ui.weiyang;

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
import com.ixvoro.weiyang.ui.mall.Logistics;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueOrderDetailsAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderDetailsBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;

/**
 * Handles clicks for every registered view in one onClick switch on the view id; the same switch
 * serves the copy link, the call row, the seven action buttons and the discount row.
 */
public class BoutiqueOrderDetails extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private NoScrollListView listview;
    private ImageView statusImageView;
    private TextView statusTextView,shifuTextView,yunfeiTextView,tuikuanTextView;
    private TextView statusdescTextView,shouhuoTextView;
    private TextView nameTextView,descTextView,fenxiangyouhui,beizhuTextView;
    private TextView phoneTextView,zongjiaTextView,jinquanTextView,jindouTextView,youhuiTextView,dizhiTextView;
    private TextView bianhaoTextView,chuangjianTextView,fukuanTextView,fahuoTextView,fugouTextView,fangshiTextView;
    private Button btTextView,btTextView1,btTextView2,btTextView3,btTextView4,btTextView5,btTextView6;
    /**
     * Shared by succeed, which reassigns it to the launch intent, and by the onClick branches,
     * which reuse it for each page they start.
     */
    private Intent intent;
    /**
     * Sent as "order_id" by getData and setLook, so it must be read in initData before either of
     * them runs.
     */
    private String order_id;
    /**
     * Latest bean from getData. It is null until the first response arrives and again after
     * onDestroy. Every onClick branch checks it first and returns without acting while it is null.
     */
    private BoutiqueOrderDetailsBean alldata;
    private LinearLayout viewLinearLayout,zitiLinearLayout,jindouLinearLayout,djqLinearLayout,jqLinearLayout,fenxiangyouhuiLinearLayout,fugouLinearLayout;


    @Override
    public void succeed(Object tag) {
        // Reassigns the shared intent field before the resolve check, so later clicks start from
        // this value until they overwrite it.
        super.succeed(tag);
        intent = getIntent();
        // Skips the refresh whenever the package manager resolves no activity for the launch
        // intent.
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            return;
        }
        // Only an RxNotice of type 7 triggers a reload. setOrder posts exactly that type after a
        // successful order action, so the page refetches and redraws its status and buttons. Other
        // tags and types are ignored here after the base class has handled them.
        if(tag instanceof RxNotice){
            RxNotice RxNoticemRxNotice = (RxNotice)tag;
            switch (RxNoticemRxNotice.mType){
                case 7:
                    getData();
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to login and the layout is never set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_boutiqueorderdetail);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (NoScrollListView)findViewById(R.id.listview);
        // The copy view is never stored in a field; only its listener matters, and onClick copies
        // the order number from alldata.
        findViewById(R.id.fuzhiTextView).setOnClickListener(this);
        statusTextView = (TextView)findViewById(R.id.statusTextView);
        statusdescTextView = (TextView)findViewById(R.id.statusdescTextView);
        statusImageView = (ImageView)findViewById(R.id.statusImageView);
        //订单按钮操作
        btTextView = (Button)findViewById(R.id.btTextView);
        btTextView1= (Button)findViewById(R.id.btTextView1);
        btTextView2= (Button)findViewById(R.id.btTextView2);
        btTextView3= (Button)findViewById(R.id.btTextView3);
        btTextView4= (Button)findViewById(R.id.btTextView4);
        btTextView5= (Button)findViewById(R.id.btTextView5);
        btTextView6= (Button)findViewById(R.id.btTextView6);
        btTextView.setOnClickListener(this);
        btTextView1.setOnClickListener(this);
        btTextView2.setOnClickListener(this);
        btTextView3.setOnClickListener(this);
        btTextView4.setOnClickListener(this);
        btTextView5.setOnClickListener(this);
        btTextView6.setOnClickListener(this);
        //收货人信息栏
        viewLinearLayout = (LinearLayout)findViewById(R.id.viewLinearLayout);
        nameTextView = (TextView)findViewById(R.id.nameTextView);
        descTextView = (TextView)findViewById(R.id.descTextView);
        phoneTextView = (TextView)findViewById(R.id.phoneTextView);
        beizhuTextView = (TextView)findViewById(R.id.beizhuTextView);
        //总价
        zongjiaTextView = (TextView)findViewById(R.id.zongjiaTextView);
        yunfeiTextView = (TextView)findViewById(R.id.yunfeiTextView);
        youhuiTextView = (TextView)findViewById(R.id.youhuiTextView);
        shifuTextView = (TextView)findViewById(R.id.shifuTextView);

        // The call row is likewise only wired to onClick, which dials the number in
        // alldata.getS_phone() after confirmation.
        findViewById(R.id.callLinearLayout).setOnClickListener(this);
        //订单信息
        bianhaoTextView = (TextView)findViewById(R.id.bianhaoTextView);
        chuangjianTextView = (TextView)findViewById(R.id.chuangjianTextView);
        fukuanTextView = (TextView)findViewById(R.id.fukuanTextView);
        fahuoTextView = (TextView)findViewById(R.id.fahuoTextView);
        shouhuoTextView = (TextView)findViewById(R.id.shouhuoTextView);
        dizhiTextView = (TextView)findViewById(R.id.dizhiTextView);
        tuikuanTextView = (TextView)findViewById(R.id.tuikuanTextView);
        zitiLinearLayout = (LinearLayout)findViewById(R.id.zitiLinearLayout);
        jindouTextView = (TextView)findViewById(R.id.jindouTextView);
        jindouLinearLayout = (LinearLayout)findViewById(R.id.jindouLinearLayout);
        djqLinearLayout = (LinearLayout)findViewById(R.id.djqLinearLayout);
        fangshiTextView = (TextView)findViewById(R.id.fangshiTextView);
        fenxiangyouhui = (TextView)findViewById(R.id.fenxiangyouhui);
        fenxiangyouhuiLinearLayout = (LinearLayout)findViewById(R.id.fenxiangyouhuiLinearLayout);
        fenxiangyouhuiLinearLayout.setOnClickListener(this);
        jinquanTextView = (TextView)findViewById(R.id.jinquanTextView);
        jqLinearLayout = (LinearLayout)findViewById(R.id.jqLinearLayout);
        fugouLinearLayout = (LinearLayout)findViewById(R.id.fugouLinearLayout);
        fugouTextView = (TextView)findViewById(R.id.fugouTextView);
        // Runs once the buttons and the receiver block exist, so no action button is visible
        // before the first response decides which ones apply.
        setClear();
    }

    @Override
    protected void initData() {
        super.initData();

        // Read before getData and setLook below, because both put this value into their request
        // parameters.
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
        // Both requests start at once and do not depend on each other. setLook's result is
        // ignored, while getData fills the page when its response arrives.
        getData();
      setLook();
    }

    /**
     * Requests the order details for order_id and the logged-in user's uid. On success it redraws
     * the whole page; on error only the base ApiNetResponse handling runs and the page keeps what
     * it showed before.
     */
    private void getData(){
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("order_id", order_id);
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().myOrderDetail(params, new ApiNetResponse<BoutiqueOrderDetailsBean>(null) {
            @Override
            public void onSuccess(BoutiqueOrderDetailsBean mallOrderDetailsBean) {
                // Resets the buttons first, because a reload from succeed must not keep buttons
                // left visible by an earlier status. Only the buttons, the receiver block and the
                // auto-receipt line are reset; the fee rows, the times and the remark are only
                // ever switched to visible here.
                setClear();
                alldata = mallOrderDetailsBean;
                // The bean is stored in alldata before this check, so a response without items
                // still reaches the field before the activity finishes.
                if(mallOrderDetailsBean.getItem() == null){
                    toast("信息错误请重新加载!");
                    finish();
                    return;
                }
                listview.setAdapter(new BoutiqueOrderDetailsAdapter(BoutiqueOrderDetails.this,mallOrderDetailsBean.getItem()));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads alldata rather than the local bean. Both refer to the same list
                        // the adapter was built from, so position indexes the tapped item.
                        Intent intent = new Intent(BoutiqueOrderDetails.this, BoutiqueDetail.class);
                        intent.putExtra("item_id",alldata.getItem().get(position).getItem_id());
                        startActivity(intent);
                    }
                });
                // The share discount and gold-fee rows appear whenever the server value is
                // non-empty, even if it is "0". The point, fund and fugou rows below also require
                // a value above zero.
                if(!TextUtils.isEmpty(mallOrderDetailsBean.getShare_discount_j())){
                    fenxiangyouhuiLinearLayout.setVisibility(View.VISIBLE);
                    fenxiangyouhui.setText("¥ "+mallOrderDetailsBean.getShare_discount_j());
                }
                if(!TextUtils.isEmpty(mallOrderDetailsBean.getGold_fee())){
                    jqLinearLayout.setVisibility(View.VISIBLE);
                    jinquanTextView.setText("¥ "+mallOrderDetailsBean.getGold_fee());
                }

                nameTextView.setText("收货人："+mallOrderDetailsBean.getReceiver_name());
                phoneTextView.setText(mallOrderDetailsBean.getReceiver_mobile());
                descTextView.setText("收货地址："+mallOrderDetailsBean.getReceiver_address());

                // The value must parse as a number. For example, "0" or "0.00" keeps the row
                // hidden, while "3.50" shows it as "¥ 3.50". The isEmpty check comes first, so an
                // empty string never reaches parseDouble.
                if(!TextUtils.isEmpty(mallOrderDetailsBean.getPoint_fee()) && Double.parseDouble(mallOrderDetailsBean.getPoint_fee())>0){
                    jindouLinearLayout.setVisibility(View.VISIBLE);
                    jindouTextView.setText("¥ "+mallOrderDetailsBean.getPoint_fee());
                }
                if(!TextUtils.isEmpty(mallOrderDetailsBean.getFund_fee()) && Double.parseDouble(mallOrderDetailsBean.getFund_fee())>0){
                    djqLinearLayout.setVisibility(View.VISIBLE);
                    youhuiTextView.setText("¥ "+mallOrderDetailsBean.getFund_fee());
                }
                if(!TextUtils.isEmpty(mallOrderDetailsBean.getFugou_points()) && Double.parseDouble(mallOrderDetailsBean.getFugou_points())>0){
                    fugouLinearLayout.setVisibility(View.VISIBLE);
                    fugouTextView.setText("¥ "+mallOrderDetailsBean.getFugou_points());
                }
                if(!TextUtils.isEmpty(mallOrderDetailsBean.getMessage())){
                    beizhuTextView.setVisibility(View.VISIBLE);
                    beizhuTextView.setText("订单备注："+mallOrderDetailsBean.getMessage());
                }
                zongjiaTextView.setText("¥ "+mallOrderDetailsBean.getGoods_total_fee());
                yunfeiTextView.setText("¥ "+mallOrderDetailsBean.getPost_fee());
                shifuTextView.setText("¥ "+mallOrderDetailsBean.getPayment());
                bianhaoTextView.setText("订单编号："+mallOrderDetailsBean.getOrder_no());
                chuangjianTextView.setText("创建时间："+mallOrderDetailsBean.getCreate_time());
                // The server sends "0" for a payment time that is not set. Any other value is
                // formatted through AllUtils.times, and the payment method is shown together with
                // it.
                if(!"0".equals(mallOrderDetailsBean.getPay_time())){
                    fukuanTextView.setVisibility(View.VISIBLE);
                    fukuanTextView.setText("付款时间："+AllUtils.times(mallOrderDetailsBean.getPay_time()));
                    fangshiTextView.setVisibility(View.VISIBLE);
                    fangshiTextView.setText("付款方式："+mallOrderDetailsBean.getPay_name());
                }
                // The same "0" rule applies to the shipping time.
                if(!"0".equals(mallOrderDetailsBean.getDelivery_time())){
                    fahuoTextView.setVisibility(View.VISIBLE);
                    fahuoTextView.setText("发货时间："+AllUtils.times(mallOrderDetailsBean.getDelivery_time()));
                }
                // An is_self_take of "1" shows the self-pickup address row. In statuses "2" and
                // "3" below, the logistics button appears only for "0", so any other value shows
                // neither.
                if("1".equals(mallOrderDetailsBean.getIs_self_take())){
                    zitiLinearLayout.setVisibility(View.VISIBLE);
                    dizhiTextView.setText(mallOrderDetailsBean.getSelf_take_address());
                }
                statusTextView.setText(mallOrderDetailsBean.getStatus_name());
               // A switch on a String throws NullPointerException if getStatus() returns null, so
               // the server must always send a status. Any value outside "0" to "6" leaves the
               // status image unchanged and every action button hidden.
               switch (mallOrderDetailsBean.getStatus()){
                   // Status "0" shows btTextView, which opens PaymentOptions, and btTextView3,
                   // which asks setOrder for type "1".
                   case "0":
                       statusImageView.setImageResource(R.mipmap.img34);
                       btTextView.setVisibility(View.VISIBLE);
                       btTextView3.setVisibility(View.VISIBLE);
                       break;
                   // Status "1" only offers btTextView2, which opens BoutiqueRefund.
                   case "1":
                       statusImageView.setImageResource(R.mipmap.img34);
                       btTextView2.setVisibility(View.VISIBLE);
                       break;
                   case "2":
                       // An auto_end_time of "0" means none is set. Otherwise the remaining text
                       // is computed by AllUtils.getTimeExpends from the current time and
                       // auto_end_time, both formatted by AllUtils.times, and it is placed inside
                       // the sentence shown.
                       if(!"0".equals(mallOrderDetailsBean.getAuto_end_time())){
                           shouhuoTextView.setVisibility(View.VISIBLE);
                           String days = AllUtils.getTimeExpends(AllUtils.times(AllUtils.getTime()),AllUtils.times(mallOrderDetailsBean.getAuto_end_time()));
                           shouhuoTextView.setText("剩余"+days+"自动确认收货");
                       }
                       statusImageView.setImageResource(R.mipmap.img34);
                       // Status "2" offers confirm through setOrder type "2", refund, and
                       // logistics for orders that are not self-pickup.
                       btTextView4.setVisibility(View.VISIBLE);
                       btTextView2.setVisibility(View.VISIBLE);
                       if("0".equals(mallOrderDetailsBean.getIs_self_take())){
                           btTextView5.setVisibility(View.VISIBLE);
                       }

                       break;
                   case "3":
                       statusImageView.setImageResource(R.mipmap.img35);
                       // The evaluate button shows only while is_pl is "0". btTextView6, which
                       // asks setOrder for type "3", is offered in statuses "3", "4" and "5".
                       if("0".equals(mallOrderDetailsBean.getIs_pl())){
                           btTextView1.setVisibility(View.VISIBLE);
                       }
                       if("0".equals(mallOrderDetailsBean.getIs_self_take())){
                           btTextView5.setVisibility(View.VISIBLE);
                       }

                       btTextView6.setVisibility(View.VISIBLE);
                       break;
                   case "4":
                       statusImageView.setImageResource(R.mipmap.img35);
                       btTextView6.setVisibility(View.VISIBLE);
                       break;
                   case "5":
                       statusImageView.setImageResource(R.mipmap.img35);
                       btTextView6.setVisibility(View.VISIBLE);
                       break;
                   case "6":
                       statusImageView.setImageResource(R.mipmap.img35);
                       break;
               }
               // A non-empty complain_order_no hides the receiver block and shows that number
               // instead. setClear makes the receiver block visible again before the next response
               // decides.
               if(!TextUtils.isEmpty(mallOrderDetailsBean.getComplain_order_no())){
                   viewLinearLayout.setVisibility(View.GONE);
                   tuikuanTextView.setVisibility(View.VISIBLE);
                   tuikuanTextView.setText("退款单号："+mallOrderDetailsBean.getComplain_order_no());
               }else{
                   tuikuanTextView.setVisibility(View.GONE);
               }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

            }
        });
    }

    /**
     * Reports the order as read, with order_type "2", for the current user. Nothing on the page
     * depends on the result, and errors go only to the base handler.
     */
    private void setLook(){
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("order_id", order_id);
        params.put("order_type", "2");
        ApiDataRepository.getInstance().setOrderRead(params, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

            }
        });
    }

    /**
     * Called from initView and at the start of each successful getData, so the status switch
     * always starts from all seven buttons hidden.
     */
    private void setClear(){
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
        switch (v.getId()){
            case R.id.fuzhiTextView:
                // Copies the order number as plain text to the system clipboard, replacing its
                // current primary clip.
                if(alldata == null)return;
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", alldata.getOrder_no());
                cm.setPrimaryClip(clip);
                toast("已复制");
                break;
            case R.id.callLinearLayout:
                if(alldata == null)return;
                // Without a shop phone number the tap does nothing. Otherwise a confirmation
                // dialog opens, and only Yes dismisses it and starts ACTION_DIAL. ACTION_DIAL
                // opens the dialer with the number filled in but places no call.
                if(TextUtils.isEmpty(alldata.getS_phone()))return;
                final MyAlertDialog dialogs = new MyAlertDialog(this, "确定拨打电话？");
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
                break;
            case R.id.btTextView:
                if(alldata == null)return;
                intent = new Intent(this, PaymentOptions.class);
                intent.putExtra("from",PaymentOptions.FROM_PAGE_ORDERS_WY);
                intent.putExtra("id",alldata.getOrder_id());
                // Concatenating with an empty string turns the payment into a String extra, as
                // PaymentOptions receives "money" here.
                intent.putExtra("money",""+alldata.getPayment());
                startActivity(intent);
                break;
            case R.id.btTextView1:
                if(alldata == null)return;
                intent = new Intent(this, BoutiqueToEvaluate.class);
                intent.putExtra("id",alldata.getOrder_id());
                startActivity(intent);
                break;
            case R.id.btTextView2:
                if(alldata == null)return;
                intent = new Intent(this, BoutiqueRefund.class);
                intent.putExtra("id",alldata.getOrder_id());
                startActivity(intent);
                break;
            case R.id.btTextView3:
                if(alldata == null)return;
                setOrder("确定取消此订单？",alldata.getOrder_id(),"1");
                break;
            case R.id.btTextView4:
                if(alldata == null)return;
                setOrder("确认收货？",alldata.getOrder_id(),"2");
                break;
            case R.id.btTextView5:
                if(alldata == null)return;
                // Without an express number the user only sees a toast.
                if(TextUtils.isEmpty(alldata.getExpress_no())){
                    toast("暂无物流信息");
                    return;
                }
                intent = new Intent(BoutiqueOrderDetails.this, Logistics.class);
                intent.putExtra("no", alldata.getExpress_no());
                intent.putExtra("code", alldata.getExpress_company());
                // Needs at least one item, since it reads the first item's picture. The item count
                // is passed as a string, for example 3 items gives "3".
                intent.putExtra("pic_info", alldata.getItem().get(0).getPic_url());
                intent.putExtra("store_name", "" + alldata.getItem().size());
                startActivity(intent);
                break;
            case R.id.btTextView6:
                if(alldata == null)return;
                setOrder("确定删除订单？",alldata.getOrder_id(),"3");
                break;
            case R.id.fenxiangyouhuiLinearLayout:
                // Opens only when there is at least one share discount entry. The list adapter is
                // attached after the dialog is shown, which works because the dialog and the
                // ListView share the same inflated view.
                if(alldata == null ||alldata.getShare_discount_info() == null || alldata.getShare_discount_info().size() == 0)return;
                View view = LayoutInflater.from(this).inflate(R.layout.fenxaingyouhui_dialog, null);
                new AllDialog(this,view,"").show();
                ListView listView = (ListView) view.findViewById(R.id.listview);
                listView.setAdapter(new FenXiangYouHuiAdapter(this,alldata.getShare_discount_info()));
                break;
        }
    }

    /**
     * Confirms an order action with text as the dialog message, then sends a request on Yes. Type
     * "1" and type "3" both call cancelWYOrder, and type "2" calls wyUsetConfirm, each with the
     * user's uid and order_id. Any other type only dismisses the dialog. Success shows a toast and
     * posts RxNotice type 7, which makes succeed reload this page; errors go to the base handler
     * only.
     */
    private void setOrder(String text,String order_id,String type){
        final MyAlertDialog dialogs = new MyAlertDialog(this, text);
        dialogs.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                // The dialog is dismissed before the request starts, so a slow request leaves no
                // dialog open and a second tap opens a new one.
                dialogs.dismiss();
                if("1".equals(type)){
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("user_id", AppContext.getInstance().getAccount().getUid());
                    params.put("order_id", order_id);
                    // This callback, unlike the ones in getData and setLook, receives the activity
                    // in its constructor.
                    ApiDataRepository.getInstance().cancelWYOrder(params, new ApiNetResponse<List<WeiDianOrderBean>>(BoutiqueOrderDetails.this) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> weiDianOrderBeans) {
                            toast("操作成功");
                            RxBus.getInstance().post(new RxNotice(7));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });

                }else if("2".equals(type)){
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("user_id", AppContext.getInstance().getAccount().getUid());
                    params.put("order_id", order_id);
                    ApiDataRepository.getInstance().wyUsetConfirm(params, new ApiNetResponse<List<WeiDianOrderBean>>(BoutiqueOrderDetails.this) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> weiDianOrderBeans) {
                            toast("操作成功");
                            RxBus.getInstance().post(new RxNotice(7));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
                }else if("3".equals(type)){
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("user_id", AppContext.getInstance().getAccount().getUid());
                    params.put("order_id", order_id);
                    ApiDataRepository.getInstance().cancelWYOrder(params, new ApiNetResponse<List<WeiDianOrderBean>>(BoutiqueOrderDetails.this) {
                        @Override
                        public void onSuccess(List<WeiDianOrderBean> weiDianOrderBeans) {
                            toast("操作成功");
                            RxBus.getInstance().post(new RxNotice(7));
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
        // Clearing the field makes any click handled after destruction return at its null check.
        alldata = null;
    }
}
