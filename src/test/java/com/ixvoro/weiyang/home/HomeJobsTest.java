package com.ixvoro.weiyang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.SplashActivity;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.Welcom;
import com.ixvoro.weiyang.ui.GroupDetails;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.mall.GongGaoList;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.utils.acache.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start, the home tab, its notices and a copied share code, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void firstRunGoesSplashWelcomMainAndLaterRunsSkipWelcom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestSupport.settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Welcom.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Welcom welcom = Robolectric.buildActivity(Welcom.class, next).setup().get();
        welcom.findViewById(R.id.tiyanButton).performClick();
        Intent main = shadowOf(welcom).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.await(() -> ACache.get(activity).getAsString("peizhi") != null
                && ACache.get(activity).getAsString("color") != null);

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestSupport.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabShowsBannersMenuNoticesAndNearbyMerchantsOfTheCity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        TestSupport.await(() -> texts(main, R.id.titleTextView).size() == 6 && texts(main, R.id.notify).size() == 3);
        // the backend's city for a first run (no city chosen): 成都, whose merchants are listed
        assertEquals("510100", AppContext.getInstance().getLocationBean().getCityid());
        assertEquals("川味火锅店", texts(main, R.id.titleTextView).get(0));
        assertEquals("平台春季促销活动公告", texts(main, R.id.notify).get(0));
        List<String> menu = texts(main, R.id.menu_name);
        assertEquals(20, menu.size());
        assertEquals("外卖美食", menu.get(0));
        assertEquals("更多", menu.get(19));

        ListView merchants = main.findViewById(R.id.listview);
        shadowOf(merchants).performItemClick(2);
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetails.class.getName(), shop.getComponent().getClassName());
        assertEquals("203", shop.getStringExtra("store_id"));
    }

    @Test
    public void noticeStripOpensNoticeListAndANoticeOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        main.findViewById(R.id.marquee_view).performClick();
        Intent notices = shadowOf(main).getNextStartedActivity();
        assertEquals(GongGaoList.class.getName(), notices.getComponent().getClassName());
        assertEquals("0", notices.getStringExtra("article_type"));

        GongGaoList list = Robolectric.buildActivity(GongGaoList.class, notices).setup().get();
        TestSupport.await(() -> texts(list, R.id.titleTextView).size() == 3);
        shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(1);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals("公告详情", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").contains("article_id=1002"));
    }

    @Test
    public void copiedShareCodeShowsTheGoodsAndOpensItsDetail() throws Exception {
        copy("看看这个 ₤" + code("{\"type\":\"2\",\"item_id\":\"101\",\"user_id\":\"120\"}") + "₤ 打开微样");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> "火锅双人套餐".equals(((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString()));
        assertEquals("分享立减5元", ((TextView) dialog.findViewById(R.id.priceTextView)).getText().toString());
        // the clipboard is emptied, so the next resume shows nothing again
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        dialog.findViewById(R.id.shareBtn).performClick();
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupItem.class.getName(), item.getComponent().getClassName());
        assertEquals("101", item.getStringExtra("group_id"));
        assertEquals("120", item.getStringExtra("tuijianid"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareCodeOfGoneGoodsClosesTheDialogAndShortCodesAreIgnored() throws Exception {
        copy("₤" + code("{\"type\":\"2\",\"item_id\":\"999\",\"user_id\":\"120\"}") + "₤");
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !dialog.isShowing());

        ShadowDialog.reset();
        copy("₤" + code("{\"a\":1}") + "₤");
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    private static String code(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void copy(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("share", text));
    }

    /** The texts of the shown views with this id, after a layout pass of the whole screen. */
    static List<String> texts(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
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
