package com.pelbelia.common.http;

import com.pelbelia.common.utils.ToastUtil;

/**
 * 直播部分接口的回调, 在主线程调用。
 * onSuccess 收到后台的每个答复: code 为 0 是成功, 其他是失败 (msg 是后台的提示);
 * info 是 data 的各项, 每项一个 JSON 字符串 (data 是对象时只有一项, 没有 data 时为空数组)。
 * 网络不通或答复无法解析时调 onError。
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
        ToastUtil.show("网络请求失败");
    }
}
