/*
 * Login screen offering phone-plus-SMS-code login and a Wx OAuth login, with links to the user and
 * merchant registration screens. initView wires the click targets, initData renders the agreement
 * text with its links sent to the in-app Web screen, and onClick dispatches each button. Both
 * login paths finish the same way: the user is stored as the only row of the local UserBean table
 * and as the AppContext account. onLoginSuccess then copies the id and token from the info JSON
 * into CommonAppConfig, and getBaseUserInfo opens MainActivity once base info returns. A shared
 * 60-second CountDownTimer locks the code button after a code has been sent.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.utils.CustomUrlSpan;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoFragment1 extends BaseFragment implements View.OnClickListener {

    /**
     * Reused by every navigation branch; it only ever holds the most recently built intent.
     */
    private Intent intent;
    private EditText duanxinEditText, phoneEditText;
    private CheckBox register_agree;
    private TextView tv_xieyi;
    /**
     * Button that requests the SMS code; mCountDownTimer rewrites its label and re-enables it when
     * the countdown ends.
     */
    private Button yanzhenButton;

    /**
     * Stores the given value under the "groom_id" argument key.
     */
    public static LogoFragment1 newInstance(String two) {
        LogoFragment1 fragment = new LogoFragment1();
        Bundle args = new Bundle();
        args.putString("groom_id", two);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_logo1, null);
        phoneEditText = view.findViewById(R.id.phoneEditText);
        duanxinEditText = view.findViewById(R.id.duanxinEditText);
        view.findViewById(R.id.zhuceButton).setOnClickListener(this);
        yanzhenButton = view.findViewById(R.id.yanzhenButton);
        yanzhenButton.setOnClickListener(this);
        view.findViewById(R.id.zhuceTextView).setOnClickListener(this);
        view.findViewById(R.id.zhuceTextView1).setOnClickListener(this);
        register_agree = view.findViewById(R.id.register_agree);
        view.findViewById(R.id.weichat_login_oauth).setOnClickListener(this);
        tv_xieyi = (TextView) view.findViewById(R.id.tv_xieyi);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Builds an HTML string with two anchors, the user agreement and the privacy policy,
        // joined by literal text; Html.fromHtml turns each anchor into a URLSpan that
        // interceptHyperLink then replaces.
        StringBuilder sb = new StringBuilder();
        sb.append("阅读并同意<a href='");
        sb.append("https://mall.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=40");
        sb.append("'>");
        sb.append("示例用户协议");
        sb.append("</a>和<a href='");
        sb.append("https://mall.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=41");
        sb.append("'>");
        sb.append("用户隐私政策");
        sb.append("</a>");
        String yhxy = sb.toString();
        tv_xieyi.setText(Html.fromHtml(yhxy));
        interceptHyperLink(getActivity(), tv_xieyi);

    }

    /**
     * Replaces every URLSpan in the TextView's text with a CustomUrlSpan over the same character
     * range, so tapping a link opens the in-app Web activity titled 协议 with that URL instead of
     * the span's default click handling.
     */
    private void interceptHyperLink(Context context, TextView textView) {
        //让TextView具有超链接的功能
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        //如果文本是Spannable，则直接强转
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            // Spans are read from the original text; style is a separate copy, so clearing its
            // spans leaves these start and end offsets valid.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            //设置让其失去原有的超链接功能
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Removes all spans from the copy, not only URLSpans, so the loop below must re-add
            // every link.
            style.clearSpans();
            for (final URLSpan urlSpan : urls) {
                CustomUrlSpan myURLSpan = new CustomUrlSpan(urlSpan.getURL(), new CustomUrlSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View textView, String url) {
                        Web.startWebActivity(getActivity(), "协议", url, "");
                    }
                });
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps a link from growing if text is later inserted at
                // either end of its range.
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zhuceButton:
                // Phone login runs only after setCheck confirms that the agreement box is ticked
                // and that both fields are non-empty.
                if (setCheck()) {
                    setLogin();
                }
                break;
            case R.id.yanzhenButton:
                // Requesting a code needs only a phone number; the agreement box is not checked on
                // this path.
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                    return;
                }
                Map<String, String> map1 = new HashMap<>();
                map1.put("mobile", phoneEditText.getText().toString().trim());
                map1.put("type", "2");
                ApiDataRepository.getInstance().sendCode(map1, new ApiNetResponse<List<String>>(getActivity()) {
                    @Override
                    public void onSuccess(List<String> result) {
                        toast("已发送");
                        // The countdown and the disabled state begin only in the success callback,
                        // so a failed request leaves the button usable for another try.
                        mCountDownTimer.start();
                        //倒计时开始，禁用控件
                        yanzhenButton.setEnabled(false);
                    }
                });
                break;
            case R.id.zhuceTextView:
                intent = new Intent(getActivity(), Register.class);
                startActivity(intent);
                break;
            case R.id.zhuceTextView1:
                //入驻
                intent = new Intent(getActivity(), MerchantRegister.class);
                startActivity(intent);
                break;
            case R.id.weichat_login_oauth:
                // Same agreement check as setCheck, but this path needs no phone number or code.
                if (!register_agree.isChecked()){
                    toast("请勾选并阅读协议");
                    return;
                }
                //微信登陆
                WxLogin.getInstance().login(new WxLoginResultListener() {
                    @Override
                    public void onSuccess(String code) {
                        // The authorization code from WxLogin is exchanged with the server in
                        // getWeiXinInfo.
                        getWeiXinInfo(code);
                    }

                    @Override
                    public void onError(String error) {
                        // Empty error messages are dropped silently, and a cancel does nothing at
                        // all.
                        if (!TextUtils.isEmpty(error)) {
                            toast(error);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            default:
                break;
        }
    }

    //登录
    private void setLogin() {

        // Sends the mobile number, the SMS code, login_type "1" and the IM push id; the reply is a
        // UserBean whose info string is later parsed for id and token.
        Map<String, String> map = new ArrayMap<>();
        map.put("mobile", phoneEditText.getText().toString().trim());
        map.put("send_code", duanxinEditText.getText().toString().trim());
        map.put("login_type", "1");
        map.put("pushid", ImPushUtil.getInstance().getPushID());
        ApiDataRepository.getInstance().getLogo(map, new ApiNetResponse<UserBean>(getActivity()) {
            @Override
            public void onSuccess(UserBean logoBean) {
                // A missing info string, or the literal text "null", counts as a failed login,
                // because onLoginSuccess has to parse that string as JSON.
                if (TextUtils.isEmpty(logoBean.getInfo()) || "null".equals(logoBean.getInfo())) {
                    ToastUtil.show("登陆失败");
                    return;
                }
                UserBeanDao userBeanDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getUserBeanDao();
                // Clearing the table before the insert leaves at most one stored user: the one who
                // just logged in.
                userBeanDao.deleteAll();
                long insertOrReplace = userBeanDao.insert(logoBean);
                // insert returns the new row id; only a positive id goes on to set the account and
                // finish the login.
                if (insertOrReplace > 0) {
                    AppContext.getInstance().setAccount(logoBean);
                    onLoginSuccess(logoBean.getInfo());
                }

            }
        });

    }

    /**
     * Checks, in order, the agreement box, the phone field and the code field; the first failure
     * shows its toast and returns false.
     */
    private boolean setCheck() {

        if (!register_agree.isChecked()){
            toast("请勾选并阅读协议");
            return false;
        }
        if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            toast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(duanxinEditText.getText().toString().trim())) {
            toast("请输入短信验证码");
            return false;
        }

        return true;
    }


    /**
     * Exchanges the Wx authorization code, together with the push id, for a WXLoginBean, then
     * branches on its type.
     */
    private void getWeiXinInfo(String code) {
        Map<String, String> map = new ArrayMap<>();
        map.put("code", code);
        map.put("pushid", ImPushUtil.getInstance().getPushID());
        ApiDataRepository.getInstance().wxLogin(map, new ApiNetResponse<WXLoginBean>(getActivity()) {
            @Override
            public void onSuccess(WXLoginBean wxLoginBean) {

                // Only type "1" logs in directly by building a UserBean from the Wx fields; any
                // other value, null included, sends the whole bean to the Bind screen.
                if ("1".equals(wxLoginBean.getType())) {
                    UserBeanDao userBeanDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getUserBeanDao();
                    // Cleared before the insert, so the table again ends up with a single row.
                    userBeanDao.deleteAll();
                    //已绑定手机号
                    UserBean bean = new UserBean();
                    bean.setUid(wxLoginBean.getUid());
                    bean.setAvatar(wxLoginBean.getAvatar());
                    bean.setPhone(wxLoginBean.getPhone());
                    bean.setOpenid(wxLoginBean.getOpenid());
                    bean.setNickname(wxLoginBean.getNickname());
                    long insertOrReplace = userBeanDao.insert(bean);
                    if (insertOrReplace > 0) {
                        AppContext.getInstance().setAccount(bean);
                        // The id and token come from wxLoginBean's info string, not from the
                        // UserBean just built.
                        onLoginSuccess(wxLoginBean.getInfo());
                    }
                } else {
                    //绑定手机号
                    intent = new Intent(getActivity(), Bind.class);
                    // Passed as an intent extra, so WXLoginBean has to be Serializable or
                    // Parcelable for this overload to compile.
                    intent.putExtra("data", wxLoginBean);
                    startActivity(intent);
                    // A direct login closes this screen once its base info is back.
                    getActivity().finish();
                }
            }
        });

    }


    /**
     * Counts 60 seconds in 1-second ticks; it is created along with the fragment and started from
     * the sendCode success callback.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45800 ms left is shown as 45秒.
            yanzhenButton.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            //倒计时结束，启用控件
            yanzhenButton.setEnabled(true);
            yanzhenButton.setText("获取验证码");
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise go on updating yanzhenButton after the
        // fragment is destroyed.
        mCountDownTimer.cancel();
    }

    /**
     * Reads the id and token fields from the info JSON and stores them in CommonAppConfig as login
     * info before base info is fetched.
     */
    private void onLoginSuccess(String userBean) {

        JSONObject obj = JSON.parseObject(userBean);
        String uid = obj.getString("id");
        String token = obj.getString("token");
        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
        getBaseUserInfo();
    }

    private void getBaseUserInfo() {
        // MainActivity starts only from this callback, so the login screen stays open until base
        // info has been delivered.
        MainHttpUtil.getBaseInfo(new CommonCallback<com.pelbelia.common.bean.UserBean>() {
            @Override
            public void callback(com.pelbelia.common.bean.UserBean bean) {
                intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host activity takes the login screen off the back stack.
                getActivity().finish();
            }
        });
    }
}
