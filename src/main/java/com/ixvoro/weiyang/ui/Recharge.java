/*
 * Top-up screen for the logged-in account's balance. After the layout is set, initData pops up the
 * soft keyboard on a one-shot timer, wires the title-bar back button, and loads the current
 * balance through transferAccounts. The button sends the typed amount to rechargeUserBalance. The
 * string the server returns becomes the "id" extra for PaymentOptions, and this screen then
 * closes.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.bean.TransferBean;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Recharge extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;

    /**
     * Obtained in initData and read later by the timer task, so it must be assigned before the
     * task is scheduled.
     */
    private InputMethodManager mInputManager;
    private TextView yueTextView;
    private EditText moneyEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, hand off to the login screen and return before this screen's layout is
        // set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_recharge);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        yueTextView = findViewById(R.id.yueTextView);
        moneyEditText = findViewById(R.id.moneyEditText);
        findViewById(R.id.tixianButton).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mInputManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // A Timer runs its task on its own background thread, here once after 300 ms.
        Timer timer = new Timer();
        //延时弹出软键盘
        timer.schedule(new TimerTask() {
            public void run() {
                mInputManager.showSoftInput(moneyEditText, 0);
                // Cancelling from inside the task ends the Timer's thread after its single run;
                // otherwise that thread would stay alive with nothing left to do.
                timer.cancel();
            }
        }, 300);

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        getData();
    }

    /**
     * Sends only the user id. On success the balance is shown as "¥ " plus the returned value.
     * Failures go only to the base response handler, so the field keeps its layout text.
     */
    private void getData() {
        Map<String, String> data = new ArrayMap<>();
        data.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().transferAccounts(data, new ApiNetResponse<TransferBean>(this) {
            @Override
            public void onSuccess(TransferBean data) {
                yueTextView.setText("¥ " + data.getBalance());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tixianButton:
                // Only an empty field is rejected here; any other text, for example "0" or spaces,
                // is sent unchanged as the money value.
                if (TextUtils.isEmpty(moneyEditText.getText().toString())) {
                    toast("请输入充值金额");
                    return;
                }
                setData();
                break;
        }
    }

    /**
     * Posts user id and amount, then on success opens PaymentOptions in its balance top-up mode
     * with the returned id.
     */
    private void setData() {
        Map<String, String> data = new ArrayMap<>();
        data.put("user_id", AppContext.getInstance().getAccount().getUid());
        data.put("money", moneyEditText.getText().toString());
        ApiDataRepository.getInstance().rechargeUserBalance(data, new ApiNetResponse<String>(this) {
            @Override
            public void onSuccess(String data) {
                Intent intent = new Intent(Recharge.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_YUECHONGZHI);
                intent.putExtra("id", data);
                // The amount is read from the field again when the response arrives, not taken
                // from the request map.
                intent.putExtra("money", moneyEditText.getText().toString());
                startActivity(intent);
                // Closing here means that going back from PaymentOptions does not return to this
                // form.
                Recharge.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

}
