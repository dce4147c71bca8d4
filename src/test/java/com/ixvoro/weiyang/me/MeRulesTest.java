/*
 * Checks the rules behind the 我的 screens, mostly by calling ApiDataRepository directly and reading
 * StubServer's collections, and partly through the screens with MeJobsTest's helpers. Each request
 * goes through call, which sends it with a fresh Answer, waits until onSuccess or onError has
 * stored something, and returns the data or fails with the error's message. setUp resets the
 * backend and logs in before fetching the repository, so every test starts from the same records
 * as the logged-in user 1.
 */
package com.ixvoro.weiyang.me;

import static com.ixvoro.weiyang.TestSupport.await;
import static com.ixvoro.weiyang.me.MeJobsTest.next;
import static com.ixvoro.weiyang.me.MeJobsTest.record;
import static com.ixvoro.weiyang.me.MeJobsTest.start;
import static com.ixvoro.weiyang.me.MeJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Address;
import com.ixvoro.weiyang.ui.LocationMap;
import com.ixvoro.weiyang.ui.NewAddress;
import com.ixvoro.weiyang.ui.ShopHome;
import com.ixvoro.weiyang.ui.WeiDianDetails;
import com.ixvoro.weiyang.ui.bean.FollowBean;
import com.ixvoro.weiyang.ui.bean.MyCouponBean;
import com.ixvoro.weiyang.ui.bean.StorCouponBean;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the 我的 jobs rest on: coupon kinds and paging, claimable coupons, deletes, store routing, the address form. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    /**
     * Set in setUp after the login, so each request runs against the freshly reset backend.
     */
    private ApiDataRepository api;

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        TestSupport.login();
        api = ApiDataRepository.getInstance();
    }

    @Test
    public void myCouponsAreSplitByKindNewestFirstPagedAndOnlyTheUsersOwn() throws Exception {
        // User 1 claims 17602; user 120 claims 17601, so the last loop can show another user's
        // claim never appears in user 1's list.
        call(new Answer<List<String>>() {}, a -> api.receiveFavour(params("user_id", "1", "favour_id", "17602"), a));
        call(new Answer<List<String>>() {}, a -> api.receiveFavour(params("user_id", "120", "favour_id", "17601"), a));
        // mer_type "1" lists store coupons, newest first, so the coupon just claimed precedes the
        // one the user already had.
        List<MyCouponBean> store = mine("1", "1", 30);
        assertEquals(2, store.size());
        assertEquals("川味火锅店满100减20", store.get(0).getFavour_name());
        assertEquals("老王快餐满30减5", store.get(1).getFavour_name());

        // Counts user 1's platform coupons, those whose mer_id is empty or "0", straight from
        // user_favours.
        int platform = 0;
        for (JsonElement e : StubServer.shared().collection("user_favours")) {
            String mer = StubServer.str(e.getAsJsonObject(), "mer_id", "");
            platform += "1".equals(StubServer.str(e.getAsJsonObject(), "user_id", "")) && (mer.isEmpty() || "0".equals(mer)) ? 1 : 0;
        }
        // Page 2 of size 5 holds what follows the first five: with 7 platform coupons it has
        // min(5, 2) = 2, and with 12 it has 5.
        assertEquals(Math.min(5, platform - 5), mine("0", "2", 5).size());
        for (MyCouponBean c : mine("0", "1", 30)) {
            assertTrue(!"17601".equals(c.getLq_favour_id()));
        }
    }

    @Test
    public void couponCentreLeavesOutExpiredAndSpentCouponsAndAStoreWhoseLastIsClaimed() throws Exception {
        List<String> ids = new ArrayList<>();
        for (MallBean.GoodsFavourArrBean f : call(new Answer<List<MallBean.GoodsFavourArrBean>>() {},
                a -> api.getPlatformDiscount(params("user_id", "1"), a))) {
            ids.add(f.getFavour_id());
        }
        // The asserts show 17601 is offered, while 17606 and 17602 are left out.
        assertTrue(ids.contains("17601"));
        assertTrue(!ids.contains("17606") && !ids.contains("17602"));
        // Store 201 offers two coupons and store 13001 one.
        assertEquals("201:2 13001:1", stores());

        // Leaves one copy of 17604; once user 120 claims it, store 13001 drops out of the list.
        record("favours", "favour_id", "17604").addProperty("surplus_num", "1");
        call(new Answer<List<String>>() {}, a -> api.receiveFavour(params("user_id", "120", "favour_id", "17604"), a));
        assertEquals("201:2", stores());
    }

    @Test
    public void aDeleteTakesOnlyTheUsersNamedCollectsAndAnUnknownOneIsRefused() throws Exception {
        // Two collects of user 1 and one of user 120 share id 101, so the delete below must match
        // both user and id.
        collect("1", "group_detail", "101");
        collect("1", "group_detail", "102");
        collect("120", "group_detail", "101");
        call(new Answer<List<String>>() {}, a -> api.setDelGroupCollect(params("user_id", "1", "ids", "101", "type", "group_detail"), a));
        // Only user 1's 101 goes: user 120's 101 and user 1's 102 remain, and user 1's remaining
        // record is 102.
        assertEquals(2, StubServer.shared().collection("collects").size());
        assertEquals("102", StubServer.str(record("collects", "user_id", "1"), "id", null));
        // A second delete of the same id answers an error, and call would throw, so the Answer is
        // used directly to read the message.
        Answer<List<String>> again = new Answer<List<String>>() {};
        api.setDelGroupCollect(params("user_id", "1", "ids", "101", "type", "group_detail"), again);
        await(() -> again.got.get() != null);
        assertEquals("收藏不存在", ((Throwable) again.got.get()).getMessage());

        // a followed group-buy store and a followed takeout store go in one list and one delete
        collect("1", "group_shop", "201");
        call(new Answer<List<String>>() {}, a -> api.setCollectStore(params("user_id", "1", "id", "13001", "type", "group_shop"), a));
        FollowBean follows = call(new Answer<FollowBean>() {}, a -> api.getGroupStoreCollect(params("user_id", "1", "page", "1"), a));
        assertEquals("川味火锅店", follows.getStore_list().get(0).getName());
        assertEquals("13001", follows.getStore_list().get(1).getStore_id());
        call(new Answer<List<String>>() {}, a -> api.setDelGroupCollect(params("user_id", "1", "ids", "201,13001", "type", "group_shop"), a));
        assertEquals(0, StubServer.shared().collection("store_collects").size());
        assertEquals(null, record("collects", "type", "group_shop"));
    }

    @Test
    public void storeHomeRefusesAnUnknownStoreAndSendsATakeoutStoreToItsTakeoutPage() throws Exception {
        // An unknown store id only shows the toast.
        start(ShopHome.class, new Intent().putExtra("store_id", "999"));
        await(() -> ShadowToast.showedToast("店铺不存在"));
        ShopHome home = start(ShopHome.class, new Intent().putExtra("store_id", "13001"));
        await(() -> home.findViewById(R.id.tuangouTextView).getVisibility() == View.GONE);
        home.findViewById(R.id.weidianTextView).performClick();
        assertEquals("13001", next(home, WeiDianDetails.class).getStringExtra("store_id"));
        home.findViewById(R.id.shangchengTextView).performClick(); // hidden, and refused if tapped
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sharingTheAppAsksForStorageFirstAndSharesOnceItIsGranted() throws Exception {
        // No storage permission is granted here, so the menu tap requests it instead of opening
        // the share dialog.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        MeJobsTest.menu(main, "分享APP");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Answers the request as granted through the activity's own callback, which then opens the
        // dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void addressFormChecksRegionMapPointNameAndPhoneInTheCodesOrder() throws Exception {
        // A type "1" form with nothing chosen fails on the region first.
        NewAddress fresh = start(NewAddress.class, new Intent().putExtra("type", "1"));
        fresh.findViewById(R.id.logoButton).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        Address addresses = start(Address.class, new Intent());
        ListView list = addresses.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getCount() == 3);
        list.performItemClick(null, 2, 2); // the mall address, which needs no map point
        NewAddress form = start(NewAddress.class, next(addresses, NewAddress.class));
        // With the region filled, an empty name is caught before the phone.
        type(form, R.id.nameEditText, "");
        form.findViewById(R.id.logoButton).performClick();
        assertEquals("请选择填写联系人", ShadowToast.getTextOfLatestToast());
        type(form, R.id.nameEditText, "小王");
        type(form, R.id.phoneEditText, "");
        form.findViewById(R.id.logoButton).performClick();
        assertEquals("请选择填写手机号", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.leixingTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waimaiTextView).performClick(); // now a takeout address
        form.findViewById(R.id.logoButton).performClick();
        assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());
        // the phone has no location fix: no map point
        form.findViewById(R.id.peisongTextView).performClick();
        LocationMap map = start(LocationMap.class, next(form, LocationMap.class));
        type(map, R.id.nameEditText, "桐梓林");
        map.findViewById(R.id.quedingButton).performClick();
        assertEquals("未获取到定位", ShadowToast.getTextOfLatestToast());
        // Settles pending work; address 13803 still reads "小样", so none of the refused saves wrote
        // the edited name.
        TestSupport.settle();
        assertEquals("小样", StubServer.str(record("addresses", "adress_id", "13803"), "name", null));
    }

    // ---- helpers ----

    private List<MyCouponBean> mine(String merType, String page, int size) throws Exception {
        // The page is passed as a JSON string inside a single parameter.
        String p = "{\"pagenumber\":\"" + page + "\",\"pagesize\":\"" + size + "\"}";
        return call(new Answer<List<MyCouponBean>>() {}, a -> api.myFavourList(params("user_id", "1", "mer_type", merType, "page", p), a));
    }

    /** The coupon centre's stores as "store_id:count ...". */
    private String stores() throws Exception {
        StringBuilder out = new StringBuilder();
        for (StorCouponBean s : call(new Answer<List<StorCouponBean>>() {},
                a -> api.getSotreList(params("user_id", "1", "page", "{\"pagenumber\":\"1\",\"pagesize\":\"30\"}"), a))) {
            // A space goes only between entries, giving "201:2 13001:1".
            out.append(out.length() == 0 ? "" : " ").append(s.getStore_id()).append(':').append(s.getFavour_count());
        }
        return out.toString();
    }

    /** As GroupItem (group_detail) and GroupDetails (group_shop) collect. */
    private void collect(String uid, String type, String id) throws Exception {
        call(new Answer<List<String>>() {}, a -> api.setCollect(params("user_id", uid, "id", id, "type", type), a));
    }

    /**
     * Takes key, value pairs in order; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new ArrayMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    interface Request<T> {
        void send(Answer<T> answer);
    }

    /** Sends the request and answers its data; fails on an error answer. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Answer<T> answer, Request<T> request) throws Exception {
        request.send(answer);
        // The request answers asynchronously, so this polls until the Answer holds data or an
        // error.
        await(() -> answer.got.get() != null);
        if (answer.got.get() instanceof Throwable) {
            throw new AssertionError(((Throwable) answer.got.get()).getMessage());
        }
        // The unchecked cast holds because onSuccess stores the data itself, or a JsonObject when
        // the data is null.
        return (T) answer.got.get();
    }

    /** What one call delivers: its data, or the error. */
    static class Answer<T> extends ApiNetResponse<T> {
        /**
         * Holds the data or the Throwable; null means no answer yet, which is why onSuccess stores
         * an empty JsonObject for null data.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        Answer() {
            super(null);
        }

        @Override
        public void onSuccess(T data) {
            got.set(data == null ? new JsonObject() : data);
        }

        @Override
        public void onError(Throwable e) {
            got.set(e);
        }
    }
}
