/*
 * Shows one store's header (image, name, feature text and collection icon) above a two-page
 * ViewPager, with a sliding cursor under two tabs. initData reads store_id, creates both fragments
 * with it, sizes the cursor and then calls getData. The detail response fills the header, is kept
 * in alldata and is passed to the second fragment. alldata is shared with the collect button,
 * which does nothing until the detail has loaded and flips the stored is_collection after each
 * successful request. The share button asks for the storage permission first and opens ShareDialog
 * only once it is granted.
 */
package com.ixvoro.weiyang.ui.mall;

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

public class ShopDetails extends BaseActivity implements View.OnClickListener {

    private TextView tb_create;
    private TextView tb_bind;

    //游标
    private RelativeLayout mCursor;
    //游标宽度
    private int mTabWidth = 0;
    //游标位置
    private int mIndex;
    //ViewPage适配器
    private ArrayList<Fragment> mFragmentList;

    /**
     * Page 0 of the pager; it gets only store_id and loads nothing from this activity.
     */
    private TakeOut_Fragment oneFragment;
    /**
     * Page 1 of the pager; besides store_id, it is given the whole ShopDetailsBean once getData
     * succeeds.
     */
    private TakeOut_Fragment2 threeFragment;

    private ViewPager viewpager;

    private FilterImageView btn_titlebar_right;


    /**
     * Read from the "store_id" intent extra; it is passed to both fragments and sent with both the
     * detail and the collect requests.
     */
    private String store_id;

    /**
     * The single permission requested in showShare before the share dialog can open.
     */
    private String[] MUST_PERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_takeoutdetails);
    }

    @Override
    protected void initView() {
        super.initView();
        viewpager = findViewById(R.id.viewpager);
        tb_create = findViewById(R.id.tb_create);
        nameTextView = findViewById(R.id.nameTextView);
        tb_bind = findViewById(R.id.tb_bind);
        mCursor = findViewById(R.id.cursor);
        featureTextView = findViewById(R.id.featureTextView);
        tb_create.setOnClickListener(this);
        tb_bind.setOnClickListener(this);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        // The top bar is padded by the status-bar height so that its buttons sit below the
        // translucent status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        imageView1 = findViewById(R.id.imageView1);
        btn_titlebar_right = findViewById(R.id.btn_titlebar_right);

        btn_titlebar_right.setOnClickListener(this);
        findViewById(R.id.btn_titlebar_right1).setOnClickListener(this);
    }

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
        // This runs before the listener is added, so no selection callback fires here and the tabs
        // keep their layout colours.
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        viewpager.setOffscreenPageLimit(2);
        //初始化游标宽度
        WindowManager windowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // The two tabs split the screen width; for example, 1080 px / 2 = 540 px for the tab and
        // the cursor.
        mTabWidth = outMetrics.widthPixels / mFragmentList.size();
        ViewGroup.LayoutParams lp = mCursor.getLayoutParams();
        lp.width = mTabWidth;
        lp.height = AllUtils.dip2px(ShopDetails.this, 4);
        mCursor.setLayoutParams(lp);
        // getData runs last because its success handler calls threeFragment.setData, which needs
        // the fragment created above.
        getData();

    }

    private void getData() {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("store_id", store_id);
        // The user_id is read from the current account. Unlike the collect click, this request
        // runs without an isLogined check.
        maps.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getShopStoreDetail(maps, new ApiNetResponse<ShopDetailsBean>(null) {

            @Override
            public void onSuccess(ShopDetailsBean ShopDetailsBean) {
                // Storing the bean first is what enables the collect button, which returns early
                // while alldata is null.
                alldata = ShopDetailsBean;
                GlideUtil.showImg(ShopDetails.this, ShopDetailsBean.getM_pic(), imageView1);
                nameTextView.setText(ShopDetailsBean.getStore_name());
                featureTextView.setText(ShopDetailsBean.getFeature());
                // An is_collection of "0" shows img16 and any other value shows img15, the same
                // mapping the collect handler uses when it toggles.
                btn_titlebar_right.setImageResource("0".equals(ShopDetailsBean.getIs_collection()) ? R.mipmap.img16 : R.mipmap.img15);
                threeFragment.setData(ShopDetailsBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }


        });
    }

    private RoundedImageView imageView1;

    private ShopDetailsBean alldata;

    private TextView nameTextView;
    private TextView featureTextView;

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
            case R.id.btn_titlebar_right:
                if (!isLogined()) {
                    goLogin();
                    return;
                }
                // The click is ignored until the detail has loaded, because the success handler
                // decides the direction from alldata's current is_collection.
                if (alldata == null) return;
                Map<String, String> map = new ArrayMap<>();
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                map.put("id", store_id);
                map.put("type", "shop_store");
                // The same request serves both collecting and uncollecting. The response list is
                // not read; only success matters.
                ApiDataRepository.getInstance().shopCollect(map, new ApiNetResponse<List<String>>(this) {

                    @Override
                    public void onSuccess(List<String> response) {
                        // The toggle is based on the state before the request. For example, "0"
                        // becomes "1" with img15 and the 已收藏 toast, and anything else becomes "0"
                        // with img16.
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
                break;
            case R.id.btn_titlebar_right1:

                showShare();
                break;

        }
    }

    /**
     * If the permission is denied, nothing happens, because onDenied is empty.
     */
    public void showShare() {
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                new ShareDialog(ShopDetails.this, "5", "").show();
            }

            @Override
            public void onDenied(List<String> deniedPerssions) {
            }
        });

    }

    /***
     * 游标位置改变时，改变字体颜色
     *
     * @param position
     */
    private void changeColor(int position) {
        // Two slots, one for each tab; the selected one gets color_1b1b1b and the other gets
        // textxiaos.
        int[] colors = new int[2];
        for (int i = 0; i < colors.length; i++) {
            if (i == position) {
                colors[i] = getResources().getColor(R.color.color_1b1b1b);
            } else {
                colors[i] = getResources().getColor(R.color.textxiaos);
            }
        }

        tb_create.setTextColor(colors[0]);
        tb_bind.setTextColor(colors[1]);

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


            //重置游标动画并设置偏移量
            Animation animation = new TranslateAnimation(mIndex * mTabWidth, position * mTabWidth, 0, 0);
            // The old mIndex has already been used as the start offset. For example, going from 0
            // to 1 with 540 px tabs translates from 0 to 540, and fill-after keeps the cursor
            // there.
            mIndex = position;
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




    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the loaded store detail when the activity is destroyed.
        alldata = null;
    }

}
