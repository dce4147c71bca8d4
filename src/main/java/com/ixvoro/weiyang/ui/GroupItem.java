/*
 * Shows the detail screen for one group-buy item and turns taps on it into booking, favouriting,
 * sharing, navigation and review screens. initData reads group_id and tuijianid from the intent,
 * sets up the fading title bar, the WebView and today's check-in date, then calls getData. getData
 * fetches the item and stores it in alldata. Most click handlers in onClick read alldata, and each
 * one that does returns early while it is null. For items whose cat_fid is "2", setTime and
 * onDateSetListener keep the check-in and check-out strings time1 and time2, which booking
 * requires and passes on. Each onResume also checks the clipboard for a shared-item token through
 * GangUpInvite.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.share.ShareListener;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.ui.bean.HotelItemBean;
import com.ixvoro.weiyang.ui.bean.MapNavigationBean;
import com.ixvoro.weiyang.ui.dialog.TaoDialog;
import com.ixvoro.weiyang.ui.mall.MallDetailsEvaluate;
import com.ixvoro.weiyang.ui.pop.GroupCarPop;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.CollapsibleTextView;
import com.ixvoro.weiyang.view.FilterImageView;
import com.ixvoro.weiyang.view.MyScrollView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.Stars;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.tencent.tauth.UiError;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupItem extends BaseActivity implements View.OnClickListener {
    private ImageCycleView studyImageCycleView;

    private Button yudingButton;

    private TextView moneyTextView;
    private TextView yuanjiaTextView;
    private TextView kucunTextView;
    private TextView titleTextView;
    private TextView descTextView;
    private TextView yishouTextView;
    private TextView storenameTextView;
    private Stars stars1;
    private TextView fenTextView;
    private Stars stars;

    private AvatarView sotreAvatarView;
    private TextView xuzhiTextView;
    private WebView web;

    private CollapsibleTextView contentCollapsibleTextView;

    private NoScrollGridView gridview;
    private TextView pnameTextView;
    private TextView ptimeTextView;
    private TextView pfenTextView;
    private TextView ptextTextView;
    private TextView pingfenTextView;
    private AvatarView imgAvatarView;

    private TextView timeTextView1;
    private TextView timeTextView2;

    private FilterImageView btn_titlebar_right;

    private TextView youhui;
    private TextView jiangjin;

    LinearLayout fenxiang;
    LinearLayout youhuiLinearLayout;
    LinearLayout jiangjinLinearLayout;
    private LinearLayout pingjiaLinearLayout;
    private LinearLayout timeLinearLayout;

    private MyScrollView scrollview;
    private TextView tv_titlebar_name;
    private RelativeLayout topview;
    /**
     * Pixel height of the header, read in initMeasure; the scroll range over which the title bar
     * fades in is headerHeight minus minHeaderHeight.
     */
    private float headerHeight;
    /**
     * Pixel height of the collapsed title bar, read in initMeasure; the title bar is fully opaque
     * once the scroll offset reaches headerHeight minus this value.
     */
    private float minHeaderHeight;
    private View viewbg;

    /**
     * Item detail from the last successful getData call; null before the response arrives, after a
     * null or error response, and after onDestroy. Click handlers that read it check for null
     * first.
     */
    private HotelItemBean alldata;

    /**
     * Item id from the "group_id" intent extra; it is sent with the detail request, given to
     * ShareDialog, and compared with the decoded "item_id" in GangUpInvite.
     */
    private String group_id;
    /**
     * Taken from the "tuijianid" intent extra and only passed on unchanged as the "tuijianid"
     * extra to GroupBuy and GroupBuy1.
     */
    private String tuijianid;

    /**
     * Put in front of the item's HTML content so text is 14px and images, iframes, videos, tables
     * and divs scale to the WebView width instead of overflowing it.
     */
    private final String HTML_STYLE = "<style type=\"text/css\">" +
            "* {font-size:14px}img,iframe,video,table,div {" +
            "height:auto; max-width:100%; width:100% !important; word-break:break-all;" +
            "} " +
            "</style>";
    /**
     * Permissions requested by showShare; the share dialog opens only from the onGranted callback.
     */
    private String[] MUST_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * mYear, mMonth and mDay hold the picker's starting date. They begin as today in initData, and
     * onDateSet overwrites them with every pick, even a rejected one, so the next dialog opens at
     * the last date chosen. mMonth is zero-based, as in Calendar.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * True while the date dialog edits the check-in date time1, false for the check-out date
     * time2; onClick sets it before setTime, and both the dialog title and onDateSet read it.
     */
    private boolean isonetime = true;
    /**
     * Check-in date as year-month-day text; initData sets it to today without zero padding, and
     * onDateSet pads months below 10 but never days.
     */
    private String time1;
    /**
     * Check-out date; it stays null until a valid pick in onDateSet, and booking a cat_fid "2"
     * item is refused while it is empty.
     */
    private String time2;

    /**
     * Variant picker created on the first booking tap for an item with a sku list and reused on
     * later taps; it is built with the time1 and time2 values of that moment, while its listener
     * reads the fields again when it fires.
     */
    private GroupCarPop carPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout holding every view that initView looks up by id.
        setTranslucentView(R.layout.activity_hotelitem);
    }

    @Override
    protected void initView() {
        super.initView();
        // Looks up the views and registers this activity as click listener; all of them are
        // dispatched by id in onClick.
        scrollview = (MyScrollView) findViewById(R.id.scrollview);
        tv_titlebar_name = (TextView) findViewById(R.id.tv_titlebar_name);
        topview = (RelativeLayout) findViewById(R.id.topview);
        viewbg = findViewById(R.id.viewbg);

        studyImageCycleView = (ImageCycleView) findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();

        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        yudingButton = (Button) findViewById(R.id.yudingButton);
        yudingButton.setOnClickListener(this);

        moneyTextView = (TextView) findViewById(R.id.moneyTextView);
        yuanjiaTextView = (TextView) findViewById(R.id.yuanjiaTextView);
        kucunTextView = (TextView) findViewById(R.id.kucunTextView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        descTextView = (TextView) findViewById(R.id.descTextView);
        yishouTextView = (TextView) findViewById(R.id.yishouTextView);
        storenameTextView = (TextView) findViewById(R.id.storenameTextView);
        stars1 = (Stars) findViewById(R.id.stars1);
        stars = (Stars) findViewById(R.id.stars);
        // The stars of the first review are only filled in by getData, so taps on them are turned
        // off here, as getData does for stars1.
        stars.noOnclick(true);
        fenTextView = (TextView) findViewById(R.id.fenTextView);
        findViewById(R.id.storeLinearLayout).setOnClickListener(this);
        xuzhiTextView = (TextView) findViewById(R.id.xuzhiTextView);
        sotreAvatarView = (AvatarView) findViewById(R.id.sotreAvatarView);
        web = (WebView) findViewById(R.id.web);
        btn_titlebar_right = (FilterImageView) findViewById(R.id.btn_titlebar_right);
        btn_titlebar_right.setOnClickListener(this);

        findViewById(R.id.btn_titlebar_right1).setOnClickListener(this);

        contentCollapsibleTextView = (CollapsibleTextView) findViewById(R.id.content);
        pingjiaLinearLayout = (LinearLayout) findViewById(R.id.pingjiaLinearLayout);
        pnameTextView = (TextView) findViewById(R.id.pnameTextView);
        imgAvatarView = (AvatarView) findViewById(R.id.imgAvatarView);
        ptimeTextView = (TextView) findViewById(R.id.ptimeTextView);
        pfenTextView = (TextView) findViewById(R.id.pfenTextView);
        ptextTextView = (TextView) findViewById(R.id.ptextTextView);
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        pingfenTextView = (TextView) findViewById(R.id.pingfenTextView);
        findViewById(R.id.pingfenLinearLayout).setOnClickListener(this);

        timeTextView1 = (TextView) findViewById(R.id.timeTextView1);
        timeTextView2 = (TextView) findViewById(R.id.timeTextView2);
        // The date text and the view around it open the same dialog; onClick pairs timeTextView1
        // with timeview1 for check-in and timeTextView2 with timeview2 for check-out.
        timeTextView1.setOnClickListener(this);
        timeTextView2.setOnClickListener(this);
        timeLinearLayout = (LinearLayout) findViewById(R.id.timeLinearLayout);
        findViewById(R.id.timeview1).setOnClickListener(this);
        findViewById(R.id.timeview2).setOnClickListener(this);

        jiangjin = (TextView) findViewById(R.id.jiangjin);
        youhui = (TextView) findViewById(R.id.youhui);
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        jiangjinLinearLayout = (LinearLayout) findViewById(R.id.jiangjinLinearLayout);
        youhuiLinearLayout = (LinearLayout) findViewById(R.id.youhuiLinearLayout);
        jiangjinLinearLayout.setOnClickListener(this);
        youhuiLinearLayout.setOnClickListener(this);

        findViewById(R.id.daohangLinearLayout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Either extra may be absent, giving null; group_id is sent as is in the request.
        group_id = getIntent().getStringExtra("group_id");
        tuijianid = getIntent().getStringExtra("tuijianid");

        // The top bar is made 45dp plus the status bar height, so its content sits below the
        // status bar; for example 135px plus a 72px status bar gives 207px.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) topview.getLayoutParams();
        linearParams.height = AllUtils.dip2px(GroupItem.this, 45) + Eyes.getStatusBarHeight(GroupItem.this);
        topview.setLayoutParams(linearParams);

        // Title and bar background start fully transparent and only the scroll listener below
        // raises their alpha.
        tv_titlebar_name.setAlpha(0);
        viewbg.setAlpha(0);
        // Must run before the scroll listener fires, because the listener divides by headerHeight
        // minus minHeaderHeight.
        initMeasure();
        scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                // Alpha grows linearly with the scroll offset and is clamped at 1. With
                // headerHeight 720 and minHeaderHeight 135 the range is 585: scrollY 0 gives alpha
                // 0, scrollY 292.5 gives 0.5, and any scrollY of 585 or more makes currentDistance
                // zero or negative, so max() returns 0 and alpha is 1.
                float gradientDistance = headerHeight - minHeaderHeight;
                float currentDistance = gradientDistance - scrollView.getScrollY();
                float alpha = 1 - Math.max(currentDistance / gradientDistance, 0);
                tv_titlebar_name.setAlpha(alpha);
                viewbg.setAlpha(alpha);
            }
        });

        WebSettings webSettings = web.getSettings();
        // JavaScript and DOM storage are on for the item HTML; file access and saved passwords and
        // form data are off; pinch zoom works without on-screen zoom buttons; every load skips the
        // cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);//DOM Storage
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//设置混合模式
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with an http or https scheme are opened in this same WebView; any other
                // scheme is dropped. Returning true in both cases keeps the WebView from handling
                // the URL itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled, so that page is not shown.
                handler.cancel();
            }
        });

        // The default check-in is today; time1 gets the unpadded year-month-day text, for example
        // month index 2 and day 5 give month part "3", and the label gets month and day followed
        // by the characters 月 and 日.
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        time1 = mYear + "-" + (mMonth + 1) + "-" + mDay;
        timeTextView1.setText((mMonth + 1) + "月" + mDay + "日");

        getData();
    }

    /**
     * Requests the item detail with group_id and the current user's uid. The success callback
     * fills every section of the screen and sets alldata, which the click handlers depend on.
     */
    private void getData() {
        ArrayMap<String, String> arg = new ArrayMap<>();
        arg.put("group_id", group_id);
        arg.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getgroupDetail(arg, new ApiNetResponse<HotelItemBean>(this) {
            @Override
            public void onSuccess(final HotelItemBean data) {
                // A null response only shows a toast; alldata stays null, so the booking button
                // answers with an error toast.
                if (data == null) {
                    toast("数据错误");
                    return;
                }

                // Code "1" means the item can't be shown: the server message is toasted and the
                // screen closes before alldata is set.
                if ("1".equals(data.getCode())) {
                    toast(data.getCw_msg());
                    finish();
                    return;
                }

                // cat_fid "2" marks items booked with check-in and check-out dates; the same test
                // gates the date check and the choice of GroupBuy1 over GroupBuy in onClick. The
                // date row is only ever made visible here, never hidden.
                if ("2".equals(data.getCat_fid())) {
                    timeLinearLayout.setVisibility(View.VISIBLE);
                }

                alldata = data;
                // Every picture URL is wrapped in an AdvertEntity for the carousel; a tap on an
                // image opens Photo with all the URLs and the tapped index.
                final List<AdvertEntity> advertList = new ArrayList<>();
                int num = data.getAll_pic().size();
                for (int i = 0; i < num; i++) {
                    AdvertEntity myAdvertEntity = new AdvertEntity();
                    myAdvertEntity.setPic(data.getAll_pic().get(i));
                    advertList.add(myAdvertEntity);
                }
                studyImageCycleView.setImageResources(advertList, new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void displayImage(String name, ImageView imageView) {
                        GlideUtil.showImg(GroupItem.this, name, imageView);
                    }

                    @Override
                    public void onImageClick(AdvertEntity info, int pos, View imageView) {

                        List<String> l = new ArrayList<String>();
                        int num = advertList.size();
                        for (int i = 0; i < num; i++) {
                            l.add(advertList.get(i).getPic());
                        }
                        Intent intent = new Intent(GroupItem.this, Photo.class);
                        intent.putExtra("position", pos);
                        intent.putStringArrayListExtra("list", (ArrayList<String>) l);
                        startActivity(intent);

                    }
                });

                moneyTextView.setText(data.getPrice());
                yuanjiaTextView.setText("¥ " + data.getOld_price());
                // setFlags replaces the paint flags with strike-through plus anti-aliasing, so the
                // original price is drawn crossed out.
                yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                kucunTextView.setText("剩余：" + data.getCount_num());
                titleTextView.setText(data.getGroup_name());
                descTextView.setText(data.getIntro());
                contentCollapsibleTextView.setDesc(data.getIntro(), false);
                yishouTextView.setText("已售" + data.getSale_count());
                storenameTextView.setText(data.getMerchant_name());
                // With a store score the average text is parsed into the star widget and shown
                // with 分; without one the store is shown as five stars and "5.0 分".
                if (data.getStore_score() != null) {
                    stars1.setStarMark(Float.parseFloat(data.getStore_score().getAverage()));
                    stars1.noOnclick(true);
                    fenTextView.setText(data.getStore_score().getAverage() + "分");
                } else {
                    stars1.setStarMark(5);
                    stars1.noOnclick(true);
                    fenTextView.setText("5.0 分");
                }

                //显示分享红包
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
                // An is_collection of "0" shows the img16 icon and any other value the stars icon;
                // the favourite toggle in onClick keeps the same mapping.
                btn_titlebar_right.setImageResource("0".equals(data.getIs_collection()) ? R.mipmap.img16 : R.mipmap.stars);
                GlideUtil.showImg(GroupItem.this, data.getM_pic(), sotreAvatarView);

                // Each notice entry with a non-empty value becomes a "key：value" line. For three
                // entries where one value is empty, two lines remain and trim() removes the final
                // newline. If no line remains, or the list is null, "暂无" is shown.
                if (data.getCue_arr() != null) {
                    int num1 = data.getCue_arr().size();
                    String ml = "";
                    for (int i = 0; i < num1; i++) {
                        if (!TextUtils.isEmpty(data.getCue_arr().get(i).getValue())) {
                            ml += data.getCue_arr().get(i).getKey() + "：" + data.getCue_arr().get(i).getValue() + "\n";
                        }
                    }
                    xuzhiTextView.setText(TextUtils.isEmpty(ml) ? "暂无" : ml.trim());
                } else {
                    xuzhiTextView.setText("暂无");
                }

                //评价
                pingfenTextView.setText("宝贝评价(" + data.getReply_count() + ")");
                if (data.getStore_pingl_list() == null || data.getStore_pingl_list().size() == 0) {
                    pingjiaLinearLayout.setVisibility(View.GONE);
                } else {
                    pingjiaLinearLayout.setVisibility(View.VISIBLE);
                    GlideUtil.showImg(GroupItem.this, data.getStore_pingl_list().get(0).getAvatar(), imgAvatarView);
                    stars.setStarMark(Float.parseFloat(data.getStore_pingl_list().get(0).getScore()));
                    pnameTextView.setText(data.getStore_pingl_list().get(0).getNickname());
                    ptimeTextView.setText(AllUtils.getTimeNYR(data.getStore_pingl_list().get(0).getAdd_time()));
                    pfenTextView.setText(data.getStore_pingl_list().get(0).getScore() + "分");
                    ptextTextView.setText(data.getStore_pingl_list().get(0).getComment());
                    // The first review's pictures fill the grid, with the cell size passed to
                    // ImgAdapter as a pixel count in text, 60dp converted; a tap opens Photo at
                    // that position with the same list.
                    if (data.getStore_pingl_list().get(0).getPic_arr() != null && data.getStore_pingl_list().get(0).getPic_arr().size() != 0) {
                        gridview.setVisibility(View.VISIBLE);
                        gridview.setAdapter(new ImgAdapter(GroupItem.this, data.getStore_pingl_list().get(0).getPic_arr(), AllUtils.dip2px(GroupItem.this, 60) + ""));
                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(GroupItem.this, Photo.class);
                                intent.putExtra("position", position);
                                intent.putStringArrayListExtra("list", (ArrayList<String>) data.getStore_pingl_list().get(0).getPic_arr());
                                startActivity(intent);
                            }
                        });
                    } else {
                        gridview.setVisibility(View.GONE);
                    }
                }

                // The HTML content is loaded with the style prefix, and relative links and images
                // in it resolve against the given base URL.
                web.loadDataWithBaseURL("https://mall.example/", HTML_STYLE + data.getContent(), "text/html", "utf-8", null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView by view id.
        switch (v.getId()) {
            case R.id.youhuiLinearLayout:
                // Info dialog explaining the share discount; the second button is hidden and the
                // remaining callbacks only dismiss it.
                final MyAlertDialog dialog = new MyAlertDialog(this, "将此商品分享给朋友，朋友下单购买时可减免的优惠。");
                dialog.setNoBtnGone();
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                    }

                    @Override
                    public void No() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_titlebar_left:
                finish();
                break;


            case R.id.yudingButton:
                // Booking needs the loaded detail; a tap before getData succeeds only shows a
                // toast.
                if (alldata == null) {
                    toast("加载数据错误");
                    return;
                }

                // Date-based items need a check-out date; time1 always has a value from initData,
                // so only time2 is checked.
                if ("2".equals(alldata.getCat_fid()) && TextUtils.isEmpty(time2)) {
                    toast("请选择离店时间");
                    return;
                }

                // Items with variants go through carPop. The chosen GroupCarBean gets the group id
                // and name, and for cat_fid "2" also both dates and cat_fid, then opens GroupBuy1;
                // otherwise it opens GroupBuy.
                if (alldata.getSku_arr() != null && alldata.getSku_arr().size() > 0) {
                    if (carPop == null) {

                        carPop = new GroupCarPop(this, alldata, time1, time2);
                        carPop.setItemListener(new GroupCarPop.OnNoticeListenerPop() {
                            @Override
                            public void setOnNoticeListenerPop(GroupCarBean bean) {
                                carPop.dismiss();
                                if ("2".equals(alldata.getCat_fid())) {
                                    bean.setGroup_id(alldata.getGroup_id());
                                    bean.setName(alldata.getGroup_name());
                                    bean.setIn_date(time1);
                                    bean.setOut_date(time2);
                                    bean.setCat_fid(alldata.getCat_fid());
                                    Intent intent = new Intent(GroupItem.this, GroupBuy1.class);
                                    intent.putExtra("data", bean);
                                    intent.putExtra("tuijianid", tuijianid);
                                    startActivity(intent);
                                } else {
                                    bean.setGroup_id(alldata.getGroup_id());
                                    bean.setName(alldata.getGroup_name());
                                    Intent intent = new Intent(GroupItem.this, GroupBuy.class);
                                    intent.putExtra("data", bean);
                                    intent.putExtra("tuijianid", tuijianid);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                    carPop.showPopupWindow(yudingButton);
                } else {

                    // Items without variants are booked as one unit at the item price, with empty
                    // sku fields and count_num as stock; a count of 0 stops with a stock toast.
                    if (Integer.parseInt(alldata.getCount_num()) == 0) {
                        toast("库存不足");
                        return;
                    }
                    if ("2".equals(alldata.getCat_fid())) {
                        GroupCarBean bean = new GroupCarBean();
                        bean.setNum("1");
                        bean.setPrice(alldata.getPrice());
                        bean.setGroup_id(alldata.getGroup_id());
                        bean.setName(alldata.getGroup_name());
                        bean.setYxxm("");
                        bean.setSku_id("");
                        bean.setStock(alldata.getCount_num());
                        bean.setAttr_symbol_path("");
                        bean.setIn_date(time1);
                        bean.setOut_date(time2);
                        bean.setCat_fid(alldata.getCat_fid());
                        Intent intent = new Intent(this, GroupBuy1.class);
                        intent.putExtra("tuijianid", tuijianid);
                        intent.putExtra("data", bean);
                        startActivity(intent);
                    } else {
                        GroupCarBean bean = new GroupCarBean();
                        bean.setNum("1");
                        bean.setPrice(alldata.getPrice());
                        bean.setGroup_id(alldata.getGroup_id());
                        bean.setName(alldata.getGroup_name());
                        bean.setYxxm("");
                        bean.setSku_id("");
                        bean.setStock(alldata.getCount_num());
                        bean.setAttr_symbol_path("");
                        Intent intent = new Intent(this, GroupBuy.class);
                        intent.putExtra("tuijianid", tuijianid);
                        intent.putExtra("data", bean);
                        startActivity(intent);
                    }

                }
                break;

            case R.id.btn_titlebar_right:
                // Favouriting needs a login. The same request is sent for adding and removing; the
                // returned list is not read, and the local is_collection value alone decides the
                // toast, the icon and the new flag.
                if (!isLogined()) {
                    goLogin();
                    return;
                }

                if (alldata != null) {
                    ArrayMap<String, String> arg = new ArrayMap<>();
                    arg.put("user_id", AppContext.getInstance().getAccount().getUid());
                    arg.put("id", alldata.getGroup_id());
                    arg.put("type", "group_detail");
                    ApiDataRepository.getInstance().setCollect(arg, new ApiNetResponse<List<String>>(this) {
                        @Override
                        public void onSuccess(List<String> data) {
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

            case R.id.btn_titlebar_right1:
                showShare();
                break;

            // Navigation needs the detail and a non-empty store longitude; latitude, longitude and
            // store name go to MapNavigation in a MapNavigationBean.
            case R.id.daohangLinearLayout:
                if (alldata == null) {
                    return;
                }
                if (TextUtils.isEmpty(alldata.getStore_list().getLongs()))
                    return;
                MapNavigationBean p = new MapNavigationBean();
                p.setLat(alldata.getStore_list().getLat());
                p.setLongs(alldata.getStore_list().getLongs());
                p.setName(alldata.getStore_list().getName());
                Intent intent = new Intent(this, MapNavigation.class);
                intent.putExtra("data", p);
                startActivity(intent);
                break;
            case R.id.jiangjinLinearLayout:
                final MyAlertDialog jiangjinDialog = new MyAlertDialog(this, "将此商品分享给朋友，朋友下单购买，订单完成后即可获得此奖励。");
                jiangjinDialog.setNoBtnGone();
                jiangjinDialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        jiangjinDialog.dismiss();
                    }

                    @Override
                    public void No() {
                        jiangjinDialog.dismiss();
                    }
                });
                jiangjinDialog.show();
                break;
            // The check-in pair sets isonetime true and the check-out pair sets it false before
            // opening the same dialog.
            case R.id.timeTextView1:
                isonetime = true;
                setTime();
                break;
            case R.id.timeview1:
                isonetime = true;
                setTime();
                break;
            case R.id.timeTextView2:
                isonetime = false;
                setTime();
                break;
            case R.id.timeview2:
                isonetime = false;
                setTime();
                break;

            // Opens the review list with the group id as "shop_id" and type "0".
            case R.id.pingfenLinearLayout:
                if (alldata == null) {
                    return;
                }
                Intent intent7 = new Intent(GroupItem.this, MallDetailsEvaluate.class);
                intent7.putExtra("shop_id", alldata.getGroup_id());
                intent7.putExtra("type", "0");
                startActivity(intent7);
                break;
            // Opens the store's home screen with the item's store_id.
            case R.id.storeLinearLayout:
                if (alldata == null) {
                    return;
                }
                Intent storeIntent = new Intent(GroupItem.this, ShopHome.class);
                storeIntent.putExtra("store_id", alldata.getStore_id());
                startActivity(storeIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a Holo-themed date dialog at mYear, mMonth and mDay, with onDateSetListener receiving
     * the result and the title showing the check-in or check-out prompt from isonetime.
     */
    private void setTime() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), onDateSetListener, mYear, mMonth, mDay) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The framework's picker ids are looked up by name. When the spinner container
                // exists, it is emptied and only the month and day pickers found are added back,
                // which drops the year picker; the year view is then hidden if one exists. When
                // none of these ids exist, the dialog keeps its default layout.
                LinearLayout mSpinners = (LinearLayout) findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                if (mSpinners != null) {
                    // 只保留月、日两个选择器
                    NumberPicker month = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
                    NumberPicker day = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                    mSpinners.removeAllViews();

                    if (month != null) {
                        mSpinners.addView(month);
                    }
                    if (day != null) {
                        mSpinners.addView(day);
                    }
                }
                View viewParent = findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
                if (viewParent != null) {
                    viewParent.setVisibility(View.GONE);
                }


            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                // The prompt is set again after every change, so the dialog keeps showing it
                // instead of whatever title the base class sets.
                super.onDateChanged(view, year, month, day);
                if (isonetime) {
                    setTitle("请选择入住日期");
                } else {
                    setTitle("请选择离开日期");
                }

            }
        };
        if (isonetime) {
            datePickerDialog.setTitle("请选择入住日期");
        } else {
            datePickerDialog.setTitle("请选择离开日期");
        }

        datePickerDialog.show();
    }

    /**
     * Stores the picked date and builds a label and a year-month-day string. The month is padded
     * to two digits when below 10 and the day never is: month index 2 and day 5 give "03月5日" and a
     * month part "03" with day part "5". A check-in is kept only when no check-out exists or
     * AllUtils.isDateOneBigger(time2, datetime) is true. A check-out is kept only when
     * AllUtils.isDateOneBigger(datetime, time1) is true. Otherwise only a toast appears.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            String date;
            String datetime;
            if ((mMonth + 1) < 10) {
                date = new StringBuffer().append("0").append(mMonth + 1).append("月").append(mDay).append("日").toString();
                datetime = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append(mDay).toString();
            } else {
                date = new StringBuffer().append(mMonth + 1).append("月").append(mDay).append("日").toString();
                datetime = new StringBuffer().append(mYear).append("-").append((mMonth + 1)).append("-").append(mDay).toString();
            }
            if (isonetime) {
                if (!TextUtils.isEmpty(time2) && !AllUtils.isDateOneBigger(time2, datetime)) {
                    toast("入住日期须在离店日期前");
                } else {
                    time1 = datetime;
                    timeTextView1.setText(date);
                }

            } else {
                if (AllUtils.isDateOneBigger(datetime, time1)) {
                    time2 = datetime;
                    timeTextView2.setText(date);
                } else {
                    toast("离店日期须在入住日期后");
                }

            }

        }
    };

    /**
     * Sharing needs a login and the storage permission; ShareDialog gets type "2" and group_id,
     * and each result dismisses it with its own toast. A denied permission does nothing.
     */
    public void showShare() {
        if (!isLogined()) {
            goLogin();
            return;
        }
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                final ShareDialog shareDialog = new ShareDialog(GroupItem.this, "2", group_id);
                shareDialog.setShareListener(new ShareListener() {
                    @Override
                    public void shareSuccess() {
                        shareDialog.dismiss();
                        toast("分享成功");
                    }

                    @Override
                    public void shareFailure(UiError e) {
                        shareDialog.dismiss();
                        toast("分享失败");
                    }

                    @Override
                    public void shareCancel() {
                        shareDialog.dismiss();
                        toast("取消分享");
                    }
                });
                shareDialog.show();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GangUpInvite(this);
    }

    /**
     * Looks for text held between the first two "₤" characters of the clipboard text. If that part
     * is longer than 18 characters, the clipboard is first replaced with an empty plain-text clip,
     * so the same token is handled only once. The part is then Base64-decoded and parsed as JSON.
     * When its "item_id" equals this group_id nothing is shown; otherwise TaoDialog gets the
     * decoded JSON text. Bad Base64 or JSON, including a missing item_id, is only printed, and the
     * clipboard stays cleared.
     */
    public void GangUpInvite(Context context) {
        android.content.ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }
        String mime = "text/plain";
        // Check if ClipData is text and non-null

        if (clipboardManager.getPrimaryClipDescription().hasMimeType(mime)) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            if (item.getText() != null) {
                String text = item.getText().toString();
                // For the text "ab₤TOKEN₤cd" the first cut leaves "TOKEN₤cd" and the second leaves
                // "TOKEN"; with only one "₤" nothing happens.
                int stard = text.indexOf("₤");
                if (stard >= 0) {
                    text = text.substring(stard + 1);
                    stard = text.indexOf("₤");
                    if (stard >= 0) {
                        text = text.substring(0, stard);
                        if (text.length() > 18) {
                            ClipData clip = ClipData.newPlainText("Label", "");
                            clipboardManager.setPrimaryClip(clip);
                            try {
                                text = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
                                JSONObject jsonObject = new JSONObject(text);
                                if (group_id.equals(jsonObject.getString("item_id"))) {

                                } else {
                                    TaoDialog taodialog = new TaoDialog(this, text);
                                    taodialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                }


            }
        }
    }

    private void initMeasure() {
        // getDimension returns pixels for the current density; both values feed the alpha formula
        // in the scroll listener.
        headerHeight = getResources().getDimension(R.dimen.dp_240);
        minHeaderHeight = getResources().getDimension(R.dimen.dp_45);
    }


    @Override
    protected void onDestroy() {
        // The WebView is stopped, its history and cache cleared, and destroyed before
        // super.onDestroy. The field is then set to null, so the check here skips it on any later
        // call.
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
    }
}
