/*
 * Two-tab pager that hosts BindFragment and BindFragment1, both built from the WXLoginBean passed
 * in the "data" intent extra. Tapping tb_create or tb_bind selects page 0 or 1. Each page change,
 * whether from a tap or a swipe, recolours the two tab views through changeColor. There is no
 * login check before the layout is set.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.adapter.MyFragmentPagerAdapter;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.ui.fragment.BindFragment;
import com.ixvoro.weiyang.ui.fragment.BindFragment1;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

/**
 * 新绑定手机
 */
public class Bind extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewpager;
    private TextView tb_create;
    private TextView tb_bind;
    private ArrayList<Fragment> mFragmentList;
    private TitleBarView titleBarView;
    private WXLoginBean wxdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_bind);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        tb_create = (TextView) findViewById(R.id.tb_create);
        tb_bind = (TextView) findViewById(R.id.tb_bind);
        tb_create.setOnClickListener(this);
        tb_bind.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // getSerializableExtra returns null when the extra is absent, and that value is passed to
        // both newInstance calls as it is.
        wxdata = (WXLoginBean) getIntent().getSerializableExtra("data");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        mFragmentList = new ArrayList<>();
        BindFragment oneFragment = BindFragment.newInstance(wxdata);
        BindFragment1 twoFragment = BindFragment1.newInstance(wxdata);
        // The order of this list fixes the page indices: 0 is BindFragment and 1 is BindFragment1.
        // This matches the indices used in onClick and changeColor.
        mFragmentList.add(oneFragment);
        mFragmentList.add(twoFragment);
        mViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList));
        mViewpager.setCurrentItem(0);
        // The listener is added after page 0 is selected, so that first selection does not run
        // changeColor.
        mViewpager.addOnPageChangeListener(new ViewPageChangeListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_create:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.tb_bind:
                mViewpager.setCurrentItem(1);
                break;
        }
    }

    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Runs for swipes and also for the setCurrentItem calls made from onClick.
         */
        public void onPageSelected(int arg0) {
            changeColor(arg0);
        }
    }


    /**
     * 判断当前选择点
     *
     * @param arg0 被选中的范围
     */
    private void changeColor(int arg0) {
        // There is one slot per tab: the selected index gets white and the other gets bg. For
        // example, arg0 = 1 gives {bg, white}, so tb_bind turns white and tb_create turns bg.
        int[] color = new int[2];
        for (int i = 0; i < color.length; i++) {
            if (i == arg0) {
                color[i] = getResources().getColor(R.color.white);
            } else {
                color[i] = getResources().getColor(R.color.bg);
            }
        }
        tb_create.setBackgroundColor(color[0]);
        tb_bind.setBackgroundColor(color[1]);
    }

}
