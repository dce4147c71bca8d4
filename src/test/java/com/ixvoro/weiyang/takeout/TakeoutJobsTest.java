/*
 * Walks the takeout flows screen by screen under Robolectric. Each test builds an activity with
 * the intent the app would send, lets StubServer answer, clicks views, and checks the next started
 * intent, the shown texts, or the records the server now holds. A started activity is not launched
 * by itself: the test takes its intent from shadowOf(...) and, where the flow goes on, builds that
 * screen from the same intent and passes results back with receiveResult. The helpers at the end
 * read StubServer collections such as meal_stores and meal_orders, so expected counts and names
 * follow the server data. The server is reset before each test, and every test that touches carts,
 * orders or favourites calls TestSupport.login() first.
 */
package com.ixvoro.weiyang.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Address;
import com.ixvoro.weiyang.ui.City;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.Refund;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.ToEvaluate;
import com.ixvoro.weiyang.ui.WeiDianBuy;
import com.ixvoro.weiyang.ui.WeiDianDetails;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.WeiDianList;
import com.ixvoro.weiyang.ui.WeiDianOrder;
import com.ixvoro.weiyang.ui.WeiDianOrderDetails;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.ui.fragment.WeiDianDetails_Fragment;
import com.ixvoro.weiyang.ui.fragment.WeiDianDetails_Fragment1;
import com.ixvoro.weiyang.ui.fragment.WeiDianDetails_Fragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The takeout jobs, each started as the app starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutJobsTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void takeoutTabFiltersByCategoryAndSortsAndOpensAStore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        // Waits for the first 30 rows, then settles so later clicks act on a finished first load.
        TestSupport.await(() -> list.getCount() == 30);
        TestSupport.settle();

        main.findViewById(R.id.fenleiTextView).performClick();
        // The category choice opens in a PopupWindow; latestPopup must be read right after the
        // click that opened it.
        View pop = latestPopup().getContentView();
        click(pop.findViewById(R.id.listview2), 1); // 美食 > 地方小吃
        // The expected count is recomputed from meal_stores with cat_id 312 in the current city,
        // not fixed.
        TestSupport.await(() -> list.getCount() == stores("312", null).size());
        assertEquals("地方小吃", text(main, R.id.fenleiTextView));

        main.findViewById(R.id.paixuTextView).performClick();
        click(latestPopup().getContentView().findViewById(R.id.listview1), 0); // 距离最近
        // Waits for both the label change and the reorder: the first row's distance must equal the
        // smallest juli among the 312 stores, as nearest() finds it.
        TestSupport.await(() -> "距离最近".equals(text(main, R.id.paixuTextView)) && list.getCount() > 0
                && rowText(list, 0, R.id.juliTextView).equals(nearest(stores("312", null))));

        main.findViewById(R.id.dingweiLinearLayout).performClick();
        // City is started for a result; the test answers it directly with city and id extras, as
        // the picker would.
        ShadowActivity.IntentForResult city = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(City.class.getName(), city.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city", "上海").putExtra("id", "310100"));
        // Once the result is in, the app's location must hold the new city id and the list must
        // reload for it; stores() now filters on 310100.
        TestSupport.await(() -> "310100".equals(AppContext.getInstance().getLocationBean().getCityid())
                && list.getCount() == stores("312", null).size() && rowText(list, 0, R.id.titleTextView).endsWith("（南京路店）"));

        // row() builds a fresh view from the adapter rather than a laid-out child, so the click
        // reaches only listeners set on that row view itself.
        View row = row(list, 0);
        row.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would not return it again.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(WeiDianDetails.class.getName(), store.getComponent().getClassName());
        assertEquals(((TextView) row.findViewById(R.id.titleTextView)).getText().toString(),
                storeName(store.getStringExtra("store_id")));
    }

    @Test
    public void homeMenuEntryListsTheTakeoutShopsOfOneCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiDianList.class)
                .putExtra("cat_pid", "31").putExtra("fenleiname", "外卖美食"); // the home menu's 外卖美食 entry
        WeiDianList screen = Robolectric.buildActivity(WeiDianList.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // The size check also requires a non-empty list; otherwise an empty list would pass
        // whenever no store has cat_fid 31.
        TestSupport.await(() -> list.getCount() > 0 && list.getCount() == stores(null, "31").size());
        assertEquals("外卖美食", text(screen, R.id.fenleiTextView));
        // Checks membership of each title, not order.
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(stores(null, "31").contains(rowText(list, i, R.id.titleTextView)));
        }
        screen.findViewById(R.id.searchTextView).performClick();
        assertEquals(Search.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storePageAddsDishesToTheCartWithTheSumAndCollectsTheStore() throws Exception {
        TestSupport.login();
        // Built through laidOut because this page's first answers fill the fragments inside its
        // pager.
        WeiDianDetails store = laidOut(WeiDianDetails.class, new Intent().putExtra("store_id", "13001"));
        View menu = fragment(store, WeiDianDetails_Fragment.class).getView();
        View bar = menu.findViewById(R.id.carLinearLayout);
        ListView dishes = menu.findViewById(R.id.listview1);
        // Both conditions are awaited together so neither the dishes nor the header is read
        // half-loaded.
        TestSupport.await(() -> dishes.getCount() == 7 && "老王快餐（人民路店）".equals(text(store, R.id.nameTextView)));
        assertEquals("热销", rowText(dishes, 0, R.id.tv_right));
        assertEquals("4.8分（3人评）", text(store, R.id.fenTextView));

        // Two of dish 0 and one of dish 3 give 2 × 18.00 + 12.50 = 48.5, which the bar shows
        // without a trailing zero.
        row(dishes, 0).findViewById(R.id.jiaImageView).performClick(); // 招牌黄焖鸡 18.00
        row(dishes, 0).findViewById(R.id.jiaImageView).performClick();
        row(dishes, 3).findViewById(R.id.jiaImageView).performClick(); // 手工水饺 12.50
        assertEquals("48.5", ((TextView) bar.findViewById(R.id.moneyTextView)).getText().toString());

        menu.findViewById(R.id.carLinearLayout).performClick();
        PopupWindow cart = latestPopup();
        View sheet = cart.getContentView();
        assertEquals("合计：¥48.5", ((TextView) sheet.findViewById(R.id.moneyTextView)).getText().toString());
        // Removing one of row 0 in the cart sheet takes 18 off: 48.5 − 18 = 30.5.
        row(sheet.findViewById(R.id.listview), 0).findViewById(R.id.jianImageView).performClick();
        assertEquals("合计：¥30.5", ((TextView) sheet.findViewById(R.id.moneyTextView)).getText().toString());
        // Confirming the sheet brings the bar's sum in line with the sheet.
        sheet.findViewById(R.id.okTextView).performClick();
        assertEquals("30.5", ((TextView) bar.findViewById(R.id.moneyTextView)).getText().toString());

        menu.findViewById(R.id.yudingButton).performClick();
        // The picked list holds only dishes with a count: dish 0 now at 1 and dish 3 at 1, so two
        // lines with the first at num 1.
        Intent buy = shadowOf(store).getNextStartedActivity();
        assertEquals(WeiDianBuy.class.getName(), buy.getComponent().getClassName());
        List<WeiDianDetailsListBean> picked = (List<WeiDianDetailsListBean>) buy.getSerializableExtra("data");
        assertEquals(2, picked.size());
        assertEquals("1", picked.get(0).getNum());

        View reviews = fragment(store, WeiDianDetails_Fragment1.class).getView();
        ListView reviewList = reviews.findViewById(R.id.listview);
        // The reviews page first lists 3 reviews; clicking imgTextView reloads it with 1.
        TestSupport.await(() -> reviewList.getCount() == 3);
        reviews.findViewById(R.id.imgTextView).performClick();
        TestSupport.await(() -> reviewList.getCount() == 1);

        View info = fragment(store, WeiDianDetails_Fragment2.class).getView();
        assertEquals("营业时间：\n09:00-21:00", ((TextView) info.findViewById(R.id.timeTextView)).getText().toString());

        // The title bar's right button stores a record in store_collects with this store and
        // user_id 1, the user the login signs in.
        store.findViewById(R.id.btn_titlebar_right).performClick();
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject collect = StubServer.shared().collection("store_collects").get(0).getAsJsonObject();
        assertEquals("13001", collect.get("store_id").getAsString());
        assertEquals("1", collect.get("user_id").getAsString());
    }

    @Test
    public void dishPageLikesTheDishAndBuysTheChosenQuantity() throws Exception {
        TestSupport.login();
        // num 1 is the starting quantity; one jiaImageView click raises it to 2, which the buy
        // intent carries.
        Intent intent = new Intent().putExtra("id", "13201").putExtra("num", "1");
        WeiDianItemDetails dish = Robolectric.buildActivity(WeiDianItemDetails.class, intent).setup().get();
        TestSupport.await(() -> "招牌黄焖鸡".equals(text(dish, R.id.nameTextView)));
        assertEquals("库存：20", text(dish, R.id.kucunTextView));
        assertEquals("20元起送，不足额外收取3", text(dish, R.id.yunfeiTextView));

        // Same favourite flow as the store page, but the record goes to meal_collects under
        // meal_id.
        dish.findViewById(R.id.btn_titlebar_right).performClick();
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13201", StubServer.shared().collection("meal_collects").get(0).getAsJsonObject().get("meal_id").getAsString());

        dish.findViewById(R.id.jiaImageView).performClick();
        dish.findViewById(R.id.yudingButton).performClick();
        Intent buy = shadowOf(dish).getNextStartedActivity();
        assertEquals(WeiDianBuy.class.getName(), buy.getComponent().getClassName());
        WeiDianDetailsListBean line = ((List<WeiDianDetailsListBean>) buy.getSerializableExtra("data")).get(0);
        assertEquals("13201", line.getMeal_id());
        assertEquals("2", line.getNum());
    }

    @Test
    public void checkoutWithAddressTimeAndCouponCreatesAnUnpaidOrderAndGoesToPay() throws Exception {
        TestSupport.login();
        // buyIntent(2, 1) is two of dish 13201 and one of 13204, both from store 13001.
        WeiDianBuy buy = Robolectric.buildActivity(WeiDianBuy.class, buyIntent(2, 1)).setup().get();
        // 2 × 18.00 + 12.50 = 48.5, less the dish's share discount of 2
        TestSupport.await(() -> "人民路8号302".equals(text(buy, R.id.dizhi)) && "46.5".equals(total(buy))
                && text(buy, R.id.youhuiTextView).endsWith("个可用"));

        // The address picker is not run on its own: the test builds Address from the same intent,
        // clicks row 0, and feeds that activity's result intent back into the checkout.
        buy.findViewById(R.id.dizhionclick).performClick();
        Intent pick = shadowOf(buy).getNextStartedActivity();
        assertEquals(Address.class.getName(), pick.getComponent().getClassName());
        Address addresses = Robolectric.buildActivity(Address.class, pick).setup().get();
        ListView rows = addresses.findViewById(R.id.listview);
        TestSupport.await(() -> rows.getCount() == 2);
        shadowOf(rows).performItemClick(0);
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        TestSupport.settle();

        buy.findViewById(R.id.timeTextView).performClick();
        // The time list lives in a dialog, read through ShadowDialog.getLatestDialog(); row 6 must
        // read 12:00.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 6);
        assertEquals("12:00", text(buy, R.id.timeTextView));

        buy.findViewById(R.id.youhuiTextView).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The coupon is found by name, not position; taking 5 off 46.5 gives 41.5.
        click(coupons, couponRow(coupons, "外卖满20减5"));
        assertEquals("41.5", total(buy));

        ((EditText) buy.findViewById(R.id.beizhuEditText)).setText("少放辣");
        buy.findViewById(R.id.tijiaoButton).performClick();
        // Submitting answers later, so the test waits with peek, which leaves the intent queued,
        // before taking it.
        TestSupport.await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), pay.getComponent().getClassName());
        assertEquals("meal", pay.getStringExtra("from"));
        assertEquals("41.5", pay.getStringExtra("money"));

        // The server record stores actual_payment with two decimals (41.50) while the pay intent's
        // money is 41.5; paid stays 0 until payment.
        JsonObject order = mealOrder(pay.getStringExtra("id"));
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("41.50", order.get("actual_payment").getAsString());
        assertEquals("12:00", order.get("arrive_time").getAsString());
        assertEquals("少放辣", order.get("note").getAsString());
        assertEquals(2, order.getAsJsonArray("goods_info").size());

        // leaving the pay screen unpaid opens the orders on 待付款: the new order is first there
        WeiDianOrder orders = Robolectric.buildActivity(WeiDianOrder.class, new Intent().putExtra("index", 1)).setup().get();
        // Advances the main looper by 300 ms so work the order screen schedules with a delay has
        // run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView unpaid = orderList(orders, 1);
        // The server holds one unpaid order beforehand (13901, see the next test), so 2 rows show
        // the new order was added, and it is row 0.
        TestSupport.await(() -> unpaid.getCount() == 2);
        assertEquals("流水号：" + pay.getStringExtra("id"), rowText(unpaid, 0, R.id.haoTextView));
        assertEquals("¥ 41.50", rowText(unpaid, 0, R.id.moneyTextView));
    }

    @Test
    public void orderListFromMeShowsUnpaidOrdersAndTheDetailCopiesCancelsAndPays() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        AdapterView<?> shortcuts = main.findViewById(R.id.viewGroup);
        shortcuts.performItemClick(null, 0, 0); // 外卖订单
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WeiDianOrder.class.getName(), open.getComponent().getClassName());

        WeiDianOrder orders = Robolectric.buildActivity(WeiDianOrder.class, open).setup().get();
        orders.findViewById(R.id.tv_guid1).performClick(); // 待付款
        ListView unpaid = orderList(orders, 1);
        TestSupport.await(() -> unpaid.getCount() == 1);
        View row = row(unpaid, 0);
        assertEquals("流水号：13901", ((TextView) row.findViewById(R.id.haoTextView)).getText().toString());
        // The pay button on an unpaid row is visible; the detail screen is opened from the row's
        // xiangqingLinearLayout, not the whole row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btTextView).getVisibility());
        row.findViewById(R.id.xiangqingLinearLayout).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(WeiDianOrderDetails.class.getName(), detail.getComponent().getClassName());

        WeiDianOrderDetails screen = Robolectric.buildActivity(WeiDianOrderDetails.class, detail).setup().get();
        TestSupport.await(() -> "未支付".equals(text(screen, R.id.statusTextView)));
        screen.findViewById(R.id.fuzhiTextView).performClick();
        // Copying puts the order number on the clipboard, not the order id 13901.
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("202405040001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.btTextView).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), pay.getComponent().getClassName());
        assertEquals("meallist", pay.getStringExtra("from"));
        assertEquals("13901", pay.getStringExtra("id"));
        // From the detail screen, from is meallist rather than the meal used after checkout, and
        // money has two decimals.
        assertEquals("20.00", pay.getStringExtra("money"));

        screen.findViewById(R.id.btTextView5).performClick(); // 取消
        // Cancelling needs the confirm dialog's alert_yes; the server status then becomes 4 and
        // the label follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        TestSupport.await(() -> "已取消".equals(text(screen, R.id.statusTextView)));
        assertEquals("4", mealOrder("13901").get("status").getAsString());
    }

    @Test
    public void refundRequestFromTheOrderDetailPutsTheOrderInRefund() throws Exception {
        TestSupport.login();
        WeiDianOrderDetails screen = Robolectric.buildActivity(WeiDianOrderDetails.class,
                new Intent().putExtra("id", "13902")).setup().get();
        // Order 13902 starts in the 未消费 state, where btTextView4 opens Refund.
        TestSupport.await(() -> "未消费".equals(text(screen, R.id.statusTextView)));
        screen.findViewById(R.id.btTextView4).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Refund.class.getName(), intent.getComponent().getClassName());

        Refund refund = Robolectric.buildActivity(Refund.class, intent).setup().get();
        assertEquals("¥ 25.00", text(refund, R.id.moneyTextView));
        assertEquals("202405030002", text(refund, R.id.orderTextView));
        refund.findViewById(R.id.logoButton).performClick();
        // An empty note is refused with a toast before any dialog, so the second click, after
        // setText, is the one that reaches the confirm dialog.
        assertEquals("请输入退款申请说明", ShadowToast.getTextOfLatestToast());

        ((EditText) refund.findViewById(R.id.commentEditText)).setText("点错了");
        refund.findViewById(R.id.logoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // Refund finishes once the request is stored; status 6 and the note are then on record,
        // and the detail screen still open behind it updates its own label.
        TestSupport.await(refund::isFinishing);
        assertEquals("6", mealOrder("13902").get("status").getAsString());
        assertEquals("点错了", mealOrder("13902").get("refund_detail").getAsString());
        TestSupport.await(() -> "退款".equals(text(screen, R.id.statusTextView)));

        // A completed order (13904) offers the review button, which passes the id and type meal.
        WeiDianOrderDetails done = Robolectric.buildActivity(WeiDianOrderDetails.class,
                new Intent().putExtra("id", "13904")).setup().get();
        TestSupport.await(() -> "完成".equals(text(done, R.id.statusTextView)));
        done.findViewById(R.id.btTextView2).performClick(); // 评价
        Intent review = shadowOf(done).getNextStartedActivity();
        assertEquals(ToEvaluate.class.getName(), review.getComponent().getClassName());
        assertEquals("13904", review.getStringExtra("id"));
        assertEquals("meal", review.getStringExtra("type"));
    }

    // ---- helpers ----

    static Intent buyIntent(int hotNum, int dumplingNum) {
        // Builds the checkout intent as the store page sends it: two lines from store 13001 with
        // fixed prices and caller-given counts, put as a Serializable ArrayList.
        ArrayList<WeiDianDetailsListBean> data = new ArrayList<>();
        data.add(line("13201", "招牌黄焖鸡", "18.00", hotNum));
        data.add(line("13204", "手工水饺", "12.50", dumplingNum));
        return new Intent(RuntimeEnvironment.getApplication(), WeiDianBuy.class).putExtra("data", (Serializable) data);
    }

    /**
     * Sets id, store, name, price and count as strings; every line goes to store 13001.
     */
    static WeiDianDetailsListBean line(String mealId, String name, String price, int num) {
        WeiDianDetailsListBean b = new WeiDianDetailsListBean();
        b.setMeal_id(mealId);
        b.setStore_id("13001");
        b.setName(name);
        b.setPrice(price);
        b.setNum(String.valueOf(num));
        return b;
    }

    /**
     * Linear search of meal_orders by order_id; a missing id throws AssertionError naming it
     * instead of returning null.
     */
    static JsonObject mealOrder(String id) {
        for (JsonElement e : StubServer.shared().collection("meal_orders")) {
            if (id.equals(e.getAsJsonObject().get("order_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** Names of the stores in the app's current city with this child / parent category. */
    static List<String> stores(String catId, String catPid) {
        // The city is read at call time, so after a city result the same call filters on the new
        // city; a null or empty city id matches every city.
        String city = AppContext.getInstance().getLocationBean().getCityid();
        List<String> out = new ArrayList<>();
        for (JsonElement e : StubServer.shared().collection("meal_stores")) {
            JsonObject o = e.getAsJsonObject();
            // A null catId or catPid skips that filter, e.g. stores("312", null) matches by child
            // category alone.
            if ((catId == null || catId.equals(o.get("cat_id").getAsString()))
                    && (catPid == null || catPid.equals(o.get("cat_fid").getAsString()))
                    && (city == null || city.isEmpty() || city.equals(o.get("city_id").getAsString()))) {
                out.add(o.get("name").getAsString());
            }
        }
        return out;
    }

    /**
     * Returns the juli text, km suffix kept, of the closest store among names, comparing the
     * parsed numbers, e.g. 1.2km beats 3.5km; ties keep the first. Returns null when nothing
     * matches.
     */
    static String nearest(List<String> names) {
        String best = null;
        double min = Double.MAX_VALUE;
        for (JsonElement e : StubServer.shared().collection("meal_stores")) {
            JsonObject o = e.getAsJsonObject();
            // Parsed for every store before the name check, so any juli that is not a number
            // followed by km makes the whole call throw.
            double km = Double.parseDouble(o.get("juli").getAsString().replace("km", ""));
            if (names.contains(o.get("name").getAsString()) && km < min) {
                min = km;
                best = o.get("juli").getAsString();
            }
        }
        return best;
    }

    /**
     * Returns null for an unknown id, so the comparing assertEquals fails instead of throwing.
     */
    static String storeName(String id) {
        for (JsonElement e : StubServer.shared().collection("meal_stores")) {
            if (id.equals(e.getAsJsonObject().get("store_id").getAsString())) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    static int couponRow(ListView coupons, String name) {
        for (int i = 0; i < coupons.getCount(); i++) {
            // The dialog adapter's items must be FavourBean; the first name match wins.
            if (((com.ixvoro.weiyang.ui.bean.YouHuiBean.FavourBean) coupons.getItemAtPosition(i)).getFavour_name().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no coupon " + name);
    }

    static ListView orderList(WeiDianOrder orders, int page) {
        ViewPager pager = orders.findViewById(R.id.fragment_view_pager);
        // getItem must hand back the fragment already in the pager, since its view is read at
        // once; a newly made fragment would have no view.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.listview);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type among those the support manager holds directly;
        // nested child fragments are not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static PopupWindow latestPopup() {
        // Robolectric keeps the last PopupWindow shown anywhere in the application, so call this
        // right after the click that opened the wanted one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View row(AdapterView<?> list, int i) {
        // Asks the adapter for a new, unattached view of row i with no convertView; its texts
        // reflect the data at call time.
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(AdapterView<?> list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    static void click(View list, int i) {
        AdapterView<?> a = (AdapterView<?>) list;
        // Passes the built row as the clicked view and i as both position and id, so listeners
        // reading the id get the position.
        a.performItemClick(row(a, i), i, i);
    }

    /** The checkout's total (the dish rows have their own moneyTextView). */
    static String total(WeiDianBuy buy) {
        // Searches the bar that holds tijiaoButton, since each dish row has its own moneyTextView
        // and a lookup on the whole activity could return one of those.
        View bar = (View) buy.findViewById(R.id.tijiaoButton).getParent();
        return ((TextView) bar.findViewById(R.id.moneyTextView)).getText().toString();
    }

    /**
     * Starts a screen whose first answers write into its pager's pages, holding the stand-in
     * backend until the screen is laid out (as on a device, where the first layout comes first).
     */
    static <T extends Activity> T laidOut(Class<T> type, Intent intent) {
        // The lock is released only when setup() has returned, so any answer that waits on the
        // same lock runs after the screen is created, started and resumed.
        synchronized (StubServer.shared()) {
            return Robolectric.buildActivity(type, intent).setup().get();
        }
    }

    /**
     * The id must name a TextView in the activity; a missing id throws NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
