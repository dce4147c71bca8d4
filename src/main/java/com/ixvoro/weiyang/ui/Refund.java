/*
 * Refund request screen for one order. initData reads the order's ids, display number, amount and
 * quantity from intent extras and shows the last three. The submit button needs a non-empty
 * explanation and a confirmation in a dialog before setMealRefund runs. A successful request
 * toasts, closes the screen and posts RxNotice(3) on RxBus for any subscribers.
 */
package com.ixvoro.weiyang.ui;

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

public class Refund extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;

    private TextView moneyTextView;
    private TextView orderTextView;
    private TextView numTextView;
    private EditText commentEditText;

    /**
     * Value of the "id" extra, sent to the server; orderid below comes from a different extra and
     * is only displayed.
     */
    private String order_id;
    private String store_id;
    private String orderid;
    private String money;
    private String num;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, hand off to the login screen and return before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_refund);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.logoButton).setOnClickListener(this);

        moneyTextView = findViewById(R.id.moneyTextView);
        orderTextView = findViewById(R.id.orderTextView);
        numTextView = findViewById(R.id.numTextView);
        commentEditText = findViewById(R.id.commentEditText);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra yields null; string concatenation then shows the amount as "¥ null" and
        // the request map carries a null value.
        order_id = getIntent().getStringExtra("id");
        store_id = getIntent().getStringExtra("store_id");
        orderid = getIntent().getStringExtra("orderid");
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
        moneyTextView.setText("¥ " + money);
        orderTextView.setText(orderid);
        numTextView.setText(num);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logoButton:
                if (TextUtils.isEmpty(commentEditText.getText().toString())) {
                    toast("请输入退款申请说明");
                    return;
                }
                // Each tap creates a new dialog, and both callbacks dismiss it themselves.
                MyAlertDialog dialogs = new MyAlertDialog(Refund.this, "确定申请退款？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        // The dialog is dismissed before the request starts, so it is gone whether
                        // the call succeeds or fails.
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
     * Sends user id, order id, store id and the explanation text under the key "tkly". The
     * List<String> returned on success is ignored.
     */
    private void setMealRefund() {
        Map<String, String> data = new ArrayMap<>();
        data.put("user_id", AppContext.getInstance().getAccount().getUid());
        data.put("order_id", order_id);
        data.put("store_id", store_id);
        data.put("tkly", commentEditText.getText().toString());
        ApiDataRepository.getInstance().setMealRefund(data, new ApiNetResponse<List<String>>(Refund.this) {
            @Override
            public void onSuccess(List<String> data) {
                toast("操作成功");
                // finish() only schedules the close, so the RxBus post on the next line still
                // runs.
                finish();
                RxBus.getInstance().post(new RxNotice(3));
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, then a generic failure toast; the screen stays
                // open so the user can retry.
                super.onError(e);
                toast("请求失败");
            }
        });
    }

}
