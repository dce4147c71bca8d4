/*
 * Security settings menu for a logged-in user, where each of three rows opens its own screen
 * (Authentication, BankCard or PayPW) and the title bar's left button closes it. A logged-out user
 * is sent to login before the layout is set. The row click handlers are attached in initView, and
 * the title bar listener is attached in initData.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.weiyang.Authentication;
import com.ixvoro.weiyang.ui.weiyang.BankCard;
import com.ixvoro.weiyang.ui.weiyang.PayPW;
import com.ixvoro.weiyang.view.TitleBarView;

/**
 * 安全设置
 */
public class AnQuanSet extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    /**
     * Reused by every row tap; it holds only the intent for the row tapped last.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_anquanset);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.shimingLinearLayout).setOnClickListener(this);
        findViewById(R.id.yinhangLinearLayout).setOnClickListener(this);
        findViewById(R.id.zhifuLinearLayout).setOnClickListener(this);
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
    }

    @Override
    public void onClick(View v) {
        // Each branch builds a fresh intent for its target screen, with no extras.
        switch (v.getId()) {
            case R.id.shimingLinearLayout://实名认证
                intent = new Intent(this, Authentication.class);
                startActivity(intent);
                break;
            case R.id.yinhangLinearLayout://银行卡
                intent = new Intent(this, BankCard.class);
                startActivity(intent);
                break;
            case R.id.zhifuLinearLayout://设置支付密码
                intent = new Intent(this, PayPW.class);
                startActivity(intent);
                break;
        }
    }
}
