/*
 * Login screen with two swipeable pages, password login at index 0 and SMS login at index 1, under
 * two tab labels. Tapping a label moves the pager to its page. Every page change, by tap or by
 * swipe, goes through onPageSelected to changeColor, which keeps the current page's label in the
 * theme colour and the other label in the text colour. initData uses the views found in initView,
 * so initView has to run first.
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
import com.ixvoro.weiyang.ui.fragment.LogoFragment;
import com.ixvoro.weiyang.ui.fragment.LogoFragment1;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

/**
 * 登录: 密码登录 (LogoFragment) 和短信登录 (LogoFragment1) 两页, 登录成功后由页面关闭本界面
 */
public class Logo extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewpager;
    private TextView tb_mima;
    private TextView tb_duanxin;
    private TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_logo);
    }

    @Override
    protected void initView() {
        titleBarView = findViewById(R.id.title_bar);
        mViewpager = findViewById(R.id.viewpager);
        tb_mima = findViewById(R.id.tb_mima);
        tb_duanxin = findViewById(R.id.tb_duanxin);
        // Both labels share this activity's onClick, which tells them apart by view id.
        tb_mima.setOnClickListener(this);
        tb_duanxin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The left title button closes the screen, and the right one does nothing.
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // The order of this list fixes the page indices that onClick and changeColor hard-code: 0
        // is LogoFragment and 1 is LogoFragment1.
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(LogoFragment.newInstance(""));
        mFragmentList.add(LogoFragment1.newInstance(""));
        mViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeColor(position);
            }
        });
        // Colours the labels for the opening page at index 0 without waiting for a page-change
        // callback.
        changeColor(0);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two labels fall through with no action.
        switch (view.getId()) {
            case R.id.tb_mima:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.tb_duanxin:
                mViewpager.setCurrentItem(1);
                break;
        }
    }

    private void changeColor(int position) {
        // Each label is tinted against its own index, so position 1 gives tb_mima the text colour
        // and tb_duanxin the theme colour. A position other than 0 or 1 would leave both labels in
        // the text colour.
        tb_mima.setTextColor(getResources().getColor(position == 0 ? R.color.theme : R.color.text));
        tb_duanxin.setTextColor(getResources().getColor(position == 1 ? R.color.theme : R.color.text));
    }
}
