/*
 * Downscales a bitmap so that its longer side is at most 1280 pixels, keeping the aspect ratio.
 */
package com.ixvoro.weiyang.utils;

import android.graphics.Bitmap;

/**
 * 图片压缩: 上传评价图片前缩小尺寸 (长边不超过 1280)
 */
public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    public static Bitmap compress(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_SIDE) {
            // The same instance is returned when no scaling is needed, so the result may be the
            // input bitmap.
            return image;
        }
        // Example: 2560x1920 gives scale 0.5 and an output of 1280x960.
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(image, Math.round(width * scale), Math.round(height * scale), true);
    }
}
