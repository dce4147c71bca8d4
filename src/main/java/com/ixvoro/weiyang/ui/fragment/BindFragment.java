/*
 * Shows the avatar and nickname carried in a WXLoginBean and collects a phone number, a password
 * entered twice, a verification code and groom_id to register that profile, then logs in with the
 * same phone and password. Control runs from onClick through setCheck and wxRegister to setLogin,
 * which stores the returned UserBean; onLoginSuccess then saves id and token, and getBaseUserInfo
 * opens MainActivity. The code button sends a code only after a confirmation dialog and stays
 * disabled during a 60-second CountDownTimer, which onDestroy cancels. Both visibility icons share
 * one isCleartext flag, so the two password fields are always shown or masked together.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.greendao.bean.UserBeanDao;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.bean.RegisterBean;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.ui.bean.XieYiBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.MyAlertDialog;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindFragment extends BaseFragment implements View.OnClickListener {

    private ImageView kejianImageView;
    private EditText mimaEditText;
    private TextView nickname;
    private EditText mimaEditText1;
    private EditText duanxinEditText;

    private ImageView kejianImageView1;
    private EditText groomidEditText;
    private TextView xieyiTextView;

    private CheckBox register_agree;

    private Button yanzhenButton;

    private EditText phoneEditText;

    private WXLoginBean wxdata;
    private AvatarView imgAvatarView;

    /**
     * Stores wxdata under the "wxdata" key, which initData reads back. Create the fragment through
     * this method, because initData dereferences wxdata without a null check.
     */
    public static BindFragment newInstance(WXLoginBean wxdata) {
        BindFragment fragment = new BindFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wxdata", wxdata);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_bind, null);
        kejianImageView = (ImageView) view.findViewById(R.id.kejianImageView);
        mimaEditText = (EditText) view.findViewById(R.id.mimaEditText);
        kejianImageView.setOnClickListener(this);

        kejianImageView1 = (ImageView) view.findViewById(R.id.kejianImageView1);
        mimaEditText1 = (EditText) view.findViewById(R.id.mimaEditText1);
        phoneEditText = (EditText) view.findViewById(R.id.phoneEditText);
        groomidEditText = (EditText) view.findViewById(R.id.groomidEditText);
        duanxinEditText = (EditText) view.findViewById(R.id.duanxinEditText);
        kejianImageView1.setOnClickListener(this);

        xieyiTextView = (TextView) view.findViewById(R.id.xieyiTextView);
        xieyiTextView.setOnClickListener(this);

        view.findViewById(R.id.zhuceButton).setOnClickListener(this);

        register_agree = (CheckBox) view.findViewById(R.id.register_agree);

        yanzhenButton = (Button) view.findViewById(R.id.yanzhenButton);
        yanzhenButton.setOnClickListener(this);
        // Both password fields start masked, which matches the initial false value of isCleartext.
        mimaEditText.setTypeface(Typeface.DEFAULT);
        mimaEditText.setTransformationMethod(new PasswordTransformationMethod());
        mimaEditText1.setTypeface(Typeface.DEFAULT);
        mimaEditText1.setTransformationMethod(new PasswordTransformationMethod());

        imgAvatarView = (AvatarView) view.findViewById(R.id.imgAvatarView);
        nickname = (TextView) view.findViewById(R.id.nickname);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        if (getArguments() != null)
            wxdata = (WXLoginBean) getArguments().getSerializable("wxdata");

        // setFlags replaces the text view's paint flags with exactly underline plus anti-aliasing,
        // dropping any others it had.
        xieyiTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        GlideUtil.showImg(getActivity(), wxdata.getHeadimgurl(), imgAvatarView);
        nickname.setText(wxdata.getNickname());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both icon cases run the same code. Whichever icon is tapped, both fields and both
            // icons change, and isCleartext flips once.
            case R.id.kejianImageView://是否显示密码
                if (isCleartext == false) {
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
                isCleartext = !isCleartext;
                // Moves the caret after the last character of each field, so editing continues at
                // the end after the display mode changes.
                mimaEditText.setSelection(mimaEditText.getText().length());
                mimaEditText1.setSelection(mimaEditText1.getText().length());
                break;

            case R.id.kejianImageView1://是否显示密码
                if (isCleartext == false) {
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
                isCleartext = !isCleartext;
                mimaEditText.setSelection(mimaEditText.getText().length());
                mimaEditText1.setSelection(mimaEditText1.getText().length());
                break;

            case R.id.yanzhenButton://发送
                // Only the phone number is checked here. The confirmation dialog opens only when
                // it is non-empty after trimming.
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                    return;
                }
                final MyAlertDialog dialog = new MyAlertDialog(getActivity(), "确定发送验证码？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                        Map<String, Object> map = new HashMap<>();
                        map.put("mobile", phoneEditText.getText().toString().trim());
                        map.put("type", "1");
                        ApiDataRepository.getInstance().sendCode(map, new ApiNetResponse<List<String>>(getActivity()) {
                            @Override
                            public void onSuccess(List<String> strings) {
                                toast("已发送");
                                // Disabling the button blocks repeat sends until the timer's
                                // onFinish enables it again. A failed request leaves the button
                                // enabled.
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
            case R.id.zhuceButton: //注册
                // setCheck shows one toast for the first failed rule and returns false, so nothing
                // is sent until every required field passes.
                if (setCheck()) {
                    Map<String, Object> map = new ArrayMap<>();
                    // Sends type "2" together with the profile fields from wxdata and the trimmed
                    // form values. groom_id is never checked by setCheck, so it may be an empty
                    // string.
                    map.put("type", "2");
                    map.put("openid", wxdata.getOpenid());
                    map.put("unionid", wxdata.getUnionid());
                    map.put("headimgurl", wxdata.getHeadimgurl());
                    map.put("nickname", wxdata.getNickname());
                    map.put("mobile", phoneEditText.getText().toString().trim());
                    map.put("password", mimaEditText.getText().toString().trim());
                    map.put("again_password", mimaEditText1.getText().toString().trim());
                    map.put("send_code", duanxinEditText.getText().toString().trim());
                    map.put("login_type", "1");
                    map.put("groom_id", groomidEditText.getText().toString().trim());
                    ApiDataRepository.getInstance().wxRegister(map, new ApiNetResponse<RegisterBean>(getActivity()) {
                        @Override
                        public void onSuccess(RegisterBean o) {
                            // Registration does not log the user in by itself. Login is a second
                            // request that uses the same phone and password.
                            setLogin();
                        }
                    });
                }
                break;
            case R.id.xieyiTextView: //注册协议
                Map<String, Object> map = new ArrayMap<>();
                map.put("type", "1");
                // Fetches the agreement record first, because the page opened in Web is chosen by
                // the article id that the server returns.
                ApiDataRepository.getInstance().getAgreement(map, new ApiNetResponse<XieYiBean>(getActivity()) {
                    @Override
                    public void onSuccess(XieYiBean o) {
                        Web.startWebActivity(getActivity(), "注册协议", "https://api.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=" + o.getArticle_id(), "");
                    }
                });
                break;
        }
    }

    /**
     * Logs in with the trimmed phone and password, login_type "1" and the current push id. info
     * must be non-empty and not the literal text "null". All stored UserBean rows are then
     * deleted, so at most this one account stays stored. The flow continues only if insert returns
     * a row id greater than 0; otherwise nothing further happens and no toast is shown.
     */
    private void setLogin() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", phoneEditText.getText().toString().trim());
        map.put("password", mimaEditText.getText().toString().trim());
        map.put("login_type", "1");
        map.put("pushid", ImPushUtil.getInstance().getPushID());
        ApiDataRepository.getInstance().getLogo(map, new ApiNetResponse<UserBean>(getActivity()) {
            @Override
            public void onSuccess(UserBean userBean) {
                if (!TextUtils.isEmpty(userBean.getInfo()) && !"null".equals(userBean.getInfo())) {
                    UserBeanDao userBeanDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getUserBeanDao();
                    userBeanDao.deleteAll();
                    if (userBeanDao.insert(userBean) > 0) {
                        AppContext.getInstance().setAccount(userBean);
                        onLoginSuccess(userBean.getInfo());
                    }
                } else {
                    ToastUtil.show("登陆失败");
                }
            }
        });
    }

    /**
     * loginInfo is the JSON text from UserBean.getInfo(). Its "id" and "token" strings are saved
     * through setLoginInfo before the base-info request starts.
     */
    private void onLoginSuccess(String loginInfo) {
        JSONObject obj = JSON.parseObject(loginInfo);
        String uid = obj.getString("id");
        String token = obj.getString("token");
        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
        getBaseUserInfo();
    }

    /**
     * The callback ignores the returned user and only opens MainActivity and finishes the host
     * activity, so navigation happens only after getBaseInfo calls back.
     */
    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<com.pelbelia.common.bean.UserBean>() {
            @Override
            public void callback(com.pelbelia.common.bean.UserBean userBean) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }


    /**
     * The checks run in a fixed order: agreement box, phone, password, confirmation, match, code.
     * The match test compares untrimmed text, so "abc " and "abc" are rejected even though both
     * would be sent trimmed as "abc".
     */
    private boolean setCheck() {
        if (!register_agree.isChecked()) {
            toast("请勾选并阅读协议");
            return false;
        }
        if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            toast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(mimaEditText.getText().toString().trim())) {
            toast("请输入账号密码");
            return false;
        }
        if (TextUtils.isEmpty(mimaEditText1.getText().toString().trim())) {
            toast("请确认账号密码");
            return false;
        }
        if (!mimaEditText.getText().toString().equals(mimaEditText1.getText().toString())) {
            toast("两次密码不一致");
            return false;
        }
        if (TextUtils.isEmpty(duanxinEditText.getText().toString().trim())) {
            toast("请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * false means both password fields are masked. onClick flips it after it has applied the new
     * mode.
     */
    private boolean isCleartext = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish, so the timer no longer updates
        // yanzhenButton after the fragment is destroyed.
        mCountDownTimer.cancel();
    }

    //发送验证码的定时任务
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; for example, 59400 ms remaining gives
            // 59400 / 1000 = 59, shown as "59秒".
            yanzhenButton.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            yanzhenButton.setEnabled(true);
            yanzhenButton.setText("获取验证码");
        }
    };
}
