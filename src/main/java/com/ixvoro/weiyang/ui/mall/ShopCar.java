/*
 * Shows three cart fragments in a ViewPager under a row of three tab TextViews, with a cursor bar
 * beneath the tabs. onCreate sends a logged-out user to login and returns before any layout is
 * set. initView binds the views that initData then uses to build the pages. Tab clicks, swipes and
 * the title bar's right button all work on the pager's current item. The page-change listener
 * slides the cursor, recolours the tabs and calls setClear on the newly selected fragment.
 */
package com.ixvoro.weiyang.ui.mall;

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
import com.ixvoro.weiyang.ui.mall.fragment.MallShopCarFragment;
import com.ixvoro.weiyang.ui.mall.fragment.PiFaMallCarFragment;
import com.ixvoro.weiyang.ui.weiyang.fragment.BoutiqueCarFragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

public class ShopCar extends BaseActivity implements View.OnClickListener {
    private TextView tb_create;
    private TextView tb_pingjia;
    private TextView tb_bind;

    //游标
    private RelativeLayout mCursor;
    //游标宽度
    private int mTabWidth = 0;
    //游标位置
    private int mIndex;
    //ViewPage适配器
    private ArrayList<Fragment> mFragmentList;

    private TitleBarView titleBarView;

    /**
     * The order of these three fields matches their index in mFragmentList, which rightClick and
     * onPageSelected both depend on.
     */
    private MallShopCarFragment oneFragment;
    private BoutiqueCarFragment twoFragment;
    private PiFaMallCarFragment threeFragment;

    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips setTranslucentView, so the cart layout is never loaded for a user
        // who is not logged in.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_shopcar);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        viewpager = findViewById(R.id.viewpager);
        tb_create = findViewById(R.id.tb_create);
        tb_pingjia = findViewById(R.id.tb_pingjia);
        tb_bind = findViewById(R.id.tb_bind);
        mCursor = findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tb_pingjia.setOnClickListener(this);
        tb_bind.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The starting page comes from the "index" extra and defaults to 0. It is applied only on
        // the last line, after the adapter, listener and cursor size are ready.
        int zx=getIntent().getIntExtra("index",0);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                ShopCar.this.finish();
            }

            @Override
            public void rightClick() {
                // Edit mode is handed to whichever fragment is on screen. A current item outside
                // 0..2 matches no case and does nothing.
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
        oneFragment = MallShopCarFragment.newInstance("");
        twoFragment = BoutiqueCarFragment.newInstance("0");
        threeFragment = PiFaMallCarFragment.newInstance("1");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(twoFragment);
        mFragmentList.add(threeFragment);

        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // Three pages never need more than two neighbours each, so a limit of 3 keeps all
        // fragments attached while the user switches tabs.
        viewpager.setOffscreenPageLimit(3);
        //初始化游标宽度
        WindowManager windowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Each tab, and the cursor, gets an equal share of the screen width; for example, 1080 px
        // / 3 pages = 360 px.
        mTabWidth = outMetrics.widthPixels / mFragmentList.size();
        ViewGroup.LayoutParams lp = mCursor.getLayoutParams();
        lp.width = mTabWidth;
        // The cursor is a 2 dp strip; only its width depends on the page count.
        lp.height = AllUtils.dip2px(ShopCar.this, 2);
        mCursor.setLayoutParams(lp);
        // Because the listener is already registered, a non-zero zx fires onPageSelected, which
        // moves the cursor and colours the tabs. For 0 the pager is already on that page, so no
        // selection callback fires and the layout's own tab colours stay.
        viewpager.setCurrentItem(zx);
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
            case R.id.tb_bind:
                viewpager.setCurrentItem(2);
                break;

        }
    }


    /***
     * 游标位置改变时，改变字体颜色
     *
     * @param position
     */
    private void changeColor(int position) {
        // Only the index equal to position gets color_1b1b1b. A position outside 0..2 would leave
        // all three tabs in textxiaos.
        int[] colors = new int[3];
        for (int i = 0; i < colors.length; i++) {
            if (i == position) {
                colors[i] = getResources().getColor(R.color.color_1b1b1b);
            } else {
                colors[i] = getResources().getColor(R.color.textxiaos);
            }
        }

        tb_create.setTextColor(colors[0]);
        tb_pingjia.setTextColor(colors[1]);
        tb_bind.setTextColor(colors[2]);

    }

    /***
     * ViewPage滑动监听
     */
    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the fragment just selected receives setClear with the shared title bar.
            if (position == 0) {
                oneFragment.setClear(titleBarView);
            }else if (1==position){
                twoFragment.setClear(titleBarView);

            }else if (2==position){
                threeFragment.setClear(titleBarView);

            }


            //重置游标动画并设置偏移量
            Animation animation = new TranslateAnimation(mIndex * mTabWidth, position * mTabWidth, 0, 0);
            // mIndex is updated only after the animation is built, so the slide starts from the
            // old tab. For example, going from page 0 to page 2 with 360 px tabs translates from 0
            // to 720.
            mIndex = position;
            // A TranslateAnimation does not move the view's layout position, so fill-after is what
            // keeps the cursor under the new tab instead of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(200);
            mCursor.startAnimation(animation);

            //改变字体颜色
            changeColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
