/*
 * Sets the user's payment password, confirmed by an SMS code sent to the account's phone. The
 * send-code button first asks for confirmation, then calls sendCode with type "0". On success it
 * starts a 60-second countdown that keeps the button disabled. Submitting requires both the code
 * and the password, sends them with the uid and phone to setPayPass, and closes the screen on
 * success. The countdown is cancelled in onDestroy.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;
import java.util.Map;

public class PayPW extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView yanzhenButton;
    private TextView phoneTextView;
    private EditText yanzhengmaEditText;
    private EditText mimaEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_paypw);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        phoneTextView = findViewById(R.id.phoneTextView);
        yanzhenButton = findViewById(R.id.yanzhenButton);
        yanzhenButton.setOnClickListener(this);
        findViewById(R.id.zhuceButton).setOnClickListener(this);
        yanzhengmaEditText = findViewById(R.id.yanzhengmaEditText);
        mimaEditText = findViewById(R.id.mimaEditText);
    }

    @Override
    protected void initData() {
        super.initData();
        String phone = AppContext.getInstance().getAccount().getPhone();
        // Masks the phone as its first 3 characters, "****", then everything from index 7:
        // "12345678901" becomes "123****8901". A phone shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        phoneTextView.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuceButton:
                if (TextUtils.isEmpty(yanzhengmaEditText.getText().toString())) {
                    toast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(mimaEditText.getText().toString())) {
                    toast("请输入支付密码");
                    return;
                }
                Map<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("pay_pass", mimaEditText.getText().toString());
                // The phone comes from the stored account, not from anything typed on this screen.
                map.put("mobile", AppContext.getInstance().getAccount().getPhone());
                map.put("send_code", yanzhengmaEditText.getText().toString());
                ApiDataRepository.getInstance().setPayPass(map, new ApiNetResponse<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> data) {
                        toast("设置成功");
                        finish();
                    }
                });
                break;
            case R.id.yanzhenButton:
                MyAlertDialog dialog = new MyAlertDialog(this, "确定发送验证码？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                        Map<String, String> map = new ArrayMap<>();
                        map.put("mobile", AppContext.getInstance().getAccount().getPhone());
                        // Fixed code-type value for this request.
                        map.put("type", "0");
                        ApiDataRepository.getInstance().sendCode(map, new ApiNetResponse<List<String>>(PayPW.this) {
                            @Override
                            public void onSuccess(List<String> data) {
                                toast("已发送");
                                // The countdown and the disabled state start only after the server
                                // accepts the send, so a failed send leaves the button usable.
                                mCountDownTimer.start();
                                yanzhenButton.setEnabled(false);
                            }
                        });
                    }

                    @Override
                    public void No() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish do not touch this screen's views after it is
        // destroyed.
        mCountDownTimer.cancel();
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds left, so
     * 45300 ms remaining displays "45秒".
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhenButton.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the minute has passed.
            yanzhenButton.setEnabled(true);
            yanzhenButton.setText("获取验证码");
        }
    };
}
