/*
 * Shows a store's group-buy detail page: it fetches the store named by the "store_id" intent extra
 * and fills in the header picture, scores, address, opening hours, group-buy items, the first
 * review and the description. initView binds the views and click handlers. initData sizes the top
 * bar, hides the title and its background, and hooks the scroll listener that fades them in, then
 * calls getData. The fetched bean is kept in alldata, which onClick reads; the picture, review and
 * navigation taps do nothing while it is null. The favourite icon and flag flip only after the
 * server confirms the toggle, and sharing needs a login and the storage permission.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.HotelDetailsAdapter;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.ui.bean.HotelDetailsBean;
import com.ixvoro.weiyang.ui.bean.MapNavigationBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.FilterImageView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.PullToZoomScrollView;
import com.ixvoro.weiyang.view.Stars;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购详情
 */
public class GroupDetails extends BaseActivity implements View.OnClickListener {

    private RelativeLayout topview;//.本页标题
    private TextView tv_titlebar_name;//.中间标题
    private PullToZoomScrollView scrollview;//下拉刷新控件
    private View viewbg;//.顶部背景
    /**
     * Filled by initMeasure from dp_45 in pixels; together with headerHeight it sets the scroll
     * range over which the title fades in.
     */
    private float minHeaderHeight; //最小的头部高度(恒定值，等于titleBar的高度)
    /**
     * Filled by initMeasure from dp_200 in pixels; must be larger than minHeaderHeight, or the
     * fade range is zero or negative.
     */
    private float headerHeight;     //头部高度
    private FilterImageView btn_titlebar_right;//.收藏
    private NoScrollListView listview; //团购-商品
    private ImageView imgImageView; //图片
    private TextView pingfenTextView; //评分
    private TextView pnumTextView; //评论
    private TextView nameTextView; //名字
    private TextView dizhiTextView; //地址
    private TextView juliTextView; //距离
    private TextView opentime; //营业时间
    private TextView pnumTextView1; //总评论数
    private TextView pingfenTextView1; //总评分
    private TextView featureTextView; //特色
    private TextView permoneyTextView; //人均消费
    private LinearLayout pingjiaLinearLayout; //评价布局
    private AvatarView imgAvatarView; //头像
    private TextView pnameTextView; //昵称
    private TextView ptimeTextView; //评论时间
    private Stars stars1; //五星
    private TextView pfenTextView; //评分
    private TextView ptextTextView; //评论内容
    private NoScrollGridView gridview; //评论图片组件
    private TextView descTextView; //介绍
    private TextView zanwuTextView; //没有评价
    private TextView shangpinTextView; //没有商品
    /**
     * Null until getData succeeds and again after onDestroy; the click handlers read the store id,
     * pictures, coordinates and favourite flag from it.
     */
    private HotelDetailsBean alldata;
    /**
     * Requested by showShare before the share dialog is built; the dialog opens only when every
     * entry is granted.
     */
    private String[] MUST_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_hoteldetails);
    }

    @Override
    protected void initView() {
        super.initView();

        scrollview = (PullToZoomScrollView) this.findViewById(R.id.scrollview);
        // The left title button only closes the page.
        View headview = this.findViewById(R.id.btn_titlebar_left);
        headview.setOnClickListener(this);

        tv_titlebar_name = (TextView) this.findViewById(R.id.tv_titlebar_name);
        topview = (RelativeLayout) this.findViewById(R.id.topview);
        viewbg = this.findViewById(R.id.viewbg);

        listview = (NoScrollListView) this.findViewById(R.id.listview);
        imgImageView = (ImageView) this.findViewById(R.id.imgImageView);
        imgImageView.setOnClickListener(this);
        pingfenTextView = (TextView) this.findViewById(R.id.pingfenTextView);
        pnumTextView = (TextView) this.findViewById(R.id.pnumTextView);
        nameTextView = (TextView) this.findViewById(R.id.nameTextView);
        dizhiTextView = (TextView) this.findViewById(R.id.dizhiTextView);
        juliTextView = (TextView) this.findViewById(R.id.juliTextView);
        opentime = (TextView) this.findViewById(R.id.opentime);
        pnumTextView1 = (TextView) this.findViewById(R.id.pnumTextView1);
        pingfenTextView1 = (TextView) this.findViewById(R.id.pingfenTextView1);
        featureTextView = (TextView) this.findViewById(R.id.featureTextView);
        permoneyTextView = (TextView) this.findViewById(R.id.permoneyTextView);
        pingjiaLinearLayout = (LinearLayout) this.findViewById(R.id.pingjiaLinearLayout);

        imgAvatarView = (AvatarView) this.findViewById(R.id.imgAvatarView);
        pnameTextView = (TextView) this.findViewById(R.id.pnameTextView);
        ptimeTextView = (TextView) this.findViewById(R.id.ptimeTextView);
        stars1 = (Stars) this.findViewById(R.id.stars1);
        pfenTextView = (TextView) this.findViewById(R.id.pfenTextView);
        ptextTextView = (TextView) this.findViewById(R.id.ptextTextView);
        gridview = (NoScrollGridView) this.findViewById(R.id.gridview);
        descTextView = (TextView) this.findViewById(R.id.descTextView);

        // pinglunRelativeLayout and pinglunLinearLayout both open the same review list, so either
        // can be tapped.
        findViewById(R.id.pinglunRelativeLayout).setOnClickListener(this);
        findViewById(R.id.daohangLinearLayout).setOnClickListener(this);
        findViewById(R.id.pinglunLinearLayout).setOnClickListener(this);

        btn_titlebar_right = (FilterImageView) this.findViewById(R.id.btn_titlebar_right);
        btn_titlebar_right.setOnClickListener(this);
        // The second right-hand title button shares the page, while btn_titlebar_right toggles the
        // favourite.
        View v = this.findViewById(R.id.btn_titlebar_right1);
        v.setOnClickListener(this);

        zanwuTextView = (TextView) this.findViewById(R.id.zanwuTextView);
        shangpinTextView = (TextView) this.findViewById(R.id.shangpinTextView);
    }

    @Override
    protected void initData() {
        super.initData();

        // getStringExtra returns null when the extra is missing; the value goes into the request
        // map as it is.
        String id = getIntent().getStringExtra("store_id");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topview
                .getLayoutParams();
        // The bar is 45dp converted to pixels plus the status bar height, so its content sits
        // below the status bar in the translucent layout; for example, 135 px plus a 72 px status
        // bar gives 207 px.
        layoutParams.height = AllUtils.dip2px(this, 45) + Eyes.getStatusBarHeight(this);
        topview.setLayoutParams(layoutParams);

        // Both start fully transparent; the scroll listener raises their alpha as the header
        // scrolls away.
        tv_titlebar_name.setAlpha(0);
        viewbg.setAlpha(0);
        // Must run before the listener is attached, because the listener divides by headerHeight
        // minus minHeaderHeight.
        initMeasure();

        //滚动监听
        scrollview.setOnScrollChangedListener(new PullToZoomScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                //计算当前应该有的透明度
                float curtop = who.getScrollY();
                // Worked example with headerHeight 600 and minHeaderHeight 135: heightOff is 465.
                // At scrollY 0 the ratio is 1, so alpha is 0; at 232.5 it is 0.5; from 465 on, max
                // clamps the ratio to 0 and alpha stays 1.
                float heightOff = headerHeight - minHeaderHeight; //最大的偏移范围
                float rated = 1.0F - Math.max((heightOff - curtop) / heightOff, 0.0F); //透明度
                tv_titlebar_name.setAlpha(rated);
                viewbg.setAlpha(rated);
            }
        });

        // The request starts only after the header and fade are set up, so the views it fills are
        // already sized.
        getData(id);
    }

    /**
     * Sends the store id, the current user's uid and the saved latitude and longitude, then fills
     * every section of the page from the returned bean.
     */
    private void getData(String id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("store_id", id);
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        ApiDataRepository.getInstance().getShop(map, new ApiNetResponse<HotelDetailsBean>(this) {
            @Override
            public void onSuccess(HotelDetailsBean hotelDetailsBean) {
                // A null bean shows a toast and leaves alldata null, so the taps that need data
                // stay inert.
                if (hotelDetailsBean == null) {
                    toast("数据错误");
                    return;
                }
                // Stored before the views are filled so onClick can use it as soon as it is set.
                alldata = hotelDetailsBean;
                // Only the first picture is shown here; tapping it passes the whole list to
                // GroupPhoto.
                if (hotelDetailsBean.getAll_pic() != null && hotelDetailsBean.getAll_pic().size() > 0) {
                    //图片
                    GlideUtil.showImg(GroupDetails.this, hotelDetailsBean.getAll_pic().get(0), imgImageView);
                }
                // Without a score object both score labels show "5.0" and both counts show zero.
                if (hotelDetailsBean.getStore_score() != null) {
                    pingfenTextView.setText(hotelDetailsBean.getStore_score().getAverage()); //评分
                    pnumTextView.setText(hotelDetailsBean.getStore_score().getReply_count() + " 评论"); //评论

                    pnumTextView1.setText(hotelDetailsBean.getStore_score().getReply_count() + " 条评论");
                    pingfenTextView1.setText(hotelDetailsBean.getStore_score().getAverage());
                } else {
                    pingfenTextView.setText("5.0"); //评分
                    pnumTextView.setText("0" + " 评论"); //评论

                    pingfenTextView1.setText("5.0");
                    pnumTextView1.setText("0" + " 条评论");
                }

                nameTextView.setText(hotelDetailsBean.getName());
                dizhiTextView.setText(hotelDetailsBean.getAdress());
                //距离
                juliTextView.setText("据我直线" + hotelDetailsBean.getJuli());
                //营业时间
                int count = hotelDetailsBean.getOffice_time().size();
                // Each office-time entry becomes one "open-close" line; for example, 09:00/12:00
                // and 14:00/18:00 give "09:00-12:00\n14:00-18:00", and trim drops the final
                // newline.
                String str = "";
                for (int i = 0; i < count; i++) {
                    str = str + hotelDetailsBean.getOffice_time().get(i).getOpen() + "-" + hotelDetailsBean.getOffice_time().get(i).getClose() + "\n";
                }
                opentime.setText(str.trim());

                // An empty or missing group list hides the list and shows the "no goods" text
                // instead.
                if (hotelDetailsBean.getStore_group_list() != null && hotelDetailsBean.getStore_group_list().size() > 0) {
                    //团购-商品
                    shangpinTextView.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    listview.setAdapter(new HotelDetailsAdapter(GroupDetails.this, hotelDetailsBean.getStore_group_list()));
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View
                                view, int position, long id) {

                            Intent intent = new Intent(GroupDetails.this, GroupItem.class);
                            // The position indexes the same list that was given to the adapter, so
                            // the tapped row's group_id is the one sent to GroupItem.
                            intent.putExtra("group_id", hotelDetailsBean.getStore_group_list().get(position).getGroup_id());
                            startActivity(intent);
                        }
                    });
                } else {
                    shangpinTextView.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }


                //特色
                featureTextView.setText(hotelDetailsBean.getFeature());
                //人均消费
                permoneyTextView.setText("人均消费：" + hotelDetailsBean.getPermoney() + "元");

                // Only the first review is shown inline; the full list opens in WeiDianEvaluate
                // from the review rows.
                if (hotelDetailsBean.getStore_pingl_list() != null && hotelDetailsBean.getStore_pingl_list().size() != 0) {
                    pingjiaLinearLayout.setVisibility(View.VISIBLE);
                    zanwuTextView.setVisibility(View.GONE);
                    //头像
                    GlideUtil.showImg(GroupDetails.this, hotelDetailsBean.getStore_pingl_list().get(0).getAvatar(), imgAvatarView);
                    //昵称
                    pnameTextView.setText(hotelDetailsBean.getStore_pingl_list().get(0).getNickname());
                    //评论时间
                    ptimeTextView.setText(AllUtils.getTimeNYR(hotelDetailsBean.getStore_pingl_list().get(0).getAdd_time()));
                    //五星
                    stars1.setStarMark(Float.parseFloat(hotelDetailsBean.getStore_pingl_list().get(0).getScore()));
                    stars1.noOnclick(true);
                    //评分
                    pfenTextView.setText(hotelDetailsBean.getStore_pingl_list().get(0).getScore() + "分");
                    //评论内容
                    ptextTextView.setText(hotelDetailsBean.getStore_pingl_list().get(0).getComment());
                    //评论图片组件
                    if (hotelDetailsBean.getStore_pingl_list().get(0).getPic_arr() != null && hotelDetailsBean.getStore_pingl_list().get(0).getPic_arr().size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                        // The third argument is 60dp converted to pixels and passed as a string.
                        gridview.setAdapter(new ImgAdapter(GroupDetails.this, hotelDetailsBean.getStore_pingl_list().get(0).getPic_arr(), AllUtils.dip2px(GroupDetails.this, 60) + ""));
                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View
                                    view, int position, long id) {
                                // Photo receives the tapped index and the first review's full
                                // picture list, so it can open on the picture that was tapped.
                                Intent intent = new Intent(GroupDetails.this, Photo.class);
                                intent.putExtra("position", position);
                                intent.putStringArrayListExtra("list", (ArrayList<String>) hotelDetailsBean.getStore_pingl_list().get(0).getPic_arr());
                                startActivity(intent);
                            }
                        });
                    } else {
                        gridview.setVisibility(View.GONE);
                    }
                } else {
                    pingjiaLinearLayout.setVisibility(View.GONE);
                    zanwuTextView.setVisibility(View.VISIBLE);
                }
                //介绍
                descTextView.setText(hotelDetailsBean.getTxt_info());

                //是否收藏0没收藏，1收藏
                if ("0".equals(alldata.getIs_collection())) {
                    // "0" means not collected and shows img16; any other value, null included,
                    // shows the stars icon.
                    btn_titlebar_right.setImageResource(R.mipmap.img16);
                } else {
                    btn_titlebar_right.setImageResource(R.mipmap.stars);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are left entirely to the base response handler; the page keeps its layout
                // defaults.
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.btn_titlebar_right:
                // The favourite toggle needs a logged-in user; otherwise it goes to login and
                // sends no request.
                if (!isLogined()) {
                    goLogin();
                    return;
                }
                // Taps before the store data arrives are ignored.
                if (alldata != null) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("id", alldata.getStore_id());
                    // The type "group_shop" marks the favourite as a group-buy store; the same
                    // call toggles both ways.
                    map.put("type", "group_shop");
                    ApiDataRepository.getInstance().setCollect(map, new ApiNetResponse<List<String>>(this) {
                        @Override
                        public void onSuccess(List<String> mapMoreListBeans) {
                            // The branch is chosen from the local flag as it was before the
                            // request; for example, "0" becomes "1" with the stars icon and a
                            // success toast. The returned list is not read.
                            if ("0".equals(alldata.getIs_collection())) {
                                toast("收藏成功");
                                btn_titlebar_right.setImageResource(R.mipmap.stars);
                                alldata.setIs_collection("1");
                            } else {
                                toast("取消收藏");
                                btn_titlebar_right.setImageResource(R.mipmap.img16);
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
            case R.id.imgImageView:
                // Opens the full gallery of store pictures.
                if (alldata == null) return;
                Intent intent = new Intent(this, GroupPhoto.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) alldata.getAll_pic());
                startActivity(intent);
                break;
            case R.id.pinglunRelativeLayout:
                if (alldata == null) return;
                // Type "0" is passed with the store id to the review list, the same as for
                // pinglunLinearLayout.
                Intent intent1 = new Intent(this, WeiDianEvaluate.class);
                intent1.putExtra("store_id", alldata.getStore_id());
                intent1.putExtra("type", "0");
                startActivity(intent1);
                break;
            case R.id.daohangLinearLayout:
                if (alldata == null) return;
                // Navigation gets only the store's latitude, longitude and name, wrapped in a
                // MapNavigationBean.
                MapNavigationBean data = new MapNavigationBean();
                data.setLat(alldata.getLat());
                data.setLongs(alldata.getLongs());
                data.setName(alldata.getName());
                Intent intent2 = new Intent(this, MapNavigation.class);
                intent2.putExtra("data", data);
                startActivity(intent2);
                break;
            case R.id.pinglunLinearLayout:
                if (alldata == null) return;
                Intent intent3 = new Intent(this, WeiDianEvaluate.class);
                intent3.putExtra("store_id", alldata.getStore_id());
                intent3.putExtra("type", "0");
                startActivity(intent3);
                break;
            case R.id.btn_titlebar_right1:
                // Sharing does its own login and permission checks, so it does not depend on
                // alldata.
                showShare();
                break;
        }
    }

    public void showShare() {
        // Login is checked before the permission request, so a user who is not logged in is never
        // asked for storage access.
        if (!this.isLogined()) {
            this.goLogin();
        } else {
            requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
                @Override
                public void onGranted() {
                    // 这里是必须授予的权限
                    ShareDialog shareDialog = new ShareDialog(GroupDetails.this, "5", "");
                    shareDialog.show();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }
            });
        }
    }

    /**
     * 用于初始化，控件的高度
     */
    private void initMeasure() {
        // getDimension returns the resource size in pixels as a float, matching the units of
        // getScrollY in the fade calculation.
        headerHeight = this.getResources().getDimension(R.dimen.dp_200);
        minHeaderHeight = this.getResources().getDimension(R.dimen.dp_45);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the fetched bean when the activity is destroyed.
        alldata = null;
    }
}
