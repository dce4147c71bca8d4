/*
 * Entry screen of the live section. main() logs the current uid into IM, shows the avatar and name
 * when a UserBean is cached, and fills the container with a MainHomePlaybackViewHolder that loads
 * at once. Three buttons open the user's own records, the user's display window, and a coin
 * screen; the coin screen opens only after the wallet balance is fetched. A CheckLivePresenter is
 * created on the first watchLive call and reused, and onDestroy stops both the holder and the
 * presenter.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.WyUserInfoBean;
import com.pelbelia.common.ActivityRouter;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.utils.ImMessageUtil;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.shop.DisplayWindowActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.presenter.CheckLivePresenter;
import com.pelbelia.main.views.MainHomePlaybackViewHolder;

import java.util.Map;

/**
 * 直播首页: 我的直播记录, 我的橱窗, 余额兑换宝石, 和大家的直播回放
 */
public class MainActivitys extends AbsActivity implements View.OnClickListener {

    private MainHomePlaybackViewHolder mPlaybackViewHolder;
    private CheckLivePresenter mCheckLivePresenter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MainActivitys.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_lives;
    }

    @Override
    protected void main() {
        setTitle("直播");
        // This uid is what IM login stores; sendRoomMessage refuses to send while it is empty.
        String uid = CommonAppConfig.getInstance().getUid();
        // 进入直播部分时登录 IM, 直播间的消息靠它
        ImMessageUtil.getInstance().loginImClient(uid);
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        // With no cached user, the header stays as the layout defines it.
        if (u != null) {
            ImgLoader.displayAvatar(mContext, u.getAvatar(), (ImageView) findViewById(R.id.avatar));
            ((TextView) findViewById(R.id.name)).setText(u.getUserNiceName());
        }
        findViewById(R.id.btn_my_record).setOnClickListener(this);
        findViewById(R.id.btn_my_window).setOnClickListener(this);
        findViewById(R.id.btn_my_coin).setOnClickListener(this);
        mPlaybackViewHolder = new MainHomePlaybackViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        // The holder inflated its view in its constructor; here it is attached, and then its data
        // is loaded.
        mPlaybackViewHolder.addToParent();
        mPlaybackViewHolder.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_my_record) {
            // Both own-content buttons pass the logged-in uid, so these screens show the current
            // user's data.
            ZhiBoActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
        } else if (id == R.id.btn_my_window) {
            DisplayWindowActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
        } else if (id == R.id.btn_my_coin) {
            // 余额兑换宝石: 带上钱包的余额 (和商城 我的 页读的一样)
            Map<String, String> map = new ArrayMap<>();
            map.put("user_id", CommonAppConfig.getInstance().getUid());
            // The balance is fetched on every click, so the next screen gets the current value.
            ApiDataRepository.getInstance().getWyUserInfo(map, new ApiNetResponse<WyUserInfoBean>(mContext) {
                @Override
                public void onSuccess(WyUserInfoBean obj) {
                    // Opened by class name through ActivityRouter, with the balance in the extra
                    // named balance. Only onSuccess acts, so a failed request opens nothing.
                    startActivity(ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.zhibo.MyCoin")
                            .putExtra("balance", obj.getBalance()));
                }
            });
        }
    }

    /**
     * 观看直播 (首页列表里点了一场直播)
     */
    public void watchLive(LiveBean liveBean, String liveType, int liveTypeVal) {
        // Created on first use only; later calls reuse the same presenter.
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        mCheckLivePresenter.watchLive(liveBean, liveType, liveTypeVal);
    }

    @Override
    protected void onDestroy() {
        if (mPlaybackViewHolder != null) {
            // Both helpers are stopped before super.onDestroy.
            mPlaybackViewHolder.onDestroy();
        }
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        super.onDestroy();
    }
}
