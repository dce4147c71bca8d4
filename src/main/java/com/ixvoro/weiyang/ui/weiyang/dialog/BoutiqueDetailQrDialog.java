/*
 * Shows a share card for a product, with its first image, title, price and a QR code built from
 * its web link, then shares or saves a snapshot of that card. Both buttons render the card view
 * into a bitmap kept in mQRBitmap; sharing hands it to the WeChat share helper, while saving
 * writes it as a JPEG into the public DCIM folder, registers it with the media store and asks the
 * gallery to rescan. On dismiss both the snapshot and the QR bitmap are recycled and cleared.
 */
package com.ixvoro.weiyang.ui.weiyang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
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

/**
 * 分享页
 */
public class BoutiqueDetailQrDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView imgImageView;
    private ImageView qrImageView;
    private TextView titleTextView;
    private TextView priceTextView;
    private BoutiqueDetailBean itemdata;
    /**
     * Latest snapshot of the card; replaced on every button press and recycled on dismiss.
     */
    private Bitmap mQRBitmap;
    /**
     * QR bitmap made once in initView from the product link; stays null if generation fails.
     */
    private Bitmap myQR;
    private View viewLinearLayout;//要保存的view

    public BoutiqueDetailQrDialog(Context context, BoutiqueDetailBean itemdata) {
        super(context, R.style.dialogDim);
        mContext = context;
        this.itemdata = itemdata;
    }

    private WxShareInstance wxShare; //微信分享实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boutiquedetailqr_dialog);
        setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.dialogAnim);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The null and isRecycled checks keep a second dismiss from recycling the same
                // bitmap twice.
                if (mQRBitmap != null && !mQRBitmap.isRecycled()) {
                    mQRBitmap.recycle();
                    mQRBitmap = null;
                }

                if (myQR != null && !myQR.isRecycled()) {
                    myQR.recycle();
                    myQR = null;
                }
            }
        });
        wxShare = new WxShareInstance(mContext, "YOUR_WX_APP_ID");
        initView();
    }

    private void initView() {
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);
        imgImageView = (ImageView) findViewById(R.id.imgImageView);
        qrImageView = (ImageView) findViewById(R.id.qrImageView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);

        // Needs the product to have at least one image path, since only the first entry is read.
        GlideUtil.showImg(mContext, itemdata.getImg_path().get(0), imgImageView);

        myQR = QrCodeUtils.createInstance(mContext).getStringQrCode(itemdata.getWap_url());
        if (myQR != null) {
            qrImageView.setImageBitmap(myQR);
        }

        viewLinearLayout = findViewById(R.id.viewLinearLayout);
        titleTextView.setText(itemdata.getTitle());
        // The price string is shown unchanged behind a yen sign, so "12.50" becomes "¥ 12.50".
        priceTextView.setText("¥ " + itemdata.getPrice());
    }

    //把view转成bitmap
    private Bitmap createBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its natural content size and laying it out
        // at 0,0 gives the cache that size; getDrawingCache can still return null, which the share
        // branch and doSave check.
        view.setDrawingCacheEnabled(true);
        //测量View的宽高
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //布局位置
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getDrawingCache();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareBtn:
                mQRBitmap = createBitmap(viewLinearLayout);
                if (mQRBitmap != null) {
                    // Only a successful share closes the dialog; cancel and failure leave it open.
                    wxShare.shareImg(3, "示例商城", "吃喝玩乐尽在示例商城", "精品区", mQRBitmap, mContext, new ShareListener() {
                        @Override
                        public void shareSuccess() {
                            dismiss();
                        }

                        @Override
                        public void shareCancel() {
                        }

                        @Override
                        public void shareFailure(UiError uiError) {
                        }
                    });
                } else {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.saveBtn:
                // Saving goes ahead even when the snapshot is null, and doSave then reports
                // failure.
                mQRBitmap = createBitmap(viewLinearLayout);
                saveQr();
                break;
        }
    }

    //保存二维码
    private void saveQr() {
        // doSave calls back synchronously on this thread, so the media store insert, gallery
        // broadcast, toast and dismiss all run before this click returns, and only when the write
        // succeeded.
        doSave((boolean isSuccess, String saveFilePath, String saveImageName) -> {
            if (isSuccess) {
                try {
                    // A FileNotFoundException here is only logged; the broadcast and success toast
                    // still follow.
                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(), saveFilePath, saveImageName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                mContext.sendBroadcast(new
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFilePath)));
                Toast.makeText(mContext, "已保存" + saveFilePath, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    private interface FileSaveResult {
        void onSave(boolean isSuccess, String saveFilePath, String saveImageName);
    }

    /**
     * Writes the snapshot to DCIM under the user id, e.g. id 1024 gives DCIM/1024.jpg with image
     * title 1024, deleting any earlier file of that name so each save replaces the last. A null
     * snapshot returns false at once without a toast; write errors show a toast and return false.
     */
    private void doSave(FileSaveResult fileSaveResult) {
        if (mQRBitmap == null) {
            fileSaveResult.onSave(false, null, null);
            return;
        }

        //保存到DCIM目录下
        String saveFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        //以用户id作为文件名
        String uid = AppContext.getInstance().getAccount().getWy_user_id();
        try {
            File file = new File(saveFilePath, uid + ".jpg");
            if (file.exists()) file.delete();
            FileOutputStream out = new FileOutputStream(file);
            mQRBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            fileSaveResult.onSave(true, file.getAbsolutePath(), uid);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            fileSaveResult.onSave(false, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            fileSaveResult.onSave(false, null, null);
        }
    }
}
