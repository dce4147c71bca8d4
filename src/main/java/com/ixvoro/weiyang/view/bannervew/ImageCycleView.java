/*
 * Provides an advert banner: a pager of one page per AdvertEntity with a row of indicator dots
 * below it. setImageResources builds a video-player page for entries with a video URL and a
 * clickable image page for the rest, then hands them to BannerAdapter. Turning a page moves the
 * indicator through ViewSwitcherHelper and releases every playing video. The handler steps the
 * pager forward and wraps from the last page to the first. pushImageCycle cancels and clears any
 * timer and task, so it can be called repeatedly.
 */
package com.ixvoro.weiyang.view.bannervew;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.guanggao.widget.MyJZVideoPlayerStandard;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告轮播控件
 *
 */

public class ImageCycleView extends LinearLayout {

    private Context mContext;

    private ViewPager mBannerPager = null;

    private ViewSwitcherHelper mViewSwitchHelper;

    private Timer timer;

    private TimerTask task;

    private LinearLayout mGroup;

    /**
     * Set by setImageResources. The handler reads its size for the wrap check, so data must be
     * loaded before a message is handled.
     */
    private List<AdvertEntity> infoList;

    private touchListener mTouchListener;

    public ImageCycleView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout and sets the pager and indicator; the single-argument constructor
     * comes here too.
     */
    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        mBannerPager = (ViewPager) findViewById(R.id.pager_banner);
        mGroup = (LinearLayout) findViewById(R.id.viewGroup);
        // The helper draws one dot per page into mGroup, using the checked drawable for the
        // current page and the unchecked one for the others.
        mViewSwitchHelper = new ViewSwitcherHelper(mContext, mGroup, getResources().getDrawable(R.mipmap.banner_check), getResources().getDrawable(
                R.mipmap.banner_notcheck));
        // The page listener is attached once here. Later adapter swaps in setImageResources keep
        // it.
        mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    // 装载数据
    public void setImageResources(final List<AdvertEntity> infoList, final ImageCycleViewListener imageCycleViewListener) {
        this.infoList = infoList;
        final List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < infoList.size(); i++) {
            final AdvertEntity info = infoList.get(i);
            // Entries with a non-empty video string get a video page whose thumbnail is the
            // entry's picture. Entries whose video is null or empty get an image page instead.
            if (!TextUtils.isEmpty(info.getVideo())) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_guide_video, null);
                JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                // The video URL is set up with a screen mode of 0 and an empty title. No click
                // callback is attached to video pages.
                videoPlayer.setUp(info.getVideo(), 0, "");
                GlideUtil.showImg(mContext, info.getPic(), videoPlayer.thumbImageView);
                viewList.add(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_guide_two, null);
                ImageView voucherImages = (ImageView) view.findViewById(R.id.iv_center);
                GlideUtil.showImg(mContext, info.getPic(), voucherImages);
                // finalI copies the loop index so the anonymous listener can use it. The callback
                // receives the entry, its index in infoList and the tapped ImageView, so
                // imageCycleViewListener must be non-null when image pages are clicked.
                final int finalI = i;
                voucherImages.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        imageCycleViewListener.onImageClick(info, finalI, v);
                    }
                });
                viewList.add(view);
            }
        }
        // A new adapter is built on every call, so pages from earlier data are replaced rather
        // than appended.
        BannerAdapter mAdapter = new BannerAdapter(viewList);
        mBannerPager.setAdapter(mAdapter);
        // The indicator is reset to one dot per entry, with the first one selected to match page
        // 0.
        mViewSwitchHelper.setViewSwitcherTip(infoList.size(), 0);
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    public void setLeftGrivity() {
        mGroup.setGravity(Gravity.LEFT);
    }

    public void setRightGrivity() {
        mGroup.setGravity(Gravity.RIGHT);
    }

    /**
     * 开启轮播任务
     */
    private void startImageTimerTask() {

    }

    /**
     * 停止轮播
     */
    private void stopImageTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The timer and the task are each cancelled and nulled on their own, so either may be
        // absent.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int index) {
            // The indicator index is the pager position, which equals the entry index because the
            // adapter maps positions one to one.
            mViewSwitchHelper.setCurrent(index);
            // Swiping away from a video page stops playback instead of letting it continue off
            // screen.
            MyJZVideoPlayerStandard.releaseAllVideos();
        }
    }

    public void setTouchListener(touchListener view) {
        this.mTouchListener = view;
    }

    /**
     * The Handler is created without a Looper, so it is bound to the thread that constructs the
     * view. Example: with 3 entries, current page 2 goes to 0 and current page 1 goes to 2.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBannerPager.getCurrentItem() == infoList.size() - 1) {
                mBannerPager.setCurrentItem(0);
            } else {
                mBannerPager.setCurrentItem(mBannerPager.getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 触摸监听接口
     *
     */
    public interface touchListener {
        public void touchListener(boolean iscancel);
    }

    public interface ImageCycleViewListener {
        // 单击图片事件
        public void onImageClick(AdvertEntity info, int position, View imageView);

        public void displayImage(String imageURL, ImageView imageView);
    }

}
