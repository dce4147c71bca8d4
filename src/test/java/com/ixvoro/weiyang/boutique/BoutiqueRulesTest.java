/*
 * Exercises the boutique's gatekeeping rules end to end under Robolectric, with StubServer
 * answering the app's requests and holding collections that the tests read back to check what the
 * app sent. Each test logs in through TestSupport and opens a screen with the extras the app
 * itself passes. It then waits with TestSupport.await for the backend's answer to reach the views,
 * taps, and asserts on toasts, started activities and stored rows. The view and list helpers are
 * shared statically with BoutiqueJobsTest, so both classes rely on the same layout ids and stored
 * data.
 */
package com.ixvoro.weiyang.boutique;

import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.click;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.couponRow;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.find;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.label;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.latestPopup;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.next;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.orderList;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.row;
import static com.ixvoro.weiyang.boutique.BoutiqueJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.weiyang.Boutique;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueConfirmOrder;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueOrder;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueRefund;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueToEvaluate;
import com.ixvoro.weiyang.ui.weiyang.SelfMention;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the boutique jobs rest on: who may enter, what a checkout costs, what orders accept. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueRulesTest {

    /**
     * Resets the shared StubServer before every test, since one instance serves all tests and
     * would otherwise carry one test's placed or deleted orders into the next.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void agentZoneIsOnlyForAgentRanksAndNeedsALogin() throws Exception {
        TestSupport.login("13800016100", "123456"); // rank 1
        Boutique zone = Robolectric.buildActivity(Boutique.class,
                new Intent(RuntimeEnvironment.getApplication(), Boutique.class)).setup().get(); // as AdClickUtil opens it
        // Waits for the image to get a click listener before tapping. A tap on a view without one
        // does nothing, and the toast check below would then fail for the wrong reason.
        TestSupport.await(() -> zone.findViewById(R.id.imgImageView).hasOnClickListeners());
        zone.findViewById(R.id.imgImageView).performClick(); // 代理专区
        assertEquals("您的权限暂不得进入此区域！", ShadowToast.getTextOfLatestToast());
        // The refusal must not queue an activity; getNextStartedActivity returns null when nothing
        // was started.
        assertNull(shadowOf(zone).getNextStartedActivity());

        // the backend holds the same line: an agent's goods can't be bought by this rank
        BoutiqueDetail oil = Robolectric.buildActivity(BoutiqueDetail.class, new Intent().putExtra("item_id", "16008")).setup().get();
        // The refusal toast and the screen closing both follow the backend's answer rather than
        // setup, so each is awaited.
        TestSupport.await(() -> "您的权限暂不得购买此商品".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(oil::isFinishing);

        // With the account cleared, the same tap no longer shows the rank toast, and next checks
        // that Logo is started instead.
        AppContext.getInstance().setAccount(null);
        zone.findViewById(R.id.imgImageView).performClick();
        next(zone, Logo.class);
    }

    @Test
    public void theBoutiqueTabTurnsLowRanksAwayFromTheAgentAndMemberZones() throws Exception {
        TestSupport.login("13800016100", "123456"); // rank 1
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get(); // 精品
        AdapterView<?> menu = main.findViewById(R.id.gridviewmenu);
        // Waits for both the five-entry menu and the zone's click listener before tapping either.
        TestSupport.await(() -> menu.getCount() == 5 && main.findViewById(R.id.imgImageView).hasOnClickListeners());
        main.findViewById(R.id.imgImageView).performClick(); // 代理专区
        assertEquals("您的权限暂不得进入此区域！", ShadowToast.getTextOfLatestToast());
        // Row 2 of the menu grid holds the member entry, and its refusal uses its own toast text,
        // different from the agent zone's.
        row(menu, 2).findViewById(R.id.taocan1).performClick(); // 会员专享 (group 130)
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        // Neither refused tap may have queued a started activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void specPickerNeedsEverySpecAndStock() throws Exception {
        TestSupport.login();
        BoutiqueDetail detail = Robolectric.buildActivity(BoutiqueDetail.class, new Intent().putExtra("item_id", "16002")).setup().get();
        // The title shows that the item's answer has been bound, which the spec picker needs
        // before it is opened.
        TestSupport.await(() -> "精选红茶礼盒".equals(text(detail, R.id.titleTextView)));
        detail.findViewById(R.id.guigeTextView).performClick();
        View pop = latestPopup().getContentView();
        ListView specs = pop.findViewById(R.id.listview);
        // Choosing a value only in the first spec row leaves the second row unset, which is
        // refused with the choose-spec toast before any stock check.
        label(specs, 0, 1); // 500g only
        pop.findViewById(R.id.business_detail_share).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        label(specs, 1, 1); // 礼盒: none left
        // Choosing value 1 in the second row completes a combination whose stock label reads 库存0,
        // so the same confirm tap is now refused for stock.
        TestSupport.await(() -> "库存0".equals(text(pop, R.id.kucunTextView)));
        pop.findViewById(R.id.business_detail_share).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // Both refusals are also checked on the backend: wy_cart must hold exactly 2 rows after
        // them.
        assertEquals(2, StubServer.shared().collection("wy_cart").size());
    }

    @Test
    public void selfPickupEveryWalletAndACouponBringTheAmountDownToOneCent() throws Exception {
        TestSupport.login();
        // The extras are the ones the detail page passes: item, quantity 2, empty sku_id, store,
        // merchant, is_general and the sharer's id in tuijianid, which brings up the
        // share-discount line in the footer.
        Intent buy = new Intent().putExtra("item_id", "16001").putExtra("number", "2").putExtra("sku_id", "")
                .putExtra("store_id", "16201").putExtra("mer_id", "16501").putExtra("is_general", "17")
                .putExtra("tuijianid", "120"); // shared by 分享达人
        BoutiqueConfirmOrder confirm = Robolectric.buildActivity(BoutiqueConfirmOrder.class, buy).setup().get();
        ListView order = confirm.findViewById(R.id.listview);
        // The adapter's first row is the header with the pickup button, and its last row is the
        // footer with the wallets, coupons and share line. Both are built straight from the
        // adapter and queried without a layout pass.
        View head = order.getAdapter().getView(0, null, order);
        View foot = order.getAdapter().getView(order.getAdapter().getCount() - 1, null, order);
        // All four controls are awaited together because the backend's answer decides their
        // visibility.
        TestSupport.await(() -> head.findViewById(R.id.zitiButton).getVisibility() == View.VISIBLE
                && foot.findViewById(R.id.fenxaing).getVisibility() == View.VISIBLE
                && foot.findViewById(R.id.xiaofeiquan).getVisibility() == View.VISIBLE
                && foot.findViewById(R.id.youhuiquan).getVisibility() == View.VISIBLE);
        assertEquals("分享达人  优惠", text(foot, R.id.fenxainglaizi));

        head.findViewById(R.id.zitiButton).performClick();
        Intent pick = next(confirm, SelfMention.class);
        SelfMention points = Robolectric.buildActivity(SelfMention.class, pick).setup().get();
        ListView list = points.findViewById(R.id.listview);
        TestSupport.await(() -> list.getCount() == 2);
        click(list, 0);
        // SelfMention's result is handed back into the confirm screen by hand with receiveResult,
        // after which the header shows the chosen point's contact.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(points).getResultIntent());
        assertEquals("联系人：王店长 13800016801", text(head, R.id.selfname));

        // Turns on each wallet deduction in turn. Together they bring the total to 0.01 rather
        // than to zero.
        for (int id : new int[]{R.id.daijinquan, R.id.jindou, R.id.jinquan, R.id.fugou, R.id.xiaofeiquan}) {
            foot.findViewById(id).performClick();
        }
        assertEquals("0.01", text(confirm, R.id.allmoney));
        foot.findViewById(R.id.youhuiTextView).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // couponRow finds the coupon row by its title. Applying the coupon after the wallets must
        // leave the amount at the 0.01 floor.
        click(coupons, couponRow(coupons, "精品9.5折券")); // then the share discount: still 0.01, not below
        assertEquals("0.01", text(confirm, R.id.allmoney));
        confirm.findViewById(R.id.go).performClick();
        Intent pay = next(confirm, PaymentOptions.class);
        // The order is looked up by the id passed to PaymentOptions, so the amount is checked as
        // stored, not only as displayed.
        JsonObject placed = find("wy_orders", "order_id", pay.getStringExtra("id"));
        assertEquals("0.01", placed.get("payment").getAsString());
        PaymentOptions options = Robolectric.buildActivity(PaymentOptions.class, pay).setup().get();
        ListView methods = options.findViewById(R.id.listview);
        // The payment methods arrive asynchronously, so the test waits for the adapter before
        // tapping row 0.
        TestSupport.await(() -> methods.getAdapter() != null);
        row(methods, 0).findViewById(R.id.itemLinearLayout).performClick(); // 余额支付
        options.findViewById(R.id.yudingButton).performClick();
        TestSupport.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // After paying by balance, the test reads the order's pickup flag, pickup point and
        // gold_fee from the stored order and the funds and integral fields from the stored wallet.
        assertEquals("499.99", find("wallets", "uid", "1").get("balance").getAsString());
        assertEquals("1", placed.get("is_self_take").getAsString());
        assertEquals("16801", placed.get("self_address_id").getAsString());
        assertEquals("11.98", placed.get("gold_fee").getAsString()); // 10% of 119.80
        JsonObject wallet = find("wallets", "uid", "1");
        assertEquals("20.10", wallet.get("funds").getAsString()); // half of 119.80 at most
        assertEquals("0", wallet.get("integral").getAsString());
    }

    @Test
    public void refundNeedsAReasonReviewNeedsTextAndDoneOrdersCanBeDeleted() throws Exception {
        TestSupport.login();
        BoutiqueRefund refund = Robolectric.buildActivity(BoutiqueRefund.class, new Intent().putExtra("id", "16303")).setup().get();
        // Waits for the amount to be bound, so the missing-reason toast comes from validation and
        // not from a screen that has not loaded yet.
        TestSupport.await(() -> "¥ 79.80".equals(text(refund, R.id.moneyTextView)));
        refund.findViewById(R.id.logoButton).performClick();
        assertEquals("请输入退款理由", ShadowToast.getTextOfLatestToast());
        refund.findViewById(R.id.yuanyinTextView).performClick();
        // Picks the first reason in the popup. On its own it still fails validation, so this
        // reason needs the typed comment as well.
        click(latestPopup().getContentView().findViewById(R.id.listview), 0); // 其他原因：
        refund.findViewById(R.id.logoButton).performClick();
        assertEquals("请输入退款理由", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.commentEditText)).setText("买多了");
        refund.findViewById(R.id.logoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        TestSupport.await(refund::isFinishing);
        // The stored reason is the chosen reason text followed directly by the typed comment:
        // 其他原因： plus 买多了.
        assertEquals("其他原因：买多了", find("wy_orders", "order_id", "16303").get("refund_reason").getAsString());

        BoutiqueToEvaluate review = Robolectric.buildActivity(BoutiqueToEvaluate.class, new Intent().putExtra("id", "16304")).setup().get();
        ListView lines = review.findViewById(R.id.listview);
        // Waits for the order's single line before submitting an empty review with the title bar's
        // right button.
        TestSupport.await(() -> lines.getCount() == 1);
        review.findViewById(R.id.tb_right).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        BoutiqueOrder orders = Robolectric.buildActivity(BoutiqueOrder.class).setup().get();
        ListView all = orderList(orders, 0);
        // Tab 0 lists all 4 orders before the delete.
        TestSupport.await(() -> all.getCount() == 4);
        row(all, 0).findViewById(R.id.btTextView6).performClick(); // 删除订单 of the done order
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // The delete is checked in the list, which drops to 3 rows after confirming, and in
        // wy_orders, so the removal reached the backend and not only the adapter.
        TestSupport.await(() -> all.getCount() == 3);
        assertEquals(3, StubServer.shared().collection("wy_orders").size());
    }
}
