/*
 * Plays a swipeable row of video players with mute, close, share and details buttons, one page per
 * GuangGaoBean. The attribute constructor inflates the layout, wires the buttons, sets the music
 * stream to zero and links the pager to an indicator helper; setImageResources then builds the
 * pages and starts the first video. setLook, called from outside, either reports a viewing to the
 * server and then shows ShouYeDialog with fetched counts, or shows ShowDialog, depending on the
 * stored "isQianDao" flag. infoList, the pager's current index and mAudioManager are shared by the
 * click handlers, the player callbacks and both dialogs' share path.
 */
package com.ixvoro.weiyang.ui.guanggao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.share.WxShareInstance;
import com.ixvoro.weiyang.ui.guanggao.GuangGaoItem;
import com.ixvoro.weiyang.ui.guanggao.adapter.VideoAdapter;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoTopBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.bannervew.ViewSwitcherHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCycleView extends LinearLayout {
    private ViewPager mBannerPager = null;
    private ViewSwitcherHelper mViewSwitchHelper;
    private Context mContext;
    private LinearLayout mGroup;
    /**
     * Null until setImageResources runs; the details and share handlers return early while it is
     * null, and setLook reads it without a check.
     */
    private List<GuangGaoBean> infoList;
    ImageView jingyin;
    private WxShareInstance wxShare;
    /**
     * Only the attribute constructor sets up the fields and views; this one leaves mContext,
     * mBannerPager, mAudioManager and the buttons null.
     */
    public VideoCycleView(Context context) {
        super(context);
    }

    public VideoCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Created once per view and reused by every toShare call.
        wxShare = new WxShareInstance(mContext, "YOUR_WX_APP_ID");
        LayoutInflater.from(context)
                .inflate(R.layout.view_video_content, this);

        findViewById(R.id.guanbi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops every player, raises the music stream back to a third of its maximum, then
                // hides the whole view; with a maximum of 15, integer division sets 5.
                MyJZVideoPlayerStandard.releaseAllVideos();

                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, 0);
                VideoCycleView.this.setVisibility(GONE);
            }
        });
        findViewById(R.id.fenxaing).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare();
            }
        });
        findViewById(R.id.xiangqing).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoList == null) {
                    return;
                }
                Intent intent = new Intent(mContext, GuangGaoItem.class);

                // The current pager index and the full list are handed over so the details screen
                // can open on the same entry; the Serializable cast throws ClassCastException if
                // the list implementation is not serializable.
                intent.putExtra("position",mBannerPager.getCurrentItem());
                intent.putExtra("page",1);
                intent.putExtra("data", (Serializable) infoList);
                mContext.startActivity(intent);

            }
        });
        jingyin = (ImageView) findViewById(R.id.jingyin);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The view starts muted; the tag "0" records muted and "1" audible, and the toggle below
        // reads it to decide which way to switch.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        jingyin.setTag("0");
        jingyin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press flips both the stream volume and the tag, so the tag and the icon
                // stay in step with the volume set here.
                if ("0".equals(jingyin.getTag())) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, 0);
                    jingyin.setTag("1");
                    jingyin.setImageResource(R.mipmap.img160);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    jingyin.setTag("0");
                    jingyin.setImageResource(R.mipmap.img161);

                }
            }
        });
        mBannerPager = (ViewPager) findViewById(R.id.pager_banner);
        mGroup = (LinearLayout) findViewById(R.id.viewGroup);
        Drawable drawableBg = getResources().getDrawable(R.mipmap.banner_check);
        Drawable drawableFo = getResources().getDrawable(R.mipmap.banner_notcheck);
        mViewSwitchHelper = new ViewSwitcherHelper(mContext, mGroup, drawableBg, drawableFo);
        // Page changes update the indicator and stop playback through GuidePageChangeListener.
        mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());


    }

    /**
     * Shares the entry on the current page, using its getMiniapp, getVideo_title and getVideo_pic
     * values; a failed isWeixinAvilible check shows a toast and returns before infoList is read.
     */
    private void toShare() {
        if (!ShareDialog.isWeixinAvilible(mContext)) {
            Toast.makeText(mContext, "未检测到微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (infoList == null) {
            return;
        }
        wxShare.shareXCX(mContext, infoList.get(mBannerPager.getCurrentItem()).getMiniapp(), infoList.get(mBannerPager.getCurrentItem()).getVideo_title(),
                infoList.get(mBannerPager.getCurrentItem()).getVideo_pic());

    }

    AudioManager mAudioManager;

    /**
     * Builds one page per bean: each inflated view_video gets a player set up with the bean's
     * video url, and only while the hosting Activity is not destroyed does it get a cover image, a
     * listener and a place in the pager. mContext is cast to Activity, so this needs an Activity
     * context.
     */
    public void setImageResources(List<GuangGaoBean> list) {
        infoList = list;
        List<View> viewList = new ArrayList<>();
        MyJZVideoPlayerStandard jzvdStd;

        for (int i = 0; i < list.size(); i++) {

            //添加页卡视图
            GuangGaoBean bean = list.get(i);

            View view = LayoutInflater.from(mContext).inflate(R.layout.view_video, null);
            jzvdStd = view.findViewById(R.id.videoplayer);
            jzvdStd.setUp(bean.getVideo_url()
                    , 0, "");

            //设置视频封面图片
            if (!GlideUtil.isDestroy((Activity) mContext)) {
                GlideUtil.showImg(mContext, bean.getVideo_pic(), jzvdStd.thumbImageView);
                // A callback of type 2 from a player unmutes to a third of maximum volume and sets
                // the tag and icon to the audible state, matching the manual toggle.
                jzvdStd.setOnNoticeListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int type, int id, String value) {
                        if (2 == type) {
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, 0);
                            jingyin.setTag("1");
                            jingyin.setImageResource(R.mipmap.img160);
                        }
                    }
                });
                viewList.add(view);
            }

        }

        mBannerPager.setAdapter(new VideoAdapter(viewList));
        // The indicator is sized from the bean count and set to position 0.
        mViewSwitchHelper.setViewSwitcherTip(list.size(), 0);
        // Only the first page autoplays; later pages start only when the player is started on
        // them.
        if (viewList.size() > 0) {
            MyJZVideoPlayerStandard first = viewList.get(0).findViewById(R.id.videoplayer);
            first.startVideo();
        }


    }


    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Selecting a page moves the indicator and releases all players, so no video keeps playing
         * after a swipe.
         */
        @Override
        public void onPageSelected(int arg0) {
            mViewSwitchHelper.setCurrent(arg0);
            MyJZVideoPlayerStandard.releaseAllVideos();
        }
    }


    /**
     * Must run after setImageResources, since it indexes infoList by the pager position. The flag
     * defaults to true, so without a stored false value it shows ShowDialog. When the flag is
     * false it is set to true before the request, so a second call before the response takes the
     * ShowDialog path.
     */
    public void setLook() {
        GuangGaoBean item = infoList.get(mBannerPager.getCurrentItem());
        if (!AppContext.get("isQianDao", true)) {
            AppContext.set("isQianDao", true);
            ArrayMap<String, String> pams = new ArrayMap<>();
            pams.put("user_id", AppContext.getInstance().getAccount().getUid());
            pams.put("video_id", item.getVideo_id());
            // Sends the user id and the current video id; a null result skips the count fetch, so
            // no dialog is shown.
            ApiDataRepository.getInstance().putLookAdvert(pams, new ApiNetResponse<List<String>>(null) {
                @Override
                public void onSuccess(List<String> result) {
                    if (result == null) {
                        return;
                    }
                    getTopData(item);
                }

            });
        } else {
            ShowDialog mShowDialog = new ShowDialog(mContext, item);
            mShowDialog.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int type, int id, String value) {
                    toShare();
                }
            });
            mShowDialog.show();
        }


    }

    /**
     * Fetches the user's viewing counts, stores whether today's count is positive as the
     * "isQianDao" flag, and shows ShouYeDialog with the total count and the bean that setLook
     * passed in.
     */
    private void getTopData(GuangGaoBean goods_arr) {

        ArrayMap<String, String> pams = new ArrayMap<>();
        pams.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getLookData(pams, new ApiNetResponse<GuangGaoTopBean>(null) {

            @Override
            public void onSuccess(GuangGaoTopBean data) {
                if (data == null) {
                    return;
                }
                // "3" stores true, while "0" or an empty value stores false; a non-numeric value
                // throws NumberFormatException here, before the try block.
                if (!TextUtils.isEmpty(data.getDay_look_num()) && Integer.parseInt(data.getDay_look_num()) > 0) {
                    AppContext.set("isQianDao", true);
                } else {
                    AppContext.set("isQianDao", false);
                }
                // Failures building or showing the dialog are printed rather than passed on to the
                // response handler.
                try {
                    ShouYeDialog mShouYeDialog = new ShouYeDialog(mContext, data.getLook_num(), goods_arr);
                    mShouYeDialog.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int type, int id, String value) {
                            toShare();
                        }
                    });
                    mShouYeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }


}
