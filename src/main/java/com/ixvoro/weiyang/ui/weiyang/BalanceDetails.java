/*
 * Shows one balance transaction, looked up by the "id" string extra that Balance1 puts on the
 * intent. initData reads the id, makes the title bar's left button close the screen and calls
 * getData. getData sends the user id with the transaction id to transactionDetails and fills five
 * text views from the reply. The payment-method row is shown only when the transaction type is
 * "4".
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceDetailsBean;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.Map;

/**
 * 账户详情
 */
public class BalanceDetails extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView moneyTextView, typeTextView, timeTextView, fangshiTextView, descTextView;
    private LinearLayout zhifuLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, this goes to login and returns before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_balancedetails);

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        moneyTextView = findViewById(R.id.moneyTextView);
        typeTextView = findViewById(R.id.typeTextView);
        timeTextView = findViewById(R.id.timeTextView);
        fangshiTextView = findViewById(R.id.fangshiTextView);
        descTextView = findViewById(R.id.descTextView);
        zhifuLinearLayout = findViewById(R.id.zhifuLinearLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        // The id is read once here. If the extra is absent, null is sent as user_balance_id.
        String id = getIntent().getStringExtra("id");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // getData runs after the title bar listener is set, so the back button works while the
        // request is pending.
        getData(id);
    }

    private void getData(String id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        // The server matches the entry on both the current user's id and the transaction id.
        map.put("user_balance_id", id);
        ApiDataRepository.getInstance().transactionDetails(map, new ApiNetResponse<BalanceDetailsBean>(this) {
            @Override
            public void onSuccess(BalanceDetailsBean data) {
                moneyTextView.setText(data.getChange_num());//变化金额
                typeTextView.setText(data.getType_name());//交易类型
                timeTextView.setText(data.getCreate_time());//时间
                fangshiTextView.setText(data.getWithdraw_type_name());//支付方式
                descTextView.setText(data.getRemark());//描述
                // Comparing from the literal means a null type simply leaves the row at its layout
                // visibility instead of throwing.
                if ("4".equals(data.getType())){
                    zhifuLinearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
