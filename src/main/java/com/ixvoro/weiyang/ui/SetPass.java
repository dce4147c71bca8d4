/*
 * Resets a password by phone: the user requests an SMS code, then submits the new password twice
 * with the code. The code request passes a confirmation dialog and sendCode; only its success
 * starts mCountDownTimer and disables the code button, which the timer re-enables after 60
 * seconds. The submit button checks fields in order, stopping at the first problem with a toast,
 * then calls revisePas and finishes on success. Both eye icons share one visibility flag, and
 * onDestroy cancels the timer.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetPass extends BaseActivity implements View.OnClickListener
{
    private TitleBarView titleBarView;        //titlebar
    private Button yanzhenButton;
    private EditText phoneEditText,mimaEditText,mimaEditText1,duanxinEditText;
    /**
     * Eye icons; tapping either one shows or hides both password fields together.
     */
    private ImageView kejianImageView,kejianImageView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_setpass);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        yanzhenButton = findViewById(R.id.yanzhenButton);
        yanzhenButton.setOnClickListener(this);
        findViewById(R.id.okButton).setOnClickListener(this);
        phoneEditText = findViewById(R.id.phoneEditText);
        mimaEditText = findViewById(R.id.mimaEditText);
        mimaEditText1 = findViewById(R.id.mimaEditText1);
        duanxinEditText = findViewById(R.id.duanxinEditText);
        kejianImageView = findViewById(R.id.kejianImageView);
        kejianImageView.setOnClickListener(this);

        kejianImageView1 = findViewById(R.id.kejianImageView1);
        kejianImageView1.setOnClickListener(this);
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

    }

    /**
     * Shared by both eye icons so both fields and both icons switch together; false means both
     * fields mask their text.
     */
    private boolean isCleartext = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.kejianImageView:
                if (!isCleartext) {
                    // HideReturnsTransformationMethod shows the characters, while
                    // PasswordTransformationMethod in the else branch masks them; img7 and img10
                    // mark the two states.
                    mimaEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img7);

                    mimaEditText1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img7);

                } else {
                    mimaEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img10);

                    mimaEditText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img10);

                }
                isCleartext=!isCleartext;
                // Puts the caret after the last character of each field once the transformation
                // has changed.
                mimaEditText.setSelection(mimaEditText.getText().length());
                mimaEditText1.setSelection(mimaEditText1.getText().length());
                break;

            // Same toggle as the first icon, so whichever icon is tapped, the flag flips once for
            // both fields.
            case R.id.kejianImageView1:
                if (!isCleartext) {
                    mimaEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img7);

                    mimaEditText1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img7);

                } else {
                    mimaEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img10);

                    mimaEditText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img10);

                }
                isCleartext=!isCleartext;
                mimaEditText.setSelection(mimaEditText.getText().length());
                mimaEditText1.setSelection(mimaEditText1.getText().length());
                break;

            case R.id.yanzhenButton:
                // A trimmed phone number is required before the confirmation dialog is shown.
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                    return;
                }
                MyAlertDialog dialog = new MyAlertDialog(this,"确定发送验证码？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                        // The request carries the trimmed phone number and type "2" for sendCode.
                        Map<String, String> ma = new HashMap<>();
                        ma.put("mobile",phoneEditText.getText().toString().trim());
                        ma.put("type","2");
                        ApiDataRepository.getInstance().sendCode(ma, new ApiNetResponse<List<String>>(SetPass.this) {
                            @Override
                            public void onSuccess(List<String> list) {
                                toast("已发送");
                                mCountDownTimer.start();
                                // Disabled only after a successful send, so a failed request
                                // leaves the button usable for another try.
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

            case R.id.okButton:
                // Checks run in order: phone, new password, confirmation, match, SMS code; the
                // first failure shows its toast and returns without a request.
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(mimaEditText.getText().toString().trim())) {
                    toast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(mimaEditText1.getText().toString().trim())) {
                    toast("请确认新密码");
                    return;
                }

                // Compares the untrimmed text, so entries differing only in surrounding spaces are
                // rejected here, though the trimmed values are what is sent.
                if (!mimaEditText.getText().toString().equals(mimaEditText1.getText().toString())) {
                    toast("两次密码不一致");
                    return;
                }


                if (TextUtils.isEmpty(duanxinEditText.getText().toString().trim())) {
                    toast("请输入短信验证码");
                    return;
                }

                // Sends phone, both password entries and the SMS code, all trimmed; on success the
                // screen closes.
                ArrayMap<String, String> ma = new ArrayMap<>();
                ma.put("mobile",phoneEditText.getText().toString().trim());
                ma.put("password",mimaEditText.getText().toString().trim());
                ma.put("again_password",mimaEditText1.getText().toString().trim());
                ma.put("send_code",duanxinEditText.getText().toString().trim());
                ApiDataRepository.getInstance().revisePas(ma, new ApiNetResponse<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> list) {
                        toast("修改完成");
                        finish();
                    }
                });
                break;

        }
    }


    /**
     * Counts down 60 seconds in 1-second steps; each tick writes whole seconds left, e.g. 42500 ms
     * remaining shows "42秒" by integer division. onFinish restores the label and enables the
     * button.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhenButton.setText(millisUntilFinished / 1000 + "秒");

        }

        @Override
        public void onFinish() {
            yanzhenButton.setEnabled(true);
            yanzhenButton.setText("获取验证码");
        }
    };

    /**
     * activity destroy的时候执行
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the button after the activity is gone.
        mCountDownTimer.cancel();//销毁倒计时
    }
}
