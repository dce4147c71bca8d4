/*
 * Plays one replay URL in a JZVideoPlayerStandard and shows the avatar and nickname from the
 * UserBean in the intent. Playback starts in main(). onPause, onResume and onDestroy drive the
 * player library's static controls, and a back press goes to the player first.
 */
package com.pelbelia.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.live.R;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 播放直播回放
 */
public class LiveRecordPlayActivity extends AbsActivity {

    private JZVideoPlayerStandard mVideoPlayer;

    public static void forward(Context context, String url, UserBean userBean) {
        Intent intent = new Intent(context, LiveRecordPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_record_play;
    }

    @Override
    protected void main() {
        String url = getIntent().getStringExtra("url");
        UserBean userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // For example, nickname A gives the title A的直播回放.
        setTitle(userBean.getUserNiceName() + "的直播回放");
        ImgLoader.displayAvatar(mContext, userBean.getAvatar(), (ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.name)).setText(userBean.getUserNiceName());
        mVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoPlayer);
        // Normal windowed mode with an empty title; startVideo begins loading at once.
        mVideoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        mVideoPlayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        // 全屏时先退出全屏
        if (JZVideoPlayer.backPress()) {
            // True means the player handled the press, so the activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 还在准备 (播放器还没建好) 时不能暂停, 直接停掉; 其他时候暂停, 回来后接着播
        if (mVideoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING) {
            JZVideoPlayer.releaseAllVideos();
        } else {
            JZVideoPlayer.goOnPlayOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before super.onDestroy, so no playback outlives the screen.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}
