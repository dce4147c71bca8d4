/*
 * Drives the boutique screens as a user would, building each screen from the intent the previous
 * one started, against the shared StubServer reset before every test. A test taps views, waits
 * with TestSupport.await for answers to fill lists or text, and then checks the started intent's
 * extras, a toast, or the server's collections (wy_cart, wy_orders, wallets, user_favours,
 * great_comments) to prove what was stored. The helpers at the end read adapter rows, the spec
 * picker, the order pager and server records. next consumes started intents one at a time, so each
 * test takes them in the order the screens start them.
 */
package com.ixvoro.weiyang.boutique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.PaymentOptions;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.bean.YouHuiBean;
import com.ixvoro.weiyang.ui.mall.Logistics;
import com.ixvoro.weiyang.ui.mall.ShopCar;
import com.ixvoro.weiyang.ui.weiyang.ActivityFactory;
import com.ixvoro.weiyang.ui.weiyang.ActivityFactoryProductList;
import com.ixvoro.weiyang.ui.weiyang.Boutique;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueConfirmOrder;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueEvaluate;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueList;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueOrder;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueOrderDetails;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueRefund;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueToEvaluate;
import com.ixvoro.weiyang.ui.weiyang.FuOuJiFen;
import com.ixvoro.weiyang.ui.weiyang.fragment.BoutiqueCarFragment;
import com.ixvoro.weiyang.ui.weiyang.fragment.BoutiqueOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The boutique jobs, each started as the app starts it, against the stand-in backend. The zone home
 * is MainActivity's 精品 tab (BoutiqueFragment) and the Boutique activity, opened by the home tab's
 * 精品区 entry (AdClickUtil skip_whe 13).
 */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueJobsTest {

    /**
     * Tests change carts, orders, wallets and coupons, so the server is reset first and every test
     * sees the same data.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void boutiqueZoneFromTheHomeTabShowsBestSellersAndOpensGoodsAgentZoneAndSearch() throws Exception {
        TestSupport.login(); // rank 12, an agent
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        View entry = main.findViewById(R.id.jingpinImageView); // 精品区 (skip_whe 13)
        // The entry's click listener is set only after the home data arrives; a click before that
        // would start nothing.
        TestSupport.await(entry::hasOnClickListeners);
        entry.performClick();
        // next checks that MainActivity started Boutique and hands over that intent, so Boutique
        // gets the extras the app gives it.
        Boutique zone = Robolectric.buildActivity(Boutique.class, next(main, Boutique.class)).setup().get();
        AdapterView<?> hot = zone.findViewById(R.id.gridview);
        // Both the grid rows and the imgImageView listener come from answers, and both are used
        // below, so the test waits for the two together.
        TestSupport.await(() -> hot.getCount() == 16 && zone.findViewById(R.id.imgImageView).hasOnClickListeners());
        assertEquals("柔韧抽纸24包", rowText(hot, 0, R.id.titleTextView)); // the best seller first

        // Row 0 is sold out: it only toasts, and the next started intent is row 1's detail for
        // item 16004, so it opened no screen.
        click(hot, 0);
        assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
        click(hot, 1);
        assertEquals("16004", next(zone, BoutiqueDetail.class).getStringExtra("item_id"));
        zone.findViewById(R.id.imgImageView).performClick(); // 代理专区
        assertEquals("80", next(zone, BoutiqueList.class).getStringExtra("group_id"));
        zone.findViewById(R.id.search).performClick();
        assertEquals("wy", next(zone, Search.class).getStringExtra("type"));
    }

    @Test
    public void goodsListByKeywordAndAgentZone() throws Exception {
        TestSupport.login();
        BoutiqueList market = Robolectric.buildActivity(BoutiqueList.class,
                new Intent().putExtra("group_id", "").putExtra("keywords", "精品超市区")).setup().get();
        AdapterView<?> grid = market.findViewById(R.id.gridview);
        TestSupport.await(() -> grid.getCount() == 2);
        assertEquals("浓缩洗衣液3kg", rowText(grid, 0, R.id.titleTextView));

        BoutiqueList agent = Robolectric.buildActivity(BoutiqueList.class, new Intent().putExtra("group_id", "80")).setup().get();
        AdapterView<?> agentGrid = agent.findViewById(R.id.gridview);
        TestSupport.await(() -> agentGrid.getCount() == 3); // the header's two cells and 代理专供山茶油
        // settle lets pending work finish, so the header row is complete before its dailiimg is
        // tapped.
        TestSupport.settle();
        // Position 2 is the first product after the header's two cells; a null view is enough
        // because the listener goes by position and opens item 16008.
        agentGrid.performItemClick(null, 2, 2);
        assertEquals("16008", next(agent, BoutiqueDetail.class).getStringExtra("item_id"));
        // dailiimg in the header row opens the nested group 132.
        agentGrid.getAdapter().getView(0, null, agentGrid).findViewById(R.id.dailiimg).performClick();
        assertEquals("132", next(agent, BoutiqueList.class).getStringExtra("group_id"));
    }

    @Test
    public void boutiqueTabsMenuOpensTheFactoriesAndTheirProducts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.jingpinTextView).performClick(); // 精品
        // Idles the main looper so the tab switch is applied and the boutique page is attached
        // before its menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> menu = main.findViewById(R.id.gridviewmenu);
        TestSupport.await(() -> menu.getCount() == 5);
        // row builds a fresh cell from the adapter; its click reaches the adapter's listener, and
        // the same view is clicked again after login at 481, so login is read at click time.
        View factoriesEntry = row(menu, 3).findViewById(R.id.taocan1);
        assertEquals("活动工厂", text(factoriesEntry, R.id.taocanTextView1));
        factoriesEntry.performClick();
        // Without an account the entry only asks the user to log in and starts no screen.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        TestSupport.login(); // rank 12, so 会员专享 (group 130) opens
        row(menu, 2).findViewById(R.id.taocan1).performClick();
        assertEquals("130", next(main, BoutiqueList.class).getStringExtra("group_id"));
        factoriesEntry.performClick();
        ActivityFactory factories = Robolectric.buildActivity(ActivityFactory.class, next(main, ActivityFactory.class)).setup().get();
        ListView list = factories.findViewById(R.id.list_view);
        TestSupport.await(() -> list.getCount() == 3);
        // The second factory row opens its product list with group_id 16502.
        click(list, 1);
        Intent open = next(factories, ActivityFactoryProductList.class);
        assertEquals("16502", open.getStringExtra("group_id"));
        ActivityFactoryProductList products = Robolectric.buildActivity(ActivityFactoryProductList.class, open).setup().get();
        AdapterView<?> goods = products.findViewById(R.id.gridview);
        TestSupport.await(() -> goods.getCount() == 2);
        assertEquals("工厂直供纯棉毛巾", rowText(goods, 0, R.id.titleTextView));
    }

    @Test
    public void theRepurchaseZoneFromTheBoutiqueTabListsItsGoodsAndOpensTheRepurchasePoints() throws Exception {
        TestSupport.login();
        // index 2 opens MainActivity straight on the 精品 tab, so no tab tap is needed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get(); // 精品
        AdapterView<?> menu = main.findViewById(R.id.gridviewmenu);
        TestSupport.await(() -> menu.getCount() == 5);
        View zoneEntry = row(menu, 4).findViewById(R.id.taocan1);
        assertEquals("复购专区", text(zoneEntry, R.id.taocanTextView1));
        zoneEntry.performClick();
        BoutiqueList zone = Robolectric.buildActivity(BoutiqueList.class, next(main, BoutiqueList.class)).setup().get();
        AdapterView<?> grid = zone.findViewById(R.id.gridview);
        TestSupport.await(() -> grid.getCount() == 2);
        assertEquals("复购装有机牛奶", rowText(grid, 0, R.id.titleTextView));
        // ll_fgjf on the repurchase list opens FuOuJiFen, the points screen.
        zone.findViewById(R.id.ll_fgjf).performClick(); // 复购积分
        FuOuJiFen points = Robolectric.buildActivity(FuOuJiFen.class, next(zone, FuOuJiFen.class)).setup().get();
        ListView used = points.findViewById(R.id.listview);
        TestSupport.await(() -> used.getCount() == 1);
        // The single record is a deduction, shown with its minus sign and two decimals.
        assertEquals("-50.00", rowText(used, 0, R.id.moneyTextView));
    }

    @Test
    public void productShowsItsDetailsReviewsCartCountAndQrPoster() throws Exception {
        TestSupport.login();
        BoutiqueDetail detail = Robolectric.buildActivity(BoutiqueDetail.class, new Intent().putExtra("item_id", "16001")).setup().get();
        // The title shows that the detail answer arrived; settle then lets the remaining work
        // finish before the review and count fields are read.
        TestSupport.await(() -> "五常有机大米5kg".equals(text(detail, R.id.titleTextView)));
        TestSupport.settle();
        assertEquals("59.90", text(detail, R.id.moneyTextView));
        assertEquals("快递：包邮", text(detail, R.id.kuaidiTextView));
        assertEquals("宝贝评价(2)", text(detail, R.id.pingfenTextView));
        assertEquals("包装结实，物流很快", text(detail, R.id.ptextTextView));
        assertEquals("2", text(detail, R.id.wait_pay_count));

        detail.findViewById(R.id.pingfenLinearLayout).performClick();
        BoutiqueEvaluate reviews = Robolectric.buildActivity(BoutiqueEvaluate.class, next(detail, BoutiqueEvaluate.class)).setup().get();
        ListView list = reviews.findViewById(R.id.listview);
        TestSupport.await(() -> list.getCount() == 2);

        // Granted before tb_right, which then opens the poster dialog read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.tb_right).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("五常有机大米5kg", ((TextView) qr.findViewById(R.id.titleTextView)).getText().toString());
        // The poster formats the price as ¥ plus a space, unlike moneyTextView's bare 59.90.
        assertEquals("¥ 59.90", ((TextView) qr.findViewById(R.id.priceTextView)).getText().toString());
    }

    @Test
    public void specPickerAddsTheChosenSkuToTheCartAndBuysIt() throws Exception {
        TestSupport.login();
        BoutiqueDetail detail = Robolectric.buildActivity(BoutiqueDetail.class, new Intent().putExtra("item_id", "16002")).setup().get();
        TestSupport.await(() -> "精选红茶礼盒".equals(text(detail, R.id.titleTextView)));
        detail.findViewById(R.id.business_detail_share).performClick(); // 加入购物车
        // The spec picker is a PopupWindow, reached through the application shadow rather than
        // ShadowDialog.
        View pop = latestPopup().getContentView();
        ListView specs = pop.findViewById(R.id.listview);
        // Value 1 of spec row 0 and value 0 of row 1 together pick sku 16053, as the cart line
        // checked below shows.
        label(specs, 0, 1); // 500g
        label(specs, 1, 0); // 简装
        // The price is updated only once the chosen SKU is resolved, so the test waits for ¥
        // 158.00.
        TestSupport.await(() -> "¥ 158.00".equals(text(pop, R.id.moneyTextView)));
        assertEquals("库存20", text(pop, R.id.kucunTextView));
        pop.findViewById(R.id.jiaImageView).performClick();
        pop.findViewById(R.id.jiaImageView).performClick();
        // The count starts at 1; two taps on jiaImageView raise it to 3.
        assertEquals("3", text(pop, R.id.number));
        pop.findViewById(R.id.business_detail_share).performClick();
        TestSupport.await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // find fails with a message if no cart line for sku 16053 exists, so this also proves the
        // line was stored.
        JsonObject line = find("wy_cart", "sku_id", "16053");
        assertEquals("3", line.get("num").getAsString());
        // The detail's wait_pay_count shows 3 after the add.
        TestSupport.await(() -> "3".equals(text(detail, R.id.wait_pay_count)));
        assertEquals("已选：\"500g 简装\"", text(detail, R.id.guigeTextView));

        detail.findViewById(R.id.business_detail_buy).performClick(); // 立即购买
        // The buy popup keeps the SKU and quantity picked before, so the confirm intent carries
        // 16053 and 3.
        latestPopup().getContentView().findViewById(R.id.business_detail_buy).performClick();
        Intent buy = next(detail, BoutiqueConfirmOrder.class);
        assertEquals("16002", buy.getStringExtra("item_id"));
        assertEquals("16053", buy.getStringExtra("sku_id"));
        assertEquals("3", buy.getStringExtra("number")); // the quantity picked for the cart
        assertEquals("17", buy.getStringExtra("is_general"));
    }

    @Test
    public void cartCheckoutWithWalletsCouponAndShareDiscountPlacesAnUnpaidOrder() throws Exception {
        TestSupport.login();
        ShopCar car = Robolectric.buildActivity(ShopCar.class, new Intent().putExtra("index", 1)).setup().get();
        // ShopCar index 1 shows BoutiqueCarFragment; fragment fails at once if that page isn't
        // attached.
        View cart = fragment(car, BoutiqueCarFragment.class).getView();
        ListView stores = cart.findViewById(R.id.listview);
        TestSupport.await(() -> stores.getCount() == 2);
        assertEquals("精品自营店", rowText(stores, 0, R.id.title));
        // Each store row holds its own itemlistview of cart lines.
        ListView rice = row(stores, 0).findViewById(R.id.itemlistview);
        row(rice, 0).findViewById(R.id.xuanze).performClick();
        // Ticking xuanze adds the line's total: 119.8 is two at 59.90.
        assertEquals("¥ 119.8", text(cart, R.id.allmoney));
        row(rice, 0).findViewById(R.id.jia).performClick();
        // jia adds one: 179.7 − 119.8 = 59.9, so the line is now 3, which the server's num
        // confirms.
        TestSupport.await(() -> "¥ 179.7".equals(text(cart, R.id.allmoney)));
        assertEquals("3", find("wy_cart", "cart_id", "16601").get("num").getAsString());
        cart.findViewById(R.id.settlement).performClick();
        Intent settle = next(car, BoutiqueConfirmOrder.class);

        BoutiqueConfirmOrder confirm = Robolectric.buildActivity(BoutiqueConfirmOrder.class, settle).setup().get();
        ListView order = confirm.findViewById(R.id.listview);
        // The footer with the discount controls is the adapter's last row, built fresh by getView.
        View foot = order.getAdapter().getView(order.getAdapter().getCount() - 1, null, order);
        TestSupport.await(() -> foot.findViewById(R.id.daijinquan).getVisibility() == View.VISIBLE
                && foot.findViewById(R.id.fenxaing).getVisibility() == View.VISIBLE
                && foot.findViewById(R.id.youhuiquan).getVisibility() == View.VISIBLE);
        assertEquals("购买立减", text(foot, R.id.fenxiangTextView));
        // The wallet offers 80.00, less than half of 179.70 (89.85), so the whole 80.00 is taken
        // off.
        assertEquals("代金币(80.00)", text(foot, R.id.daijinquan));
        foot.findViewById(R.id.daijinquan).performClick(); // half of 179.70 at most: 80 off
        foot.findViewById(R.id.jindou).performClick(); // 300 beans: 1.50 off
        assertEquals("95.20", text(confirm, R.id.allmoney)); // and the 3.00 share discount
        foot.findViewById(R.id.youhuiTextView).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // couponRow finds the coupon by name, not position; it takes 10.00 off: 95.20 − 10.00 =
        // 85.20.
        click(coupons, couponRow(coupons, "精品满100减10"));
        assertEquals("85.20", text(confirm, R.id.allmoney));
        // go places the order and opens PaymentOptions with the new order's id and amount.
        confirm.findViewById(R.id.go).performClick();

        Intent pay = next(confirm, PaymentOptions.class);
        assertEquals("wy", pay.getStringExtra("from"));
        assertEquals("85.20", pay.getStringExtra("money"));
        JsonObject placed = find("wy_orders", "order_id", pay.getStringExtra("id"));
        assertEquals("85.20", placed.get("payment").getAsString());
        assertEquals("0", placed.get("paid").getAsString());
        // The wallet's 80.00 is booked as fund_fee, leaving funds 0.00; coupon 16751 gets status 1
        // and only the ordered rice leaves the cart.
        assertEquals("80.00", placed.get("fund_fee").getAsString());
        assertEquals("0.00", find("wallets", "uid", "1").get("funds").getAsString());
        assertEquals("1", find("user_favours", "user_favour_id", "16751").get("status").getAsString());
        assertEquals(1, StubServer.shared().collection("wy_cart").size()); // the earphones stay

        // leaving the pay screen unpaid opens the orders on 待付款: the new order is first there
        BoutiqueOrder orders = Robolectric.buildActivity(BoutiqueOrder.class, new Intent().putExtra("index", 1)).setup().get();
        // Runs 400 ms of main-looper time so work the screen posts with a delay is done before the
        // 待付款 page's list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ListView unpaid = orderList(orders, 1);
        // Two unpaid orders: the one that reset leaves (16301) and the new one, which comes first.
        TestSupport.await(() -> unpaid.getCount() == 2);
        assertEquals("待付款", rowText(unpaid, 0, R.id.status));
        assertEquals("¥ 85.20", rowText(unpaid, 0, R.id.product_num_info));
    }

    @Test
    public void ordersFromMePayCancelConfirmAndShowDetails() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        AdapterView<?> shortcuts = main.findViewById(R.id.viewGroup);
        // Position 3 of the Me tab's shortcut grid is the boutique orders entry.
        shortcuts.performItemClick(null, 3, 3); // 精品区订单
        BoutiqueOrder orders = Robolectric.buildActivity(BoutiqueOrder.class, next(main, BoutiqueOrder.class)).setup().get();
        ListView all = orderList(orders, 0);
        // All four orders of the user are listed, the completed one first.
        TestSupport.await(() -> all.getCount() == 4);
        assertEquals("已完成", rowText(all, 0, R.id.status));

        orders.findViewById(R.id.tv_guid1).performClick(); // 待付款
        ListView unpaid = orderList(orders, 1);
        TestSupport.await(() -> unpaid.getCount() == 1);
        // btTextView on an unpaid row starts payment with order 16301's id and amount; next
        // consumes that intent.
        row(unpaid, 0).findViewById(R.id.btTextView).performClick(); // 去付款
        Intent pay = next(orders, PaymentOptions.class);
        assertEquals("16301", pay.getStringExtra("id"));
        assertEquals("49.00", pay.getStringExtra("money"));
        row(unpaid, 0).findViewById(R.id.btTextView3).performClick(); // 取消订单
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // The list may drop the cancelled order or relabel it, so either ends the wait; the server
        // then holds status 4.
        TestSupport.await(() -> unpaid.getCount() == 0 || "已取消".equals(rowText(unpaid, 0, R.id.status)));
        assertEquals("4", find("wy_orders", "order_id", "16301").get("status").getAsString());

        orders.findViewById(R.id.tv_guid3).performClick(); // 待收货
        ListView sent = orderList(orders, 3);
        TestSupport.await(() -> sent.getCount() == 1);
        // Tapping the shipped order's row opens its BoutiqueOrderDetails.
        row(sent, 0).findViewById(R.id.itemLinearLayout).performClick();
        BoutiqueOrderDetails details = Robolectric.buildActivity(BoutiqueOrderDetails.class,
                next(orders, BoutiqueOrderDetails.class)).setup().get();
        TestSupport.await(() -> "待收货".equals(text(details, R.id.statusTextView)));
        assertEquals("¥ 79.80", text(details, R.id.shifuTextView));
        details.findViewById(R.id.btTextView5).performClick(); // 查看物流
        Logistics track = Robolectric.buildActivity(Logistics.class, next(details, Logistics.class)).setup().get();
        TestSupport.await(() -> "顺丰速运".equals(text(track, R.id.company)));
        assertEquals("运输中", text(track, R.id.status));
        details.findViewById(R.id.btTextView4).performClick(); // 确认收货
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // Confirming receipt turns the status into 已完成 and shows btTextView1 for a review.
        TestSupport.await(() -> "已完成".equals(text(details, R.id.statusTextView)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btTextView1).getVisibility()); // 去评价
    }

    @Test
    public void refundAndReviewOfBoutiqueOrders() throws Exception {
        TestSupport.login();
        BoutiqueOrderDetails paid = Robolectric.buildActivity(BoutiqueOrderDetails.class,
                new Intent().putExtra("order_id", "16302")).setup().get();
        TestSupport.await(() -> "待发货".equals(text(paid, R.id.statusTextView)));
        paid.findViewById(R.id.btTextView2).performClick(); // 申请退款
        BoutiqueRefund refund = Robolectric.buildActivity(BoutiqueRefund.class, next(paid, BoutiqueRefund.class)).setup().get();
        // The refund screen shows the order's amount, 129.00, once its answer arrives.
        TestSupport.await(() -> "¥ 129.00".equals(text(refund, R.id.moneyTextView)));
        refund.findViewById(R.id.yuanyinTextView).performClick();
        // Row 2 of the reason popup is 质量问题, which the refund screen then shows.
        click(latestPopup().getContentView().findViewById(R.id.listview), 2); // 质量问题
        assertEquals("质量问题", text(refund, R.id.yuanyinTextView));
        refund.findViewById(R.id.logoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        // The refund screen closes once the server accepts the request.
        TestSupport.await(refund::isFinishing);
        JsonObject refunded = find("wy_orders", "order_id", "16302");
        assertEquals("6", refunded.get("status").getAsString());
        assertEquals("质量问题", refunded.get("refund_reason").getAsString());

        BoutiqueToEvaluate review = Robolectric.buildActivity(BoutiqueToEvaluate.class,
                new Intent().putExtra("id", "16304")).setup().get();
        ListView lines = review.findViewById(R.id.listview);
        TestSupport.await(() -> lines.getCount() == 1);
        ((EditText) row(lines, 0).findViewById(R.id.commentEditText)).setText("第二次买了，依旧好吃");
        review.findViewById(R.id.tb_right).performClick();
        TestSupport.await(review::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", find("wy_orders", "order_id", "16304").get("is_pl").getAsString());
        // The new comment is found by its text; type_id ties it to goods 16001.
        assertEquals("16001", find("great_comments", "detail", "第二次买了，依旧好吃").get("type_id").getAsString());
    }

    // ---- helpers ----

    /** The next activity the screen started (waiting for it when an answer starts it). */
    static Intent next(Activity from, Class<?> type) throws Exception {
        // peek doesn't consume, so waiting leaves the intent in the queue for the next line to
        // take.
        TestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if another screen was started first, so callers must take intents in the order
        // they were started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the first record in coll whose key, read as a string, equals value; records without
     * that key are skipped.
     */
    static JsonObject find(String coll, String key, String value) {
        for (JsonElement e : StubServer.shared().collection(coll)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        // A missing record fails here with the collection, key and value, instead of a null
        // pointer later.
        throw new AssertionError("no " + coll + " " + key + "=" + value);
    }

    /**
     * Index of the first row whose FavourBean has that name; every item must be a FavourBean or
     * the cast fails.
     */
    static int couponRow(ListView coupons, String name) {
        for (int i = 0; i < coupons.getCount(); i++) {
            if (((YouHuiBean.FavourBean) coupons.getItemAtPosition(i)).getFavour_name().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no coupon " + name);
    }

    /** Taps value i of spec row r in the spec picker. */
    static void label(ListView specs, int r, int i) {
        // product_choice1 holds one child view per value of that spec row.
        ViewGroup labels = row(specs, r).findViewById(R.id.product_choice1);
        labels.getChildAt(i).performClick();
    }

    /**
     * Reads the list from the view of the fragment getItem returns for that page, so that view
     * must already exist when this is called.
     */
    static ListView orderList(BoutiqueOrder orders, int page) {
        android.support.v4.view.ViewPager pager = orders.findViewById(R.id.fragment_view_pager);
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        assertTrue(f instanceof BoutiqueOrderFragment);
        return f.getView().findViewById(R.id.listview);
    }

    /**
     * Unlike page in the account helpers, this doesn't wait: it fails at once if no fragment of
     * that type is attached.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static PopupWindow latestPopup() {
        // The last PopupWindow the app showed, as tracked by Robolectric's application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a new row from its data rather than return
        // the one on screen; clicks on it reach whatever listeners the adapter attaches.
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(AdapterView<?> list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    static void click(View list, int i) {
        AdapterView<?> a = (AdapterView<?>) list;
        // Passes the built row as the clicked view and the index as both position and id.
        a.performItemClick(row(a, i), i, i);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
