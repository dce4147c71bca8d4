/*
 * Lets the user turn a balance into a transfer, gated by a pay password. The "balance" extra is
 * required; it fills the amount field and is sent to get_balance, whose reply shows the current
 * balance. The button sends the entered amount to frontTransferAccounts. A reply of "1" offers to
 * open PayPW to set a password. A reply of "0" opens a password dialog whose input goes to
 * balanceJewel with the amount. Success there sets RESULT_OK and closes the screen.
 */
package com.ixvoro.weiyang.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.PayPW;
import com.ixvoro.weiyang.view.PwdInputDialog;
import com.ixvoro.weiyang.view.TitleBarView;
import com.ixvoro.weiyang.zhibo.bean.MyCoinBean;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;
import java.util.Map;

public class MyCoin extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView yueTextView;
    /**
     * Prefilled with the passed balance and editable; it is read once at submit and again when the
     * password is entered.
     */
    private EditText moneyEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to login before any layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_mycoin);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.tixianButton).setOnClickListener(this);
        yueTextView = findViewById(R.id.yueTextView);
        moneyEditText = findViewById(R.id.moneyEditText);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing or empty balance closes the screen before any request is made.
        String balance = intent.getStringExtra("balance");
        if (TextUtils.isEmpty(balance)) {
            finish();
            return;
        }
        moneyEditText.setText(balance);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Fetches the balance text shown in yueTextView, sending the passed balance along.
        getData(balance);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tixianButton://申请转账
                // Only emptiness is checked here; the amount text is sent as typed.
                if (TextUtils.isEmpty(moneyEditText.getText().toString())) {
                    toast("请输入转账金额");
                    return;
                }
                Map<String, String> map = new ArrayMap<>();
                // Both the sender and the target id are the current user's uid.
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("zz_u_id", AppContext.getInstance().getAccount().getUid());
                map.put("transfer_amount", moneyEditText.getText().toString());
                ApiDataRepository.getInstance().frontTransferAccounts(map, new ApiNetResponse<String>(this) {
                    @Override
                    public void onSuccess(String aString) {
                        // Any reply other than "1" or "0" does nothing.
                        if ("1".equals(aString)) {//未填写交易密码
                            toPW();
                        } else if ("0".equals(aString)) {
                            setData();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });

                break;
        }
    }

    private void toPW() {
        MyAlertDialog dialog = new MyAlertDialog(this, "未设置支付密码！去设置？");
        dialog.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                dialog.dismiss();
                Intent intent = new Intent(MyCoin.this, PayPW.class);
                startActivity(intent);
            }

            @Override
            public void No() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setData() {
        // The password dialog reports the full entry through onPwdComplete, and only then is the
        // transfer request sent.
        PwdInputDialog.newInstance(this).show(new PwdInputDialog.PwdWatcher() {
            @Override
            public void onPwdComplete(String s) {
                Map<String, String> map = new ArrayMap<>();
                map.put("xz_user_id", AppContext.getInstance().getAccount().getUid());
                map.put("pay_pass", s);
                // The amount is read again here, at the moment the password is completed.
                map.put("balance", moneyEditText.getText().toString());
                ApiDataRepository.getInstance().balanceJewel(map, new ApiNetResponse<List<String>>(MyCoin.this) {
                    @Override
                    public void onSuccess(List<String> strings) {
                        // RESULT_OK tells the launching screen the transfer went through.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
            }
        });
    }

    private void getData(String balance) {
        Map<String, String> map = new ArrayMap<>();
        map.put("xz_user_id", AppContext.getInstance().getAccount().getUid());
        map.put("balance", balance);
        ApiDataRepository.getInstance().get_balance(map, new ApiNetResponse<MyCoinBean>(this) {
            @Override
            public void onSuccess(MyCoinBean myCoinBean) {
                // Shows the server's user_balance after a fixed label.
                yueTextView.setText("当前消费券：¥ " + myCoinBean.getUser_balance());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }
}
