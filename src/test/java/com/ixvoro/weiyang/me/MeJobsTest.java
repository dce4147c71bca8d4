/*
 * Robolectric tests that drive the 我的 tab and the screens it leads to, checking what those screens
 * show, which activity each tap starts, and what the backend holds afterwards. setUp resets
 * StubServer and logs in before every test. Each test starts activities with start, taps views,
 * and waits with await for asynchronous answers before asserting on view text, started intents, or
 * StubServer collections. The package-visible helpers at the bottom are shared with MeRulesTest.
 * next and started each consume one entry of an activity's started-intent queue, so every tap that
 * starts a screen must be followed by exactly one such read, in the order the screens were
 * started.
 */
package com.ixvoro.weiyang.me;

import static com.ixvoro.weiyang.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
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
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Address;
import com.ixvoro.weiyang.ui.AllCoupon;
import com.ixvoro.weiyang.ui.Collection;
import com.ixvoro.weiyang.ui.CouponItemDetails;
import com.ixvoro.weiyang.ui.Follow;
import com.ixvoro.weiyang.ui.GroupDetails;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.LocationMap;
import com.ixvoro.weiyang.ui.MyCoupon;
import com.ixvoro.weiyang.ui.NewAddress;
import com.ixvoro.weiyang.ui.ShopHome;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.bean.MenuBean;
import com.ixvoro.weiyang.ui.fragment.Collection_Fragment;
import com.ixvoro.weiyang.ui.fragment.Collection_Fragment1;
import com.ixvoro.weiyang.ui.fragment.Collection_Fragment2;
import com.ixvoro.weiyang.ui.fragment.Follow_Fragment;
import com.ixvoro.weiyang.ui.fragment.Follow_Fragment1;
import com.ixvoro.weiyang.ui.fragment.FourFragment;
import com.ixvoro.weiyang.ui.fragment.MyCoupon_Fragment;
import com.ixvoro.weiyang.ui.mall.ConfirmOrder;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.ui.weiyang.Balance1;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The 我的 tab's jobs, each started as the app starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes first so the login and every record a test reads begin from the same
        // backend data; tests assert exact counts such as 3 addresses or 2 stores, and writes left
        // over from an earlier test would break them.
        StubServer.shared().reset();
        TestSupport.login();
    }

    @Test
    public void meTabShowsProfileWalletAndCountsAndItsEntriesOpenTheirScreens() throws Exception {
        // The "index" extra picks the tab MainActivity opens on: 4 is the 我的 tab here, 5 the mall
        // home, and 0 the first tab.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        View four = four(main);
        // The profile arrives asynchronously, so the test waits until these three views hold
        // loaded text, then reads the remaining profile views without waiting.
        await(() -> "¥ 500.00".equals(text(four, R.id.yueTextView)) && "账号：1".equals(text(four, R.id.uidTextView))
                && "0".equals(text(four, R.id.soucangnumTextView)));
        assertEquals("小样", text(four, R.id.nameTextView));
        assertEquals("(VIP会员)", text(four, R.id.dengjiTextView));
        assertEquals("300", text(four, R.id.jindouTextView));
        assertEquals("0", text(four, R.id.guanzhunumTextView));
        ListView menu = four.findViewById(R.id.listview);
        // rowText builds row 1 fresh from the adapter on each poll, so this waits on the adapter's
        // data rather than on a laid-out child view.
        await(() -> "4".equals(rowText(menu, 1, R.id.wait_pay_count))); // 购物车: the mall cart's lines

        four.findViewById(R.id.yueLinearLayout).performClick();
        // The balance row starts Balance1 synchronously, so the intent is already queued when
        // started reads it.
        assertEquals(Balance1.class.getName(), started(main));
        // Each pair is a menu label and the activity its row must start; menu() finds rows by
        // their MenuBean name, so this loop does not depend on the row order.
        String[][] entries = {{"我的优惠券", MyCoupon.class.getName()}, {"我的收藏", Collection.class.getName()},
                {"关注店铺", Follow.class.getName()}, {"收货地址", Address.class.getName()}};
        for (String[] entry : entries) {
            assertEquals(entry[1], menu(main, entry[0]).getComponent().getClassName());
        }

        // 拼购区 hands the backend a ticket, then opens the H5 page with it
        AdapterView<?> wallet = four.findViewById(R.id.viewGroup1);
        // The item is passed as both position and id, with a null view, because no row view is
        // laid out in this test.
        wallet.performItemClick(null, 4, 4);
        // Web starts only after the ticket request has answered, so the test peeks until an intent
        // is queued without consuming it; next() then takes it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = next(main, Web.class);
        assertEquals("拼购区", web.getStringExtra("title"));
        // The first miniapp_tickets record is the one the tap wrote; the URL must end with uid=1
        // and that record's timestamp, so a timestamp T gives "...?uid=1&timestamp=T".
        JsonObject ticket = StubServer.shared().collection("miniapp_tickets").get(0).getAsJsonObject();
        assertTrue(web.getStringExtra("url").endsWith("?uid=1&timestamp=" + ticket.get("timestamp").getAsString()));
    }

    @Test
    public void couponCentreClaimsAPlatformCouponWhichThenShowsAmongMine() throws Exception {
        // the 商城 tab (the mall home): 全部优惠券
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 5));
        main.findViewById(R.id.gengduoyouhuiquan).performClick();
        // The AllCoupon activity is built from the intent the app queued, so it receives whatever
        // extras the app set.
        AllCoupon centre = start(AllCoupon.class, next(main, AllCoupon.class));
        RecyclerView platform = centre.findViewById(R.id.news_goodslist1);
        ListView stores = centre.findViewById(R.id.dianpuListView);
        // Both lists load separately; the wait needs the platform adapter to exist and both store
        // rows to have arrived.
        await(() -> platform.getAdapter() != null && stores.getCount() == 2);
        assertEquals("川味火锅店", rowText(stores, 0, R.id.titleTextView));
        assertEquals("共2张优惠券", rowText(stores, 0, R.id.descTextView));
        stores.performItemClick(null, 0, 0);
        assertEquals("201", next(centre, ShopHome.class).getStringExtra("store_id"));

        // The RecyclerView has no laid-out children here, so the test creates a holder of view
        // type 0 itself and binds the last item, the 团购平台满50减8 coupon the detail page then shows.
        RecyclerView.ViewHolder coupon = platform.getAdapter().createViewHolder(platform, 0);
        platform.getAdapter().bindViewHolder(coupon, platform.getAdapter().getItemCount() - 1);
        coupon.itemView.findViewById(R.id.itemLinearLayout).performClick();
        Intent open = next(centre, CouponItemDetails.class);
        CouponItemDetails detail = start(CouponItemDetails.class, open);
        await(() -> "团购平台满50减8".equals(text(detail, R.id.nameTextView)));
        assertEquals("¥8", text(detail, R.id.zhekouTextView));
        assertEquals("平台团购满50元减8元", text(detail, R.id.shiyongshuoming));
        detail.findViewById(R.id.logoButton).performClick();
        await(() -> ShadowToast.showedToast("领取成功！"));
        // A successful claim finishes the detail page.
        assertTrue(detail.isFinishing());

        centre.findViewById(R.id.wodeyouhuiquan).performClick();
        MyCoupon mine = start(MyCoupon.class, next(centre, MyCoupon.class));
        // fragment picks the n-th MyCoupon_Fragment in fragment-manager order; the asserts show 0
        // is the store tab and 1 the platform tab.
        ListView storeTab = list(fragment(mine, MyCoupon_Fragment.class, 0));
        ListView platformTab = list(fragment(mine, MyCoupon_Fragment.class, 1));
        // The platform tab also holds coupons the user owned before; it lists newest first, so row
        // 0 is the coupon just claimed.
        await(() -> storeTab.getCount() == 1 && platformTab.getCount() > 1);
        assertEquals("老王快餐满30减5", rowText(storeTab, 0, R.id.nameTextView));
        assertEquals("团购平台满50减8", rowText(platformTab, 0, R.id.nameTextView));
        row(platformTab, 0).findViewById(R.id.itemLinearLayout).performClick();
        Intent mineOpen = next(mine, CouponItemDetails.class);
        // lingqu set to false marks an owned coupon, and its detail page hides the claim control,
        // as checked below.
        assertEquals(Boolean.FALSE, mineOpen.getExtras().get("lingqu"));
        CouponItemDetails owned = start(CouponItemDetails.class, mineOpen);
        await(() -> "满50元可用".equals(text(owned, R.id.titleTextView)));
        assertEquals(View.GONE, owned.findViewById(R.id.lingquTextView).getVisibility());
    }

    @Test
    public void storeHomeShowsItsCouponsAndOpensThePageOfEachKindItHas() throws Exception {
        // as a deal's 店铺 row opens it
        ShopHome home = start(ShopHome.class, new Intent().putExtra("store_id", "201"));
        // The store name appearing marks the load as done; the other views are read directly after
        // it.
        await(() -> "川味火锅店".equals(text(home, R.id.nameTextView)));
        assertEquals("四川省 成都市 锦江区 成都路18号 ", text(home, R.id.dizhiTextView));
        assertEquals("2条", text(home, R.id.numTextView));
        // Store 201 is a group-buy store: its takeout and mall entries are hidden, and only 团购
        // opens a page.
        assertEquals(View.GONE, home.findViewById(R.id.weidianTextView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.shangchengTextView).getVisibility());
        AdapterView<?> coupons = home.findViewById(R.id.pingtaiGridView);
        assertEquals(2, coupons.getCount());
        assertEquals("川味火锅店9折券", rowText(coupons, 1, R.id.nameTextView));
        row(coupons, 1).findViewById(R.id.lingquTextView).performClick();
        // Confirms the claim dialog; the claim request is sent only after this tap.
        yes();
        await(() -> ShadowToast.showedToast("领取成功！"));
        // The claim writes a user_favours record that links favour 17603 to user 1 and to the
        // store as mer_id.
        JsonObject claimed = record("user_favours", "lq_favour_id", "17603");
        assertEquals("1", claimed.get("user_id").getAsString());
        assertEquals("201", claimed.get("mer_id").getAsString());
        home.findViewById(R.id.tuangouTextView).performClick();
        assertEquals("201", next(home, GroupDetails.class).getStringExtra("store_id"));

        // Store 15001 is a mall store, so 团购 is hidden and the mall entry opens ShopDetails
        // instead.
        ShopHome mall = start(ShopHome.class, new Intent().putExtra("store_id", "15001"));
        await(() -> "优品生活馆".equals(text(mall, R.id.nameTextView)));
        assertEquals(View.GONE, mall.findViewById(R.id.tuangouTextView).getVisibility());
        mall.findViewById(R.id.shangchengTextView).performClick();
        assertEquals("15001", next(mall, ShopDetails.class).getStringExtra("store_id"));
    }

    @Test
    public void collectionsShowWhatTheDetailPagesCollectedAndADeleteRemovesIt() throws Exception {
        // Collects one item of each kind: the group deal lands in collects, the dish in
        // meal_collects, and the mall goods from MallDetails.
        GroupItem deal = start(GroupItem.class, new Intent().putExtra("group_id", "101"));
        await(() -> "火锅双人套餐".equals(text(deal, R.id.titleTextView)));
        deal.findViewById(R.id.btn_titlebar_right).performClick();
        await(() -> ShadowToast.showedToast("收藏成功"));
        WeiDianItemDetails dish = start(WeiDianItemDetails.class, new Intent().putExtra("id", "13201").putExtra("num", "1"));
        await(() -> "招牌黄焖鸡".equals(text(dish, R.id.nameTextView)));
        dish.findViewById(R.id.btn_titlebar_right).performClick();
        // The dish collect is waited on through its backend record, because this test shows no
        // toast for it.
        await(() -> StubServer.shared().collection("meal_collects").size() == 1);
        MallDetails goods = start(MallDetails.class, new Intent().putExtra("id", "15101"));
        // Waits for the loaded title, which contains "]", before tapping collect.
        await(() -> text(goods, R.id.titleTextView).contains("]"));
        goods.findViewById(R.id.product_collection).performClick();
        await(() -> ShadowToast.showedToast("已收藏"));

        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        View four = four(main);
        // A count of 3 means one item of each of the three kinds was collected.
        await(() -> "3".equals(text(four, R.id.soucangnumTextView)));
        four.findViewById(R.id.shoucangLinearLayout).performClick();
        Collection screen = start(Collection.class, next(main, Collection.class));
        // Each tab is its own fragment class, so index 0 of each class finds that tab.
        ListView deals = list(fragment(screen, Collection_Fragment.class, 0));
        ListView dishes = list(fragment(screen, Collection_Fragment1.class, 0));
        ListView mallGoods = list(fragment(screen, Collection_Fragment2.class, 0));
        await(() -> deals.getCount() == 1 && dishes.getCount() == 1 && mallGoods.getCount() == 1);
        assertEquals("¥39.00", rowText(deals, 0, R.id.moneyTextView));
        assertEquals("招牌黄焖鸡", rowText(dishes, 0, R.id.titleTextView));
        assertEquals("纯棉T恤", rowText(mallGoods, 0, R.id.titleTextView));
        row(deals, 0).findViewById(R.id.itemLinearLayout).performClick();
        assertEquals("101", next(screen, GroupItem.class).getStringExtra("group_id"));

        // 编辑, tick the deal, 删除, 确定
        screen.findViewById(R.id.tb_right).performClick();
        // In edit mode a row tap ticks the row instead of opening the deal.
        row(deals, 0).findViewById(R.id.itemLinearLayout).performClick();
        screen.findViewById(R.id.tb_right).performClick();
        yes();
        await(() -> ShadowToast.showedToast("操作成功"));
        // The delete reloads the deal tab, which shows its "no" empty view once the list is empty.
        await(() -> fragment(screen, Collection_Fragment.class, 0).getView().findViewById(R.id.no).getVisibility() == View.VISIBLE);
        // Only the ticked group deal goes; the dish in meal_collects is kept.
        assertEquals(0, StubServer.shared().collection("collects").size());
        assertEquals(1, StubServer.shared().collection("meal_collects").size());
    }

    @Test
    public void followedStoresShowWhatTheStorePagesFollowedOpenThemAndUnfollow() throws Exception {
        GroupDetails group = start(GroupDetails.class, new Intent().putExtra("store_id", "201"));
        await(() -> "川味火锅店".equals(text(group, R.id.nameTextView)));
        group.findViewById(R.id.btn_titlebar_right).performClick();
        await(() -> ShadowToast.showedToast("收藏成功"));
        ShopDetails shop;
        // ShopDetails hands its answer to the info tab's views, so it answers once they exist
        synchronized (StubServer.shared()) {
            shop = start(ShopDetails.class, new Intent().putExtra("store_id", "15001"));
        }
        // shop is assigned inside the synchronized block, so it is copied to an effectively final
        // local the await lambda can capture.
        ShopDetails store = shop;
        await(() -> "优品生活馆".equals(text(store, R.id.nameTextView)));
        store.findViewById(R.id.btn_titlebar_right).performClick();
        await(() -> ShadowToast.showedToast("已收藏"));

        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        View four = four(main);
        // 2 counts the followed group-buy store and the followed mall shop.
        await(() -> "2".equals(text(four, R.id.guanzhunumTextView)));
        four.findViewById(R.id.shoucangLinearLayout1).performClick();
        Follow follow = start(Follow.class, next(main, Follow.class));
        ListView groupStores = list(fragment(follow, Follow_Fragment.class, 0));
        ListView mallShops = list(fragment(follow, Follow_Fragment1.class, 0));
        await(() -> groupStores.getCount() == 1 && mallShops.getCount() == 1);
        // The group-buy row's description shows the store's street address.
        assertEquals("成都路18号", rowText(groupStores, 0, R.id.descTextView));
        assertEquals("优品生活馆", rowText(mallShops, 0, R.id.titleTextView));
        groupStores.performItemClick(null, 0, 0);
        assertEquals("201", next(follow, GroupDetails.class).getStringExtra("store_id"));
        mallShops.performItemClick(null, 0, 0);
        assertEquals("15001", next(follow, ShopDetails.class).getStringExtra("store_id"));

        // tb_bind, then edit, tick the mall shop's xuanze, delete and confirm; the asserts below
        // show that only the mall follow is removed and the group-buy follow stays.
        follow.findViewById(R.id.tb_bind).performClick();
        follow.findViewById(R.id.tb_right).performClick();
        row(mallShops, 0).findViewById(R.id.xuanze).performClick();
        follow.findViewById(R.id.tb_right).performClick();
        yes();
        await(() -> ShadowToast.showedToast("操作成功"));
        assertNull(record("mall_collects", "type", "shop_store"));
        assertNotNull(record("collects", "type", "group_shop"));
    }

    @Test
    public void addressesAreAddedWithTheRegionPickerEditedDeletedAndTheDefaultShowsAtCheckout() throws Exception {
        Intent open = menu(start(MainActivity.class, new Intent().putExtra("index", 4)), "收货地址");
        Address addresses = start(Address.class, open);
        ListView list = addresses.findViewById(R.id.listview);
        // The backend starts with three addresses for user 1.
        await(() -> list.getAdapter() != null && list.getCount() == 3);

        addresses.findViewById(R.id.addButton).performClick();
        // The add dialog asks for the address kind; shangchengTextView gives a mall address, type
        // "0", while waimaiTextView in the next test gives a takeout one, saved with adress_type
        // "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.shangchengTextView).performClick();
        Intent add = next(addresses, NewAddress.class);
        assertEquals("0", add.getStringExtra("type"));
        NewAddress form = start(NewAddress.class, add);
        pickWuhou(form);
        assertEquals("四川省成都市武侯区", text(form, R.id.cityTextView));
        type(form, R.id.adressEditText, "桐梓林路6号");
        type(form, R.id.nameEditText, "小样");
        type(form, R.id.phoneEditText, "13800000001");
        form.findViewById(R.id.register_agree).performClick(); // 设为默认
        form.findViewById(R.id.logoButton).performClick();
        await(() -> ShadowToast.showedToast("操作成功"));
        assertTrue(form.isFinishing());
        JsonObject added = record("addresses", "adress", "桐梓林路6号");
        assertEquals("武侯区", added.get("area").getAsString());
        // The new address becomes the default, and address 13803 drops to defaults "0", so only
        // one address is the default at a time.
        assertEquals("1", added.get("defaults").getAsString());
        assertEquals("0", record("addresses", "adress_id", "13803").get("defaults").getAsString());

        // Robolectric does not deliver activity results by itself; feeding RESULT_OK back to
        // Address makes it reload, giving 4 rows.
        shadowOf(addresses).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> list.getCount() == 4);

        // the mall checkout shows the new default
        String carts = "[{\"products\":[{\"cart_id\":\"15401\",\"item_id\":\"15101\",\"sku_id\":\"15203\",\"num\":\"2\"}],"
                + "\"user_id\":\"1\",\"store_id\":\"15001\"}]";
        ConfirmOrder checkout = start(ConfirmOrder.class, new Intent().putExtra("carts", carts));
        ListView order = checkout.findViewById(R.id.listview);
        await(() -> "桐梓林路6号".equals(rowText(order, 0, R.id.dizhi)));

        // edit it, then delete it
        list.performItemClick(null, 3, 3);
        NewAddress edit = start(NewAddress.class, next(addresses, NewAddress.class));
        assertEquals("小样", ((EditText) edit.findViewById(R.id.nameEditText)).getText().toString());
        // On the edit form the title bar's right button deletes the address once the dialog is
        // confirmed.
        edit.findViewById(R.id.tb_right).performClick();
        yes();
        await(() -> ShadowToast.showedToast("删除成功"));
        assertNull(record("addresses", "adress", "桐梓林路6号"));
    }

    @Test
    public void aTakeoutAddressTakesItsMapPointFromThePhonesLastKnownLocation() throws Exception {
        // This GPS fix is set as the last-known location; LocationMap takes its point from it, and
        // the saved lat and longs below match it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6235);
        fix.setLongitude(104.0712);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address addresses = start(Address.class, menu(start(MainActivity.class, new Intent().putExtra("index", 4)), "收货地址"));
        addresses.findViewById(R.id.addButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waimaiTextView).performClick();
        NewAddress form = start(NewAddress.class, next(addresses, NewAddress.class));
        pickWuhou(form);
        form.findViewById(R.id.peisongTextView).performClick();
        Intent pick = next(form, LocationMap.class);
        LocationMap map = start(LocationMap.class, pick);
        type(map, R.id.nameEditText, "桐梓林");
        map.findViewById(R.id.quedingButton).performClick();
        // Feeds the map's result intent back to the form by hand.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // The form shows the name typed on the map followed by " 附近".
        assertEquals("桐梓林 附近", text(form, R.id.peisongTextView));
        type(form, R.id.adressEditText, "桐梓林路8号");
        type(form, R.id.nameEditText, "小样");
        type(form, R.id.phoneEditText, "13800000001");
        form.findViewById(R.id.logoButton).performClick();
        await(() -> ShadowToast.showedToast("操作成功"));
        JsonObject added = record("addresses", "adress", "桐梓林路8号");
        assertEquals("1", added.get("adress_type").getAsString());
        // Joins lat, longs and adress_name so one comparison checks all three.
        assertEquals("30.6235 104.0712 桐梓林", added.get("lat").getAsString() + " " + added.get("longs").getAsString()
                + " " + added.get("adress_name").getAsString());
    }

    @Test
    public void shareDialogFindsNoWeChatAndForAnInstalledOneCopiesACodeThatOpensTheDealAndSendsIt() throws Exception {
        // Storage is granted up front so the share dialog opens without a permission request;
        // MeRulesTest covers the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GroupItem deal = start(GroupItem.class, new Intent().putExtra("group_id", "104"));
        await(() -> "KTV欢唱三小时".equals(text(deal, R.id.titleTextView)));
        deal.findViewById(R.id.btn_titlebar_right1).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        // Lets the share info load before the dialog is used.
        TestSupport.settle(); // the share info
        share.findViewById(R.id.share_weixin).performClick();
        // No package for WeChat is installed yet, so the tap only shows this toast.
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
        // 分享APP shares the app's page: no code to copy
        menu(start(MainActivity.class, new Intent().putExtra("index", 4)), "分享APP");
        Dialog app = ShadowDialog.getLatestDialog();
        // 分享APP opens a new ShareDialog, distinct from the deal's, with its copy row hidden.
        assertTrue(app instanceof ShareDialog && app != share);
        assertEquals(View.GONE, app.findViewById(R.id.fuzhiLinearLayout).getVisibility());

        // with WeChat on the phone the code is copied and WeChat opened
        installWeChat();
        // The deal's share dialog is still usable after the app share opened; with WeChat
        // installed its copy row copies the code once the dialog is confirmed.
        share.findViewById(R.id.fuzhiLinearLayout).performClick();
        yes();
        ClipboardManager cm = (ClipboardManager) deal.getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.startsWith("【KTV欢唱三小时】复制这句话₤"));
        // The text after "₤" is Base64 of a JSON code: type "2", the deal's item_id and the
        // sharing user's id.
        JSONObject code = new JSONObject(new String(Base64.decode(clip.split("₤")[1], Base64.DEFAULT)));
        assertEquals("2", code.getString("type"));
        assertEquals("104", code.getString("item_id"));
        assertEquals("1", code.getString("user_id"));
        // After copying, the dialog launches WeChat's launcher activity, the one installWeChat
        // registered.
        assertEquals("com.tencent.mm", shadowOf(deal).getNextStartedActivity().getComponent().getPackageName());
        // 微信好友 sends once the deal's picture has loaded; WeChat here is not the signed app, so it fails
        share.findViewById(R.id.share_weixin).performClick();
        await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // the copied code, read when the next screen resumes, opens the deal
        MainActivity home = start(MainActivity.class, new Intent().putExtra("index", 0));
        // Advances the main looper's clock by 600 ms so the work posted when MainActivity resumes,
        // including the clipboard read, runs before the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog found = ShadowDialog.getLatestDialog();
        await(() -> "KTV欢唱三小时".equals(text(found.getWindow().getDecorView(), R.id.titleTextView)));
        found.findViewById(R.id.shareBtn).performClick();
        Intent open = next(home, GroupItem.class);
        assertEquals("104", open.getStringExtra("group_id"));
        // tuijianid carries the user_id from the copied code, "1" here.
        assertEquals("1", open.getStringExtra("tuijianid"));
    }

    // ---- helpers (also used by MeRulesTest) ----

    /** Picks 四川省 成都市 武侯区 in the address form's region pop. */
    private static void pickWuhou(NewAddress form) throws Exception {
        // The region pop appears asynchronously, so the helper waits for the latest PopupWindow
        // before reading its lists.
        form.findViewById(R.id.cityTextView).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) pop.findViewById(R.id.listview1)).performItemClick(null, 0, 0); // 四川省
        ((ListView) pop.findViewById(R.id.listview2)).performItemClick(null, 0, 0); // 成都市
        ((ListView) pop.findViewById(R.id.listview3)).performItemClick(null, 1, 1); // 武侯区
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first requests have been sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View four(MainActivity main) {
        // The 我的 tab is the first FourFragment; its root view holds the profile, wallet and menu.
        return fragment(main, FourFragment.class, 0).getView();
    }

    /** Taps a row of the 我的 tab's menu list; answers what it starts. */
    static Intent menu(MainActivity main, String label) {
        // Scans the menu adapter's MenuBean rows by name; the tap's intent is consumed from the
        // queue, and a missing label fails with an AssertionError.
        ListView menu = four(main).findViewById(R.id.listview);
        for (int i = 0; i < menu.getCount(); i++) {
            if (label.equals(((MenuBean) menu.getAdapter().getItem(i)).getName())) {
                menu.performItemClick(null, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /**
     * n counts down over fragments of the type in manager order: for n = 1, the first match turns
     * n from 1 to 0 and is skipped, and the second match returns.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, int n) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && n-- == 0) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.listview);
    }

    static View row(AdapterView<?> list, int i) {
        // getView with no recycled view builds a fresh row each call, with the adapter's click
        // listeners attached, so tapping a view in it runs the app's handler.
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(AdapterView<?> list, int i, int id) {
        return text(row(list, i), id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String started(Activity a) {
        // Consumes the next started intent without checking its class; next() does the same and
        // also asserts the class.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps 确定 on the latest MyAlertDialog. */
    static void yes() {
        // Acts on the most recently shown dialog, so it must be called right after the dialog
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
    }

    /** The first record of a backend collection whose key holds the value, or null. */
    static JsonObject record(String coll, String key, String value) {
        // StubServer.str with a null default skips records that lack the key; the first match in
        // collection order is returned.
        for (JsonElement e : StubServer.shared().collection(coll)) {
            if (value.equals(StubServer.str(e.getAsJsonObject(), key, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A phone with WeChat on it, as the share dialog looks for it and launches it. */
    private static void installWeChat() {
        // Registers a package with a launcher activity under a MAIN/LAUNCHER intent filter, so a
        // lookup for WeChat's launch intent resolves; the signature is deliberately not WeChat's
        // own.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature("0a0b0c")}; // not WeChat's own
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        pm.installPackage(info);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }
}
