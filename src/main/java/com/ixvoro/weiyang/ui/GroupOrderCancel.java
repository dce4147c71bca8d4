/*
 * Confirms and submits a refund request for one group-buy order. The order id and the amount come
 * from the launching intent, and the amount is only displayed. Tapping the button shows a
 * confirmation dialog, and the request is sent only on Yes. On success the screen closes and posts
 * RxNotice(4) on RxBus; on failure it stays open with an error toast.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;

/**
 * 申请退款
 */
public class GroupOrderCancel extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private String order_id;
    private TextView moneyTextView;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the user is sent to log in and no layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_groupordercancel);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.logoButton).setOnClickListener(this);
        moneyTextView = (TextView) findViewById(R.id.moneyTextView);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both extras are read as strings; money is shown exactly as passed, after the yuan sign.
        order_id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        moneyTextView.setText("¥ " + money);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logoButton) {
            final MyAlertDialog dialogs = new MyAlertDialog(this, "确定申请退款？");
            dialogs.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialogs.dismiss();
                    setMealRefund();
                }

                @Override
                public void No() {
                    dialogs.dismiss();
                }
            });
            dialogs.show();
        }
    }

    /**
     * Sends user_id from the current account and order_id; the returned list's content is not
     * read, only whether the call succeeds.
     */
    private void setMealRefund() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        stringStringArrayMap.put("order_id", order_id);

        ApiDataRepository.getInstance().setGroupOrderCheckRefund(stringStringArrayMap, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> s) {
                toast("操作成功");
                // The post still runs after finish within the same callback; finishing the
                // activity does not stop it.
                finish();
                RxBus.getInstance().post(new RxNotice(4));
            }

            @Override
            public void onError(Throwable e) {
                // Keeps the base error handling and adds a toast; the screen stays open so the
                // request can be tried again.
                super.onError(e);
                toast("请求失败");
            }
        });
    }
}
