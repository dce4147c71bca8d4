/*
 * Registers the profile held in a WXLoginBean using only a phone number and one password, then
 * logs in with those same values. Its flow matches BindFragment without the verification code, the
 * password confirmation and the agreement checkbox: setCheck, then wxRegister with type "1", then
 * setLogin, onLoginSuccess and getBaseUserInfo, which opens MainActivity. A single icon toggles
 * the password field between masked and plain text through isCleartext.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.ixvoro.weiyang.ui.bean.RegisterBean;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Map;

public class BindFragment1 extends BaseFragment implements View.OnClickListener {


    private ImageView kejianImageView;

    private EditText mimaEditText;

    private TextView nickname;


    private EditText phoneEditText;

    private WXLoginBean wxdata;
    private AvatarView imgAvatarView;

    /**
     * The argument key "wxdata" must match the key that initData reads. initData uses wxdata
     * without a null check, so create the fragment through this method.
     */
    public static BindFragment1 newInstance(WXLoginBean wxdata) {
        BindFragment1 fragment = new BindFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wxdata", wxdata);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_bind1, null);
        kejianImageView = (ImageView) view.findViewById(R.id.kejianImageView);
        mimaEditText = (EditText) view.findViewById(R.id.mimaEditText);
        kejianImageView.setOnClickListener(this);


        phoneEditText = (EditText) view.findViewById(R.id.phoneEditText);

        mimaEditText.setTypeface(Typeface.DEFAULT);
        // The field starts masked, which matches the initial false value of isCleartext.
        mimaEditText.setTransformationMethod(new PasswordTransformationMethod());

        view.findViewById(R.id.zhuceButton).setOnClickListener(this);

        imgAvatarView = (AvatarView) view.findViewById(R.id.imgAvatarView);
        nickname = (TextView) view.findViewById(R.id.nickname);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        if (getArguments() != null)
            wxdata = (WXLoginBean) getArguments().getSerializable("wxdata");

        GlideUtil.showImg(getActivity(), wxdata.getHeadimgurl(), imgAvatarView);
        nickname.setText(wxdata.getNickname());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kejianImageView://是否显示密码
                // Picks the mode from the current flag, then flips the flag, so each tap
                // alternates between plain and masked text and swaps the icon to match.
                if (isCleartext == false) {
                    mimaEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img7);
                } else {
                    mimaEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img10);
                }
                isCleartext = !isCleartext;
                // Puts the caret after the last character after the display mode changes.
                mimaEditText.setSelection(mimaEditText.getText().length());
                break;
            case R.id.zhuceButton: //注册
                if (setCheck()) {
                    Map<String, Object> map = new ArrayMap<>();
                    // Sends type "1" with the wxdata profile fields and the trimmed phone and
                    // password, with no code or confirmation fields.
                    map.put("type", "1");
                    map.put("openid", wxdata.getOpenid());
                    map.put("unionid", wxdata.getUnionid());
                    map.put("headimgurl", wxdata.getHeadimgurl());
                    map.put("nickname", wxdata.getNickname());
                    map.put("mobile", phoneEditText.getText().toString().trim());
                    map.put("password", mimaEditText.getText().toString().trim());
                    ApiDataRepository.getInstance().wxRegister(map, new ApiNetResponse<RegisterBean>(getActivity()) {
                        @Override
                        public void onSuccess(RegisterBean o) {
                            // Logging in is a separate request made only after registration
                            // succeeds.
                            setLogin();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Runs the same login and storage sequence as in BindFragment. An empty or literal "null" info
     * shows a failure toast, and any previously stored UserBean rows are deleted before the new
     * one is inserted.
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
                    // Account setup continues only when insert returns a row id greater than 0;
                    // otherwise the flow stops silently.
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
     * Parses the info JSON for its "id" and "token" strings and saves them before requesting base
     * info.
     */
    private void onLoginSuccess(String loginInfo) {
        JSONObject obj = JSON.parseObject(loginInfo);
        String uid = obj.getString("id");
        String token = obj.getString("token");
        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
        getBaseUserInfo();
    }

    /**
     * The returned user object is not used; the callback only switches to MainActivity and
     * finishes the current activity.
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
     * Requires only a non-empty trimmed phone number and password, and shows a toast for the first
     * one that is missing.
     */
    private boolean setCheck() {

        if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            toast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(mimaEditText.getText().toString().trim())) {
            toast("请输入账号密码");
            return false;
        }

        return true;
    }

    /**
     * false means masked, which is the state set up in initView.
     */
    private boolean isCleartext = false;
}
