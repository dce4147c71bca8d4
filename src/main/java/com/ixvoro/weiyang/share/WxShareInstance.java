/*
 * Builds WeChat share messages for a web page, an image or a mini program card and sends them
 * through one IWXAPI. Every message goes through send, which stores its listener in a static
 * field. WeChat's reply later comes in through notifyShareResult, which hands the result to that
 * listener and clears the field, so only the most recent share is reported. thumbData scales and
 * recompresses thumbnails to fit the size limits.
 */
package com.ixvoro.weiyang.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixvoro.weiyang.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享：网页、图片、小程序卡片。
 * 分享结果由 WXEntryActivity 调 notifyShareResult 交给最近一次分享的 ShareListener。
 */
public class WxShareInstance {

    /** 小程序原始 id（gh_ 开头），和 app id 一样按发布账号填写 */
    private static final String MINI_PROGRAM_ID = "YOUR_MINIPROGRAM_ID";
    /** 微信版本过低打不开小程序时打开的网页 */
    private static final String MINI_PROGRAM_WEB_PAGE = "https://mall.example//wyapi.php?g=wyapi&c=AppDownload&a=index";
    /** 缩略图边长（px）和大小上限：网页/图片 32K，小程序 128K */
    private static final int THUMB_SIZE = 150;
    private static final int THUMB_LIMIT = 32 * 1024;
    private static final int MINI_PROGRAM_THUMB_LIMIT = 128 * 1024;

    /** 等待结果的分享监听，每次分享替换 */
    private static ShareListener sShareListener;

    private IWXAPI api;

    /**
     * Registers the given app id with WeChat before any share is sent.
     */
    public WxShareInstance(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    /**
     * 分享网页
     */
    public void shareWeb(@SharePlatform.Platform int platform, String title, String description, String url,
                         Bitmap thumb, Context context, ShareListener listener) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null thumb gives null thumbData, and the page is then shared without a thumbnail.
        msg.thumbData = thumbData(thumb, THUMB_LIMIT);
        send(msg, "webpage", platform, listener);
    }

    /**
     * 分享图片，tag 是消息的标签名
     */
    public void shareImg(@SharePlatform.Platform int platform, String title, String description, String tag,
                         Bitmap bitmap, Context context, ShareListener listener) {
        // The full bitmap is sent as the image, a separate scaled copy becomes its thumbnail, and
        // the original is not recycled here.
        WXImageObject image = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(image);
        msg.title = title;
        msg.description = description;
        msg.mediaTagName = tag;
        msg.thumbData = thumbData(bitmap, THUMB_LIMIT);
        send(msg, "img", platform, listener);
    }

    /**
     * 分享小程序卡片给好友；封面图先下载，没有图或下载失败用应用图标
     */
    public void shareXCX(final Context context, final String path, final String title, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            sendMiniProgram(path, title, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            return;
        }
        // Requests the cover at 300 x 300 px (twice THUMB_SIZE), and thumbData then shrinks it to
        // at most 150 px on the long side.
        Glide.with(context).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE * 2, THUMB_SIZE * 2) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                sendMiniProgram(path, title, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed download still shares the card, with the launcher icon as its cover.
                sendMiniProgram(path, title, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
        });
    }

    private void sendMiniProgram(String path, String title, Bitmap cover) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = MINI_PROGRAM_WEB_PAGE;
        // Opens the released build of the mini program.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = MINI_PROGRAM_ID;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = title;
        msg.thumbData = thumbData(cover, MINI_PROGRAM_THUMB_LIMIT);
        // Sent to a chat with a null listener, which also discards any listener still waiting on
        // an earlier share.
        send(msg, "miniProgram", SharePlatform.WX, null);
    }

    private void send(WXMediaMessage msg, String type, int platform, ShareListener listener) {
        // Set before sendReq so that the reply can find it; a later share overwrites an earlier
        // listener that has not heard back yet.
        sShareListener = listener;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type name followed by the millisecond clock, for example img plus
        // the current time, so each request gets its own id.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only WX_TIMELINE posts to Moments, and every other platform value sends to a chat.
        req.scene = platform == SharePlatform.WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 没有发出去（未装微信、参数不对）就直接算失败
        if (!api.sendReq(req)) {
            // Reported through the same path as a WeChat reply, so the listener gets onError with
            // ERR_SENT_FAILED.
            notifyShareResult(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * 微信返回的分享结果（BaseResp.ErrCode），交给等待中的监听后清掉
     */
    public static void notifyShareResult(int errCode) {
        // The field is read and cleared before the listener is called, so a reply reaches the
        // listener once and a second call finds nothing.
        ShareListener listener = sShareListener;
        sShareListener = null;
        if (listener == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            // Success calls onComplete with null, a cancel calls onCancel, and every other code
            // becomes a UiError that carries the code.
            listener.onComplete(null);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(errCode, "分享失败", null));
        }
    }

    /**
     * 缩成边长不超过 THUMB_SIZE 的 JPEG，压到 limit 字节以内
     */
    private static byte[] thumbData(Bitmap src, int limit) {
        if (src == null) {
            return null;
        }
        // The image only shrinks and never grows: a 600 x 400 bitmap gets scale 150/600 = 0.25 and
        // becomes 150 x 100, while an 80 x 60 one keeps scale 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(src.getWidth(), src.getHeight()));
        // Math.max(1, …) keeps each side at least 1 px; a 3000 x 4 strip, for example, gets scale
        // 0.05, and its height of 0.2 would otherwise round to 0.
        Bitmap thumb = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 on each pass, from 90 down to 10; if the JPEG is still over the
        // limit at quality 10, it is returned anyway.
        while (out.size() > limit && quality > 10) {
            out.reset();
            quality -= 10;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // When no resize is needed, createScaledBitmap may return the source itself, which belongs
        // to the caller and must not be recycled.
        if (thumb != src) {
            thumb.recycle();
        }
        return out.toByteArray();
    }
}
