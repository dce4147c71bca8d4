/*
 * Checks the mall's backend rules and screens against the stub server, which setUp resets and logs
 * into before each test. Most tests call ApiDataRepository directly through an Answer callback,
 * whose get waits for the reply and returns either the data or the failure message. That lets one
 * assertEquals compare a success value and an error text alike. Rule outcomes are then read back
 * from the stub's collections through MallTests.field and record. The screen tests build
 * activities with Robolectric and read toasts, started intents and view visibility.
 */
package com.ixvoro.weiyang.mall;

import static com.ixvoro.weiyang.mall.MallTests.field;
import static com.ixvoro.weiyang.mall.MallTests.intent;
import static com.ixvoro.weiyang.mall.MallTests.record;
import static com.ixvoro.weiyang.mall.MallTests.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.GridView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Address;
import com.ixvoro.weiyang.ui.mall.ConfirmOrder;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.MallList;
import com.ixvoro.weiyang.ui.mall.MallRefund;
import com.ixvoro.weiyang.ui.mall.bean.ConfirmOrderBean;
import com.ixvoro.weiyang.ui.mall.bean.MallListBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the mall jobs rest on: stock, wholesale tiers, order states, addresses, coupons, paging. */
@RunWith(RobolectricTestRunner.class)
public class MallRulesTest {

    /**
     * Resetting the shared stub first keeps the edits a test makes to records, such as stock or
     * order status, from reaching the next test.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        TestSupport.login();
    }

    /** What one call delivers: the data on success, the backend's message on failure. */
    static class Answer<T> extends ApiNetResponse<T> {
        /**
         * Stays null until a callback fires, which is how get knows the call has finished.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        Answer() {
            super(null);
        }

        @Override
        public void onSuccess(T data) {
            // A null success is stored as the string "null", so the reference still turns non-null
            // and get stops waiting.
            got.set(data == null ? "null" : data);
        }

        @Override
        public void onError(Throwable e) {
            // A failure stores only its message, so tests compare it directly with the expected
            // text.
            got.set(e.getMessage());
        }

        /**
         * Waits through TestSupport.await until a callback has stored something, then returns it;
         * the caller checks whether it is data or a message.
         */
        Object get() throws Exception {
            TestSupport.await(() -> got.get() != null);
            return got.get();
        }
    }

    /**
     * Builds request parameters that always begin with user_id "1", followed by the given key and
     * value pairs in order. For example params("page", "2") gives {user_id=1, page=2}. Passing
     * user_id again overwrites the default, and an odd number of arguments fails on kv[i + 1].
     */
    static Map<String, Object> params(String... kv) {
        Map<String, Object> m = new ArrayMap<>();
        m.put("user_id", "1");
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * The store is fixed at 15001; the result is the List on success or the failure message.
     */
    static Object addCart(String item, String sku, String num) throws Exception {
        Answer<List<String>> a = new Answer<List<String>>() {};
        ApiDataRepository.getInstance().addCart(params("store_id", "15001", "item_id", item, "sku_id", sku, "num", num), a);
        return a.get();
    }

    /**
     * Builds a one-store carts JSON array with a single product line; sku and num are inserted as
     * given, so "15301,15302" with "5,4" puts two SKUs with their counts into one line.
     */
    static String carts(String item, String sku, String num, String store) {
        return "[{\"products\":[{\"item_id\":\"" + item + "\",\"sku_id\":\"" + sku + "\",\"num\":\"" + num + "\"}],"
                + "\"user_id\":\"1\",\"store_id\":\"" + store + "\"}]";
    }

    /**
     * Always uses address 13803. On success this reduces the result to the first store's
     * total_fee; otherwise the message comes back unchanged, so tests compare either against a
     * string.
     */
    static Object confirm(String carts, String pifa) throws Exception {
        Answer<ConfirmOrderBean> a = new Answer<ConfirmOrderBean>() {};
        ApiDataRepository.getInstance().getEnterInterface(params("adress_id", "13803", "carts", carts, "if_pifa", pifa), a);
        Object got = a.get();
        return got instanceof ConfirmOrderBean ? ((ConfirmOrderBean) got).getStore_info().get(0).getTotal_fee() : got;
    }

    /**
     * The carts value is put after the extra pairs, so it overrides any carts key passed in more.
     */
    static Object order(String carts, String... more) throws Exception {
        Answer<String> a = new Answer<String>() {};
        Map<String, Object> p = params(more);
        p.put("carts", carts);
        ApiDataRepository.getInstance().addCartOrder(p, a);
        return a.get();
    }

    /**
     * "cancel", "confirm" and "delete" go through their own calls. Any other word, such as
     * "refund", sends the same parameters, tkly included, to addMallRefundOrder, which answers
     * with a different type.
     */
    static Object orderDo(String what, String orderId) throws Exception {
        Answer<List<com.ixvoro.weiyang.ui.bean.WeiDianOrderBean>> a = new Answer<List<com.ixvoro.weiyang.ui.bean.WeiDianOrderBean>>() {};
        Map<String, Object> p = params("order_id", orderId, "tkly", "不想要了");
        if ("cancel".equals(what)) {
            ApiDataRepository.getInstance().cancelMallOrder(p, a);
        } else if ("confirm".equals(what)) {
            ApiDataRepository.getInstance().setConfirmOrder(p, a);
        } else if ("delete".equals(what)) {
            ApiDataRepository.getInstance().deleteMallOrder(p, a);
        } else {
            Answer<List<String>> r = new Answer<List<String>>() {};
            ApiDataRepository.getInstance().addMallRefundOrder(p, r);
            return r.get();
        }
        return a.get();
    }

    @Test
    public void cartTakesNoMoreThanTheStockAndNothingOffTheShelf() throws Exception {
        assertEquals("库存不足", addCart("15101", "15202", "1")); // 红色 L is sold out
        assertEquals("库存不足", addCart("15101", "15203", "4")); // 2 in the cart + 4 > 5
        assertEquals("商品已下架", addCart("15105", "15209", "1"));
        assertTrue(addCart("15101", "15203", "3") instanceof List);
        assertEquals("5", field("mall_cart", "cart_id", "15401", "num"));

        Answer<String> edit = new Answer<String>() {};
        // Editing to 21 of SKU 15204 has to fail the same stock check that adding does.
        ApiDataRepository.getInstance().setEditCart(params("cart_id", "15401", "item_id", "15101", "sku_id", "15204", "num", "21"), edit);
        assertEquals("库存不足", edit.get());
    }

    @Test
    public void wholesalePriceFollowsTheTierOfTheTotalCountFromTheMinimum() throws Exception {
        // One set is under the two-set minimum. The tiers below count every SKU of the item
        // together: 9 pieces use the 90 price, 10 use 85 and 50 use 80.
        assertEquals("2套起批", confirm(carts("15104", "15301", "1", "15002"), "1"));
        assertEquals("810.00", confirm(carts("15104", "15301,15302", "5,4", "15002"), "1")); // 9 x 90
        assertEquals("850.00", confirm(carts("15104", "15301,15302", "5,5", "15002"), "1")); // 10 x 85
        assertEquals("4000.00", confirm(carts("15104", "15301", "50", "15002"), "1")); // 50 x 80
        assertEquals("107.00", confirm(carts("15102", "15205", "1", "15001"), "0")); // 99 + 8 freight
    }

    @Test
    public void placingAnOrderNeedsTheUsersAddressAndTheCouponMinimum() throws Exception {
        String tee = carts("15101", "15201", "1", "15001");
        // Address 99999 does not belong to user 1, so the order is refused before the coupon is
        // looked at.
        assertEquals("请选择收货地址", order(tee, "adress_id", "99999"));
        Answer<List<String>> claim = new Answer<List<String>>() {};
        ApiDataRepository.getInstance().receiveFavour(params("favour_id", "15601"), claim);
        claim.get();
        // Claiming adds a user_favours record; its user_favour_id, found by lq_favour_id, is what
        // the order must cite.
        String mine = field("user_favours", "lq_favour_id", "15601", "user_favour_id");
        assertEquals("未达到优惠券使用条件", order(tee, "adress_id", "13803", "user_favour_id", mine)); // 59 < 100
        assertEquals("优惠券不可用", order(tee, "adress_id", "13803", "user_favour_id", "13701")); // a takeout coupon
        // Two tees at 59 make 118, which meets the coupon minimum of 100, so the 10 off applies
        // and the id of the new order is returned.
        String id = (String) order(carts("15101", "15201", "2", "15001"), "adress_id", "13803", "user_favour_id", mine);
        assertEquals("108.00", field("mall_orders", "order_id", id, "actual_payment")); // 118 - 10
        assertEquals("8", field("group_skus", "sku_id", "15201", "stock"));
    }

    @Test
    public void confirmPageWithoutADefaultAddressAsksForOneAndWillNotSubmit() throws Exception {
        // Clearing the default flag on the user's address leaves the confirm page with no default
        // to load.
        record("addresses", "adress_id", "13803").addProperty("defaults", "0");
        ConfirmOrder page = Robolectric.buildActivity(ConfirmOrder.class, intent(ConfirmOrder.class)
                .putExtra("data", "15201,15101,1,15001")).setup().get();
        TestSupport.await(() -> ShadowToast.showedToast("请添加默认地址"));
        // The page itself opens Address in select mode, so the test reads the started intent
        // rather than clicking.
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Address.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("isSelect", false));
        // Clearing the toasts shows that the message after the click comes from the submit button,
        // not from the earlier load.
        ShadowToast.reset();
        page.findViewById(R.id.go).performClick();
        assertEquals("请添加默认地址", ShadowToast.getTextOfLatestToast());
        // The order count stays at 4, so the click submitted nothing.
        assertEquals(4, StubServer.shared().collection("mall_orders").size());
    }

    @Test
    public void ordersMoveOnlyFromTheStatesTheirButtonsShowIn() throws Exception {
        assertEquals("该订单不能取消", orderDo("cancel", "15501")); // paid, sent
        assertEquals("该订单不能确认收货", orderDo("confirm", "15504")); // unpaid
        assertEquals("该订单不能删除", orderDo("delete", "15501"));
        assertEquals("该订单不能申请退款", orderDo("refund", "15504"));
        // Moving 15503 to user 15010 makes it invisible to user 1, so the lookup reports that the
        // order does not exist rather than checking its state.
        record("mall_orders", "order_id", "15503").addProperty("user_id", "15010");
        assertEquals("订单不存在", orderDo("refund", "15503"));

        // an unpaid order left past its auto_cancel_time is cancelled and its stock comes back
        record("mall_orders", "order_id", "15504").addProperty("auto_cancel_time", "1000");
        Answer<List<ShopOrderBean>> unpaid = new Answer<List<ShopOrderBean>>() {};
        // Listing the unpaid orders is what cancels 15504 here, since its auto_cancel_time of 1000
        // has already passed.
        ApiDataRepository.getInstance().getMallOrderList(params("status", "1", "page", "{\"pagenumber\":\"1\",\"pagesize\":\"10\"}"), unpaid);
        assertEquals(0, ((List<?>) unpaid.get()).size());
        assertEquals("4", field("mall_orders", "order_id", "15504", "status"));
        assertEquals("10", field("group_skus", "sku_id", "15206", "stock"));
    }

    @Test
    public void goodsListPagesAndAnEmptyCategoryShowsTheNoDataView() throws Exception {
        Answer<List<MallListBean>> second = new Answer<List<MallListBean>>() {};
        // Sorting by sales at page 2 with 3 per page leaves only the fourth of the 4 goods on
        // sale.
        ApiDataRepository.getInstance().getMallList(params("sort_id", "xiaolDesc", "page", "{\"pagenumber\":\"2\",\"pagesize\":\"3\"}"), second);
        List<?> page2 = (List<?>) second.get();
        assertEquals(1, page2.size()); // 4 on sale, by sales: 坚果礼盒, 休闲长裤, 纯棉T恤 | 蓝牙耳机
        assertEquals("蓝牙耳机", ((MallListBean) page2.get(0)).getShop_name());

        // Category 1599 has no goods, so the screen should reveal the no-data view and keep the
        // grid adapter empty.
        MallList empty = Robolectric.buildActivity(MallList.class, intent(MallList.class).putExtra("cat_pid", "1599")).setup().get();
        TestSupport.await(() -> empty.findViewById(R.id.no).getVisibility() == View.VISIBLE);
        assertEquals(0, ((GridView) empty.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void screensRefuseAnEmptyReasonAndGoodsOffTheShelf() throws Exception {
        MallRefund refund = Robolectric.buildActivity(MallRefund.class, intent(MallRefund.class)
                .putExtra("id", "15503").putExtra("money", "99.00").putExtra("num", "1")).setup().get();
        // The reason field is left empty, so submitting must only show a toast; status "0" proves
        // order 15503 was not changed.
        refund.findViewById(R.id.logoButton).performClick();
        assertEquals("请输入退款申请说明", ShadowToast.getTextOfLatestToast());
        assertEquals("0", field("mall_orders", "order_id", "15503", "status"));

        MallDetails gone = Robolectric.buildActivity(MallDetails.class, intent(MallDetails.class).putExtra("id", "15105")).setup().get();
        // Item 15105 is off the shelf, so the details screen finishes itself after showing its
        // toast.
        TestSupport.await(gone::isFinishing);
        assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
    }
}
