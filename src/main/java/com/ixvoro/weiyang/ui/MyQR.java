/*
 * Shows the logged-in user's QR code and lets the user save it to the gallery or share it. The
 * code encodes a registration URL that carries the Base64 form of the user id. When the user is
 * logged in, onCreate sets the layout. initView binds the views, and initData, which relies on
 * titleBarView and qrcode already being bound, builds the bitmap held in mQRBitmap. Both the save
 * path (onClick, storage permission, saveQr, doSave) and the share path read that one bitmap, and
 * onDestroy recycles it.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.share.WxShareInstance;
import com.ixvoro.weiyang.utils.QrCodeUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * création du QRCode
 * */
public class MyQR extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData and used only by showShare.
     */
    private WxShareInstance wxShare;
    private TitleBarView titleBarView;
    private ImageView qrcode;

    /**
     * QR Code image
     * */
    private Bitmap mQRBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When not logged in, goLogin runs and no layout is set here.
        if(!isLogined()){
            goLogin();
        }else{
            setTranslucentView(R.layout.activity_myqr);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        findViewById(R.id.saveBtn).setOnClickListener( this);
        findViewById(R.id.shareBtn).setOnClickListener( this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {finish();}
            @Override
            public void rightClick() {
            }
        });
        UserBean userBean =  AppContext.getInstance().getAccount();
        wxShare = new WxShareInstance(this, "YOUR_WECHAT_APP_ID");

        // Only a non-null user id produces a bitmap; otherwise mQRBitmap stays null, so saving
        // reports failure and sharing does nothing.
        if(userBean.getWy_user_id()!=null){
            // NO_WRAP keeps the Base64 on one line with no trailing newline, and Uri.encode
            // escapes characters such as '=' for the query; e.g. id "42" becomes "NDI=" and then
            // "NDI%3D".
            String loginName = Uri.encode(Base64.encodeToString(userBean.getWy_user_id().getBytes(), Base64.NO_WRAP));
            String qrURL =  "https://shop.example//wap.php?g=Wap&c=Login&a=reg_index&type=6&wy_uid="+loginName;
            mQRBitmap = QrCodeUtils.createInstance(this).getStringQrCode(qrURL);
        }
        if(mQRBitmap != null){
            qrcode.setImageBitmap(mQRBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveBtn:
                // Saving needs write access to external storage; onGranted runs saveQr, while a
                // denial does nothing.
                requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        saveQr();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                });
                break;
            case R.id.shareBtn:
                showShare();
                break;
            default:
                break;
        }
    }


    private String[] MUST_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Result passed from doSave to saveQr: whether the JPEG was written, its absolute path, and
     * the user id used as its name; path and name are null on failure.
     */
    private interface FileSaveResult {
        void onSave(boolean res, String path, String name);
    }

    /**
     * Sauvegarde le QRCode dans la gallerie
     * */
    private void saveQr() {
        doSave((success, path, name) -> {

            if (success) {
                try {
                    // Registers the written file with the media store under the user id as title;
                    // a FileNotFoundException is only logged, and the scan broadcast and toast
                    // below still run.
                    MediaStore.Images.Media.insertImage(getContentResolver(), path, name, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // scan gallerie
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                toast("已保存" + path);
            }
        });
    }
    /**
     * Sauvegarde
     * */
    private void doSave(FileSaveResult fileSaveResult) {
        if (mQRBitmap == null) {
            fileSaveResult.onSave(false, null, null);
            return;
        }
        // The file goes in the public DCIM folder and is named after the user id, e.g. id 42 gives
        // DCIM/42.jpg; deleting an existing file first makes each save replace the previous one.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String name = AppContext.getInstance().getAccount().getWy_user_id();
        try {
            File file = new File(path, name + ".jpg");
            if(file.exists()){
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            mQRBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Success is reported only after the stream is flushed and closed, so the file is
            // complete when the callback inserts it.
            fileSaveResult.onSave(true, file.getAbsolutePath(), name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both failure branches toast and report failure with null path and name, so saveQr
            // skips the gallery steps.
            toast("保存失败");
            fileSaveResult.onSave(false, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            toast("保存失败");
            fileSaveResult.onSave(false, null, null);
        }
    }
    /**
     * share le QRcode
     * */
    public void showShare() {
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                // A null bitmap, e.g. when the user id was null or after onDestroy, makes the
                // share silently do nothing.
                if(mQRBitmap != null){
                    wxShare.shareImg(3,"示例商店", "吃喝玩乐尽在示例商店", "我的二维码", mQRBitmap, MyQR.this, null);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory; setting the field to null makes the null checks in
        // doSave and showShare skip any later use.
        if(mQRBitmap !=null && !mQRBitmap.isRecycled()){
            mQRBitmap.recycle();
            mQRBitmap = null;
        }
    }
}
