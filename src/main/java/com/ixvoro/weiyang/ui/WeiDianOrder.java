/*
 * Hosts five order-list fragments in a ViewPager under a row of tab titles, opening on the page
 * index passed in the intent. initData creates one WeiDianOrderFragment per entry of itemtypes,
 * attaches the pager, and measures whether the titles, each 85 dp wide, overflow the screen width.
 * On each page change MyOnPageChangeListener slides the cursor and scrolls the title strip so the
 * selected title is visible. It also recolours the titles and asks the selected fragment to load
 * data. Tab clicks and a reopening intent both go through setCurrentItem, so these updates all
 * happen in the listener.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.adapter.OrderViewPagerAdapter;
import com.ixvoro.weiyang.ui.fragment.WeiDianOrderFragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

/**
 * 订单列表
 *
 */
public class WeiDianOrder extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;

    private Intent intent;
    private HorizontalScrollView scroll_view;

    private LinearLayout llt_title;
    //TextView
    private TextView view, view1, view2, view3, view4;
    //游标
    private View cursor;
    private int currentIndex;           //当前fragment的index
    private ViewPager fragment_view_pager;
    //集合
    private ArrayList<Fragment> fragmentList;
    /**
     * Width in pixels of one title, also the step of each cursor move.
     */
    private int subTitleWidth;
    /**
     * How many pixels the title row is wider than the screen, or 0 when it fits; the furthest the
     * strip ever needs to scroll.
     */
    private int titleBarHideOffset;
    /**
     * Index of the first title that does not fully fit on screen, and how many titles from it to
     * the end are hidden; both stay 0 when nothing overflows.
     */
    private int firstHideSubTitle;
    private int hideTitleNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login it opens the login flow and returns before the layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_weidianorder);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        cursor = findViewById(R.id.cursor);
        view = (TextView) findViewById(R.id.tv_guid);
        view1 = (TextView) findViewById(R.id.tv_guid1);
        view2 = (TextView) findViewById(R.id.tv_guid2);
        view3 = (TextView) findViewById(R.id.tv_guid3);
        view4 = (TextView) findViewById(R.id.tv_guid4);
        fragment_view_pager = (ViewPager) findViewById(R.id.fragment_view_pager);
        scroll_view = (HorizontalScrollView) findViewById(R.id.scroll_view);
        llt_title = (LinearLayout) findViewById(R.id.llt_title);

        view.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
    }

    /**
     * 重新打开时切换到传入的索引
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then jumps to its index after 300
        // ms, the same delay initData uses.
        setIntent(intent);
        this.intent = getIntent();
        final int index = this.intent.getIntExtra("index", 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置一开始的位置
                fragment_view_pager.setCurrentItem(index);
            }
        }, 300);
    }

    @Override
    protected void initData() {
        super.initData();
        //获取传过来的索引值
        intent = getIntent();
        // Starting index; onPageSelected animates the cursor from this value.
        currentIndex = intent.getIntExtra("index", 0);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        //初始化viewpager设置adapter
        fragmentList = new ArrayList<>();
        // Type values handed to WeiDianOrderFragment.newInstance in page order, so page i gets
        // itemtypes[i].
        int[] itemtypes = new int[]{0, -1, 1, 3, 2};
        for (int itemtype : itemtypes) {
            WeiDianOrderFragment weiDianOrderFragment = WeiDianOrderFragment.newInstance(itemtype);
            fragmentList.add(weiDianOrderFragment);
        }
        //设置adapter
        fragment_view_pager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        //页面切换监听
        fragment_view_pager.addOnPageChangeListener(new MyOnPageChangeListener());
        //预加载，全部加载
        fragment_view_pager.setOffscreenPageLimit(fragmentList.size());
        //计算标题栏长度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // Example: on a 1080 px screen where 85 dp becomes 255 px, five titles need 1275 px, so
        // titleBarHideOffset is 195; the loop stops at i = 4 because 1080 < 1275, giving
        // firstHideSubTitle 4 and hideTitleNum 1.
        subTitleWidth = AllUtils.dip2px(this, 85);
        int screenTitleCapacity = mScreenWidth;
        int allTitleLength = subTitleWidth * fragmentList.size();
        titleBarHideOffset = allTitleLength - screenTitleCapacity;
        if (titleBarHideOffset >= 0) {
            //计算第一个隐藏的标题
            for (int i = 0; i < fragmentList.size(); i++) {
                // First index whose right edge, (i + 1) title widths from the left, passes the
                // screen width.
                if (mScreenWidth < subTitleWidth * (i + 1)) {
                    firstHideSubTitle = i;
                    break;
                }
            }
            hideTitleNum = fragmentList.size() - firstHideSubTitle;
        } else {
            // Titles fit, so onPageSelected skips the strip scrolling.
            titleBarHideOffset = 0;
            hideTitleNum = 0;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置一开始的位置
                fragment_view_pager.setCurrentItem(currentIndex);
            }
        }, 300);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The cursor moves from the old index times the title width to the new one, e.g. from 1 to
         * 3 at 255 px it slides from 255 to 765, so currentIndex must be read before it is
         * updated; fillAfter keeps it at the end position.
         */
        @Override
        public void onPageSelected(int index) {
            //计算游标滑动
            Animation animation = new TranslateAnimation(currentIndex * subTitleWidth, subTitleWidth * index, 0, 0);
            //更新当前fragment的索引
            currentIndex = index;
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300);
            cursor.startAnimation(animation);

            //自动获取焦点
            llt_title.getChildAt(index).requestFocus();

            //如果有隐藏的标题，需要平移
            if (hideTitleNum > 0) {
                // For a page index below the hidden count, scroll left when needed so the title's
                // left edge, index times width, is not cut off; it never scrolls right here.
                if (index < hideTitleNum) {
                    int length = (subTitleWidth * index);
                    if (scroll_view.getScrollX() > length) {
                        smoothScrollTo(length);
                    }
                }
                int idx = index - firstHideSubTitle;
                if (idx >= 0) {
                    // For a hidden title, scroll right until its right edge meets the screen edge;
                    // with the example numbers index 4 gives idx 0 and length 195 - 0 = 195, the
                    // full offset.
                    int length = titleBarHideOffset - (hideTitleNum - idx - 1) * subTitleWidth;
                    if (scroll_view.getScrollX() < length) {
                        smoothScrollTo(length);
                    }
                }
            }
            changeColor(index);
            // Every page change asks that page's fragment to load its data, including pages
            // selected before.
            if (fragmentList.get(index) instanceof WeiDianOrderFragment) {
                WeiDianOrderFragment yellowUpFragment = (WeiDianOrderFragment) fragmentList.get(index);
                if (yellowUpFragment != null) {
                    Log.i("WeiDianOrder", "fragment != null");
                    yellowUpFragment.loadData();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs tv_guid3 and tv_guid4 select pages 4 and 3 respectively; changeColor uses the same
        // crossed mapping.
        switch (v.getId()) {
            case R.id.tv_guid:
                fragment_view_pager.setCurrentItem(0);
                break;
            case R.id.tv_guid1:
                fragment_view_pager.setCurrentItem(1);
                break;
            case R.id.tv_guid2:
                fragment_view_pager.setCurrentItem(2);
                break;
            case R.id.tv_guid3:
                fragment_view_pager.setCurrentItem(4);
                break;
            case R.id.tv_guid4:
                fragment_view_pager.setCurrentItem(3);
                break;
        }
    }

    /**
     * 设置指定情况下item的颜色变化
     *
     * @param select 指定位置
     */
    private void changeColor(int select) {
        //重置颜色
        int[] colors = new int[fragmentList.size()];
        // Only the selected page gets the theme colour; every other page gets the muted one.
        for (int i = 0; i < colors.length; i++) {
            if (i == select) {
                colors[i] = getResources().getColor(R.color.theme);
            } else {
                colors[i] = getResources().getColor(R.color.textxiaos);
            }
        }
        //设置颜色
        view.setTextColor(colors[0]);
        // Colour slots follow page order, so view4 takes page 3 and view3 page 4, matching the
        // onClick mapping.
        view1.setTextColor(colors[1]);
        view2.setTextColor(colors[2]);
        view4.setTextColor(colors[3]);
        view3.setTextColor(colors[4]);
    }

    /**
     * 水平滑动
     *
     * @param scrollTo
     */
    private void smoothScrollTo(final int scrollTo) {
        // The start position is captured once; each frame interpolates between it and the target,
        // e.g. from 0 to 195 at half time gives 97.
        final int currentPosition = scroll_view.getScrollX();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newScrollX = currentPosition + (int) ((scrollTo - currentPosition) * interpolatedTime);
                scroll_view.scrollTo(newScrollX, 0);
            }
        };
        // The animation only drives scrollTo calls over 300 ms; it leaves the Transformation
        // untouched, so the view itself is not moved or scaled.
        animation.setDuration(300);
        scroll_view.startAnimation(animation);
    }
}
