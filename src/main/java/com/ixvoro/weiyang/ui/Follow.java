/*
 * Hosts two fragments in a ViewPager, with two tab labels and a cursor bar that slides under the
 * selected tab. Tapping a label switches pages. Selecting a page clears both fragments' edit state
 * on the title bar, animates the cursor from the last tab to the new one, and recolors the labels.
 * The title bar's right button hands edit mode to the fragment on screen. mIndex and mTabWidth are
 * shared between initData and the page listener.
 */
package com.ixvoro.weiyang.ui;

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
import com.ixvoro.weiyang.ui.fragment.Follow_Fragment;
import com.ixvoro.weiyang.ui.fragment.Follow_Fragment1;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

/**
 * 关注页面
 */

public class Follow extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private ViewPager viewpager;
    private TextView tb_create;
    private TextView tb_bind;
    private RelativeLayout mCursor;
    /**
     * One tab's width in pixels, which is the screen width divided by the page count; it is set in
     * initData.
     */
    private int mTabWidth = 0;
    /**
     * Last selected page index, used as the cursor animation's start. It starts at 0 to match the
     * first page.
     */
    private int mIndex;

    private ArrayList<Fragment> mFragmentList;
    private Follow_Fragment oneFragment;
    private Follow_Fragment1 threeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLogined()) {
            setTranslucentView(R.layout.activity_follow);
        } else {
            goLogin();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tb_create = (TextView) findViewById(R.id.tb_create);
        tb_bind = (TextView) findViewById(R.id.tb_bind);
        mCursor = (RelativeLayout) findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tb_bind.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();


        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                Follow.this.finish();
            }

            @Override
            public void rightClick() {
                // Cases 0 and 1 follow the order the fragments are added to mFragmentList.
                switch (viewpager.getCurrentItem()) {
                    case 0:
                        oneFragment.setEdit(titleBarView);
                        break;
                    case 1:
                        threeFragment.setEdit(titleBarView);
                        break;
                }
            }
        });

        // The order these fragments are added fixes page 0 and page 1 for onClick, rightClick and
        // changeColor.
        oneFragment = Follow_Fragment.newInstance("group");
        threeFragment = Follow_Fragment1.newInstance("v_like");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(threeFragment);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // The page listener is added after this call, so selecting page 0 here does not run
        // onPageSelected.
        viewpager.setCurrentItem(0);//设置当前显示标签页为第一页
        viewpager.addOnPageChangeListener(new Follow.ViewPageChangeListener());//页面变化时的监听器
        viewpager.setOffscreenPageLimit(2);//设置缓存界面
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // For example, a 1080 px wide screen with two pages gives a 540 px tab.
        mTabWidth = dm.widthPixels / mFragmentList.size();

        ViewGroup.LayoutParams cursor_Params = mCursor.getLayoutParams();
        cursor_Params.width = mTabWidth;// 初始化滚动条宽度
        // The cursor is 2 dp tall, converted to pixels.
        cursor_Params.height= AllUtils.dip2px(Follow.this,2);
        mCursor.setLayoutParams(cursor_Params);
    }




    @Override
    public void onClick(View v) {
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
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            // Both fragments are cleared, not just the one left behind, so no page keeps the title
            // bar in edit mode.
            oneFragment.setClear(titleBarView);
            threeFragment.setClear(titleBarView);

            // Moves from the old tab's offset to the new one, e.g. going from page 0 to page 1 at
            // 540 px runs from 0 to 540.
            Animation animation = new TranslateAnimation(
                    mTabWidth * mIndex, mTabWidth * position, 0, 0);
            // mIndex is updated only after the animation takes its start from the old value.
            mIndex = position;
            // Fill-after keeps the cursor drawn at the end offset, because a view animation does
            // not move the view's layout position.
            animation.setFillAfter(true);
            animation.setDuration(200);
            mCursor.startAnimation(animation);
            changeColor(position);
        }

    }

    /**
     * The page at index id gets color_1b1b1b and the other gets textxiaos. The array size of 2
     * matches the two labels.
     */
    private void changeColor(int id) {
        int[] by_idString = {R.color.color_1b1b1b, R.color.textxiaos};
        int[] color = new int[2];
        for (int i = 0; i < color.length; i++) {
            if (i == id) {
                color[i] = getResources().getColor(by_idString[0]);
            } else {
                color[i] = getResources().getColor(by_idString[1]);
            }
        }
        tb_create.setTextColor(color[0]);
        tb_bind.setTextColor(color[1]);
    }

}
