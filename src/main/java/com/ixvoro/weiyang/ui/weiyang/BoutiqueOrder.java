/*
 * Hosts five order-list fragments in a ViewPager under a horizontally scrollable row of tab
 * titles, with a sliding cursor and a highlight colour for the selected tab. If the user is not
 * logged in, onCreate redirects to login and returns before setting the layout. initData creates
 * fragments for status values -1, 0, 1, 2 and 99 and works out how far the 85dp titles overflow
 * the screen. It then selects the tab from the "index" extra after 300 ms; onNewIntent does the
 * same for a new index. Each page selection, whether by swipe or title click, moves the cursor,
 * scrolls the title row, recolours the titles and calls loadData on that fragment.
 */
package com.ixvoro.weiyang.ui.weiyang;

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
import com.ixvoro.weiyang.ui.weiyang.fragment.BoutiqueOrderFragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

public class BoutiqueOrder extends BaseActivity implements View.OnClickListener {
    private ArrayList<Fragment> fragmentList;
    private ViewPager fragment_view_pager;
    private TitleBarView titleBarView;
    /**
     * Pixels by which the full title row is wider than the screen; 0 when all titles fit.
     */
    private int titleBarHideOffset;
    private TextView tvGuid, tvGuid1, tvGuid2, tvGuid3, tvGuid4;
    private int hideTitleNum;//有几个标题栏需要隐藏,用于移动滚动视窗的判断
    private int firstHideSubTitle;//第几个标题开始不可见
    private HorizontalScrollView scroll_view;
    private LinearLayout llt_title;
    private View cursor;
    private Intent intent;
    /**
     * Selected tab; onPageSelected also uses it as the cursor animation's starting position.
     */
    private int currentIndex;
    /**
     * Width of one title, 85dp converted to pixels.
     */
    private int subTitleWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_boutiqueorder);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        cursor = findViewById(R.id.cursor);
        tvGuid = (TextView) findViewById(R.id.tv_guid);
        tvGuid1 = (TextView) findViewById(R.id.tv_guid1);
        tvGuid2 = (TextView) findViewById(R.id.tv_guid2);
        tvGuid3 = (TextView) findViewById(R.id.tv_guid3);
        tvGuid4 = (TextView) findViewById(R.id.tv_guid4);
        fragment_view_pager = (ViewPager) findViewById(R.id.fragment_view_pager);
        scroll_view = (HorizontalScrollView) findViewById(R.id.scroll_view);
        llt_title = (LinearLayout) findViewById(R.id.llt_title);

        tvGuid.setOnClickListener(this);
        tvGuid1.setOnClickListener(this);
        tvGuid2.setOnClickListener(this);
        tvGuid3.setOnClickListener(this);
        tvGuid4.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.intent = getIntent();
        // The extra defaults to 0, and the selection is posted with the same 300 ms delay as the
        // default tab in initData.
        final int index = this.intent.getIntExtra("index", 0);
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
        fragmentList = new ArrayList<>();
        // Pager position follows the order of this array, matching tv_guid through tv_guid4 in
        // onClick and changeColor.
        for (int i : new int[]{-1, 0, 1, 2, 99}) {
            BoutiqueOrderFragment orderDetailsFragment = BoutiqueOrderFragment.newInstance(i);
            fragmentList.add(orderDetailsFragment);
        }
        //绑定ViewPager
        fragment_view_pager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        fragment_view_pager.addOnPageChangeListener(new MyOnPageChangeListener());
        // A limit equal to the fragment count keeps all five pages alive, so switching tabs does
        // not recreate them.
        fragment_view_pager.setOffscreenPageLimit(fragmentList.size());

        WindowManager wm = getWindowManager();//屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        subTitleWidth = AllUtils.dip2px(this, 85);//每个标题的宽度
        // Example: a 1080px-wide screen at density 3 gives subTitleWidth 255 and five titles of
        // 1275px, so the offset is 195. The loop then finds 1080 < 255*5 first at i = 4, so
        // firstHideSubTitle is 4 and hideTitleNum is 1.
        titleBarHideOffset = subTitleWidth * fragmentList.size() - width;
        //有隐藏的才需要设置
        if (titleBarHideOffset >= 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (width < subTitleWidth * (i + 1)) {
                    firstHideSubTitle = i;
                    break;
                }
            }
            hideTitleNum = fragmentList.size() - firstHideSubTitle;
        } else {
            // All titles fit, so onPageSelected never scrolls the row.
            hideTitleNum = 0;
            titleBarHideOffset = 0;
        }

        //切换到默认的Tab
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
     * Gives the theme colour to the selected index and the other colour to the rest; it indexes
     * entries 0 to 4, so fragmentList must hold at least five entries.
     */
    private void changeColor(int index) {
        int[] titleColor = new int[fragmentList.size()];
        for (int i = 0; i < titleColor.length; i++) {
            if (i == index)
                titleColor[i] = getResources().getColor(R.color.theme);
            else
                titleColor[i] = getResources().getColor(R.color.textxiaos);
        }
        tvGuid.setTextColor(titleColor[0]);
        tvGuid1.setTextColor(titleColor[1]);
        tvGuid2.setTextColor(titleColor[2]);
        tvGuid3.setTextColor(titleColor[3]);
        tvGuid4.setTextColor(titleColor[4]);
    }

    /**
     * Interpolates scrollX from its current value to the target over 300 ms; moving from 0 to 195
     * puts it at 97 when interpolatedTime is 0.5.
     */
    private void smoothScrollTo(final int scrollTo) {
        final int currentPosition = scroll_view.getScrollX();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                scroll_view.scrollTo(currentPosition + (int) ((scrollTo - currentPosition) * interpolatedTime),
                        0);
            }
        };
        animation.setDuration(300);
        scroll_view.startAnimation(animation);
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Slides the cursor from the old tab's x to the new one. fillAfter keeps it at the end
            // position because the cursor's layout position itself is never changed.
            Animation animation = new TranslateAnimation(currentIndex * subTitleWidth, subTitleWidth * i, 0, 0);
            currentIndex = i;
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300);
            cursor.startAnimation(animation);

            llt_title.getChildAt(i).requestFocus();//选中当前子标题
            if (hideTitleNum > 0) {//有被隐藏的标题
                // Scrolls back left when the selected title begins left of the visible area.
                // Example: with hideTitleNum 1, selecting i = 0 while scrollX is 195 scrolls to 0.
                if (i < hideTitleNum && scroll_view.getScrollX() > subTitleWidth * i) {//当前子标题小于不可见子标题
                    smoothScrollTo(subTitleWidth * i);
                }
                int shownIndex = i - firstHideSubTitle;//计算刚刚开始显示的标题栏
                if (shownIndex >= 0) {
                    // Example with offset 195, hideTitleNum 1 and firstHideSubTitle 4: selecting i
                    // = 4 gives shownIndex 0 and a target of 195 - 0*255 = 195, so the row scrolls
                    // right only when scrollX is below 195.
                    int targetScroll = titleBarHideOffset - (hideTitleNum - (shownIndex + 1)) * subTitleWidth;//将已经显示但是超出的标题View整体移动回来
                    if (scroll_view.getScrollX() < targetScroll) {
                        smoothScrollTo(targetScroll);
                    }
                }
            }
            changeColor(i);

            // The page's data is reloaded on every selection, not only the first time it is shown.
            if (fragmentList.get(i) instanceof BoutiqueOrderFragment) {
                BoutiqueOrderFragment fragment = (BoutiqueOrderFragment) fragmentList.get(i);
                if (fragment != null) {
                    fragment.loadData();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
