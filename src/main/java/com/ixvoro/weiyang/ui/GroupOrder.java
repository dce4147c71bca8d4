/*
 * Hosts the group-buy order screen as four GroupOrderFragment pages in a ViewPager, under a row of
 * four tab labels with a sliding cursor. Users who are not logged in are sent to log in instead.
 * initData builds the pages, measures how far the 85dp tabs overflow the screen, and selects the
 * requested index after a short delay. Every page change, whether from a swipe, a tab tap or a new
 * intent, runs MyOnPageChangeListener. That listener slides the cursor, scrolls the tab row so the
 * chosen tab is visible, recolors the labels and asks the selected fragment to load its data.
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
import com.ixvoro.weiyang.ui.fragment.GroupOrderFragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

/**
 * 团购订单界面
 */
public class GroupOrder extends BaseActivity implements View.OnClickListener {
    private View cursor;
    private TextView view, view1, view2, view3;
    private LinearLayout llt_title;
    private ViewPager fragment_view_pager;
    private TitleBarView titleBarView;

    private ArrayList<Fragment> fragmentList;
    private HorizontalScrollView scroll_view;
    private Intent intent;
    /**
     * Width in pixels of one tab label and of one cursor step, converted from 85dp.
     */
    private int subTitleWidth;
    /**
     * Index of the first tab that does not fit fully on screen; used only when the tabs overflow.
     */
    private int firstHideSubTitle;
    /**
     * Pixels by which the full tab row exceeds the screen width, or 0 when all tabs fit; the
     * furthest the row ever needs to scroll.
     */
    private int titleBarHideOffset;
    /**
     * Number of tabs from firstHideSubTitle to the end, or 0 when all tabs fit.
     */
    private int hideTitleNum;

    /**
     * Selected tab; the cursor animation starts from this position, and it is updated on every
     * page change.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the user is sent to log in, and the activity returns without setting its
        // layout.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_grouporder);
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

        fragment_view_pager = (ViewPager) findViewById(R.id.fragment_view_pager);
        scroll_view = (HorizontalScrollView) findViewById(R.id.scroll_view);

        llt_title = (LinearLayout) findViewById(R.id.llt_title);

        view.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // 这里newIntent 是新的intent
        setIntent(newIntent);
        intent = getIntent();
        // The page is selected after 300 ms, as in initData; currentIndex is updated by
        // onPageSelected, not here.
        final int index = intent.getIntExtra("index", 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment_view_pager.setCurrentItem(index);
            }
        }, 300);

    }

    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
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
        fragmentList = new ArrayList<Fragment>();
        // Each value is passed to newInstance for one page, in tab order; changeColor and onClick
        // assume exactly four pages.
        int[] ss = {0, -1, 1, 2};

        // 添加四个页面
        for (int s : ss) {
            GroupOrderFragment fragment = GroupOrderFragment.newInstance(s);
            fragmentList.add(fragment);
        }

        // 把viewpager和fragmentAdapter绑定
        fragment_view_pager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // 注册页面变化事件
        fragment_view_pager.addOnPageChangeListener(new MyOnPageChangeListener());
        // 默认缓存全部
        fragment_view_pager.setOffscreenPageLimit(fragmentList.size());
        // 获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        subTitleWidth = AllUtils.dip2px(this, 85);
        // Worked example with 100 px tabs on a 300 px screen: the offset is 4*100-300 = 100, and
        // the loop stops at i=3, whose right edge 400 first exceeds 300, so firstHideSubTitle is 3
        // and hideTitleNum is 1.
        titleBarHideOffset = subTitleWidth * fragmentList.size() - screenWidth;
        if (titleBarHideOffset >= 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (screenWidth < subTitleWidth * (i + 1)) {
                    firstHideSubTitle = i;
                    break;
                }
            }
            hideTitleNum = fragmentList.size() - firstHideSubTitle;
        } else {
            titleBarHideOffset = 0;
            hideTitleNum = 0;
        }
        // Because currentIndex already holds the target, the cursor animation for this selection
        // starts and ends at the same tab, placing the cursor there without a slide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment_view_pager.setCurrentItem(currentIndex);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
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
                fragment_view_pager.setCurrentItem(3);
                break;
        }
    }

    private void changeColor(int currentItem) {
        // One color per page, theme for the selected tab and textxiaos for the rest; reading
        // indexes 0 to 3 requires at least four pages.
        int[] colors = new int[fragmentList.size()];
        for (int i = 0; i < colors.length; i++) {
            if (i == currentItem) {
                colors[i] = getResources().getColor(R.color.theme);
            } else {
                colors[i] = getResources().getColor(R.color.textxiaos);
            }
        }
        view.setTextColor(colors[0]);
        view1.setTextColor(colors[1]);
        view2.setTextColor(colors[2]);
        view3.setTextColor(colors[3]);
    }

    /**
     * 顶部标签与底部指示条联动
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The cursor moves from the previous tab's x to the new tab's x, for example from 0 to
            // 200 px when going from tab 0 to tab 2 with 100 px tabs; setFillAfter holds it at the
            // end, because a view animation does not move the view itself.
            Animation animation = new TranslateAnimation(currentIndex * subTitleWidth, subTitleWidth * arg0, 0, 0);
            currentIndex = arg0;
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300);
            cursor.startAnimation(animation);
            llt_title.getChildAt(arg0).requestFocus();
            if (hideTitleNum > 0) {// 有被隐藏的标题
                // For a tab before hideTitleNum, if the row is scrolled past its left edge, scroll
                // back to that edge.
                if (arg0 < hideTitleNum) {
                    if (scroll_view.getScrollX() > subTitleWidth * arg0) {
                        smoothScrollTo(subTitleWidth * arg0);
                    }
                }
                // For a tab at or after the first hidden one, scroll far enough to show its right
                // edge; in the example above, tab 3 gives temp 0 and scrollTo 100 - (1-1)*100 =
                // 100, the full offset.
                int temp = arg0 - firstHideSubTitle;
                if (temp >= 0) {
                    int scrollTo = titleBarHideOffset - (hideTitleNum - (temp + 1)) * subTitleWidth;
                    if (scroll_view.getScrollX() < scrollTo) {
                        smoothScrollTo(scrollTo);
                    }
                }
            }
            changeColor(arg0);
            // Every selection calls loadData, so going back to a tab loads it again.
            if (fragmentList.get(arg0) instanceof GroupOrderFragment) {
                GroupOrderFragment fragment = (GroupOrderFragment) fragmentList.get(arg0);
                if (null != fragment) {
                    Log.i("GroupOrder", "fragment != null");
                    fragment.loadData();
                }
            }

        }
    }

    /**
     * Animates the tab row's scroll with an Animation that serves only as a 300 ms timer: each
     * frame sets scrollX to start + (target - start) * interpolatedTime, so going from 0 to 100 px
     * puts the row at 50 when interpolatedTime is 0.5.
     */
    private void smoothScrollTo(final int scrollTo) {
        final int currentPosition = scroll_view.getScrollX();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int offset = scrollTo - currentPosition;
                scroll_view.scrollTo(currentPosition + (int) (offset * interpolatedTime), 0);
            }
        };
        animation.setDuration(300);
        scroll_view.startAnimation(animation);
    }


}
