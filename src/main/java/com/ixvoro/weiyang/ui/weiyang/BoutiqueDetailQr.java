/*
 * Shows one product's image, title, price and a QR code built from its wap URL, and lets the user
 * save or share a snapshot of that card. Both actions first render viewLinearLayout into mQRBitmap
 * through createBitmap. Saving goes through doSave, which writes the JPEG and reports back to
 * saveQr through a FileSaveResult callback, and saveQr then registers the file with the media
 * store. Both bitmaps are recycled in onDestroy.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.share.ShareListener;
import com.ixvoro.weiyang.share.WxShareInstance;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueDetailBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.QrCodeUtils;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BoutiqueDetailQr extends BaseActivity implements View.OnClickListener {

    private ImageView qrImageView, imgImageView;
    private Bitmap mQRBitmap, myQR;
    private BoutiqueDetailBean itemdata;
    private TextView priceTextView, titleTextView;
    private View viewLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to login and the layout is never set, so none of the
        // views used below are bound.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.boutiquedetailqr_dialog);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.guanbi).setOnClickListener(this);
        findViewById(R.id.shitu).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // itemdata must be non-null and hold at least one image path, because the first entry of
        // getImg_path is read without a check.
        itemdata = (BoutiqueDetailBean) getIntent().getSerializableExtra("data");
        wxShare = new WxShareInstance(this, "YOUR_WX_APP_ID");

        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);

        imgImageView = (ImageView) findViewById(R.id.imgImageView);
        qrImageView = (ImageView) findViewById(R.id.qrImageView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        GlideUtil.showImg(this, itemdata.getImg_path().get(0), imgImageView);
        // When QR generation yields null, the QR view keeps its layout default.
        myQR = QrCodeUtils.createInstance(this).getStringQrCode(itemdata.getWap_url());
        if (myQR != null) {
            qrImageView.setImageBitmap(myQR);

        }
        viewLinearLayout = findViewById(R.id.viewLinearLayout);
        titleTextView.setText(itemdata.getTitle());
        priceTextView.setText("¥ " + itemdata.getOriginal_price());
    }

    private WxShareInstance wxShare;

    /**
     * Measuring with UNSPECIFIED on both axes lets the view take its natural size. Laying it out
     * at the origin with that size gives the drawing cache its bounds before it is read, and
     * whatever getDrawingCache returns, including null, is passed on.
     */
    private Bitmap createBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v.getDrawingCache();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanbi:
                finish();
                break;
            case R.id.saveBtn:
                // The snapshot is rebuilt on every tap so it matches the current card, and doSave
                // reads it from mQRBitmap.
                mQRBitmap = createBitmap(viewLinearLayout);
                saveQr();
                break;
            case R.id.shareBtn:
                mQRBitmap = createBitmap(viewLinearLayout);
                if (mQRBitmap != null) {
                    // Only a successful share closes the screen; cancel and failure leave it open.
                    wxShare.shareImg(3,
                            "星河集市",
                            "吃喝玩乐尽在星河集市",
                            "精品区",
                            mQRBitmap,
                            this,
                            new ShareListener() {
                                @Override
                                public void shareSuccess() {
                                    finish();
                                }

                                @Override
                                public void shareCancel() {

                                }

                                @Override
                                public void shareFailure(UiError e) {

                                }
                            });
                } else {
                    toast("123");
                }
                break;
            default:
                break;
        }
    }

    private void saveQr() {
        doSave(new FileSaveResult() {
            @Override
            public void onSave(boolean success, String path, String name) {
                if (success) {
                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(), path, name, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    toast("已保存" + path);
                    finish();
                }
            }
        });
    }

    /**
     * Writes mQRBitmap as a quality-100 JPEG to the public DCIM folder, named after the account's
     * wy user id, so an id of 1001 gives DCIM/1001.jpg. An existing file of that name is deleted
     * first, so each save replaces that user's earlier card. A null bitmap reports failure with no
     * toast, while I/O errors show a toast and report failure.
     */
    private void doSave(FileSaveResult r) {
        if (mQRBitmap == null) {
            r.onSave(false, null, null);
            return;
        }
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String name = AppContext.getInstance().getAccount().getWy_user_id();
        try {
            File file = new File(dirPath, name + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            mQRBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            r.onSave(true, file.getAbsolutePath(), name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            toast("保存失败");
            r.onSave(false, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            toast("保存失败");
            r.onSave(false, null, null);
        }
    }

    /**
     * path and name are null whenever success is false.
     */
    private interface FileSaveResult {
        void onSave(boolean success, String path, String name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled only while still live, then nulled so these checks stay valid.
        if (mQRBitmap != null && !mQRBitmap.isRecycled()) {
            mQRBitmap.recycle();
            mQRBitmap = null;
        }
        if (myQR != null && !myQR.isRecycled()) {
            myQR.recycle();
            myQR = null;
        }
    }


}
