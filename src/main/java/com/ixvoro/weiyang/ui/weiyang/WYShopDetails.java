/*
 * Shows one store's page for the store_id passed in the intent: a header with image, name, feature
 * text, a collect toggle and a share button, over a two-page ViewPager. initData creates both page
 * fragments from the store id, sizes the underline cursor to one tab's width and requests the
 * store details. When they arrive, the header is filled and the bean goes to the second fragment.
 * The bean is also kept in alldata, which the collect button checks and then flips after the
 * server accepts the toggle. Tapping a tab label or swiping both end in onPageSelected, which
 * slides the cursor and recolors the labels.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.Manifest;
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
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.MyFragmentPagerAdapter;
import com.ixvoro.weiyang.ui.mall.bean.ShopDetailsBean;
import com.ixvoro.weiyang.ui.mall.fragment.TakeOut_Fragment;
import com.ixvoro.weiyang.ui.mall.fragment.TakeOut_Fragment2;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.FilterImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WYShopDetails extends BaseActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private TextView tb_create;
    private TextView tb_bind;
    private TextView nameTextView;
    private TextView featureTextView;
    private RoundedImageView imageView1;
    private ArrayList<Fragment> mFragmentList;
    private TakeOut_Fragment oneFragment;
    private TakeOut_Fragment2 threeFragment;


    /**
     * mCursor is the underline under the tab labels. mTabWidth is one tab's width in pixels.
     * mIndex is the last selected page, where the next cursor animation starts.
     */
    private RelativeLayout mCursor;
    private int mTabWidth = 0;
    private int mIndex;

    /**
     * Stays null until the detail request succeeds, and the collect click does nothing while it is
     * null.
     */
    private ShopDetailsBean alldata;

    /**
     * Storage write permission must be granted before the share dialog is shown.
     */
    private String[] MUST_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private FilterImageView btn_titlebar_right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_wyshopdetails);
    }

    @Override
    protected void initView() {
        super.initView();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tb_create = (TextView) findViewById(R.id.tb_create);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        tb_bind = (TextView) findViewById(R.id.tb_bind);
        mCursor = (RelativeLayout) findViewById(R.id.cursor);
        featureTextView = (TextView) findViewById(R.id.featureTextView);
        tb_create.setOnClickListener(this);
        tb_bind.setOnClickListener(this);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        // Padding the top view by the status bar height keeps the header below the status bar in
        // the translucent layout.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        imageView1 = (RoundedImageView) findViewById(R.id.imageView1);
        btn_titlebar_right = (FilterImageView) findViewById(R.id.btn_titlebar_right);
        btn_titlebar_right.setOnClickListener(this);
        findViewById(R.id.btn_titlebar_right1).setOnClickListener(this);
    }

    /**
     * Passed to both fragments and sent as "id" in the collect request.
     */
    private String store_id;

    @Override
    protected void initData() {
        super.initData();
        store_id = getIntent().getStringExtra("store_id");
        oneFragment = TakeOut_Fragment.newInstance(store_id);
        threeFragment = TakeOut_Fragment2.newInstance(store_id);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(oneFragment);
        mFragmentList.add(threeFragment);

        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        viewpager.setOffscreenPageLimit(2);

        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Integer division of the screen width by the page count, e.g. 1080 px / 2 = 540 px per
        // tab.
        mTabWidth = dm.widthPixels / mFragmentList.size();
        ViewGroup.LayoutParams lp = mCursor.getLayoutParams();
        lp.width = mTabWidth;
        // The cursor is 4dp thick, converted to pixels for this screen's density.
        lp.height = AllUtils.dip2px(this, 4);
        mCursor.setLayoutParams(lp);
        getData();
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("store_id", store_id);
        // The user id is sent with the store id, and the is_collection flag in the reply sets the
        // initial collect icon.
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getShopStoreDetail(
                map,
                new ApiNetResponse<ShopDetailsBean>(null) {

                    @Override
                    public void onSuccess(ShopDetailsBean bean) {
                        alldata = bean;
                        GlideUtil.showImg(WYShopDetails.this, bean.getM_pic(), imageView1);
                        nameTextView.setText(bean.getStore_name());
                        featureTextView.setText(bean.getFeature());
                        // "0" means not collected and shows img16; any other value, including
                        // null, shows img15.
                        if ("0".equals(bean.getIs_collection())) {
                            btn_titlebar_right.setImageResource(R.mipmap.img16);
                        } else {
                            btn_titlebar_right.setImageResource(R.mipmap.img15);
                        }
                        // Only the second fragment gets the full bean; the first works from the
                        // store id alone.
                        threeFragment.setData(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }
        );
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
                viewpager.setCurrentItem(1);
                break;
            case R.id.btn_titlebar_right: {
                // Collecting needs a login, and the early return skips the request.
                if (!isLogined()) {
                    goLogin();
                    return;
                }
                if (alldata == null) {
                    return;
                }
                // The same request is sent to collect and to uncollect; the client decides which
                // one happened from its cached flag.
                Map<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("id", store_id);
                map.put("type", "shop_store");
                ApiDataRepository.getInstance().shopCollect(map, new ApiNetResponse<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> list) {
                        // After success the local flag is flipped, so the next tap does the
                        // opposite. The icons follow the same mapping as the initial load: "0" to
                        // "1" shows img15.
                        if ("0".equals(alldata.getIs_collection())) {
                            btn_titlebar_right.setImageResource(R.mipmap.img15);
                            toast("已收藏");
                            alldata.setIs_collection("1");
                        } else {
                            btn_titlebar_right.setImageResource(R.mipmap.img16);
                            toast("取消收藏");
                            alldata.setIs_collection("0");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
            break;
            case R.id.btn_titlebar_right1: {
                showShare();
            }
            break;
        }
    }

    /**
     * Gives the selected index the dark color and every other index the light one. For x = 1,
     * tb_create turns light and tb_bind dark. The array length of 2 matches the two tab labels.
     */
    private void changeColor(int x) {
        int[] a = new int[]{0, 0};
        for (int j = 0; j < a.length; j++) {
            if (j == x) {
                a[j] = getResources().getColor(R.color.color_1b1b1b);
            } else {
                a[j] = getResources().getColor(R.color.textxiaos);
            }
        }
        tb_create.setTextColor(a[0]);
        tb_bind.setTextColor(a[1]);
    }


    /**
     * 页卡切换监听
     */
    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) { }

        @Override
        public void onPageSelected(int position) {

            // The cursor slides from the old tab's offset to the new one's, e.g. from page 0 to 1
            // with 540 px tabs it moves from 0 to 540 px.
            Animation animation = new TranslateAnimation(mIndex
                    * mTabWidth, mTabWidth * position, 0, 0);
            // mIndex is updated only after the animation is built, so the start offset uses the
            // previous page.
            mIndex = position;
            // setFillAfter keeps the cursor drawn at its end offset, because the animation does
            // not move the view's layout position.
            animation.setFillAfter(true);
            animation.setDuration(200);
            mCursor.startAnimation(animation);
            changeColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    public void showShare() {
        // The dialog is shown only once permission is granted; a denial does nothing.
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                new ShareDialog(WYShopDetails.this, "5", "").show();
            }

            @Override
            public void onDenied(List<String> deniedList) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alldata = null;
    }
}
