package com.pelbelia.common.mob;

import com.pelbelia.common.utils.L;

/**
 * 直播部分的分享 (分享 SDK 是外部服务, 这里是替身)。
 * 微信回调 (WXEntryActivity) 把分享结果转给它; 直播部分目前没有发起分享的地方,
 * 所以只记下结果。
 */
public class MobShareUtil {

    /**
     * 微信返回的分享结果 (BaseResp.ErrCode)
     */
    public static void notifyShareResult(int errCode) {
        L.e("分享结果--->" + errCode);
    }
}
