/*
 * Builds form parameters for each live endpoint and posts them through CommonHttpUtil under the
 * module Live. The action name also serves as the tag that cancel() takes. Calls that act for the
 * logged-in user add uid and token from CommonAppConfig at call time, while lookups send only the
 * ids they need. Each result reaches the caller through its HttpCallback.
 */
package com.pelbelia.live.http;

import android.support.v4.util.ArrayMap;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;

import java.util.Map;

/**
 * 直播间, 直播记录和直播橱窗的接口 (?g=Live&c=Live&a=接口名, 接口名也是 cancel 用的 tag)
 */
public class LiveHttpUtil {

    /**
     * a is both the action name and the request tag, so cancel with that same name targets calls
     * to that action.
     */
    private static void post(String a, Map<String, String> params, HttpCallback callback) {
        CommonHttpUtil.post("Live", a, params, callback);
    }

    /**
     * 取消 tag 的请求
     */
    public static void cancel(String tag) {
        // Pass the action name used in post, for example "myzbgoods".
        CommonHttpUtil.cancel(tag);
    }

    /**
     * 主播橱窗里的商品, 置顶的在前; is_admin 为 "1" 是主播自己看 (含已下架的), "0" 只有上架的
     */
    public static void myZbGoods(String uid, String is_admin, int p, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("is_admin", is_admin);
        // The page number is sent as text; page 1 becomes "1".
        map.put("p", String.valueOf(p));
        post("myzbgoods", map, callback);
    }

    /**
     * 从自己的橱窗删除商品
     */
    public static void delZbGoods(String id, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        // uid and token are read at call time, so the request carries whatever CommonAppConfig
        // holds at that moment.
        map.put("uid", CommonAppConfig.getInstance().getUid());
        map.put("token", CommonAppConfig.getInstance().getToken());
        map.put("id", id);
        post("delZbGoods", map, callback);
    }

    /**
     * 上架 ("1") 或下架 ("0") 橱窗商品
     */
    public static void setGoodsShow(String id, String is_show, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", CommonAppConfig.getInstance().getUid());
        map.put("token", CommonAppConfig.getInstance().getToken());
        map.put("id", id);
        // The value is passed through unchanged; only "1" and "0" have a stated meaning.
        map.put("is_show", is_show);
        post("set_goods_show", map, callback);
    }

    /**
     * 置顶 ("1") 或取消置顶 ("0") 橱窗商品
     */
    public static void set_goods_top(String id, String is_top, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", CommonAppConfig.getInstance().getUid());
        map.put("token", CommonAppConfig.getInstance().getToken());
        map.put("id", id);
        // The value is passed through unchanged, as with is_show.
        map.put("is_top", is_top);
        post("set_goods_top", map, callback);
    }

    /**
     * 用户的直播记录, 按页
     */
    public static void getLiveRecord(String touid, int p, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        // touid names whose records to list, which need not be the logged-in user.
        map.put("touid", touid);
        map.put("p", String.valueOf(p));
        post("getLiveRecord", map, callback);
    }

    /**
     * 用户正在进行的直播, 没有直播时 data 为空
     */
    public static void getLiveInfo(String liveuid, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        // Only the anchor uid is sent, with no login fields.
        map.put("liveuid", liveuid);
        post("getLiveInfo", map, callback);
    }

    /**
     * 一条直播记录的回放地址 (data: {url})
     */
    public static void getAliCdnRecord(String id, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("id", id);
        post("getAliCdnRecord", map, callback);
    }

    /**
     * 进入直播间前检查直播是否还在进行
     */
    public static void checkLive(String liveuid, String stream, HttpCallback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", CommonAppConfig.getInstance().getUid());
        map.put("token", CommonAppConfig.getInstance().getToken());
        map.put("liveuid", liveuid);
        // The room is named by the anchor uid plus the stream, sent together with the caller's own
        // uid and token.
        map.put("stream", stream);
        post("checkLive", map, callback);
    }
}
