/*
 * Shows the user's bonus points balance and offers four click actions: back, exchange, withdrawal
 * and history. getData loads the balance on start, after a successful exchange in setData, and
 * when the withdrawal screen returns RESULT_OK for request code 1.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.SettingDialog;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class JiangJinQuan extends BaseActivity implements View.OnClickListener {
    private String num;
    TextView bonuspoints;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_jiangjinquan);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pads the header down by the status bar height so that it sits below the status bar.
        findViewById(R.id.viewLinearLayout).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.duihuan).setOnClickListener(this);
        findViewById(R.id.backImageView).setOnClickListener(this);
        findViewById(R.id.tixian).setOnClickListener(this);
        findViewById(R.id.jilu).setOnClickListener(this);
        bonuspoints = (TextView) findViewById(R.id.bonuspoints);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getWithdraw(map, new ApiNetResponse<BalanceBean>(JiangJinQuan.this) {
            @Override
            public void onSuccess(BalanceBean resultBean) {
                // The view shows the server's string directly, with no formatting.
                bonuspoints.setText(resultBean.getBonus_points());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void setData(String num) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("num", num);
        // The response list is not read. Success only shows a toast and fetches the balance again.
        ApiDataRepository.getInstance().bonusPointsExchange(map, new ApiNetResponse<List<String>>(JiangJinQuan.this) {
            @Override
            public void onSuccess(List<String> resultBeanList) {
                ToastUtil.show("操作成功");
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.duihuan:
                SettingDialog dialog = new SettingDialog(this, "兑换金券");
                // The keyboard allows a decimal point, but the check below sends only input that
                // AllUtils.isInteger accepts.
                dialog.getMsgView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                dialog.setPositiveListnner(v1 -> {
                    String num = dialog.getMsg();
                    // Empty input sends nothing and shows no message, and the dialog is dismissed
                    // in every case.
                    if (!TextUtils.isEmpty(num)) {
                        // An accepted value is sent as the original string. Anything else gets a
                        // toast asking for a whole number.
                        if (AllUtils.isInteger(num)) {
                            setData(num);
                        } else {
                            ToastUtil.show("请输入整数");
                        }
                    }
                    dialog.dismiss();
                });
                dialog.show();
                break;
            case R.id.tixian:
                // Request code 1 is matched in onActivityResult to reload the balance when the
                // withdrawal screen returns RESULT_OK.
                startActivityForResult(new Intent(this, WithdrawalJJQ.class), 1);
                break;
            case R.id.jilu:
                startActivity(new Intent(this, JiangJinQuanList.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the balance as it is
        // shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
