/*
 * Screen for asking a refund on the order whose id comes in the "id" intent extra. After the login
 * check, getData loads the order's refund info through wyRefunding, shows its payment and order
 * number, and keeps the bean whose return reasons feed the reason popup. Picking a reason stores
 * it in yuanyin and toggles the free-text box, and the submit button combines the two, asks for
 * confirmation, then sends doRefunding. On success the screen closes and an RxNotice with code 7
 * is posted on RxBus for its subscribers.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueRefundBean;
import com.ixvoro.weiyang.ui.weiyang.pop.BoutiqueRefundPop;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;
import java.util.Map;

public class BoutiqueRefund extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView moneyTextView;
    private TextView orderTextView;
    private TextView yuanyinTextView;
    private EditText commentEditText;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Users without a login are sent to the login flow and this screen's layout is never set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_boutiquerefund);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.logoButton).setOnClickListener(this);
        moneyTextView = findViewById(R.id.moneyTextView);
        commentEditText = findViewById(R.id.commentEditText);
        orderTextView = findViewById(R.id.orderTextView);
        yuanyinTextView = findViewById(R.id.yuanyinTextView);
    }

    /**
     * Text of the reason last picked in the popup; it stays null until a pick, which the submit
     * check treats as empty.
     */
    private String yuanyin;

    @Override
    protected void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("id");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        yuanyinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alldata is set only by a successful getData, so taps before the load finishes,
                // or after it fails, open nothing.
                if (alldata == null) {
                    return;
                }
                BoutiqueRefundPop pop = new BoutiqueRefundPop(BoutiqueRefund.this, alldata.getReturn_reason());
                pop.setOnNoticeListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int position, int index, String s) {
                        if (!TextUtils.isEmpty(s)) {
                            yuanyinTextView.setText(s);
                            yuanyin = s;
                            // Only the reason at position 0 reveals the comment box; any other
                            // pick hides it, so text typed earlier is then left out at submit.
                            if (position == 0) {
                                commentEditText.setVisibility(View.VISIBLE);
                            } else {
                                commentEditText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                pop.showPopupWindow();
            }
        });
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logoButton:
                // When the box is visible, its text is appended straight after the picked reason
                // with no separator, e.g. picked "A" and typed "B" gives "AB".
                String reason = yuanyin;
                if (commentEditText.getVisibility() == View.VISIBLE) {
                    if (commentEditText.getText().toString().length() == 0) {
                        toast("请输入退款理由");
                        return;
                    }
                    reason = reason + commentEditText.getText().toString();
                }
                // Catches the case where the box is hidden and no reason has been picked yet.
                if (TextUtils.isEmpty(reason)) {
                    toast("请输入退款理由");
                    return;
                }
                // The anonymous dialog callback needs a final copy of the combined reason.
                final String finalReason = reason;
                MyAlertDialog dialogs = new MyAlertDialog(this, "确定申请退款？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        setMealRefund(finalReason);
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
        }
    }

    /**
     * Refund info from the last successful load; it is cleared in onDestroy.
     */
    private BoutiqueRefundBean alldata;

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("order_id", order_id);
        ApiDataRepository.getInstance().wyRefunding(params, new ApiNetResponse<BoutiqueRefundBean>(this) {
            @Override
            public void onSuccess(BoutiqueRefundBean data) {
                alldata = data;
                // Both values come from the order_info part of the response, the payment shown
                // after a yuan sign.
                moneyTextView.setText("¥ " + data.getOrder_info().getPayment());
                orderTextView.setText(data.getOrder_info().getOrder_no());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toast("请求失败");
            }
        });
    }

    private void setMealRefund(String reason) {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("order_id", order_id);
        params.put("reason", reason);
        ApiDataRepository.getInstance().doRefunding(params, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> data) {
                toast("操作成功");
                // The screen is finished first, then the notice with code 7 is posted for RxBus
                // subscribers.
                finish();
                RxBus.getInstance().post(new RxNotice(7));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toast("请求失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alldata = null;
    }
}
