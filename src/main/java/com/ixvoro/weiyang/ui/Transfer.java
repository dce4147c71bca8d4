/*
 * Transfers consumer-voucher balance from the logged-in user to another account. The account field
 * is checked against the server after 800 ms without typing, and the matched user's id is stored
 * in zz_u_id; any edit clears it, so a transfer can only be sent after the latest lookup succeeds.
 * Submitting first asks the server whether a payment password exists: if not, the user is offered
 * the password setup screen, otherwise a password dialog collects it and the transfer is sent. A
 * successful transfer opens the balance details for the returned id and closes this screen.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.BalanceDetails;
import com.ixvoro.weiyang.ui.weiyang.PayPW;
import com.ixvoro.weiyang.ui.weiyang.bean.CheckIsUserBean;
import com.ixvoro.weiyang.ui.weiyang.bean.TransferBean;
import com.ixvoro.weiyang.view.PwdInputDialog;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

//转账
public class Transfer extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private EditText zhanghaoEditText, moneyEditText;//账号，金额
    /**
     * checkTextView shows the matched recipient's name and is hidden whenever no recipient is
     * resolved.
     */
    private TextView yueTextView, checkTextView, zhuyiTextView;//余额，验证

    private Handler handler = new Handler();
    /**
     * Posted to the main-thread handler after each edit; only the last post survives because every
     * edit removes the previous one.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            CheckIsUser();
        }
    };
    /**
     * Recipient id resolved by CheckIsUser; an empty string means no valid recipient yet.
     */
    private String zz_u_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_transfer);
    }

    @Override
    protected void initView() {
        super.initView();

        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.tixianButton).setOnClickListener(this);
        zhanghaoEditText = findViewById(R.id.zhanghaoEditText);
        yueTextView = findViewById(R.id.yueTextView);
        checkTextView = findViewById(R.id.checkTextView);
        zhuyiTextView = findViewById(R.id.zhuyiTextView);
        moneyEditText = findViewById(R.id.moneyEditText);
    }

    @Override
    protected void initData() {
        super.initData();

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        zhanghaoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing here blocks submission until the lookup for the new text completes.
                zz_u_id = "";
                checkTextView.setVisibility(View.GONE);
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                //延迟800ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 800);
            }
        });

        // Loads the current balance and the tips text once when the screen opens.
        getData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tixianButton) {
            if (TextUtils.isEmpty(moneyEditText.getText().toString())) {
                toast("请输入转账金额");
                return;
            }
            if (TextUtils.isEmpty(zhanghaoEditText.getText().toString())) {
                toast("请输入转账账号");
                return;
            }
            // Amount and account are checked only for emptiness; the amount is sent exactly as
            // typed.
            if (TextUtils.isEmpty(zz_u_id)) {
                toast("请输入正确转账账号");
                return;
            }
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("user_id", AppContext.getInstance().getAccount().getUid());
            map.put("zz_u_id", zz_u_id);
            map.put("transfer_amount", moneyEditText.getText().toString());
            // This call only pre-checks: "1" means no payment password is set, "0" means one
            // exists and must be entered; any other result does nothing.
            ApiDataRepository.getInstance().frontTransferAccounts(map, new ApiNetResponse<String>(this) {
                @Override
                public void onSuccess(String result) {
                    if ("1".equals(result)) {//无支付密码
                        //弹出框,去设置支付密码
                        toPW();
                    } else if ("0".equals(result)) {
                        //弹出框获取支付密码
                        setData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * Offers to open the payment password setup screen; the transfer is not retried afterwards.
     */
    private void toPW() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(Transfer.this, "未设置支付密码！去设置？");
        myAlertDialog.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                myAlertDialog.dismiss();
                Intent intent = new Intent(Transfer.this, PayPW.class);
                startActivity(intent);
            }

            @Override
            public void No() {
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    //输入支付密码后转账

    private void setData() {
        // The transfer request is sent only when the dialog reports a complete password, using the
        // recipient and amount as they are at that moment.
        PwdInputDialog.newInstance(this).show(new PwdInputDialog.PwdWatcher() {
            @Override
            public void onPwdComplete(String pwd) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("zz_u_id", zz_u_id);
                map.put("pay_pass", pwd);
                map.put("transfer_amount", moneyEditText.getText().toString());
                ApiDataRepository.getInstance().doFerAccounts(map, new ApiNetResponse<String>(Transfer.this) {
                    @Override
                    public void onSuccess(String result) {
                        // The returned string is passed as the "id" extra, then this screen
                        // closes.
                        Intent intent = new Intent(Transfer.this, BalanceDetails.class);
                        intent.putExtra("id", result);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Fills the balance line with a fixed prefix and the server balance, and renders the tips text
     * as HTML.
     */
    private void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().transferAccounts(map, new ApiNetResponse<TransferBean>(this) {
            @Override
            public void onSuccess(TransferBean result) {
                yueTextView.setText("当前消费券：¥ " + result.getBalance());
                zhuyiTextView.setText(Html.fromHtml(result.getWxts()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Looks up the trimmed account text; empty text clears the recipient without a request.
     */
    private void CheckIsUser() {
        if (TextUtils.isEmpty(zhanghaoEditText.getText().toString().trim())) {
            checkTextView.setVisibility(View.GONE);
            zz_u_id = "";
            return;
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        final String param = zhanghaoEditText.getText().toString().trim();
        map.put("param", param);
        ApiDataRepository.getInstance().getCheckIsUser(map, new ApiNetResponse<CheckIsUserBean>(null) {
            @Override
            public void onSuccess(CheckIsUserBean result) {
                // A reply for text the user has since changed is dropped, so a slow earlier lookup
                // cannot overwrite the newer state.
                if (!param.equals(zhanghaoEditText.getText().toString().trim())) {
                    return;
                }
                // A null result means no user matched, so the recipient stays unresolved and the
                // name is hidden.
                if (result == null) {
                    checkTextView.setVisibility(View.GONE);
                    zz_u_id = "";
                } else {
                    checkTextView.setVisibility(View.VISIBLE);
                    checkTextView.setText(result.getZzr());
                    zz_u_id = result.getZz_u_id();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending lookup so it cannot run after the activity is destroyed.
        handler.removeCallbacks(delayRun);
    }
}
