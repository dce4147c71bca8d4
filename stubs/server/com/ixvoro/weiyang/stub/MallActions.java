/*
 * Each registered action takes the request parameters and the route's spec, reads and edits the
 * server's JSON collections in place, answers through StubServer.ok and rejects a request by
 * throwing StubServer.Refused with its message. A cart line holds an item, a SKU id and a count,
 * or for wholesale comma-joined option ids with matching counts. price parses the checkout's carts
 * JSON into one Priced per store, which confirm shows and addOrder turns into orders. Placing an
 * order takes stock and raises sale counts through take, while cancel reverses both and frees the
 * coupon. The order actions first run expire, so unpaid orders lapse lazily thirty minutes after
 * placing.
 */
package com.ixvoro.weiyang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN BACKEND, the mall (商城) and wholesale (批发): goods lists and details, collects, the
 * cart, confirming and placing orders, the order states, coupons and share discounts. Works on the
 * collections mall_goods, mall_stores, mall_cart, mall_orders, mall_collects and favours, and the
 * shared group_skus (SKUs, group_id = the goods' shop_id), evaluations, user_favours and
 * addresses. An order is placed unpaid (paid "0", status "0"); paying is the pay area's job, which
 * sets paid "1".
 */
public final class MallActions {

    private MallActions() {
    }

    public static void register(StubServer s) {
        s.register("mall_index", MallActions::index);
        s.register("mall_goods", MallActions::goodsList);
        s.register("mall_detail", MallActions::detail);
        s.register("mall_store", MallActions::store);
        s.register("mall_collect", MallActions::collect);
        s.register("mall_cart_add", MallActions::cartAdd);
        s.register("mall_cart_list", MallActions::cartList);
        s.register("mall_cart_edit", MallActions::cartEdit);
        s.register("mall_cart_clear_invalid", MallActions::cartClearInvalid);
        s.register("mall_confirm", MallActions::confirm);
        s.register("mall_add_order", MallActions::addOrder);
        s.register("mall_orders", MallActions::orders);
        s.register("mall_order_detail", MallActions::orderDetail);
        s.register("mall_order_do", MallActions::orderDo);
        s.register("mall_default_address", MallActions::defaultAddress);
        s.register("mall_receive_favour", MallActions::receiveFavour);
        // shared with the other areas' goods pages
        s.register("goods_evaluation_list", MallActions::evaluations);
    }

    // ---- goods ----

    private static JsonObject goods(StubServer s, String shopId) {
        return s.find("mall_goods", "shop_id", shopId);
    }

    private static boolean onSale(JsonObject g) {
        return g != null && "1".equals(StubServer.str(g, "status", ""));
    }

    private static double dbl(JsonObject o, String key) {
        String v = StubServer.str(o, key, "");
        return v.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(v) : 0;
    }

    private static int num(String v) {
        return v != null && v.trim().matches("\\d+") ? Integer.parseInt(v.trim()) : 0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JsonObject user(StubServer s, Map<String, String> p) {
        JsonObject u = s.user(p);
        if (u == null) {
            throw new StubServer.Refused("请先登录");
        }
        return u;
    }

    /** The SKU of a goods item, or null. */
    private static JsonObject sku(StubServer s, String shopId, String skuId) {
        for (JsonElement e : s.collection("group_skus")) {
            JsonObject k = e.getAsJsonObject();
            if (shopId.equals(StubServer.str(k, "group_id", "")) && skuId != null && skuId.equals(StubServer.str(k, "sku_id", null))) {
                return k;
            }
        }
        return null;
    }

    /** A wholesale option (pifa_skus_data entry) of a goods item, or null. */
    private static JsonObject pifaSku(JsonObject g, String skuId) {
        if (!g.has("pifa_skus")) {
            return null;
        }
        for (JsonElement group : g.getAsJsonArray("pifa_skus")) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("pifa_skus_data")) {
                if (skuId.equals(StubServer.str(e.getAsJsonObject(), "sku_id", null))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Stock on hand: the sum over the SKUs (or wholesale options), or the goods' own count. */
    private static int stock(StubServer s, JsonObject g) {
        String id = StubServer.str(g, "shop_id", "");
        int n = 0;
        boolean any = false;
        for (JsonElement e : s.collection("group_skus")) {
            JsonObject k = e.getAsJsonObject();
            if (id.equals(StubServer.str(k, "group_id", ""))) {
                n += num(StubServer.str(k, "stock", "0"));
                any = true;
            }
        }
        if ("1".equals(StubServer.str(g, "if_pifa", "")) && g.has("pifa_skus")) {
            for (JsonElement group : g.getAsJsonArray("pifa_skus")) {
                for (JsonElement e : group.getAsJsonObject().getAsJsonArray("pifa_skus_data")) {
                    n += num(StubServer.str(e.getAsJsonObject(), "skuStock", "0"));
                    any = true;
                }
            }
        }
        return any ? n : num(StubServer.str(g, "count_num", "0"));
    }

    /**
     * The wholesale unit price for a total quantity: the begin_min price, the price of the
     * fanwei_nums range holding it, or big_max's price from big_max on.
     */
    static double tierPrice(JsonObject g, int total) {
        JsonObject d = g.getAsJsonObject("pifa_detail");
        double price = dbl(d, "begin_min_money");
        if (d.has("fanwei_nums")) {
            for (JsonElement e : d.getAsJsonArray("fanwei_nums")) {
                JsonObject f = e.getAsJsonObject();
                if (total >= num(StubServer.str(f, "num_begin", "")) && total <= num(StubServer.str(f, "num_end", ""))) {
                    price = dbl(f, "num_money");
                }
            }
        }
        String bigMax = StubServer.str(d, "big_max", "");
        if (!bigMax.isEmpty() && total >= num(bigMax)) {
            price = dbl(d, "big_max_money");
        }
        return price;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String sortId) {
        Comparator<JsonObject> c = null;
        if ("xiaol".equals(sortId) || "xiaolDesc".equals(sortId)) {
            c = Comparator.comparingInt(g -> num(StubServer.str(g, "sale_count", "0")));
        } else if ("price".equals(sortId) || "priceDesc".equals(sortId)) {
            c = Comparator.comparingDouble(g -> dbl(g, "price"));
        } else if ("new".equals(sortId)) {
            c = Comparator.comparingLong(g -> Long.parseLong(StubServer.str(g, "add_time", "0")));
            c = c.reversed();
        }
        if (c != null && sortId.endsWith("Desc")) {
            c = c.reversed();
        }
        if (c != null) {
            list.sort(c);
        }
        return list;
    }

    private static JsonArray paged(List<JsonObject> hits, Map<String, String> p) {
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        for (int i = (page[0] - 1) * page[1]; i >= 0 && i < hits.size() && i < page[0] * page[1]; i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    private static JsonArray first(List<JsonObject> list, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < n; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** The goods on sale, in seed order. */
    private static List<JsonObject> onSale(StubServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.collection("mall_goods")) {
            if (onSale(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The mall home: banners, menu, recommended, popular and new goods, claimable coupons. */
    private static JsonObject index(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = new JsonObject();
        o.add("mall_top", s.collection("mall_top"));
        o.add("mall_extension", s.collection("mall_extension"));
        o.add("now_slider_category", s.collection("mall_menus"));
        JsonArray recommended = new JsonArray();
        for (JsonObject g : onSale(s)) {
            if ("1".equals(StubServer.str(g, "is_tuijian", ""))) {
                recommended.add(g);
            }
        }
        o.add("goods_arr", recommended);
        o.add("goods_popularity_arr", first(sorted(onSale(s), "xiaolDesc"), 10));
        o.add("goods_new_arr", first(sorted(onSale(s), "new"), 10));
        JsonArray favours = new JsonArray();
        long now = Long.parseLong(now());
        for (JsonElement e : s.collection("favours")) {
            JsonObject f = e.getAsJsonObject();
            String sight = StubServer.str(f, "favour_sight", "0");
            if ("1".equals(StubServer.str(f, "status", "")) && num(StubServer.str(f, "surplus_num", "0")) > 0
                    && Long.parseLong(StubServer.str(f, "stop_time", "0")) > now && ("0".equals(sight) || "3".equals(sight))) {
                favours.add(f);
            }
        }
        o.add("goods_favour_arr", favours);
        return StubServer.ok(o);
    }

    /**
     * Goods on sale filtered by cat_pid, cat_id, store_id and keywords, sorted by sort_id (or the
     * spec's "sort"), paged.
     */
    private static JsonObject goodsList(StubServer s, Map<String, String> p, JsonObject spec) {
        List<JsonObject> hits = new ArrayList<>();
        String keywords = p.getOrDefault("keywords", "");
        for (JsonObject g : onSale(s)) {
            boolean ok = true;
            for (String key : new String[]{"cat_pid", "cat_id", "store_id"}) {
                String want = p.get(key);
                if (want != null && !want.isEmpty() && !want.equals(StubServer.str(g, key, ""))) {
                    ok = false;
                }
            }
            if (!keywords.isEmpty() && !StubServer.str(g, "shop_name", "").contains(keywords)
                    && !StubServer.str(g, "s_name", "").contains(keywords)) {
                ok = false;
            }
            if (ok) {
                hits.add(g);
            }
        }
        String sort = p.getOrDefault("sort_id", "");
        return StubServer.ok(paged(sorted(hits, sort.isEmpty() ? StubServer.str(spec, "sort", "") : sort), p));
    }

    private static boolean collected(StubServer s, String uid, String type, String id) {
        for (JsonElement e : s.collection("mall_collects")) {
            JsonObject c = e.getAsJsonObject();
            if (uid != null && uid.equals(StubServer.str(c, "user_id", "")) && type.equals(StubServer.str(c, "type", ""))
                    && id.equals(StubServer.str(c, "id", ""))) {
                return true;
            }
        }
        return false;
    }

    /** A goods page: the goods, its store, stock, the user's collect flag and the reviews. */
    private static JsonObject detail(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject g = goods(s, p.get("shop_id"));
        if (g == null) {
            throw new StubServer.Refused("商品不存在");
        }
        JsonObject d = new JsonObject();
        if (!onSale(g)) {
            d.addProperty("code", "1");
            d.addProperty("cw_msg", "该商品已下架");
            return StubServer.ok(d);
        }
        d = g.deepCopy();
        d.addProperty("code", "0");
        JsonObject store = s.find("mall_stores", "store_id", StubServer.str(g, "store_id", ""));
        for (String key : new String[]{"m_pic", "merchant_name", "phone", "score_mean", "city_name"}) {
            d.addProperty(key, StubServer.str(store, key, ""));
        }
        d.addProperty("count_num", String.valueOf(stock(s, g)));
        d.addProperty("is_collection", collected(s, p.get("user_id"), "shop_detail", p.get("shop_id")) ? "1" : "0");
        JsonArray reviews = new JsonArray();
        for (JsonElement e : s.collection("evaluations")) {
            JsonObject r = e.getAsJsonObject();
            if ("2".equals(StubServer.str(r, "order_type", "")) && p.get("shop_id").equals(StubServer.str(r, "item_id", ""))) {
                reviews.add(r);
            }
        }
        d.add("store_pingl_list", reviews);
        d.addProperty("reply_count", String.valueOf(reviews.size()));
        return StubServer.ok(d);
    }

    /** A mall store with the user's follow flag. */
    private static JsonObject store(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject store = s.find("mall_stores", "store_id", p.get("store_id"));
        if (store == null) {
            throw new StubServer.Refused("店铺不存在");
        }
        JsonObject d = store.deepCopy();
        d.addProperty("is_collection", collected(s, p.get("user_id"), "shop_store", p.get("store_id")) ? "1" : "0");
        return StubServer.ok(d);
    }

    /** Collects a goods item (type shop_detail) or follows a store (shop_store); a second call undoes it. */
    private static JsonObject collect(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        String type = p.getOrDefault("type", "");
        String id = p.getOrDefault("id", "");
        JsonArray all = s.collection("mall_collects");
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (uid.equals(StubServer.str(c, "user_id", "")) && type.equals(StubServer.str(c, "type", ""))
                    && id.equals(StubServer.str(c, "id", ""))) {
                all.remove(i);
                return StubServer.ok(new JsonArray());
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("collect_id", s.newId());
        c.addProperty("user_id", uid);
        c.addProperty("type", type);
        c.addProperty("id", id);
        if ("shop_detail".equals(type)) {
            JsonObject g = goods(s, id);
            if (g == null) {
                throw new StubServer.Refused("商品不存在");
            }
            c.addProperty("shop_id", id);
            c.addProperty("s_name", StubServer.str(g, "shop_name", ""));
            c.addProperty("pic", StubServer.str(g, "pic", ""));
            c.addProperty("price", StubServer.str(g, "price", ""));
        } else if ("shop_store".equals(type)) {
            JsonObject store = s.find("mall_stores", "store_id", id);
            if (store == null) {
                throw new StubServer.Refused("店铺不存在");
            }
            c.addProperty("store_id", id);
            c.addProperty("store_name", StubServer.str(store, "store_name", ""));
            c.addProperty("m_pic", StubServer.str(store, "m_pic", ""));
            c.addProperty("feature", StubServer.str(store, "feature", ""));
        } else {
            throw new StubServer.Refused("收藏类型有误");
        }
        all.add(c);
        return StubServer.ok(new JsonArray());
    }

    // ---- cart ----

    private static List<JsonObject> lines(StubServer s, String uid, String pifa) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.collection("mall_cart")) {
            JsonObject c = e.getAsJsonObject();
            if (uid.equals(StubServer.str(c, "user_id", "")) && pifa.equals(StubServer.str(c, "if_pifa", "0"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** A line stays valid while its goods is on sale and each SKU exists with stock. */
    private static boolean valid(StubServer s, JsonObject line) {
        JsonObject g = goods(s, StubServer.str(line, "item_id", ""));
        if (!onSale(g)) {
            return false;
        }
        String skuId = StubServer.str(line, "sku_id", "");
        if ("1".equals(StubServer.str(line, "if_pifa", ""))) {
            for (String id : skuId.split(",")) {
                if (pifaSku(g, id) == null) {
                    return false;
                }
            }
            return true;
        }
        JsonObject k = sku(s, StubServer.str(g, "shop_id", ""), skuId);
        return k != null && num(StubServer.str(k, "stock", "0")) > 0;
    }

    /** Adds to the cart: a SKU and count, or (if_pifa 1) wholesale options with their counts. */
    private static JsonObject cartAdd(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        JsonObject g = goods(s, p.get("item_id"));
        if (!onSale(g)) {
            throw new StubServer.Refused("商品已下架");
        }
        String itemId = StubServer.str(g, "shop_id", "");
        String shareUid = p.getOrDefault("share_uid", "");
        if ("1".equals(p.get("if_pifa"))) {
            Map<String, Integer> counts = pifaCounts(g, p.getOrDefault("sku_id", ""), p.getOrDefault("num", ""));
            JsonObject line = null;
            for (JsonObject c : lines(s, uid, "1")) {
                if (itemId.equals(StubServer.str(c, "item_id", ""))) {
                    line = c;
                }
            }
            if (line != null) {
                Map<String, Integer> had = pifaCounts(g, StubServer.str(line, "sku_id", ""), StubServer.str(line, "num", ""));
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    had.merge(e.getKey(), e.getValue(), Integer::sum);
                }
                counts = had;
            }
            checkPifa(g, counts);
            if (line == null) {
                line = newLine(s, uid, g, "1");
            }
            line.addProperty("sku_id", String.join(",", counts.keySet()));
            List<String> nums = new ArrayList<>();
            for (int n : counts.values()) {
                nums.add(String.valueOf(n));
            }
            line.addProperty("num", String.join(",", nums));
            if (!shareUid.isEmpty()) {
                line.addProperty("share_uid", shareUid);
            }
            return StubServer.ok(new JsonArray());
        }
        JsonObject k = sku(s, itemId, p.get("sku_id"));
        if (k == null) {
            throw new StubServer.Refused("请选择规格");
        }
        int n = num(p.get("num"));
        if (n < 1) {
            throw new StubServer.Refused("购买数量有误");
        }
        JsonObject line = null;
        for (JsonObject c : lines(s, uid, "0")) {
            if (itemId.equals(StubServer.str(c, "item_id", "")) && p.get("sku_id").equals(StubServer.str(c, "sku_id", ""))) {
                line = c;
                n += num(StubServer.str(c, "num", "0"));
            }
        }
        if (n > num(StubServer.str(k, "stock", "0"))) {
            throw new StubServer.Refused("库存不足");
        }
        if (line == null) {
            line = newLine(s, uid, g, "0");
            line.addProperty("sku_id", p.get("sku_id"));
        }
        line.addProperty("num", String.valueOf(n));
        if (!shareUid.isEmpty()) {
            line.addProperty("share_uid", shareUid);
        }
        return StubServer.ok(new JsonArray());
    }

    private static JsonObject newLine(StubServer s, String uid, JsonObject g, String pifa) {
        JsonObject line = new JsonObject();
        line.addProperty("cart_id", s.newId());
        line.addProperty("user_id", uid);
        line.addProperty("store_id", StubServer.str(g, "store_id", ""));
        line.addProperty("item_id", StubServer.str(g, "shop_id", ""));
        line.addProperty("share_uid", "");
        line.addProperty("if_pifa", pifa);
        s.collection("mall_cart").add(line);
        return line;
    }

    /** "11,12" with "2,3": each option and its count, checked against the options and their stock. */
    private static Map<String, Integer> pifaCounts(JsonObject g, String skuIds, String nums) {
        String[] ids = skuIds.split(",");
        String[] ns = nums.split(",");
        if (ids.length != ns.length) {
            throw new StubServer.Refused("请选择规格");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < ids.length; i++) {
            if (pifaSku(g, ids[i].trim()) == null || num(ns[i]) < 1) {
                throw new StubServer.Refused("请选择规格");
            }
            counts.merge(ids[i].trim(), num(ns[i]), Integer::sum);
        }
        return counts;
    }

    private static int checkPifa(JsonObject g, Map<String, Integer> counts) {
        int total = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > num(StubServer.str(pifaSku(g, e.getKey()), "skuStock", "0"))) {
                throw new StubServer.Refused("库存不足");
            }
            total += e.getValue();
        }
        String beginMin = StubServer.str(g.getAsJsonObject("pifa_detail"), "begin_min", "");
        if (!beginMin.isEmpty() && total < num(beginMin)) {
            throw new StubServer.Refused(beginMin + "套起批");
        }
        return total;
    }

    /** The SKU groups with the line's own values marked chosen. */
    private static JsonArray chosen(JsonObject g, String path) {
        JsonArray arr = g.has("sku_arr") ? g.getAsJsonArray("sku_arr").deepCopy() : new JsonArray();
        List<String> symbols = java.util.Arrays.asList(path.split(","));
        for (JsonElement group : arr) {
            for (JsonElement v : group.getAsJsonObject().getAsJsonArray("attr_val")) {
                JsonObject val = v.getAsJsonObject();
                val.addProperty("ischoose", symbols.contains(StubServer.str(val, "symbol", "")));
            }
        }
        return arr;
    }

    private static JsonObject product(StubServer s, JsonObject line) {
        JsonObject g = goods(s, StubServer.str(line, "item_id", ""));
        JsonObject pr = new JsonObject();
        for (String key : new String[]{"cart_id", "store_id", "item_id", "sku_id", "num", "share_uid"}) {
            pr.addProperty(key, StubServer.str(line, key, ""));
        }
        pr.addProperty("name", StubServer.str(g, "shop_name", ""));
        pr.addProperty("pic", StubServer.str(g, "pic", ""));
        if ("1".equals(StubServer.str(line, "if_pifa", ""))) {
            String[] ids = StubServer.str(line, "sku_id", "").split(",");
            String[] ns = StubServer.str(line, "num", "").split(",");
            int total = 0;
            for (String n : ns) {
                total += num(n);
            }
            JsonArray skus = new JsonArray();
            for (int i = 0; i < ids.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("sku_id", ids[i]);
                o.addProperty("attr_name", StubServer.str(pifaSku(g, ids[i]), "propval_name", ""));
                o.addProperty("attr_num", ns[i]);
                o.addProperty("attr_money", money(tierPrice(g, total)));
                skus.add(o);
            }
            pr.add("pifa_skus", skus);
            pr.addProperty("price", money(tierPrice(g, total)));
            pr.addProperty("count_num", String.valueOf(stock(s, g)));
            return pr;
        }
        JsonObject k = sku(s, StubServer.str(g, "shop_id", ""), StubServer.str(line, "sku_id", ""));
        pr.addProperty("price", StubServer.str(k, "price", StubServer.str(g, "price", "")));
        pr.addProperty("path_name", StubServer.str(k, "name", ""));
        pr.addProperty("count_num", StubServer.str(k, "stock", "0"));
        if (k != null && !StubServer.str(k, "item_pic", "").isEmpty()) {
            pr.addProperty("pic", StubServer.str(k, "item_pic", ""));
        }
        pr.add("sku_arr", chosen(g, StubServer.str(k, "attr_symbol_path", "")));
        return pr;
    }

    /**
     * The user's cart (if_pifa 1: the wholesale cart) grouped by store, paged by store; the
     * spec's "lose" lists the lines that are no longer valid instead.
     */
    private static JsonObject cartList(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        boolean lose = spec.has("lose");
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject line : lines(s, uid, "1".equals(p.get("if_pifa")) ? "1" : "0")) {
            if (valid(s, line) == lose) {
                continue;
            }
            String storeId = StubServer.str(line, "store_id", "");
            JsonObject group = stores.get(storeId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("store_id", storeId);
                group.addProperty("store_name", StubServer.str(s.find("mall_stores", "store_id", storeId), "store_name", ""));
                group.add("product_list", new JsonArray());
                stores.put(storeId, group);
            }
            group.getAsJsonArray("product_list").add(product(s, line));
        }
        return StubServer.ok(paged(new ArrayList<>(stores.values()), p));
    }

    /** Changes a cart line's SKU and count; answers the line's SKU id. */
    private static JsonObject cartEdit(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        JsonObject line = s.find("mall_cart", "cart_id", p.get("cart_id"));
        if (line == null || !uid.equals(StubServer.str(line, "user_id", ""))) {
            throw new StubServer.Refused("购物车商品不存在");
        }
        String skuId = p.getOrDefault("sku_id", StubServer.str(line, "sku_id", ""));
        JsonObject k = sku(s, StubServer.str(line, "item_id", ""), skuId);
        if (k == null) {
            throw new StubServer.Refused("请选择规格");
        }
        int n = num(p.get("num"));
        if (n < 1) {
            throw new StubServer.Refused("购买数量有误");
        }
        if (n > num(StubServer.str(k, "stock", "0"))) {
            throw new StubServer.Refused("库存不足");
        }
        line.addProperty("sku_id", skuId);
        line.addProperty("num", String.valueOf(n));
        return StubServer.ok(new JsonPrimitive(skuId));
    }

    private static JsonObject cartClearInvalid(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        JsonArray all = s.collection("mall_cart");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject line = all.get(i).getAsJsonObject();
            if (uid.equals(StubServer.str(line, "user_id", "")) && !valid(s, line)) {
                all.remove(i);
            }
        }
        return StubServer.ok(new JsonArray());
    }

    // ---- confirming and placing orders ----

    /** One store of an order being priced. */
    private static class Priced {
        JsonObject store;
        JsonObject info = new JsonObject();
        JsonArray goods = new JsonArray();
        JsonArray lines = new JsonArray();
        List<String> cartIds = new ArrayList<>();
        double goodsSum;
        double postFee;
        int count;
        String comment = "";
    }

    /**
     * Prices the carts JSON the confirm page sends: per store its goods (SKU price, or the
     * wholesale tier price for the goods' total count), the freight (the highest of its goods,
     * "包邮" free) and total_fee = goods + freight.
     */
    private static List<Priced> price(StubServer s, String carts, boolean pifa) {
        List<Priced> out = new ArrayList<>();
        JsonArray stores;
        try {
            stores = new JsonParser().parse(carts).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StubServer.Refused("订单商品有误");
        }
        for (JsonElement se : stores) {
            JsonObject st = se.getAsJsonObject();
            Priced pr = new Priced();
            pr.store = s.find("mall_stores", "store_id", StubServer.str(st, "store_id", ""));
            if (pr.store == null) {
                throw new StubServer.Refused("店铺不存在");
            }
            JsonArray products = new JsonArray();
            for (JsonElement pe : st.getAsJsonArray("products")) {
                JsonObject item = pe.getAsJsonObject();
                JsonObject g = goods(s, StubServer.str(item, "item_id", ""));
                if (!onSale(g)) {
                    throw new StubServer.Refused("商品已下架");
                }
                if (!StubServer.str(item, "item_detail", "").isEmpty()) {
                    pr.comment = StubServer.str(item, "item_detail", "");
                }
                if (item.has("cart_id")) {
                    pr.cartIds.add(StubServer.str(item, "cart_id", ""));
                }
                String skuId = StubServer.str(item, "sku_id", "");
                JsonObject shown = new JsonObject();
                shown.addProperty("shop_id", StubServer.str(g, "shop_id", ""));
                shown.addProperty("pic", StubServer.str(g, "pic", ""));
                shown.addProperty("name", StubServer.str(g, "shop_name", ""));
                JsonObject bought = new JsonObject();
                bought.addProperty("shop_id", StubServer.str(g, "shop_id", ""));
                bought.addProperty("shop_name", StubServer.str(g, "shop_name", ""));
                bought.addProperty("shop_pic", StubServer.str(g, "pic", ""));
                int n;
                double unit;
                if (pifa) {
                    Map<String, Integer> counts = pifaCounts(g, skuId, StubServer.str(item, "num", ""));
                    n = checkPifa(g, counts);
                    unit = tierPrice(g, n);
                    JsonArray shownSkus = new JsonArray();
                    JsonArray boughtSkus = new JsonArray();
                    for (Map.Entry<String, Integer> e : counts.entrySet()) {
                        String name = StubServer.str(pifaSku(g, e.getKey()), "propval_name", "");
                        JsonObject o = new JsonObject();
                        o.addProperty("name", name);
                        o.addProperty("sku_num", String.valueOf(e.getValue()));
                        o.addProperty("price", money(unit));
                        shownSkus.add(o);
                        JsonObject b = new JsonObject();
                        b.addProperty("sku_pifa_name", name);
                        b.addProperty("sku_pifa_num", String.valueOf(e.getValue()));
                        boughtSkus.add(b);
                        JsonObject l = new JsonObject();
                        l.addProperty("item_id", StubServer.str(g, "shop_id", ""));
                        l.addProperty("sku_id", e.getKey());
                        l.addProperty("num", e.getValue());
                        l.addProperty("if_pifa", "1");
                        pr.lines.add(l);
                    }
                    shown.add("pifa_skus", shownSkus);
                    bought.add("pifa_skus", boughtSkus);
                } else {
                    n = num(StubServer.str(item, "num", ""));
                    if (n < 1) {
                        throw new StubServer.Refused("购买数量有误");
                    }
                    JsonObject k = sku(s, StubServer.str(g, "shop_id", ""), skuId);
                    int have;
                    if (k != null) {
                        unit = dbl(k, "price");
                        have = num(StubServer.str(k, "stock", "0"));
                        shown.addProperty("path_name", StubServer.str(k, "name", ""));
                    } else if ("0".equals(skuId) && (!g.has("sku_arr") || g.getAsJsonArray("sku_arr").size() == 0)) {
                        unit = dbl(g, "price");
                        have = stock(s, g);
                    } else {
                        throw new StubServer.Refused("请选择规格");
                    }
                    if (n > have) {
                        throw new StubServer.Refused(StubServer.str(g, "shop_name", "") + " 库存不足");
                    }
                    JsonObject l = new JsonObject();
                    l.addProperty("item_id", StubServer.str(g, "shop_id", ""));
                    l.addProperty("sku_id", skuId);
                    l.addProperty("num", n);
                    pr.lines.add(l);
                }
                shown.addProperty("num", String.valueOf(n));
                shown.addProperty("price", money(unit));
                products.add(shown);
                bought.addProperty("current_price", money(unit));
                bought.addProperty("num", String.valueOf(n));
                bought.addProperty("amount", money(unit * n));
                pr.goods.add(bought);
                pr.count += n;
                pr.goodsSum += unit * n;
                String freight = StubServer.str(g, "freight_money", "");
                pr.postFee = Math.max(pr.postFee, "包邮".equals(freight) ? 0 : dbl(g, "freight_money"));
            }
            pr.info.addProperty("name", StubServer.str(pr.store, "store_name", ""));
            pr.info.addProperty("post_fee", money(pr.postFee));
            pr.info.addProperty("item_nums", String.valueOf(pr.count));
            pr.info.addProperty("total_fee", money(pr.goodsSum + pr.postFee));
            pr.info.addProperty("desc", "");
            pr.info.add("products", products);
            out.add(pr);
        }
        return out;
    }

    private static JsonObject confirm(StubServer s, Map<String, String> p, JsonObject spec) {
        user(s, p);
        JsonArray info = new JsonArray();
        for (Priced pr : price(s, p.getOrDefault("carts", ""), "1".equals(p.get("if_pifa")))) {
            info.add(pr.info);
        }
        JsonObject o = new JsonObject();
        o.add("store_info", info);
        return StubServer.ok(o);
    }

    /** The share discount of one goods line: its fx_yh_ms when someone else shared it, or null. */
    private static JsonObject shared(StubServer s, String uid, String shareUid, JsonObject g) {
        if (shareUid == null || shareUid.isEmpty() || shareUid.equals(uid) || g == null
                || StubServer.str(g, "fx_yh_ms", "").isEmpty()) {
            return null;
        }
        JsonObject sharer = s.find("users", "uid", shareUid);
        if (sharer == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("fx_yh_ms", StubServer.str(g, "fx_yh_ms", ""));
        o.addProperty("zzr", StubServer.str(sharer, "nickname", ""));
        return o;
    }

    /**
     * Places one unpaid order per store: the address copied in, the cart lines removed, the stock
     * taken, the share discounts and the coupon (on the first order) taken off. Answers the order
     * ids joined by commas.
     */
    private static JsonObject addOrder(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject u = user(s, p);
        String uid = StubServer.str(u, "uid", "");
        JsonObject address = null;
        for (JsonElement e : s.collection(StubServer.str(spec, "addresses", "addresses"))) {
            JsonObject a = e.getAsJsonObject();
            if (uid.equals(StubServer.str(a, "user_id", "")) && StubServer.str(a, "adress_id", "").equals(p.get("adress_id"))) {
                address = a;
            }
        }
        if (address == null) {
            throw new StubServer.Refused("请选择收货地址");
        }
        boolean pifa = "1".equals(p.get("if_pifa"));
        List<Priced> stores = price(s, p.getOrDefault("carts", ""), pifa);
        if (stores.isEmpty()) {
            throw new StubServer.Refused("请选择商品");
        }
        JsonObject coupon = null;
        if (p.get("user_favour_id") != null) {
            coupon = s.find("user_favours", "user_favour_id", p.get("user_favour_id"));
            String type = StubServer.str(coupon, "order_type", "");
            if (coupon == null || !uid.equals(StubServer.str(coupon, "user_id", "")) || !"0".equals(StubServer.str(coupon, "status", ""))
                    || !(type.isEmpty() || "0".equals(type) || "3".equals(type))
                    || Long.parseLong(StubServer.str(coupon, "stop_time", "0")) < Long.parseLong(now())) {
                throw new StubServer.Refused("优惠券不可用");
            }
        }
        // share discounts, per cart line or buy-now item that someone else shared
        JsonArray carts = new JsonParser().parse(p.get("carts")).getAsJsonArray();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < stores.size(); i++) {
            Priced pr = stores.get(i);
            JsonArray info = new JsonArray();
            double share = 0;
            for (JsonElement pe : carts.get(i).getAsJsonObject().getAsJsonArray("products")) {
                JsonObject item = pe.getAsJsonObject();
                JsonObject d = shared(s, uid, StubServer.str(item, "share_uid", ""), goods(s, StubServer.str(item, "item_id", "")));
                if (d != null) {
                    info.add(d);
                    share += dbl(d, "fx_yh_ms");
                }
            }
            double pay = pr.goodsSum + pr.postFee;
            if (share > 0) {
                pay = Math.max(pay - share, 0.01);
            }
            double favour = 0;
            if (coupon != null && i == 0) {
                if (pr.goodsSum < dbl(coupon, "favour_condition")) {
                    throw new StubServer.Refused("未达到优惠券使用条件");
                }
                double before = pay;
                if ("1".equals(StubServer.str(coupon, "favour_type", ""))) {
                    pay = Math.max(pay - dbl(coupon, "reduce_money"), 0.01);
                } else {
                    pay = pay * dbl(coupon, "favour_discount") / 10;
                }
                favour = before - pay;
            }
            String id = s.newId();
            String now = now();
            JsonObject o = new JsonObject();
            o.addProperty("order_id", id);
            o.addProperty("order_no", "SC" + now + id);
            o.addProperty("user_id", uid);
            o.addProperty("uid", uid);
            o.addProperty("store_id", StubServer.str(pr.store, "store_id", ""));
            o.addProperty("store_name", StubServer.str(pr.store, "store_name", ""));
            o.addProperty("merchant_name", StubServer.str(pr.store, "store_name", ""));
            o.addProperty("s_phone", StubServer.str(pr.store, "phone", ""));
            o.addProperty("if_pifa", pifa ? "1" : "0");
            o.addProperty("add_time", now);
            o.addProperty("submit_order_time", now);
            o.addProperty("goods_num", String.valueOf(pr.count));
            o.addProperty("num", String.valueOf(pr.count));
            o.addProperty("total_money", money(pr.goodsSum));
            o.addProperty("post_fee", money(pr.postFee));
            o.addProperty("share_discount_j", share > 0 ? money(share) : "");
            o.add("share_discount_info", info);
            o.addProperty("favour_money", money(favour));
            o.addProperty("user_favour_id", coupon != null && i == 0 ? StubServer.str(coupon, "user_favour_id", "") : "");
            o.addProperty("total_fee", money(pay));
            o.addProperty("actual_payment", money(pay));
            o.addProperty("payment_money", "0.00");
            o.addProperty("paid", "0");
            o.addProperty("status", "0");
            o.addProperty("pay_time", "0");
            o.addProperty("use_time", "0");
            o.addProperty("auto_end_time", "0");
            o.addProperty("auto_cancel_time", String.valueOf(Long.parseLong(now) + 30 * 60));
            o.addProperty("pay_name", "");
            o.addProperty("express_no", "");
            o.addProperty("express_company", "");
            o.addProperty("contact_name", StubServer.str(address, "name", ""));
            o.addProperty("phone", StubServer.str(address, "phone", ""));
            o.addProperty("adress", StubServer.str(address, "province", "") + StubServer.str(address, "city", "")
                    + StubServer.str(address, "area", "") + StubServer.str(address, "adress", ""));
            o.addProperty("delivery_comment", pr.comment);
            o.add("goods_arr", pr.goods);
            o.add("lines", pr.lines);
            s.collection("mall_orders").add(o);
            take(s, pr.lines, -1);
            JsonArray cart = s.collection("mall_cart");
            for (int c = cart.size() - 1; c >= 0; c--) {
                JsonObject line = cart.get(c).getAsJsonObject();
                if (uid.equals(StubServer.str(line, "user_id", "")) && pr.cartIds.contains(StubServer.str(line, "cart_id", ""))) {
                    cart.remove(c);
                }
            }
            ids.add(id);
        }
        if (coupon != null) {
            coupon.addProperty("status", "1");
            coupon.addProperty("order_id", ids.get(0));
            coupon.addProperty("use_time", now());
        }
        return StubServer.ok(new JsonPrimitive(String.join(",", ids)));
    }

    /** Takes (sign -1) or gives back (+1) the stock of an order's lines, and moves the sale counts. */
    private static void take(StubServer s, JsonArray lines, int sign) {
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject g = goods(s, StubServer.str(l, "item_id", ""));
            int n = num(StubServer.str(l, "num", "0"));
            String skuId = StubServer.str(l, "sku_id", "");
            JsonObject k = "1".equals(StubServer.str(l, "if_pifa", "")) ? pifaSku(g, skuId) : sku(s, StubServer.str(g, "shop_id", ""), skuId);
            String key = "1".equals(StubServer.str(l, "if_pifa", "")) ? "skuStock" : "stock";
            if (k == null) {
                k = g;
                key = "count_num";
            }
            k.addProperty(key, String.valueOf(num(StubServer.str(k, key, "0")) + sign * n));
            g.addProperty("sale_count", String.valueOf(num(StubServer.str(g, "sale_count", "0")) - sign * n));
        }
    }

    // ---- orders ----

    /** Unpaid orders past their auto_cancel_time are cancelled and their stock given back. */
    private static void expire(StubServer s) {
        long now = Long.parseLong(now());
        for (JsonElement e : s.collection("mall_orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("0".equals(StubServer.str(o, "paid", "")) && "0".equals(StubServer.str(o, "status", ""))
                    && Long.parseLong(StubServer.str(o, "auto_cancel_time", "0")) > 0
                    && Long.parseLong(StubServer.str(o, "auto_cancel_time", "0")) < now) {
                cancel(s, o);
            }
        }
    }

    private static void cancel(StubServer s, JsonObject o) {
        o.addProperty("status", "4");
        if (o.has("lines")) {
            take(s, o.getAsJsonArray("lines"), 1);
        }
        JsonObject coupon = s.find("user_favours", "user_favour_id", StubServer.str(o, "user_favour_id", ""));
        if (coupon != null) {
            coupon.addProperty("status", "0");
            coupon.addProperty("order_id", "");
        }
    }

    /**
     * The user's orders, newest first, by tab: 0 all (not deleted), 1 unpaid, 2 paid and not
     * sent, 3 sent, 4 received and not reviewed.
     */
    private static JsonObject orders(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        expire(s);
        String tab = p.getOrDefault("status", "0");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.collection("mall_orders")) {
            JsonObject o = e.getAsJsonObject();
            String paid = StubServer.str(o, "paid", "");
            String status = StubServer.str(o, "status", "");
            boolean in;
            switch (tab) {
                case "1":
                    in = "0".equals(paid) && "0".equals(status);
                    break;
                case "2":
                    in = "1".equals(paid) && "0".equals(status);
                    break;
                case "3":
                    in = "1".equals(paid) && "1".equals(status);
                    break;
                case "4":
                    in = "1".equals(paid) && "2".equals(status);
                    break;
                default:
                    in = !"7".equals(status);
            }
            if (in && uid.equals(StubServer.str(o, "user_id", ""))) {
                hits.add(0, o);
            }
        }
        return StubServer.ok(paged(hits, p));
    }

    private static JsonObject order(StubServer s, Map<String, String> p) {
        String uid = StubServer.str(user(s, p), "uid", "");
        JsonObject o = s.find("mall_orders", "order_id", p.get("order_id"));
        if (o == null || !uid.equals(StubServer.str(o, "user_id", ""))) {
            throw new StubServer.Refused("订单不存在");
        }
        return o;
    }

    private static JsonObject orderDetail(StubServer s, Map<String, String> p, JsonObject spec) {
        expire(s);
        return StubServer.ok(order(s, p));
    }

    /** The spec's "do": cancel, confirm (receipt), delete, refund or feedback (reviews). */
    private static JsonObject orderDo(StubServer s, Map<String, String> p, JsonObject spec) {
        expire(s);
        JsonObject o = order(s, p);
        String paid = StubServer.str(o, "paid", "");
        String status = StubServer.str(o, "status", "");
        switch (StubServer.str(spec, "do", "")) {
            case "cancel":
                if (!"0".equals(paid) || !"0".equals(status)) {
                    throw new StubServer.Refused("该订单不能取消");
                }
                cancel(s, o);
                break;
            case "confirm":
                if (!"1".equals(paid) || !("1".equals(status) || "8".equals(status))) {
                    throw new StubServer.Refused("该订单不能确认收货");
                }
                o.addProperty("status", "2");
                o.addProperty("complete_time", now());
                break;
            case "delete":
                if (!"3".equals(status) && !"4".equals(status) && !"6".equals(status)) {
                    throw new StubServer.Refused("该订单不能删除");
                }
                o.addProperty("status", "7");
                break;
            case "refund":
                if (!"1".equals(paid) || !("0".equals(status) || "1".equals(status) || "8".equals(status))) {
                    throw new StubServer.Refused("该订单不能申请退款");
                }
                if (p.getOrDefault("tkly", "").trim().isEmpty()) {
                    throw new StubServer.Refused("请输入退款申请说明");
                }
                o.addProperty("status", "5");
                o.addProperty("refund_detail", p.get("tkly"));
                break;
            case "feedback":
                feedback(s, p, o);
                break;
            default:
                throw new StubServer.Refused("未实现");
        }
        return StubServer.ok(new JsonArray());
    }

    /** Reviews of a received order: one per goods, each shown on that goods' page; the order is then done. */
    private static void feedback(StubServer s, Map<String, String> p, JsonObject o) {
        if (!"1".equals(StubServer.str(o, "paid", "")) || !"2".equals(StubServer.str(o, "status", ""))) {
            throw new StubServer.Refused("该订单不能评价");
        }
        JsonArray arr;
        try {
            arr = new JsonParser().parse(p.getOrDefault("goods_arr", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StubServer.Refused("请输入评论内容");
        }
        if (arr.size() == 0) {
            throw new StubServer.Refused("请输入评论内容");
        }
        JsonObject u = user(s, p);
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement e : arr) {
            JsonObject in = e.getAsJsonObject();
            if (StubServer.str(in, "comment", "").trim().isEmpty()) {
                throw new StubServer.Refused("请输入评论内容");
            }
            boolean anonymous = "1".equals(StubServer.str(in, "anonymous", ""));
            JsonObject r = new JsonObject();
            r.addProperty("item_id", StubServer.str(in, "shop_id", ""));
            r.addProperty("order_type", "2");
            r.addProperty("nickname", anonymous ? "匿名用户" : StubServer.str(u, "nickname", ""));
            r.addProperty("avatar", anonymous ? "" : StubServer.str(u, "user_pic", ""));
            double score = dbl(in, "score");
            if (score < 1 || score > 5) {
                throw new StubServer.Refused("请选择评分");
            }
            r.addProperty("score", StubServer.str(in, "score", ""));
            r.addProperty("comment", StubServer.str(in, "comment", ""));
            r.addProperty("add_time", now());
            JsonArray pics = new JsonArray();
            for (String pic : StubServer.str(in, "inputimg", "").split(",")) {
                if (!pic.trim().isEmpty()) {
                    pics.add(pic.trim());
                }
            }
            r.add("pic_arr", pics);
            reviews.add(r);
        }
        for (JsonObject r : reviews) {
            r.addProperty("evaluate_id", s.newId());
            r.addProperty("type", "2");
            r.addProperty("store_id", StubServer.str(o, "store_id", ""));
            r.addProperty("order_id", StubServer.str(o, "order_id", ""));
            r.addProperty("user_id", StubServer.str(u, "uid", ""));
            s.collection("evaluations").add(r);
        }
        o.addProperty("status", "3");
    }

    // ---- share discounts and coupons ----

    /**
     * 分享优惠 of a mall checkout (type 3; the shared route's action hands it here): one entry per
     * goods line that another user shared, from the buy-now item (ly_type 1) or the cart lines
     * (ly_type 2, cartids).
     */
    public static JsonObject shareDiscounts(StubServer s, Map<String, String> p) {
        JsonObject u = s.user(p);
        if (u == null) {
            return StubServer.fail("请先登录");
        }
        String uid = StubServer.str(u, "uid", "");
        JsonArray out = new JsonArray();
        if ("2".equals(p.get("ly_type"))) {
            for (String id : p.getOrDefault("cartids", "").split(",")) {
                JsonObject line = s.find("mall_cart", "cart_id", id.trim());
                if (line != null && uid.equals(StubServer.str(line, "user_id", ""))) {
                    JsonObject d = shared(s, uid, StubServer.str(line, "share_uid", ""), goods(s, StubServer.str(line, "item_id", "")));
                    if (d != null) {
                        out.add(d);
                    }
                }
            }
        } else {
            JsonObject d = shared(s, uid, p.get("share_uid"), goods(s, p.get("goods_id")));
            if (d != null) {
                out.add(d);
            }
        }
        return StubServer.ok(out);
    }

    /** Claims a coupon (favours) for the user (user_favours), once per user, while any are left. */
    private static JsonObject receiveFavour(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        JsonObject f = s.find("favours", "favour_id", p.get("favour_id"));
        if (f == null || !"1".equals(StubServer.str(f, "status", ""))) {
            throw new StubServer.Refused("优惠券不存在");
        }
        for (JsonElement e : s.collection("user_favours")) {
            JsonObject mine = e.getAsJsonObject();
            if (uid.equals(StubServer.str(mine, "user_id", "")) && p.get("favour_id").equals(StubServer.str(mine, "lq_favour_id", ""))) {
                throw new StubServer.Refused("您已领取过该优惠券");
            }
        }
        if (num(StubServer.str(f, "surplus_num", "0")) < 1) {
            throw new StubServer.Refused("优惠券已领完");
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("user_favour_id", s.newId());
        mine.addProperty("lq_favour_id", StubServer.str(f, "favour_id", ""));
        mine.addProperty("user_id", uid);
        mine.addProperty("add_time", now());
        mine.addProperty("status", "0");
        // the order type it serves (0 any), as the checkouts' coupon lists read it
        mine.addProperty("order_type", StubServer.str(f, "favour_sight", "0"));
        mine.addProperty("order_id", "");
        mine.addProperty("use_time", "0");
        for (String key : new String[]{"mer_id", "favour_name", "favour_sight", "favour_condition", "favour_type", "reduce_money",
                "favour_discount", "favour_details", "start_time", "stop_time", "syxz", "sycj", "mrxl"}) {
            mine.addProperty(key, StubServer.str(f, key, ""));
        }
        s.collection("user_favours").add(mine);
        f.addProperty("surplus_num", String.valueOf(num(StubServer.str(f, "surplus_num", "0")) - 1));
        f.addProperty("receive_num", String.valueOf(num(StubServer.str(f, "receive_num", "0")) + 1));
        return StubServer.ok(new JsonArray());
    }

    /** The user's default address of a type (adress_type, 0 the mall), or none. */
    private static JsonObject defaultAddress(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = StubServer.str(user(s, p), "uid", "");
        String type = p.getOrDefault("adress_type", "0");
        for (JsonElement e : s.collection(StubServer.str(spec, "addresses", "addresses"))) {
            JsonObject a = e.getAsJsonObject();
            if (uid.equals(StubServer.str(a, "user_id", "")) && type.equals(StubServer.str(a, "adress_type", ""))
                    && "1".equals(StubServer.str(a, "defaults", ""))) {
                return StubServer.ok(a);
            }
        }
        return StubServer.ok(null);
    }

    /**
     * A goods item's reviews, newest first, paged: order_type picks the goods kind and the
     * spec's "keys" the review field holding the goods id (0 group deal, 1 dish, 2 mall goods).
     */
    private static JsonObject evaluations(StubServer s, Map<String, String> p, JsonObject spec) {
        String key = StubServer.str(spec.getAsJsonObject("keys"), p.getOrDefault("order_type", ""), null);
        if (key == null) {
            throw new StubServer.Refused("评价类型有误");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : s.collection("evaluations")) {
            JsonObject r = e.getAsJsonObject();
            if (p.getOrDefault("order_type", "").equals(StubServer.str(r, "order_type", ""))
                    && p.getOrDefault("item_id", "").equals(StubServer.str(r, key, null))) {
                hits.add(r);
            }
        }
        hits.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(StubServer.str(r, "add_time", "0"))).reversed());
        return StubServer.ok(paged(hits, p));
    }
}
