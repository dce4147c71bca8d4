/*
 * Shows two MyCoupon_Fragment pages, created with "1" and "0", in a ViewPager. The user switches
 * pages by tapping either tab or by swiping. On each page change, a one-tab-wide cursor slides
 * under the selected tab and both tab texts are recolored. Users who are not logged in are sent to
 * login, and the layout is never set for them.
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
import com.ixvoro.weiyang.ui.fragment.MyCoupon_Fragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

public class MyCoupon extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private RelativeLayout mCursor;
    private TextView tb_create, tb_pingjia;
    /**
     * Screen width divided by the page count. For example, 1080 px over 2 pages gives 540.
     */
    private int mTabWidth = 0;
    private ViewPager viewpager;
    private ArrayList<Fragment> mFragmentList;
    private MyCoupon_Fragment oneFragment, twoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_mycoupon);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        viewpager = findViewById(R.id.viewpager);
        tb_create = findViewById(R.id.tb_create);
        tb_pingjia = findViewById(R.id.tb_pingjia);
        mCursor = findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tb_pingjia.setOnClickListener(this);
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
        oneFragment = MyCoupon_Fragment.newInstance("1");
        twoFragment = MyCoupon_Fragment.newInstance("0");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(twoFragment);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        viewpager.setOffscreenPageLimit(2);

        //下面的指示器设置
        WindowManager manager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        mTabWidth = metrics.widthPixels / mFragmentList.size();
        ViewGroup.LayoutParams params = mCursor.getLayoutParams();
        params.width = mTabWidth;
        // The cursor is one tab wide and 2 dp tall, converted to pixels.
        params.height = AllUtils.dip2px(this, 2);
        mCursor.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_create:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tb_pingjia:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    //根据position设置标签颜色
    private void changeColor(int position) {
        // Slot i holds tab i's color: the selected position gets the dark color and the other tab
        // the lighter one.
        int[] colors = new int[2];
        for (int i = 0; i < colors.length; i++) {
            if (i == position) {
                colors[i] = getResources().getColor(R.color.color_1b1b1b);
            } else {
                colors[i] = getResources().getColor(R.color.textxiaos);
            }
        }
        tb_create.setTextColor(colors[0]);
        tb_pingjia.setTextColor(colors[1]);
    }

    /**
     * Last selected page. It starts at 0 to match setCurrentItem(0) and is the starting offset of
     * the next cursor slide.
     */
    private int mIndex;

    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
        //这个方法会在屏幕滚动过程中不断被调用
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {
            // Slides from the old tab's offset to the new one. With 540 px tabs, going from page 0
            // to page 1 moves from 0 to 540. setFillAfter keeps the cursor at the end point, since
            // the animation does not move the view's layout.
            Animation animation = new TranslateAnimation(mIndex * mTabWidth, mTabWidth * position, 0, 0);
            mIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(200);
            mCursor.startAnimation(animation);
            changeColor(position);
        }

        public void onPageScrollStateChanged(int state) {

        }

    }

}
