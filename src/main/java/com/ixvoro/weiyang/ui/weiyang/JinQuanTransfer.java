/*
 * Moves balance from the logged-in user to another account. On start, getData loads the current
 * balance and notice text. Each edit of the account field clears zz_u_id and, after 800 ms with no
 * further typing, CheckIsUser resolves the text to a recipient id and name. Submitting checks the
 * amount, the account and zz_u_id, then calls frontTransferAccounts. A reply of "1" offers to open
 * PayPW, and "0" opens the password dialog. That dialog sends doGoldTransferAccounts and closes
 * the screen on success. zz_u_id is the state shared by the watcher, the lookup and both transfer
 * requests.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixvoro.weiyang.ui.weiyang.bean.CheckIsUserBean;
import com.ixvoro.weiyang.ui.weiyang.bean.TransferBean;
import com.ixvoro.weiyang.view.PwdInputDialog;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.Map;

public class JinQuanTransfer extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private EditText zhanghaoEditText;
    private TextView yueTextView, checkTextView, zhuyiTextView;
    private EditText moneyEditText;
    /**
     * Recipient id from the CheckIsUser lookup of the current account text; empty means no
     * matching user or the account was edited since, and it is null before any lookup.
     */
    private String zz_u_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_jinquantransfer);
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
                // Clearing the id right away means a submit made before the new lookup finishes
                // fails the third check instead of using the old recipient.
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
        // Loads the balance and notice once, when the screen is set up.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixianButton:
                // Checks run in order: amount, account text, then the resolved id. The id is
                // cleared on every edit and set again by the 800 ms lookup.
                if (TextUtils.isEmpty(moneyEditText.getText().toString())) {
                    toast("请输入转账金额");
                    return;
                }
                if (TextUtils.isEmpty(zhanghaoEditText.getText().toString())) {
                    toast("请输入转账账号");
                    return;
                }
                if (TextUtils.isEmpty(zz_u_id)) {
                    toast("请输入正确转账账号");
                    return;
                }
                Map<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("zz_u_id", zz_u_id);
                // The amount is sent exactly as typed; this method only checks that it is not
                // empty.
                map.put("transfer_amount", moneyEditText.getText().toString());
                ApiDataRepository.getInstance().frontTransferAccounts(map, new ApiNetResponse<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        // "1": no pay password set yet; "0": ask for the pay password
                        if ("1".equals(data)) {
                            // Any reply other than "1" or "0" leaves the screen unchanged.
                            toPW();
                        } else if ("0".equals(data)) {
                            setData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
                break;
        }
    }

    private void toPW() {
        // "Yes" opens PayPW and "No" only closes the dialog. In both cases the transfer is not
        // sent; the user has to press the button again.
        MyAlertDialog dialog = new MyAlertDialog(this, "未设置支付密码！去设置？");
        dialog.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                dialog.dismiss();
                Intent intent = new Intent(JinQuanTransfer.this, PayPW.class);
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
        // zz_u_id and the amount are read when the password is completed, not when the button was
        // pressed, so edits made in between are what get sent.
        PwdInputDialog.newInstance(this).show(new PwdInputDialog.PwdWatcher() {
            @Override
            public void onPwdComplete(String pwd) {
                Map<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("zz_u_id", zz_u_id);
                map.put("pay_pass", pwd);
                map.put("transfer_amount", moneyEditText.getText().toString());
                ApiDataRepository.getInstance().doGoldTransferAccounts(map, new ApiNetResponse<String>(JinQuanTransfer.this) {
                    @Override
                    public void onSuccess(String data) {
                        // Closing returns to JinQuan, whose onResume reloads the balance and the
                        // log.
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

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().goldTransferAccounts(map, new ApiNetResponse<TransferBean>(this) {
            @Override
            public void onSuccess(TransferBean data) {
                yueTextView.setText("当前消费券：" + "¥ " + data.getGold_ticket());
                // The notice text from the server is rendered as HTML.
                zhuyiTextView.setText(Html.fromHtml(data.getWxts()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so delayRun runs there and can update views
     * directly.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //在这里调用服务器的接口，获取数据
            CheckIsUser();
        }
    };

    private void CheckIsUser() {
        // Blank or whitespace-only text clears the recipient without sending a request.
        if (TextUtils.isEmpty(zhanghaoEditText.getText().toString().trim())) {
            checkTextView.setVisibility(View.GONE);
            zz_u_id = "";
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        // The trimmed text is kept so the callback can compare it with the field when the reply
        // arrives.
        final String param = zhanghaoEditText.getText().toString().trim();
        params.put("param", param);
        ApiDataRepository.getInstance().getCheckIsUser(params, new ApiNetResponse<CheckIsUserBean>(null) {
            @Override
            public void onSuccess(CheckIsUserBean data) {
                // Ignores a stale reply. If "abc" was looked up and the field now reads "abcd",
                // the "abc" result must not set the recipient.
                if (!param.equals(zhanghaoEditText.getText().toString().trim())) {
                    return;
                }
                // A null body is treated as no matching user, so the name is hidden and the id
                // cleared.
                if (data == null) {
                    checkTextView.setVisibility(View.GONE);
                    zz_u_id = "";
                } else {
                    checkTextView.setVisibility(View.VISIBLE);
                    checkTextView.setText(data.getZzr());
                    zz_u_id = data.getZz_u_id();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending lookup so it does not run after the activity is gone.
        handler.removeCallbacks(delayRun);
    }
}
