package com.ixvoro.weiyang.ui.guanggao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.utils.RxBus;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Ad video player. It tells its listener:
 * type 0 while playing: position = progress 0-100, value = seconds left (countdown);
 * type 2 when the user opens the video full screen (the banner turns the sound back on).
 * A video watched to the end posts RxNotice(8) on RxBus, which counts the watch.
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {
    private OnNoticeListener onNoticeListener;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (onNoticeListener != null) {
            // For example 12.4 s played of 30 s gives "17" seconds left.
            long left = (duration - position) / 1000;
            onNoticeListener.setNoticeListener(0, progress, String.valueOf(left));
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        if (onNoticeListener != null) {
            onNoticeListener.setNoticeListener(2, 0, "");
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // 8：视频观看完成
        RxBus.getInstance().post(new RxNotice(8));
    }
}
