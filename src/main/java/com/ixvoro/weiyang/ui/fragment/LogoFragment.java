/*
 * Handles sign-in by phone and password or by WeChat authorization, both gated by the agreement
 * checkbox. The password path runs setCheck and then setLogin, which sends the credentials. A
 * response with usable info replaces the single stored UserBean, becomes the current account and
 * goes to onLoginSuccess. The WeChat path gets an auth code from WxLogin and sends it through
 * getWeiXinInfo. Type "1" takes the same store-and-login route, and any other type opens Bind and
 * finishes the host activity. onLoginSuccess saves the id and token from info, then
 * getBaseUserInfo starts MainActivity and finishes the host. The agreement text's links are
 * rerouted to the in-app Web screen.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixvoro.weiyang.share.WxLogin;
import com.ixvoro.weiyang.share.WxLoginResultListener;
import com.ixvoro.weiyang.ui.Bind;
import com.ixvoro.weiyang.ui.MerchantRegister;
import com.ixvoro.weiyang.ui.Register;
import com.ixvoro.weiyang.ui.SetPass;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.utils.CustomUrlSpan;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Map;

public class LogoFragment extends BaseFragment implements View.OnClickListener {

    private EditText mimaEditText;
    private EditText phoneEditText;
    private Intent intent;
    private ImageView kejianImageView;
    /**
     * Starts false to match the password transformation set in initView, and each tap on the eye
     * icon flips it.
     */
    private boolean isCleartext = false; //密码是否明文显示
    private TextView tv_xieyi;
    private CheckBox register_agree;

    public static LogoFragment newInstance(String groom_id) {
        LogoFragment fragment = new LogoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groom_id", groom_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_logo, null);
        kejianImageView = view.findViewById(R.id.kejianImageView);
        mimaEditText = view.findViewById(R.id.mimaEditText);
        phoneEditText = view.findViewById(R.id.phoneEditText);
        view.findViewById(R.id.logoButton).setOnClickListener(this);
        kejianImageView.setOnClickListener(this);
        view.findViewById(R.id.zhuceTextView).setOnClickListener(this);
        view.findViewById(R.id.zhuceTextView1).setOnClickListener(this);
        view.findViewById(R.id.xiugaiTextView).setOnClickListener(this);
        view.findViewById(R.id.weichat_login_oauth).setOnClickListener(this);

        //设置密码输入框默认点击不可见
        mimaEditText.setTypeface(Typeface.DEFAULT);
        mimaEditText.setTransformationMethod(new PasswordTransformationMethod());

        tv_xieyi = view.findViewById(R.id.tv_xieyi);
        register_agree = view.findViewById(R.id.register_agree);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // Html.fromHtml turns the two anchors into URLSpans over the visible titles, which
        // interceptHyperLink then swaps for CustomUrlSpans.
        String str = "阅读并同意<a href='"
                + "https://mall.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=40"
                + "'>示例用户协议</a>和<a href='"
                + "https://mall.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=41"
                + "'>用户隐私政策</a>";
        tv_xieyi.setText(Html.fromHtml(str));
        interceptHyperLink(getActivity(), tv_xieyi);
    }

    /**
     * 拦截超链接点击事件
     *
     * @param ctx
     * @param tv
     */
    private void interceptHyperLink(final Context ctx, TextView tv) {
        // Setting a movement method first makes TextView keep its text as Spannable, so the
        // instanceof check below succeeds. It is also what lets the spans receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();

            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
            // The copy keeps the characters, but clearSpans drops every span, including the
            // original URLSpans, so only the CustomUrlSpans added below handle taps. Any other
            // styling from the HTML is dropped too.
            stylesBuilder.clearSpans();
            for (URLSpan url : urls) {
                CustomUrlSpan myURLSpan = new CustomUrlSpan(url.getURL(), new CustomUrlSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View view, String url2) {
                        // Opens the tapped link inside the app's Web screen titled 协议 rather than
                        // through the default link handler.
                        Web.startWebActivity(getActivity(), "协议", url2, "");
                    }
                });
                // Each replacement covers exactly the range of the URLSpan it replaces, read from
                // the original text.
                stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(url),
                        spannable.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(stylesBuilder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoButton:
                // Login runs only after setCheck passes.
                if (setCheck()) {
                    setLogin();
                }
                break;
            case R.id.kejianImageView:
                if (!isCleartext) {
                    //显示密码
                    mimaEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img7);
                } else {
                    //隐藏密码
                    mimaEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img10);
                }
                // Flipped after the swap so the flag describes what is now displayed.
                isCleartext = !isCleartext;
                // Puts the cursor back at the end of the text after the transformation change.
                mimaEditText.setSelection(mimaEditText.getText().length());
                break;
            case R.id.zhuceTextView:
                intent = new Intent(getActivity(), Register.class);
                startActivity(intent);
                break;
            case R.id.zhuceTextView1:
                intent = new Intent(getActivity(), MerchantRegister.class);
                startActivity(intent);
                break;
            case R.id.xiugaiTextView:
                intent = new Intent(getActivity(), SetPass.class);
                startActivity(intent);
                break;
            case R.id.weichat_login_oauth:
                // The WeChat path bypasses setCheck, so it repeats the agreement check here.
                if (!register_agree.isChecked()) {
                    toast("请勾选并阅读协议");
                    return;
                }
                // On success, WxLogin hands over an authorization code, which getWeiXinInfo sends
                // to the server with this device's push ID.
                WxLogin.getInstance().login(new WxLoginResultListener() {
                    @Override
                    public void onSuccess(String code) {
                        Log.i("zmh", "--");
                        getWeiXinInfo(code);
                    }

                    @Override
                    public void onError(String errr) {
                        // Empty error text shows nothing, and cancelling does nothing.
                        if (!TextUtils.isEmpty(errr)) {
                            toast(errr);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * @Description: 普通登陆
     */
    private void setLogin() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", phoneEditText.getText().toString().trim());
        params.put("password", mimaEditText.getText().toString().trim());
        params.put("login_type", "1");
        // Sends this device's push ID from ImPushUtil alongside the trimmed credentials.
        params.put("pushid", ImPushUtil.getInstance().getPushID());
        ApiDataRepository.getInstance().getLogo(params, new ApiNetResponse<UserBean>(getActivity()) {
            @Override
            public void onSuccess(UserBean data) {
                // Proceeds only when info is non-empty and not the literal text null, since
                // onLoginSuccess parses it as JSON. Otherwise a failure toast is shown.
                if (!TextUtils.isEmpty(data.getInfo()) && !"null".equals(data.getInfo())) {

                    UserBeanDao userDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getUserBeanDao();
                    // Clearing the table before inserting leaves at most one stored user.
                    userDao.deleteAll();
                    long uid = userDao.insert(data);
                    // insert returns the new row id, and a non-positive id stops here without any
                    // message.
                    if (uid > 0) {
                        AppContext.getInstance().setAccount(data);
                        onLoginSuccess(data.getInfo());
                    }
                } else {
                    ToastUtil.show("登陆失败");
                }
            }
        });
    }

    /**
     * @Description: 保存登录信息
     */
    private void onLoginSuccess(String info) {
        // info is a JSON object string carrying id and token, and text that is not a JSON object
        // makes parseObject throw.
        JSONObject obj = JSON.parseObject(info);
        String id = obj.getString("id");
        String token = obj.getString("token");
        CommonAppConfig.getInstance().setLoginInfo(id, token, true);
        // Runs only after the id and token are stored in CommonAppConfig.
        getBaseUserInfo();
    }

    /**
     * 获取个人信息
     */
    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<com.pelbelia.common.bean.UserBean>() {
            @Override
            public void callback(com.pelbelia.common.bean.UserBean bean) {
                // The returned bean is not read; reaching the callback is what moves on to
                // MainActivity. Finishing the host removes the login screen from the back stack.
                intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }


    private void getWeiXinInfo(String code) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("code", code);
        params.put("pushid", ImPushUtil.getInstance().getPushID());
        ApiDataRepository.getInstance().wxLogin(params, new ApiNetResponse<WXLoginBean>(getActivity()) {
            @Override
            public void onSuccess(WXLoginBean bean) {
                // Type "1" is handled like a password login. Any other value, including null,
                // sends the user to Bind with the whole bean as an extra.
                if ("1".equals(bean.getType())) {
                    UserBeanDao userDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getUserBeanDao();
                    userDao.deleteAll();
                    // Copies the listed profile fields into a fresh UserBean, which then replaces
                    // the stored one exactly as in setLogin.
                    UserBean userBean = new UserBean();
                    userBean.setUid(bean.getUid());
                    userBean.setAvatar(bean.getAvatar());
                    userBean.setPhone(bean.getPhone());
                    userBean.setOpenid(bean.getOpenid());
                    userBean.setNickname(bean.getNickname());
                    userBean.setSex(bean.getSex());
                    userBean.setParent_user_id(bean.getParent_user_id());

                    long uid = userDao.insert(userBean);
                    if (uid > 0) {
                        AppContext.getInstance().setAccount(userBean);
                        onLoginSuccess(bean.getInfo());
                    }
                } else {
                    intent = new Intent(getActivity(), Bind.class);
                    intent.putExtra("data", bean);
                    startActivity(intent);
                    // A direct login finishes the hosting activity once its base info is back.
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * @return true or false
     * @Description: 检测手机号码和密码是否合法
     */
    private boolean setCheck() {
        // Checks run in the order agreement, phone, password, and the first failure shows its
        // toast and returns false. The phone is trimmed before its empty check, but the password
        // is not.
        if (!register_agree.isChecked()) {
            toast("请勾选并阅读协议");
            return false;
        }

        if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            toast("请输入注册账号");
            return false;
        }
        if (TextUtils.isEmpty(mimaEditText.getText().toString())) {
            toast("请输入账号密码");
            return false;
        }
        return true;
    }

}
