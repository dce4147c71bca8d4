/*
 * Lets a logged-in user request a withdrawal to one of their bank cards. initData starts two
 * requests: getData loads the withdrawal settings (minimum amount and fee percentage) into
 * alldata, and getList loads the cards into listdata. The user picks a card from a popup, which
 * sets myposition, and types an amount while a watcher shows the fee. The submit button sends the
 * request only when both loads are done, a card is chosen and an amount is filled in. Coming back
 * from the add-card screen with RESULT_OK reloads the card list.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.BankCardBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.ui.weiyang.pop.WithdrawalPop;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.List;
import java.util.Map;

/***
 * 提款
 */
public class Withdrawal extends BaseActivity implements View.OnClickListener {

    private TextView kahaoTextView;
    private TextView descTextView;
    private TextView feilvTextView;
    private TitleBarView titleBarView;
    private EditText moneyEditText;
    /**
     * Null until getBankList succeeds. It is replaced by each reload, and setKa and setData read
     * it.
     */
    private List<BankCardBean> listdata;
    /**
     * Withdrawal settings. Null until getWithdraw succeeds; the fee display and submit both wait
     * for it.
     */
    private BalanceBean alldata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the user is sent to log in, and the layout is never set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_withdrawal);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.tianjiaTextView).setOnClickListener(this);
        findViewById(R.id.tixianButton).setOnClickListener(this);
        kahaoTextView = (TextView) findViewById(R.id.kahaoTextView);
        kahaoTextView.setOnClickListener(this);
        moneyEditText = (EditText) findViewById(R.id.moneyEditText);
        descTextView = (TextView) findViewById(R.id.descTextView);
        feilvTextView = (TextView) findViewById(R.id.feilvTextView);
        findViewById(R.id.xuanze).setOnClickListener(this);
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
                // Uses the same request code 1 as the add-card link, so onActivityResult handles
                // both the same way.
                Intent intent = new Intent(Withdrawal.this, AddBankCard.class);
                startActivityForResult(intent, 1);
            }
        });

        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the amount resets the fee label to zero.
                if (TextUtils.isEmpty(s.toString())) {
                    feilvTextView.setText("额外扣除¥0.00元手续费");
                    return;
                }
                // 提现配置尚未加载
                if (alldata == null) {
                    return;
                }
                // Input that is not a number, such as ".", leaves the label as it was.
                double amount;
                try {
                    amount = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // With a minimum of "100", typing "150" toasts at "1" and again at "15", showing a
                // zero fee each time, and only "150" shows a real fee.
                if (amount < Double.parseDouble(alldata.getWithdraw_start_amount())) {
                    toast("提现金额不得小于" + alldata.getWithdraw_start_amount() + "元");
                    feilvTextView.setText("额外扣除¥0.00元手续费");
                    return;
                }
                // The proportion is a percentage: "0.6" gives a rate of 0.006, so an amount of 500
                // gives a fee of 3 through Arith.mul, which Arith.format1 formats for display.
                double rate = Double.parseDouble(alldata.getWithdraw_proportion()) / 100;
                double fee = Arith.mul(amount, rate);
                feilvTextView.setText("额外扣除¥" + Arith.format1(fee) + "元手续费");
            }
        });

        getData();
        getList();
    }

    /**
     * -1 means no card is chosen; the popup callback sets the index.
     */
    private int myposition = -1;//选中的银行卡位置

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tianjiaTextView:
                startActivityForResult(new Intent(this, AddBankCard.class), 1);
                break;
            case R.id.kahaoTextView:
                setKa();
                break;
            case R.id.tixianButton:
                // While the settings or card list have not loaded, the click does nothing, without
                // a message.
                if (alldata == null) {
                    return;
                }
                if (listdata == null) {
                    return;
                }
                if (-1 == myposition) {
                    toast("请选择银行卡");
                    return;
                }
                // The amount is trimmed, so input of only spaces counts as empty.
                if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
                    toast("请填写提现金额");
                    return;
                }
                setData();
                break;
            case R.id.xuanze:
                setKa();
                break;
        }
    }

    /**
     * Both the card-number text and the choose button open this. A list that has not loaded is
     * ignored silently, and an empty list asks the user to add a card.
     */
    private void setKa() {
        if (listdata == null) {
            return;
        }
        if (listdata.size() == 0) {
            toast("请添加银行卡");
            return;
        }
        WithdrawalPop apid = new WithdrawalPop(this, listdata);
        apid.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int source, int is, String content) {
                // The popup returns the card's index in is and its display text in content. Empty
                // content leaves the current choice unchanged.
                if (!TextUtils.isEmpty(content)) {
                    kahaoTextView.setText(content);
                    myposition = is;
                }
            }
        });
        apid.showPopupWindow();
    }

    private void setData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        // The card number, bank id and opening bank all come from the card at myposition. The card
        // number is sent in the alipay_account field.
        map.put("alipay_account", listdata.get(myposition).getBank_card());
        map.put("bank_id", listdata.get(myposition).getBank_id());
        map.put("open_bank", listdata.get(myposition).getOpen_bank());
        map.put("money", moneyEditText.getText().toString().trim());


        ApiDataRepository.getInstance().doWithdraw(map, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> list) {
                toast("已提交提现申请");
                // RESULT_OK tells the calling screen the request was accepted before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getWithdraw(map, new ApiNetResponse<BalanceBean>(this) {
            @Override
            public void onSuccess(BalanceBean bean) {
                alldata = bean;
                // The hint shows the same minimum and percentage that the amount watcher uses.
                descTextView.setText("最低" + alldata.getWithdraw_start_amount() + "元提现，收取" + alldata.getWithdraw_proportion() + "%服务费");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getBankList(map, new ApiNetResponse<List<BankCardBean>>(null) {
            @Override
            public void onSuccess(List<BankCardBean> list) {
                listdata = list;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-card screen, opened by either entry point, reloads
        // the card list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the card list and drops the settings when the screen is destroyed.
        if (listdata != null) {
            listdata.clear();
        }
        alldata = null;
    }
}
