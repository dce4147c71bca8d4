/*
 * Shows one goods item's detail page for a logged-in user. It fetches the item named by the
 * item_id extra, then fills a banner with an optional video and pictures, the price, stock and
 * shipping, the first comment, and an HTML description in a WebView. Buy, add-to-cart and spec
 * taps all go through setCar, which opens a spec popup when the item has SKUs and otherwise acts
 * at once with quantity one and no sku_id. The fetched bean in alldata is shared by the title bar,
 * setCar and the popup, so these actions return early or toast until the fetch succeeds. On every
 * resume it refreshes the cart badge and scans the clipboard for a delimited Base64 JSON payload.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.Manifest;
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
import com.ixvoro.weiyang.ui.Photo;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.dialog.TaoDialog;
import com.ixvoro.weiyang.ui.mall.ShopCar;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueDetailBean;
import com.ixvoro.weiyang.ui.weiyang.dialog.BoutiqueDetailQrDialog;
import com.ixvoro.weiyang.ui.weiyang.pop.BoutiqueDetailPop;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.TitleBarView;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueDetail extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private ImageCycleView studyImageCycleView;
    /**
     * Null until getData succeeds and cleared again in onDestroy. The QR dialog, the contact
     * action and setCar all check it before using it.
     */
    private BoutiqueDetailBean alldata;
    private TextView titleTextView, moneyTextView, yuanjiaTextView, dianzanTextView, kucunTextView, kuaidiTextView, yuexiaoTextView, pingfenTextView, pnameTextView, ptimeTextView, ptextTextView, guigeTextView, interTextView, jinquan, wait_pay_count, jiangjin, youhui;
    private TextView pv_type;
    /**
     * Shared Intent field that onClick reassigns for the cart and comment screens. Other screens
     * are started with local intents.
     */
    private Intent intent;
    /**
     * Replaced in initData by the item_id extra. It is sent to the detail request, the comment
     * screen and the share dialog, and compared with the clipboard payload.
     */
    private String item_id = "";
    LinearLayout jiangjinLinearLayout, youhuiLinearLayout,fenxiang;
    /**
     * Built lazily on the first setCar call that finds SKUs and then reused, so later opens show
     * the same popup instance.
     */
    private BoutiqueDetailPop carPop;
    private WebView web;
    /**
     * Storage permission requested before the QR dialog and before the share dialog open.
     */
    private String[] MUST_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageView product_collection_img;
    private LinearLayout pingjiaLinearLayout;
    private NoScrollGridView gridview;
    /**
     * Taken from the tuijianid extra. It is sent as share_uid when adding to the cart and is
     * passed to the spec popup and the confirm-order screen.
     */
    private String tuijianid;
    private TextView business_detail_share;

    /**
     * Prepended to the description HTML so text is 14px and images, iframes, videos, tables and
     * divs are scaled to the WebView width.
     */
    private final static String HTML_STYLE = "<style type=\"text/css\">* {font-size:14px}img,iframe,video,table,div {height:auto; max-width:100%; width:100% !important; word-break:break-all;} </style>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, no layout is set here and goLogin is called instead.
        if (isLogined()) {
            setTranslucentView(R.layout.activity_boutiquedetail);
        } else {
            goLogin();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        studyImageCycleView = findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();
        titleTextView = findViewById(R.id.titleTextView);
        moneyTextView = findViewById(R.id.moneyTextView);
        yuanjiaTextView = findViewById(R.id.yuanjiaTextView);
        // Draws the original price with a strike-through and anti-aliasing. The flag set replaces
        // any flags the paint already had.
        yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线并加清晰
        findViewById(R.id.product_share).setOnClickListener(this);
        dianzanTextView = findViewById(R.id.dianzanTextView);
        kucunTextView = findViewById(R.id.kucunTextView);
        kuaidiTextView = findViewById(R.id.kuaidiTextView);
        yuexiaoTextView = findViewById(R.id.yuexiaoTextView);
        product_collection_img = findViewById(R.id.product_collection_img);
        web = findViewById(R.id.web);
        pingfenTextView = findViewById(R.id.pingfenTextView);
        findViewById(R.id.pingfenLinearLayout).setOnClickListener(this);
        // The field is declared further down with package access, next to onClick.
        gouwuche = findViewById(R.id.gouwuche);
        gouwuche.setOnClickListener(this);
        pingjiaLinearLayout = findViewById(R.id.pingjiaLinearLayout);
        pnameTextView = findViewById(R.id.pnameTextView);
        ptimeTextView = findViewById(R.id.ptimeTextView);
        ptextTextView = findViewById(R.id.ptextTextView);
        gridview = findViewById(R.id.gridview);
        guigeTextView = findViewById(R.id.guigeTextView);
        guigeTextView.setOnClickListener(this);
        business_detail_share = findViewById(R.id.business_detail_share);
        business_detail_share.setOnClickListener(this);
        findViewById(R.id.business_detail_buy).setOnClickListener(this);
        findViewById(R.id.product_tackwith_business).setOnClickListener(this);
        interTextView = findViewById(R.id.interTextView);
        wait_pay_count = findViewById(R.id.wait_pay_count);
        jiangjin = findViewById(R.id.jiangjin);
        youhui = findViewById(R.id.youhui);
        fenxiang = findViewById(R.id.fenxiang);
        jinquan = findViewById(R.id.jinquan);
        jiangjinLinearLayout = findViewById(R.id.jiangjinLinearLayout);
        youhuiLinearLayout = findViewById(R.id.youhuiLinearLayout);
        jiangjinLinearLayout.setOnClickListener(this);
        youhuiLinearLayout.setOnClickListener(this);
        pv_type = findViewById(R.id.pv_type);
    }

    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
        // Read from the starting intent. Both extras are null when the caller did not supply them.
        item_id = intent.getStringExtra("item_id");
        tuijianid = getIntent().getStringExtra("tuijianid");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // A tap before the detail data arrives is ignored, because the QR dialog is built
                // from alldata.
                if (alldata == null) {
                    return;
                }
                // The dialog opens only after the storage permission is granted. A denial does
                // nothing.
                requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        new BoutiqueDetailQrDialog(BoutiqueDetail.this, alldata).show();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                });
            }
        });
        // Enables JavaScript, file access, DOM storage and zoom, and disables the cache, so the
        // description is rendered fresh on each load.
        WebSettings webSettings = web.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        //允许加载javascript
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        //不保持密码
        webSettings.setSavePassword(false);
        //不保存数据
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigated URL is loaded inside this same WebView. Returning true tells
                // WebView that the navigation has been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled and the page is not shown.
                handler.cancel();

            }

        });
        // Runs after the WebView is configured, because the success callback loads the description
        // into it.
        getData();
    }

    /**
     * Posts item_id and the current user id. A response code of "0" shows the server message and
     * closes the screen. Any other code fills the whole page from the bean.
     */
    private void getData() {
        Map<String, String> mMap = new ArrayMap<>();
        mMap.put("item_id", item_id);
        mMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().GoodsDeatil(mMap, new ApiNetResponse<BoutiqueDetailBean>(this) {
            @Override
            public void onSuccess(BoutiqueDetailBean data) {
                alldata = data;
                if ("0".equals(data.getCode())) {
                    toast(data.getCw_msg());
                    finish();
                } else {
                    List<AdvertEntity> list = new ArrayList<>();
                    // The video entry, when present, goes first, so picture i sits at banner
                    // position i + 1. With a video and 3 images the banner holds 4 entries.
                    if (!TextUtils.isEmpty(data.getShop_videos())) {//如果视频不为空，则为视频
                        AdvertEntity bean = new AdvertEntity();
                        bean.setPic(data.getVideos_pic());
                        bean.setVideo(data.getShop_videos());
                        list.add(bean);
                    }

                    int size = data.getImg_path().size();
                    for (int i = 0; i < size; i++) {
                        AdvertEntity bean = new AdvertEntity();
                        bean.setPic(data.getImg_path().get(i));
                        list.add(bean);
                    }
                    studyImageCycleView.setImageResources(list, new ImageCycleView.ImageCycleViewListener() {
                        @Override
                        public void displayImage(String imageURL, ImageView imageView) {
                            GlideUtil.showImg(BoutiqueDetail.this, imageURL, imageView);
                        }

                        @Override
                        public void onImageClick(AdvertEntity advert, int postion, View imageView) {
                            // Collects the pic of every banner entry, including the video poster,
                            // in banner order. The tapped position therefore indexes the same item
                            // in the list passed to Photo.
                            List<String> lisImg = new ArrayList<>();
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                lisImg.add(list.get(i).getPic());
                            }
                            Intent intent = new Intent(BoutiqueDetail.this, Photo.class);
                            intent.putExtra("position", postion);
                            intent.putStringArrayListExtra("list", (ArrayList<String>) lisImg);
                            startActivity(intent);
                        }
                    });
                    // Each optional label below is hidden when its value is empty and shown with
                    // the text otherwise.
                    if (TextUtils.isEmpty(data.getGold_ticket_proportion())) {
                        jinquan.setVisibility(View.GONE);
                    } else {
                        jinquan.setVisibility(View.VISIBLE);
                        jinquan.setText(data.getGold_ticket_proportion() + "");
                    }
                    if (TextUtils.isEmpty(data.getDiscount_detail())) {
                        interTextView.setVisibility(View.GONE);
                    } else {
                        interTextView.setVisibility(View.VISIBLE);
                        interTextView.setText(data.getDiscount_detail() + "");
                    }
                    // A pv_type of "1" shows a points price. The parenthesised discount suffix is
                    // added only when pv_dazhe parses to 7 or more: "8.5" gets the suffix, "5"
                    // does not.
                    if ("1".equals(data.getPv_type())) {//积分商品
                        pv_type.setVisibility(View.VISIBLE);
                        String discount_text = "";
                        if (Double.parseDouble(data.getPv_dazhe()) >= 7) {
                            discount_text = "(" + data.getPv_dazhe() + "折)";
                        } else {
                            discount_text = "";
                        }
                        pv_type.setText(data.getPv_integral() + "积分" + discount_text);
                    } else {
                        pv_type.setVisibility(View.GONE);
                    }
                    // The outer row appears when either text is present. Each inner row is made
                    // visible only for its own non-empty text.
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
                    titleTextView.setText(data.getTitle());
                    moneyTextView.setText(data.getPrice());
                    yuanjiaTextView.setText("¥ " + data.getOriginal_price());
                    dianzanTextView.setText(data.getDz_num() + "人赞过");
                    // Stock and sales figures are each followed by the item's unit.
                    kucunTextView.setText(data.getNum() + data.getUnit() + "库存");
                    yuexiaoTextView.setText("销量" + data.getBasic_sales() + data.getUnit());
                    // An is_collent of "0" shows the plain collection icon. Any other value shows
                    // the collected icon.
                    if ("0".equals(data.getIs_collent())) {
                        product_collection_img.setImageResource(R.mipmap.product_detail_top_more_collection);
                    } else {
                        product_collection_img.setImageResource(R.mipmap.product_detail_top_more_collectioned);
                    }
                    // The literal free-shipping value is displayed as is. An empty fee shows as
                    // "0.00", and any other value is shown followed by the currency unit.
                    if ("包邮".equals(data.getPost_fee())) {
                        kuaidiTextView.setText("快递：包邮");

                    } else {
                        String d = TextUtils.isEmpty(data.getPost_fee()) ? "0.00" : data.getPost_fee();
                        kuaidiTextView.setText("快递：" + d + "元");
                    }
                    pingfenTextView.setText("宝贝评价(" + data.getComment_count() + ")");
                    // Only the first comment in the list is shown. Its image grid appears only
                    // when that comment has at least one image.
                    if (data.getComment_lists() == null || data.getComment_lists().size() == 0) {
                        pingjiaLinearLayout.setVisibility(View.GONE);
                    } else {
                        pingjiaLinearLayout.setVisibility(View.VISIBLE);
                        pnameTextView.setText(data.getComment_lists().get(0).getMobile());
                        ptimeTextView.setText(data.getComment_lists().get(0).getCreate_time());
                        ptextTextView.setText(data.getComment_lists().get(0).getDetail());
                        if (data.getComment_lists().get(0).getComment().getImglist() != null &&
                                data.getComment_lists().get(0).getComment().getImglist().size() != 0) {
                            gridview.setVisibility(View.VISIBLE);
                            // The thumbnail size is 60dp converted to pixels by dip2px and passed
                            // to the adapter as a string.
                            gridview.setAdapter(new ImgAdapter(BoutiqueDetail.this, data.getComment_lists()
                                    .get(0).getComment().getImglist(), AllUtils.dip2px(BoutiqueDetail.this, 60) + ""));
                            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(BoutiqueDetail.this, Photo.class);
                                    intent.putExtra("position", position);
                                    intent.putStringArrayListExtra("list", (ArrayList<String>) data.getComment_lists()
                                            .get(0).getComment().getImglist());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            gridview.setVisibility(View.GONE);
                        }
                    }
                    // The style block comes before the description, so its rules apply to the
                    // whole document. Relative links resolve against the fixed https base URL.
                    String HTML_DATA = HTML_STYLE + data.getDescription();
                    web.loadDataWithBaseURL("https://mall.example/", HTML_DATA, "text/html", "utf-8", null);
                }
            }

        });
    }

    /**
     * Cart entry view, bound and given its click listener in initView.
     */
    LinearLayout gouwuche;

    /**
     * Dispatches on the clicked view's id. setCar modes: 0 adds to the cart, 1 buys now, 2 opens
     * specs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.youhuiLinearLayout: //优惠
                // Information-only dialog: the No button is hidden, and both callbacks simply
                // dismiss it.
                final MyAlertDialog dialogs = new MyAlertDialog(this, "将此商品分享给朋友，朋友下单购买时可减免的优惠。");
                dialogs.setNoBtnGone();
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
            case R.id.product_tackwith_business: //联系店家
                // Contacting the shop requires login and loaded data. After confirmation,
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                if (!isLogined()) {
                    goLogin();
                    return;
                }
                if (alldata == null) {
                    return;
                }
                final MyAlertDialog dialog = new MyAlertDialog(this, "确定拨打电话？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:000-00000000");
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void No() {
                    dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.gouwuche: //购物车
                // Opens the cart screen with index 1.
                intent = new Intent(this, ShopCar.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.business_detail_share: //加入购物车
                setCar(0);
                break;
            case R.id.business_detail_buy: //购买
                setCar(1);
                break;
            case R.id.guigeTextView: //规格
                setCar(2);
                break;
            case R.id.jiangjinLinearLayout: //奖金
                // Same information-only dialog pattern as above, with the reward text.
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
            case R.id.pingfenLinearLayout: //点击评论
                intent = new Intent(this, BoutiqueEvaluate.class);
                intent.putExtra("item_id", item_id);
                startActivity(intent);
                break;
            case R.id.product_share: //点击分享
                showShare();
                break;
        }
    }

    /**
     * i selects the action. When the item has SKUs, every mode opens the same popup and i is not
     * used. The popup's listener updates the spec label when it reports a non-empty selection, and
     * then refreshes the cart badge.
     */
    private void setCar(int i) {
        if (alldata == null) {
            toast("加载数据错误");
            return;
        }
        if (alldata.getSku_arr().size() > 0) {
            if (carPop == null) {
                carPop = new BoutiqueDetailPop(this, alldata);
                carPop.setShareId(tuijianid);
                carPop.setOnNoticeListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int code, int pos, String data) {
                        if (!TextUtils.isEmpty(data)) {
                            guigeTextView.setText("已选：\"" + data + "\"");
                        }
                        getNum();
                    }
                });
            }
            carPop.showPopupWindow();
        } else {
            // Without SKUs, mode 2 has nothing to choose, so it only shows a toast.
            if (2 == i) {
                toast("暂无更多规格信息");
            } else {
                if (i == 0) {
                    // Adds one unit with an empty sku_id. Only success gives feedback; errors go
                    // to the base handler.
                    Map<String, String> mMap = new ArrayMap<>();
                    mMap.put("num", 1 + "");
                    mMap.put("item_id", alldata.getItem_id());
                    mMap.put("sku_id", "");
                    mMap.put("store_id", alldata.getStore_id());
                    mMap.put("share_uid", tuijianid);
                    mMap.put("user_id", AppContext.getInstance().getAccount().getUid());
                    ApiDataRepository.getInstance().wyShopCartAddCart(mMap, new ApiNetResponse<List<String>>(null) {

                        @Override
                        public void onSuccess(List<String> data) {
                            toast("已加入购物车");
                        }


                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                } else if (1 == i) {
                    // Buy now is blocked when the stock string parses to 0. For example, "0" shows
                    // the low-stock toast and "3" continues to the confirm-order screen.
                    if (Integer.parseInt(alldata.getNum()) == 0) {
                        toast("库存不足");
                        return;
                    }
                    Intent intent = new Intent(this, BoutiqueConfirmOrder.class);
                    intent.putExtra("item_id", alldata.getItem_id());
                    intent.putExtra("number", 1 + "");
                    intent.putExtra("sku_id", "");
                    intent.putExtra("store_id", alldata.getStore_id());
                    intent.putExtra("mer_id", alldata.getMer_id());
                    // is_general is taken from the first entry of the item's group_id list.
                    intent.putExtra("is_general", alldata.getGroup_id().get(0));
                    intent.putExtra("tuijianid", tuijianid);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens the share dialog with type "1" and this item's id, once the storage permission is
     * granted.
     */
    public void showShare() { //需要穿入一个类型和一个id
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                new ShareDialog(BoutiqueDetail.this, "1", item_id).show();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the front, including back from the cart or order screens. The
        // badge and clipboard check therefore reflect changes made elsewhere.
        super.onResume();
        getNum();
        GangUpInvite(this);
    }

    //获取购物车数量
    private void getNum() {
        Map<String, String> mMap = new ArrayMap<>();
        mMap.put("type", "2");
        mMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getCountCarts(mMap, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String num) {
                if ("0".equals(num) || TextUtils.isEmpty(num)) {
                    wait_pay_count.setVisibility(View.GONE);
                } else {
                    wait_pay_count.setVisibility(View.VISIBLE);
                    wait_pay_count.setText(num);
                }
            }


        });
    }

    /**
     * Reads only the first item of a plain-text clip and extracts the text between its first two
     * pound-sign delimiters. For "a₤XYZ₤b" the payload is "XYZ". A missing delimiter, or a payload
     * of 18 characters or fewer, returns and leaves the clipboard untouched.
     */
    public void GangUpInvite(Context context) {
        ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //检查剪贴板是否有内容
        if (!cbm.hasPrimaryClip()) {
            return;
        }
        ClipDescription description = cbm.getPrimaryClipDescription();
        //判断剪贴板内容是否为纯文本
        if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return;
        }
        ClipData.Item clipItem = cbm.getPrimaryClip().getItemAt(0);
        CharSequence text;
        if ((text = clipItem.getText()) == null) {
            return;
        }
        String content = text.toString();
        int i1 = content.indexOf("₤");
        if (i1 < 0) {
            return;
        }
        String str1 = content.substring(i1 + 1);
        int i2 = str1.indexOf("₤");
        if (i2 < 0) {
            return;
        }
        String str2 = str1.substring(0, i2);
        if (str2.length() > 18) {
            //清空剪贴板
            cbm.setPrimaryClip(ClipData.newPlainText("Label", ""));
            try {
                // Base64 text decodes to a JSON object. Bad Base64 throws
                // IllegalArgumentException, and invalid JSON or a missing item_id throws
                // JSONException; both are caught below.
                str2 = new String(Base64.decode(str2.getBytes(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(str2);
                String goods_id = jsonObject.getString("item_id");
                // A payload for the item already on screen is dropped. Any other item opens
                // TaoDialog with the decoded JSON text.
                if (item_id.equals(goods_id)) {
                    return;
                }
                new TaoDialog(this, str2).show();
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and nulled before the base teardown. Bean data and all video
        // players are released afterwards.
        if (web != null) {
            web.destroy();
            web = null;
        }
        super.onDestroy();
        alldata = null;
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause to the video player library. onDestroy later releases all players.
        JZVideoPlayerStandard.goOnPlayOnPause();
    }
}
