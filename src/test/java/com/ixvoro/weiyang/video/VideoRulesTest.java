/*
 * Drives the video and live screens under Robolectric against the shared StubServer, then checks
 * both what the user sees (texts, toasts, dialogs, started intents) and what the stub's
 * collections hold afterwards. Each test seeds or edits stub rows where needed, builds the
 * activity with Robolectric, acts on its views, and polls with await until the asynchronous
 * answers have reached the UI. Many view and row lookups (text, views, field, record, password,
 * yes, page) come from VideoJobsTest, so this class depends on it being on the test classpath.
 */
package com.ixvoro.weiyang.video;

import static com.ixvoro.weiyang.TestSupport.await;
import static com.ixvoro.weiyang.video.VideoJobsTest.field;
import static com.ixvoro.weiyang.video.VideoJobsTest.page;
import static com.ixvoro.weiyang.video.VideoJobsTest.password;
import static com.ixvoro.weiyang.video.VideoJobsTest.record;
import static com.ixvoro.weiyang.video.VideoJobsTest.text;
import static com.ixvoro.weiyang.video.VideoJobsTest.texts;
import static com.ixvoro.weiyang.video.VideoJobsTest.views;
import static com.ixvoro.weiyang.video.VideoJobsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.guanggao.GuangGao;
import com.ixvoro.weiyang.ui.guanggao.GuangGaoItem;
import com.ixvoro.weiyang.ui.weiyang.PayPW;
import com.ixvoro.weiyang.zhibo.LiveCommodityActivity;
import com.ixvoro.weiyang.zhibo.MyCoin;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.activity.LiveAnchorActivity;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.main.activity.ZhiBoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The rules under the video and live jobs: the daily watch report, the live login, the window's owner, paging, the pay password. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    /**
     * Runs before every test; the reset comes first so that freshBus and liveLogin act on a server
     * already restored, and rows added or removed by one test do not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        VideoJobsTest.freshBus();
        VideoJobsTest.liveLogin();
    }

    @Test
    public void aDayAlreadyWatchedCountsButIsNotReportedAgain() throws Exception {
        // Seeds one advert_logs row for user 1 and video 1801, stamped with today's local date
        // plus " 00:00", before the screen opens, so the page starts with one watch already
        // counted.
        JsonObject today = new JsonObject();
        today.addProperty("user_id", "1");
        today.addProperty("video_id", "1801");
        today.addProperty("look_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00");
        StubServer.shared().collection("advert_logs").add(today);
        GuangGao grid = Robolectric.buildActivity(GuangGao.class).setup().get();
        GridView gridview = grid.findViewById(R.id.gridview);
        // Both conditions are needed: the remaining-count text and the three grid entries arrive
        // separately. The asserted 19 remaining and 1 watched add up to 20.
        await(() -> "剩余19次完成观看任务".equals(text(grid, R.id.shengyu)) && gridview.getAdapter().getCount() == 3);
        assertEquals("1", text(grid, R.id.guankan));

        // Tapping the first entry makes GuangGao start GuangGaoItem; building the item from that
        // started intent gives it the same extras the app passes.
        shadowOf(gridview).performItemClick(0);
        ActivityController<GuangGaoItem> item = Robolectric.buildActivity(GuangGaoItem.class, shadowOf(grid).getNextStartedActivity()).setup();
        // Calls onAutoCompletion on the first page's player directly, standing for the video
        // playing to its end.
        page(item.get(), 0).mp_video.onAutoCompletion();
        TestSupport.settle();
        // The collection goes from the one seeded row to two, so the completion adds exactly one
        // row, and no dialog is shown for it.
        assertEquals(2, StubServer.shared().collection("advert_logs").size());
        assertNull(ShadowDialog.getLatestDialog());
        // Destroying the item activity lets it release what it holds before the next test.
        item.destroy();
    }

    @Test
    public void theLiveEntryOpensNothingOnceTheLiveTokenIsStale() throws Exception {
        TestSupport.login();
        // Opens the home tab (index 0); the await waits for its 20 menu entries, and get(17) below
        // is the eighteenth of them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().get();
        await(() -> views(main, R.id.menu_body).size() == 20);
        views(main, R.id.menu_body).get(17).performClick();
        TestSupport.settle();
        // Tapping the live entry must start no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aViewerSeesOnlyGoodsOnTheShelfAndBuyingOpensTheGood() throws Exception {
        // A LiveBean with uid 1801 and is_goods "1", passed as the "liveBean" extra, opens that
        // anchor's room for the signed-in user.
        LiveBean live = new LiveBean();
        live.setUid("1801");
        live.setIs_goods("1");
        LiveAnchorActivity room = Robolectric.buildActivity(LiveAnchorActivity.class, new Intent().putExtra("liveBean", live)).setup().get();
        room.findViewById(R.id.btn_goods).performClick();
        await(() -> texts(room, R.id.titleTextView).size() == 1);
        assertEquals("精选红茶礼盒", texts(room, R.id.titleTextView).get(0));
        // No R.id.xiajia views appear in this user's goods list.
        assertEquals(0, views(room, R.id.xiajia).size());
        views(room, R.id.goumai).get(0).performClick();
        Intent good = shadowOf(room).getNextStartedActivity();
        // Buying starts BoutiqueDetail with item_id 16002, and afterwards no goumai views remain.
        assertEquals("com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail", good.getComponent().getClassName());
        assertEquals("16002", good.getStringExtra("item_id"));
        assertEquals(0, views(room, R.id.goumai).size());
    }

    @Test
    public void onlyTheAnchorChangesWindowGoodsAndAGoodGoesInOnce() throws Exception {
        // A one-slot array lets the anonymous callbacks store the answer that the await lambda
        // reads, since captured locals must be effectively final.
        String[] answer = new String[1];
        LiveHttpUtil.delZbGoods("1841", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                answer[0] = code + " " + msg;
            }
        });
        await(() -> answer[0] != null);
        assertEquals("-1 只能管理自己橱窗的商品", answer[0]);
        // field returning "1841" shows the zb_goods row was kept after the refused delete.
        assertEquals("1841", field("zb_goods", "id", "1841", "id"));
        ArrayMap<String, String> add = new ArrayMap<>();
        add.put("goods_id", "16002");
        add.put("zb_uid", "1801"); // an anchor who has not signed in
        add.put("goods_type", "1");
        ApiDataRepository.getInstance().addZbGoods(add, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> data) {
                answer[0] = "added";
            }

            @Override
            public void onError(Throwable e) {
                answer[0] = e.getMessage();
            }
        });
        // answer[0] still holds the "-1 …" text from the first call, so this waits until the
        // second callback has overwritten it.
        await(() -> !answer[0].startsWith("-1"));
        assertEquals("登录已失效，请重新登录", answer[0]);

        LiveCommodityActivity commodity = Robolectric.buildActivity(LiveCommodityActivity.class, new Intent()).setup().get();
        TestSupport.settle(); // the first, unfiltered page arrives before the search
        ((EditText) commodity.findViewById(R.id.searchTextView)).setText("红茶");
        commodity.findViewById(R.id.search).performClick();
        ListView goods = commodity.findViewById(R.id.list_view);
        // Two rows match the search; the second is tapped and confirmed.
        await(() -> goods.getAdapter().getCount() == 2);
        shadowOf(goods).performItemClick(1);
        yes("确定加入直播橱窗？");
        await(() -> "该商品已在橱窗中".equals(ShadowToast.getTextOfLatestToast()));
        // zb_goods stays at four rows: the good already in the window is not added a second time.
        assertEquals(4, StubServer.shared().collection("zb_goods").size());
    }

    @Test
    public void replaysComeTenAPageAndAnEndedLiveIsNotEntered() throws Exception {
        // Seeds nine replay rows, ids 1850 to 1858, all for uid 1801.
        for (int i = 0; i < 9; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", "185" + i);
            r.addProperty("uid", "1801");
            r.addProperty("title", "采茶花絮" + i);
            StubServer.shared().collection("live_records").add(r);
        }
        ZhiBoActivity zb = Robolectric.buildActivity(ZhiBoActivity.class, new Intent().putExtra("toUid", "1801")).setup().get();
        RecyclerView list = zb.findViewById(R.id.common_recycler_view);
        SmartRefreshLayout refresh = zb.findViewById(R.id.common_refresh_layout);
        // The first page holds 10 items, and the live's title must be shown too; the first
        // load-more brings the total to 12, and a second finds nothing, only toasts, and leaves
        // 12.
        await(() -> list.getAdapter().getItemCount() == 10 && texts(zb, R.id.title).contains("茶园现场采茶"));
        refresh.autoLoadmore();
        await(() -> list.getAdapter().getItemCount() == 12);
        refresh.autoLoadmore();
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // Removing uid 1801's lives row ends the live, so tapping the top entry must toast and
        // start nothing.
        StubServer.shared().collection("lives").remove(record("lives", "uid", "1801"));
        zb.findViewById(R.id.top).performClick();
        await(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(zb).getNextStartedActivity());
    }

    @Test
    public void jewelsNeedTheRightPayPasswordAndEnoughBalance() throws Exception {
        // The screen gets "600" as its balance extra; the first tap comes before any amount is
        // typed and still ends in the insufficient-balance toast.
        MyCoin coin = Robolectric.buildActivity(MyCoin.class, new Intent().putExtra("balance", "600")).setup().get();
        coin.findViewById(R.id.tixianButton).performClick();
        password("666666");
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) coin.findViewById(R.id.moneyEditText)).setText("50");
        coin.findViewById(R.id.tixianButton).performClick();
        password("123123");
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong password the screen stays open and neither the wallet balance (500.00)
        // nor the jewel count (0.00) changes.
        assertFalse(coin.isFinishing());
        assertEquals("500.00", field("wallets", "uid", "1", "balance"));
        assertEquals("0.00", field("zb_users", "uid", "1", "jewel"));

        // Changing pay_pass on user 1's wallet row makes the next tap offer to go and set a pay
        // password instead of asking for one.
        record("wallets", "uid", "1").addProperty("pay_pass", "");
        coin.findViewById(R.id.tixianButton).performClick();
        // Checking for alert_msg tells the confirm alert apart from the earlier password dialog,
        // which getLatestDialog could otherwise still return.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
        yes("未设置支付密码！去设置？");
        assertEquals(PayPW.class.getName(), shadowOf(coin).getNextStartedActivity().getComponent().getClassName());
    }
}
