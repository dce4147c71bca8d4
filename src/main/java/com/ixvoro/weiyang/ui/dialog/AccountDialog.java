/*
 * Shows a centered dialog naming one account and lets the user switch the app's login to it. The
 * switch button runs a chain: getData logs in with that account's wy_user_id and push id, and
 * onSuccess stores the returned user as the only local user row. onLoginSuccess then saves the id
 * and token parsed from the user's info JSON, and getBaseUserInfo opens MainActivity and closes
 * the dialog. A progress popup stays up across the chain and is hidden on error, on an empty
 * reply, or when the base info arrives.
 */
package com.ixvoro.weiyang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.greendao.bean.UserBeanDao;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.AccountBean;
import com.ixvoro.weiyang.view.ProgressPopWinFactory;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 选择账号
 */
public class AccountDialog extends Dialog {
    private Context mContext;
    private OnNoticeListener mItemSelectListener;
    /**
     * mData supplies both the name shown and the wy_user_id used for login, so it must be non-null
     * before onCreate runs.
     */
    AccountBean mData;

    /**
     * The listener must be set before a switch finishes, because getBaseUserInfo calls it
     * unconditionally after dismissing.
     */
    public void setItemListener(OnNoticeListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

    public AccountDialog(@NonNull Context context, AccountBean data) {
        super(context);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_dialog);
        setCancelable(false);
        // Touching outside the dialog closes it without switching.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);


        findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.qiehuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(); //切换账号

            }
        });
        TextView name = findViewById(R.id.name);

        TextView zhanghao = findViewById(R.id.zhanghao);
        // The label reads 切换到子账号 when the current account's parent_user_id is "0", and 切换关联账号 for
        // any other value, including null.
        if ("0".equals(AppContext.getInstance().getAccount().getParent_user_id())) {
            zhanghao.setText("切换到子账号");
        }else{
            zhanghao.setText("切换关联账号");
        }

        name.setText(mData.getAccount());




    }



    /**
     * 登录
     */
    private void getData() {
        ProgressPopWinFactory.getInstance().show(mContext,"切换中..");
        ArrayMap<Object, Object> params = new ArrayMap<>();
        params.put("wy_user_id", mData.getWy_user_id());
        params.put("pushid", ImPushUtil.getInstance().getPushID());

        ApiDataRepository.getInstance().uidLogin(params, new ApiNetResponse<UserBean>(null) {
            @Override
            public void onSuccess(UserBean data) {
                // A blank info, or the literal text "null", counts as a failed login and stops the
                // chain here.
                if (!TextUtils.isEmpty(data.getInfo()) && !"null".equals(data.getInfo())) {
                    UserBeanDao userBeanDao = DBManager.getInstance(mContext).getWriteDaoSession().getUserBeanDao();
                    // Clearing the table first leaves the new user as the single stored row; the
                    // account is switched in memory only once the insert reports a positive row
                    // id.
                    userBeanDao.deleteAll();
                    long insert = userBeanDao.insert(data);
                    if (insert > 0) {
                        AppContext.getInstance().setAccount(data);
                        onLoginSuccess(data.getInfo());
                    }
                } else {
                    ProgressPopWinFactory.getInstance().hide();
                    ToastUtil.show("登陆失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressPopWinFactory.getInstance().hide();
            }
        });
    }

    private void onLoginSuccess(String s) {
        // info is parsed as JSON, and its id and token fields become the saved login info;
        // getString returns null for a missing key.
        JSONObject obj = JSON.parseObject(s);
        String id = obj.getString("id");
        String token = obj.getString("token");
        CommonAppConfig.getInstance().setLoginInfo(id, token, true);
        getBaseUserInfo();
    }

    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<com.pelbelia.common.bean.UserBean>() {
            @Override
            public void callback(com.pelbelia.common.bean.UserBean bean) {
                ProgressPopWinFactory.getInstance().hide();

                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("index", 4);
                mContext.startActivity(intent);
                dismiss();
                // The listener receives 0, 0 and an empty string, the same arguments
                // AddAccountDialog sends on success.
                mItemSelectListener.setNoticeListener(0,0,"");
            }
        });
    }


}
