package com.ixvoro.weiyang.stub;

import static com.ixvoro.weiyang.stub.StubServer.fail;
import static com.ixvoro.weiyang.stub.StubServer.ok;
import static com.ixvoro.weiyang.stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN BACKEND, the 我的 tab: the counts and wallet figures of its header, the collections
 * and followed stores that the detail pages wrote (group deals and stores in collects, takeout
 * stores in store_collects; dishes and mall goods have plain routes), my coupons by kind, the
 * coupon centre (platform coupons, stores that hand out coupons), a store's home page over the
 * group, takeout and mall stores, the share info of an item and the item of a share code, and the
 * region tree.
 */
public final class MeActions {

    private MeActions() {
    }

    public static void register(StubServer s) {
        s.register("me_num", MeActions::num);
        s.register("wy_user_info", MeActions::wyUserInfo);
        s.register("group_collects", MeActions::groupCollects);
        s.register("group_store_collects", MeActions::groupStoreCollects);
        s.register("del_group_collect", MeActions::delGroupCollect);
        s.register("my_favours", MeActions::myFavours);
        s.register("favour_detail", MeActions::favourDetail);
        s.register("platform_coupons", MeActions::platformCoupons);
        s.register("coupon_stores", MeActions::couponStores);
        s.register("store_index", MeActions::storeIndex);
        s.register("share_info", MeActions::shareInfo);
        s.register("share_goods", MeActions::shareGoods);
        s.register("all_citys", (server, p, spec) -> ok(server.collection("all_citys")));
    }

    // ---- header ----

    /** Collected goods (deals, dishes, mall goods), followed stores and cart lines of the user. */
    private static JsonObject num(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = p.get("user_id");
        if (s.user(p) == null) {
            return fail("请先登录");
        }
        int goods = mine(s, "collects", uid, "group_detail").size() + mine(s, "meal_collects", uid, null).size()
                + mine(s, "mall_collects", uid, "shop_detail").size();
        int stores = mine(s, "collects", uid, "group_shop").size() + mine(s, "store_collects", uid, null).size()
                + mine(s, "mall_collects", uid, "shop_store").size();
        JsonObject out = new JsonObject();
        out.addProperty("collect_goods_num", String.valueOf(goods));
        out.addProperty("collect_store_num", String.valueOf(stores));
        out.addProperty("cart_goods_num", String.valueOf(mine(s, "mall_cart", uid, null).size()));
        return ok(out);
    }

    /** Rank, real-name flag and the wallet's balance, integral, funds and commission. */
    private static JsonObject wyUserInfo(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject u = s.user(p);
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject w = WalletActions.wallet(s, str(u, "uid", ""));
        JsonObject rank = first(s, "ranks", "rank_id", str(u, "rank_id", ""));
        JsonObject out = new JsonObject();
        out.addProperty("superior_user_id", str(u, "parent_user_id", ""));
        out.addProperty("is_smm", str(u, "is_smm", "0"));
        out.addProperty("rank_id", str(u, "rank_id", ""));
        out.addProperty("rank_name", str(rank, "rank_name", ""));
        out.addProperty("balance", str(w, "balance", "0.00"));
        out.addProperty("integral", str(w, "integral", "0"));
        out.addProperty("funds", str(w, "funds", "0.00"));
        out.addProperty("remaining_commission", str(w, "commission", "0.00"));
        return ok(out);
    }

    // ---- collections, follows ----

    /** The deals the user collected (GroupItem, type group_detail) as {group_list}, paged. */
    private static JsonObject groupCollects(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return fail("请先登录");
        }
        List<JsonObject> deals = new ArrayList<>();
        for (JsonObject c : mine(s, "collects", p.get("user_id"), "group_detail")) {
            JsonObject g = first(s, "groups", "group_id", str(c, "id", ""));
            JsonObject d = first(s, "group_details", "group_id", str(c, "id", ""));
            if (g == null && d == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String k : new String[]{"group_id", "name", "group_name", "merchant_name", "mer_id", "price", "old_price"}) {
                row.addProperty(k, str(g != null ? g : d, k, ""));
            }
            row.addProperty("list_pic", g != null ? str(g, "list_pic", "") : str(d, "m_pic", ""));
            deals.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("group_list", page(deals, p));
        return ok(out);
    }

    /**
     * The stores the user follows as {store_list}, paged: group-buy stores (GroupDetails) and
     * takeout stores (WeiDianDetails), both sent as type group_shop.
     */
    private static JsonObject groupStoreCollects(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return fail("请先登录");
        }
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject c : mine(s, "collects", p.get("user_id"), "group_shop")) {
            JsonObject g = first(s, "group_stores", "store_id", str(c, "id", ""));
            if (g != null) {
                JsonArray pics = g.has("all_pic") ? g.getAsJsonArray("all_pic") : new JsonArray();
                stores.add(store(str(g, "store_id", ""), str(g, "name", ""), pics.size() > 0 ? pics.get(0).getAsString() : "", str(g, "adress", "")));
            }
        }
        for (JsonObject c : mine(s, "store_collects", p.get("user_id"), null)) {
            JsonObject m = first(s, "meal_stores", "store_id", str(c, "store_id", ""));
            if (m != null) {
                stores.add(store(str(m, "store_id", ""), str(m, "name", ""), str(m, "pic_info", ""), str(m, "adress", "")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("store_list", page(stores, p));
        return ok(out);
    }

    private static JsonObject store(String id, String name, String pic, String adress) {
        JsonObject o = new JsonObject();
        o.addProperty("store_id", id);
        o.addProperty("name", name);
        o.addProperty("pic_info", pic);
        o.addProperty("adress", adress);
        return o;
    }

    /** Removes the user's collects of type (group_detail: deal ids; group_shop: store ids) named in ids. */
    private static JsonObject delGroupCollect(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return fail("请先登录");
        }
        List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
        String type = p.getOrDefault("type", "");
        int removed = 0;
        for (JsonObject c : mine(s, "collects", p.get("user_id"), type)) {
            if (ids.contains(str(c, "id", ""))) {
                s.collection("collects").remove(c);
                removed++;
            }
        }
        if ("group_shop".equals(type)) {
            for (JsonObject c : mine(s, "store_collects", p.get("user_id"), null)) {
                if (ids.contains(str(c, "store_id", ""))) {
                    s.collection("store_collects").remove(c);
                    removed++;
                }
            }
        }
        return removed == 0 ? fail("收藏不存在") : ok(new JsonArray());
    }

    // ---- coupons ----

    /** The user's coupons, newest first: mer_type "1" a store's, "0" the platform's; paged. */
    private static JsonObject myFavours(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return fail("请先登录");
        }
        boolean store = "1".equals(p.get("mer_type"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : mine(s, "user_favours", p.get("user_id"), null)) {
            if (isStore(f) == store) {
                hits.add(f);
            }
        }
        hits.sort((a, b) -> Long.compare(number(str(b, "add_time", "0")), number(str(a, "add_time", "0"))));
        return ok(page(hits, p));
    }

    /** A claimable coupon, its text under favour_detail as the detail page reads it. */
    private static JsonObject favourDetail(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject f = first(s, "favours", "favour_id", p.get("favour_id"));
        if (f == null) {
            return fail("优惠券不存在");
        }
        JsonObject out = f.deepCopy();
        out.addProperty("favour_detail", str(f, "favour_details", ""));
        return ok(out);
    }

    /** The platform's coupons that can still be claimed. */
    private static JsonObject platformCoupons(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonArray out = new JsonArray();
        for (JsonObject f : claimable(s)) {
            if (!isStore(f)) {
                out.add(f);
            }
        }
        return ok(out);
    }

    /** The stores with coupons that can still be claimed, with how many, paged. */
    private static JsonObject couponStores(StubServer s, Map<String, String> p, JsonObject spec) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject f : claimable(s)) {
            if (isStore(f)) {
                counts.merge(str(f, "mer_id", ""), 1, Integer::sum);
            }
        }
        List<JsonObject> stores = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject found = findStore(s, e.getKey());
            if (found != null) {
                JsonObject o = new JsonObject();
                o.addProperty("store_id", e.getKey());
                o.addProperty("name", storeName(found));
                o.addProperty("pic_info", storePic(found));
                o.addProperty("favour_count", String.valueOf(e.getValue()));
                stores.add(o);
            }
        }
        return ok(page(stores, p));
    }

    private static List<JsonObject> claimable(StubServer s) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.collection("favours")) {
            JsonObject f = e.getAsJsonObject();
            if ("1".equals(str(f, "status", "")) && number(str(f, "surplus_num", "0")) > 0
                    && number(str(f, "stop_time", "0")) > now) {
                out.add(f);
            }
        }
        return out;
    }

    private static boolean isStore(JsonObject f) {
        String mer = str(f, "mer_id", "");
        return !mer.isEmpty() && !"0".equals(mer);
    }

    // ---- store home ----

    /**
     * One store over the three kinds of store pages: is_tg / is_wd / is_sc tell whether it has a
     * group-buy, takeout or mall page; its claimable coupons and how many goods it sells.
     */
    private static JsonObject storeIndex(StubServer s, Map<String, String> p, JsonObject spec) {
        String id = p.getOrDefault("store_id", "");
        JsonObject group = first(s, "group_stores", "store_id", id);
        JsonObject meal = first(s, "meal_stores", "store_id", id);
        JsonObject mall = first(s, "mall_stores", "store_id", id);
        JsonObject found = findStore(s, id);
        if (found == null) {
            return fail("店铺不存在");
        }
        JsonObject area = first(s, "store_areas", "store_id", id);
        JsonObject out = new JsonObject();
        out.addProperty("name", storeName(found));
        out.addProperty("pic_info", storePic(found));
        out.addProperty("adress", str(found, "adress", str(found, "city_name", "")));
        out.addProperty("store_address", str(found, "adress", ""));
        out.addProperty("province_name", str(area, "province_name", ""));
        out.addProperty("city_name", str(area, "city_name", str(found, "city_name", "")));
        out.addProperty("area_name", str(area, "area_name", ""));
        out.addProperty("phone", str(area, "phone", str(found, "phone", str(found, "s_phone", ""))));
        out.addProperty("feature", str(found, "feature", ""));
        out.addProperty("txt_info", str(found, "txt_info", str(found, "feature", "")));
        JsonArray pics = new JsonArray();
        for (String k : new String[]{"all_pic", "store_pics"}) {
            if (found.has(k) && found.get(k).isJsonArray()) {
                pics.addAll(found.getAsJsonArray(k));
            }
        }
        out.add("pic_info_arr", pics);
        int goods = 0;
        for (JsonElement e : s.collection("groups")) {
            goods += id.equals(str(e.getAsJsonObject(), "mer_id", "")) ? 1 : 0;
        }
        for (String coll : new String[]{"meals", "mall_goods"}) {
            for (JsonElement e : s.collection(coll)) {
                goods += id.equals(str(e.getAsJsonObject(), "store_id", "")) ? 1 : 0;
            }
        }
        out.addProperty("sp_zsl", String.valueOf(goods));
        out.addProperty("is_tg", group == null ? "0" : "1");
        out.addProperty("is_wd", meal == null ? "0" : "1");
        out.addProperty("is_sc", mall == null ? "0" : "1");
        JsonArray coupons = new JsonArray();
        for (JsonObject f : claimable(s)) {
            if (id.equals(str(f, "mer_id", ""))) {
                coupons.add(f);
            }
        }
        out.add("goods_favour_arr", coupons);
        return ok(out);
    }

    private static JsonObject findStore(StubServer s, String id) {
        for (String coll : new String[]{"group_stores", "meal_stores", "mall_stores"}) {
            JsonObject o = first(s, coll, "store_id", id);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    private static String storeName(JsonObject store) {
        return str(store, "name", str(store, "store_name", ""));
    }

    private static String storePic(JsonObject store) {
        return str(store, "pic_info", str(store, "m_pic", ""));
    }

    // ---- share ----

    /**
     * What a share of an item carries (type 1 boutique goods, 2 group deal, 3 dish, 4 mall goods):
     * its title, picture, price, the page and mini-program path, both naming the sharer.
     */
    private static JsonObject shareInfo(StubServer s, Map<String, String> p, JsonObject spec) {
        String type = p.getOrDefault("type", "");
        String id = p.getOrDefault("item_id", "");
        if (!Arrays.asList("1", "2", "3", "4").contains(type)) {
            return fail("分享类型有误");
        }
        JsonObject item = shared(s, type, id);
        if (item == null) {
            return fail("商品不存在");
        }
        String query = "type=" + type + "&item_id=" + id + "&share_uid=" + p.getOrDefault("user_id", "");
        JsonObject out = new JsonObject();
        out.addProperty("item_id", id);
        out.addProperty("title", str(item, "title", ""));
        out.addProperty("img_path", str(item, "pic", ""));
        out.addProperty("price", str(item, "price", ""));
        out.addProperty("wap_url", "https://mall.example/share?" + query);
        out.addProperty("miniapp", "pages/share/index?" + query);
        return ok(out);
    }

    /**
     * The item of a share code (goods_id of the type): its name, picture and, when it has one, the
     * share discount (fx_yh_ms) that the sharer's friend gets, with the lines that describe it.
     */
    private static JsonObject shareGoods(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject item = shared(s, p.getOrDefault("type", ""), p.getOrDefault("goods_id", ""));
        if (item == null) {
            return fail("分享的商品已失效");
        }
        String off = str(item, "off", "");
        boolean discount = !off.isEmpty() && new BigDecimal(off).signum() > 0;
        JsonObject out = new JsonObject();
        out.addProperty("type", p.get("type"));
        out.addProperty("goods_id", p.get("goods_id"));
        out.addProperty("name", str(item, "title", ""));
        out.addProperty("pic", str(item, "pic", ""));
        out.addProperty("fx_yh_ms", discount ? off : "");
        out.addProperty("msd", discount ? "好友下单立减" : "");
        out.addProperty("msx", discount && !str(item, "award", "").isEmpty() ? "分享者得佣金" : "");
        return ok(out);
    }

    /**
     * An item by its share type, read where its detail page reads it: title, pic, price, the share
     * discount (off) and the sharer's award; null when there is none.
     */
    private static JsonObject shared(StubServer s, String type, String id) {
        // collection, id, title, picture and share discount fields of each type
        String[] f;
        switch (type) {
            case "1":
                f = new String[]{"great_goods", "item_id", "title", "pic_url", "fx_yh_ms"};
                break;
            case "2":
                f = new String[]{"group_details", "group_id", "name", "m_pic", "share_yh"};
                break;
            case "3":
                f = new String[]{"meals", "meal_id", "name", "image", "fx_yh_ms"};
                break;
            case "4":
                f = new String[]{"mall_goods", "shop_id", "name", "pic", "fx_yh_ms"};
                break;
            default:
                return null;
        }
        JsonObject item = first(s, f[0], f[1], id);
        if (item == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", str(item, f[2], ""));
        out.addProperty("pic", str(item, f[3], ""));
        out.addProperty("price", str(item, "price", ""));
        out.addProperty("off", str(item, f[4], ""));
        out.addProperty("award", str(item, "fx_jj_ms", ""));
        return out;
    }

    // ---- helpers ----

    /** The user's records of a collection, of one type when type is given. */
    private static List<JsonObject> mine(StubServer s, String coll, String uid, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.collection(coll)) {
            JsonObject o = e.getAsJsonObject();
            if (uid != null && uid.equals(str(o, "user_id", null)) && (type == null || type.equals(str(o, "type", "")))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject first(StubServer s, String coll, String key, String value) {
        for (JsonElement e : s.collection(coll)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> hits, Map<String, String> p) {
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        for (int i = (page[0] - 1) * page[1]; i < hits.size() && i < page[0] * page[1]; i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    private static long number(String v) {
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
