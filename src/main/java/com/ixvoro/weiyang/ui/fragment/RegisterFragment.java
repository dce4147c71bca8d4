/*
 * Runs phone-number registration and then signs the new user in. initView binds the views, and
 * initData must run after it because it fills and hides those same views; initData also fetches
 * the agreement title that the link opens. The register button first passes setCheck, then calls
 * setRegister. On success, setLogin logs in with the same mobile and password, stores the returned
 * user and passes the JSON in its info field to onLoginSuccess. That saves the uid and token, then
 * getBaseUserInfo opens MainActivity and finishes the host activity. The SMS button shares
 * mCountDownTimer with onDestroy, which cancels it.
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
import android.view.LayoutInflater;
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
import com.ixvoro.weiyang.ui.bean.ConfigsBean;
import com.ixvoro.weiyang.ui.bean.RegisterBean;
import com.ixvoro.weiyang.ui.bean.XieYiBean;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.MyAlertDialog;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.main.http.MainHttpUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private ImageView kejianImageView;
    private EditText mimaEditText;
    private ImageView kejianImageView1;
    private EditText mimaEditText1;
    /**
     * One flag drives both password fields together. It is false while they are masked, which
     * matches the PasswordTransformationMethod set in initView.
     */
    private boolean isCleartext =false;
    private TextView xieyiTextView;
    private EditText phoneEditText;
    private Button yanzhenButton;
    private EditText duanxinEditText;
    private EditText groomidEditText;
    /**
     * The agreement returned by getAgreement. It is null until that request succeeds and again
     * after onDestroy; while it is null, taps on the agreement link do nothing.
     */
    private XieYiBean alldata;
    private CheckBox register_agree;
    private TextView tuijianid;

    /**
     * Stores the referrer ID under the "groom_id" key, which initData reads back. A null or empty
     * value leaves the referrer field editable.
     */
    public static RegisterFragment newInstance(String groom_id) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groom_id", groom_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_register, null);
         kejianImageView =  view.findViewById(R.id.kejianImageView);
         mimaEditText = view.findViewById(R.id.mimaEditText);
        kejianImageView.setOnClickListener(this);
         kejianImageView1 = view.findViewById(R.id.kejianImageView1);
         mimaEditText1 = view.findViewById(R.id.mimaEditText1);
        phoneEditText = view.findViewById(R.id.phoneEditText);
        groomidEditText = view.findViewById(R.id.groomidEditText);
        duanxinEditText = view.findViewById(R.id.duanxinEditText);
        kejianImageView1.setOnClickListener(this);
        xieyiTextView = view.findViewById(R.id.xieyiTextView);
        xieyiTextView.setOnClickListener(this);
        view.findViewById(R.id.zhuceButton).setOnClickListener(this);
        register_agree = view.findViewById(R.id.register_agree);
        yanzhenButton = view.findViewById(R.id.yanzhenButton);
        yanzhenButton.setOnClickListener(this);
        // The typeface is set to the default before masking so that both password fields keep the
        // regular font.
        mimaEditText.setTypeface(Typeface.DEFAULT);
        mimaEditText.setTransformationMethod(new PasswordTransformationMethod());
        mimaEditText1.setTypeface(Typeface.DEFAULT);
        mimaEditText1.setTransformationMethod(new PasswordTransformationMethod());
        tuijianid = view.findViewById(R.id.tuijianid);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        //判断携带的参数有没有推荐人编号 如果有就固定并隐藏输入框
        if (getArguments() != null) {
            String groom_id = getArguments().getString("groom_id");
            // A supplied referrer is locked into the hidden input and shown only as a label, so it
            // is still sent as groom_id at registration.
            if (!TextUtils.isEmpty(groom_id)) {
                groomidEditText.setText(groom_id);
                groomidEditText.setEnabled(false);

                groomidEditText.setVisibility(View.GONE);
                tuijianid.setVisibility(View.VISIBLE);
                tuijianid.setText("推荐人ID："+groom_id);
            }
        }

        //系统配置关闭推荐人时隐藏推荐人输入框
        String peizhi = ACache.get(getActivity()).getAsString("peizhi");
        // The cached "peizhi" JSON is parsed as ConfigsBean. When recommend_status is "0", the
        // referrer input is hidden even if it is empty. Any parse failure is printed and leaves
        // the field as initData already set it.
        if (!TextUtils.isEmpty(peizhi)){
            try {
                Type musicListType = new TypeToken<ConfigsBean>() {
                }.getType();
                ConfigsBean bean= new Gson().fromJson(peizhi, musicListType);
                String tuijianzhuangtai = bean.getRecommend_status();
                if ("0".equals(tuijianzhuangtai)){
                    groomidEditText.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //设置协议下划线
        xieyiTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //获取注册协议
        getAgreement();
    }

//获取注册协议
    private void getAgreement() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "1");
        // Request type "1" asks for the registration agreement. On success the title is shown
        // inside 《》 brackets and the bean is kept for the link.
        ApiDataRepository.getInstance().getAgreement(params, new ApiNetResponse<XieYiBean>(getActivity()) {
            @Override
            public void onSuccess(XieYiBean data) {
                alldata = data;
                xieyiTextView.setText("《"+data.getArticle_title()+"》");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kejianImageView:
            case R.id.kejianImageView1:
                // Both eye icons land here and switch both fields and both icons together. The
                // flag flips only after the branch runs, so the next tap takes the other branch.
                if (!isCleartext) {//设置文本明文
                    //设置为可见。
                    mimaEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img7);
                    mimaEditText1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img7);
                } else {//设置为暗文
                    mimaEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img10);
                    mimaEditText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img10);
                }
                isCleartext = !isCleartext;
                // Moves each cursor to the end of its text after the transformation changes.
                mimaEditText.setSelection(mimaEditText.getText().length());
                mimaEditText1.setSelection(mimaEditText1.getText().length());
                break;
            case R.id.xieyiTextView:
                //查看《用户注册协议》
                if (alldata == null) {
                    return;
                } else {
                    Web.startWebActivity(getActivity(), alldata.getArticle_title(), "https://shop.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=" + alldata.getArticle_id(), "");
                }
                break;
            //获取短信验证码
            case R.id.yanzhenButton:
                // Only a non-empty phone number is checked here; the format is not. The user must
                // confirm in the dialog before the code request is sent with type "1".
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                } else {
                    //显示弹出框
                    final MyAlertDialog dialog = new MyAlertDialog(getActivity(), "确定发送验证码？");

                    dialog.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialog.dismiss();
                            Map<String, Object> params = new ArrayMap<>();
                            params.put("mobile", phoneEditText.getText().toString().trim());
                            params.put("type", "1");
                            // On success the countdown starts and the button stays disabled until
                            // onFinish enables it again. If the request fails, the button remains
                            // usable and no countdown starts.
                            ApiDataRepository.getInstance().sendCode(params, new ApiNetResponse<List<String>>(getActivity()) {
                                @Override
                                public void onSuccess(List<String> data) {
                                    toast("已发送");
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
                }
                break;
            //注册
            case R.id.zhuceButton:
                // setCheck shows a toast on the first rule that fails, so nothing is sent until
                // every rule passes.
                if (setCheck()) {
                    Map<String,Object> params = new ArrayMap<String,Object>();
                    params.put("mobile",phoneEditText.getText().toString().trim());
                    params.put("password",mimaEditText.getText().toString().trim());
                    params.put("again_password",mimaEditText1.getText().toString().trim());
                    params.put("send_code",duanxinEditText.getText().toString().trim());
                    params.put("login_type","1");
                    // The referrer is always sent. When the input is hidden and empty, the value
                    // is an empty string.
                    params.put("groom_id",groomidEditText.getText().toString().trim());

                    // setLogin reads the mobile and password fields again, so the login uses
                    // whatever they hold when the register response arrives.
                    ApiDataRepository.getInstance().setRegister(params,new ApiNetResponse<RegisterBean>(getActivity()) {
                        @Override
                        public void onSuccess(RegisterBean listResultBean) {
                            //注册成功 直接登录 进入首页
                            setLogin();
                        }
                    });
                }
                break;


        }
    }
//注册成功 直接登录 进入首页
    private void setLogin() {
        Map<String,Object> params = new ArrayMap<String,Object>();
        params.put("mobile",phoneEditText.getText().toString().trim());
        params.put("password",mimaEditText.getText().toString().trim());
        params.put("login_type","1");
        // The push ID is sent with the login, presumably to link this device to the account.
        params.put("pushid", ImPushUtil.getInstance().getPushID());
        ApiDataRepository.getInstance().getLogo(params, new ApiNetResponse<UserBean>(getActivity()) {
            @Override
            public void onSuccess(final UserBean data) {
                // The response counts as a login only when info is non-empty and is not the
                // literal text "null". Anything else shows a failure toast.
                if (!TextUtils.isEmpty(data.getInfo()) && !"null".equals(data.getInfo())) {
                    UserBeanDao useraccount = DBManager.getInstance(getActivity()).getWriteDaoSession().getUserBeanDao();
                    // Every stored user is deleted before the insert, so the table holds at most
                    // this one account. insert returns the row id, and only a positive id
                    // continues. Otherwise nothing further happens and no message is shown.
                    useraccount.deleteAll();
                    long l = useraccount.insert(data);
                    if (l > 0) {
                        AppContext.getInstance().setAccount(data);
                        onLoginSuccess(data.getInfo());
                    }
                }else {
                    ToastUtil.show("登陆失败");
                }
            }
        });
    }

    private void onLoginSuccess(String info) {
        // info must be a JSON object. Its "id" and "token" fields become the login state passed to
        // CommonAppConfig.
        JSONObject obj = JSON.parseObject(info);
        String uid = obj.getString("id");
        String token = obj.getString("token");
        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
        getBaseUserInfo();
    }
    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<com.pelbelia.common.bean.UserBean>() {
            @Override
            public void callback(com.pelbelia.common.bean.UserBean bean) {
                // The returned bean is not used; the callback only leaves this screen.
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity forward instead
                // of stacking a new one. Finishing the host activity then takes the registration
                // screen off the back stack.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }
//检查输入框是否填写规范
    private boolean setCheck() {
        // Checks run in this order: agreement box, phone, password, confirmation, match, SMS code.
        // The first failure returns false.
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
        // The passwords are compared as typed, without trimming. A trailing space in only one
        // field therefore counts as a mismatch, even though the emptiness checks and the values
        // sent are trimmed.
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
     * Runs for 60 000 ms, ticking every 1000 ms. Each tick shows the whole seconds left, so 45 500
     * ms remaining becomes 45500 / 1000 = 45, shown as "45秒". onFinish restores the button's label
     * and enables it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhenButton.setText(millisUntilFinished / 1000+"秒");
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
        // Cancelling the timer keeps onTick and onFinish from touching the button after the
        // fragment is destroyed.
        mCountDownTimer.cancel();
        alldata = null;
    }

}
