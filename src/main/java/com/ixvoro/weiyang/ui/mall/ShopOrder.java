/*
 * Shows five MallOrderFragment pages, built with 0 to 4, under a horizontally scrollable row of
 * five fixed-width titles. initData works out how far that row overflows the screen and which
 * title is the first cut off. onPageSelected uses those values to slide the cursor, scroll the row
 * so the chosen title is visible, recolour the titles and call loadData on the selected page. The
 * page named by the "index" extra is selected after a 300 ms delay, both at startup and in
 * onNewIntent when the running activity receives a new intent.
 */
package com.ixvoro.weiyang.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.ixvoro.weiyang.ui.mall.fragment.MallOrderFragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

public class ShopOrder extends BaseActivity implements View.OnClickListener {
    //标签
    private TextView view;
    private TextView view1;
    private TextView view2;
    private TextView view3;
    private TextView view4;
    //游标
    private View cursor;

    private TitleBarView titleBarView;


    /**
     * A page's list index equals the value passed to newInstance and the title it belongs to
     * (tv_guid, then tv_guid1 to tv_guid4).
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * ViewPager 左右滑动的控制器
     */
    private ViewPager fragment_view_pager;

    /**
     * 游标的初始位置
     */
    private int currentIndex;
    //影藏的标题
    private int hideTitleNum;
    //标题的滑动监听量
    private int titleBarHideOffset;
    //第一个隐藏标题
    private int firstHideSubTitle;
    //标题的width
    private int subTitleWidth;

    /**
     * Scrolled only through smoothScrollTo, when the selected title lies partly off screen.
     */
    private HorizontalScrollView scroll_view;
    /**
     * Its children are looked up by page position in onPageSelected, so their order must match
     * fragmentList.
     */
    private LinearLayout llt_title;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_takeoutorder);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        cursor = findViewById(R.id.cursor);
        view = findViewById(R.id.tv_guid);
        view1 = findViewById(R.id.tv_guid1);
        view2 = findViewById(R.id.tv_guid2);
        view3 = findViewById(R.id.tv_guid3);
        view4 = findViewById(R.id.tv_guid4);
        fragment_view_pager = findViewById(R.id.fragment_view_pager);

        scroll_view = findViewById(R.id.scroll_view);
        llt_title = findViewById(R.id.llt_title);

        view.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent on the next line returns the new one
        // rather than the one that started the activity.
        setIntent(intent);
        this.intent = this.getIntent();
        final int index = this.intent.getIntExtra("index", 0);

        // The same 300 ms delayed selection as in initData. The pager and its listener already
        // exist, so only the page changes.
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
        this.intent = this.getIntent();
        // currentIndex is both the starting page and the cursor's start offset. For example, with
        // index 2 the delayed selection animates from 2 × subTitleWidth to the same value, so the
        // cursor simply appears under title 2; with 0 no selection callback fires.
        currentIndex = this.intent.getIntExtra("index", 0);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                ShopOrder.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        fragmentList = new ArrayList<>();
        for (int zx : new int[]{0, 1, 2, 3, 4}) {
            MallOrderFragment commentFragment = MallOrderFragment.newInstance(zx);
            fragmentList.add(commentFragment);
        }
        fragment_view_pager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        fragment_view_pager.addOnPageChangeListener(new MyOnPageChangeListener());
        // The limit equals the page count, 5, so every order page stays attached.
        fragment_view_pager.setOffscreenPageLimit(fragmentList.size());

        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        //一个标题的固定width
        subTitleWidth = AllUtils.dip2px(this, 85);
        //当前总width和屏幕width的差值
        titleBarHideOffset = subTitleWidth * fragmentList.size() - width;

        // The loop finds the first title whose right edge passes the screen. With 255 px titles on
        // a 1080 px screen, i = 3 gives 1020 (visible) and i = 4 gives 1275, so firstHideSubTitle
        // = 4 and hideTitleNum = 5 − 4 = 1.
        if (titleBarHideOffset >= 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (width < subTitleWidth * (i + 1)) {
                    firstHideSubTitle = i;

                    break;
                }
            }
            //大于0的意思就是有title被隐藏了
            hideTitleNum = fragmentList.size() - firstHideSubTitle;
        } else {
            //等于0当前titile没有被挤出屏幕
            titleBarHideOffset = 0;
            hideTitleNum = 0;
        }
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
            case R.id.tv_guid4:
                fragment_view_pager.setCurrentItem(4);
                break;
        }
    }

    /**
     * 选中位置改变时，改变标签字体颜色
     *
     * @param position
     */
    private void changeColor(int position) {

        // Sized to the page count, 5; the five setTextColor calls below read exactly indices 0 to
        // 4.
        int[] colors = new int[fragmentList.size()];

        for (int i = 0; i < colors.length; i++) {
            if (i == position) {
                colors[i] = getResources().getColor(R.color.theme);
            } else {
                colors[i] = getResources().getColor(R.color.textxiaos);
            }
        }

        view.setTextColor(colors[0]);
        view1.setTextColor(colors[1]);
        view2.setTextColor(colors[2]);
        view3.setTextColor(colors[3]);
        view4.setTextColor(colors[4]);

    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            //重置游标动画并设置偏移量
            Animation animation = new TranslateAnimation(currentIndex * subTitleWidth, position * subTitleWidth, 0, 0);
            // The start offset above was taken from the old currentIndex; it is updated only
            // afterwards so that the next selection starts from here.
            currentIndex = position;
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300);
            cursor.startAnimation(animation);
            // The title child at the same position as the page receives focus.
            llt_title.getChildAt(position).requestFocus();

            //有标题被隐藏时，滚动标题栏使选中标题可见
            if (hideTitleNum > 0) {
                //如果是向前移动的时候,修改scrollView的移动值
                if (position < hideTitleNum && scroll_view.getScrollX() > subTitleWidth * position)
                    smoothScrollTo(subTitleWidth * position);

                //如果是向后移动的时候
                int befor_position = position - firstHideSubTitle;
                // result is the scroll offset that puts the selected title's right edge at the
                // screen's right edge. For example, with offset 195, hideTitleNum 1 and position
                // 4, result = 195 − 0 × 255 = 195. The scroll only moves forward if it is short of
                // that value, and the check above scrolls back to a title's left edge when it is
                // hidden on the left.
                if (befor_position >= 0) {
                    int result = titleBarHideOffset - (hideTitleNum - (befor_position + 1)) * subTitleWidth;
                    if (scroll_view.getScrollX() < result) {
                        smoothScrollTo(result);
                    }
                }
            }

            changeColor(position);
            //刷新
            if (fragmentList.get(position) instanceof MallOrderFragment) {
                // loadData runs on every selection, so coming back to a tab reloads its orders.
                MallOrderFragment fragment = (MallOrderFragment) fragmentList.get(position);
                if (fragment != null) fragment.loadData();
            }


        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * The Animation is used only as a timer. Each frame scrolls to start + (target − start) ×
     * interpolatedTime. For example, going from 0 to 195, an interpolatedTime of 0.5 gives 97. The
     * start is captured once, before the animation begins.
     */
    private void smoothScrollTo(final int scrollTo) {
        final int currentPosition = scroll_view.getScrollX();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                int time = scrollTo - currentPosition;
                scroll_view.scrollTo(currentPosition
                        + (int) (time * interpolatedTime), 0);
            }
        };
        animation.setDuration(300);
        scroll_view.startAnimation(animation);
    }



}
