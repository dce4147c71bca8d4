/*
 * Shows the account balance above two pages of Balance_Fragment lists (created with "1" and "2"),
 * switched by swiping the ViewPager or tapping either tab, with a cursor view sliding under the
 * selected tab. initView binds the views, initData builds the pager, sizes the cursor and calls
 * getData. getData fetches the withdraw summary, counts the CountView up to the balance and fills
 * the frozen amount and alert text. mIndex and mTabWidth are shared by initData and the page
 * listener. Returning from Withdrawal with RESULT_OK refreshes both pages and the summary.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.MyFragmentPagerAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.ui.weiyang.fragment.Balance_Fragment;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.number.CountView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 账户余额
 */
public class Balance extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mCursor;
    private ViewPager viewpager;
    private TextView tb_create, tb_bind;
    /**
     * mIndex is the page the cursor currently sits under; mTabWidth is one tab's width in pixels,
     * set in initData and used to place the cursor.
     */
    private int mIndex, mTabWidth = 0;
    private ArrayList<Fragment> mFragmentList;
    private Balance_Fragment oneFragment, threeFragment;
    private CountView yue;
    private TextView tishiTextView, dongjieTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to login and the method returns before setTranslucentView, so
        // no layout is set for this screen.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_balance);

    }

    @Override
    protected void initView() {
        super.initView();
        View view = findViewById(R.id.viewLinearLayout);
        view.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        yue = findViewById(R.id.yue);
        viewpager = findViewById(R.id.viewpager);
        tb_create = findViewById(R.id.tb_create);
        tb_bind = findViewById(R.id.tb_bind);
        mCursor = findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tb_bind.setOnClickListener(this);

        findViewById(R.id.backImageView).setOnClickListener(this);
        dongjieTextView = findViewById(R.id.dongjieTextView);

        tishiTextView = findViewById(R.id.tishiTextView);
        findViewById(R.id.tixianButton).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The two fragments are kept in fields so onActivityResult can call setRefresh on the same
        // instances the adapter shows.
        oneFragment = Balance_Fragment.newInstance("1");
        threeFragment = Balance_Fragment.newInstance("2");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(threeFragment);
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // A limit of 2 keeps both pages alive, so neither is destroyed and recreated while
        // switching.
        viewpager.setOffscreenPageLimit(2);
        WindowManager wm = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // 获取屏幕宽度
        int screenW = displayMetrics.widthPixels;
        // 设置游标宽度
        mTabWidth = screenW / mFragmentList.size();
        ViewGroup.LayoutParams cursor_Params = mCursor.getLayoutParams();
        cursor_Params.width = mTabWidth;// 初始化游标宽度
        int paddingHeight = AllUtils.dip2px(this, 2);
        // The cursor is drawn as a 2 dp strip; dip2px converts that to pixels for this screen's
        // density.
        cursor_Params.height = paddingHeight;
        mCursor.setLayoutParams(cursor_Params);
        getData();
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getWithdraw(map, new ApiNetResponse<BalanceBean>(Balance.this) {

            @Override
            public void onSuccess(BalanceBean data) {
                // The end listener is registered before start, so it is in place when counting
                // finishes. It then shows the server's balance string exactly, instead of the
                // float the animation counted with.
                yue.setOnEnd(new CountView.EndListener() {
                    @Override
                    public void onEndFinish() {
                        yue.setText(data.getBalance());
                    }
                });
                // getBalance must parse as a float, for example "12.50"; Float.parseFloat throws
                // on any other text.
                yue.withNumber(Float.parseFloat(data.getBalance())).start();
                dongjieTextView.setText("冻结消费券：¥" + data.getFrozen_balance());
                tishiTextView.setText(data.getDraw_alert());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two tab clicks only change the pager's page. The resulting onPageSelected moves the
        // cursor and recolours the tabs.
        switch (view.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.tixianButton:
                Intent intent = new Intent(this, Withdrawal.class);
                // Request code 1 is the value onActivityResult checks for before refreshing.
                startActivityForResult(intent, 1);
                break;
            case R.id.tb_create:// 第一
                viewpager.setCurrentItem(0);
                break;
            case R.id.tb_bind:// 第二
                viewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both lists and the balance reload only after Withdrawal returns RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            oneFragment.setRefresh();
            threeFragment.setRefresh();
            getData();
        }
    }

    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The animation runs from the old tab's offset to the new one. Going from page 0 to
            // page 1 with 540 px tabs slides the cursor from 0 to 540. mIndex must be updated
            // afterwards so the next move starts from here.
            Animation animation = new TranslateAnimation(mIndex * mTabWidth, mTabWidth * arg0, 0, 0);
            mIndex = arg0;
            // A TranslateAnimation does not move the view's layout position; fillAfter keeps the
            // cursor drawn at its end offset after the 200 ms run.
            animation.setFillAfter(true);
            animation.setDuration(200);

            mCursor.startAnimation(animation);
            changeColor(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    private void changeColor(int currentItem) {
        // count must match the two tab text views set below. The selected index gets the theme
        // colour and the other tab gets the plain text colour.
        int count = 2;
        int[] tvList = new int[count];
        for (int i = 0; i < tvList.length; i++) {
            if (i == currentItem) {
                tvList[i] = getResources().getColor(R.color.theme);
            } else {
                tvList[i] = getResources().getColor(R.color.textxiaos);
            }
        }
        tb_create.setTextColor(tvList[0]);
        tb_bind.setTextColor(tvList[1]);
    }
}
