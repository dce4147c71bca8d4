/*
 * Bottom-anchored dialog offering WeChat chat, Moments and mini-program sharing, plus a
 * copy-a-token option shown only when item_id is non-empty. Unless type is "5", onCreate fetches
 * share data (title, image, web link, mini-program path) asynchronously into alldata. Buttons
 * pressed before that data arrives fall back to fixed content for the mini-program and token, and
 * do nothing for chat and Moments. Type "5" instead shares a fixed app-download page with the
 * launcher icon. Each share option first checks that the WeChat package is installed and otherwise
 * shows a toast.
 */
package com.ixvoro.weiyang.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.pelbelia.common.dialog.MyAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享弹出选择框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private WxShareInstance wxShare;

    /**
     * A type of "5" selects the app-download share and skips the server fetch.
     */
    private String type, item_id;
    /**
     * Stays null until getShare succeeds; every reader checks for null first.
     */
    private ShareDialogBean alldata = null;
    private ShareListener shareListener;

    public ShareDialog(Context context, String type, String item_id) {
        super(context);
        mContext = context;
        this.type = type;
        this.item_id = item_id;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        Window mWindow = this.getWindow();
        // A transparent decor view with no padding, together with the full-width, bottom-gravity
        // layout below, lets the sheet sit flush against the bottom edge.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        mWindow.getDecorView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.dialogAnim;  //动画效果
        mWindow.setAttributes(lp);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_f_circle).setOnClickListener(this);
        findViewById(R.id.share_xiaochengxu).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        LinearLayout fuzhiLinearLayout = (LinearLayout) findViewById(R.id.fuzhiLinearLayout);
        // The copy-token option is only made visible and clickable when there is an item to
        // encode.
        if (!TextUtils.isEmpty(item_id)) {
            fuzhiLinearLayout.setVisibility(View.VISIBLE);
            fuzhiLinearLayout.setOnClickListener(this);
        }
        // Created before any share button can be pressed, because every share path uses it.
        wxShare = new WxShareInstance(mContext, "YOUR_WX_APP_ID");
        if (!"5".equals(type))
            getData();
    }

    /**
     * user_id is sent only when the account has a non-empty uid, while item_id is always put even
     * if it is null. Only onSuccess is overridden here, so on any other outcome alldata keeps its
     * previous value.
     */
    private void getData() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", type);
        if (!TextUtils.isEmpty(AppContext.getInstance().getAccount().getUid()))
            params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("item_id", item_id);
        ApiDataRepository.getInstance().getShare(params, new ApiNetResponse<ShareDialogBean>(null) {
            @Override
            public void onSuccess(ShareDialogBean itemBean) {
                alldata = itemBean;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_f_circle:
                // Returning skips the toast; chat and Moments shares leave the dialog open, while
                // the mini-program share dismisses it.
                if (isWeixinAvilible(mContext)) {
                    share2WX(SharePlatform.WX_TIMELINE);
                    return;
                }
                Toast.makeText(mContext, "未检测到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_weixin:
                if (isWeixinAvilible(mContext)) {
                    share2WX(SharePlatform.WX);
                    return;
                }
                Toast.makeText(mContext, "未检测到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_xiaochengxu:
                if (isWeixinAvilible(mContext)) {
                    // Without fetched data, a fixed mini-program path and title are shared with no
                    // image.
                    if (alldata==null){
                        wxShare.shareXCX(mContext,"pages/mall/index/index",
                        "示例小铺",null);
                    }else {
                        wxShare.shareXCX(mContext, alldata.miniapp,
                        alldata.title, alldata.img_path);
                    }
                    dismiss();
                    return;
                }
                Toast.makeText(mContext, "未检测到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.fuzhiLinearLayout:
                if (isWeixinAvilible(mContext)) {
                    // On Yes, builds JSON from type, item_id and user_id, for example
                    // {"type":"1","item_id":"8","user_id":"3"}. That JSON is Base64-encoded and
                    // wrapped between ₤ markers in a sentence placed on the clipboard, and then
                    // WeChat is opened.
                    final MyAlertDialog dialog = new MyAlertDialog(mContext, "分享口令复制成功，去微信粘贴？");
                    dialog.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialog.dismiss();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("type", type);
                                object.put("item_id", item_id);
                                object.put("user_id", AppContext.getInstance().getAccount().getUid());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The JSON string is turned into bytes with the platform default
                            // charset. Base64.DEFAULT wraps long output and ends it with a
                            // newline, so the token copied into the sentence includes line breaks.
                            String param = Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT);
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // alldata.title is used once getData has succeeded; otherwise the
                            // fixed title is used.
                            String title = alldata == null ? "示例小铺" : alldata.title;
                            ClipData mClipData = ClipData.newPlainText("Label", "【" + title + "】复制这句话₤" + param + "₤后打开☞示例小铺☜");
                            cm.setPrimaryClip(mClipData);

                            // 以启动器方式打开微信
                            PackageManager packageManager = mContext.getPackageManager();
                            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                            // Builds a fresh launcher-style intent aimed at WeChat's launch
                            // component. FLAG_ACTIVITY_NEW_TASK allows starting it from a context
                            // that is not an Activity.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(launchIntent.getComponent());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void No() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
                Toast.makeText(mContext, "未检测到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.cancle:
                dismiss();
                break;
        }
    }

    /**
     * Walks every installed package looking for the exact name "com.tencent.mm" and returns false
     * when the list is null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The annotation on platform is an empty marker, so it does not restrict values; the callers
     * here pass WX (3) or WX_TIMELINE (4). Type "5" shares a fixed download page right away. Other
     * types need alldata: with no data nothing happens, and the share waits for GlideUtil to load
     * the image, running only when a bitmap is delivered.
     */
    public void share2WX(final @SharePlatform.Platform int platform) {
        if ("5".equals(type)) {
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            wxShare.shareWeb(platform, "示例小铺", "吃喝玩乐尽在示例小铺",
                    "https://mall.example//wyapi.php?g=wyapi&c=AppDownload&a=index",
                    thumb, mContext, shareListener);
        } else if (alldata != null) {
            Observable.just(true)
                    .doOnNext(s -> GlideUtil.showImg(mContext, alldata.img_path, null, resource -> {
                        if (resource != null) {
                            wxShare.shareWeb(platform, "示例小铺", alldata.title, alldata.wap_url, resource, mContext, shareListener);
                        }
                    }))
                    .subscribeOn(AndroidSchedulers.mainThread())//订阅之后，在哪个线程执行
                    .observeOn(AndroidSchedulers.mainThread())  //下游消费数据，在哪个线程；
                    .subscribe();
        }
    }

}
