/*
 * Exercises the mall and wholesale screens under Robolectric: each test builds an activity from an
 * intent, clicks its real views, and then checks both what the screen shows and the rows stored
 * afterwards, read back through MallTests.field, record and cartLine by table, key column and
 * value. setUp resets StubServer and logs in before every test, so each one starts from the same
 * data, with ids such as 15101 for products and 15001 for the store. Started activities are read
 * off the shadow and usually built next, so one test walks several screens in order. Asynchronous
 * answers are waited for with TestSupport.await or settle, never assumed.
 */
package com.ixvoro.weiyang.mall;

import static com.ixvoro.weiyang.mall.MallTests.cartLine;
import static com.ixvoro.weiyang.mall.MallTests.clickItem;
import static com.ixvoro.weiyang.mall.MallTests.field;
import static com.ixvoro.weiyang.mall.MallTests.fragment;
import static com.ixvoro.weiyang.mall.MallTests.intent;
import static com.ixvoro.weiyang.mall.MallTests.later;
import static com.ixvoro.weiyang.mall.MallTests.list;
import static com.ixvoro.weiyang.mall.MallTests.popup;
import static com.ixvoro.weiyang.mall.MallTests.record;
import static com.ixvoro.weiyang.mall.MallTests.row;
import static com.ixvoro.weiyang.mall.MallTests.rowText;
import static com.ixvoro.weiyang.mall.MallTests.started;
import static com.ixvoro.weiyang.mall.MallTests.text;
import static com.ixvoro.weiyang.mall.MallTests.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Address;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.QRCode;
import com.ixvoro.weiyang.ui.ShopHome;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.mall.ConfirmOrder;
import com.ixvoro.weiyang.ui.mall.Logistics;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.MallDetailsEvaluate;
import com.ixvoro.weiyang.ui.mall.MallList;
import com.ixvoro.weiyang.ui.mall.MallRefund;
import com.ixvoro.weiyang.ui.mall.MallToEvaluate;
import com.ixvoro.weiyang.ui.mall.PiFaConfirmOrder;
import com.ixvoro.weiyang.ui.mall.ShopCar;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.ui.mall.ShopOrder;
import com.ixvoro.weiyang.ui.mall.ShopOrderDetails;
import com.ixvoro.weiyang.ui.mall.fragment.MallFragment;
import com.ixvoro.weiyang.ui.mall.fragment.MallOrderFragment;
import com.ixvoro.weiyang.ui.mall.fragment.MallShopCarFragment;
import com.ixvoro.weiyang.ui.mall.fragment.PiFaFragment;
import com.ixvoro.weiyang.ui.mall.fragment.PiFaMallCarFragment;
import com.ixvoro.weiyang.ui.mall.fragment.TakeOut_Fragment;
import com.ixvoro.weiyang.ui.mall.fragment.TakeOut_Fragment2;
import com.ixvoro.weiyang.ui.mall.pop.PiFaCarPop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The mall jobs (商城, 批发), each started with the intent its real caller builds (AdClickUtil's
 * banner codes 3, 6, 11, 12, FourFragment's order entry, the cart's and detail page's hand-offs),
 * against the stand-in backend. The mall home is MainActivity's 商城 tab (index 5).
 */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        // Each mall screen here is used logged in; the reset comes first so the login is made
        // against fresh data.
        TestSupport.login();
    }

    @Test
    public void mallHomeShowsItsSectionsAndClaimsACoupon() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 5)).setup().get(); // 商城
        View v = fragment(host, MallFragment.class, 0).getView();
        GridView picks = v.findViewById(R.id.gridview);
        GridView newGoods = v.findViewById(R.id.gridview1);
        RecyclerView popular = v.findViewById(R.id.news_goodslist);
        RecyclerView coupons = v.findViewById(R.id.news_goodslist1);
        // The adapters are set only once the home data arrives; until then getAdapter() returns
        // null.
        TestSupport.await(() -> picks.getAdapter() != null && newGoods.getAdapter() != null && coupons.getAdapter() != null);
        assertEquals(2, picks.getAdapter().getCount());
        assertEquals("纯棉T恤", rowText(picks, 0, R.id.titleTextView));
        // popular is not in the wait above, so it is assumed to be filled by the time the other
        // three adapters are set.
        assertEquals(4, popular.getAdapter().getItemCount());
        assertEquals(4, newGoods.getAdapter().getCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.youhuiRelativeLayout).getVisibility());
        GridView boutique = v.findViewById(R.id.gridview2); // 精品推荐: the boutique's group 16
        // Awaited on its own because it may still be empty when the other adapters are already
        // set.
        TestSupport.await(() -> boutique.getAdapter().getCount() == 2);

        // Builds and binds the first coupon row through the adapter by hand, giving an item view
        // whose click listeners are set by the bind even though the row is never laid out.
        RecyclerView.ViewHolder coupon = coupons.getAdapter().createViewHolder(coupons, 0);
        coupons.getAdapter().bindViewHolder(coupon, 0);
        assertEquals("商城满100减10", text(coupon.itemView, R.id.nameTextView));
        coupon.itemView.findViewById(R.id.lingquTextView).performClick();
        yes();
        // The claim is answered asynchronously, so the toast is awaited rather than asserted.
        TestSupport.await(() -> ShadowToast.showedToast("领取成功！"));
        // The claim is stored as a user_favours row for coupon 15601 with user_id 1, the logged-in
        // user.
        assertEquals("1", field("user_favours", "lq_favour_id", "15601", "user_id"));
        // Claiming the same coupon again is refused with its own toast.
        coupon.itemView.findViewById(R.id.lingquTextView).performClick();
        yes();
        TestSupport.await(() -> ShadowToast.showedToast("您已领取过该优惠券"));

        clickItem(picks, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MallDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("15101", detail.getStringExtra("id"));
        // started() gives the class name of the next started activity; the scan and cart icons
        // only start one each.
        v.findViewById(R.id.saoyisao).performClick();
        assertEquals(QRCode.class.getName(), started(host));
        v.findViewById(R.id.shoping_car).performClick();
        assertEquals(ShopCar.class.getName(), started(host));
    }

    @Test
    public void scanEntryDecodesAQrPictureFromStorage() throws Exception {
        // The picture holds the text the QR decoder must return; the Web screen must receive
        // exactly that string.
        File code = MallTests.png("qr.png", "https://shop.example/mall/15103");
        // Both permissions are granted up front, so the screen's camera and storage checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 5)).setup().get();
        main.findViewById(R.id.saoyisao).performClick(); // 扫一扫
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCode.class.getName(), open.getComponent().getClassName());
        QRCode scan = Robolectric.buildActivity(QRCode.class, open).setup().get();
        scan.findViewById(R.id.qrcode_pic).performClick();
        Intent gallery = shadowOf(scan).getNextStartedActivity();
        // Feeds the gallery answer back as if the picker returned this file Uri; QRCode then
        // decodes it, opens Web and finishes.
        shadowOf(scan).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/mall/15103", web.getStringExtra("url"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void categoryListSortsFiltersAndOpensAProduct() throws Exception {
        // cat_pid selects the category's goods and fenleiname becomes the title shown in top_text.
        MallList screen = Robolectric.buildActivity(MallList.class, intent(MallList.class)
                .putExtra("cat_pid", "1510").putExtra("fenleiname", "服饰专区")).setup().get();
        GridView grid = screen.findViewById(R.id.gridview);
        TestSupport.await(() -> grid.getAdapter().getCount() == 2);
        // Lets the screen's other pending work finish before the popups are opened.
        TestSupport.settle();
        assertEquals("服饰专区", text(screen, R.id.top_text));

        screen.findViewById(R.id.top_text2_lin).performClick();
        // After sorting by highest price, 休闲长裤 comes first and 纯棉T恤 second.
        clickItem(popup().getContentView().findViewById(R.id.listview1), 1); // 价格最高
        TestSupport.await(() -> "休闲长裤".equals(rowText(grid, 0, R.id.titleTextView)));
        assertEquals("纯棉T恤", rowText(grid, 1, R.id.titleTextView));

        screen.findViewById(R.id.top_text_lin).performClick();
        // Choosing a subcategory narrows the grid to one product and puts the subcategory's name
        // in the title.
        clickItem(popup().getContentView().findViewById(R.id.listview2), 1); // 服饰 > 裤装
        TestSupport.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("裤装", text(screen, R.id.top_text));

        clickItem(grid, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The one product left in the subcategory is 15102.
        assertEquals("15102", detail.getStringExtra("id"));
    }

    @Test
    public void productPageCollectsShowsReviewsAndOpensTheStore() throws Exception {
        MallDetails page = detail("15101");
        assertEquals("[纯棉T恤] 透气纯棉，四季百搭", text(page, R.id.titleTextView));
        // Stock is shown as the number followed by 件库存, here 35.
        assertEquals("35件库存", text(page, R.id.kucunTextView));
        assertEquals("宝贝评价(1)", text(page, R.id.pingfenTextView));
        assertEquals("面料舒服，尺码标准", text(page, R.id.ptextTextView));

        // The collect button toggles: the first click stores a mall_collects row of type
        // shop_detail, the second deletes it.
        page.findViewById(R.id.product_collection).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("已收藏"));
        assertEquals("shop_detail", field("mall_collects", "id", "15101", "type"));
        page.findViewById(R.id.product_collection).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("取消收藏"));
        assertNull(record("mall_collects", "id", "15101"));

        page.findViewById(R.id.pingfenLinearLayout).performClick();
        // The full review list opens with type "2" and shows the same single review as the page.
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals("2", all.getStringExtra("type"));
        MallDetailsEvaluate reviews = Robolectric.buildActivity(MallDetailsEvaluate.class, all).setup().get();
        ListView reviewList = reviews.findViewById(R.id.listview);
        TestSupport.await(() -> reviewList.getAdapter().getCount() == 1);
        assertEquals("面料舒服，尺码标准", rowText(reviewList, 0, R.id.ptextTextView));

        page.findViewById(R.id.storeLinearLayout).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopHome.class.getName(), store.getComponent().getClassName());
        // The store button passes the product's store, 15001, as store_id.
        assertEquals("15001", store.getStringExtra("store_id"));
        // Write storage is granted first; with it the share button shows ShareDialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.product_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void skuPopAddsToTheCartAndBuysNow() throws Exception {
        MallDetails page = detail("15101");
        page.findViewById(R.id.business_detail_share).performClick(); // 加入购物车
        View pop = popup().getContentView();
        ListView groups = pop.findViewById(R.id.listview);
        ((ViewGroup) row(groups, 0).findViewById(R.id.product_choice1)).getChildAt(1).performClick(); // 蓝色
        ((ViewGroup) row(groups, 1).findViewById(R.id.product_choice1)).getChildAt(1).performClick(); // L
        // Picking both choices selects SKU 15204, whose stock (20) and price (62.00) replace the
        // product's in the popup.
        TestSupport.await(() -> "库存20".equals(text(pop, R.id.kucunTextView)));
        assertEquals("¥ 62.00", text(pop, R.id.moneyTextView));
        // One plus click raises the quantity from 1 to 2, which is the num stored below.
        pop.findViewById(R.id.jiaImageView).performClick();
        pop.findViewById(R.id.business_detail_share).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("已加入购物车"));
        assertEquals("2", field("mall_cart", "sku_id", "15204", "num"));
        // The chosen options are echoed on the page once the popup closes.
        assertEquals("已选：\"蓝色 L\"", text(page, R.id.guigeTextView));

        page.findViewById(R.id.business_detail_buy).performClick(); // 立即购买
        // Buy now from the popup reuses the selection already made.
        popup().getContentView().findViewById(R.id.business_detail_buy).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), buy.getComponent().getClassName());
        // data is sku, product, quantity and store joined by commas: 15204, 15101, 2, 15001.
        assertEquals("15204,15101,2,15001", buy.getStringExtra("data"));
    }

    @Test
    public void cartChangesACountTotalsClearsInvalidDeletesAndChecksOut() throws Exception {
        ShopCar car = Robolectric.buildActivity(ShopCar.class, intent(ShopCar.class)).setup().get();
        View tab = fragment(car, MallShopCarFragment.class, 0).getView();
        ListView stores = list(tab);
        // With a footer, getAdapter() is the header and footer wrapper, so a count of 2 is one
        // store row plus the footer; row 1 below is that footer.
        TestSupport.await(() -> stores.getFooterViewsCount() == 1 && stores.getAdapter().getCount() == 2);
        View store = row(stores, 0);
        ListView items = store.findViewById(R.id.itemlistview);
        assertEquals(2, items.getAdapter().getCount());
        row(items, 0).findViewById(R.id.jia).performClick(); // 纯棉T恤 2 -> 3
        TestSupport.await(() -> "3".equals(field("mall_cart", "cart_id", "15401", "num")));
        // Ticking the store ticks both of its lines, so the total includes both.
        store.findViewById(R.id.xuanze).performClick();
        assertEquals("¥ 385.0", text(tab, R.id.allmoney)); // 3 x 62 + 199

        tab.findViewById(R.id.settlement).performClick();
        Intent confirm = shadowOf(car).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), confirm.getComponent().getClassName());
        // The carts extra is JSON of the selected lines, which ConfirmOrder reads as its carts
        // input.
        assertTrue(confirm.getStringExtra("carts").contains("\"cart_id\":\"15402\""));

        row(stores, 1).findViewById(R.id.qingkongTextView).performClick(); // 清空失效商品
        TestSupport.await(() -> stores.getFooterViewsCount() == 0);
        // 15403 was the invalid line; clearing deletes it and removes the footer.
        assertNull(record("mall_cart", "cart_id", "15403"));

        row(items, 1).findViewById(R.id.xuanze).performClick(); // keep 蓝牙耳机
        // Unticking the 199 line leaves 385 − 199 = 186, the three T-shirts alone.
        assertEquals("¥ 186.0", text(tab, R.id.allmoney));
        // In manage mode the bottom button deletes the ticked lines instead of settling them.
        car.findViewById(R.id.tb_right).performClick(); // 管理
        tab.findViewById(R.id.delete).performClick();
        yes();
        TestSupport.await(() -> ShadowToast.showedToast("删除成功"));
        assertNull(record("mall_cart", "cart_id", "15401"));
        assertNotNull(record("mall_cart", "cart_id", "15402"));
    }

    @Test
    public void confirmOrderTakesTheShareDiscountAndACouponAndListsTheOrderUnpaid() throws Exception {
        // The same JSON shape the cart hands over; the share_uid on the second line is what earns
        // the share discount.
        String carts = "[{\"products\":[{\"cart_id\":\"15401\",\"item_id\":\"15101\",\"sku_id\":\"15203\",\"num\":\"2\"},"
                + "{\"cart_id\":\"15402\",\"item_id\":\"15103\",\"sku_id\":\"15207\",\"num\":\"1\",\"share_uid\":\"15010\"}],"
                + "\"user_id\":\"1\",\"store_id\":\"15001\"}]";
        ConfirmOrder page = Robolectric.buildActivity(ConfirmOrder.class, intent(ConfirmOrder.class).putExtra("carts", carts)).setup().get();
        ListView list = page.findViewById(R.id.listview);
        // The last row holds the shop's totals, the coupon picker and the share line.
        View foot = row(list, list.getAdapter().getCount() - 1);
        // 313.00 is 2 × 62 + 199 − 10, the 10 being the share discount, before any coupon is
        // chosen.
        TestSupport.await(() -> "313.00".equals(text(page, R.id.allmoney)) && text(foot, R.id.youhuiTextView).endsWith("个可用"));
        View head = row(list, 0);
        assertEquals("小样", text(head, R.id.name));
        assertEquals("好友小美  优惠", text(foot, R.id.fenxainglaizi));

        foot.findViewById(R.id.youhuiTextView).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The coupon is picked by its title rather than by position; any row whose title matches
        // is clicked.
        for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
            if (rowText(coupons, i, R.id.titleTextView).contains("商城9折券")) {
                clickItem(coupons, i);
            }
        }
        // 313 × 0.9 = 281.70.
        assertEquals("281.70", text(page, R.id.allmoney)); // (124 + 199 - 10) x 0.9
        // the address picked again: the order is priced anew and keeps the coupon
        head.findViewById(R.id.dizhionclick).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        Address book = Robolectric.buildActivity(Address.class, pick).setup().get();
        ListView mine = book.findViewById(R.id.listview);
        TestSupport.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0);
        shadowOf(mine).performItemClick(0);
        // Hands the address book's result back to the order page as the real picker would.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        TestSupport.settle();
        // Re-pricing after the new address gives the same 281.70, so the coupon was kept.
        assertEquals("281.70", text(page, R.id.allmoney));
        page.findViewById(R.id.go).performClick();
        // The order is created asynchronously before PaymentOptions starts, so the test waits for
        // the start.
        TestSupport.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), pay.getComponent().getClassName());
        assertEquals("mallpay", pay.getStringExtra("from"));
        assertEquals("281.70", pay.getStringExtra("money"));
        // The new order's id, used to read its stored row.
        String id = pay.getStringExtra("id");
        assertEquals("281.70", field("mall_orders", "order_id", id, "actual_payment"));
        // The line bought with the share discount leaves the cart, and the coupon's row gets
        // status 1.
        assertNull(record("mall_cart", "cart_id", "15402"));
        assertEquals("1", field("user_favours", "user_favour_id", "15651", "status"));

        // leaving payment unpaid opens the order list on 待付款
        ShopOrder orders = Robolectric.buildActivity(ShopOrder.class, intent(ShopOrder.class).putExtra("index", 1)).setup().get();
        later(400);
        ListView unpaid = list(fragment(orders, MallOrderFragment.class, 1).getView());
        // Two unpaid orders: the one just placed, listed first, and the seeded 15504.
        TestSupport.await(() -> unpaid.getAdapter().getCount() == 2);
        assertEquals("待支付", rowText(unpaid, 0, R.id.status));
        assertEquals("¥ 281.70", rowText(unpaid, 0, R.id.product_price_info));
    }

    @Test
    public void wholesaleGoesFromTieredProductThroughItsCartToAnOrder() throws Exception {
        MallDetails page = detail("15104");
        // 15104 is a wholesale product: its cart button reads 加入进货单 and it shows three price
        // tiers.
        assertEquals("加入进货单", text(page, R.id.business_detail_share));
        assertEquals(3, ((GridView) page.findViewById(R.id.pifaGridView)).getAdapter().getCount());
        page.findViewById(R.id.business_detail_share).performClick();
        // Lets the popup fragment's transaction commit before it is looked up by its tag.
        TestSupport.settle();
        PiFaCarPop pop = (PiFaCarPop) page.getSupportFragmentManager().findFragmentByTag("myAlert");
        // The option list sits in the popup's first child fragment.
        ListView options = list(pop.getChildFragmentManager().getFragments().get(0).getView());
        View plain = row(options, 0);
        for (int i = 0; i < 3; i++) {
            plain.findViewById(R.id.jiaImageView).performClick();
        }
        // Three boxes come to 270.0, so 90 each at that count.
        assertEquals("已选 3 件  ¥ 270.0", text(pop.getView(), R.id.countTextView));
        pop.getView().findViewById(R.id.okTextView).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("已加入进货单"));
        // The wholesale cart line keeps comma-separated counts; 9 + 6 gives the 15 boxes priced
        // below.
        assertEquals("9,6", cartLine("15104", "1").get("num").getAsString());

        // index 2 opens the cart on its wholesale tab.
        ShopCar car = Robolectric.buildActivity(ShopCar.class, intent(ShopCar.class).putExtra("index", 2)).setup().get();
        View tab = fragment(car, PiFaMallCarFragment.class, 0).getView();
        ListView stores = list(tab);
        TestSupport.await(() -> stores.getAdapter().getCount() == 1);
        View store = row(stores, 0);
        // The lists nest: store rows, then product rows, then one row per option.
        ListView skus = row(store.findViewById(R.id.itemlistview), 0).findViewById(R.id.guigelistview);
        assertEquals("¥ 85.00", rowText(skus, 0, R.id.moneyTextView)); // 15 boxes: the 10-49 tier
        store.findViewById(R.id.xuanze).performClick();
        // 15 × 85 = 1275.
        assertEquals("¥ 1275.0", text(tab, R.id.allmoney));
        tab.findViewById(R.id.settlement).performClick();
        Intent confirm = shadowOf(car).getNextStartedActivity();
        assertEquals(PiFaConfirmOrder.class.getName(), confirm.getComponent().getClassName());

        PiFaConfirmOrder order = Robolectric.buildActivity(PiFaConfirmOrder.class, confirm).setup().get();
        TestSupport.await(() -> "1275.00".equals(text(order, R.id.allmoney)));
        order.findViewById(R.id.go).performClick();
        TestSupport.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        String id = shadowOf(order).getNextStartedActivity().getStringExtra("id");
        // The order is marked as wholesale and unpaid, and its cart line is gone.
        assertEquals("1", field("mall_orders", "order_id", id, "if_pifa"));
        assertEquals("0", field("mall_orders", "order_id", id, "paid"));
        assertNull(cartLine("15104", "1"));
    }

    @Test
    public void orderListPaysCancelsDeletesAndConfirmsReceipt() throws Exception {
        ShopOrder orders = Robolectric.buildActivity(ShopOrder.class, intent(ShopOrder.class)).setup().get();
        ListView all = list(fragment(orders, MallOrderFragment.class, 0).getView());
        // The all tab lists the four seeded orders, newest first, with the unpaid 15504 at the
        // top.
        TestSupport.await(() -> all.getAdapter().getCount() == 4);
        assertEquals("待支付", rowText(all, 0, R.id.status));
        row(all, 0).findViewById(R.id.btTextView).performClick(); // 付款
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), pay.getComponent().getClassName());
        assertEquals("15504", pay.getStringExtra("id"));
        assertEquals("198.00", pay.getStringExtra("money"));

        // Cancelling asks first; the two units the order held go back to SKU 15206's stock.
        row(all, 0).findViewById(R.id.btTextView3).performClick(); // 取消订单
        yes();
        TestSupport.await(() -> "已取消".equals(rowText(all, 0, R.id.status)));
        assertEquals("10", field("group_skus", "sku_id", "15206", "stock")); // the 2 it held come back
        row(all, 0).findViewById(R.id.btTextView6).performClick(); // 删除订单
        yes();
        // Deleting the cancelled order leaves three rows, which shifts the positions used below.
        TestSupport.await(() -> all.getAdapter().getCount() == 3);

        // Row 2 is order 15501, awaiting receipt.
        assertEquals("待收货", rowText(all, 2, R.id.status));
        row(all, 2).findViewById(R.id.btTextView4).performClick(); // 确认收货
        yes();
        TestSupport.await(() -> "待评价".equals(rowText(all, 2, R.id.status)));
        // Confirming receipt moves the order to awaiting review, stored as status 2.
        assertEquals("2", field("mall_orders", "order_id", "15501", "status"));

        // Row 0 is now order 15503, which is paid and awaiting shipment.
        row(all, 0).findViewById(R.id.itemLinearLayout).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        ShopOrderDetails page = Robolectric.buildActivity(ShopOrderDetails.class, details).setup().get();
        TestSupport.await(() -> "待发货".equals(text(page, R.id.statusTextView)));
        page.findViewById(R.id.btTextView2).performClick(); // 申请退款
        MallRefund refund = Robolectric.buildActivity(MallRefund.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) refund.findViewById(R.id.commentEditText)).setText("尺码不合适");
        // Submitting the refund asks first; after it the order's status becomes 5 and the typed
        // reason is stored.
        refund.findViewById(R.id.logoButton).performClick();
        yes();
        TestSupport.await(() -> "5".equals(field("mall_orders", "order_id", "15503", "status")));
        assertEquals("尺码不合适", field("mall_orders", "order_id", "15503", "refund_detail"));
        // The details page refreshes on its own to show the refund status.
        TestSupport.await(() -> "退款/售后".equals(text(page, R.id.statusTextView)));
    }

    @Test
    public void orderDetailsTrackTheShipmentAndReviewTheGoods() throws Exception {
        ShopOrderDetails sent = Robolectric.buildActivity(ShopOrderDetails.class,
                intent(ShopOrderDetails.class).putExtra("order_id", "15501")).setup().get();
        TestSupport.await(() -> "待收货".equals(text(sent, R.id.statusTextView)));
        sent.findViewById(R.id.btTextView5).performClick(); // 查看物流
        Logistics track = Robolectric.buildActivity(Logistics.class, shadowOf(sent).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> "顺丰速运".equals(text(track, R.id.company)));
        assertEquals("运输中", text(track, R.id.status));
        // The shipment has two trace entries.
        assertEquals(2, ((ListView) track.findViewById(R.id.listview)).getAdapter().getCount());

        ShopOrderDetails received = Robolectric.buildActivity(ShopOrderDetails.class,
                intent(ShopOrderDetails.class).putExtra("order_id", "15502")).setup().get();
        TestSupport.await(() -> "待评价".equals(text(received, R.id.statusTextView)));
        received.findViewById(R.id.btTextView1).performClick(); // 去评价
        MallToEvaluate review = Robolectric.buildActivity(MallToEvaluate.class, shadowOf(received).getNextStartedActivity()).setup().get();
        View goods = row(review.findViewById(R.id.listview), 0);
        ((EditText) goods.findViewById(R.id.commentEditText)).setText("音质很好");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 0 of the picture grid is the add cell, which opens the source popup.
        clickItem(goods.findViewById(R.id.gridviewimg), 0); // 添加图片
        popup().getContentView().findViewById(R.id.btn2).performClick(); // 相册
        Intent gallery = shadowOf(review).getNextStartedActivity();
        Intent picked = new Intent();
        // The picker's answer carries the file as ClipData with one item, the form used for a
        // multi-pick.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(MallTests.png("photo.png", "音质很好"))));
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, picked);
        // The title bar button submits the review with its picture.
        review.findViewById(R.id.tb_right).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("评论成功"));
        assertEquals("3", field("mall_orders", "order_id", "15502", "status"));
        JsonObject mine = record("evaluations", "comment", "音质很好");
        assertEquals("15103", mine.get("item_id").getAsString());
        // The stored review is for product 15103 and carries the one picture picked.
        assertEquals(1, mine.getAsJsonArray("pic_arr").size());
    }

    @Test
    public void storePageListsItsGoodsShowsItsInfoAndFollows() throws Exception {
        ShopDetails store;
        // the backend answers only once the pages' views exist: ShopDetails hands its answer
        // straight to the info tab's views
        synchronized (StubServer.shared()) {
            store = Robolectric.buildActivity(ShopDetails.class, intent(ShopDetails.class).putExtra("store_id", "15001")).setup().get();
        }
        // Awaited only after the block ends, since the answer waits until then.
        TestSupport.await(() -> "优品生活馆".equals(text(store, R.id.nameTextView)));
        ListView goods = list(fragment(store, TakeOut_Fragment.class, 0).getView());
        // The store lists three goods.
        TestSupport.await(() -> goods.getAdapter().getCount() == 3);
        View info = fragment(store, TakeOut_Fragment2.class, 0).getView();
        assertEquals("成都市", text(info, R.id.dizhiTextView));
        assertEquals("精选服饰与数码好物", text(info, R.id.descTextView));

        store.findViewById(R.id.btn_titlebar_right).performClick(); // 关注
        TestSupport.await(() -> ShadowToast.showedToast("已收藏"));
        // Following the store stores a mall_collects row of type shop_store.
        assertEquals("shop_store", field("mall_collects", "id", "15001", "type"));
        clickItem(goods, 0);
        assertEquals(MallDetails.class.getName(), started(store));
        // Storage is granted so the share button shows ShareDialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        store.findViewById(R.id.btn_titlebar_right1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /** A product page as AdClickUtil's code 12 opens it, once loaded. */
    static MallDetails detail(String id) throws Exception {
        MallDetails page = Robolectric.buildActivity(MallDetails.class, intent(MallDetails.class).putExtra("id", id)).setup().get();
        // The loaded title reads "[name] subtitle"; until the product arrives the text has no "]".
        TestSupport.await(() -> text(page, R.id.titleTextView).contains("]"));
        return page;
    }
}
