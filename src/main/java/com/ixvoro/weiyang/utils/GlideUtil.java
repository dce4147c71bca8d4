/*
 * Thin static wrappers around Glide for loading a network URL, a resource id or a local file into
 * an ImageView. One overload instead hands the decoded Bitmap to a callback. isDestroy lets
 * callers skip loads for a closed Activity. getHttpUrl normalizes scheme-less addresses before
 * they are loaded.
 */
package com.ixvoro.weiyang.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * 图片加载 (Glide)
 */
public class GlideUtil {

    /**
     * 网络图片
     */
    public static void showImg(Context context, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL stores both the downloaded source and the resized result, so a
        // later load of the same url skips the network.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 本地图片资源 (如菜单图标)
     */
    public static void showImg(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 网络图片读成 Bitmap 交给 listener (失败时给 null); imageView 不为 null 时也显示在上面
     */
    public static void showImg(Context context, String url, final ImageView imageView, final BitmapListener listener) {
        // asBitmap with a SimpleTarget delivers the decoded Bitmap to code instead of into a view.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (imageView != null) {
                    imageView.setImageBitmap(resource);
                }
                // listener must be non-null. It is called on both paths, and on failure with null,
                // so callers must handle a null bitmap.
                listener.onResource(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onResource(null);
            }
        });
    }

    /**
     * 本地图片 (文件路径)
     */
    public static void showSDImg(Context context, String path, ImageView imageView) {
        // path must be non-null, since new File(null) throws NullPointerException.
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /**
     * 页面是否已关闭 (关了就不能再加载图片)
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * 没有协议头的地址补上 http://
     */
    public static String getHttpUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }

    public interface BitmapListener {
        void onResource(Bitmap resource);
    }
}
