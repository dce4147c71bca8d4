/*
 * Sends form POSTs for the live section through the app's shared OkHttp client and hands the
 * parsed answers to an HttpCallback on the main thread. post builds and enqueues the request and
 * records the Call in sCalls. The OkHttp callbacks parse on a background thread, then post to
 * sHandler, which removes the Call, drops it if cancelled, and calls onError or onSuccess. toInfo
 * turns the answer's data field into the string array that callbacks receive, and cancel marks
 * recorded calls by tag.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvoro.weiyang.network.network.base.HttpMethods;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播部分的接口请求: 表单 POST 到 基地址 + ?g=Live&c=模块&a=接口,
 * 答复 {status, message, data} (status 1 为成功), 回调在主线程。
 * 请求以接口名 (a) 为 tag, cancel(tag) 取消。
 */
public class CommonHttpUtil {

    /**
     * Every callback and every removal from sCalls runs on this main-looper handler.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /** 还没回调的请求 (只在主线程读写) */
    private static final List<Call> sCalls = new ArrayList<>();

    /**
     * 直播部分的配置 (美颜 key 等); 失败时回调 null
     */
    public static void getConfig(final CommonCallback<ConfigBean> commonCallback) {
        post("Common", "getConfig", new ArrayMap<String, String>(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs at least one info item; the first item is parsed as the config,
                // and any other outcome reports null.
                if (code == 0 && info.length > 0) {
                    commonCallback.callback(JSON.parseObject(info[0], ConfigBean.class));
                } else {
                    commonCallback.callback(null);
                }
            }

            @Override
            public void onError() {
                super.onError();
                commonCallback.callback(null);
            }
        });
    }

    /**
     * 发请求; c 是模块 (每个 HttpUtil 一个), a 是接口名, 也是取消用的 tag
     */
    public static void post(String c, String a, Map<String, String> params, final HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are skipped rather than added to the form.
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder()
                .url(HttpMethods.getBaseUrl() + "?g=Live&c=" + c + "&a=" + a)
                .post(body.build())
                .tag(a)
                .build();
        Call newCall = HttpMethods.getInstance().getOkHttpClient().newCall(request);
        sCalls.add(newCall);
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // The error is logged on OkHttp's thread; the callback itself waits for the main
                // thread.
                L.e(call.request().url() + " " + e);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sCalls.remove(call);
                        // A cancelled call also ends in onFailure, so this check keeps cancel from
                        // producing an error toast.
                        if (!call.isCanceled()) {
                            callback.onError();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                JSONObject obj = null;
                try {
                    // The body is read here, off the main thread. A non-2xx status or an
                    // unparsable body leaves obj null, which becomes onError.
                    String s = response.body().string();
                    if (response.isSuccessful()) {
                        obj = JSON.parseObject(s);
                    } else {
                        L.e(call.request().url() + " HTTP " + response.code());
                    }
                } catch (Exception e) {
                    L.e(call.request().url() + " " + e);
                } finally {
                    // The response is closed on every path so the connection is released.
                    response.close();
                }
                final JSONObject result = obj;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sCalls.remove(call);
                        if (call.isCanceled()) {
                            return;
                        }
                        if (result == null) {
                            callback.onError();
                            return;
                        }
                        // getIntValue gives 0 for a missing status, so status 1 gives code 0,
                        // status 0 or a missing status gives -1, and status 2 stays 2.
                        int status = result.getIntValue("status");
                        // status 1 成功 -> code 0; 失败时 code 不为 0 (status 为 0 时给 -1)
                        int code = status == 1 ? 0 : (status == 0 ? -1 : status);
                        callback.onSuccess(code, result.getString("message"), toInfo(result.get("data")));
                    }
                });
            }
        });
    }

    /**
     * data 的各项转成 JSON 字符串
     */
    private static String[] toInfo(Object data) {
        // Missing data or an empty string gives an empty array, never null.
        if (data == null || "".equals(data)) {
            return new String[0];
        }
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            String[] info = new String[array.size()];
            for (int i = 0; i < info.length; i++) {
                Object item = array.get(i);
                // Strings are kept as they are and other items are serialised, e.g. an array
                // holding the object {"id":1} and the string x yields the two strings {"id":1} and
                // x.
                info[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
            }
            return info;
        }
        if (data instanceof String) {
            return new String[]{(String) data};
        }
        // Any other value, such as a JSON object, becomes a single item.
        return new String[]{JSON.toJSONString(data)};
    }

    /**
     * 取消 tag 的请求, 已取消的请求不再回调
     */
    public static void cancel(String tag) {
        for (Call call : sCalls) {
            if (tag.equals(call.request().tag())) {
                // Cancelling does not change sCalls here; the Call is removed later by the posted
                // handler task, so on the main thread this loop is never modified while it runs.
                call.cancel();
            }
        }
    }
}
