/*
 * Shows a centered dialog for adding a sub-account under the current user. On creation, getData
 * loads this user's id and account into the header. As the referrer field is edited, setData looks
 * up each non-empty value, and its reply fills the referrer description and groom_id. The confirm
 * button sends wy_user_id and groom_id to addSubAccount and, on a non-null reply, closes the
 * dialog and notifies the listener.
 */
package com.ixvoro.weiyang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.AddAccountBean;
import com.ixvoro.weiyang.ui.weiyang.bean.CheckIsUserBean;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * 添加子账号
 */
public class AddAccountDialog extends Dialog {
    private Context mContext;
    /**
     * Starts empty so confirm is refused until a lookup has matched a referrer; it is cleared
     * again when the referrer field is emptied or when a lookup for the current text finds nobody.
     */
    private String groom_id="";
    private OnNoticeListener mItemSelectListener;
    TextView fuid;
    TextView zhanghao;
    EditText tuijanren;
    TextView tuijianrendesc;
    public void setItemListener(OnNoticeListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

    public AddAccountDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addaccount_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);

        findViewById(R.id.qiehuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加子账号

                if (TextUtils.isEmpty(groom_id)) {
                    ToastUtil.show("请输入推荐人ID");
                    return;
                }
                ArrayMap<Object, Object> params = new ArrayMap<>();
                params.put("wy_user_id", AppContext.getInstance().getAccount().getWy_user_id());
                params.put("groom_id", groom_id);
                ApiDataRepository.getInstance().addSubAccount(params, new ApiNetResponse<List<String>>(mContext) {
                    @Override
                    public void onSuccess(List<String> result) {
                        // A null reply leaves the dialog open with no message.
                        if (result == null) {
                            return;
                        }
                        ToastUtil.show("添加子账号成功");
                        dismiss();
                        mItemSelectListener.setNoticeListener(0,0,"");
                    }
                });
            }
        });

        findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // These views are looked up after the click listeners are set but before getData, whose
        // reply writes into fuid and zhanghao.
        fuid =  findViewById(R.id.fuid);
         zhanghao = findViewById(R.id.zhanghao);
        tuijanren = findViewById(R.id.tuijanren);
        tuijianrendesc = findViewById(R.id.tuijianrendesc);

        tuijanren.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears the description and groom_id at once without a network
                // call; any other change starts a new lookup.
                if(TextUtils.isEmpty(s.toString())){
                    tuijianrendesc.setText("");
                    groom_id="";
                }else{
                    setData();

                }


            }
        });

        getData();
    }

    private  void setData(){
        ArrayMap<Object, Object> params = new ArrayMap<>();
        // The query text is captured now so the reply can be matched against the field later.
        final String query = tuijanren.getText().toString();
        params.put("param", query);

        ApiDataRepository.getInstance().getCheckIsUser(params, new ApiNetResponse<CheckIsUserBean>(null) {
            @Override
            public void onSuccess(CheckIsUserBean result) {
                // Replies that arrive after the text has changed are dropped: typing 12 then 123
                // sends two lookups, and if the one for 12 returns when the field already reads
                // 123, it is ignored.
                if (!query.equals(tuijanren.getText().toString())) {
                    return;
                }
                if (result == null) {
                    tuijianrendesc.setText("");
                    groom_id="";
                } else {
                    tuijianrendesc.setText(result.getZzr());
                    // groom_id is replaced only by the reply to the lookup for the current
                    // input.
                    groom_id=result.getZz_u_id();
                }
            }
        });
    }

    private void getData() {
        ArrayMap<Object, Object> params = new ArrayMap<>();
        params.put("wy_user_id", AppContext.getInstance().getAccount().getWy_user_id());
        ApiDataRepository.getInstance().subAccountYem(params, new ApiNetResponse<AddAccountBean>(mContext) {
            @Override
            public void onSuccess(AddAccountBean result) {
                // A null reply leaves fuid and zhanghao as the layout set them.
                if (result == null) {
                    return;
                }
                fuid.setText(result.getId());
                zhanghao.setText(result.getUser_account());

            }
        });
    }

}
