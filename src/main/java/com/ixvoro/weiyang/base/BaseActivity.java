/*
 * Base for the app's activities that wires shared lifecycle behaviour. onCreate registers the
 * instance in a static list used by finishAll, installs edge swipe-back and subscribes to the
 * RxBus observable, whose items and errors go to the overridable succeed and failure. Subclasses
 * call one of the setView variants, which set the layout, style the status bar or leave it alone,
 * and then run initView and initData in that order. It also offers runtime permission requests
 * reported through a PermissionListener, login checks that redirect to Logo, slide animations on
 * start and finish, and a clipboard check on resume.
 */
package com.ixvoro.weiyang.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.SplashActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.Welcom;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.dialog.TaoDialog;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.utils.NetUtils;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.utils.RxSchedulers;
import com.ixvoro.weiyang.utils.swipback.SwipeHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 基类混合式逻辑
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Created lazily by addSubscription and cleared in onDestroy, which ends the bus subscription.
     */
    private CompositeDisposable mDisposable;
    /**
     * Request code for this class's permission requests; onRequestPermissionsResult ignores
     * results with any other code.
     */
    private final int PERMISSIONREQUSTCODE = 1;
    /**
     * Kept until the permission result arrives; a newer request replaces it, so only the latest
     * caller is answered.
     */
    private PermissionListener mListener;
    /**
     * Static and shared by every BaseActivity: added in onCreate, removed in onDestroy and walked
     * by finishAll.
     */
    private static LinkedList<Activity> allActivitys = new LinkedList<Activity>();
    /**
     * Non-null once onCreate has run, so setSwipeBackEnable must not be called before then.
     */
    protected SwipeHelper mSwipeHelper;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration, swipe setup and the bus subscription happen before any subclass code that
        // runs after super.onCreate.
        allActivitys.add(this);
        initSwipeBack();
        addSubscription(subscribeEvents());
    }
    /**
     * Sets the layout without styling the status bar; the layout is set first so initView can find
     * its views.
     */
    public void setViewNoStatusBar(int layout) {
        setContentView(layout);
        initView();
        initData();
    }
    /**
     * Same order as setViewNoStatusBar, but applies light status bar mode with colorPrimary before
     * the hooks run.
     */
    public void setView(int layout) {
        setContentView(layout);
        Eyes.setStatusBarLightMode(this, getResources().getColor(R.color.colorPrimary));
        initView();
        initData();
    }

    /**
     * Makes the status bar translucent after the content is set, then runs the same hooks.
     */
    public void setTranslucentView(int layout) {
        //透明状态栏
        setContentView(layout);
        Eyes.setTranslucent(this);
        initView();
        initData();
    }

    /**
     * 订阅bus事件
     * @param d
     */
    protected final void addSubscription(Disposable d) {
        // A null disposable is ignored instead of being added.
        if (d == null) {
            return;
        }
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(d);
    }

    protected void initView() {}
    protected void initData() {}
    /**
     * Unfiltered here: each emitted object goes to succeed and each error to failure, so
     * subclasses must check the type themselves.
     */
    protected final Disposable subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(this::succeed, this::failure);
    }

    /**
     * 参数里有前缀Manifest.permission
     * 动态权限申请
     *
     * @param permissions 权限数组
     * @param mListener   监听接口
     */
    public void requestRuntimePermisssions(String[] permissions, PermissionListener mListener) {
        // The listener is stored before the version check so that onRequestPermissionsResult can
        // reach it. Below Marshmallow, onGranted is called at once.
        this.mListener = mListener;
        // Marshmallow 以下直接返回授权成功
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mListener.onGranted();
            return;
        }
        List<String> permissionList = new ArrayList<>();
        // Only permissions not yet granted are requested. Example: with CAMERA already granted,
        // asking for CAMERA and READ_CONTACTS requests READ_CONTACTS alone; if none are missing,
        // onGranted runs synchronously and no system dialog appears.
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(s);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), PERMISSIONREQUSTCODE);
        } else {
            this.mListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONREQUSTCODE) {
            // An empty result array, as when the request is interrupted, calls neither onGranted
            // nor onDenied.
            if (grantResults != null && grantResults.length > 0) {
                List<String> deniedList = new ArrayList<String>();
                // grantResults[i] pairs with permissions[i], so the denied names are collected by
                // index.
                for (int i = 0; i < grantResults.length; i++) {
                    int result = grantResults[i];
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        String permission = permissions[i];
                        deniedList.add(permission);
                    }
                }
                if (deniedList.isEmpty()) {
                    mListener.onGranted();
                } else {
                    // Any denial shows this dialog. The positive button opens the app's settings
                    // page and notifies no one; only the negative button reports the denied list.
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.permission_denied_alert)
                            .setPositiveButton(R.string.permission_denied_alert_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goToAppSetting();
                                }
                            })
                            .setNegativeButton(R.string.permission_denied_alert_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mListener.onDenied(deniedList);
                                }
                            })
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * Opens the system details page for this app, addressed by a package: URI built from
     * getPackageName().
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void initSwipeBack() {
        mSwipeHelper = new SwipeHelper(this);
        // The helper's setup is finished later in onPostCreate.
        mSwipeHelper.onActivityCreate();
        // 左边缘滑动返回
        mSwipeHelper.setSwipeEdge(1);
    }

    protected void setSwipeBackEnable(boolean enable) {
        mSwipeHelper.setSwipeBackEnable(enable);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The null check guards the call in case initSwipeBack did not run.
        if (mSwipeHelper != null) {
            mSwipeHelper.onPostCreate();
        }
    }

    /**
     * 返回用户是否登陆
     * @return
     */
    protected boolean isLogined(){
        // Logged in means an account exists and its uid is non-empty.
        UserBean account = AppContext.getInstance().getAccount();
        if(account != null && !TextUtils.isEmpty(account.getUid()))
            return  true;
        return false;
    }

    /**
     * 没登录就进行跳转到登陆界面
     */
    public void isNeedLogin() {
        if (!isLogined()) {
            goLogin();
        }
    }

    /**
     * 前往登录界面
     */
    protected void goLogin() {
        // The current screen is finished after Logo is started, so going back from login does not
        // return here.
        startActivity(new Intent(this, Logo.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal keeps finishAll from finishing a destroyed activity; clearing the disposables
        // stops bus callbacks into it.
        allActivitys.remove(this);
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call from a subclass gets the push_right animation, and every finish
        // gets push_left.
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Finishes each tracked activity, empties the list, then ends the process with System.exit(0).
     */
    public static void finishAll() {
        for (Activity activity : allActivitys) {
            activity.finish();
        }
        allActivitys.clear();
        System.exit(0);
    }

    @SuppressLint("ShowToast")
    public void toast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void succeed(Object o) {
    }
    public void failure(Throwable e) {
    }

    public void setNoNetwork(){}

    @Override
    protected void onResume() {
        super.onResume();
        // Every screen except these six checks the clipboard 500 ms after each resume, through a
        // Handler on the thread that ran onResume.
        if(!(this.getClass().equals(SplashActivity.class))
                && !(this.getClass().equals(Welcom.class))
                && !(this.getClass().equals(BoutiqueDetail.class))
                && !(this.getClass().equals(GroupItem.class))
                && !(this.getClass().equals(WeiDianItemDetails.class))
                && !(this.getClass().equals(MallDetails.class)))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GangUpInvite();
                }
            }, 500 /*要延遲的時間，1000 = 一秒*/);
    }

    public void GangUpInvite() {
        // With no network, the clipboard is not read at all.
        if (!NetUtils.isNetworkConnected(this)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 检查剪贴版
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }
        // Only plain-text clips are examined, and only their first item.
        if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData cdata = clipboardManager.getPrimaryClip();
            ClipData.Item item = cdata.getItemAt(0);
            String content;
            if (item.getText() != null) {
                content = item.getText().toString();
                // Keeps the text between the first two ₤ marks. Example: a clip of the form
                // text₤P₤text yields P, while a clip with one mark or none is left alone.
                int startI = content.indexOf("₤");
                if (startI >= 0) {
                    content = content.substring(startI + 1);
                    int endI = content.indexOf("₤");
                    if (endI >= 0) {
                        content = content.substring(0, endI);
                        // Payloads of 18 characters or fewer stay on the clipboard and are
                        // ignored. For longer ones, the clipboard is overwritten with empty text
                        // before decoding, so the same code does not fire on the next resume even
                        // if decoding fails.
                        if(content.length()>18){
                            ClipData clipData = ClipData.newPlainText("Label", "");
                            clipboardManager.setPrimaryClip(clipData);
                            try {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input, and this ends the check. The bytes are turned into text
                                // with the default charset.
                                content = new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
                            } catch (IllegalArgumentException e) {
                                return;
                            }
                            // The decoded text is the only data handed to TaoDialog.
                            new TaoDialog(this, content).show();
                        }
                    }
                }
            }
        }
    }
}
