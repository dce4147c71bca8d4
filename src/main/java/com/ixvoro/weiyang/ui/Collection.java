/*
 * Three-tab favourites pager whose fragments are built with the keys "group", "meal" and "v_like".
 * A cursor bar one tab wide slides under the selected tab, and the tab text colours follow the
 * selection. The title bar's right button forwards setEdit to the fragment on the current page.
 * Each page change first calls setClear on all three fragments with the title bar and then moves
 * the cursor. A logged-out user is sent to login before the layout is set.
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
import com.ixvoro.weiyang.ui.fragment.Collection_Fragment;
import com.ixvoro.weiyang.ui.fragment.Collection_Fragment1;
import com.ixvoro.weiyang.ui.fragment.Collection_Fragment2;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class Collection extends BaseActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private TextView tb_bind, tb_create, tb_pingjia;//下标
    private ArrayList<Fragment> mFragmentList;
    private TitleBarView titleBarView;

    private Collection_Fragment oneFragment;
    private Collection_Fragment1 twoFragment;
    private Collection_Fragment2 threeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_collection);
    }

    /**
     * 初始化浮动下标
     */
    private int mIndex = 0;
    /**
     * Cursor bar under the tabs. initData sets its width to one tab, and onPageSelected moves it
     * by animation.
     */
    private RelativeLayout mCursor;

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tb_create = (TextView) findViewById(R.id.tb_create);
        tb_pingjia = (TextView) findViewById(R.id.tb_pingjia);
        tb_bind = (TextView) findViewById(R.id.tb_bind);
        mCursor = (RelativeLayout) findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tb_pingjia.setOnClickListener(this);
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
                // Only the fragment on screen receives setEdit; the case indices match the order
                // the fragments are added to mFragmentList.
                switch (viewpager.getCurrentItem()) {
                    case 0:
                        oneFragment.setEdit(titleBarView);
                        break;
                    case 1:
                        twoFragment.setEdit(titleBarView);
                        break;
                    case 2:
                        threeFragment.setEdit(titleBarView);
                        break;
                }
            }
        });
        // The fragments are also kept in fields, because rightClick and onPageSelected call them
        // directly rather than through the list.
        oneFragment = Collection_Fragment.newInstance("group");
        twoFragment = Collection_Fragment1.newInstance("meal");
        threeFragment = Collection_Fragment2.newInstance("v_like");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(twoFragment);
        mFragmentList.add(threeFragment);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList));
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // With three pages, a limit of 3 keeps all of them attached instead of letting the pager
        // destroy the one furthest away.
        viewpager.setOffscreenPageLimit(3);

        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int screenW = outMetrics.widthPixels;
        // The tab width is the screen width split evenly. For example, 1080 px / 3 = 360 px, and
        // integer division drops any remainder.
        mTabWidth = screenW / mFragmentList.size();
        ViewGroup.LayoutParams cursor_Params = mCursor.getLayoutParams();
        cursor_Params.width = mTabWidth;// 初始图标宽度
        // The height is 2 dp converted to pixels for this screen's density.
        cursor_Params.height = AllUtils.dip2px(this, 2);// 初始图标高度
        mCursor.setLayoutParams(cursor_Params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_create:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tb_pingjia:
                viewpager.setCurrentItem(1);
                break;
            case R.id.tb_bind:
                viewpager.setCurrentItem(2);
                break;
        }
    }

    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
            oneFragment.setClear(titleBarView);
            twoFragment.setClear(titleBarView);
            threeFragment.setClear(titleBarView);
            // Animates from the old tab's x offset to the new tab's offset. For example, going
            // from page 0 to page 2 with 360 px tabs moves the cursor from 0 to 720 px. fillAfter
            // keeps it there once the animation ends.
            Animation animation = new TranslateAnimation(
                    mTabWidth * mIndex, mTabWidth * arg0, 0, 0);
            // mIndex is updated only after the animation is built, because the animation needs the
            // old index as its start.
            mIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(200);
            mCursor.startAnimation(animation);
            changeColor(arg0);
        }
    }

    /**
     * Width of one tab in pixels, assigned in initData and used as the unit for cursor offsets.
     */
    private int mTabWidth = 0;

    /**
     * 判断当前选择点
     *
     * @param arg0 被选中的范围
     */
    private void changeColor(int arg0) {
        // The selected tab gets color_1b1b1b and the other two get textxiaos. The slot order is
        // tb_create, tb_pingjia, tb_bind, which matches pages 0, 1 and 2.
        int[] color = new int[3];
        for (int i = 0; i < color.length; i++) {
            if (i == arg0) {
                color[i] = Collection.this.getResources().getColor(R.color.color_1b1b1b);
            } else {
                color[i] = Collection.this.getResources().getColor(R.color.textxiaos);
            }
        }
        tb_create.setTextColor(color[0]);
        tb_pingjia.setTextColor(color[1]);
        tb_bind.setTextColor(color[2]);
    }
}
