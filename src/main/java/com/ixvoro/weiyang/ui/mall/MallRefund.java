/*
 * Lets a logged-in user ask for a refund on a mall order and give a written reason. The order id,
 * order number, amount and quantity arrive as intent extras. Only the id is sent, and the other
 * three are just displayed. Tapping the submit button requires a non-empty reason, then asks for
 * confirmation in a MyAlertDialog. After confirmation, setMealRefund posts user_id, order_id and
 * the reason to addMallRefundOrder. On success the screen closes and an RxNotice with code 5 is
 * posted on RxBus.
 */
package com.ixvoro.weiyang.ui.mall;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;
import java.util.Map;

/**
 *    商城退款
 */
public class MallRefund extends BaseActivity implements View.OnClickListener {
    private TextView orderTextView, numTextView, moneyTextView;
    private TitleBarView titleBarView;
    private EditText commentEditText;
    /**
     * order_id is the only extra sent to the server. The other three only fill the text views.
     */
    private String order_id, money, order_no, num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login it goes to the login flow and returns before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_mallrefund);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.logoButton).setOnClickListener(this);
        moneyTextView = (TextView) findViewById(R.id.moneyTextView);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        orderTextView = (TextView) findViewById(R.id.orderTextView);
        numTextView = (TextView) findViewById(R.id.numTextView);
    }

    protected void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("id");
        order_no = getIntent().getStringExtra("order_no");
        money = getIntent().getStringExtra("money");
        num = getIntent().getStringExtra("num");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Prefixed with a yen sign, so "25.00" shows as "¥ 25.00".
        moneyTextView.setText("¥ " + money);
        orderTextView.setText(order_no);
        numTextView.setText(num);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logoButton:
                // Only emptiness is checked, so a reason made of spaces gets through.
                if (TextUtils.isEmpty(commentEditText.getText().toString())) {
                    toast("请输入退款申请说明");
                    return;
                }
                MyAlertDialog dialogs = new MyAlertDialog(this, "确定申请退款？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        // The dialog is closed before the request starts, so the request runs with
                        // no dialog open.
                        dialogs.dismiss();
                        setMealRefund();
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
     * 提交商城退款
     */
    private void setMealRefund() {
        Map<String, String> map = new ArrayMap<>();
        // The uid comes from the account currently held by AppContext.
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("order_id", order_id);
        // The reason is read again from the field at send time, so any edit made after the check
        // is what gets sent.
        map.put("tkly", commentEditText.getText().toString());
        ApiDataRepository.getInstance().addMallRefundOrder(map, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> stringList) {
                toast("操作成功");
                // finish does not end this method, so the RxNotice below is still posted after the
                // screen starts closing.
                finish();
                RxBus.getInstance().post(new RxNotice(5));
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen stays open with the reason still entered, so the user can
                // submit again.
                super.onError(e);
                toast("请求失败");
            }
        });
    }
}
