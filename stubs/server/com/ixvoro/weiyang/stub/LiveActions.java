package com.ixvoro.weiyang.stub;

import static com.ixvoro.weiyang.stub.StubServer.fail;
import static com.ixvoro.weiyang.stub.StubServer.ok;
import static com.ixvoro.weiyang.stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN BACKEND, the live part (?g=Live&c=Live|Main|Common) and the live coins: the live login
 * checked against the token of the app's last login, profiles made from the users, replays and
 * current lives, the anchors' window goods (added from the shop's goods, listed pinned first,
 * put on or taken off the shelf, pinned and deleted only by their anchor), and the shop balance
 * turned into live jewels with the pay password. The live lists are paged by p, 10 a page.
 */
public final class LiveActions {

    private LiveActions() {
    }

    public static void register(StubServer s) {
        s.register("live_list", (server, p, spec) -> ok(server.list(spec, byP(p))));
        s.register("live_base_info", LiveActions::baseInfo);
        s.register("live_user_home", LiveActions::userHome);
        s.register("live_playbacks", LiveActions::playbacks);
        s.register("check_live", LiveActions::checkLive);
        s.register("zb_goods", LiveActions::goods);
        s.register("add_zb_goods", LiveActions::addGoods);
        s.register("zb_goods_del", LiveActions::delGoods);
        s.register("zb_goods_set", LiveActions::setGoods);
        s.register("zb_balance", LiveActions::balance);
        s.register("balance_jewel", LiveActions::jewel);
    }

    /** The live part pages by p; the engine pages by page. */
    private static Map<String, String> byP(Map<String, String> p) {
        Map<String, String> q = new LinkedHashMap<>(p);
        q.put("page", p.getOrDefault("p", "1"));
        return q;
    }

    /** uid and token of a live request, as the app's login gave them; null when they don't match. */
    private static JsonObject signedIn(StubServer s, Map<String, String> p) {
        JsonObject u = s.user(p);
        String token = u == null ? null : s.token(str(u, "uid", ""));
        return token != null && token.equals(p.get("token")) ? u : null;
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "uid", ""));
        o.addProperty("user_nicename", str(u, "nickname", ""));
        o.addProperty("avatar", str(u, "user_pic", ""));
        o.addProperty("avatar_thumb", str(u, "user_pic", ""));
        return o;
    }

    private static JsonObject baseInfo(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject u = signedIn(s, p);
        return u == null ? fail("登录已失效，请重新登录") : ok(profile(u));
    }

    private static JsonObject userHome(StubServer s, Map<String, String> p, JsonObject spec) {
        Map<String, String> q = new HashMap<>();
        q.put("uid", p.get("touid"));
        JsonObject u = s.user(q);
        return u == null ? fail("用户不存在") : ok(profile(u));
    }

    /** One item per anchor with replays (id = the anchor's uid): the latest replay's title and thumb, nums = replays. */
    private static JsonObject playbacks(StubServer s, Map<String, String> p, JsonObject spec) {
        if (signedIn(s, p) == null) {
            return fail("登录已失效，请重新登录");
        }
        Map<String, JsonObject> anchors = new LinkedHashMap<>();
        Map<String, String> latest = new HashMap<>();
        for (JsonElement e : s.collection(str(spec, "coll", ""))) {
            JsonObject r = e.getAsJsonObject();
            String uid = str(r, "uid", "");
            JsonObject a = anchors.get(uid);
            if (a == null) {
                Map<String, String> q = new HashMap<>();
                q.put("uid", uid);
                JsonObject u = s.user(q);
                if (u == null) {
                    continue;
                }
                a = new JsonObject();
                a.addProperty("id", uid);
                a.addProperty("user_nicename", str(u, "nickname", ""));
                a.addProperty("avatar", str(u, "user_pic", ""));
                a.addProperty("nums", "0");
                anchors.put(uid, a);
            }
            a.addProperty("nums", String.valueOf(Integer.parseInt(str(a, "nums", "0")) + 1));
            String start = str(r, "starttime", "");
            if (!latest.containsKey(uid) || start.compareTo(latest.get(uid)) > 0) {
                latest.put(uid, start);
                a.addProperty("title", str(r, "title", ""));
                a.addProperty("thumb", str(r, "thumb", ""));
            }
        }
        List<JsonObject> all = new ArrayList<>(anchors.values());
        all.sort((x, y) -> latest.get(str(y, "id", "")).compareTo(latest.get(str(x, "id", ""))));
        return ok(page(all, byP(p)));
    }

    private static JsonObject checkLive(StubServer s, Map<String, String> p, JsonObject spec) {
        if (signedIn(s, p) == null) {
            return fail("登录已失效，请重新登录");
        }
        for (JsonElement e : s.collection(str(spec, "coll", ""))) {
            JsonObject live = e.getAsJsonObject();
            if (str(live, "uid", "").equals(p.get("liveuid")) && str(live, "stream", "").equals(p.get("stream"))) {
                return ok(new JsonArray());
            }
        }
        return fail("直播已结束");
    }

    // ---- the shop window ----

    /** An anchor's window: all of it for the anchor (is_admin 1), else what is on the shelf; pinned first. */
    private static JsonObject goods(StubServer s, Map<String, String> p, JsonObject spec) {
        List<JsonObject> pinned = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonElement e : s.collection(str(spec, "coll", ""))) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "zb_uid", "").equals(p.get("uid"))
                    && ("1".equals(p.get("is_admin")) || "1".equals(str(g, "is_show", "")))) {
                ("1".equals(str(g, "is_top", "")) ? pinned : rest).add(g);
            }
        }
        pinned.addAll(rest);
        return ok(page(pinned, byP(p)));
    }

    /** A shop good (goods_id of the kind goods_type) into zb_uid's window, with its name, picture and price. */
    private static JsonObject addGoods(StubServer s, Map<String, String> p, JsonObject spec) {
        // the shop's request names the anchor (zb_uid) and carries no token to check against the
        // anchor, as the other window changes do: the anchor must at least be signed in
        Map<String, String> q = new HashMap<>();
        q.put("uid", p.get("zb_uid"));
        if (s.user(q) == null || s.token(p.get("zb_uid")) == null) {
            return fail("登录已失效，请重新登录");
        }
        JsonObject good = null;
        for (JsonElement e : s.collection(str(spec, "goods", ""))) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "item_id", "").equals(p.get("goods_id")) && str(o, "sel_type", "").equals(p.get("goods_type"))) {
                good = o;
            }
        }
        if (good == null) {
            return fail("商品不存在");
        }
        JsonArray window = s.collection(str(spec, "coll", ""));
        int no = 0;
        for (JsonElement e : window) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "zb_uid", "").equals(p.get("zb_uid"))) {
                if (str(g, "goods_id", "").equals(p.get("goods_id")) && str(g, "goods_type", "").equals(p.get("goods_type"))) {
                    return fail("该商品已在橱窗中");
                }
                no = Math.max(no, Integer.parseInt(str(g, "no", "0")));
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", s.newId());
        g.addProperty("zb_uid", p.get("zb_uid"));
        g.addProperty("goods_id", p.get("goods_id"));
        g.addProperty("goods_type", p.get("goods_type"));
        g.addProperty("name", str(good, "title", ""));
        g.addProperty("pic_url", str(good, "pic_url", ""));
        g.addProperty("price", str(good, "price", ""));
        g.addProperty("no", String.valueOf(no + 1));
        g.addProperty("is_show", "1");
        g.addProperty("is_top", "0");
        window.add(g);
        return ok(new JsonArray());
    }

    private static JsonObject delGoods(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonArray window = s.collection(str(spec, "coll", ""));
        for (int i = 0; i < window.size(); i++) {
            if (str(window.get(i).getAsJsonObject(), "id", "").equals(p.get("id"))) {
                String refused = owner(s, p, window.get(i).getAsJsonObject());
                if (refused != null) {
                    return fail(refused);
                }
                window.remove(i);
                return ok(new JsonPrimitive(""));
            }
        }
        return fail("商品不存在");
    }

    /** Sets the route's field (is_show or is_top) to "0" or "1". */
    private static JsonObject setGoods(StubServer s, Map<String, String> p, JsonObject spec) {
        String field = str(spec, "field", "");
        String value = p.get(field);
        if (!"0".equals(value) && !"1".equals(value)) {
            return fail("参数错误");
        }
        for (JsonElement e : s.collection(str(spec, "coll", ""))) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "id", "").equals(p.get("id"))) {
                String refused = owner(s, p, g);
                if (refused != null) {
                    return fail(refused);
                }
                g.addProperty(field, value);
                return ok(new JsonPrimitive(""));
            }
        }
        return fail("商品不存在");
    }

    /** Why the request may not change the good, or null when it comes from its anchor. */
    private static String owner(StubServer s, Map<String, String> p, JsonObject good) {
        JsonObject u = signedIn(s, p);
        if (u == null) {
            return "登录已失效，请重新登录";
        }
        return str(u, "uid", "").equals(str(good, "zb_uid", "")) ? null : "只能管理自己橱窗的商品";
    }

    // ---- live jewels ----

    private static JsonObject balance(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = p.get("xz_user_id");
        Map<String, String> q = new HashMap<>();
        q.put("uid", uid);
        if (s.user(q) == null) {
            return fail("请先登录");
        }
        JsonObject out = new JsonObject();
        out.addProperty("xz_user_id", uid);
        out.addProperty("user_balance", str(WalletActions.wallet(s, uid), "balance", "0.00"));
        out.addProperty("balance", str(jewels(s, spec, uid), "jewel", "0.00"));
        return ok(out);
    }

    /** balance yuan of the wallet's balance into as many jewels, with the pay password. */
    private static JsonObject jewel(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = p.get("xz_user_id");
        Map<String, String> q = new HashMap<>();
        q.put("uid", uid);
        if (s.user(q) == null) {
            return fail("请先登录");
        }
        String text = p.getOrDefault("balance", "").trim();
        if (!text.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(text).signum() <= 0) {
            return fail("请输入正确的金额");
        }
        BigDecimal money = new BigDecimal(text);
        try {
            WalletActions.checkPayPass(s, uid, p.get("pay_pass"));
            WalletActions.change(s, uid, "balance", money.negate(), "兑换宝石", "余额兑换直播宝石", "余额不足");
        } catch (RuntimeException e) {
            return fail(e.getMessage());
        }
        JsonObject j = jewels(s, spec, uid);
        j.addProperty("jewel", new BigDecimal(str(j, "jewel", "0")).add(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return ok(new JsonArray());
    }

    private static JsonObject jewels(StubServer s, JsonObject spec, String uid) {
        JsonArray all = s.collection(str(spec, "coll", ""));
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "uid", "").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("uid", uid);
        j.addProperty("jewel", "0.00");
        all.add(j);
        return j;
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        for (int i = (page[0] - 1) * page[1]; i < all.size() && i < page[0] * page[1]; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
