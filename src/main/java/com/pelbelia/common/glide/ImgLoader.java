/*
 * Static helpers that load a URL into an ImageView with Glide; the avatar variant shows the
 * launcher icon while loading and on failure.
 */
package com.pelbelia.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvoro.weiyang.R;

/**
 * 加载网络图片
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the lifecycle of context.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 头像和商品小图: 加载中和失败时显示默认图
     */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageView);
    }
}
