/*
 * Shows search results for one keyword across five pages in a ViewPager, built once in initData
 * from the launching intent's keywords, own_type and cid extras. Tab labels and pager stay in step
 * both ways: onClick maps each label to a page index, and ViewPageChangeListener slides a cursor
 * bar and recolors the labels when a page is selected. initData reads views bound in initView, so
 * those must be found first.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.MyFragmentPagerAdapter;
import com.ixvoro.weiyang.ui.fragment.AllSearchFragment;
import com.ixvoro.weiyang.ui.fragment.Products_Fragment;
import com.ixvoro.weiyang.ui.fragment.SearchFourFragment;
import com.ixvoro.weiyang.ui.fragment.SearchOneFragmetn;
import com.ixvoro.weiyang.ui.fragment.SearchTwoFragment;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.ArrayList;

public class SearchList extends BaseActivity implements View.OnClickListener
{
    private ViewPager viewpager;

    private ArrayList<Fragment> mFragmentList;

    /**
     * Tab labels; with tuangou and jingpinqu below, their page indices are tv_all 0, tb_create 1,
     * tuangou 2, jingpinqu 3, tb_bind 4, the order onClick and changeColor both use.
     */
    private TextView tv_all, tb_create, tb_bind;

    private RelativeLayout mCursor;
    private TextView tuangou, jingpinqu;

    /**
     * Screen width divided by the page count, in pixels; stays 0 until initData runs.
     */
    private int mTabWidth = 0;

    private SearchOneFragmetn oneFragment;
    private SearchTwoFragment tuangouFragment;
    private Products_Fragment jingpinFragment;
    private SearchFourFragment threeFragment;
    private AllSearchFragment allSearchFragment;

    /**
     * Optional callback registered by a page; forSkip does nothing while it is null.
     */
    private Fragment2Fragment fragment2Fragment;
    private TextView searchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, hand off to the login flow and skip inflating this screen's layout.
        if (!isLogined()){
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_searchlist);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this),0,0);
        viewpager = findViewById(R.id.viewpager);
        tb_create = findViewById(R.id.tb_create);
        tv_all = findViewById(R.id.tv_all);
        tb_bind = findViewById(R.id.tb_bind);
        mCursor = findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tb_bind.setOnClickListener(this);
        tuangou = findViewById(R.id.tuangou);
        tuangou.setOnClickListener(this);
        jingpinqu = findViewById(R.id.jingpinqu);
        jingpinqu.setOnClickListener(this);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        searchTextView = findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String keywords = "";
        // A missing or empty keywords extra keeps keywords as "" and leaves the search text view
        // unchanged.
        if (!TextUtils.isEmpty(intent.getStringExtra("keywords"))) {
             keywords = intent.getStringExtra("keywords");

            searchTextView.setText(keywords);
        }
        String own_type = intent.getStringExtra("own_type");

        String cidss = intent.getStringExtra("cid");
        // Null extras become "" so the fragment factories never receive null for cid or own_type.
        if (cidss==null){cidss="";}
        if (own_type==null){own_type="";}
        Log.i("xhx","cid="+cidss);
        Log.i("xhx","own="+own_type);
        // The order pages are added below fixes the indices used by the tab clicks and
        // changeColor.
        allSearchFragment = AllSearchFragment.newInstance(keywords,"3",own_type,cidss);
        oneFragment = SearchOneFragmetn.newInstance(keywords,"1",own_type,cidss);
        tuangouFragment = SearchTwoFragment.newInstance(keywords,"2",own_type,cidss);
        jingpinFragment = Products_Fragment.newInstance(keywords,"3",own_type,cidss);
        threeFragment = SearchFourFragment.newInstance(keywords);

        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(allSearchFragment);
        mFragmentList.add(oneFragment);
        mFragmentList.add(tuangouFragment);
        mFragmentList.add(jingpinFragment);
        mFragmentList.add(threeFragment);

        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // A limit of 4 with five pages keeps every page's fragment alive whichever page is
        // showing.
        viewpager.setOffscreenPageLimit(4);
        //下面的是动画条

        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // For example a 1080-pixel-wide display gives 1080 / 5 = 216 pixels per tab; integer
        // division drops any remainder.
        mTabWidth = outMetrics.widthPixels / mFragmentList.size();//获得我们动画条的宽度
        ViewGroup.LayoutParams ps = mCursor.getLayoutParams();
        ps.width = mTabWidth;
        ps.height = AllUtils.dip2px(this, 2);
        mCursor.setLayoutParams(ps);
        getIntent().getIntExtra("index", 0);
        // The Handler created here posts to the thread running initData, selecting the first page
        // after 300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager.setCurrentItem(0);
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        // Each label only switches the page; the page change listener then moves the cursor and
        // recolors. The search field opens Search and finishes this activity instead of stacking
        // on it.
        switch (view.getId()) {
            case R.id.btn_titlebar_left:
                this.finish();
                break;
                case R.id.tb_create:
                    viewpager.setCurrentItem(1);
                    break;
                case R.id.tb_bind:
                    viewpager.setCurrentItem(4);
                    break;
                case R.id.searchTextView:
                    startActivity(new Intent(this, Search.class));
                    this.finish();
                    break;
                case R.id.tv_all:
                    viewpager.setCurrentItem(0);
                    break;
                case R.id.tuangou:
                    viewpager.setCurrentItem(2);
                    break;
                case R.id.jingpinqu:
                    viewpager.setCurrentItem(3);
                    break;
        }
    }

    public class ViewPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Slides the bar from the previous tab's offset to the new one, e.g. page 1 to page 3
            // with 216-pixel tabs goes from 216 to 648. fillAfter only paints the bar at the end
            // point without moving its layout, so mIndex remembers where the next animation must
            // start.
            Animation animation = new TranslateAnimation(mIndex * mTabWidth,
                    position * mTabWidth, 0, 0);
            mIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            mCursor.startAnimation(animation);
            changeColor(position);
        }
    }
    /**
     * Last selected page, starting at 0 to match the cursor under the first tab.
     */
    private int mIndex;
    private void changeColor(int i) {
        // One slot per tab: the selected index gets white, the rest color_ffbd8d; size 5 matches
        // the pages and labels.
        int[] color = new int[5];
        for (int m = 0; m < color.length; m++) {
            if (m == i) {
                color[m] = getResources().getColor(R.color.white);
            } else {
                color[m] = getResources().getColor(R.color.color_ffbd8d);
            }
        }
        tv_all.setTextColor(color[0]);
        tb_create.setTextColor(color[1]);
        tuangou.setTextColor(color[2]);
        jingpinqu.setTextColor(color[3]);
        tb_bind.setTextColor(color[4]);
    }

    public void setFragment2Fragment(Fragment2Fragment fragment2Fragment) {
        this.fragment2Fragment = fragment2Fragment;
    }

    /**
     * Hands the pager to the registered callback so it can switch pages itself.
     */
    public void forSkip() {
        if (fragment2Fragment!=null){
            fragment2Fragment.gotoFragment(viewpager);
        }
    }

    public interface Fragment2Fragment{
        void gotoFragment(ViewPager viewpager);
    }
}
