/*
 * Starts MainActivity under Robolectric with an intent extra "index" and checks that the visible
 * part of mainFrameLayout shows text from the StubServer data for that tab. tab() builds and sets
 * up the activity and settles pending work. shownTab() then gathers every TextView text beneath
 * the visible children, each followed by "|". The me tab (index 4) and the mall tab are read after
 * TestSupport.login(); tabs 0 to 3 are read without a login.
 */
package com.ixvoro.weiyang.start;

import static com.ixvoro.weiyang.TestSupport.settle;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.TestSupport;
import com.ixvoro.weiyang.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's six tabs, each filled from the stand-in backend; intent extra "index" picks the tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /** The texts the shown tab displays. */
    private static String shownTab(MainActivity activity) {
        // Only VISIBLE children are walked, which picks out the shown tab among the frame's
        // children; otherwise hidden tabs' texts would be mixed in.
        ViewGroup frame = activity.findViewById(R.id.mainFrameLayout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts(frame.getChildAt(i), sb);
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first walk: a TextView's text is appended followed by "|", and a ViewGroup's children
     * are visited in order.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static String tab(int index) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", index)).setup();
        // settle must follow setup so the backend answers are bound into the views before they are
        // read.
        settle();
        return shownTab(c.get());
    }

    @Test
    public void eachTabShowsWhatTheBackendHolds() throws Exception {
        String home = tab(0);
        assertTrue(home, home.contains("川味火锅店"));
        String group = tab(1);
        assertTrue(group, group.contains("火锅双人套餐"));
        String boutique = tab(2);
        assertTrue(boutique, boutique.contains("品质生活专题"));
        String takeout = tab(3);
        assertTrue(takeout, takeout.contains("老王快餐（人民路店）"));
        TestSupport.login();
        String me = tab(4);
        assertTrue(me, me.contains("小样"));
        String mall = tab(5);
        assertTrue(mall, mall.contains("纯棉T恤"));
    }

    @Test
    public void indexInANewIntentSwitchesTheTab() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(shownTab(c.get()).contains("川味火锅店"));
        // newIntent goes to the already running activity, with no new setup, and must switch the
        // shown tab; before it, with no extra at all, tab 0's content is shown.
        c.newIntent(new Intent().putExtra("index", 3));
        settle();
        assertTrue(shownTab(c.get()).contains("老王快餐（人民路店）"));
    }
}
