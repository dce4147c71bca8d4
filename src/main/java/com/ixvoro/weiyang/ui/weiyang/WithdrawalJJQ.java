/*
 * Lets a logged-in user withdraw an amount to a saved bank card, using the same card-picking flow
 * as the commission withdrawal screen. initData starts getData, which only displays the available
 * amount in feilvTextView, and getList, which fills listdata with cards. The card popup sets
 * myposition as an index into listdata. Submission goes through bonusPointTx once the cards have
 * loaded, a card is chosen and an amount is typed. No fee or minimum is computed on this screen.
 * Returning from AddBankCard with RESULT_OK reloads the card list.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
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
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.List;
import java.util.Map;

public class WithdrawalJJQ extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView kahaoTextView, feilvTextView;
    private EditText moneyEditText;
    /**
     * Saved cards, null until getList succeeds. setKa and setData both depend on it, with setData
     * indexing it by myposition.
     */
    private List<BankCardBean> listdata;
    /**
     * Index into listdata of the selected card. The value -1 blocks submission with a toast.
     */
    private int myposition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login there is no uid for the requests, so the user is sent to login and the
        // layout is never set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_withdrawaljjq);
    }

    @Override
    protected void initView() {
        super.initView();

        titleBarView = findViewById(R.id.title_bar);

        findViewById(R.id.tianjiaTextView).setOnClickListener(this);
        findViewById(R.id.tixianButton).setOnClickListener(this);

        // Both kahaoTextView and the xuanze view open the picker through setKa.
        kahaoTextView = (TextView) findViewById(R.id.kahaoTextView);
        kahaoTextView.setOnClickListener(this);
        moneyEditText = findViewById(R.id.moneyEditText);
        feilvTextView = findViewById(R.id.feilvTextView);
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
                // Uses request code 1, which onActivityResult matches before reloading the cards.
                Intent intent = new Intent(WithdrawalJJQ.this, AddBankCard.class);
                startActivityForResult(intent, 1);
            }
        });

        // The two requests are independent. Submission depends only on the card list, so it works
        // even if getData fails.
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
                // Until the cards load, taps do nothing and show no message. After that, a missing
                // card or an empty amount each gives its own toast.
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
                // The amount is only checked for being non-empty. The server receives the trimmed
                // text as typed.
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
        // An empty card list gives a toast asking the user to add a card, so the popup is never
        // shown without entries.
        if (listdata.size() == 0) {
            toast("请添加银行卡");
            return;
        }
        WithdrawalPop pop = new WithdrawalPop(WithdrawalJJQ.this, listdata);
        pop.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String title) {
                // The label and myposition change only when the popup returns a non-empty title,
                // keeping the two in step.
                if (!TextUtils.isEmpty(title)) {
                    kahaoTextView.setText(title);
                    myposition = position;
                }
            }


        });
        pop.showPopupWindow();
    }

    private void setData() {
        Map<String, String> pagequest = new ArrayMap<String, String>();

        pagequest.put("user_id", AppContext.getInstance().getAccount().getUid());
        // The card number goes under the key "alipay_account", alongside the bank id and opening
        // bank, all taken from the chosen entry.
        pagequest.put("alipay_account", listdata.get(myposition).getBank_card());
        pagequest.put("bank_id", listdata.get(myposition).getBank_id());
        pagequest.put("open_bank", listdata.get(myposition).getOpen_bank());
        pagequest.put("money", moneyEditText.getText().toString().trim());

        ApiDataRepository.getInstance().bonusPointTx(pagequest,
                new ApiNetResponse<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> data) {
                        toast("已提交提现申请");
                        // RESULT_OK lets the caller know that a withdrawal request was submitted.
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

        ApiDataRepository.getInstance().getWithdraw(pagequest,
                new ApiNetResponse<BalanceBean>(this) {
                    @Override
                    public void onSuccess(BalanceBean data) {
                        // feilvTextView shows the bonus_points total as text. Nothing on this
                        // screen compares the typed amount against it.
                        feilvTextView.setText("本月可提现奖金券（总）：" + data.getBonus_points());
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
                        // Replaces the whole list, both at startup and after a new card is added.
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
        // Reloads only for request code 1 with RESULT_OK. Other results leave listdata and
        // myposition untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listdata stays null if the request never succeeded, hence the check before clearing it.
        if (null != listdata) {
            listdata.clear();
        }
    }

}
