/*
 * Drives the keyword search under Robolectric, one hop at a time: each activity is built from the
 * intent the previous screen started, so every hop sees exactly the extras its real caller set.
 * The tests check three things after a submit: the extras on the SearchList intent, the greenDAO
 * history rows written by Search, and what each result tab lists. Asynchronous answers are waited
 * for with TestSupport.await or settle, and openResults also advances the main looper. setUp
 * resets StubServer; only the first two tests log in.
 */
package com.ixvoro.weiyang.home;

import static com.ixvoro.weiyang.home.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.HistoryBean;
import com.ixvoro.weiyang.greendao.bean.HistoryBeanDao;
import com.ixvoro.weiyang.stub.StubServer;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.SearchList;
import com.ixvoro.weiyang.ui.bean.AllProductsBean;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.bean.MerstoresBean;
import com.ixvoro.weiyang.ui.fragment.AllSearchFragment;
import com.ixvoro.weiyang.ui.fragment.Products_Fragment;
import com.ixvoro.weiyang.ui.fragment.SearchFourFragment;
import com.ixvoro.weiyang.ui.fragment.SearchOneFragmetn;
import com.ixvoro.weiyang.ui.fragment.SearchTwoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Search from the group tab: hot words, suggestions, history, and the results in five tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        // Resets the backend data so anything an earlier test posted cannot change the hot words,
        // suggestions or results seen here.
        StubServer.shared().reset();
    }

    @Test
    public void aSuggestedKeywordOpensResultsFilledInEveryTab() throws Exception {
        // Needed for the results screen: resultsNeedALogin shows that SearchList goes to Logo
        // without it.
        TestSupport.login();
        Search search = openSearch();
        // openSearch has already waited for five entries in this list, so index 0 is safe to read.
        assertEquals("火锅", texts(search.findViewById(R.id.lishiCustomListView), R.id.nameTextView).get(0));
        ((EditText) search.findViewById(R.id.searchEditText)).setText("坚果");
        ListView suggestions = search.findViewById(R.id.listview);
        // Typing starts an asynchronous suggestion lookup; the single suggestion found is what
        // supplies cid 3 on the intent and in history below.
        TestSupport.await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1);
        search.findViewById(R.id.searchTextView).performClick();
        // peekNextStartedActivity leaves the start in place, so the loop can wait without
        // consuming it; getNextStartedActivity then takes it.
        TestSupport.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchList.class.getName(), results.getComponent().getClassName());
        assertEquals("坚果", results.getStringExtra("keywords"));
        assertEquals("3", results.getStringExtra("cid"));
        assertEquals("1", results.getStringExtra("own_type"));
        // Only one keyword has been submitted in this test, so the first row is it, saved with the
        // suggestion's category.
        HistoryBean saved = history(search).loadAll().get(0);
        assertEquals("坚果", saved.getName());
        assertEquals("3", saved.getCId());

        SearchList list = openResults(results);
        // 全部: boutique then mall goods, each once although found by category and by keyword
        ListView all = listOf(list, AllSearchFragment.class);
        // List.toString gives "[a, b]", so comparing strings checks order and that each product
        // appears once.
        TestSupport.await(() -> "[会员坚果礼包, 坚果礼盒]".equals(titles(all).toString()));
        list.findViewById(R.id.tb_create).performClick();
        ListView mall = listOf(list, SearchOneFragmetn.class);
        TestSupport.await(() -> "[坚果礼盒]".equals(titles(mall).toString()));
        list.findViewById(R.id.jingpinqu).performClick();
        ListView boutique = listOf(list, Products_Fragment.class);
        TestSupport.await(() -> "[会员坚果礼包]".equals(titles(boutique).toString()));
        list.findViewById(R.id.tuangou).performClick();
        // tabOf throws AssertionError if no fragment of that class is among the manager's
        // fragments.
        View group = tabOf(list, SearchTwoFragment.class);
        // No group goods match this keyword, so the tab shows its R.id.no view instead of a list.
        TestSupport.await(() -> group.findViewById(R.id.no).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tb_bind).performClick();
        ListView stores = listOf(list, SearchFourFragment.class);
        TestSupport.await(() -> stores.getAdapter().getCount() == 1);
        // This tab's items are MerstoresBean, not AllProductsBean, so titles() cannot read it.
        assertEquals("坚果批发仓", ((MerstoresBean) stores.getAdapter().getItem(0)).getName());

        // Position 1 is the mall item and opens MallDetails with extra id; position 0, the
        // boutique item, passes its id as item_id instead.
        shadowOf(all).performItemClick(1);
        // Each getNextStartedActivity consumes one start, so the second click's intent is read
        // next.
        Intent item = shadowOf(list).getNextStartedActivity();
        assertEquals(MallDetails.class.getName(), item.getComponent().getClassName());
        assertEquals("15104", item.getStringExtra("id"));
        shadowOf(all).performItemClick(0);
        assertEquals("16009", shadowOf(list).getNextStartedActivity().getStringExtra("item_id"));
    }

    @Test
    public void emptyKeywordIsRefusedAndHistoryIsKeptOnceAndCleared() throws Exception {
        TestSupport.login();
        Search search = openSearch();
        // With the box empty the click only toasts; the assertNull below confirms nothing was
        // started.
        search.findViewById(R.id.searchTextView).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // a keyword no suggestion names goes straight to the results, saved without a category
        Intent results = null;
        // The same keyword is submitted twice; the database keeps two rows, while the reopened
        // history list below shows the word only once.
        for (int i = 0; i < 2; i++) {
            ((EditText) search.findViewById(R.id.searchEditText)).setText("抽纸");
            // Lets the suggestion lookup for the typed text finish, finding nothing, before the
            // click.
            TestSupport.settle();
            search.findViewById(R.id.searchTextView).performClick();
            // results keeps the intent of the last pass, which openResults uses below.
            results = shadowOf(search).getNextStartedActivity();
            assertEquals("抽纸", results.getStringExtra("keywords"));
        }
        assertEquals(2, history(search).loadAll().size());
        // No suggestion named this keyword, so its history row has no cid.
        assertNull(history(search).loadAll().get(0).getCId());
        // a sold-out boutique item only says so
        SearchList list = openResults(results);
        ListView all = listOf(list, AllSearchFragment.class);
        TestSupport.await(() -> "[柔韧抽纸24包]".equals(titles(all).toString()));
        // The only item is sold out: clicking it shows a toast and starts no activity.
        shadowOf(all).performItemClick(0);
        assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // A fresh Search reads history from the database again, so the list reflects both saved
        // rows.
        Search again = openSearch();
        assertEquals("[抽纸]", texts(again.findViewById(R.id.lishiCustomListView1), R.id.nameTextView).toString());
        // Clearing asks first; nothing is deleted until alert_yes is clicked.
        again.findViewById(R.id.qingkongTextView).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_yes).performClick();
        assertEquals(0, history(again).loadAll().size());
        // With no history left the whole history section is GONE, not merely empty.
        assertEquals(View.GONE, again.findViewById(R.id.lishiLinearLayout).getVisibility());
    }

    @Test
    public void resultsNeedALogin() {
        // setUp does not log in, so this opens the results screen logged out.
        SearchList list = Robolectric.buildActivity(SearchList.class, new Intent().putExtra("keywords", "咖啡")).setup().get();
        assertEquals(Logo.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    /** From the group tab's search box, as the user opens it; waits for the hot words. */
    private static Search openSearch() throws Exception {
        // index 1 makes MainActivity open on the group tab, whose search box is clicked next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        main.findViewById(R.id.searchLinearLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Search receives type "group" from this tab; the intent is passed on unchanged.
        assertEquals("group", intent.getStringExtra("type"));
        Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
        // Hot words come from the backend asynchronously; five is the count every caller expects
        // once loaded.
        TestSupport.await(() -> texts(search.findViewById(R.id.lishiCustomListView), R.id.nameTextView).size() == 5);
        return search;
    }

    private static HistoryBeanDao history(Search search) {
        // Goes through the DBManager instance for the Search context, so it reads the same DAO
        // session the screen writes through.
        return DBManager.getInstance(search).getWriteDaoSession().getHistoryBeanDao();
    }

    private static SearchList openResults(Intent results) {
        SearchList list = Robolectric.buildActivity(SearchList.class, results).setup().get();
        // Advances the main looper's clock by 300 ms so work the screen posts with a delay up to
        // that length runs before tabs are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return list;
    }

    private static View tabOf(SearchList list, Class<? extends Fragment> tab) {
        // The first fragment of the given class wins; its view is returned as is, and is null if
        // the fragment has no view yet.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static ListView listOf(SearchList list, Class<? extends Fragment> tab) {
        return tabOf(list, tab).findViewById(R.id.list_view);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item must be an AllProductsBean; titles come back in adapter order.
            out.add(((AllProductsBean) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }
}
