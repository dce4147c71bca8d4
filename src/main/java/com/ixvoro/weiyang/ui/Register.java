/*
 * Registration screen hosting a single RegisterFragment in a ViewPager, built from the "groom_id"
 * extra. The tb_create tab jumps back to page 0. Page selections recolor that tab through
 * changeColor.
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
import com.ixvoro.weiyang.ui.fragment.RegisterFragment;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;

public class Register extends BaseActivity implements View.OnClickListener {
    /**
     * Holds exactly one page, the registration fragment, so valid page indexes are only 0.
     */
    private ArrayList<Fragment> mFragmentList;

    private TitleBarView titleBarView;
    private ViewPager mViewpager;

    private TextView tb_create;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        mViewpager = findViewById(R.id.viewpager);
        tb_create = findViewById(R.id.tb_create);
        tb_create.setOnClickListener(this);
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
        // Passed to the fragment as read; it is null when the extra is absent.
        String id = getIntent().getStringExtra("groom_id");
        mFragmentList = new ArrayList<>();
        RegisterFragment createOrderFragment = RegisterFragment.newInstance(id);
        mFragmentList.add(createOrderFragment);
        mViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewpager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that initial selection does not run
        // changeColor and tb_create keeps its layout background.
        mViewpager.addOnPageChangeListener(new ViewPageChangeListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_create:
                mViewpager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Only page selection matters here; scroll callbacks are ignored.
     */
    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            changeColor(arg0);
        }
    }

    /**
     * Builds one color per tab: white for the entry whose index equals the selected page, bg for
     * the rest. For example i = 0 gives white, and any other i gives bg.
     */
    private void changeColor(int i) {
        int[] colors = new int[1];
        for (int j = 0; j < colors.length; j++) {
            if (j == i) {
                colors[j] = getResources().getColor(R.color.white);
            } else {
                colors[j] = getResources().getColor(R.color.bg);
            }
        }
        // With a single tab, only the first entry is ever applied.
        tb_create.setBackgroundColor(colors[0]);
    }

}
