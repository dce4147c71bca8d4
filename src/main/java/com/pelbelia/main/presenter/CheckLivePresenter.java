/*
 * Opens a live room only after LiveHttpUtil.checkLive answers code 0; the check is sent with the
 * bean's uid and stream. On code 0, LiveAnchorActivity starts with the same LiveBean. Any other
 * code shows the server's msg as a toast. cancel drops the pending check by its "checkLive" tag.
 */
package com.pelbelia.main.presenter;

import android.content.Context;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.activity.LiveAnchorActivity;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.http.LiveHttpUtil;

/**
 * 观看直播: 先向后台确认直播还在进行, 再进入直播间
 */
public class CheckLivePresenter {

    private Context mContext;

    public CheckLivePresenter(Context context) {
        mContext = context;
    }

    /**
     * liveType, liveTypeVal: 从哪个列表进入 (如 "liveFollow"), 不影响进入
     */
    public void watchLive(final LiveBean liveBean, String liveType, int liveTypeVal) {
        LiveHttpUtil.checkLive(liveBean.getUid(), liveBean.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    LiveAnchorActivity.forward(mContext, liveBean);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    public void cancel() {
        LiveHttpUtil.cancel("checkLive");
    }
}
