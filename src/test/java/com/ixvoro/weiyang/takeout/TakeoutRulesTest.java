/*
 * Drives the takeout screens under Robolectric against StubServer's shared collections, which each
 * test resets before it starts. Some tests edit JSON records there, such as an address's defaults
 * flag or a meal's status, before building the screen that reads them. Each test builds an
 * activity from an intent, clicks its views and waits for list counts or toasts. It then checks
 * the screen and the order records the server holds, through helpers imported from
 * TakeoutJobsTest. The tests cover shop paging with a cached first page, checkout sums, refusals
 * for bad addresses, order states, a refused refund and a dish taken off sale.
 */
package com.ixvoro.weiyang.takeout;

import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.buyIntent;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.click;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.line;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.mealOrder;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.orderList;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.row;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.stores;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.text;
import static com.ixvoro.weiyang.takeout.TakeoutJobsTest.total;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Refund;
import com.ixvoro.weiyang.ui.WeiDianBuy;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.WeiDianOrder;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

/** The rules the takeout jobs rest on: paging and cache, checkout sums and refusals, order states. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutRulesTest {

    @Before
    public void setUp() {
        // StubServer is a shared singleton. Without this reset, changes made by an earlier test
        // would leak into this one, such as an added order, a cleared default address or a broken
        // store list.
        StubServer.shared().reset();
    }

    @Test
    public void shopsComeThirtyAPageAndTheCachedFirstPageShowsWhenTheBackendFails() throws Exception {
        // The index extra 3 makes MainActivity open on the screen whose list_view and
        // refreshLayout hold the shop list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // The first page fills exactly 30 rows. The full store count is read only after that, so
        // the next load can be checked against it.
        TestSupport.await(() -> list.getCount() == 30);
        int all = stores(null, null).size();
        refresh.autoLoadmore();
        TestSupport.await(() -> list.getCount() == all);
        // A load past the last page brings no rows and shows the 暂无数据 toast. The list must keep
        // every store it already had.
        refresh.autoLoadmore();
        TestSupport.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all, list.getCount());

        // next start: the cached first page shows even when the backend's answer fails
        String first = ((TextView) row(list, 0).findViewById(R.id.titleTextView)).getText().toString();
        // A plain string appended to meal_stores is not a store object, so the next answer about
        // stores fails. The restarted screen can then only show rows it read from the cache
        // written by the first load.
        StubServer.shared().collection("meal_stores").add(new JsonPrimitive("broken"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        ListView cached = again.findViewById(R.id.list_view);
        TestSupport.settle();
        // After settling, the new screen holds the 30 cached rows with the same first title. A
        // failed answer must not clear them.
        assertEquals(30, cached.getCount());
        assertEquals(first, ((TextView) row(cached, 0).findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void orderTotalTakesShareDiscountThenCouponAndTheBackendAddsTheFeeUnderTheMinimum() throws Exception {
        TestSupport.login();
        WeiDianBuy buy = Robolectric.buildActivity(WeiDianBuy.class, buyIntent(2, 1)).setup().get();
        // The basket from buyIntent(2, 1) totals 46.5 before any coupon. Waiting for the 个可用 text
        // also makes sure the coupons have loaded, so the dialog opened next has rows.
        TestSupport.await(() -> "46.5".equals(total(buy)) && text(buy, R.id.youhuiTextView).endsWith("个可用"));
        buy.findViewById(R.id.youhuiTextView).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // couponRow finds the row labelled 全场8折券 in the dialog's list. Picking it applies the 0.8
        // factor to the amount left after the share discount.
        click(coupons, TakeoutJobsTest.couponRow(coupons, "全场8折券"));
        assertEquals("37.2", total(buy)); // (48.5 - 2) × 0.8
        buy.findViewById(R.id.tijiaoButton).performClick();
        TestSupport.await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        String id = shadowOf(buy).getNextStartedActivity().getStringExtra("id");
        assertEquals("37.20", mealOrder(id).get("actual_payment").getAsString());
        // favour_money holds only the coupon's saving, 46.5 − 37.2 = 9.30. Both amounts come back
        // as two-decimal strings.
        assertEquals("9.30", mealOrder(id).get("favour_money").getAsString());

        // one 白米饭 (2.00) is under the store's 20 minimum: the backend adds the 3.00 delivery fee
        ArrayList<WeiDianDetailsListBean> rice = new ArrayList<>();
        // A single line for meal 13203 at 2.00 is far under the store's 20 minimum.
        rice.add(line("13203", "白米饭", "2.00", 1));
        WeiDianBuy small = Robolectric.buildActivity(WeiDianBuy.class,
                new Intent(RuntimeEnvironment.getApplication(), WeiDianBuy.class).putExtra("data", (Serializable) rice)).setup().get();
        // Submit waits until the default address is shown, so the order is placed with that
        // address already loaded.
        TestSupport.await(() -> "人民路8号302".equals(text(small, R.id.dizhi)));
        small.findViewById(R.id.tijiaoButton).performClick();
        TestSupport.await(() -> shadowOf(small).peekNextStartedActivity() != null);
        String riceId = shadowOf(small).getNextStartedActivity().getStringExtra("id");
        assertEquals("3.00", mealOrder(riceId).get("delivery_fee").getAsString());
        // The 2.00 of rice plus the 3.00 fee gives 5.00.
        assertEquals("5.00", mealOrder(riceId).get("actual_payment").getAsString());
    }

    @Test
    public void checkoutIsRefusedWithoutAnAddressAndForAnAddressOutOfRange() throws Exception {
        TestSupport.login();
        // These records are the server's own live collection, so edits must come before
        // buildActivity for the new screen to read them.
        JsonArray addresses = StubServer.shared().collection("addresses");
        for (JsonElement e : addresses) {
            // The flag on address 13801 is cleared; the test then expects the screen to find no
            // default address.
            if ("13801".equals(e.getAsJsonObject().get("adress_id").getAsString())) {
                e.getAsJsonObject().addProperty("defaults", "0");
            }
        }
        // This is the order count before the two refused checkouts, and it must be unchanged at
        // the end.
        int before = StubServer.shared().collection("meal_orders").size();
        WeiDianBuy none = Robolectric.buildActivity(WeiDianBuy.class, buyIntent(1, 0)).setup().get();
        TestSupport.await(() -> "请添加默认地址".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal toast appears as soon as the screen loads. Resetting the toasts makes the
        // next assertion prove that submit shows the toast again, instead of reading the old one.
        ShadowToast.reset();
        none.findViewById(R.id.tijiaoButton).performClick();
        assertEquals("请添加默认地址", ShadowToast.getTextOfLatestToast());

        // Making 13802 the default gives an address that exists but lies outside delivery range.
        for (JsonElement e : addresses) {
            if ("13802".equals(e.getAsJsonObject().get("adress_id").getAsString())) {
                e.getAsJsonObject().addProperty("defaults", "1"); // 双流, beyond the store's 3 km
            }
        }
        WeiDianBuy far = Robolectric.buildActivity(WeiDianBuy.class, buyIntent(1, 0)).setup().get();
        TestSupport.await(() -> "不在配送范围内，请添加外卖地址".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        far.findViewById(R.id.tijiaoButton).performClick();
        assertEquals("不在配送范围内，请添加外卖地址", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending request finish before the count is compared, so an order
        // created late would still be caught.
        TestSupport.settle();
        assertEquals(before, StubServer.shared().collection("meal_orders").size());
    }

    @Test
    public void ordersAreListedByStateAndOnlyAUsedOrderCanBeCompleted() throws Exception {
        TestSupport.login();
        WeiDianOrder orders = Robolectric.buildActivity(WeiDianOrder.class, new Intent()).setup().get();
        // The list at index 0 holds all four of the user's orders, with 13901 in the first row.
        ListView all = orderList(orders, 0);
        TestSupport.await(() -> all.getCount() == 4);
        assertEquals("流水号：13901", ((TextView) row(all, 0).findViewById(R.id.haoTextView)).getText().toString());

        orders.findViewById(R.id.tv_guid3).performClick(); // 待收货: used, waiting for the receipt
        // After the tv_guid3 click, the list at index 4 shows only order 13903.
        ListView used = orderList(orders, 4);
        TestSupport.await(() -> used.getCount() == 1);
        View row = row(used, 0);
        assertEquals("流水号：13903", ((TextView) row.findViewById(R.id.haoTextView)).getText().toString());
        // In this state btTextView5 is gone, while btTextView6 (完成) is clicked next.
        assertEquals(View.GONE, row.findViewById(R.id.btTextView5).getVisibility());
        row.findViewById(R.id.btTextView6).performClick(); // 完成
        // Completing asks for confirmation first; alert_yes sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        TestSupport.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", mealOrder("13903").get("status").getAsString());
        // The server sets status 5, and once the list reloads the order no longer belongs under
        // 待收货.
        TestSupport.await(() -> used.getCount() == 0);
    }

    @Test
    public void aRefundTheBackendRefusesShowsItsMessageAndChangesNothing() throws Exception {
        TestSupport.login();
        // These extras carry the order, store, amount, count and order number that the Refund
        // screen submits. The server refuses a refund for order 13904 in its current state.
        Intent intent = new Intent().putExtra("id", "13904").putExtra("store_id", "13001")
                .putExtra("money", "24.00").putExtra("num", "3").putExtra("orderid", "202405010004");
        Refund refund = Robolectric.buildActivity(Refund.class, intent).setup().get();
        ((EditText) refund.findViewById(R.id.commentEditText)).setText("不想要了");
        refund.findViewById(R.id.logoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // showedToast checks every toast shown, not only the latest, so a later toast cannot hide
        // the server's message.
        TestSupport.await(() -> ShadowToast.showedToast("订单当前状态不能申请退款"));
        assertEquals("5", mealOrder("13904").get("status").getAsString());
    }

    @Test
    public void aDishNoLongerOnSaleShowsTheBackendsMessageAndCloses() throws Exception {
        TestSupport.login();
        for (JsonElement e : StubServer.shared().collection("meals")) {
            // Status 0 on meal 13202 takes the dish off sale before its details screen asks for
            // it.
            if ("13202".equals(e.getAsJsonObject().get("meal_id").getAsString())) {
                e.getAsJsonObject().addProperty("status", "0");
            }
        }
        WeiDianItemDetails dish = Robolectric.buildActivity(WeiDianItemDetails.class,
                new Intent().putExtra("id", "13202")).setup().get();
        // The screen closes itself. The toast then holds the server's message, 商品已失效.
        TestSupport.await(dish::isFinishing);
        assertEquals("商品已失效", ShadowToast.getTextOfLatestToast());
    }
}
