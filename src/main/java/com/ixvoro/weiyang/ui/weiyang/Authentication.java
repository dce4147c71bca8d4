/*
 * Shows and submits a real-name verification form: name, sex, id card, household address and
 * phone, with an SMS code. getData loads the stored record, fills in each field already on file
 * and locks it. If any of phone, address, id card or name is missing, it shows the code row.
 * Tapping hujiTextView opens AddressSel with request code 1, and onActivityResult stores the four
 * region ids and the name it returns. The code button sends a code and starts a 60-second
 * countdown. The submit button checks the fields and then posts everything through changeUserData.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.bean.AuthenticationBean;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Authentication extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private EditText phoneEditText, nameEditText, cardEditText, yanzhengEditText;
    private TextView baomiTextView, hujiTextView;
    private ImageView dianjiImageView;
    private Button yanzhenButton, zhuceButton;
    private RadioGroup sex_rg;

    /**
     * "0" is what gets sent if no sex was ever chosen; the radio listener sets "1" for man_rb and
     * "2" for any other choice.
     */
    private String sex = "0";
    private String province_id;
    private String city_id;
    private String area_id;
    private String town_id;

    private LinearLayout yanzhengLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_authentication);

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        phoneEditText = findViewById(R.id.phoneEditText);
        yanzhenButton = findViewById(R.id.yanzhenButton);
        yanzhenButton.setOnClickListener(this);

        sex_rg = findViewById(R.id.sex_rg);

        sex_rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.man_rb) {
                sex = "1";
            } else {
                sex = "2";
            }
        });
        nameEditText = findViewById(R.id.nameEditText);
        baomiTextView = findViewById(R.id.baomiTextView);
        cardEditText = findViewById(R.id.cardEditText);
        hujiTextView = findViewById(R.id.hujiTextView);
        yanzhengEditText = findViewById(R.id.yanzhengEditText);
        zhuceButton = findViewById(R.id.zhuceButton);
        zhuceButton.setOnClickListener(this);
        yanzhengLinearLayout = findViewById(R.id.yanzhengLinearLayout);
        hujiTextView.setOnClickListener(this);
        dianjiImageView = findViewById(R.id.dianjiImageView);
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
        // The submit button is shown only when the account's Is_smm is "0"; otherwise both it and
        // the address arrow are hidden.
        if ("0".equals(AppContext.getInstance().getAccount().getIs_smm())) {
            zhuceButton.setVisibility(View.VISIBLE);
        } else {
            zhuceButton.setVisibility(View.GONE);
            dianjiImageView.setVisibility(View.GONE);
        }
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        ArrayMap<String, String> httpParams = new ArrayMap<>();
        httpParams.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getCertification(httpParams, new ApiNetResponse<AuthenticationBean>(Authentication.this) {
            @Override
            public void onSuccess(AuthenticationBean bean) {
                // RadioGroup.check fires the change listener, so locking the group to the server's
                // value also sets sex to match it.
                if ("1".equals(bean.getSex())) {
                    sex_rg.setEnabled(false);
                    sex_rg.findViewById(R.id.man_rb).setEnabled(false);
                    sex_rg.findViewById(R.id.woman_rb).setEnabled(false);
                    sex_rg.check(R.id.man_rb);
                } else if ("2".equals(bean.getSex())) {
                    sex_rg.setEnabled(false);
                    sex_rg.findViewById(R.id.man_rb).setEnabled(false);
                    sex_rg.findViewById(R.id.woman_rb).setEnabled(false);
                    sex_rg.check(R.id.woman_rb);
                }
                // Each value already on file is shown read-only, so a resubmission cannot change
                // it.
                if (!TextUtils.isEmpty(bean.getName())) {
                    nameEditText.setText(bean.getName());
                    nameEditText.setEnabled(false);
                }
                if (!TextUtils.isEmpty(bean.getId_card())) {
                    cardEditText.setText(bean.getId_card());
                    cardEditText.setEnabled(false);
                }
                if (!TextUtils.isEmpty(bean.getSfz_address())) {
                    hujiTextView.setText(bean.getSfz_address());
                    hujiTextView.setEnabled(false);
                    dianjiImageView.setVisibility(View.GONE);
                    // The stored region ids are copied so that a submission still carries the
                    // address even though the picker is disabled.
                    province_id = bean.getProvince_id();
                    city_id = bean.getCity_id();
                    area_id = bean.getArea_id();
                    town_id = bean.getTown_id();
                }
                phoneEditText.setText(bean.getMobile_phone());
                // The code row and the editable phone appear if any one of the four values is
                // empty; only a fully filled record locks the phone and hides the code row.
                if (TextUtils.isEmpty(bean.getMobile_phone()) || TextUtils.isEmpty(bean.getSfz_address()) || TextUtils.isEmpty(bean.getId_card()) || TextUtils.isEmpty(bean.getName())) {
                    phoneEditText.setEnabled(true);
                    yanzhenButton.setVisibility(View.VISIBLE);
                    yanzhengLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    phoneEditText.setEnabled(false);
                    yanzhenButton.setVisibility(View.GONE);
                    yanzhengLinearLayout.setVisibility(View.GONE);
                }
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
            case R.id.yanzhenButton:
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                    return;
                }
                // The code is sent only after the user confirms in the dialog.
                MyAlertDialog dialog = new MyAlertDialog(Authentication.this, "确定发送验证码？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("mobile", phoneEditText.getText().toString().trim());
                        // Each send uses type "2".
                        map.put("type", "2");
                        ApiDataRepository.getInstance()
                                .sendCode(map, new ApiNetResponse<List<String>>(Authentication.this) {
                                    @Override
                                    public void onSuccess(List<String> data) {
                                        toast("已发送");
                                        // The button stays disabled until the countdown's onFinish
                                        // re-enables it, which limits sends to one per 60 seconds.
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
            case R.id.zhuceButton:
                // Checks run in a fixed order (name, id card, address, phone, then code), and the
                // first empty one shows a toast and stops the submission.
                if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                    toast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(cardEditText.getText().toString().trim())) {
                    toast("请输入身份证号");
                    return;
                }
                // province_id is the only address field checked, and it is set only by getData or
                // by a successful return from AddressSel.
                if (TextUtils.isEmpty(province_id)) {
                    toast("请选择户籍所在地");
                    return;
                }
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                    return;
                }

                // A code is required only while the code row is visible; otherwise send_code is
                // sent as an empty string.
                if (yanzhengLinearLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(yanzhengEditText.getText().toString().trim())) {
                        toast("请输入验证码");
                        return;
                    }
                }
                setData();
                break;
            case R.id.hujiTextView:
                // Request code 1 must match the check in onActivityResult.
                Intent intent = new Intent(this, AddressSel.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void setData() {
        ArrayMap<String, String> httpParams = new ArrayMap<>();
        httpParams.put("user_id", AppContext.getInstance().getAccount().getUid());
        httpParams.put("name", nameEditText.getText().toString().trim());
        httpParams.put("sex", sex);
        httpParams.put("id_card", cardEditText.getText().toString().trim());
        httpParams.put("mobile", phoneEditText.getText().toString().trim());
        httpParams.put("send_code", yanzhengEditText.getText().toString().trim());
        httpParams.put("province_id", province_id);
        httpParams.put("city_id", city_id);
        httpParams.put("area_id", area_id);
        httpParams.put("town_id", town_id);
        ApiDataRepository.getInstance()
                .changeUserData(httpParams, new ApiNetResponse<List<String>>(Authentication.this) {

                    @Override
                    public void onSuccess(List<String> data) {
                        toast("已提交实名认证！");
                        finish();
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return is used; backing out of the picker leaves the previous ids and
        // text as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            province_id = bundle.getString("province_id");
            city_id = bundle.getString("city_id");
            area_id = bundle.getString("area_id");
            town_id = bundle.getString("town_id");
            hujiTextView.setText(bundle.getString("name"));
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks, so the button label shows the remaining seconds.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remainder: 59500 ms left shows "59秒".
            yanzhenButton.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            yanzhenButton.setEnabled(true);
            yanzhenButton.setText("获取验证码");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from updating yanzhenButton after the activity is gone.
        mCountDownTimer.cancel();
    }

}
