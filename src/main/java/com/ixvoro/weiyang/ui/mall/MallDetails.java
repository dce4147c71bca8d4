/*
 * Shows one mall product's detail screen and lets the user collect it, share it, call the store,
 * add it to the cart or order it. initData reads the product id and a recommender id from the
 * intent, sets up the description WebView and sends one detail request. The success callback keeps
 * the response in alldata and fills the banner, prices, shipping, first review, store rating, HTML
 * description and collection icon; wholesale items get a price-tier grid in place of the price and
 * spec rows. Most click handlers need a login and a loaded alldata, and several route through
 * setCar. On every resume the clipboard is checked for a share token that points at a different
 * product.
 */
package com.ixvoro.weiyang.ui.mall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.GroupPhoto;
import com.ixvoro.weiyang.ui.Photo;
import com.ixvoro.weiyang.ui.ShopHome;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.ui.bean.HotelItemBean;
import com.ixvoro.weiyang.ui.dialog.TaoDialog;
import com.ixvoro.weiyang.ui.mall.adapter.PiFaAdapter;
import com.ixvoro.weiyang.ui.mall.bean.MallDetailsBean;
import com.ixvoro.weiyang.ui.mall.dialog.CanShuDialog;
import com.ixvoro.weiyang.ui.mall.pop.MallCarPop;
import com.ixvoro.weiyang.ui.mall.pop.PiFaCarPop;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.Stars;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are bound in initView but only filled when getMallShopDetail answers, so any handler
 * that reads alldata can run while it is still null.
 */
public class MallDetails extends BaseActivity implements View.OnClickListener {

    private ImageCycleView studyImageCycleView;
    private TextView yuanjiaTextView;
    private WebView web;
    /**
     * Put in front of the server HTML before it is loaded. It forces a 14px font and stretches
     * images, iframes, videos, tables and divs to the view width, so wide content scales down
     * instead of scrolling sideways.
     */
    private final String HTML_STYLE = "<style type=\"text/css\">* {font-size:14px}img,iframe,video,table,div {height:auto; max-width:100%; width:100% !important; word-break:break-all;} </style>";

    private TextView titleTextView;
    private TextView introTextView;
    private TextView moneyTextView;
    private TextView dianzanTextView;
    private TextView kucunTextView;
    private TextView dizhiTextView;
    private TextView yuexiaoTextView;
    private Stars stars;
    private TextView pingfenTextView;
    private TextView storenameTextView;
    private Stars stars1;
    private TextView fenTextView;
    private AvatarView sotreAvatarView;
    private TextView kuaidiTextView;
    private TextView guigeTextView;
    private TextView business_detail_share;
    private TextView business_detail_buy;
    /**
     * Product id from the "id" extra; it is used by the detail request, the collection toggle, the
     * review list, the share dialog, the confirm-order data and the clipboard comparison.
     */
    private String shop_id;
    private ImageView product_collection_img;
    private TextView canshuTextView;
    /**
     * Null until the detail request succeeds and set back to null in onDestroy; click handlers and
     * setCar check it before use.
     */
    private MallDetailsBean alldata;
    private AvatarView imgAvatarView;
    private TextView pnameTextView;
    private TextView ptimeTextView;
    private TextView pfenTextView;
    private TextView ptextTextView;
    private LinearLayout pingjiaLinearLayout;
    private TextView jiangjin, youhui;
    /**
     * Shared by several click cases; each case assigns a new Intent before it starts the activity.
     */
    private Intent intent;
    private NoScrollGridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_takeoutitem);

    }

    @Override
    protected void initView() {
        super.initView();

        // The toolbar is padded by the status bar height so its buttons sit below the status bar
        // in the translucent layout.
        findViewById(R.id.toolbar).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.column).setOnClickListener(this);
        studyImageCycleView = findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();

        yuanjiaTextView = findViewById(R.id.yuanjiaTextView);
        // setFlags replaces every paint flag, so antialiasing is set again next to the
        // strike-through that marks the old price.
        yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        web = findViewById(R.id.web);

        //点击查看全部评论
        findViewById(R.id.pingfenLinearLayout).setOnClickListener(this);
        findViewById(R.id.product_collection).setOnClickListener(this);

        titleTextView = findViewById(R.id.titleTextView);
        introTextView = findViewById(R.id.introTextView);
        moneyTextView = findViewById(R.id.moneyTextView);
        dianzanTextView = findViewById(R.id.dianzanTextView);
        kucunTextView = findViewById(R.id.kucunTextView);
        dizhiTextView = findViewById(R.id.dizhiTextView);
        yuexiaoTextView = findViewById(R.id.yuexiaoTextView);
        stars = findViewById(R.id.stars);
        stars.noOnclick(true);
        pingfenTextView = findViewById(R.id.pingfenTextView);
        storenameTextView = findViewById(R.id.storenameTextView);
        stars1 = findViewById(R.id.stars1);
        stars1.noOnclick(true);
        fenTextView = findViewById(R.id.fenTextView);
        sotreAvatarView = findViewById(R.id.sotreAvatarView);
        kuaidiTextView = findViewById(R.id.kuaidiTextView);
        findViewById(R.id.product_tackwith_business).setOnClickListener(this);
        findViewById(R.id.storeLinearLayout).setOnClickListener(this);

        guigeTextView = findViewById(R.id.guigeTextView);
        guigeTextView.setOnClickListener(this);
        business_detail_share = findViewById(R.id.business_detail_share);
        business_detail_share.setOnClickListener(this);
        business_detail_buy = findViewById(R.id.business_detail_buy);
        business_detail_buy.setOnClickListener(this);
        findViewById(R.id.product_share).setOnClickListener(this);
        product_collection_img = findViewById(R.id.product_collection_img);
        canshuTextView = findViewById(R.id.canshuTextView);
        canshuTextView.setOnClickListener(this);


        pingjiaLinearLayout = findViewById(R.id.pingjiaLinearLayout);
        pnameTextView = findViewById(R.id.pnameTextView);
        imgAvatarView = findViewById(R.id.imgAvatarView);
        ptimeTextView = findViewById(R.id.ptimeTextView);
        pfenTextView = findViewById(R.id.pfenTextView);
        ptextTextView = findViewById(R.id.ptextTextView);
        gridview = findViewById(R.id.gridview);


        jiangjin = findViewById(R.id.jiangjin);
        youhui = findViewById(R.id.youhui);
        // These and the layouts below are declared near the end of the class; onSuccess only ever
        // makes the share-reward rows visible and never hides them.
        fenxiang = findViewById(R.id.fenxiang);
        jiangjinLinearLayout = findViewById(R.id.jiangjinLinearLayout);
        youhuiLinearLayout = findViewById(R.id.youhuiLinearLayout);
        jiangjinLinearLayout.setOnClickListener(this);
        youhuiLinearLayout.setOnClickListener(this);



        // For wholesale items onSuccess hides the price and spec rows and shows the tier grid.
        moneyLinearLayout = findViewById(R.id.moneyLinearLayout);
        pifaGridView = findViewById(R.id.pifaGridView);
        guigeLinearLayout = findViewById(R.id.guigeLinearLayout);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        super.initData();
        // getStringExtra returns null for a missing extra; tuijianid is then passed on as null to
        // the cart pops, the add-cart request and ConfirmOrder.
        shop_id = getIntent().getStringExtra("id");
        tuijianid = getIntent().getStringExtra("tuijianid");

        WebSettings mWebSettings = web.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // No file access and no saved passwords or form data for the HTML description.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 适配5.0不允许http和https混合使用情况
            // From API 21 mixed content is blocked by default; compatibility mode lets an https
            // page still load some http resources such as images.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Keeps every allowed link inside this WebView instead of handing it to another app.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error stops the failing load, so content with a
                // bad certificate is never shown.
                handler.cancel();
            }
        });

        // Runs after the WebView is set up because the success callback may load the description
        // into web.
        getData();
    }


    /**
     * Asks for the product with the current user's uid; the response's collection flag drives the
     * collection icon and the toggle in onClick.
     */
    private void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("shop_id", shop_id);
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getMallShopDetail(map, new ApiNetResponse<MallDetailsBean>(MallDetails.this) {
            @Override
            public void onSuccess(final MallDetailsBean data) {
                // Code "1" is handled as a failure: the server message is shown and the screen
                // closes. Any other code is taken as success.
                if ("1".equals(data.getCode())) {
                    toast(data.getCw_msg());
                    finish();
                } else {
                    alldata = data;

                    //批发商品
                    if ("1".equals(alldata.getIf_pifa())) {
                        // The two bottom buttons are relabelled for wholesale buying; onClick
                        // sends them to PiFaCarPop instead of setCar.
                        business_detail_share.setText("加入进货单");
                        business_detail_buy.setText("立即订购");
                        moneyLinearLayout.setVisibility(View.GONE);
                        guigeLinearLayout.setVisibility(View.GONE);
                        pifaGridView.setVisibility(View.VISIBLE);
                        // Builds the tiers in order: first the minimum-order entry with its price,
                        // then each middle range, then the big_max entry if it is present. With a
                        // minimum of 10, two ranges and a big_max of 100 the list has 4 entries.
                        List<MallDetailsBean.FanweiNums> pifaFanweiNums = new ArrayList<>();
                        MallDetailsBean.FanweiNums begin_min = new MallDetailsBean.FanweiNums();
                        begin_min.setNum_money(alldata.getPifa_detail().getBegin_min_money());
                        begin_min.setNum_begin(alldata.getPifa_detail().getBegin_min());
                        pifaFanweiNums.add(begin_min);
                        if (null != alldata.getPifa_detail().getFanwei_nums() && alldata.getPifa_detail().getFanwei_nums().size() > 0) {
                            pifaFanweiNums.addAll(alldata.getPifa_detail().getFanwei_nums());
                        }
                        if (!TextUtils.isEmpty(alldata.getPifa_detail().getBig_max())) {
                            MallDetailsBean.FanweiNums big_max = new MallDetailsBean.FanweiNums();
                            big_max.setNum_money(alldata.getPifa_detail().getBig_max_money());
                            big_max.setNum_begin(alldata.getPifa_detail().getBig_max());
                            pifaFanweiNums.add(big_max);
                        }
                        // One column for each tier, so all tiers sit in a single row; the 4-entry
                        // example gets 4 columns.
                        pifaGridView.setNumColumns(pifaFanweiNums.size());
                        pifaGridView.setAdapter(new PiFaAdapter(MallDetails.this, pifaFanweiNums));
                    }

                    // The video entry, if any, goes first, followed by each picture in server
                    // order; positions passed to the Photo viewer index into this same list.
                    final List<AdvertEntity> advertList = new ArrayList<>();

                    //视频
                    if (!TextUtils.isEmpty(data.getShop_videos())) {
                        AdvertEntity advertEntity = new AdvertEntity();
                        // The video entry shows Videos_pic as its cover.
                        advertEntity.setPic(data.getVideos_pic());
                        advertEntity.setVideo(data.getShop_videos());
                        advertList.add(advertEntity);
                    }

                    for (int i = 0; i < data.getAll_pic().size(); i++) {
                        AdvertEntity advertEntity = new AdvertEntity();
                        advertEntity.setPic(data.getAll_pic().get(i));
                        advertList.add(advertEntity);
                    }
                    studyImageCycleView.setImageResources(advertList, new ImageCycleView.ImageCycleViewListener() {
                        @Override
                        public void displayImage(String imageURL, ImageView imageView) {
                            GlideUtil.showImg(MallDetails.this, imageURL, imageView);
                        }

                        @Override
                        public void onImageClick(AdvertEntity info, int postion, View imageView) {
                            // The viewer list is rebuilt from every entry, including the video's
                            // cover, so the tapped position still matches. With a video and 3
                            // pictures, tapping the second picture sends position 2 into a list of
                            // 4.
                            List<String> arrayList = new ArrayList<>();

                            int count = advertList.size();

                            for (int m = 0; m < count; m++) {
                                arrayList.add(advertList.get(m).getPic());
                            }
                            Intent i = new Intent(MallDetails.this, Photo.class);
                            i.putExtra("position", postion);
                            i.putStringArrayListExtra("list", (ArrayList) arrayList);
                            startActivity(i);
                        }
                    });


                    // The share-reward block appears when either text is present, and each row
                    // inside it appears only when it has its own text.
                    if (!TextUtils.isEmpty(data.getFx_jj_ms()) || !TextUtils.isEmpty(data.getFx_yh_ms())) {
                        fenxiang.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(data.getFx_jj_ms())) {
                            jiangjinLinearLayout.setVisibility(View.VISIBLE);
                            jiangjin.setText(data.getFx_jj_ms());
                        }

                        if (!TextUtils.isEmpty(data.getFx_yh_ms())) {
                            youhuiLinearLayout.setVisibility(View.VISIBLE);
                            youhui.setText(data.getFx_yh_ms());
                        }
                    }


                    introTextView.setText(data.getIntro());
                    // The parameter row shows the same intro text; tapping it opens CanShuDialog
                    // with that text.
                    canshuTextView.setText(data.getIntro());
                    // The title is built as "[name] s_name".
                    titleTextView.setText("[" + data.getName() + "] " + data.getS_name());
                    moneyTextView.setText(data.getPrice());
                    yuanjiaTextView.setText("¥ " + data.getOld_price());
                    dianzanTextView.setText(data.getS_hits() + "人赞过");
                    kucunTextView.setText(data.getCount_num() + "件库存");
                    dizhiTextView.setText(data.getCity_name());
                    yuexiaoTextView.setText("已售" + data.getSale_count());


                    // The free-shipping string is shown as it is; an empty value becomes "0.00".
                    // "12" shows as "快递：12元" and "" shows as "快递：0.00元".
                    if ("包邮".equals(data.getFreight_money())) {
                        kuaidiTextView.setText("快递：" + "包邮");
                    } else {
                        String a = TextUtils.isEmpty(data.getFreight_money()) ? "0.00" : data.getFreight_money();
                        kuaidiTextView.setText("快递：" + a + "元");
                    }

                    GlideUtil.showImg(MallDetails.this, data.getM_pic(), sotreAvatarView);

                    // Only the first review is shown; a null or empty list hides the whole review
                    // block.
                    if (null == data.getStore_pingl_list() || data.getStore_pingl_list().size() == 0) {
                        pingjiaLinearLayout.setVisibility(View.GONE);
                    } else {
                        pingjiaLinearLayout.setVisibility(View.VISIBLE);
                        GlideUtil.showImg(MallDetails.this, data.getStore_pingl_list().get(0).getAvatar(), imgAvatarView);
                        // The first review's score string sets its star rating and, below, the "分"
                        // label.
                        stars.setStarMark(Float.parseFloat(data.getStore_pingl_list().get(0).getScore()));
                        pnameTextView.setText(data.getStore_pingl_list().get(0).getNickname());
                        ptimeTextView.setText(AllUtils.getTimeNYR(data.getStore_pingl_list().get(0).getAdd_time()));
                        pfenTextView.setText(data.getStore_pingl_list().get(0).getScore() + "分");
                        ptextTextView.setText(data.getStore_pingl_list().get(0).getComment());

                        // The picture grid is shown only when that review has pictures; ImgAdapter
                        // is given 60dp converted to pixels, as a string.
                        if (data.getStore_pingl_list().get(0).getPic_arr() == null || data.getStore_pingl_list().get(0).getPic_arr().size() == 0) {
                            gridview.setVisibility(View.GONE);
                        } else {
                            gridview.setVisibility(View.VISIBLE);
                            gridview.setAdapter(new ImgAdapter(MallDetails.this, data.getStore_pingl_list().get(0).getPic_arr(), AllUtils.dip2px(MallDetails.this, 60) + ""));
                            // Tapping a review picture opens the Photo viewer at that index over
                            // the same review's picture list.
                            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(MallDetails.this, Photo.class);
                                    intent.putExtra("position", position);
                                    intent.putStringArrayListExtra("list", (ArrayList) data.getStore_pingl_list().get(0).getPic_arr());
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    // The header shows the total review count even though only one review is
                    // listed.
                    pingfenTextView.setText("宝贝评价(" + data.getReply_count() + ")");

                    // The store's mean score sets the second star bar and its text label.
                    stars1.setStarMark(Float.parseFloat(data.getScore_mean()));
                    storenameTextView.setText(data.getMerchant_name());
                    fenTextView.setText(data.getScore_mean() + "分");


                    // The description is loaded only when it is non-empty, with HTML_STYLE in
                    // front and a base URL so relative links and images resolve.
                    if (!TextUtils.isEmpty(data.getContent())) {
                        web.loadDataWithBaseURL("https://shop.example/", HTML_STYLE + data.getContent(), "text/html", "utf-8", null);
                    }


                    //收藏
                    product_collection_img.setImageResource("0".equals(data.getIs_collection()) ? R.mipmap.product_detail_top_more_collection : R.mipmap.product_detail_top_more_collectioned);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are left to the base ApiNetResponse handling.
                super.onError(throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //优惠
            case R.id.youhuiLinearLayout:
                // Explains the buyer discount; both callbacks only dismiss the dialog.
                final MyAlertDialog dialog2 = new MyAlertDialog(this, "将此商品分享给朋友，朋友下单购买时可减免的优惠。");
                dialog2.setNoBtnGone();
                dialog2.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void No() {
                        dialog2.dismiss();
                    }
                });
                dialog2.show();


                break;
            case R.id.imgImageView:
                intent = new Intent(this, GroupPhoto.class);
                startActivity(intent);
                break;
            // Needs a login and loaded data, then asks before calling. ACTION_DIAL only opens the
            // dialer with the number filled in, so no call permission is used.
            case R.id.product_tackwith_business:
                if (isLogined()) {
                    if (alldata == null) {
                        return;
                    }

                    final MyAlertDialog dialogs = new MyAlertDialog(MallDetails.this, "确定拨打电话？");
                    dialogs.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialogs.dismiss();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + alldata.getPhone());
                            intent.setData(data);
                            startActivity(intent);
                        }

                        @Override
                        public void No() {
                            dialogs.dismiss();
                        }
                    });
                    dialogs.show();
                } else {
                    goLogin();
                }
                break;
            // The same request both adds and removes the collection. On success the icon and
            // message flip based on the cached flag, and the flag is updated so the next tap flips
            // back. "0" becomes the collected icon and "1". The response list is not read.
            case R.id.product_collection:
                if (isLogined()) {
                    if (alldata == null) {
                        return;
                    }
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("id", shop_id);
                    map.put("type", "shop_detail");
                    ApiDataRepository.getInstance().shopCollect(map, new ApiNetResponse<List<String>>(MallDetails.this) {
                        @Override
                        public void onSuccess(List<String> data) {
                            if ("0".equals(alldata.getIs_collection())) {
                                product_collection_img.setImageResource(R.mipmap.product_detail_top_more_collectioned);
                                toast("已收藏");
                                alldata.setIs_collection("1");

                            } else {
                                product_collection_img.setImageResource(R.mipmap.product_detail_top_more_collection);
                                toast("取消收藏");
                                alldata.setIs_collection("0");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
                } else {
                    goLogin();
                }
                break;
            // For wholesale items this opens PiFaCarPop in mode "0"; the buy button below uses
            // "1". Other items go to setCar(0), which also shows the load-error toast while
            // alldata is null.
            case R.id.business_detail_share:
                if (isLogined()) {

                    //批发商品
                    if (null != alldata && "1".equals(alldata.getIf_pifa())) {
                        if (null == alldata.getPifa_skus()) {
                            toast("暂无规格");
                            return;
                        }
                        // Without Pifa_skus no wholesale pop is shown; only a message appears.
                        PiFaCarPop carTwoPop = PiFaCarPop.newInstance(alldata, "0");
                        carTwoPop.setShareId(tuijianid);
                        carTwoPop.show(getSupportFragmentManager(), "myAlert");
                    } else {

                        //加入购物车
                        setCar(0);
                    }

                } else {
                    goLogin();
                }
                break;
            case R.id.business_detail_buy:
                if (isLogined()) {

                    if (null != alldata && "1".equals(alldata.getIf_pifa())) {
                        if (null == alldata.getPifa_skus()) {
                            toast("暂无规格");
                            return;
                        }
                        PiFaCarPop carTwoPop = PiFaCarPop.newInstance(alldata, "1");
                        carTwoPop.setShareId(tuijianid);
                        carTwoPop.show(getSupportFragmentManager(), "myAlert");
                    } else {
                        setCar(1);
                    }

                } else {
                    goLogin();
                }
                break;
            case R.id.back:
                finish();
                break;
            // Mode 2 only opens the spec picker; it never adds to the cart or orders.
            case R.id.guigeTextView:
                if (isLogined()) {
                    setCar(2);
                } else {
                    goLogin();
                }
                break;

            //奖金
            case R.id.jiangjinLinearLayout:

                // Explains the sharer reward; like the discount dialog, both callbacks just
                // dismiss it.
                final MyAlertDialog dialog1 = new MyAlertDialog(this, "将此商品分享给朋友，朋友下单购买，订单完成后即可获得此奖励。");
                dialog1.setNoBtnGone();
                dialog1.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog1.dismiss();
                    }

                    @Override
                    public void No() {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                break;
            // Needs neither a login nor loaded data; it uses the intent's shop_id and type "2".
            case R.id.pingfenLinearLayout:
                intent = new Intent(this, MallDetailsEvaluate.class);
                intent.putExtra("shop_id", shop_id);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.storeLinearLayout:
                if (alldata == null) {
                    return;
                }
                intent = new Intent(this, ShopHome.class);
                intent.putExtra("store_id", alldata.getStore_id());
                startActivity(intent);
                break;
            // Opens the cart on index 2 for a wholesale item and 0 otherwise, including before the
            // data has loaded.
            case R.id.column:
                if (isLogined()) {
                    intent = new Intent(this, ShopCar.class);
                    intent.putExtra("index", alldata != null && "1".equals(alldata.getIf_pifa()) ? 2 : 0);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;
            case R.id.product_share:
                // Sharing has no login check; the storage permission is requested first.
                showShare();
                break;
            case R.id.canshuTextView:
                if (alldata == null) {
                    return;
                }
                CanShuDialog canShuDialog = new CanShuDialog(this, alldata.getIntro());
                canShuDialog.show();
                break;
        }
    }


    /**
     * Requested before the share dialog opens; if it is denied, nothing happens.
     */
    private String[] MUST_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 弹窗分享
     */
    public void showShare() {
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                // The dialog gets type "4" and the product id.
                ShareDialog dialog = new ShareDialog(MallDetails.this, "4", shop_id);
                dialog.show();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });
    }


    /**
     * Built on the first setCar call that finds specs, with the alldata present then, and reused
     * for later calls so earlier choices stay in the pop.
     */
    private MallCarPop carPop;

    /**
     * Mode 0 adds to the cart, 1 buys now and 2 only picks a spec. Missing data or a null spec
     * list stops all modes with a message. A non-empty spec list sends every mode to the shared
     * MallCarPop, and an empty one is handled per mode below.
     */
    private void setCar(int i) {
        if (alldata == null) {
            toast("加载数据错误");
            return;
        }
        if (alldata.getSku_arr() == null) {
            toast("暂无规格信息");
            return;
        }

        //有规格
        if (alldata.getSku_arr().size() > 0) {
            //添加到购物车
            if (carPop == null) {
                carPop = new MallCarPop(MallDetails.this, alldata);
                carPop.setShareId(tuijianid);
                carPop.setOnNoticeListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int inputType, int position, String content) {
                        // The spec label shows the chosen spec; empty content leaves the previous
                        // label.
                        if (!TextUtils.isEmpty(content))
                            guigeTextView.setText("已选：\"" + content + "\"");
                    }
                });
            }
            carPop.showPopupWindow();
        } else if (2 == i) {
            toast("暂无更多规格信息");
        } else {
            if (i == 0) {
                final List<HotelItemBean.SkuArrBean> skuBean = alldata.getSku_arr();
                //无规格，不能加入购物车
                if (skuBean.size() == 0) {
                    toast("无规格暂不能加入购物车，请点击购买");
                    return;
                }
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("group_id", shop_id);
                map.put("item_type", "3");
                String skus_id = alldata.getSku_arr().get(0).getAttr_val().get(0).getSymbol();
                map.put("sku_path", skus_id);
                ApiDataRepository.getInstance().getSkuInfo(map, new ApiNetResponse<GroupCarBean>(null) {
                    @Override
                    public void onSuccess(GroupCarBean data) {
                        addCar(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });

            } else if (1 == i) {
                // 准备下单
                if (Integer.parseInt(alldata.getCount_num()) == 0) {
                    toast("库存不足");
                    return;
                }
                Intent intent = new Intent(MallDetails.this, ConfirmOrder.class);
                intent.putExtra("data", "0," + alldata.getShop_id() + ",1," + alldata.getStore_id());
                intent.putExtra("tuijianid", tuijianid);
                startActivity(intent);
            }
        }
    }

    /**
     * Bound in initView and shown or hidden by the detail callback.
     */
    LinearLayout fenxiang;
    LinearLayout jiangjinLinearLayout;
    LinearLayout youhuiLinearLayout;
    /**
     * Recommender id from the "tuijianid" extra, passed as the share id to the cart pops, the cart
     * request and ConfirmOrder.
     */
    private String tuijianid;
    LinearLayout moneyLinearLayout;
    NoScrollGridView pifaGridView;
    LinearLayout guigeLinearLayout;

    /**
     * 直接添加到购物车
     */
    private void addCar(GroupCarBean data1) {
        // Adds a quantity of 1 using the item and sku ids from the sku-info response, along with
        // the store, the recommender as share_uid and the current user.
        ArrayMap<String, String> map = new ArrayMap<>();


        map.put("store_id", alldata.getStore_id());
        map.put("share_uid", tuijianid);
        map.put("num", "1");
        map.put("item_id", data1.getItem_id());
        map.put("sku_id", data1.getSku_id());
        map.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().addCart(map, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> data) {
                toast("已加入购物车");
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so returning from another app with a copied token is
        // noticed.
        GangUpInvite(this);
    }

    /**
     * 读取剪贴板中的分享口令，若为其他商品则弹窗提示
     */
    public void GangUpInvite(Context context) {
        // Looks for a token between two "₤" marks. Text like "a₤CODE₤b" gives "CODE", which must
        // be longer than 18 characters. The clipboard is emptied before decoding, so one token
        // fires at most once even if it fails to decode. The Base64 text is parsed as JSON, and
        // the dialog opens only when its item_id differs from this product.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cm.hasPrimaryClip()) {
            return;
        }

        // Only plain-text clips are read, and only their first item.
        if (cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            if (item.getText() != null) {

                String msg = item.getText().toString();
                int index = msg.indexOf("₤"); //注意符号
                if (index >= 0) {
                    // The second marker is searched for after the first, so "₤" must appear twice.
                    msg = msg.substring(index + 1);
                    index = msg.indexOf("₤");
                    if (index >= 0) {
                        String code = msg.substring(0, index);
                        if (code.length() > 18) {
                            ClipData clipData = ClipData.newPlainText("Label", "");
                            cm.setPrimaryClip(clipData);

                            try {
                                // Invalid Base64 throws IllegalArgumentException and bad JSON or a
                                // missing item_id throws JSONException; both are only logged.
                                msg = new String(Base64.decode(code.getBytes(), Base64.DEFAULT));
                                JSONObject object = new JSONObject(msg);
                                if (!shop_id.equals(object.getString("item_id"))) {
                                    TaoDialog popCode = new TaoDialog(this, msg);
                                    popCode.show();
                                }
                            } catch (JSONException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, cleared and destroyed before super.onDestroy, and the field is
        // nulled so nothing later touches the destroyed view.
        if (web != null) {
            web.stopLoading();
            web.clearHistory();
            web.clearCache(true);
            web.freeMemory();
            web.destroy();
            web = null;

        }
        super.onDestroy();
        alldata = null;
        // Releases any video the banner started through the player library's static state.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the library's current video when the screen leaves the foreground.
        JZVideoPlayerStandard.goOnPlayOnPause();
    }
}
