/*
 * Shows one shop product's detail page. initData reads the product id, a recommendation id and a
 * starting quantity from the Intent, then requests the product and fills the views. The response
 * is kept in alldata, and most click handlers do nothing until it is set. The quantity lives only
 * as text in numTextView: the plus and minus buttons edit it, the order button reads it, and it is
 * returned to the caller when the page closes. A scroll listener fades in the title bar, and each
 * onResume checks the clipboard for a delimited Base64 JSON payload that may open a dialog.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.ui.bean.WeiDianItemDetailsBean;
import com.ixvoro.weiyang.ui.dialog.TaoDialog;
import com.ixvoro.weiyang.ui.mall.MallDetailsEvaluate;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.FilterImageView;
import com.ixvoro.weiyang.view.MyScrollView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.Stars;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :   微店
 */
public class WeiDianItemDetails extends BaseActivity implements View.OnClickListener {

    private MyScrollView scrollview;
    private View viewbg;
    private RelativeLayout topview;
    private TextView tv_titlebar_name;
    /**
     * initMeasure sets both heights in pixels. Their difference is the scroll distance over which
     * the title bar fades in.
     */
    private float headerHeight;     //背景的高度
    private float minHeaderHeight;  //顶部的高度


    private ImageCycleView studyImageCycleView;
    private TextView moneyTextView;
    private TextView nameTextView;
    private TextView yunfeiTextView;
    private TextView storenameTextView;
    private TextView nicknameTextView;
    private AvatarView sotreAvatarView;
    private AvatarView imgAvatarView;
    private LinearLayout pinglunLinearLayout;
    private Stars stars1;
    private WebView web;
    private TextView xiaoliangTextView;
    private TextView kucunTextView;
    private TextView fenTextView;
    private TextView fanweiTextView;
    private TextView renjunTextView;
    private TextView commentTextView;
    private NoScrollGridView gridview;
    private FilterImageView btn_titlebar_right;
    /**
     * Holds the last successful detail response. It is null until getData succeeds and again after
     * onDestroy. Click handlers test it before use, and the favorite toggle updates its collection
     * flag.
     */
    private WeiDianItemDetailsBean alldata;
    /**
     * Reused by several click branches to hold the Intent being started. It carries no state
     * between clicks.
     */
    private Intent intent;
    /**
     * Holds the chosen quantity as text. Several handlers parse it with Integer.parseInt, so it
     * must always hold plain decimal digits.
     */
    private TextView numTextView;
    /**
     * Comes from the launching Intent and is passed unchanged to WeiDianBuy when ordering.
     */
    private String tuijianid;
    private TextView zanwuTextView;
    /**
     * Holds the product id from the "id" extra. It is sent as meal_id, given to the share dialog,
     * and compared with clipboard payloads.
     */
    private String myId;
    private TextView jiangjin;
    private TextView youhui;
    LinearLayout jiangjinLinearLayout;// 奖金
    LinearLayout youhuiLinearLayout;// 优惠
    /**
     * Wraps both share rows. It is made visible only when at least one share text is present.
     */
    LinearLayout fenxiang;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTranslucentView(R.layout.activity_weidianitemdetails);
    }

    @Override
    protected void initView() {
        super.initView();
        scrollview = findViewById(R.id.scrollview);
        tv_titlebar_name = findViewById(R.id.tv_titlebar_name);
        topview = findViewById(R.id.topview);
        viewbg = findViewById(R.id.viewbg);

        studyImageCycleView = findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        findViewById(R.id.yudingButton).setOnClickListener(this);
        moneyTextView = findViewById(R.id.moneyTextView);
        nameTextView = findViewById(R.id.nameTextView);
        yunfeiTextView = findViewById(R.id.yunfeiTextView);
        findViewById(R.id.pingjiaTextView).setOnClickListener(this);
        storenameTextView = findViewById(R.id.storenameTextView);
        nicknameTextView = findViewById(R.id.nicknameTextView);
        sotreAvatarView = findViewById(R.id.sotreAvatarView);
        imgAvatarView = findViewById(R.id.imgAvatarView);
        pinglunLinearLayout = findViewById(R.id.pinglunLinearLayout);
        stars1 = findViewById(R.id.stars1);
        stars1.noOnclick(true);
        web = findViewById(R.id.web);
        fenTextView = findViewById(R.id.fenTextView);
        fanweiTextView = findViewById(R.id.fanweiTextView);
        xiaoliangTextView = findViewById(R.id.xiaoliangTextView);
        kucunTextView = findViewById(R.id.kucunTextView);
        renjunTextView = findViewById(R.id.renjunTextView);
        commentTextView = findViewById(R.id.commentTextView);
        gridview = findViewById(R.id.gridview);
        btn_titlebar_right = findViewById(R.id.btn_titlebar_right);
        btn_titlebar_right.setOnClickListener(this);
        numTextView = findViewById(R.id.numTextView);
        zanwuTextView = findViewById(R.id.zanwuTextView);
        findViewById(R.id.jianImageView).setOnClickListener(this);
        findViewById(R.id.jiaImageView).setOnClickListener(this);
        findViewById(R.id.storeLinearLayout).setOnClickListener(this);

// ======== 支持JavaScript  
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
// ======== 允许访问文件数据  
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Loads pages without the HTTP cache, so the description always comes from the network or
        // the supplied data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }
        });

        findViewById(R.id.btn_titlebar_right1).setOnClickListener(this);
        jiangjin = findViewById(R.id.jiangjin);
        youhui = findViewById(R.id.youhui);
        fenxiang = findViewById(R.id.fenxiang);
        jiangjinLinearLayout = findViewById(R.id.jiangjinLinearLayout);
        youhuiLinearLayout = findViewById(R.id.youhuiLinearLayout);
        jiangjinLinearLayout.setOnClickListener(this);
        youhuiLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The three extras are read once here. An empty or missing "num" leaves the layout's
        // default quantity text in place.
        myId = getIntent().getStringExtra("id");
        tuijianid = getIntent().getStringExtra("tuijianid");
        String num = getIntent().getStringExtra("num");
        if (!TextUtils.isEmpty(num)) {
            numTextView.setText(num);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topview.getLayoutParams();
        // Makes the top bar 45dp plus the status bar height, so its content sits below the
        // translucent status bar. For example, 135px plus a 72px status bar gives 207px.
        layoutParams.height = AllUtils.dip2px(this, 45) + Eyes.getStatusBarHeight(this);
        topview.setLayoutParams(layoutParams);
        // The title and bar background start fully transparent, and the scroll listener raises
        // their alpha.
        tv_titlebar_name.setAlpha(0);
        viewbg.setAlpha(0);

        initMeasure();
        scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
                // Alpha rises linearly from 0 to 1 over the first endY pixels of scroll. With endY
                // = 195 units, a scroll of 0 gives f = 1 and alpha 0. A scroll of 97.5 gives alpha
                // 0.5. At 195 or more, f drops to 0 or below, is clamped to 0, and alpha stays at
                // 1.
                float currY = v.getScrollY();   //滑动的距离
                float endY = headerHeight - minHeaderHeight;    //动画最后一帧的Y坐标
                float f = (endY - currY) / endY; //这个就是顶部背景的透明度范围从0~1
                float f1 = Math.max(f, 0);
                float f2 = 1 - f1;
                tv_titlebar_name.setAlpha(f2);
                viewbg.setAlpha(f2);
            }
        });
        // Requested only after the listener is set up. The views fill in when the response
        // arrives.
        getData();
    }

    private void getData() {
        // Sends the product id with the current account's uid.
        Map<String, String> map = new ArrayMap<>();
        map.put("meal_id", myId);
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getproductDetail(map, new ApiNetResponse<WeiDianItemDetailsBean>(this) {
            @Override
            public void onSuccess(WeiDianItemDetailsBean result) {
                if (result == null) {
                    toast("数据错误");
                    return;
                }

                // A code of "1" is treated as a failure: the server message is shown and the page
                // closes. Any other code is rendered.
                if ("1".equals(result.getCode())) {
                    toast(result.getCw_msg());
                    finish();
                } else {
                    alldata = result;
                    // The carousel gets a single entry built from the product image. A tap
                    // rebuilds the URL list from that same list and opens Photo at the tapped
                    // position.
                    final List<AdvertEntity> imageCycleViewList = new ArrayList<AdvertEntity>();
                    AdvertEntity advertEntity = new AdvertEntity();
                    advertEntity.setPic(result.getImage());
                    imageCycleViewList.add(advertEntity);
                    studyImageCycleView.setImageResources(imageCycleViewList, new ImageCycleView.ImageCycleViewListener() {
                        @Override
                        public void displayImage(String imageURL, ImageView imageView) {
                            GlideUtil.showImg(WeiDianItemDetails.this, imageURL, imageView);
                        }

                        @Override
                        public void onImageClick(AdvertEntity info, int position, View imageView) {
                            List<String> photos = new ArrayList<>();
                            for (int i = 0, len = imageCycleViewList.size(); i < len; i++) {
                                photos.add(imageCycleViewList.get(i).getPic());
                            }
                            Intent intent = new Intent(WeiDianItemDetails.this, Photo.class);
                            intent.putExtra("position", position);
                            intent.putStringArrayListExtra("list", (ArrayList<String>) photos);
                            startActivity(intent);

                        }
                    });

                    // fenxiang appears if either share text is non-empty, and each row appears
                    // only for its own text. Nothing here hides the rows again.
                    if(!TextUtils.isEmpty(result.getFx_jj_ms()) || !TextUtils.isEmpty(result.getFx_yh_ms())){
                        fenxiang.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(result.getFx_jj_ms())){
                            jiangjinLinearLayout.setVisibility(View.VISIBLE);
                            jiangjin.setText(result.getFx_jj_ms());
                        }
                        if(!TextUtils.isEmpty(result.getFx_yh_ms())){
                            youhuiLinearLayout.setVisibility(View.VISIBLE);
                            youhui.setText(result.getFx_yh_ms());
                        }
                    }
                    //设置显示
                    moneyTextView.setText(result.getPrice());
                    nameTextView.setText(result.getName());
                    // HTML_STYLE is prepended so images and tables fit the screen width. The base
                    // URL resolves relative links in the description.
                    web.loadDataWithBaseURL("https://mall.example/", HTML_STYLE + result.getDes(), "text/html", "utf-8", null);
                    yunfeiTextView.setText(result.getNo_delivery_fee_value() + "元起送，不足额外收取" + result.getDelivery_fee_valid());
                    storenameTextView.setText(result.getMeals_store().getName());
                    GlideUtil.showImg(WeiDianItemDetails.this, result.getMeals_store().getPic_info(), sotreAvatarView);

                    // The average must be a decimal string. It is rounded half-up to a whole star
                    // count: "3.5" becomes 4 and "4.49" becomes 4. fenTextView still shows the
                    // unrounded text.
                    BigDecimal bd = new BigDecimal(result.getAverage()).setScale(0, BigDecimal.ROUND_HALF_UP);
                    stars1.setStarMark(bd.floatValue());

                    fenTextView.setText(result.getAverage() + "分");
                    fanweiTextView.setText(result.getDelivery_radius() + " km");
                    xiaoliangTextView.setText("销量：" + result.getSell_count());
                    renjunTextView.setText("人均：" + result.getMean_money() + "元");
                    kucunTextView.setText("库存：" + result.getGoods_num());
                    // A flag of "0" shows the not-favorited icon, and any other value shows the
                    // favorited one. This matches the mapping the favorite toggle uses.
                    btn_titlebar_right.setImageResource("0".equals(result.getIs_collection()) ? R.mipmap.img16 : R.mipmap.stars);


                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);


            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                // setFinish runs first so the current quantity is in the result before the
                // activity finishes.
                setFinish();
                finish();
                break;
            case R.id.storeLinearLayout:                            // 店铺
                // Store and review pages need ids from the response, so taps before loading are
                // ignored.
                if (alldata == null) {
                    return;
                }
                intent = new Intent(this, ShopHome.class);
                intent.putExtra("store_id", alldata.getStore_id());
                startActivity(intent);

                break;
            case R.id.pingjiaTextView:                              // 评价
                if (alldata == null) {
                    return;
                }
                intent = new Intent(this, MallDetailsEvaluate.class);
                intent.putExtra("shop_id", alldata.getMeal_id());
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.yudingButton:                                 //预订
                // Both the stock and the chosen quantity must be above zero. The order page then
                // gets a one-item list, passed as Serializable, together with the recommendation
                // id. Otherwise only a prompt is shown.
                if (alldata != null && Integer.parseInt(alldata.getGoods_num()) > 0 && Integer.parseInt(numTextView.getText().toString()) > 0) {
                    List<WeiDianDetailsListBean> data = new ArrayList<>();
                    WeiDianDetailsListBean itembean = new WeiDianDetailsListBean();
                    itembean.setMeal_id(alldata.getMeal_id());
                    itembean.setStore_id(alldata.getStore_id());
                    itembean.setImage(alldata.getImage());
                    itembean.setName(alldata.getName());
                    itembean.setPrice(alldata.getPrice());
                    itembean.setNum(numTextView.getText().toString());
                    data.add(itembean);
                    intent = new Intent(this, WeiDianBuy.class);
                    intent.putExtra("data", (Serializable) data);
                    intent.putExtra("tuijianid", tuijianid);
                    startActivity(intent);
                } else {
                    toast("请选择数量");
                }

                break;
            case R.id.jianImageView:            //数量减
                if (alldata == null) {
                    return;
                }
                // Decrements but never goes below zero, so a quantity of 0 stays 0.
                int num = Integer.parseInt(numTextView.getText().toString());
                if (num > 0) {
                    num--;
                }
                numTextView.setText(num + "");
                break;
            case R.id.jiaImageView:                 //数量加
                if (alldata == null) {
                    return;
                }
                int num1 = Integer.parseInt(numTextView.getText().toString());
                // Increments only while below the stock, so with a stock of 5 a quantity of 5
                // stays 5.
                if (num1 < Integer.parseInt(alldata.getGoods_num())) {
                    num1++;
                }
                numTextView.setText(num1 + "");
                break;
            case R.id.btn_titlebar_right:           //收藏
                if (!isLogined()) {
                    goLogin();
                    return;
                }
                if (alldata != null) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("user_id", AppContext.getInstance().getAccount().getUid());
                    map.put("meal_id", alldata.getMeal_id());
                    // Requests the opposite of the current flag: "0" sends "1", and any other
                    // value sends "0". It is final so the callback knows which value was sent.
                    final String islove = "0".equals(alldata.getIs_collection()) ? "1" : "0";
                    map.put("islove", islove);
                    ApiDataRepository.getInstance().setdoLike(map, new ApiNetResponse<List<String>>(this) {
                        @Override
                        public void onSuccess(List<String> result) {
                            // The icon and local flag change only after the server confirms, to
                            // the value that request sent. On error nothing changes.
                            if ("1".equals(islove)) {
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
                        public void onError(Throwable t) {
                            super.onError(t);


                        }
                    });

                }


                break;
            case R.id.jiangjinLinearLayout:          //奖金
                // An information-only dialog with the No button hidden. Both callbacks just
                // dismiss it.
                MyAlertDialog dialog1 = new MyAlertDialog(this, "将此商品分享给朋友，朋友下单购买，订单完成后即可获得此奖励。");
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
            case R.id.youhuiLinearLayout:       //优惠
                // Same single-button pattern as the bonus dialog, with the discount explanation.
                MyAlertDialog dialog2 = new MyAlertDialog(this, "将此商品分享给朋友，朋友下单购买时可减免的优惠。");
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
            case R.id.btn_titlebar_right1:          //分享
                showShare();
                break;
        }
    }

    //隐私权限
    private String[] MUST_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Sharing requires login. The share dialog opens only after the storage permission is granted,
     * and a denial does nothing.
     */
    public void showShare() {
        if (!isLogined()) {
            goLogin();
            return;
        }
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                new ShareDialog(WeiDianItemDetails.this, "3", myId).show();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });

    }


    @Override
    public void onBackPressed() {
        setFinish();
        super.onBackPressed();
    }

    private void setFinish() {
        // Returns the quantity text as "num" with RESULT_OK, in the same form initData accepts
        // back through its own "num" extra.
        Intent intent = new Intent();
        intent.putExtra("num", numTextView.getText().toString());
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onResume() {
        // The clipboard is checked on every resume, including each return from other pages.
        super.onResume();
        GangUpInvite(this);
    }

    /**
     * 监听 粘贴板
     *
     * @param context
     */
    public void GangUpInvite(Context context) {
        // Exits silently unless the clipboard holds plain text whose first item has text.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip())
            return;
        ClipDescription clipDestcription = clipboard.getPrimaryClipDescription();
        if (!clipDestcription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
            return;
        ClipData data = clipboard.getPrimaryClip();
        ClipData.Item item = data.getItemAt(0);
        if (item.getText() == null) return;
        //获取真正数据
        String clipJonsString = item.getText().toString();
        // Takes the text between the first two "₤" characters. For example, "ab₤XYZ₤cd" yields
        // "XYZ". With fewer than two markers it returns.
        int first = clipJonsString.indexOf("₤");
        if (first < 0) return;
        String temporary = clipJonsString.substring(first + 1);
        int next = temporary.indexOf("₤");
        if (next < 0) return;
        String clipboard1 = temporary.substring(0, next);
        // Only payloads longer than 18 characters are processed. The clipboard is emptied before
        // decoding, so the same text is not handled again on the next resume, even if decoding
        // fails.
        if (clipboard1.length() > 18) {
            ClipData clipdata = ClipData.newPlainText("Label", "");
            clipboard.setPrimaryClip(clipdata);

            try {
                // Decodes Base64 into a JSON object that must contain item_id. If it names the
                // product already shown, no dialog opens; otherwise TaoDialog receives the whole
                // JSON text.
                String clipboardJson = new String(Base64.decode(clipboard1.getBytes(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(clipboardJson);
                String goods_id = jsonObject.getString("item_id");
                if (myId.equals(goods_id)) {
                    return;
                }
                new TaoDialog(this, clipboardJson).show();
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }

        }


    }

    //动态设置背景的高度
    private void initMeasure() {
        // getDimension returns pixels, so both heights match getScrollY units in the scroll
        // listener.
        headerHeight = getResources().getDimension(R.dimen.dp_240);
        minHeaderHeight = getResources().getDimension(R.dimen.dp_45);
    }

    /**
     * CSS prepended to every description: a 14px font, and media, tables and divs stretched to
     * full width with auto height. As an instance field, it is set before any lifecycle method
     * runs.
     */
    private final String HTML_STYLE = "<style type=\"text/css\">* {font-size:14px}" +
            "img,iframe,video,table,div {height:auto; max-width:100%; width:100% !important; word-break:break-all;} </style>";

    @Override
    protected void onDestroy() {
        // Stops and destroys the WebView before the activity is torn down, and clears the field so
        // this cleanup runs only once.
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
