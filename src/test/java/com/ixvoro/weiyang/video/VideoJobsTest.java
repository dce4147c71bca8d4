/*
 * Runs ad-video and live-shop flows under Robolectric against StubServer's shared collections.
 * Before each test the server is reset, RxBus gets a new instance, and a login also sets the live
 * part's uid and token. Screens are reached by clicks from MainActivity or MainActivitys. Each
 * next activity is built from the intent its predecessor started. Results are checked on screen
 * and in server records such as advert_logs, zb_goods, wallets and zb_users. The helpers at the
 * end do three jobs: they lay out a window and find its visible views by id, read records by a key
 * field, and answer confirm and password dialogs.
 */
package com.ixvoro.weiyang.video;

import static com.ixvoro.weiyang.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.guanggao.GuangGao;
import com.ixvoro.weiyang.ui.guanggao.GuangGaoHistory;
import com.ixvoro.weiyang.ui.guanggao.GuangGaoItem;
import com.ixvoro.weiyang.ui.guanggao.adapter.ListVideoAdapter;
import com.ixvoro.weiyang.ui.guanggao.widget.MyJZVideoPlayerStandard;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.zhibo.LiveCommodityActivity;
import com.ixvoro.weiyang.zhibo.MyCoin;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.live.activity.LiveAnchorActivity;
import com.pelbelia.live.activity.LiveRecordPlayActivity;
import com.pelbelia.live.shop.DisplayWindowActivity;
import com.pelbelia.main.activity.MainActivitys;
import com.pelbelia.main.activity.ZhiBoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Ad videos (from the home menu's 看广告, AdClickUtil 25) and the live shop (from the
 * home menu's 直播, AdClickUtil 18, after login), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        // This must run before any screen is built, so the screens of this test subscribe to the
        // new bus and not to one held by earlier tests.
        freshBus();
        // Every test here expects a logged-in user with the live uid set; the live entry test also
        // reads the nickname this leaves behind.
        liveLogin();
    }

    @Test
    public void aVideoWatchedToTheEndIsReportedOnceAndItsGoodsCardOpensTheGood() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        // After layout the home menu shows 20 entries, and entry 18 opens the ad video grid.
        await(() -> views(main, R.id.menu_body).size() == 20);
        views(main, R.id.menu_body).get(18).performClick();
        GuangGao grid = Robolectric.buildActivity(GuangGao.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView gridview = grid.findViewById(R.id.gridview);
        // The grid is ready once it holds 3 videos and the remaining count reads 20, with the
        // watched count still at 0.
        await(() -> gridview.getAdapter().getCount() == 3
                && "剩余20次完成观看任务".equals(text(grid, R.id.shengyu)));
        assertEquals("0", text(grid, R.id.guankan));

        shadowOf(gridview).performItemClick(1);
        Intent open = shadowOf(grid).getNextStartedActivity();
        // The clicked position goes along as the position extra, so the pager opens on that same
        // video.
        assertEquals(1, open.getIntExtra("position", -1));
        ActivityController<GuangGaoItem> item = Robolectric.buildActivity(GuangGaoItem.class, open).setup();
        // page returns the holder of video 1, whose title, player and goods card the test uses.
        ListVideoAdapter.VideoViewHolder page = page(item.get(), 1);
        assertEquals("夏日穿搭", page.tv_title.getText().toString());
        // the player counts down as it plays: 15 s of 30 s played
        page.mp_video.setProgressAndText(50, 15000, 30000);
        // miao shows the seconds left: 30000 − 15000 ms is 15 s.
        assertEquals("15", text(item.get(), R.id.miao));
        page.mp_video.onAutoCompletion();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog counts = ShadowDialog.getLatestDialog();
        assertEquals("今日已观看1次", ((TextView) counts.findViewById(R.id.qiandao_day)).getText().toString());
        assertEquals("本月已打卡1次", ((TextView) counts.findViewById(R.id.qiandao_month)).getText().toString());
        // The total of 2 counts a log already in the server data plus this watch, and video 1802's
        // put_num reads 31 afterwards.
        assertEquals("累计观看广告2个", ((TextView) counts.findViewById(R.id.qiandao_all)).getText().toString());
        assertEquals("31", field("adverts", "video_id", "1802", "put_num"));
        // watched again the same day: not reported again
        page.mp_video.onAutoCompletion();
        TestSupport.settle();
        // There are still two logs, because the second completion on the same day reports nothing.
        assertEquals(2, StubServer.shared().collection("advert_logs").size());

        // The daihuo card opens MallDetails for the linked good, 15101.
        page.itemView.findViewById(R.id.daihuo).performClick();
        Intent good = shadowOf(item.get()).getNextStartedActivity();
        assertEquals("com.ixvoro.weiyang.ui.mall.MallDetails", good.getComponent().getClassName());
        assertEquals("15101", good.getStringExtra("id"));
        item.destroy();

        grid.findViewById(R.id.lishi).performClick();
        GuangGaoHistory history = Robolectric.buildActivity(GuangGaoHistory.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        ListView rows = history.findViewById(R.id.gridview);
        // History lists the two logged watches, with the video just watched in row 0.
        await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("夏日穿搭", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theMallHomesVideoStripReportsAWatchAndOpensThePlayer() throws Exception {
        // Index 5 opens the mall home, whose videoview strip holds a pager of 3 videos.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 5)).setup().get();
        View strip = main.findViewById(R.id.videoview);
        ViewPager pager = strip.findViewById(R.id.pager_banner);
        await(() -> strip.getVisibility() == View.VISIBLE && pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // This call is made only for its layout pass, so the pager has created its first page
        // before getChildAt(0).
        views(main, R.id.pager_banner);
        ((MyJZVideoPlayerStandard) pager.getChildAt(0).findViewById(R.id.videoplayer)).onAutoCompletion();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog counts = ShadowDialog.getLatestDialog();
        // This dialog shows only the monthly count, in its shengyu view. The report is stored as
        // the last advert_logs record, for video 1801.
        assertEquals("本月已打卡1次", ((TextView) counts.findViewById(R.id.shengyu)).getText().toString());
        assertEquals("1801", last("advert_logs").get("video_id").getAsString());
        counts.findViewById(R.id.goumai).performClick();
        // goumai in the dialog opens the good with item_id 16002.
        assertEquals("16002", shadowOf(main).getNextStartedActivity().getStringExtra("item_id"));

        strip.findViewById(R.id.xiangqing).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GuangGaoItem.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));
        // xiangqing opens GuangGaoItem at position 0, with all 3 strip videos passed as the data
        // extra.
        assertEquals(3, ((List<?>) open.getSerializableExtra("data")).size());
    }

    @Test
    public void theLiveEntryLogsIntoTheLivePartAndListsTheAnchorsWithReplays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        await(() -> views(main, R.id.menu_body).size() == 20);
        // Entry 17 is the live entry. It logs into the live part before starting MainActivitys, so
        // once the await sees that intent, the live user's nickname is set.
        views(main, R.id.menu_body).get(17).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MainActivitys.class.getName(), next[0].getComponent().getClassName());
        assertEquals("小样", CommonAppConfig.getInstance().getUserBean().getUserNiceName());

        MainActivitys home = Robolectric.buildActivity(MainActivitys.class, next[0]).setup().get();
        await(() -> texts(home, R.id.name).size() == 3);
        // the header's own name, then one cell per anchor, latest replay first
        assertEquals(List.of("小样", "茶园主播", "小样"), texts(home, R.id.name));
        // Only anchor cells have a nums view: 3 replays for 茶园主播 and 1 for 小样.
        assertEquals(List.of("3场回放", "1场回放"), texts(home, R.id.nums));
        // Row 0 of the refresh list is the first anchor cell, and it opens that anchor's records
        // with toUid 1801.
        row(home, 0).performClick();
        Intent replays = shadowOf(home).getNextStartedActivity();
        assertEquals(ZhiBoActivity.class.getName(), replays.getComponent().getClassName());
        assertEquals("1801", replays.getStringExtra("toUid"));
    }

    @Test
    public void aUsersReplaysPlayAndTheirCurrentLiveOpensTheRoom() throws Exception {
        ZhiBoActivity zb = Robolectric.buildActivity(ZhiBoActivity.class, new Intent().putExtra("toUid", "1801")).setup().get();
        // Four titles are shown: 茶园现场采茶 first, then the three replays from the third day back to
        // the first.
        await(() -> texts(zb, R.id.title).size() == 4);
        assertEquals(List.of("茶园现场采茶", "采茶第三天", "采茶第二天", "采茶第一天"), texts(zb, R.id.title));
        assertEquals("Ta的直播记录", text(zb, R.id.abs_title));

        row(zb, 0).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(zb).getNextStartedActivity()) != null);
        assertEquals(LiveRecordPlayActivity.class.getName(), next[0].getComponent().getClassName());
        // The replay's video address travels as the url extra, and the player screen names the
        // anchor in its title.
        assertEquals("https://shop.example/live/1821.mp4", next[0].getStringExtra("url"));
        LiveRecordPlayActivity play = Robolectric.buildActivity(LiveRecordPlayActivity.class, next[0]).setup().get();
        assertEquals("茶园主播的直播回放", text(play, R.id.abs_title));

        // top stands for the user's current live and opens LiveAnchorActivity. There the room
        // shows 35 viewers and the tip that no stream plays here.
        zb.findViewById(R.id.top).performClick();
        await(() -> (next[0] = shadowOf(zb).getNextStartedActivity()) != null);
        LiveAnchorActivity room = Robolectric.buildActivity(LiveAnchorActivity.class, next[0]).setup().get();
        assertEquals("35人观看", text(room, R.id.nums));
        assertEquals("拉流服务在这里不可用，没有直播画面", text(room, R.id.video_tip));
    }

    @Test
    public void myShopWindowListsAddsOpensAndDeletesGoods() throws Exception {
        MainActivitys home = Robolectric.buildActivity(MainActivitys.class).setup().get();
        // btn_my_window opens the shop window, which starts with 2 goods.
        home.findViewById(R.id.btn_my_window).performClick();
        DisplayWindowActivity window = Robolectric.buildActivity(DisplayWindowActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> texts(window, R.id.titleTextView).size() == 2);

        window.findViewById(R.id.btn_cash_record).performClick();
        // The pick screen is started for a result. Robolectric does not deliver that result
        // between separately built activities, so it is passed back by hand once the pick screen
        // closes.
        Intent pick = shadowOf(window).getNextStartedActivityForResult().intent;
        assertEquals(LiveCommodityActivity.class.getName(), pick.getComponent().getClassName());
        LiveCommodityActivity commodity = Robolectric.buildActivity(LiveCommodityActivity.class, pick).setup().get();
        TestSupport.settle(); // the first, unfiltered page arrives before the search
        ((EditText) commodity.findViewById(R.id.searchTextView)).setText("红茶");
        commodity.findViewById(R.id.search).performClick();
        ListView goods = commodity.findViewById(R.id.list_view);
        // Searching 红茶 gives 2 goods.
        await(() -> goods.getAdapter().getCount() == 2);
        shadowOf(goods).performItemClick(0);
        yes("确定加入直播橱窗？");
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first good, once confirmed, becomes the last zb_goods record: price 5.00, goods_type
        // 3, zb_uid 1.
        JsonObject added = last("zb_goods");
        assertEquals("柠檬红茶 5.00 3 1", added.get("name").getAsString() + " " + added.get("price").getAsString() + " "
                + added.get("goods_type").getAsString() + " " + added.get("zb_uid").getAsString());
        commodity.findViewById(R.id.btn_titlebar_left).performClick();
        // Leaving by the left title button sets the result code. Handing it to the window makes it
        // reload, now with 3 goods.
        shadowOf(window).receiveResult(pick, shadowOf(commodity).getResultCode(), null);
        await(() -> texts(window, R.id.titleTextView).size() == 3);

        row(window, 1).performClick();
        Intent detail = shadowOf(window).getNextStartedActivity();
        assertEquals("com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail", detail.getComponent().getClassName());
        // Row 1 of the window opens BoutiqueDetail for item 16002.
        assertEquals("16002", detail.getStringExtra("item_id"));
        Thread.sleep(510);
        views(window, R.id.deleteTextView).get(0).performClick();
        yes("确定删除？");
        await(() -> texts(window, R.id.titleTextView).size() == 2);
        assertEquals(List.of("精选红茶礼盒", "柠檬红茶"), texts(window, R.id.titleTextView));
        // Deleting the first shown good removes record 1831 and leaves the other two in their
        // order.
        assertNull(record("zb_goods", "id", "1831"));
    }

    @Test
    public void theAnchorShelvesAndPinsGoodsInTheRoomAndTheRoomIsTold() throws Exception {
        MainActivitys home = Robolectric.buildActivity(MainActivitys.class).setup().get();
        home.findViewById(R.id.btn_my_record).performClick();
        // btn_my_record opens the user's own records, titled 我的直播记录. Its top view shows once the
        // current live has loaded.
        ZhiBoActivity zb = Robolectric.buildActivity(ZhiBoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> zb.findViewById(R.id.top).getVisibility() == View.VISIBLE);
        assertEquals("我的直播记录", text(zb, R.id.abs_title));
        zb.findViewById(R.id.top).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(zb).getNextStartedActivity()) != null);
        LiveAnchorActivity room = Robolectric.buildActivity(LiveAnchorActivity.class, next[0]).setup().get();
        room.findViewById(R.id.btn_goods).performClick();
        // btn_goods opens the room's list of 2 goods.
        await(() -> texts(room, R.id.titleTextView).size() == 2);

        views(room, R.id.xiajia).get(0).performClick();
        // xiajia on the first good sets its is_show to 0. It also posts a room message, and that
        // good then offers a shangjia button.
        await(() -> "主播下架了商品".equals(text(room, R.id.msg_list)) && views(room, R.id.shangjia).size() == 1);
        assertEquals("0", field("zb_goods", "id", "1831", "is_show"));
        views(room, R.id.shangjia).get(0).performClick();
        await(() -> views(room, R.id.shangjia).isEmpty());
        assertEquals("1", field("zb_goods", "id", "1831", "is_show"));
        views(room, R.id.zhiding).get(1).performClick();
        await(() -> "精选红茶礼盒".equals(texts(room, R.id.titleTextView).get(0)));
        // Pinning the second good moves it to the top, and its button turns into 取消置顶.
        assertEquals(List.of("取消置顶", "置顶"), texts(room, R.id.zhiding));
        // msg_list gains one line per change, in the order the changes were made.
        assertEquals("主播下架了商品\n主播上架了商品\n主播更新了置顶商品", text(room, R.id.msg_list));
    }

    @Test
    public void balanceTurnsIntoLiveJewelsWithThePayPassword() throws Exception {
        MainActivitys home = Robolectric.buildActivity(MainActivitys.class).setup().get();
        home.findViewById(R.id.btn_my_coin).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        MyCoin coin = Robolectric.buildActivity(MyCoin.class, next[0]).setup().get();
        await(() -> "当前消费券：¥ 500.00".equals(text(coin, R.id.yueTextView)));
        // The amount field starts with the whole balance, 500.00. The test replaces it with 100
        // before converting.
        assertEquals("500.00", text(coin, R.id.moneyEditText)); // the whole balance, as the wallet has it
        ((EditText) coin.findViewById(R.id.moneyEditText)).setText("100");
        coin.findViewById(R.id.tixianButton).performClick();
        // Typing 666666 is the only input the dialog gets. The screen then closes with RESULT_OK,
        // and the server has moved 100 from the wallet balance into jewels.
        password("666666");
        await(coin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(coin).getResultCode());
        assertEquals("400.00", field("wallets", "uid", "1", "balance"));
        assertEquals("100.00", field("zb_users", "uid", "1", "jewel"));
    }

    // ---- helpers ----

    /** The login as LogoFragment makes it: the account, then the live part's uid and token from its info. */
    static void liveLogin() throws Exception {
        // The account's info is a JSON text, read here with fastjson; its id and token become the
        // live part's login.
        JSONObject info = JSON.parseObject(TestSupport.login().getInfo());
        CommonAppConfig.getInstance().setLoginInfo(info.getString("id"), info.getString("token"), true);
    }

    /** One event bus per run of the app, as on a device (screens of earlier tests stay subscribed). */
    static void freshBus() throws Exception {
        // The static mInstance field is private, so reflection sets it to null and drops the
        // instance that earlier screens subscribed to.
        Field f = RxBus.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Returns the view holder the RecyclerView has attached for a given position.
     */
    static ListVideoAdapter.VideoViewHolder page(GuangGaoItem item, int position) throws Exception {
        RecyclerView rv = item.findViewById(R.id.rv_page2);
        // The views call is for its layout pass. Without it, rv_page2 has attached no holders and
        // findViewHolderForAdapterPosition returns null.
        views(item, R.id.rv_page2);
        return (ListVideoAdapter.VideoViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    /** Row i of the screen's refresh list (CommonRefreshView). */
    static View row(Activity a, int i) {
        // This uses the first visible common_recycler_view. getChildAt counts attached children,
        // so i is a visible row, not an adapter position.
        return ((RecyclerView) views(a, R.id.common_recycler_view).get(0)).getChildAt(i);
    }

    /**
     * Checks the latest dialog's message, confirms it with alert_yes and asserts the dialog has
     * closed.
     */
    static void yes(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.alert_msg)).getText().toString());
        d.findViewById(R.id.alert_yes).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * Waits for a showing dialog that contains a pwd_edit, then sets its text.
     */
    static void password(String pwd) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edit) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edit)).setText(pwd);
    }

    /**
     * Returns null when no record matches; a match that lacks the named field throws when its
     * value is read.
     */
    static String field(String coll, String key, String value, String name) {
        JsonObject o = record(coll, key, value);
        return o == null ? null : o.get(name).getAsString();
    }

    /**
     * Returns the first record whose key field, read as a string, equals value. Records without
     * the key are skipped, and the result is null when none match.
     */
    static JsonObject record(String coll, String key, String value) {
        for (JsonElement e : StubServer.shared().collection(coll)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /**
     * Returns the most recently added record; an empty collection throws, since the index becomes
     * −1.
     */
    static JsonObject last(String coll) {
        int n = StubServer.shared().collection(coll).size();
        return StubServer.shared().collection(coll).get(n - 1).getAsJsonObject();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown views with this id, after a layout pass as the device would draw the screen. */
    static List<View> views(Activity a, int id) {
        // Measuring and laying out the decor view at 1080×1920 makes lists and pagers create their
        // rows, as a drawn screen would, before the search.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(a, id)) {
            // Each view found must be a TextView, or the cast throws.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden or gone
        // rows and buttons are never counted.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        // The search goes depth-first, so views come back in layout order and the tests can rely
        // on list positions.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
