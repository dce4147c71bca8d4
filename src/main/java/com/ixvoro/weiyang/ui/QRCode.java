/*
 * Reads QR codes, either live from the camera through the library's CaptureFragment or from an
 * image the user picks. Both routes end in analyzeCallback. If another activity started this
 * screen for a result, the decoded text is returned to it under RETURN_RESULT; otherwise
 * QrCodeUtils parses it. Camera and storage permission must be granted before the scanner fragment
 * is added or the gallery is opened.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.utils.QrCodeUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.pelbelia.common.utils.ImageUtil;

import java.util.List;

public class QRCode extends BaseActivity implements View.OnClickListener{

    /**
     * Both permissions are asked for together, both for the live scanner and for picking an image.
     */
    private String[] PERMISSION = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
    private CaptureFragment captureFragment;

    /** 是否需要把二维码的内容返回上一个页面 */
    private boolean mReturnResult = false;
    /**
     * Intent extra key under which the decoded text is returned.
     */
    public static final String RETURN_RESULT = "returnQrContent";

    /**
     * Flash state is tracked here and flipped on each tap of the flash button.
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCallingActivity is non-null only when the caller used startActivityForResult, which
        // decides whether the result is returned or parsed here.
        mReturnResult = getCallingActivity() != null;
        setTranslucentView(R.layout.activity_qrcode);
    }

    @Override
    protected void initView() {
        super.initView();
        // Padding by the status bar height keeps the top controls below the status bar.
        findViewById(R.id.topview).setPadding(0,Eyes.getStatusBarHeight(this),0,0);
        findViewById(R.id.qrcode_back).setOnClickListener(this);
        findViewById(R.id.qrcode_flash).setOnClickListener(this);
        findViewById(R.id.qrcode_pic).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        /* 需要同意权限才可以使用。 */
        requestRuntimePermisssions(PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                /* 二维码扫描功能 */
                captureFragment = new CaptureFragment();
                /*
                  替换我们的扫描控件 - 设置布局界面
                 */
                CodeUtils.setFragmentArgs(captureFragment, R.layout.content_scan);
                captureFragment.setAnalyzeCallback(analyzeCallback);
                // commitAllowingStateLoss does not throw if the state was already saved, but then
                // the fragment can be lost on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.qrcode_container, captureFragment).commitAllowingStateLoss();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.qrcode_back:
                finish();
                break;
            case R.id.qrcode_flash:
                if(!isOpen){
                    // The button flips the flash: on when isOpen is false, off when it is true.
                    CodeUtils.isLightEnable(true);
                    isOpen = true;
                }else{
                    CodeUtils.isLightEnable(false);
                    isOpen = false;
                }
                break;
            case R.id.qrcode_pic:
                requestRuntimePermisssions(PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        innerIntent.setType("image/*");
                        // Request code 1 opens a picker for any openable image.
                        startActivityForResult(innerIntent, 1);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                });

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked; any returned intent is decoded, and a
        // cancelled pick usually returns no data.
        if (data != null) {
            showImageResult(data);
        }
    }

    /**
     * 获取二维码分析结果
     */
    private void showImageResult(Intent data) {
        Uri uri = data.getData();
        try {
            // A failure to resolve or decode the image is logged and a message is shown.
            CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), analyzeCallback);
        } catch (Exception e) {
            e.printStackTrace();
            toast("解二维码失败");
        }
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // An empty result is ignored, and the screen stays open.
            if (!TextUtils.isEmpty(result)) {

                if (mReturnResult) {
                    Intent intent = new Intent();
                    intent.putExtra(RETURN_RESULT, result);
                    // The text goes back to the caller with RESULT_OK.
                    setResult(RESULT_OK, intent);
                } else {
                    QrCodeUtils.createInstance(QRCode.this).parseQrCode(result);
                }
                // The screen closes after any non-empty result, whether it was returned or parsed.
                finish();
            }
        }
        @Override
        public void onAnalyzeFailed() {
            // On failure only a toast shows, and the screen stays open for another try.
            toast("解二维码失败");
        }
    };
}
