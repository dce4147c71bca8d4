/*
 * Robolectric tests that drive the app's real wallet and payment screens against the shared
 * StubServer and check two things: the toast or dialog each screen shows, and the wallet and order
 * rows the stub holds afterwards, so a refused action is shown to leave balances untouched.
 * Screens are started, filled and moved through with helpers imported from WalletJobsTest. Steps
 * that wait on a server answer use await or settle, while checks made on the screen itself are
 * asserted at once with no wait.
 */
package com.ixvoro.weiyang.wallet;

import static com.ixvoro.weiyang.TestSupport.await;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.account;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.choose;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.next;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.password;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.pick;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.popup;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.row;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.start;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.tab;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.text;
import static com.ixvoro.weiyang.wallet.WalletJobsTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.Transfer;
import com.ixvoro.weiyang.ui.mall.ShopOrder;
import com.ixvoro.weiyang.ui.weiyang.AddBankCard;
import com.ixvoro.weiyang.ui.weiyang.Balance;
import com.ixvoro.weiyang.ui.weiyang.PayPW;
import com.ixvoro.weiyang.ui.weiyang.Withdrawal;
import com.ixvoro.weiyang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the wallet jobs rest on: pay passwords, balances, third-party pay, withdrawal limits, cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    @Before
    public void setUp() {
        // Restores the seed data before each test, because tests here add orders, change rates and
        // move money. The checks rely on the seed balances of 500.00 for uid 1 and 20.00 for uid
        // 1401.
        StubServer.shared().reset();
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNoPayPasswordOffersToSetOne() throws Exception {
        // login() with no arguments signs in the user whose wallet row is "1", as every balance
        // check after it shows.
        TestSupport.login();
        Transfer transfer = start(Transfer.class, new Intent());
        account(transfer, "13800001401");
        ((EditText) transfer.findViewById(R.id.moneyEditText)).setText("10");
        transfer.findViewById(R.id.tixianButton).performClick();
        password("000000");
        // Both balances are read back from the stub after the refusal: 500.00 and 20.00 are the
        // seed values, so any debit or credit would show here.
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500.00", wallet("1", "balance"));
        assertEquals("20.00", wallet("1401", "balance"));

        // This account has no pay password, so the transfer click leads to a dialog offering to
        // set one instead of a password prompt.
        TestSupport.login("13800001401", "123456");
        Transfer theirs = start(Transfer.class, new Intent());
        account(theirs, "13800000001");
        ((EditText) theirs.findViewById(R.id.moneyEditText)).setText("5");
        theirs.findViewById(R.id.tixianButton).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null
                && "未设置支付密码！去设置？".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString()));
        // Confirming must open the PayPW screen, which next is handed as the expected class.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        next(theirs, PayPW.class);
    }

    @Test
    public void anEditedAccountIsNotPaidBeforeItsLookupAnswers() throws Exception {
        TestSupport.login();
        Transfer transfer = start(Transfer.class, new Intent());
        account(transfer, "13800001401");
        ((EditText) transfer.findViewById(R.id.zhanghaoEditText)).setText("13800009999");
        ((EditText) transfer.findViewById(R.id.moneyEditText)).setText("10");
        // The click comes straight after the number is edited, with nothing awaited, so the lookup
        // for the new number has not answered. The toast is then asserted at once, which shows the
        // refusal is made without waiting on the server.
        transfer.findViewById(R.id.tixianButton).performClick();
        assertEquals("请输入正确转账账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBalanceShortOfTheOrderAnOrderPaidAlreadyAndSomeoneElsesOrderAreRefused() throws Exception {
        TestSupport.login("13800001401", "123456");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "14901");
        order.addProperty("order_no", "HF14901");
        order.addProperty("user_id", "1401");
        order.addProperty("mob_fee", "49.50");
        order.addProperty("status", "0");
        order.addProperty("create_time", "1714600000");
        // The order is added to the stub so the payment screen can find it: its 49.50 is more than
        // the 20.00 balance of uid 1401.
        StubServer.shared().collection("e_orders").add(order);
        PaymentOptions pay = start(PaymentOptions.class, new Intent().putExtra("from", "huafei")
                .putExtra("id", "14901").putExtra("money", "49.50"));
        ListView methods = pay.findViewById(R.id.listview);
        await(() -> methods.getAdapter() != null);
        // Method 0 is the one checked against the balance, as the insufficient-balance refusal
        // below shows.
        choose(methods, 0);
        pay.findViewById(R.id.yudingButton).performClick();
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The order stays unpaid (status "0") and the balance keeps its seed value.
        assertEquals("0", order.get("status").getAsString());
        assertEquals("20.00", wallet("1401", "balance"));

        // Opening the screen is enough, because the order is checked as the screen opens. 13901
        // belongs to uid 1, so for uid 1401 it is reported as not existing rather than as someone
        // else's.
        start(PaymentOptions.class, new Intent().putExtra("from", "meallist").putExtra("id", "13901").putExtra("money", "20.00"));
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())); // 13901 is uid 1's

        TestSupport.login();
        // 13902 is not added in this test, so it comes from the seed data as an order that is
        // already paid.
        start(PaymentOptions.class, new Intent().putExtra("from", "meallist").putExtra("id", "13902").putExtra("money", "25.00"));
        await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatNeverReportsPaidEvenWhenTheClientSaysSoAndLeavingOpensTheUnpaidOrders() throws Exception {
        TestSupport.login();
        // as MallOrderFragment builds it for the unpaid order 15504
        PaymentOptions pay = start(PaymentOptions.class, new Intent().putExtra("from", "mallpay")
                .putExtra("id", "15504").putExtra("money", "198.00"));
        ListView methods = pay.findViewById(R.id.listview);
        await(() -> methods.getAdapter() != null);
        // Method 1 is WeChat pay, as the test name says. settle lets the order request finish
        // before the reply is faked.
        choose(methods, 1);
        pay.findViewById(R.id.yudingButton).performClick();
        TestSupport.settle();
        // a success reported by the WeChat app is only provisional: the server is asked and says unpaid
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // The WeChat reply is handed to a fresh WXPayEntryActivity with errCode 0, meaning
        // success. The server is then asked, and it still holds the order as unpaid.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The payment screen stays open, the mall order's paid flag stays 0 and the balance is
        // untouched, so the client's success counted for nothing.
        assertFalse(pay.isFinishing());
        assertEquals("0", WalletJobsTest.row("mall_orders", "order_id", "15504").get("paid").getAsString());
        assertEquals("500.00", wallet("1", "balance"));

        // Backing out opens the order list at index 1, the unpaid orders per the test name.
        // getIntExtra falls back to 0 here, so a missing extra would fail the check.
        pay.onBackPressed();
        Intent orders = next(pay, ShopOrder.class);
        assertEquals(1, orders.getIntExtra("index", 0));
    }

    @Test
    public void aWithdrawalUnderTheMinimumIsRefusedAndACancelledOneGivesTheAmountBack() throws Exception {
        TestSupport.login();
        Withdrawal withdrawal = withdrawal();
        EditText money = withdrawal.findViewById(R.id.moneyEditText);
        // Typing 50 raises the minimum toast with no click and no wait, so the check runs as the
        // text changes, and the fee line shows 0.00.
        money.setText("50");
        assertEquals("提现金额不得小于100元", ShadowToast.getTextOfLatestToast());
        assertEquals("额外扣除¥0.00元手续费", text(withdrawal, R.id.feilvTextView));
        // Clearing the toast record means the await below can only be met by a new toast, here the
        // backend's own refusal.
        ShadowToast.reset();
        withdrawal.findViewById(R.id.tixianButton).performClick(); // the screen sends it anyway
        await(() -> "提现金额不得小于100元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500.00", wallet("1", "balance"));

        money.setText("100");
        withdrawal.findViewById(R.id.tixianButton).performClick();
        // Withdrawing 100 takes 105.00 from the balance, so the seed rate gives a 5.00 fee: 500.00
        // − 100 − 5.00 = 395.00. The 105.00 is then held as frozen balance.
        await(() -> "395.00".equals(wallet("1", "balance")));
        assertEquals("105.00", wallet("1", "frozen_balance"));

        Balance records = start(Balance.class, new Intent());
        // Tab 1 of the records screen is the list the test calls consumer. Item 0 of it is the
        // withdrawal that the dialog then cancels.
        ListView consumer = tab(records, 1).findViewById(R.id.listview);
        await(() -> consumer.getCount() == 3);
        shadowOf(consumer).performItemClick(0);
        // The confirm dialog's yes button sends the cancel, after which balance and frozen balance
        // return to 500.00 and 0.00.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        await(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500.00", wallet("1", "balance"));
        assertEquals("0.00", wallet("1", "frozen_balance"));
        // Cancelling raises the record count from 3 to 4, and row 1 reads as a withdrawal marked
        // cancelled.
        await(() -> consumer.getCount() == 4);
        assertEquals("提现(已撤销)", WalletJobsTest.rowText(consumer, 1, R.id.typeTextView));
    }

    @Test
    public void aFractionalFeeRateIsTakenAsShown() throws Exception {
        // 0.6 % of 300 is 1.80: the rate is not rounded to 0.01 first, on the screen or in the backend
        StubServer.shared().collection("wallet_configs").get(0).getAsJsonObject().addProperty("withdraw_proportion", "0.6");
        TestSupport.login();
        Withdrawal withdrawal = withdrawal();
        ((EditText) withdrawal.findViewById(R.id.moneyEditText)).setText("."); // no amount yet
        ((EditText) withdrawal.findViewById(R.id.moneyEditText)).setText("300");
        // 300 × 0.6 / 100 = 1.80.
        assertEquals("额外扣除¥1.80元手续费", text(withdrawal, R.id.feilvTextView));
        withdrawal.findViewById(R.id.tixianButton).performClick();
        // 500.00 − 300 − 1.80 = 198.20, so the backend charged the same fee the screen showed.
        await(() -> "198.20".equals(wallet("1", "balance")));
    }

    @Test
    public void aCardOfTheWrongLengthOrOneBoundAlreadyIsRefused() throws Exception {
        TestSupport.login();
        AddBankCard add = start(AddBankCard.class, new Intent());
        TestSupport.settle();
        add.findViewById(R.id.yinhangTextView).performClick();
        pick(1); // 建设银行
        ((EditText) add.findViewById(R.id.zhihang)).setText("建设银行成都人民南路支行");
        EditText card = add.findViewById(R.id.kahaoEditText);
        // A 15-digit number is refused on the screen at once, with no wait.
        card.setText("621700381000123");
        add.findViewById(R.id.zhuceButton).performClick();
        assertEquals("银行卡输入错误", ShadowToast.getTextOfLatestToast());
        card.setText("6217003810001234567"); // the seed card: the backend refuses it (the screen shows no message)
        add.findViewById(R.id.zhuceButton).performClick();
        // ShadowToast is not reset, so this toast is still the one from the 15-digit attempt. The
        // backend's refusal shows instead in the screen staying open and user_banks still holding
        // one row.
        TestSupport.settle();
        assertEquals("银行卡输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, StubServer.shared().collection("user_banks").size());
    }

    @Test
    public void thePayPasswordNeedsTheCodeSentToThePhone() throws Exception {
        TestSupport.login();
        PayPW pw = start(PayPW.class, new Intent());
        ((EditText) pw.findViewById(R.id.yanzhengmaEditText)).setText("000000");
        ((EditText) pw.findViewById(R.id.mimaEditText)).setText("123123");
        // With code 000000 the server answers that the code is wrong, and pay_pass keeps its seed
        // value 666666 rather than 123123.
        pw.findViewById(R.id.zhuceButton).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("666666", wallet("1", "pay_pass"));
    }

    /** The withdrawal screen with the seed card picked. */
    private static Withdrawal withdrawal() throws Exception {
        Withdrawal withdrawal = start(Withdrawal.class, new Intent());
        // Waits until the description text is filled from the server, then settles any remaining
        // requests before the card chooser is opened.
        await(() -> !text(withdrawal, R.id.descTextView).isEmpty());
        TestSupport.settle();
        withdrawal.findViewById(R.id.kahaoTextView).performClick();
        // Picks item 0 of the card popup, which is the seed card. The withdrawal tests submit with
        // this card picked.
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(0);
        return withdrawal;
    }
}
