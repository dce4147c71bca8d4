/*
 * Hosts two HotelFragment pages, created with type arguments "1" and "2", in a LazyViewPager
 * linked to a TabLayout, under a title bar with a transparent background whose left button closes
 * the screen. Once the tabs exist, setIndicator reaches into TabLayout's private tab strip by
 * reflection and gives every tab an equal width with fixed side margins.
 */
package com.ixvoro.weiyang.ui.mall;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.adapter.Adapter_Page;
import com.ixvoro.weiyang.ui.adapter.TuanGouAdapter;
import com.ixvoro.weiyang.ui.fragment.HotelFragment;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.ixvoro.weiyang.view.lazyviewpager.LazyViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Hotel extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TabLayout tabLayout;
    private LazyViewPager viewpager;
    private TuanGouAdapter adapter;
    private NoScrollListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_hotel);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        tabLayout = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.view_pager);
        listview = findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setBg(getResources().getColor(R.color.transparent));
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            list.add("");
        }

        Adapter_Page pagerAdapter = new Adapter_Page(getSupportFragmentManager());
        pagerAdapter.addFragment(HotelFragment.newInstance("1"), "全天房");
        pagerAdapter.addFragment(HotelFragment.newInstance("2"), "钟点房");
        viewpager.setAdapter(pagerAdapter);
        // Links tab selection with page swipes; TabLayout builds its tabs from the pager adapter,
        // so the titles given to addFragment become the tab labels.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // Posting defers the resize until the TabLayout has been laid out and its tab views exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 30, 30);
            }
        });
    }

    /**
     * Reads the private mTabStrip field of the given TabLayout and returns early when that field
     * does not exist. Margins are converted from dip to pixels with the system display metrics,
     * e.g. 30 dip at density 2.0 becomes 60 px. Each tab child then loses its padding and gets
     * width 0 with weight 1, so all tabs split the strip width equally, each inset by the left and
     * right margins.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
