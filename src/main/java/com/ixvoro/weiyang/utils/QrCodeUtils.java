/*
 * Builds QR code bitmaps from text with zxing, and routes scanned text either to the in-app web
 * page or to a toast. Instances wrap a Context through createInstance, and only parseQrCode uses
 * that context.
 */
package com.ixvoro.weiyang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvoro.weiyang.ui.Web;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码: 生成 (zxing) 和处理扫到的内容
 */
public class QrCodeUtils {
    /**
     * Requested width and height of the QR image in pixels.
     */
    private static final int QR_SIZE = 600;
    private final Context mContext;

    private QrCodeUtils(Context context) {
        mContext = context;
    }

    public static QrCodeUtils createInstance(Context context) {
        return new QrCodeUtils(context);
    }

    /**
     * 文字生成二维码图片; 失败返回 null
     */
    public Bitmap getStringQrCode(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text such as Chinese be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Quiet-zone margin of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            // Width and height are read back from the matrix rather than assumed to be QR_SIZE.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) sits at y * width + x, matching the stride
                    // passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 扫到的内容: 网址在应用内打开, 其他文字直接显示
     */
    public void parseQrCode(String result) {
        if (result.startsWith("http://") || result.startsWith("https://")) {
            Web.startWebActivity(mContext, "扫一扫", result, "");
        } else {
            Toast.makeText(mContext, "扫描结果：" + result, Toast.LENGTH_LONG).show();
        }
    }
}
