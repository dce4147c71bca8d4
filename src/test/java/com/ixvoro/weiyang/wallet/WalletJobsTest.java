/*
 * Exercises the wallet, payment, withdrawal, bank card, points, security and report screens under
 * Robolectric, each started with the intent the app itself builds. That intent is captured from a
 * previous screen with next, or from the 我的 tab with fromMe. Each test acts on views, waits with
 * await for the asynchronous answers, and asserts on the shown texts and on rows of the shared
 * StubServer, which setUp resets before every test. Amounts are compared as formatted strings, so
 * every expected figure below is traced from the seeded wallet values: for example, a 500.00
 * balance minus a 20.00 order gives 480.00.
 */
package com.ixvoro.weiyang.wallet;

import static com.ixvoro.weiyang.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Achievement;
import com.ixvoro.weiyang.ui.AnQuanSet;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.PhoneBill;
import com.ixvoro.weiyang.ui.PhoneBillList;
import com.ixvoro.weiyang.ui.Recharge;
import com.ixvoro.weiyang.ui.ReportForm;
import com.ixvoro.weiyang.ui.Transfer;
import com.ixvoro.weiyang.ui.bean.MenuBean;
import com.ixvoro.weiyang.ui.fragment.FourFragment;
import com.ixvoro.weiyang.ui.weiyang.AddBankCard;
import com.ixvoro.weiyang.ui.weiyang.AddressSel;
import com.ixvoro.weiyang.ui.weiyang.Authentication;
import com.ixvoro.weiyang.ui.weiyang.Balance;
import com.ixvoro.weiyang.ui.weiyang.Balance1;
import com.ixvoro.weiyang.ui.weiyang.BalanceDetails;
import com.ixvoro.weiyang.ui.weiyang.BankCard;
import com.ixvoro.weiyang.ui.weiyang.Bonus;
import com.ixvoro.weiyang.ui.weiyang.BonusList;
import com.ixvoro.weiyang.ui.weiyang.Coupon;
import com.ixvoro.weiyang.ui.weiyang.FuOuJiFen;
import com.ixvoro.weiyang.ui.weiyang.Gold;
import com.ixvoro.weiyang.ui.weiyang.JiangJinQuan;
import com.ixvoro.weiyang.ui.weiyang.JiangJinQuanList;
import com.ixvoro.weiyang.ui.weiyang.JinQuan;
import com.ixvoro.weiyang.ui.weiyang.JinQuanTransfer;
import com.ixvoro.weiyang.ui.weiyang.PayPW;
import com.ixvoro.weiyang.ui.weiyang.Withdrawal;
import com.ixvoro.weiyang.ui.weiyang.Withdrawal1;
import com.ixvoro.weiyang.ui.weiyang.WithdrawalJJQ;
import com.ixvoro.weiyang.ui.weiyang.XiaoFeiQuan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The payment and wallet jobs, each started as the app starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The reset restores every collection, so each test starts from the same seeded wallets; the
     * exact amounts asserted below depend on it.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void theBalancePaysAnUnpaidOrderFromItsListAndTheServerConfirmsIt() throws Exception {
        TestSupport.login();
        // as WeiDianOrderFragment builds it for the unpaid order 13901
        PaymentOptions pay = start(PaymentOptions.class, new Intent().putExtra("from", "meallist")
                .putExtra("id", "13901").putExtra("money", "20.00"));
        ListView methods = pay.findViewById(R.id.listview);
        await(() -> methods.getAdapter() != null);
        // The balance row shows the seeded 500.00 before anything is paid.
        assertEquals("余额支付（¥500.00）", rowText(methods, 0, R.id.nameTextView));
        // one choice only: 微信 then 余额 leaves the balance chosen
        choose(methods, 1);
        // Choosing WeChat first and then the balance checks that only the last choice stays
        // selected.
        choose(methods, 0);
        pay.findViewById(R.id.yudingButton).performClick();
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // A finished payment closes the screen.
        assertTrue(pay.isFinishing());
        // The stub's meal_orders row is marked paid with the balance method, and 500.00 − 20.00
        // leaves 480.00.
        JsonObject order = row("meal_orders", "order_id", "13901");
        assertEquals("1", order.get("paid").getAsString());
        assertEquals("余额支付", order.get("pay_name").getAsString());
        assertEquals("480.00", wallet("1", "balance"));
    }

    @Test
    public void phoneTopUpOrdersAnAmountPaysItAndListsIt() throws Exception {
        TestSupport.login();
        // The phone number is prefilled from the signed-in user, and the grid offers four amounts.
        PhoneBill bill = start(PhoneBill.class, new Intent()); // as AdClickUtil opens it (skip_whe 16)
        AdapterView<?> amounts = bill.findViewById(R.id.gridview);
        await(() -> amounts.getAdapter() != null);
        assertEquals("13800000001", text(bill, R.id.phoneEditText));
        assertEquals(4, amounts.getCount());
        // Clicks the second amount through performItemClick with position and id 1, which makes
        // the screen start the payment screen.
        amounts.performItemClick(null, 1, 1); // 50元, 售价 49.50
        // peekNextStartedActivity only looks without consuming, so the intent is still there for
        // getNextStartedActivity on the next line.
        await(() -> shadowOf(bill).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(bill).getNextStartedActivity();
        assertEquals("huafei", toPay.getStringExtra("from"));
        assertEquals("49.50", toPay.getStringExtra("money"));

        PaymentOptions pay = start(PaymentOptions.class, toPay);
        ListView methods = pay.findViewById(R.id.listview);
        await(() -> methods.getAdapter() != null);
        choose(methods, 0);
        pay.findViewById(R.id.yudingButton).performClick();
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PhoneBillList.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // After the 49.50 payment the screen opens PhoneBillList, and 500.00 − 49.50 leaves
        // 450.50.
        assertEquals("450.50", wallet("1", "balance"));

        PhoneBillList history = start(PhoneBillList.class, new Intent());
        ListView list = history.findViewById(R.id.listview);
        // The history then lists exactly this one completed top-up.
        await(() -> list.getCount() == 1);
        assertEquals("已完成", rowText(list, 0, R.id.statusTextView));
        assertEquals("充值号码：13800000001", rowText(list, 0, R.id.phoneTextView));
        assertEquals("¥ 49.50", rowText(list, 0, R.id.moneyTextView));
    }

    @Test
    public void rechargeMakesAnOrderThatOnlyWeChatOrAlipayPayAndWeChatLeavesItUnpaid() throws Exception {
        TestSupport.login();
        Balance1 balance = start(Balance1.class, new Intent());
        balance.findViewById(R.id.chongzhiButton).performClick();
        // next checks that the tap started Recharge before the test builds it from that intent.
        Recharge recharge = start(Recharge.class, next(balance, Recharge.class));
        await(() -> "¥ 500.00".equals(text(recharge, R.id.yueTextView)));
        ((EditText) recharge.findViewById(R.id.moneyEditText)).setText("100");
        recharge.findViewById(R.id.tixianButton).performClick();
        await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(recharge).getNextStartedActivity();
        // The recharge intent is marked "user_balance"; for it the payment screen offers only two
        // methods and no balance row.
        assertEquals("user_balance", toPay.getStringExtra("from"));

        PaymentOptions pay = start(PaymentOptions.class, toPay);
        ListView methods = pay.findViewById(R.id.listview);
        await(() -> methods.getAdapter() != null);
        assertEquals(2, methods.getCount());
        assertEquals("微信支付", rowText(methods, 0, R.id.nameTextView));
        choose(methods, 0);
        pay.findViewById(R.id.yudingButton).performClick();
        // settle lets the pay request finish; the screen must still be open afterwards.
        TestSupport.settle();
        assertTrue(!pay.isFinishing());
        // The order is found by the "id" extra the recharge screen passed on. It holds 100.00
        // unpaid, and the balance stays at 500.00.
        JsonObject order = row("recharges", "order_id", toPay.getStringExtra("id"));
        assertEquals("100.00", order.get("money").getAsString());
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("500.00", wallet("1", "balance"));
    }

    @Test
    public void transferAsksThePayPasswordThenMovesTheBalanceAndShowsTheRecord() throws Exception {
        TestSupport.login();
        Balance1 balance = start(Balance1.class, new Intent());
        balance.findViewById(R.id.tixianButton).performClick();
        Transfer transfer = start(Transfer.class, next(balance, Transfer.class));
        await(() -> "当前消费券：¥ 500.00".equals(text(transfer, R.id.yueTextView)));
        // The account is given as a phone number; the helper waits for the screen's lookup to
        // confirm it.
        account(transfer, "13800001401");
        ((EditText) transfer.findViewById(R.id.moneyEditText)).setText("50");
        transfer.findViewById(R.id.tixianButton).performClick();
        password("666666");
        // The transfer only starts BalanceDetails once the password has been accepted and the
        // server has answered.
        await(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Intent record = next(transfer, BalanceDetails.class);
        // 500.00 − 50.00 leaves 450.00 for user 1, and user 1401's wallet ends at 70.00.
        assertEquals("450.00", wallet("1", "balance"));
        assertEquals("70.00", wallet("1401", "balance"));

        BalanceDetails details = start(BalanceDetails.class, record);
        await(() -> "-50.00".equals(text(details, R.id.moneyTextView)));
        assertEquals("转账", text(details, R.id.typeTextView));
        assertEquals("转账给钱包好友", text(details, R.id.descTextView));
    }

    @Test
    public void balanceFromMeShowsTheAmountAndItsHistoryAndLeadsToTheWithdrawalRecords() throws Exception {
        TestSupport.login();
        Balance1 balance = start(Balance1.class, fromMe("我的余额"));
        ListView list = balance.findViewById(R.id.listview);
        // The history list loads two rows on its own, separately from the balance figure.
        await(() -> list.getCount() == 2);
        // the balance comes from its own request and counts up (CountView)
        await(() -> {
            // Each pass of the await moves the main looper's clock on by 2 seconds, so the
            // count-up animation can reach its final value.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return "500.00".equals(text(balance, R.id.yue));
        });
        assertEquals("冻结消费券：¥ 0.00", text(balance, R.id.dongjieTextView));
        assertEquals("外卖订单支付 202405030002", rowText(list, 0, R.id.titleTextView));
        // Tapping the first history row opens that entry's details: −25.00 at the listed time.
        shadowOf(list).performItemClick(0);
        BalanceDetails details = start(BalanceDetails.class, next(balance, BalanceDetails.class));
        await(() -> "-25.00".equals(text(details, R.id.moneyTextView)));
        assertEquals("2024-05-03 10:00", text(details, R.id.timeTextView));

        // tb_create opens Balance, the withdrawal records screen; its first tab lists one
        // commission entry.
        balance.findViewById(R.id.tb_create).performClick();
        Balance records = start(Balance.class, next(balance, Balance.class));
        await(() -> text(records, R.id.tishiTextView).contains("可撤销"));
        ListView commission = tab(records, 0).findViewById(R.id.listview);
        await(() -> commission.getCount() == 1);
        assertEquals("赏金转入余额", rowText(commission, 0, R.id.titleTextView));
    }

    @Test
    public void withdrawalShowsTheMinimumAndFeeAndFreezesTheAmountPlusFee() throws Exception {
        TestSupport.login();
        Balance records = start(Balance.class, new Intent());
        records.findViewById(R.id.tixianButton).performClick();
        Withdrawal withdrawal = start(Withdrawal.class, next(records, Withdrawal.class));
        // The descriptive text arrives with the rules request; settle then lets the card list load
        // before the card picker is opened.
        await(() -> "最低100元提现，收取5%服务费".equals(text(withdrawal, R.id.descTextView)));
        TestSupport.settle();
        // Tapping the card field opens a popup list, and its first row fills in the bank and the
        // last four digits.
        withdrawal.findViewById(R.id.kahaoTextView).performClick();
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(0);
        assertEquals("建设银行(4567)", text(withdrawal, R.id.kahaoTextView));
        ((EditText) withdrawal.findViewById(R.id.moneyEditText)).setText("200");
        // The fee is 5 % of 200, so 10.00.
        assertEquals("额外扣除¥10.00元手续费", text(withdrawal, R.id.feilvTextView));
        withdrawal.findViewById(R.id.tixianButton).performClick();
        await(() -> "已提交提现申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(withdrawal).getResultCode());
        // The wallet freezes amount plus fee: 500 − 210 = 290 stays as balance, and 210 is frozen.
        assertEquals("290.00", wallet("1", "balance"));
        assertEquals("210.00", wallet("1", "frozen_balance"));

        // Delivering RESULT_OK to the records screen, as if Withdrawal had returned, makes it
        // reload; its second tab then shows three rows, the first of them cancellable.
        shadowOf(records).receiveResult(new Intent(records, Withdrawal.class), Activity.RESULT_OK, null);
        ListView consumer = tab(records, 1).findViewById(R.id.listview);
        await(() -> consumer.getCount() == 3);
        assertEquals(View.VISIBLE, row(consumer, 0).findViewById(R.id.cancelTextView).getVisibility());
    }

    @Test
    public void bankCardsFromMeAddOneThroughTheFourPickersAndUnbindIt() throws Exception {
        TestSupport.login();
        BankCard cards = start(BankCard.class, fromMe("银行卡"));
        ListView list = cards.findViewById(R.id.listview);
        // Counts two adapter entries: one card and the add footer.
        await(() -> list.getAdapter().getCount() == 2); // one card and the add footer
        // Builds the footer's view from the adapter and clicks its addTextView, which starts
        // AddBankCard.
        list.getAdapter().getView(1, null, list).findViewById(R.id.addTextView).performClick();
        AddBankCard add = start(AddBankCard.class, next(cards, AddBankCard.class));
        // Each settle lets the next picker's list arrive: the bank list first, then cities after
        // the province, and branches after the city.
        TestSupport.settle();
        add.findViewById(R.id.yinhangTextView).performClick();
        pick(0); // 工商银行
        add.findViewById(R.id.xuanzeTextView).performClick();
        pick(0); // 四川省
        TestSupport.settle();
        add.findViewById(R.id.xuanzeTextView1).performClick();
        pick(0); // 成都市
        TestSupport.settle();
        add.findViewById(R.id.xuanzeTextView2).performClick();
        pick(1); // 工商银行成都春熙路支行
        ((EditText) add.findViewById(R.id.kahaoEditText)).setText("6222021234567890123");
        add.findViewById(R.id.zhuceButton).performClick();
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Binding sets RESULT_OK, and the stub stores the chosen bank name and branch with the
        // typed card number.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject card = row("user_banks", "bank_card", "6222021234567890123");
        assertEquals("工商银行", card.get("bank_name").getAsString());
        assertEquals("工商银行成都春熙路支行", card.get("open_bank").getAsString());

        // Handing RESULT_OK back to the card list makes it reload, giving two cards plus the
        // footer.
        shadowOf(cards).receiveResult(new Intent(cards, AddBankCard.class), Activity.RESULT_OK, null);
        await(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);
        // Unbinding the card at position 1 goes through a confirm dialog; afterwards the list is
        // back to one card plus the footer, and user_banks holds one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(1, StubServer.shared().collection("user_banks").size());
    }

    @Test
    public void commissionFromMeListsAMonthAndMovesPartToTheBalance() throws Exception {
        TestSupport.login();
        Bonus bonus = start(Bonus.class, fromMe("我的奖券"));
        // The three amounts come from one request, so waiting on the withdrawable one is enough
        // for the other two.
        await(() -> "120.00元".equals(text(bonus, R.id.tixianTextView)));
        assertEquals("12.00元", text(bonus, R.id.shouyiTextView));
        assertEquals("500.00", text(bonus, R.id.zongTextView));
        TestSupport.settle();
        // The current month has no commission rows, so the empty view shows.
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.no).getVisibility()); // nothing this month

        bonus.findViewById(R.id.riqiTextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 picks May, shown as "2024-05".
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted before the date text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-05", text(bonus, R.id.riqiTextView));
        bonus.findViewById(R.id.listTextView).performClick();
        ListView list = bonus.findViewById(R.id.listview);
        // May has three commission rows, and the first is +12.00.
        await(() -> list.getCount() == 3);
        assertEquals("+12.00", rowText(list, 0, R.id.moneyTextView));

        bonus.findViewById(R.id.tixianButton1).performClick();
        Dialog move = ShadowDialog.getLatestDialog();
        ((EditText) move.findViewById(R.id.moneyEditText)).setText("20");
        // Moving 20 to the balance takes the withdrawable amount from 120.00 to 100.00 and the
        // balance from 500.00 to 520.00.
        move.findViewById(R.id.tixianButton).performClick();
        await(() -> "100.00元".equals(text(bonus, R.id.tixianTextView)));
        assertEquals("520.00", wallet("1", "balance"));

        bonus.findViewById(R.id.shouyiLinearLayout).performClick();
        // BonusList has two tabs: pending (one row) and credited (two rows).
        BonusList pending = start(BonusList.class, next(bonus, BonusList.class));
        ListView waiting = tab(pending, 0).findViewById(R.id.listview);
        ListView credited = tab(pending, 1).findViewById(R.id.listview);
        await(() -> waiting.getCount() == 1 && credited.getCount() == 2);
        assertEquals("待入账佣金", rowText(waiting, 0, R.id.typeTextView));
    }

    @Test
    public void commissionAndBonusPointsWithdrawToACardWithTheirOwnMinimumAndFee() throws Exception {
        TestSupport.login();
        Bonus bonus = start(Bonus.class, new Intent());
        bonus.findViewById(R.id.tixianButton).performClick();
        Withdrawal1 commission = start(Withdrawal1.class, next(bonus, Withdrawal1.class));
        await(() -> "最低50元提现，收取1%服务费".equals(text(commission, R.id.descTextView)));
        TestSupport.settle();
        commission.findViewById(R.id.kahaoTextView).performClick();
        pick(0);
        ((EditText) commission.findViewById(R.id.moneyEditText)).setText("60");
        // The commission fee is 1 % of 60, so 0.60.
        assertEquals("额外扣除¥0.60元手续费", text(commission, R.id.feilvTextView));
        commission.findViewById(R.id.tixianButton).performClick();
        await(() -> "已提交提现申请".equals(ShadowToast.getTextOfLatestToast()));
        // The amount plus fee, 60.60, is frozen, and 120.00 − 60.60 leaves 59.40 of commission.
        assertEquals("59.40", wallet("1", "commission"));
        assertEquals("60.60", wallet("1", "frozen_commission"));

        JiangJinQuan points = start(JiangJinQuan.class, new Intent());
        points.findViewById(R.id.tixian).performClick();
        WithdrawalJJQ toCard = start(WithdrawalJJQ.class, next(points, WithdrawalJJQ.class));
        await(() -> "本月可提现奖金券（总）：40.00".equals(text(toCard, R.id.feilvTextView)));
        TestSupport.settle();
        toCard.findViewById(R.id.kahaoTextView).performClick();
        pick(0);
        ((EditText) toCard.findViewById(R.id.moneyEditText)).setText("10");
        // The commission withdrawal's toast has the same text, so without the reset the next await
        // would pass at once.
        ShadowToast.reset();
        toCard.findViewById(R.id.tixianButton).performClick();
        await(() -> "已提交提现申请".equals(ShadowToast.getTextOfLatestToast()));
        // The bonus points drop by exactly the 10 requested: 40.00 − 10 = 30.00.
        assertEquals("30.00", wallet("1", "bonus_points"));
    }

    @Test
    public void goldBeansFromMeAreClaimedOnceADay() throws Exception {
        TestSupport.login();
        Gold gold = start(Gold.class, fromMe("我的金豆"));
        await(() -> "300".equals(text(gold, R.id.myTextView)));
        gold.findViewById(R.id.lingquTextView).performClick();
        // The claim goes through the qiandao button of the dialog that lingquTextView opens; it
        // adds 10, taking 300 to 310.
        ShadowDialog.getLatestDialog().findViewById(R.id.qiandao).performClick();
        await(() -> "310".equals(text(gold, R.id.myTextView)));
        assertEquals("10", text(gold, R.id.dayTextView));
        assertEquals("签到成功，获得10金豆", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
        ListView list = gold.findViewById(R.id.listview);
        // The gold log then has two rows, the newest +10.
        await(() -> list.getCount() == 2);
        assertEquals("+10", rowText(list, 0, R.id.moneyTextView));

        gold.findViewById(R.id.lingquTextView).performClick();
        // A second claim the same day is refused at once with a toast, which is why no await is
        // needed, and integral stays at 310.
        assertEquals("今日已领取！", ShadowToast.getTextOfLatestToast());
        assertEquals("310", wallet("1", "integral"));
    }

    @Test
    public void vouchersConsumerCouponsAndGoldTicketsShowTheirAmountsAndTicketsMoveWithThePayPassword() throws Exception {
        TestSupport.login();
        Coupon coupon = start(Coupon.class, fromMe("代金币"));
        await(() -> "80.00".equals(text(coupon, R.id.textTextView1)));
        assertEquals("200.00", text(coupon, R.id.textTextView));
        // shimingView stays hidden for user 1.
        assertEquals(View.GONE, coupon.findViewById(R.id.shimingView).getVisibility());
        XiaoFeiQuan coupons = start(XiaoFeiQuan.class, fromMe("消费券"));
        ListView couponLog = coupons.findViewById(R.id.listview);
        await(() -> couponLog.getCount() == 1);
        assertEquals("活动赠送消费券", rowText(couponLog, 0, R.id.titleTextView));

        // the repurchase zone's header opens the tickets and points (BoutiqueList, group 131)
        JinQuan tickets = start(JinQuan.class, new Intent());
        tickets.findViewById(R.id.tixianButton).performClick();
        JinQuanTransfer transfer = start(JinQuanTransfer.class, next(tickets, JinQuanTransfer.class));
        // The ticket transfer names the recipient by user id 1401 rather than by phone number.
        account(transfer, "1401");
        ((EditText) transfer.findViewById(R.id.moneyEditText)).setText("30");
        transfer.findViewById(R.id.tixianButton).performClick();
        password("666666");
        // The transfer screen closes itself once done; 100.00 − 30.00 leaves 70.00 for user 1 and
        // gives 30.00 to 1401.
        await(transfer::isFinishing);
        assertEquals("70.00", wallet("1", "gold_ticket"));
        assertEquals("30.00", wallet("1401", "gold_ticket"));

        JiangJinQuan points = start(JiangJinQuan.class, new Intent());
        await(() -> "40.00".equals(text(points, R.id.bonuspoints)));
        points.findViewById(R.id.duihuan).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.setting_msg)).setText("15");
        exchange.findViewById(R.id.setting_ok).performClick();
        // Exchanging 15 bonus points takes them from 40.00 to 25.00 and raises gold tickets from
        // 70.00 to 85.00.
        await(() -> "25.00".equals(text(points, R.id.bonuspoints)));
        assertEquals("85.00", wallet("1", "gold_ticket"));
        points.findViewById(R.id.jilu).performClick();
        JiangJinQuanList pointLog = start(JiangJinQuanList.class, next(points, JiangJinQuanList.class));
        ListView exchanges = pointLog.findViewById(R.id.listview);
        // The points log shows two rows, the newest −15.00.
        await(() -> exchanges.getCount() == 2);
        assertEquals("-15.00", rowText(exchanges, 0, R.id.moneyTextView));

        FuOuJiFen repurchase = start(FuOuJiFen.class, new Intent());
        ListView used = repurchase.findViewById(R.id.listview);
        await(() -> used.getCount() == 1);
        // The repurchase points screen lists one use, −50.00.
        assertEquals("-50.00", rowText(used, 0, R.id.moneyTextView));
    }

    @Test
    public void payPasswordFromTheSecurityHubIsSetWithTheSmsCode() throws Exception {
        TestSupport.login();
        AnQuanSet hub = start(AnQuanSet.class, fromMe("安全设置"));
        hub.findViewById(R.id.zhifuLinearLayout).performClick();
        PayPW pw = start(PayPW.class, next(hub, PayPW.class));
        // The phone number is shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", text(pw, R.id.phoneTextView));
        pw.findViewById(R.id.yanzhenButton).performClick();
        // Requesting a code needs a confirm dialog; the code typed in next is the one the stub
        // last issued for that number.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pw.findViewById(R.id.yanzhengmaEditText)).setText(StubServer.shared().lastCode("13800000001"));
        ((EditText) pw.findViewById(R.id.mimaEditText)).setText("123123");
        pw.findViewById(R.id.zhuceButton).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub's wallet row then holds the new pay password.
        assertEquals("123123", wallet("1", "pay_pass"));
    }

    @Test
    public void realNameVerificationPicksTheFourLevelAddressAndVerifiesTheUser() throws Exception {
        // Signs in as user 1401, whose verification section is shown.
        TestSupport.login("13800001401", "123456");
        Authentication auth = start(Authentication.class, fromMe("实名认证"));
        await(() -> "13800001401".equals(text(auth, R.id.phoneEditText)));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.yanzhengLinearLayout).getVisibility());
        ((EditText) auth.findViewById(R.id.nameEditText)).setText("李钱包");
        ((EditText) auth.findViewById(R.id.cardEditText)).setText("51010719920202123X");

        auth.findViewById(R.id.hujiTextView).performClick();
        AddressSel sel = start(AddressSel.class, next(auth, AddressSel.class));
        ListView levels = sel.findViewById(R.id.listview);
        await(() -> levels.getAdapter() != null && levels.getAdapter().getCount() > 0);
        // Taps the first province once here, and again in the loop below before its cities have
        // come back.
        shadowOf(levels).performItemClick(0); // 四川省, tapped again below before its cities are back
        // Each pass waits until the list has a row at pick, taps it and settles, so every level's
        // request finishes before the next level is picked.
        for (int pick : new int[]{0, 0, 1, 1}) { // 四川省 成都市 武侯区 望江路街道
            await(() -> levels.getAdapter() != null && levels.getAdapter().getCount() > pick);
            shadowOf(levels).performItemClick(pick);
            TestSupport.settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        // Hands AddressSel's result intent to Authentication as its activity result; the four
        // names then appear joined by spaces.
        shadowOf(auth).receiveResult(new Intent(auth, AddressSel.class), Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        assertEquals("四川省 成都市 武侯区 望江路街道", text(auth, R.id.hujiTextView));

        auth.findViewById(R.id.yanzhenButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) auth.findViewById(R.id.yanzhengEditText)).setText(StubServer.shared().lastCode("13800001401"));
        auth.findViewById(R.id.zhuceButton).performClick();
        await(() -> "已提交实名认证！".equals(ShadowToast.getTextOfLatestToast()));
        // Verifying marks user 1401's is_smm as "1" and stores the street's town_id with the
        // certification.
        assertEquals("1", row("users", "uid", "1401").get("is_smm").getAsString());
        assertEquals("510107002", row("certifications", "user_id", "1401").get("town_id").getAsString());
    }

    @Test
    public void reportsFromMeShowTheStatementTableAndTheMonthsPerformance() throws Exception {
        TestSupport.login();
        ReportForm report = start(ReportForm.class, fromMe("我的报表"));
        // The name, level, referral count and rank all come from the report request.
        await(() -> "小样".equals(text(report, R.id.nameTextView)));
        assertEquals("初级合伙人", text(report, R.id.jibieTextView));
        assertEquals("6人", text(report, R.id.tuijianTextView));
        assertEquals("128(前1000名获得商城分红1份)", text(report, R.id.mingciTextView));
        // Reads the private "texts" grid of the table view by reflection; cell [0][0] holds the
        // date and [7][0] the summed total.
        String[][] cells = (String[][]) field(report.findViewById(R.id.table), "texts");
        assertEquals("2024-05-07", cells[0][0]);
        assertEquals("320.0", cells[7][0]); // 个人积累总业绩: the six zong_yeji of the day summed

        Achievement achievement = start(Achievement.class, fromMe("我的业绩"));
        // The current month has no data, so only a toast shows; picking May 2024 then loads a
        // total of 2680.00.
        await(() -> "当前账号暂无业绩数据".equals(ShadowToast.getTextOfLatestToast()));
        achievement.findViewById(R.id.timeTextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "2680.00".equals(text(achievement, R.id.zongyejiTextView)));
        assertEquals("基础线当月新增总业绩(ID:1401)：", text(achievement, R.id.jichuidTextView));
    }

    // ---- helpers ----

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so views and the first
        // requests exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row of the 我的 tab's wallet grid or menu list, as the user does; answers what it starts. */
    static Intent fromMe(String label) {
        // Opens MainActivity on tab index 4 and searches for the FourFragment view; it assumes
        // that fragment is present and has a view.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        View four = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FourFragment) {
                four = f.getView();
            }
        }
        // Searches the wallet grid first and then the menu list. Items must be MenuBean, and the
        // first row whose name equals the label is clicked.
        for (int id : new int[]{R.id.viewGroup1, R.id.listview}) {
            AdapterView<?> menu = four.findViewById(id);
            for (int i = 0; i < menu.getCount(); i++) {
                if (label.equals(((MenuBean) menu.getAdapter().getItem(i)).getName())) {
                    menu.performItemClick(null, i, i);
                    // Returns the intent the click started; a label found in neither list fails
                    // the test.
                    return shadowOf(main).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    static Intent next(Activity from, Class<?> expected) {
        // Consumes the next started intent and fails unless it targets the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types the account on a transfer screen and waits out its 800 ms lookup. */
    static void account(Activity transfer, String account) throws Exception {
        ((EditText) transfer.findViewById(R.id.zhanghaoEditText)).setText(account);
        // Advancing 900 ms runs the screen's delayed lookup; the await then waits for
        // checkTextView to show the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        await(() -> transfer.findViewById(R.id.checkTextView).getVisibility() == View.VISIBLE);
    }

    /** Types the pay password into the PwdInputDialog once it shows. */
    static void password(String pwd) throws Exception {
        // Waits until the latest dialog both contains pwd_edit and is showing, so the text is not
        // typed into an earlier dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edit) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edit)).setText(pwd);
    }

    /** Picks a row of the latest bottom pop. */
    static void pick(int position) {
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(position);
    }

    static View popup() {
        // Takes the latest PopupWindow the application has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a pay method row. */
    static void choose(ListView methods, int position) {
        // Builds the row's view from the adapter and clicks its itemLinearLayout, so the adapter's
        // own listener handles the choice.
        row(methods, position).findViewById(R.id.itemLinearLayout).performClick();
    }

    static View tab(android.support.v4.app.FragmentActivity activity, int index) throws Exception {
        // Fragments can attach after setup, so this waits until one exists at index, then returns
        // its view in the manager's order.
        await(() -> activity.getSupportFragmentManager().getFragments().size() > index);
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    static View row(AdapterView<?> list, int i) {
        // Each call builds a new view with no recycled view, so reading or clicking it goes
        // through the adapter's current data and listeners.
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(AdapterView<?> list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static JsonObject row(String collection, String key, String value) {
        // Scans the collection in order and returns the first row whose key matches as a string;
        // no match fails the test.
        for (JsonElement e : StubServer.shared().collection(collection)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + collection + " " + value);
    }

    static String wallet(String uid, String field) {
        // Amounts come back exactly as the stub stores them, such as "480.00", so comparisons are
        // on formatted text.
        return row("wallets", "uid", uid).get(field).getAsString();
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
