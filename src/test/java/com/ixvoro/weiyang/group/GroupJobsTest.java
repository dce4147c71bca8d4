/*
 * Drives the group-buy screens against StubServer. Each test opens an activity with the extras the
 * app passes, waits with await for the backend's answer, and taps through popups, dialogs and
 * lists. It then checks both the views and the group_orders, collects and evaluations collections.
 * The helpers place orders through ApiDataRepository, read and change stored orders by order_id,
 * build a GroupCarBean for the buy screen, and read texts from rows after forcing a layout pass.
 * Tests that need existing orders create them with order and adjust them with set before opening
 * the screens that read them.
 */
package com.ixvoro.weiyang.group;

import static com.ixvoro.weiyang.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.GroupBuy;
import com.ixvoro.weiyang.ui.GroupBuy1;
import com.ixvoro.weiyang.ui.GroupDetails;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.GroupList;
import com.ixvoro.weiyang.ui.GroupOrder;
import com.ixvoro.weiyang.ui.GroupOrderCancel;
import com.ixvoro.weiyang.ui.GroupOrderDetails;
import com.ixvoro.weiyang.ui.GroupPhoto;
import com.ixvoro.weiyang.ui.MapNavigation;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.Photo;
import com.ixvoro.weiyang.ui.ToEvaluate;
import com.ixvoro.weiyang.ui.WeiDianEvaluate;
import com.ixvoro.weiyang.ui.bean.MapNavigationBean;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.Stars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The group-buy jobs (团购), each started as the app starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Resets StubServer before each test, so the orders and favourites one test creates do not
     * change the counts in another.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void groupTabFiltersByCategoryPagesAndShowsTheCachedFirstPageBeforeTheAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        // Tab index 1 of MainActivity shows the group list. The test waits for its 12 first-page
        // rows, and settle lets any trailing posts finish before rows are read.
        await(() -> list.getCount() == 12);
        TestSupport.settle();
        assertEquals("火锅双人套餐", texts(list, R.id.titleTextView).get(0));

        // 全部分类 > 酒店休闲 > KTV
        main.findViewById(R.id.fenleiTextView).performClick();
        View pop = popup();
        // Item 1 of the first category list and then item 0 of its sublist narrow the deals to 2,
        // and the category label takes the chosen name.
        shadowOf((ListView) pop.findViewById(R.id.listview1)).performItemClick(1);
        shadowOf((ListView) pop.findViewById(R.id.listview2)).performItemClick(0);
        await(() -> list.getCount() == 2);
        assertEquals("KTV", ((TextView) main.findViewById(R.id.fenleiTextView)).getText().toString());
        assertEquals(Arrays.asList("¥69.00", "¥129.00"), texts(list, R.id.priceTextView));

        // a pull-up finds no second page
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoLoadmore();
        // autoLoadmore asks for a second page. There is none, so the toast appears and the list
        // keeps its 2 rows.
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getCount());

        // the next start shows the cached first page while the backend has not answered yet
        MainActivity again;
        // The second activity is built while the test holds StubServer's monitor, and the cached
        // prices are asserted before the lock is released. The fresh 12-row answer is awaited only
        // after the block.
        synchronized (StubServer.shared()) {
            again = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
            assertEquals(Arrays.asList("¥69.00", "¥129.00"), texts(again.findViewById(R.id.list_view), R.id.priceTextView));
        }
        ListView fresh = again.findViewById(R.id.list_view);
        await(() -> fresh.getCount() == 12);
        // The ACache entry under tuangou must now hold the first page, including 火锅双人套餐.
        assertTrue(ACache.get(again).getAsString("tuangou").contains("火锅双人套餐"));

        // Row 3 of the unfiltered list starts GroupItem with group_id 104.
        shadowOf(fresh).performItemClick(3);
        Intent item = shadowOf(again).getNextStartedActivity();
        assertEquals(GroupItem.class.getName(), item.getComponent().getClassName());
        assertEquals("104", item.getStringExtra("group_id"));
    }

    @Test
    public void sortPopOrdersTheListByTheChosenKey() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView list = main.findViewById(R.id.list_view);
        await(() -> list.getCount() == 12);
        TestSupport.settle();
        main.findViewById(R.id.paixuTextView).performClick();
        // Item 3 of the sort popup puts ¥149.00 first and sets the sort label to 价格最高.
        shadowOf((ListView) popup().findViewById(R.id.listview1)).performItemClick(3);
        await(() -> "¥149.00".equals(texts(list, R.id.priceTextView).get(0)));
        assertEquals("价格最高", ((TextView) main.findViewById(R.id.paixuTextView)).getText().toString());
    }

    @Test
    public void homeMenuCategoryOpensItsGroupListAndARowOpensTheDeal() throws Exception {
        // as AdClickUtil builds it for a menu entry with skip_whe 2
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupList.class)
                .putExtra("cat_pid", "1").putExtra("fenleiname", "美食团购");
        GroupList activity = Robolectric.buildActivity(GroupList.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // cat_pid 1 gives 6 deals, and the header shows fenleiname exactly as it was passed.
        await(() -> list.getCount() == 6);
        assertEquals("美食团购", ((TextView) activity.findViewById(R.id.fenleiTextView)).getText().toString());
        assertEquals("咖啡两杯", texts(list, R.id.titleTextView).get(2));
        shadowOf(list).performItemClick(2);
        assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("group_id"));
    }

    @Test
    public void merchantPageShowsDealsReviewsAndCollectsPhotosNavigatesAndShares() throws Exception {
        TestSupport.login();
        GroupDetails page = Robolectric.buildActivity(GroupDetails.class, new Intent().putExtra("store_id", "201")).setup().get();
        // Waits for the store name, then checks the review count, score and latest review text
        // bound from the same answer.
        await(() -> "川味火锅店".equals(text(page, R.id.nameTextView)));
        assertEquals("2 条评论", text(page, R.id.pnumTextView1));
        assertEquals("4.5", text(page, R.id.pingfenTextView1));
        assertEquals("锅底很香，服务热情", text(page, R.id.ptextTextView));
        ListView deals = page.findViewById(R.id.listview);
        assertEquals(2, deals.getAdapter().getCount());
        // Deal row 1 starts GroupItem for group 107.
        shadowOf(deals).performItemClick(1);
        assertEquals("107", shadowOf(page).getNextStartedActivity().getStringExtra("group_id"));

        // The right title button toggles the favourite. The first tap adds a row to collects and
        // the second removes it, each confirmed by its toast and by the collection size.
        page.findViewById(R.id.btn_titlebar_right).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StubServer.shared().collection("collects").size());
        page.findViewById(R.id.btn_titlebar_right).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StubServer.shared().collection("collects").size());

        page.findViewById(R.id.imgImageView).performClick();
        Intent photos = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupPhoto.class.getName(), photos.getComponent().getClassName());
        // The photo screen gets the store's 2 images as a string list, and tapping cell 1 opens
        // Photo with position 1.
        assertEquals(2, photos.getStringArrayListExtra("list").size());
        GroupPhoto grid = Robolectric.buildActivity(GroupPhoto.class, photos).setup().get();
        shadowOf((android.widget.GridView) grid.findViewById(R.id.gridview)).performItemClick(1);
        Intent photo = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photo.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("position", -1));

        page.findViewById(R.id.pinglunLinearLayout).performClick();
        Intent reviews = shadowOf(page).getNextStartedActivity();
        // The review link passes type "0", and WeiDianEvaluate opened with that intent lists 2
        // reviews.
        assertEquals("0", reviews.getStringExtra("type"));
        WeiDianEvaluate all = Robolectric.buildActivity(WeiDianEvaluate.class, reviews).setup().get();
        ListView rows = all.findViewById(R.id.listview);
        await(() -> rows.getCount() == 2);

        page.findViewById(R.id.daohangLinearLayout).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapNavigation.class.getName(), map.getComponent().getClassName());
        // The navigation intent carries a MapNavigationBean whose latitude is the string 30.6570.
        assertEquals("30.6570", ((MapNavigationBean) map.getSerializableExtra("data")).getLat());

        // Grants storage permission before the share tap, which must then leave a showing
        // ShareDialog as the latest dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.btn_titlebar_right1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dealPagePicksASkuAndTheHotelVariantNeedsItsDates() throws Exception {
        TestSupport.login();
        GroupItem deal = Robolectric.buildActivity(GroupItem.class, new Intent().putExtra("group_id", "101")).setup().get();
        await(() -> "火锅双人套餐".equals(text(deal, R.id.titleTextView)));
        assertEquals("39.00", text(deal, R.id.moneyTextView));
        deal.findViewById(R.id.yudingButton).performClick();
        View pop = popup();
        ListView attrs = pop.findViewById(R.id.listview);
        // Picks value 0 in the first attribute row and value 1 in the second. That combination
        // shows ¥ 45.00, and its labels, joined by a space, become yxxm.
        label(attrs, 0, 0);
        label(attrs, 1, 1);
        await(() -> "¥ 45.00".equals(((TextView) pop.findViewById(R.id.moneyTextView)).getText().toString()));
        pop.findViewById(R.id.yudingButton).performClick();
        // The picker's confirm starts GroupBuy with the chosen SKU serialized as a GroupCarBean.
        Intent buy = shadowOf(deal).getNextStartedActivity();
        assertEquals(GroupBuy.class.getName(), buy.getComponent().getClassName());
        GroupCarBean bean = (GroupCarBean) buy.getSerializableExtra("data");
        assertEquals("微辣 晚市", bean.getYxxm());
        assertEquals("45.00", bean.getPrice());

        GroupItem hotel = Robolectric.buildActivity(GroupItem.class, new Intent().putExtra("group_id", "121")).setup().get();
        // Group 121 shows the date row, and booking without a checkout date is refused with a
        // toast.
        await(() -> hotel.findViewById(R.id.timeLinearLayout).getVisibility() == View.VISIBLE);
        hotel.findViewById(R.id.yudingButton).performClick();
        assertEquals("请选择离店时间", ShadowToast.getTextOfLatestToast());
        hotel.findViewById(R.id.timeTextView2).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calls the date listener directly with a day two days ahead, bypassing the picker's UI.
        // Calendar months are 0-based.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        hotel.findViewById(R.id.yudingButton).performClick();
        Intent book = shadowOf(hotel).getNextStartedActivity();
        assertEquals(GroupBuy1.class.getName(), book.getComponent().getClassName());
        GroupCarBean stay = (GroupCarBean) book.getSerializableExtra("data");
        // The expected out_date pads the month to two digits but not the day: month index 2 and
        // day 5 give year-03-5.
        int month = c.get(Calendar.MONTH) + 1;
        assertEquals(c.get(Calendar.YEAR) + (month < 10 ? "-0" : "-") + month + "-" + c.get(Calendar.DAY_OF_MONTH), stay.getOut_date());
    }

    @Test
    public void orderWithCouponAndShareDiscountGoesToPaymentAndIsListedUnpaid() throws Exception {
        TestSupport.login();
        // The buy screen gets the SKU built by sku at 45.00 and tuijianid 120, whose share amount
        // shows as 3.00元.
        GroupBuy buy = Robolectric.buildActivity(GroupBuy.class, new Intent()
                .putExtra("data", sku("101", "132", "45.00", "微辣 晚市", "11,22")).putExtra("tuijianid", "120")).setup().get();
        await(() -> "分享达人  优惠".equals(text(buy, R.id.fenxainglaizi)) && buy.findViewById(R.id.youhuiquan).getVisibility() == View.VISIBLE);
        assertEquals("3.00元", text(buy, R.id.fenxaingjine));
        // One tap on jiaImageView, then the coupon. The asserted 82.0 matches 2 × 45.00 − 5 coupon
        // − 3.00 share amount.
        buy.findViewById(R.id.jiaImageView).performClick();
        buy.findViewById(R.id.youhuiTextView).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals("团购满30减5（¥5）", texts(coupons, R.id.titleTextView).get(0));
        shadowOf(coupons).performItemClick(0);
        assertEquals("82.0", text(buy, R.id.allmoneyTextView1));

        buy.findViewById(R.id.yudingButton).performClick();
        // Placing the order is asynchronous, so the test waits until a started activity is queued
        // before taking it.
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), pay.getComponent().getClassName());
        assertEquals("group", pay.getStringExtra("from"));
        // The first stored group order is taken as the one just placed. The payment intent carries
        // its order_id and the total as money, shown without the stored two decimals (82.0 against
        // 82.00).
        JsonObject order = StubServer.shared().collection("group_orders").get(0).getAsJsonObject();
        assertEquals(order.get("order_id").getAsString(), pay.getStringExtra("id"));
        assertEquals("82.0", pay.getCharSequenceExtra("money").toString());
        assertEquals("82.00", order.get("actual_payment").getAsString());
        assertEquals("0", order.get("paid").getAsString());

        GroupOrder orders = Robolectric.buildActivity(GroupOrder.class).setup().get();
        // Tab 0 of GroupOrder lists the new order as unpaid, with the stored amount.
        await(() -> texts(tab(orders, 0), R.id.statusTextView).equals(Arrays.asList("未支付")));
        assertEquals(Arrays.asList("实付 ¥ 82.00"), texts(tab(orders, 0), R.id.moneyTextView));
    }

    @Test
    public void ordersByStatusDetailWithVoucherAndCancel() throws Exception {
        TestSupport.login();
        // Two orders are placed through the backend, and the second is marked paid directly in the
        // store.
        String unpaid = order("102");
        String paid = order("103");
        set(paid, "paid", "1");
        GroupOrder orders = Robolectric.buildActivity(GroupOrder.class).setup().get();
        // Tab 0 lists both orders. tv_guid1 brings up the fragment with type -1, holding only the
        // unpaid order, and tv_guid2 the type 1 fragment, holding only the paid one.
        await(() -> texts(tab(orders, 0), R.id.statusTextView).size() == 2);
        orders.findViewById(R.id.tv_guid1).performClick();
        await(() -> texts(tab(orders, -1), R.id.statusTextView).equals(Arrays.asList("未支付")));
        orders.findViewById(R.id.tv_guid2).performClick();
        await(() -> texts(tab(orders, 1), R.id.statusTextView).equals(Arrays.asList("未消费")));

        GroupOrderDetails detail = Robolectric.buildActivity(GroupOrderDetails.class, new Intent().putExtra("order_id", paid)).setup().get();
        await(() -> "未消费".equals(text(detail, R.id.statusTextView)));
        // The code shown must equal the group_pass_txt the backend stored, and its image must have
        // been drawn.
        String code = get(paid, "group_pass_txt");
        assertEquals(code, text(detail, R.id.xiaofeimaTextView));
        assertNotNull(((ImageView) detail.findViewById(R.id.imgImageView)).getDrawable());
        // The phone link asks for confirmation first; confirming starts an intent whose data is
        // the store's tel: number.
        detail.findViewById(R.id.dianhuaTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        assertEquals("tel:028-88880203", shadowOf(detail).getNextStartedActivity().getData().toString());

        GroupOrderDetails open = Robolectric.buildActivity(GroupOrderDetails.class, new Intent().putExtra("order_id", unpaid)).setup().get();
        await(() -> "未支付".equals(text(open, R.id.statusTextView)));
        // Cancelling the unpaid order goes through a confirmation dialog. Afterwards the screen
        // shows the cancelled status and the stored status is 4.
        open.findViewById(R.id.btTextView3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        await(() -> "已取消".equals(text(open, R.id.statusTextView)));
        assertEquals("4", get(unpaid, "status"));
    }

    @Test
    public void refundRequestAndReviewOfAUsedOrder() throws Exception {
        TestSupport.login();
        String paid = order("103");
        set(paid, "paid", "1");
        GroupOrderDetails detail = Robolectric.buildActivity(GroupOrderDetails.class, new Intent().putExtra("order_id", paid)).setup().get();
        // The refund button appears only once the paid order's details are bound.
        await(() -> detail.findViewById(R.id.btTextView2).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btTextView2).performClick();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        GroupOrderCancel cancel = Robolectric.buildActivity(GroupOrderCancel.class, refund).setup().get();
        // The refund screen shows the order's amount. Submitting and confirming sets the stored
        // status to 5, which the detail screen, still open, then shows.
        assertEquals("¥ 59.00", text(cancel, R.id.moneyTextView));
        cancel.findViewById(R.id.logoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        await(() -> "5".equals(get(paid, "status")));
        await(() -> "退款中".equals(text(detail, R.id.statusTextView)));

        // A third order is set paid and given status 1 so that the review screen accepts it.
        String used = order("101");
        set(used, "paid", "1");
        set(used, "status", "1");
        ToEvaluate review = Robolectric.buildActivity(ToEvaluate.class, new Intent().putExtra("id", used).putExtra("type", "group")).setup().get();
        ((TextView) review.findViewById(R.id.commentEditText)).setText("很好吃");
        ((Stars) review.findViewById(R.id.stars1)).setStarMark(4);
        // a photo from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cell 0 of the photo grid opens the chooser popup, and btn1 starts the camera. Its result
        // is delivered by hand with an 8×8 bitmap in the data extra.
        shadowOf((android.widget.GridView) review.findViewById(R.id.gridviewimg)).performItemClick(0);
        popup().findViewById(R.id.btn1).performClick();
        Intent camera = shadowOf(review).getNextStartedActivity();
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        review.findViewById(R.id.logoButton).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the review the order's status is 2, and the newest evaluations row carries one
        // picture.
        assertEquals("2", get(used, "status"));
        JsonObject added = StubServer.shared().collection("evaluations").get(StubServer.shared().collection("evaluations").size() - 1).getAsJsonObject();
        assertEquals(1, added.getAsJsonArray("pic_arr").size());
        GroupDetails store = Robolectric.buildActivity(GroupDetails.class, new Intent().putExtra("store_id", "201")).setup().get();
        // The store page then counts 3 reviews and shows this review's text as the latest.
        await(() -> "3 条评论".equals(text(store, R.id.pnumTextView1)));
        assertEquals("很好吃", text(store, R.id.ptextTextView));
    }

    // ---- helpers ----

    /** An order placed through the backend as GroupBuy places it (one unit, no coupon). */
    static String order(String groupId) throws Exception {
        // Puts string parameters for the add-order call, one unit and no coupon. Only group 101
        // gets a sku_id, 131; the others get an empty one.
        Map<String, Object> p = new ArrayMap<>();
        p.put("user_id", "1");
        p.put("group_id", groupId);
        p.put("quantity", "1");
        p.put("sku_id", "101".equals(groupId) ? "131" : "");
        // The answer arrives through a callback, so the new id is kept in an AtomicReference that
        // await polls until the callback has set it.
        AtomicReference<String> id = new AtomicReference<>();
        ApiDataRepository.getInstance().setAddGroupOrder(p, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String data) {
                id.set(data);
            }
        });
        await(() -> id.get() != null);
        return id.get();
    }

    /**
     * Scans group_orders in order for a matching order_id. A missing order fails the test with an
     * AssertionError instead of returning null.
     */
    static JsonObject find(String orderId) {
        for (com.google.gson.JsonElement e : StubServer.shared().collection("group_orders")) {
            if (orderId.equals(e.getAsJsonObject().get("order_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    static String get(String orderId, String field) {
        return find(orderId).get(field).getAsString();
    }

    /** What the payment or the merchant's side would change. */
    static void set(String orderId, String field, String value) {
        // addProperty overwrites the field on the object find returns from StubServer's
        // collection, so later reads of that order see the new value.
        find(orderId).addProperty(field, value);
    }

    static GroupCarBean sku(String groupId, String skuId, String price, String yxxm, String path) {
        // Fills the fields the buy screen reads: a fixed name, one unit, stock 20, and the given
        // price, yxxm label text and attribute path.
        GroupCarBean bean = new GroupCarBean();
        bean.setGroup_id(groupId);
        bean.setSku_id(skuId);
        bean.setName("火锅双人套餐");
        bean.setPrice(price);
        bean.setNum("1");
        bean.setStock("20");
        bean.setYxxm(yxxm);
        bean.setAttr_symbol_path(path);
        return bean;
    }

    /** The order list of one status tab of GroupOrder. */
    static View tab(GroupOrder orders, int status) {
        // Status tabs are fragments told apart by their int type argument. The first fragment
        // whose type matches is returned, and fragments without arguments are skipped.
        for (android.support.v4.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == status) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + status);
    }

    static View popup() {
        // Returns the content of the latest PopupWindow the shadow application recorded, which is
        // the one the previous tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a value label of an attribute row of the SKU picker. */
    static void label(ListView attrs, int row, int value) {
        // Builds the attribute row fresh from the adapter and taps the value-th child of its
        // product_choice1 group.
        ViewGroup labels = attrs.getAdapter().getView(row, null, attrs).findViewById(R.id.product_choice1);
        labels.getChildAt(value).performClick();
    }

    static String text(Activity activity, int id) {
        // Assumes the view with this id is a TextView; any other view type throws a
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views with this id, after a layout pass. */
    static List<String> texts(View root, int id) {
        // The layout pass makes list rows exist as children. The root is measured at exactly 1080
        // wide and at most 5000 high, then laid out at its measured height, so rows beyond that
        // height are never created or collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // An invisible view is dropped together with its subtree, so hidden rows are not counted.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matches are collected depth first, which for a list is its row order.
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
