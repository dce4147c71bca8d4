/*
 * Shows one store's details. initData reads store_id from the launching intent and builds three
 * fragment pages in a ViewPager, with three tab labels and a cursor bar that slides under the
 * selected tab. It then requests the store record and fills the header views, and hands the
 * record's values to the second and third pages. initData uses views looked up in initView, so
 * those lookups must already have run. Clicks switch pages or close the screen. Collecting the
 * store needs a login and a loaded record. Sharing needs a login and storage permission.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.MyFragmentPagerAdapter;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsBean;
import com.ixvoro.weiyang.ui.fragment.WeiDianDetails_Fragment;
import com.ixvoro.weiyang.ui.fragment.WeiDianDetails_Fragment1;
import com.ixvoro.weiyang.ui.fragment.WeiDianDetails_Fragment2;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.FilterImageView;
import com.ixvoro.weiyang.view.Stars;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WeiDianDetails extends BaseActivity implements View.OnClickListener {

    private TextView tb_create, tb_pingjia, tb_bind;
    private ViewPager viewpager;
    private RelativeLayout mCursor;
    private int mTabWidth = 0; // 游标宽度
    private ArrayList<Fragment> mFragmentList;
    /**
     * Page index the cursor currently sits under; onPageSelected uses it as the start of the
     * slide.
     */
    private int mIndex = 0;
    private WeiDianDetails_Fragment oneFragment;
    private WeiDianDetails_Fragment1 twoFragment;
    private WeiDianDetails_Fragment2 threeFragment;
    private TextView nameTextView, dizhiTextView, pingjiaTextView, fenTextView;
    private Stars stars1;
    private RoundedImageView imageView1;
    private FilterImageView btn_titlebar_right;
    /**
     * Null until getData succeeds and again after onDestroy; the collect click checks it before
     * sending a request.
     */
    private WeiDianDetailsBean storedata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_weidiandetails);
    }

    @Override
    protected void initView() {
        super.initView();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tb_create = (TextView) findViewById(R.id.tb_create);
        tb_pingjia = (TextView) findViewById(R.id.tb_pingjia);
        tb_bind = (TextView) findViewById(R.id.tb_bind);
        mCursor = (RelativeLayout) findViewById(R.id.cursor);
        tb_create.setOnClickListener(this);
        tb_pingjia.setOnClickListener(this);
        tb_bind.setOnClickListener(this);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        // Pads the top bar by the status bar height so its contents start below the status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        dizhiTextView = (TextView) findViewById(R.id.dizhiTextView);
        stars1 = (Stars) findViewById(R.id.stars1);
        fenTextView = (TextView) findViewById(R.id.fenTextView);
        imageView1 = (RoundedImageView) findViewById(R.id.imageView1);
        pingjiaTextView = (TextView) findViewById(R.id.pingjiaTextView);
        pingjiaTextView.setOnClickListener(this);
        btn_titlebar_right = (FilterImageView) findViewById(R.id.btn_titlebar_right);
        btn_titlebar_right.setOnClickListener(this);
        findViewById(R.id.btn_titlebar_right1).setOnClickListener(this);
    }

    private String store_id;

    @Override
    protected void initData() {
        super.initData();
        // Null if the intent has no such extra; it is passed on unchanged to the fragments and the
        // request.
        store_id = getIntent().getStringExtra("store_id");
        oneFragment = WeiDianDetails_Fragment.newInstance(store_id);
        twoFragment = WeiDianDetails_Fragment1.newInstance(store_id);
        // This page gets an empty argument and receives the whole store record later through
        // setData in getData's success callback.
        threeFragment = WeiDianDetails_Fragment2.newInstance("");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(twoFragment);
        mFragmentList.add(threeFragment);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));

        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // With three pages, a limit of 3 keeps every page retained instead of destroying pages
        // that scroll out of view.
        viewpager.setOffscreenPageLimit(3);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Each tab gets an equal share of the screen width, using integer division. For example,
        // 1080 px / 3 gives 360 px, and any remainder pixels are dropped.
        mTabWidth = displayMetrics.widthPixels / (mFragmentList.size());
        ViewGroup.LayoutParams params = mCursor.getLayoutParams();
        params.width = mTabWidth;
        // The cursor is 4 dp high, converted to pixels for this display.
        params.height = AllUtils.dip2px(this, 4);
        mCursor.setLayoutParams(params);
        getData();

    }

    /**
     * Sends the store id, the fixed type "meal" and the current location from AppContext. On
     * success it stores the result and fills the header views and the second and third pages.
     */
    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("store_id", store_id);
        params.put("type", "meal");
        params.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        params.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        ApiDataRepository.getInstance().getStore(params, new ApiNetResponse<WeiDianDetailsBean>(this) {
            @Override
            public void onSuccess(WeiDianDetailsBean result) {
                storedata = result;
                GlideUtil.showImg(WeiDianDetails.this, result.getPic_info(), imageView1);
                nameTextView.setText(result.getName());
                dizhiTextView.setText(result.getAdress());
                // The average is rounded half-up to a whole number for the stars, so 4.5 shows 5
                // stars and 4.4 shows 4. The text views still show the unrounded value.
                BigDecimal b = new BigDecimal(result.getAverage());
                BigDecimal b2 = b.setScale(0, BigDecimal.ROUND_HALF_UP);
                stars1.setStarMark(b2.floatValue());
                // Stops the user from changing the star display.
                stars1.noOnclick(true);
                twoFragment.setMyText(result.getAverage());
                threeFragment.setData(result);
                pingjiaTextView.setText("（" + result.getReply_count() + "）");
                fenTextView.setText(result.getAverage() + "分（" + result.getReply_count() + "人评）");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.tb_create:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tb_bind:
                viewpager.setCurrentItem(2);
                break;
            case R.id.tb_pingjia:
                viewpager.setCurrentItem(1);
                break;
            case R.id.btn_titlebar_right:
                // Collecting requires a login; otherwise the login flow opens and nothing is sent.
                if (!isLogined()) {
                    goLogin();
                    return;
                }
                // A tap before getData has succeeded does nothing.
                if (storedata != null) {
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("user_id", AppContext.getInstance().getAccount().getUid());
                    params.put("id", storedata.getStore_id());
                    params.put("type", "group_shop");
                    ApiDataRepository.getInstance().setCollectStore(params, new ApiNetResponse<List<String>>(this) {
                        @Override
                        public void onSuccess(List<String> result) {
                            toast("收藏成功");
                            // The icon changes only on success; on failure the base response class
                            // handles the error and the icon stays.
                            btn_titlebar_right.setImageResource(R.mipmap.stars);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
                break;
            case R.id.btn_titlebar_right1:
                showShare();

                break;
            case R.id.pingjiaTextView:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Write access to external storage is requested before the share dialog opens.
     */
    private String[] MUST_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void showShare() {
        if (!isLogined()) {
            goLogin();
            return;
        }
        // The dialog opens only once permission is granted; a denial ends silently.
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                new ShareDialog(WeiDianDetails.this, "5", "").show();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });
    }


    /**
     * Gives tab index me the dark colour and the other two the lighter one. An index outside 0 to
     * 2 leaves all three tabs in the lighter colour.
     */
    private void changeColor(int me) {
        int[] color = new int[3];
        for (int i = 0; i < color.length; i++) {
            if (i == me) {
                color[i] = getResources().getColor(R.color.color_1b1b1b);
            } else {
                color[i] = getResources().getColor(R.color.textxiaos);
            }
        }
        tb_create.setTextColor(color[0]);
        tb_pingjia.setTextColor(color[1]);
        tb_bind.setTextColor(color[2]);
    }

    /**
     * Keeps the cursor position and the tab colours in step with the page, whether the page
     * changed by swiping or through setCurrentItem.
     */
    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int pos) {
            // Slides from the old tab's offset to the new one. With 360 px tabs, going from page 0
            // to 2 moves the cursor from 0 to 720 px. mIndex is updated only after the animation
            // is built, because the start offset needs the old value.
            Animation mAnimation = new TranslateAnimation(mIndex * mTabWidth, pos * mTabWidth, 0, 0);
            mIndex = pos;
            // A TranslateAnimation does not move the view's layout position, so fill-after keeps
            // the cursor drawn at its end offset.
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(200);
            mCursor.startAnimation(mAnimation);
            changeColor(pos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        storedata = null;
    }
}
