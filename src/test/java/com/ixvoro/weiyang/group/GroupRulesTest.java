/*
 * Drives the group-buy screens under Robolectric and checks both what they show and what the
 * server records in StubServer's shared collections. Before each test the server is reset and a
 * user is logged in. Each test then builds an activity with its Intent extras, waits with await
 * for the asynchronous loads, taps buttons, and reads toasts, dialog rows or list counts. The
 * helpers imported from GroupJobsTest build SKU beans, place orders and read order fields. The
 * private favour, deal and first helpers look records up directly in the server collections, so a
 * test can see coupon status and stock change after an order or a cancel.
 */
package com.ixvoro.weiyang.group;

import static com.ixvoro.weiyang.TestSupport.await;
import static com.ixvoro.weiyang.group.GroupJobsTest.get;
import static com.ixvoro.weiyang.group.GroupJobsTest.label;
import static com.ixvoro.weiyang.group.GroupJobsTest.order;
import static com.ixvoro.weiyang.group.GroupJobsTest.popup;
import static com.ixvoro.weiyang.group.GroupJobsTest.tab;
import static com.ixvoro.weiyang.group.GroupJobsTest.text;
import static com.ixvoro.weiyang.group.GroupJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.GroupBuy;
import com.ixvoro.weiyang.ui.GroupBuy1;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.GroupOrder;
import com.ixvoro.weiyang.ui.GroupOrderCancel;
import com.ixvoro.weiyang.ui.ToEvaluate;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.view.Stars;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The rules the group-buy jobs rest on: SKU and stock, hotel fields, coupons, paging, refusals. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    /**
     * Runs before every test so that orders, coupon states and stock counts written by one test
     * never reach the next.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        TestSupport.login();
    }

    @Test
    public void skuPickerAsksForEveryAttributeAndRefusesASoldOutSku() throws Exception {
        // Waiting for the deal title makes sure the deal has loaded before the booking button is
        // pressed.
        GroupItem deal = Robolectric.buildActivity(GroupItem.class, new Intent().putExtra("group_id", "101")).setup().get();
        await(() -> "火锅双人套餐".equals(text(deal, R.id.titleTextView)));
        deal.findViewById(R.id.yudingButton).performClick();
        View pop = popup();
        ListView attrs = pop.findViewById(R.id.listview);
        // With only the first attribute row chosen, the SKU is incomplete, so booking must stop at
        // the spec prompt.
        label(attrs, 0, 1);
        pop.findViewById(R.id.yudingButton).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // Choosing the second row completes a SKU whose stock is 0. Awaiting the stock label
        // ensures that lookup has finished before booking is tried.
        label(attrs, 1, 0);
        await(() -> "库存0".equals(((TextView) pop.findViewById(R.id.kucunTextView)).getText().toString()));
        pop.findViewById(R.id.yudingButton).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start the next screen.
        assertNull(shadowOf(deal).getNextStartedActivity());
    }

    @Test
    public void hotelOrderNeedsGuestAndPhoneAndKeepsTheStay() throws Exception {
        Calendar c = Calendar.getInstance();
        // Builds year-month-day strings without zero padding, adding 1 because Calendar months
        // start at 0. Check-out is two days after check-in, which gives the 共2晚 text.
        String in = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 2);
        String out = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        GroupCarBean bean = GroupJobsTest.sku("121", "", "78.00", "", "");
        // cat_fid 2 together with in/out dates is what makes GroupBuy1 show the stay summary and
        // arrival time in this test.
        bean.setCat_fid("2");
        bean.setIn_date(in);
        bean.setOut_date(out);
        GroupBuy1 buy = Robolectric.buildActivity(GroupBuy1.class, new Intent().putExtra("data", bean)).setup().get();
        await(() -> text(buy, R.id.descTextView).endsWith("共2晚") && "14:00前".equals(text(buy, R.id.daodiantimeTextView)));
        // The phone field starts pre-filled, before anything is typed.
        assertEquals("13800000001", text(buy, R.id.phoneEditText));

        ((TextView) buy.findViewById(R.id.renEditText)).setText("");
        // The guest name is checked before the phone, and each gap is reported by a toast with no
        // order written.
        buy.findViewById(R.id.yudingButton).performClick();
        assertEquals("请填写入住人", ShadowToast.getTextOfLatestToast());
        ((TextView) buy.findViewById(R.id.renEditText)).setText("张三");
        ((TextView) buy.findViewById(R.id.phoneEditText)).setText("");
        buy.findViewById(R.id.yudingButton).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) buy.findViewById(R.id.phoneEditText)).setText("13900000009");
        ((TextView) buy.findViewById(R.id.number)).setText(""); // an emptied quantity keeps the last one
        buy.findViewById(R.id.yudingButton).performClick();
        // peekNextStartedActivity leaves the intent in place. The launch only happens once the
        // order has been written, so the collection can be read right after.
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        JsonObject order = StubServer.shared().collection("group_orders").get(0).getAsJsonObject();
        assertEquals("张三", order.get("nickname").getAsString());
        assertEquals("13900000009", order.get("in_phone").getAsString());
        assertTrue(order.get("in_detail").getAsString().endsWith("共2晚"));
        // 78.00 is the SKU price times the quantity of 1.
        assertEquals("78.00", order.get("actual_payment").getAsString());
        assertEquals("1", order.get("num").getAsString());
        // The plus button carries on from the kept quantity, so 1 becomes 2.
        buy.findViewById(R.id.jiaImageView).performClick();
        assertEquals("2", text(buy, R.id.number));
    }

    @Test
    public void discountCouponScalesTheTotalAndCancellingGivesCouponAndStockBack() throws Exception {
        GroupBuy buy = Robolectric.buildActivity(GroupBuy.class, new Intent()
                .putExtra("data", GroupJobsTest.sku("102", "", "49.00", "", ""))).setup().get();
        // The coupon row turns visible only after the user's coupons have loaded.
        await(() -> buy.findViewById(R.id.youhuiquan).getVisibility() == View.VISIBLE);
        buy.findViewById(R.id.youhuiTextView).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> offered = texts(coupons, R.id.titleTextView);
        // the 满500 coupon is out of reach and the used one is gone
        assertFalse(offered.contains("团购满500减100（¥100）"));
        assertFalse(offered.contains("已用的团购满10减2（¥2）"));
        // The 9折 coupon scales 49.00 to 44.1 on screen. The order then stores 44.10 paid and 4.90
        // saved, since 49.00 − 44.10 = 4.90.
        shadowOf(coupons).performItemClick(offered.indexOf("团购9折券（9折）"));
        assertEquals("44.1", text(buy, R.id.allmoneyTextView1));
        buy.findViewById(R.id.yudingButton).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        String id = shadowOf(buy).getNextStartedActivity().getStringExtra("id");
        assertEquals("44.10", get(id, "actual_payment"));
        assertEquals("4.90", get(id, "favour_money"));
        // Ordering marks coupon 151 as used (status 1) and takes one from deal 102's stock, which
        // goes from 50 to 49.
        assertEquals("1", favour("151").get("status").getAsString());
        assertEquals("49", deal("102").get("count_num").getAsString());

        GroupOrder orders = Robolectric.buildActivity(GroupOrder.class).setup().get();
        await(() -> texts(tab(orders, 0), R.id.statusTextView).size() == 1);
        // btTextView3 on the single order row asks for a cancel, which only happens after
        // alert_yes confirms it.
        tab(orders, 0).findViewById(R.id.btTextView3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        await(() -> texts(tab(orders, 0), R.id.statusTextView).contains("已取消"));
        // Cancelling sets status 4, puts the coupon back to 0 and restores the stock to 50.
        assertEquals("4", get(id, "status"));
        assertEquals("0", favour("151").get("status").getAsString());
        assertEquals("50", deal("102").get("count_num").getAsString());
    }

    @Test
    public void orderListPagesByTen() throws Exception {
        // Eleven orders make one full page of ten plus a second page with one.
        for (int i = 0; i < 11; i++) {
            order("102");
        }
        GroupOrder orders = Robolectric.buildActivity(GroupOrder.class).setup().get();
        ListView list = tab(orders, 0).findViewById(R.id.listview);
        await(() -> list.getCount() == 10);
        SmartRefreshLayout refresh = tab(orders, 0).findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        await(() -> list.getCount() == 11);
        refresh.autoLoadmore();
        // A third load finds nothing: a toast says so and the eleven rows stay.
        await(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());
    }

    @Test
    public void refundOfAnUnpaidOrderAndAnIncompleteOrEarlyReviewAreRefused() throws Exception {
        // order returns the new order's id. The order starts unpaid, with status 0.
        String unpaid = order("102");
        GroupOrderCancel cancel = Robolectric.buildActivity(GroupOrderCancel.class,
                new Intent().putExtra("id", unpaid).putExtra("money", "49.00")).setup().get();
        cancel.findViewById(R.id.logoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // The server refuses to refund an unpaid order. The status stays 0 and the screen stays
        // open.
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", get(unpaid, "status"));
        assertFalse(cancel.isFinishing());

        ToEvaluate review = Robolectric.buildActivity(ToEvaluate.class,
                new Intent().putExtra("id", unpaid).putExtra("type", "group")).setup().get();
        // The review is checked in order: text first, then stars, and only then does the server
        // refuse it.
        review.findViewById(R.id.logoButton).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) review.findViewById(R.id.commentEditText)).setText("还没去吃");
        review.findViewById(R.id.logoButton).performClick();
        assertEquals("请评论星级", ShadowToast.getTextOfLatestToast());
        ((Stars) review.findViewById(R.id.stars1)).setStarMark(5);
        review.findViewById(R.id.logoButton).performClick();
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        for (JsonElement e : StubServer.shared().collection("evaluations")) {
            // Records with no order_id compare as the empty string, so they can never match the
            // order id.
            assertFalse(unpaid.equals(e.getAsJsonObject().has("order_id") ? e.getAsJsonObject().get("order_id").getAsString() : ""));
        }
    }

    // ---- helpers ----

    private static JsonObject favour(String id) {
        // Coupon record by user_favour_id. Its status is 1 once used and 0 once given back.
        return first("user_favours", "user_favour_id", id);
    }

    private static JsonObject deal(String id) {
        // Deal record by group_id. Its count_num is the stock checked around ordering and
        // cancelling.
        return first("group_details", "group_id", id);
    }

    private static JsonObject first(String coll, String key, String value) {
        // Returns the first record whose key field equals the value, scanning the collection in
        // order.
        for (JsonElement e : StubServer.shared().collection(coll)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // A missing record fails the test here, naming the collection and value, instead of
        // surfacing later as a null.
        throw new AssertionError("no " + coll + " " + value);
    }
}
