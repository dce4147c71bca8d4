/*
 * Lets a logged-in user withdraw an amount to one of their saved bank cards. initData starts two
 * independent requests: getData fills alldata with the withdrawal rules, and getList fills
 * listdata with the cards. The amount field's watcher reads alldata to show a live fee. The card
 * popup sets myposition as an index into listdata. Submission sends a request only after both
 * responses have arrived, a card is chosen and an amount is typed. Returning from AddBankCard with
 * RESULT_OK reloads the cards, and a successful submission finishes with RESULT_OK for the caller.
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
import com.ixvoro.weiyang.ui.weiyang.bean.BonusBean;
import com.ixvoro.weiyang.ui.weiyang.pop.WithdrawalPop;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.List;
import java.util.Map;

public class Withdrawal1 extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView kahaoTextView, descTextView, feilvTextView;
    private EditText moneyEditText;
    /**
     * Withdrawal rules from the server, holding the minimum amount and the fee percentage as
     * strings. It is null until getData succeeds and is set back to null in onDestroy.
     */
    private BonusBean alldata;
    /**
     * Saved cards, null until getList succeeds. The popup, setKa's checks and setData all read
     * from it, with setData indexing it by myposition.
     */
    private List<BankCardBean> listdata;
    /**
     * Index into listdata of the chosen card. The value -1 means nothing has been chosen, and the
     * submit branch stops on it with a toast.
     */
    private int myposition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login there is no account uid to send, so the user is sent to login and the
        // layout is never set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_withdrawal1);
    }

    @Override
    protected void initView() {
        super.initView();

        titleBarView = findViewById(R.id.title_bar);

        // kahaoTextView and the xuanze view both lead to setKa, so either one opens the card
        // picker.
        findViewById(R.id.tianjiaTextView).setOnClickListener(this);
        findViewById(R.id.tixianButton).setOnClickListener(this);

        kahaoTextView = (TextView) findViewById(R.id.kahaoTextView);
        kahaoTextView.setOnClickListener(this);
        moneyEditText = findViewById(R.id.moneyEditText);
        descTextView = findViewById(R.id.descTextView);
        feilvTextView = findViewById(R.id.feilvTextView);
        findViewById(R.id.xuanze).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // The right title button starts AddBankCard with request code 1, the code onActivityResult
        // checks before reloading the cards.
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent(Withdrawal1.this, AddBankCard.class);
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
                if (TextUtils.isEmpty(s.toString())) {
                    feilvTextView.setText("额外扣除¥0.00元手续费");
                } else {
                    if (null == alldata) {
                        return;
                    }
                    double amount;
                    try {
                        amount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        feilvTextView.setText("额外扣除¥0.00元手续费");
                        return;
                    }
                    // The minimum is compared as a double. With a minimum of "100", an input of
                    // 99.5 triggers the toast and shows a zero fee.
                    double minimum = Double.parseDouble(alldata.getWithdraw_start_amount());
                    if (amount < minimum) {
                        toast("提现金额不得小于" + alldata.getWithdraw_start_amount() + "元");
                        feilvTextView.setText("额外扣除¥0.00元手续费");
                    } else {
                        // fee = amount * proportion / 100
                        double fee = Arith.div(Arith.mul(amount, Double.parseDouble(alldata.getWithdraw_proportion())),
                                100, 2);
                        feilvTextView.setText("额外扣除¥" + Arith.format1(fee) + "元手续费");
                    }

                }
            }
        });

        // The two requests complete in no fixed order, so the submit branch checks both results
        // before going on.
        getData();
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kahaoTextView:
                setKa();
                break;
            case R.id.tianjiaTextView:
                Intent intent = new Intent(this, AddBankCard.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.xuanze:
                setKa();
                break;
            case R.id.tixianButton:
                // Taps are ignored without any message until the rules and the cards have loaded.
                // Only a missing card or an empty amount produces a toast.
                if (null == alldata) {
                    return;
                }
                if (null == listdata) {
                    return;
                }
                if (-1 == myposition) {
                    toast("请选择银行卡");
                    return;
                }
                if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
                    toast("请填写提现金额");
                    return;
                }
                // Here the trimmed amount is only checked for being non-empty before it is sent.
                setData();
                break;
            default:
                break;
        }
    }

    private void setKa() {
        if (null == listdata) {
            return;
        }
        if (listdata.size() == 0) {
            toast("请添加银行卡");
            return;
        }
        WithdrawalPop pop = new WithdrawalPop(Withdrawal1.this, listdata);
        pop.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String title) {
                // myposition changes only when the popup reports a non-empty title, so the label
                // and the index always change together.
                if (!TextUtils.isEmpty(title)) {
                    kahaoTextView.setText(title);
                    myposition = position;
                }
            }


        });
        pop.showPopupWindow();
    }

    private void setData() {
        // The chosen card's number is sent under the key "alipay_account". myposition is known not
        // to be -1, because onClick checked it first.
        Map<String, String> pagequest = new ArrayMap<String, String>();

        pagequest.put("user_id", AppContext.getInstance().getAccount().getUid());
        pagequest.put("alipay_account", listdata.get(myposition).getBank_card());
        pagequest.put("bank_id", listdata.get(myposition).getBank_id());
        pagequest.put("open_bank", listdata.get(myposition).getOpen_bank());
        // The amount is sent as the trimmed text the user typed, not as a parsed number.
        pagequest.put("money", moneyEditText.getText().toString().trim());

        ApiDataRepository.getInstance().txCommission(pagequest,
                new ApiNetResponse<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> data) {
                        toast("已提交提现申请");
                        // RESULT_OK tells the launching screen that a request was submitted.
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
        Map<String, String> pagequest = new ArrayMap<String, String>();

        pagequest.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().myCommission(pagequest,
                new ApiNetResponse<BonusBean>(this) {
                    @Override
                    public void onSuccess(BonusBean data) {
                        alldata = data;
                        // The description line stays unfilled until this response arrives.
                        descTextView.setText("最低" + alldata.getWithdraw_start_amount() + "元提现，收取" + alldata.getWithdraw_proportion() + "%服务费");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getList() {
        Map<String, String> pagequest = new ArrayMap<String, String>();

        pagequest.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getBankList(pagequest,
                new ApiNetResponse<List<BankCardBean>>(null) {
                    @Override
                    public void onSuccess(List<BankCardBean> data) {
                        // Replaces the whole list. This runs at startup and again after a card is
                        // added.
                        listdata = data;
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
        // The cards are reloaded only when AddBankCard reported success for request code 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listdata is null if getList never succeeded, hence the check before clearing it.
        if (null != listdata) {
            listdata.clear();
        }
        alldata = null;
    }

}
