/*
 * Hosts two BonusList_Fragment pages, created with arguments "0" and "1", in a ViewPager under two
 * tab labels and a sliding cursor. Tab clicks move the pager, and the pager's page-selected
 * callback slides the cursor and recolors the labels, so both ways of switching end in the same
 * update. The cursor is as wide as the screen divided by the page count and is 2 dp high.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.adapter.MyFragmentPagerAdapter;
import com.ixvoro.weiyang.ui.weiyang.fragment.BonusList_Fragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

/**
 * 赏金列表
 */
public class BonusList extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private RelativeLayout mCursor;
    private TextView tb_create, tb_bind;
    private ViewPager viewpager;
    private ArrayList<Fragment> mFragmentList;
    /**
     * The screen width split evenly across the pages. It is also the distance the cursor moves per
     * page.
     */
    private int mTabWidth = 0; // tabpager的宽度
    /**
     * Page the cursor currently sits under. It is the start position of the next cursor animation.
     */
    private int mIndex = 0; // 当前显示页面索引
private BonusList_Fragment oneFragment,threeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
        } else {
            setTranslucentView(R.layout.activity_bonuslist);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        viewpager = findViewById(R.id.viewpager);
        tb_create = findViewById(R.id.tb_create);
        tb_bind = findViewById(R.id.tb_bind);
        mCursor = findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tb_bind.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        oneFragment= BonusList_Fragment.newInstance("0");
        threeFragment=BonusList_Fragment.newInstance("1");
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(threeFragment);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // This is set before the listener is attached, so no animation runs for the first page.
        // mIndex already starts at 0 to match.
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewpager.setOffscreenPageLimit(2);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // For example, a 1080-pixel-wide screen gives each of the two tabs 540 pixels.
        mTabWidth = outMetrics.widthPixels / mFragmentList.size();
        ViewGroup.LayoutParams cursor_Params = mCursor.getLayoutParams();
        cursor_Params.width = mTabWidth;// 初始化滑动下标的宽
        cursor_Params.height = AllUtils.dip2px(this,2) ;// 初始化滑动下标的高
        mCursor.setLayoutParams(cursor_Params);
    }

    @Override
    public void onClick(View v) {
        // Selecting a different page fires onPageSelected, which moves the cursor and recolors the
        // tabs.
        switch (v.getId()) {
            case R.id.tb_create:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tb_bind:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // The start x uses the old mIndex, so the animation must be built before mIndex is
            // updated. Moving from page 0 to page 1 with 540-pixel tabs animates x from 0 to 540.
            Animation animation = new TranslateAnimation(mIndex * mTabWidth, mTabWidth * position, 0, 0);
            mIndex = position;
            // 设置动画时间
            animation.setFillAfter(true);
            // Fill-after keeps the cursor drawn at its end position, because a view animation does
            // not move the view itself. The slide lasts 200 ms.
            animation.setDuration(200);
            // 启动动画
            mCursor.startAnimation(animation);
            // 更改各个字体颜色
            changeColor(position);
        }
    }

    /**
     * The selected tab gets color_1b1b1b and the other gets textxiaos. The array size of 2 matches
     * the two tab labels.
     */
    private void changeColor(int position) {
        int[] ints = new int[2];
        for (int i = 0; i < ints.length; i++) {
            if (i == position)
                ints[i] = getResources().getColor(R.color.color_1b1b1b);
            else
                ints[i] = getResources().getColor(R.color.textxiaos);
        }
        tb_create.setTextColor(ints[0]);
        tb_bind.setTextColor(ints[1]);
    }
}
