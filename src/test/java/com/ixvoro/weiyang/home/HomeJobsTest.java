/*
 * Exercises app start and the home tab under Robolectric against StubServer. The tests cover
 * splash and welcome routing, backend switches and theme colour on the tabs, the home list, menu
 * and banner targets, notices, clipboard share codes, and the city picker. Each test resets the
 * server, builds MainActivity or another screen, waits with TestSupport.await or settle for
 * asynchronous work, then clicks views and inspects the next started Intent. Share-code tests
 * place text on the system clipboard with copy, wrapping Base64 JSON from code between ₤ marks,
 * and idle the main looper for 600 ms so the check made on resume can show its dialog. pickCity
 * runs City as a started-for-result screen and hands its result back to MainActivity.
 */
package com.ixvoro.weiyang.home;

import static com.ixvoro.weiyang.home.Screens.texts;
import static com.ixvoro.weiyang.home.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.SplashActivity;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.Welcom;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.ui.City;
import com.ixvoro.weiyang.ui.GroupDetails;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.fragment.ThreeFragment;
import com.ixvoro.weiyang.ui.mall.GongGaoList;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** The start, the home tab, its notices and a copied share code, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        // Only the server is reset. These tests don't log in.
        StubServer.shared().reset();
    }

    @Test
    public void firstRunGoesSplashWelcomMainAndLaterRunsSkipWelcom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent is the one a tap on the app icon would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // settle lets the splash screen's deferred routing run before the started intent is read.
        TestSupport.settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Welcom.class.getName(), next.getComponent().getClassName());
        // Splash finishes itself, so Back can't return to it.
        assertTrue(splash.isFinishing());

        Welcom welcom = Robolectric.buildActivity(Welcom.class, next).setup().get();
        welcom.findViewById(R.id.tiyanButton).performClick();
        Intent main = shadowOf(welcom).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity caches the backend config and theme in ACache under peizhi and color.
        // Waiting for both shows that the first full start has completed.
        TestSupport.await(() -> ACache.get(activity).getAsString("peizhi") != null
                && ACache.get(activity).getAsString("color") != null);

        // The same launch intent now skips Welcom and goes straight to MainActivity.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestSupport.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchedOffInTheBackendAreHiddenAndTheThemeColoursTheTabs() throws Exception {
        JsonObject configs = StubServer.shared().collection("configs").get(0).getAsJsonObject();
        // Switching off the group and takeout flags in configs, and setting the home tab colour,
        // before MainActivity is built means its first config load sees them.
        configs.addProperty("tuang_status", "0");
        configs.addProperty("waim_status", "0");
        StubServer.shared().collection("theme").get(0).getAsJsonObject().addProperty("bt_shouye1", "#00FF00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> main.findViewById(R.id.tuangouTextView).getVisibility() == View.GONE);
        // Only the switched-off tabs are hidden. The boutique tab stays visible.
        assertEquals(View.GONE, main.findViewById(R.id.waimaiTextView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.jingpinTextView).getVisibility());
        // #00FF00 is opaque green, which equals Color.GREEN once applied as a text colour.
        TestSupport.await(() -> ((TextView) main.findViewById(R.id.shouyeTextView)).getCurrentTextColor() == Color.GREEN);
    }

    @Test
    public void loadingMoreNearbyMerchantsPastTheLastKeepsTheRows() throws Exception {
        // Index 0 opens the home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        TestSupport.await(() -> texts(main, R.id.titleTextView).size() == 6);
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoLoadmore();
        // Loading past the last merchant gives a toast and must not clear the six rows already
        // shown.
        TestSupport.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, texts(main, R.id.titleTextView).size());
    }

    @Test
    public void homeTabShowsBannersMenuNoticesAndNearbyMerchantsOfTheCity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        ViewFlipper notices = main.findViewById(R.id.marquee_view);
        // Merchants and notices load separately, so the test waits for both: six rows and three
        // flipper children.
        TestSupport.await(() -> texts(main, R.id.titleTextView).size() == 6 && notices.getChildCount() == 3);
        // the backend's city for a first run (no city chosen): 成都, whose merchants are listed
        assertEquals("510100", AppContext.getInstance().getLocationBean().getCityid());
        assertEquals("川味火锅店", texts(main, R.id.titleTextView).get(0));
        assertEquals("平台春季促销活动公告", texts(main, R.id.notify).get(0));
        assertTrue(notices.isFlipping());
        List<String> menu = texts(main, R.id.menu_name);
        // The menu has twenty cells. The last one is 更多.
        assertEquals(20, menu.size());
        assertEquals("外卖美食", menu.get(0));
        assertEquals("更多", menu.get(19));

        ListView merchants = main.findViewById(R.id.listview);
        // Row 2 is store 203, and tapping it opens that store's group detail page.
        shadowOf(merchants).performItemClick(2);
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetails.class.getName(), shop.getComponent().getClassName());
        assertEquals("203", shop.getStringExtra("store_id"));
    }

    /** Each menu entry, one for every skip_whe code AdClickUtil knows: target screen and its extra. */
    @Test
    public void everyMenuEntryAndBannerOpensItsTarget() throws Exception {
        String ui = "com.ixvoro.weiyang.ui.";
        // Each row gives the target class after the ui package, the extra key and its value. A
        // null key means no extra is checked. The nineteen rows cover cells 0 to 18. Cell 19 is
        // checked separately below.
        String[][] want = {
                {"WeiDianList", "cat_pid", "31"}, {"GroupList", "cat_pid", "1"}, {"mall.MallList", "cat_pid", "1510"},
                {"Web", "url", "https://shop.example/apph5/index.html"}, {"Web", "title", "公告详情"}, {"mall.ShopCar", null, null},
                {"WeiDianDetails", "store_id", "13001"}, {"WeiDianItemDetails", "id", "13201"}, {"GroupDetails", "store_id", "201"},
                {"GroupItem", "group_id", "101"}, {"mall.ShopDetails", "store_id", "15001"}, {"mall.MallDetails", "id", "15101"},
                {"weiyang.Boutique", null, null}, {"weiyang.BoutiqueList", "group_id", "17"}, {"weiyang.BoutiqueDetail", "item_id", "16002"},
                {"PhoneBill", null, null}, {"weiyang.BoutiqueList", "activity_status", "1"}, {"Logo", null, null},
                {"guanggao.GuangGao", null, null}};
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        TestSupport.await(() -> views(main, R.id.menu_body).size() == 20);
        List<View> cells = views(main, R.id.menu_body);
        // getNextStartedActivity removes each intent, so every assertion sees only the launch of
        // the cell just clicked.
        for (int i = 0; i < want.length; i++) {
            cells.get(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ui + want[i][0], next.getComponent().getClassName());
            if (want[i][1] != null) {
                assertEquals(want[i][2], next.getStringExtra(want[i][1]));
            }
        }
        // 99: a notice with only the confirm button, which closes it
        cells.get(19).performClick();
        // Code 99 starts no screen. It only shows the dialog checked next.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog soon = ShadowDialog.getLatestDialog();
        assertEquals("功能开发中敬请期待！", ((TextView) soon.findViewById(R.id.alert_msg)).getText().toString());
        soon.findViewById(R.id.alert_yes).performClick();
        assertFalse(soon.isShowing());
        // the 5th entry (code 5) points at notice 1001; a menu entry hands its name on, a banner doesn't
        cells.get(4).performClick();
        // The notice link carries the article id as a url parameter.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("article_id=1001"));
        cells.get(1).performClick();
        assertEquals("美食团购", shadowOf(main).getNextStartedActivity().getStringExtra("fenleiname"));
        // The first banner image targets deal 101, using the same routing as the menu.
        views(main, R.id.iv_center).get(0).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(ui + "GroupItem", banner.getComponent().getClassName());
        assertEquals("101", banner.getStringExtra("group_id"));
        main.findViewById(R.id.img2).performClick();
        Intent center = shadowOf(main).getNextStartedActivity();
        assertEquals(ui + "GroupList", center.getComponent().getClassName());
        // The centre image opens the group list with an empty category name.
        assertEquals("", center.getStringExtra("fenleiname"));
        main.findViewById(R.id.jingpinImageView).performClick();
        assertEquals(ui + "weiyang.Boutique", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeStripOpensNoticeListAndANoticeOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        // The notice strip itself opens the notice list with article_type 0.
        main.findViewById(R.id.marquee_view).performClick();
        Intent notices = shadowOf(main).getNextStartedActivity();
        assertEquals(GongGaoList.class.getName(), notices.getComponent().getClassName());
        assertEquals("0", notices.getStringExtra("article_type"));

        GongGaoList list = Robolectric.buildActivity(GongGaoList.class, notices).setup().get();
        TestSupport.await(() -> texts(list, R.id.titleTextView).size() == 3);
        // Row 1 is notice 1002. Its page opens in Web under the title 公告详情.
        shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(1);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals("公告详情", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").contains("article_id=1002"));
    }

    @Test
    public void copiedShareCodeShowsTheGoodsAndOpensItsDetail() throws Exception {
        // The share code is Base64 JSON for type 2, item 101 and sharer 120. Only the part between
        // the ₤ marks is read, so the surrounding words don't matter.
        copy("看看这个 ₤" + code("{\"type\":\"2\",\"item_id\":\"101\",\"user_id\":\"120\"}") + "₤ 打开微样");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        // The clipboard is read a little after the screen resumes, so the looper is idled past
        // that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> "火锅双人套餐".equals(((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString()));
        // The price shown is the deal's share discount, not its sale price.
        assertEquals("3.00", ((TextView) dialog.findViewById(R.id.priceTextView)).getText().toString()); // the deal's share discount
        // the clipboard is emptied, so the next resume shows nothing again
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        dialog.findViewById(R.id.shareBtn).performClick();
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupItem.class.getName(), item.getComponent().getClassName());
        assertEquals("101", item.getStringExtra("group_id"));
        // The sharer's user_id is passed on as tuijianid. The dialog closes once the detail opens.
        assertEquals("120", item.getStringExtra("tuijianid"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareCodeOfGoneGoodsClosesTheDialogAndShortOrBrokenCodesAreIgnored() throws Exception {
        // Item 999 doesn't exist, so the dialog that opens is closed after the failed lookup.
        copy("₤" + code("{\"type\":\"2\",\"item_id\":\"999\",\"user_id\":\"120\"}") + "₤");
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !dialog.isShowing());

        // Resetting ShadowDialog makes getLatestDialog see only dialogs shown after this point.
        ShadowDialog.reset();
        // The code is valid Base64, but its JSON has no type or item, so no dialog appears.
        copy("₤" + code("{\"a\":1}") + "₤");
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(ShadowDialog.getLatestDialog());

        // long enough to be read, but no Base64: emptied and ignored
        copy("₤=这不是分享码这不是分享码这不是分享码这不是分享码₤");
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cityPickedOnTheGroupAndTakeoutTabsBecomesTheTabsCity() throws Exception {
        // Index 1 opens the group tab, whose first load lists twelve deals.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView deals = main.findViewById(R.id.list_view);
        TestSupport.await(() -> deals.getCount() == 12);
        // settle lets loads that follow the list finish before the city label is tapped.
        TestSupport.settle();
        assertEquals("杭州", pickCity(main, "H", "杭州"));
        TestSupport.await(() -> "330100".equals(AppContext.getInstance().getLocationBean().getCityid()));
        TestSupport.await(() -> deals.getCount() == 0); // every deal's store is in 成都
        assertEquals("杭州", ((TextView) main.findViewById(R.id.dingweiTextView)).getText().toString());
        // The chosen city is also saved as setcity in the first LocationBean row of the local
        // greendao database.
        assertEquals("杭州", DBManager.getInstance(main).getWriteDaoSession().getLocationBeanDao().loadAll().get(0).getSetcity());

        main.findViewById(R.id.waimaiTextView).performClick();
        TestSupport.settle();
        View takeout = null;
        // Finds the takeout tab's view among the attached fragments. The loop keeps the last
        // ThreeFragment it sees.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            takeout = f instanceof ThreeFragment ? f.getView() : takeout;
        }
        // The takeout tab picks up the city chosen on the group tab without another choice.
        assertEquals("杭州", ((TextView) takeout.findViewById(R.id.dingweiTextView)).getText().toString());
        // A pick made from the takeout tab changes the shared city too.
        assertEquals("南京", pickCity(main, "南", "南京"));
        TestSupport.await(() -> "320100".equals(AppContext.getInstance().getLocationBean().getCityid()));
        assertEquals("南京", ((TextView) takeout.findViewById(R.id.dingweiTextView)).getText().toString());
    }

    /** Taps the shown tab's city label, types into City's search box, picks the first city left. */
    private static String pickCity(MainActivity main, String typed, String expected) throws Exception {
        // Every matching layout is clicked. The first City request started is then taken as the
        // one to answer.
        for (View v : views(main, R.id.dingweiLinearLayout)) {
            v.performClick();
        }
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(City.class.getName(), request.intent.getComponent().getClassName());
        City city = Robolectric.buildActivity(City.class, request.intent).setup().get();
        ListView list = city.findViewById(R.id.country_lvcountry);
        // Before typing, City lists ten entries headed by 北京. Typing a letter or a character
        // narrows the list so that the expected city comes first.
        TestSupport.await(() -> list.getAdapter().getCount() == 10);
        assertEquals("北京", texts(city, R.id.titleTextView).get(0));
        ((TextView) city.findViewById(R.id.et_search)).setText(typed);
        assertEquals(expected, texts(city, R.id.titleTextView).get(0));
        shadowOf(list).performItemClick(0);
        // Picking a row finishes City, which leaves a result code and an intent to return.
        assertTrue(city.isFinishing());
        // Robolectric doesn't return results by itself, so City's result is handed back to
        // MainActivity as onActivityResult would receive it.
        shadowOf(main).receiveResult(request.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        return shadowOf(city).getResultIntent().getStringExtra("city");
    }

    private static String code(String json) {
        // NO_WRAP keeps the Base64 on one line with no newline, so it sits unbroken between the ₤
        // marks.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void copy(String text) {
        // Replaces the primary clip. The share-code tests read it back to check it was emptied.
        clipboard().setPrimaryClip(ClipData.newPlainText("share", text));
    }
}
