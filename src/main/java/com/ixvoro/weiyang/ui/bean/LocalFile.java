/*
 * Holds one local image chosen for a review: its path, a size string and a bitmap. The bitmap is
 * either set directly or decoded lazily from the original path the first time it is read.
 */
package com.ixvoro.weiyang.ui.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 评价时选的本地图片: 路径、拍照得到的图、文件大小
 */
public class LocalFile {

    private String originalUri; // 原图路径
    private String thumbnailUri; // 缩略图路径
    private Bitmap bitmap;
    private boolean ishttp; // 是否网络图片
    private String size; // 文件字节数

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    /**
     * 相册选的图没有 bitmap, 从原图路径读出
     */
    public Bitmap getBitmap() {
        // The decoded bitmap is cached after the first successful read. If decoding returns null,
        // the field stays null and each later call decodes again. A bitmap set through setBitmap
        // is returned without reading the file.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(originalUri);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIshttp(boolean ishttp) {
        this.ishttp = ishttp;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
