package com.ixvoro.weiyang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, takeout (外卖) area: the shop list with its filters and sorts, a store's menu
 * and collect, a dish and its like, the addresses (shared with the mall checkout), the default
 * address with the store's delivery check, and the meal orders (add with coupon and share
 * discount, list by status, cancel, complete, refund request; the read mark and the review for
 * the shared routes' actions).
 * Collections: meal_stores, meal_sorts, meals, store_collects, meal_collects, addresses,
 * user_favours, meal_orders. A new meal order is unpaid (paid "0", status "0");
 * paying it is PaymentOptions' part (order type "meal" = collection meal_orders).
 */
public final class TakeoutActions {

    private TakeoutActions() {
    }

    public static void register(StubServer s) {
        s.register("meal_list", TakeoutActions::mealList);
        s.register("meal_menu", TakeoutActions::mealMenu);
        s.register("collect_store", TakeoutActions::collectStore);
        s.register("meal_detail", TakeoutActions::mealDetail);
        s.register("meal_like", TakeoutActions::mealLike);
        s.register("address_list", TakeoutActions::addressList);
        s.register("address_handle", TakeoutActions::addressHandle);
        s.register("address_delete", TakeoutActions::addressDelete);
        s.register("default_address", TakeoutActions::defaultAddress);
        s.register("delivery_check", TakeoutActions::deliveryCheck);
        s.register("meal_add_order", TakeoutActions::addOrder);
        s.register("meal_order_list", TakeoutActions::orderList);
        s.register("meal_order_handle", TakeoutActions::orderHandle);
        s.register("meal_refund", TakeoutActions::refund);
    }

    // ---- shops ----

    /** Filters by cat_pid / cat_id / now_city_id / keywords, sorts by sort_id, pages by page. */
    private static JsonObject mealList(StubServer s, Map<String, String> p, JsonObject spec) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : all(s, "meal_stores")) {
            if (same(o, "cat_fid", p.get("cat_pid")) && same(o, "cat_id", p.get("cat_id"))
                    && same(o, "city_id", p.get("now_city_id")) && has(o, "name", p.get("keywords"))) {
                hits.add(o);
            }
        }
        String sort = p.getOrDefault("sort_id", "");
        if ("juli".equals(sort)) {
            hits.sort(Comparator.comparingDouble(o -> num(str(o, "juli").replace("km", ""))));
        } else if ("average".equals(sort)) {
            hits.sort(Comparator.comparingDouble((JsonObject o) -> num(str(o, "average"))).reversed());
        }
        return StubServer.ok(page(hits, p));
    }

    /** The store's menu: its sections in order, each with its dishes. */
    private static JsonObject mealMenu(StubServer s, Map<String, String> p, JsonObject spec) {
        String storeId = p.get("store_id");
        List<JsonObject> sections = find(s, "meal_sorts", "store_id", storeId);
        sections.sort(Comparator.comparingDouble(o -> num(str(o, "sort"))));
        JsonArray out = new JsonArray();
        for (JsonObject section : sections) {
            JsonObject o = section.deepCopy();
            JsonArray meals = new JsonArray();
            for (JsonObject m : find(s, "meals", "sort_id", str(section, "sort_id"))) {
                if ("1".equals(str(m, "status"))) {
                    meals.add(m);
                }
            }
            o.add("meal_list", meals);
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** Collects a store for the user (type as sent, e.g. "group_shop"); a second collect is refused. */
    private static JsonObject collectStore(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return StubServer.fail("请先登录");
        }
        JsonObject store = first(s, "meal_stores", "store_id", p.get("id"));
        if (store == null) {
            return StubServer.fail("店铺不存在");
        }
        for (JsonObject c : find(s, "store_collects", "user_id", p.get("user_id"))) {
            if (str(c, "store_id").equals(p.get("id")) && str(c, "type").equals(p.get("type"))) {
                return StubServer.fail("您已收藏过该店铺");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("collect_id", s.newId());
        c.addProperty("user_id", p.get("user_id"));
        c.addProperty("type", p.get("type"));
        c.addProperty("store_id", str(store, "store_id"));
        c.addProperty("store_name", str(store, "name"));
        c.addProperty("m_pic", str(store, "pic_info"));
        c.addProperty("feature", str(store, "feature"));
        s.collection("store_collects").add(c);
        return StubServer.ok(new JsonArray());
    }

    /** A dish with its store's figures and whether the user has collected it; code "1" when off sale. */
    private static JsonObject mealDetail(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject meal = first(s, "meals", "meal_id", p.get("meal_id"));
        if (meal == null) {
            return StubServer.fail("商品不存在");
        }
        JsonObject o = meal.deepCopy();
        if (!"1".equals(str(meal, "status"))) {
            o.addProperty("code", "1");
            o.addProperty("cw_msg", "商品已失效");
            return StubServer.ok(o);
        }
        JsonObject store = first(s, "meal_stores", "store_id", str(meal, "store_id"));
        o.addProperty("code", "0");
        for (String k : new String[]{"average", "mean_money", "delivery_radius", "no_delivery_fee_value", "delivery_fee_valid"}) {
            o.addProperty(k, str(store, k));
        }
        JsonObject ms = new JsonObject();
        ms.addProperty("name", str(store, "name"));
        ms.addProperty("pic_info", str(store, "pic_info"));
        o.add("meals_store", ms);
        o.addProperty("is_collection", mealCollect(s, p.get("user_id"), str(meal, "meal_id")) == null ? "0" : "1");
        return StubServer.ok(o);
    }

    /** islove "1" collects the dish, "0" removes it. */
    private static JsonObject mealLike(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return StubServer.fail("请先登录");
        }
        JsonObject meal = first(s, "meals", "meal_id", p.get("meal_id"));
        if (meal == null) {
            return StubServer.fail("商品不存在");
        }
        JsonObject had = mealCollect(s, p.get("user_id"), p.get("meal_id"));
        if ("1".equals(p.get("islove"))) {
            if (had != null) {
                return StubServer.fail("您已收藏过该商品");
            }
            JsonObject c = new JsonObject();
            c.addProperty("collect_id", s.newId());
            c.addProperty("user_id", p.get("user_id"));
            for (String k : new String[]{"meal_id", "store_id", "name", "image", "price"}) {
                c.addProperty(k, str(meal, k));
            }
            s.collection("meal_collects").add(c);
        } else {
            if (had == null) {
                return StubServer.fail("未收藏该商品");
            }
            s.collection("meal_collects").remove(had);
        }
        return StubServer.ok(new JsonArray());
    }

    private static JsonObject mealCollect(StubServer s, String userId, String mealId) {
        for (JsonObject c : find(s, "meal_collects", "user_id", userId)) {
            if (str(c, "meal_id").equals(mealId)) {
                return c;
            }
        }
        return null;
    }

    // ---- addresses ----

    /** The user's addresses; adress_type "0" mall, "1" takeout, anything else both. */
    private static JsonObject addressList(StubServer s, Map<String, String> p, JsonObject spec) {
        String type = p.getOrDefault("adress_type", "");
        JsonArray out = new JsonArray();
        for (JsonObject a : find(s, "addresses", "user_id", p.get("user_id"))) {
            if (!("0".equals(type) || "1".equals(type)) || type.equals(str(a, "adress_type"))) {
                out.add(a);
            }
        }
        return StubServer.ok(out);
    }

    /** type "add" or "edit" (with adress_id); "default" "1" makes it the one default of its type. */
    private static JsonObject addressHandle(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return StubServer.fail("请先登录");
        }
        for (String k : new String[]{"name", "phone", "province", "adress"}) {
            if (p.getOrDefault(k, "").trim().isEmpty()) {
                return StubServer.fail("请填写完整的地址信息");
            }
        }
        String type = p.getOrDefault("adress_type", "0");
        if ("1".equals(type) && p.getOrDefault("lat", "").isEmpty()) {
            return StubServer.fail("请选择配送地址");
        }
        JsonObject a;
        if ("edit".equals(p.get("type"))) {
            a = userAddress(s, p.get("user_id"), p.get("adress_id"));
            if (a == null) {
                return StubServer.fail("地址不存在");
            }
        } else {
            a = new JsonObject();
            a.addProperty("adress_id", s.newId());
            a.addProperty("user_id", p.get("user_id"));
            s.collection("addresses").add(a);
        }
        for (String k : new String[]{"name", "phone", "province", "city", "area", "adress", "adress_name", "zipcode"}) {
            a.addProperty(k, p.getOrDefault(k, ""));
        }
        a.addProperty("adress_type", type);
        a.addProperty("lat", p.getOrDefault("lat", ""));
        a.addProperty("longs", p.getOrDefault("long", ""));
        String def = "1".equals(p.get("default")) ? "1" : "0";
        if ("1".equals(def)) {
            for (JsonObject other : find(s, "addresses", "user_id", p.get("user_id"))) {
                if (type.equals(str(other, "adress_type"))) {
                    other.addProperty("defaults", "0");
                }
            }
        }
        a.addProperty("defaults", def);
        return StubServer.ok(a);
    }

    private static JsonObject addressDelete(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject a = userAddress(s, p.get("user_id"), p.get("adress_id"));
        if (a == null) {
            return StubServer.fail("地址不存在");
        }
        s.collection("addresses").remove(a);
        return StubServer.ok(new JsonArray());
    }

    private static JsonObject userAddress(StubServer s, String userId, String adressId) {
        for (JsonObject a : find(s, "addresses", "user_id", userId)) {
            if (str(a, "adress_id").equals(adressId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The user's default takeout address, with the store's delivery radius and the delivery times
     * (each half hour of its opening hours); no data when the user has none.
     */
    private static JsonObject defaultAddress(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject store = first(s, "meal_stores", "store_id", p.get("store_id"));
        for (JsonObject a : find(s, "addresses", "user_id", p.get("user_id"))) {
            if ("1".equals(str(a, "adress_type")) && "1".equals(str(a, "defaults"))) {
                JsonObject o = a.deepCopy();
                o.addProperty("delivery_radius", str(store, "delivery_radius"));
                o.add("time_list", times(store));
                return StubServer.ok(o);
            }
        }
        return StubServer.ok(null);
    }

    private static JsonArray times(JsonObject store) {
        JsonArray out = new JsonArray();
        if (store == null || !store.has("list")) {
            return out;
        }
        for (JsonElement e : store.getAsJsonArray("list")) {
            int from = minutes(str(e.getAsJsonObject(), "open"));
            int to = minutes(str(e.getAsJsonObject(), "close"));
            for (int m = from; m <= to; m += 30) {
                out.add(String.format("%02d:%02d", m / 60, m % 60));
            }
        }
        return out;
    }

    private static int minutes(String hhmm) {
        String[] a = hhmm.split(":");
        return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
    }

    /** stat "0" when the address lies within the store's delivery radius, "1" when not. */
    private static JsonObject deliveryCheck(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject a = first(s, "addresses", "adress_id", p.get("adress_id"));
        JsonObject store = first(s, "meal_stores", "store_id", p.get("store_id"));
        if (a == null || store == null) {
            return StubServer.fail("地址或店铺不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("stat", inRange(a, store) ? "0" : "1");
        return StubServer.ok(o);
    }

    private static boolean inRange(JsonObject a, JsonObject store) {
        if (str(a, "lat").isEmpty() || str(a, "longs").isEmpty()) {
            return false;
        }
        double la1 = Math.toRadians(num(str(a, "lat")));
        double la2 = Math.toRadians(num(str(store, "lat")));
        double dla = la2 - la1;
        double dlo = Math.toRadians(num(str(store, "longs")) - num(str(a, "longs")));
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        double km = 6371 * 2 * Math.asin(Math.sqrt(h));
        return km <= num(str(store, "delivery_radius"));
    }

    // ---- checkout ----

    /** An unused coupon for this order type ("0" = any), not expired, whose condition total meets. */
    private static boolean usable(JsonObject c, String orderType, double total) {
        String t = str(c, "order_type");
        long now = System.currentTimeMillis() / 1000;
        return "0".equals(str(c, "status")) && ("0".equals(t) || t.isEmpty() || t.equals(orderType))
                && total >= num(str(c, "favour_condition")) && now <= (long) num(str(c, "stop_time"));
    }

    /**
     * Share discounts of the dishes in goods_id (type "2"): one entry per dish that has one, naming
     * the sharer (share_uid) when there is one. The route is shared with the other checkouts,
     * whose action hands type "2" here.
     */
    public static JsonObject shareDiscounts(StubServer s, Map<String, String> p) {
        JsonArray out = new JsonArray();
        if (!"2".equals(p.get("type"))) {
            return StubServer.ok(out);
        }
        JsonObject sharer = null;
        for (JsonElement e : s.collection("users")) {
            if (str(e.getAsJsonObject(), "uid").equals(p.getOrDefault("share_uid", ""))) {
                sharer = e.getAsJsonObject();
            }
        }
        for (String id : p.getOrDefault("goods_id", "").split(",")) {
            JsonObject meal = first(s, "meals", "meal_id", id.trim());
            if (meal != null && num(str(meal, "fx_yh_ms")) > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("fx_yh_ms", str(meal, "fx_yh_ms"));
                o.addProperty("zzr", sharer == null ? "" : str(sharer, "nickname"));
                out.add(o);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * Creates an unpaid order from dish ({meal_id: {num, price, name}}) at the backend's prices:
     * goods total, less the share discounts (not below 0.01), less the coupon (fixed amount, not
     * below 0.01, or a discount in tenths), plus the delivery fee when the goods total is under
     * the store's minimum. Answers the new order_id.
     */
    private static JsonObject addOrder(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = p.get("uid");
        Map<String, String> who = new java.util.HashMap<>();
        who.put("user_id", uid);
        if (s.user(who) == null) {
            return StubServer.fail("请先登录");
        }
        JsonObject address = userAddress(s, uid, p.get("adress_id"));
        if (address == null) {
            return StubServer.fail("请添加默认地址");
        }
        JsonObject store = first(s, "meal_stores", "store_id", p.get("store_id"));
        if (store == null) {
            return StubServer.fail("店铺不存在");
        }
        if (!inRange(address, store)) {
            return StubServer.fail("不在配送范围内，请添加外卖地址");
        }
        JsonObject dish = p.containsKey("dish") ? new JsonParser().parse(p.get("dish")).getAsJsonObject() : new JsonObject();
        JsonArray lines = new JsonArray();
        BigDecimal goods = BigDecimal.ZERO;
        int count = 0;
        StringBuilder ids = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : dish.entrySet()) {
            JsonObject meal = first(s, "meals", "meal_id", e.getKey());
            int n = (int) num(str(e.getValue().getAsJsonObject(), "num"));
            if (meal == null || !str(meal, "store_id").equals(str(store, "store_id")) || !"1".equals(str(meal, "status"))) {
                return StubServer.fail("商品已失效");
            }
            if (n <= 0) {
                continue;
            }
            if (n > num(str(meal, "goods_num"))) {
                return StubServer.fail(str(meal, "name") + "库存不足");
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", str(meal, "meal_id"));
            for (String k : new String[]{"meal_id", "store_id", "name", "image", "price"}) {
                line.addProperty(k, str(meal, k));
            }
            line.addProperty("num", String.valueOf(n));
            lines.add(line);
            goods = goods.add(new BigDecimal(str(meal, "price")).multiply(BigDecimal.valueOf(n)));
            count += n;
            ids.append(ids.length() == 0 ? "" : ",").append(str(meal, "meal_id"));
        }
        if (lines.size() == 0) {
            return StubServer.fail("请选择商品");
        }
        Map<String, String> q = new java.util.HashMap<>();
        q.put("type", "2");
        q.put("goods_id", ids.toString());
        q.put("share_uid", p.getOrDefault("share_uid", ""));
        BigDecimal share = BigDecimal.ZERO;
        for (JsonElement e : shareDiscounts(s, q).getAsJsonArray("data")) {
            share = share.add(new BigDecimal(str(e.getAsJsonObject(), "fx_yh_ms")));
        }
        BigDecimal cent = new BigDecimal("0.01");
        BigDecimal pay = floor(goods.subtract(share), cent);
        BigDecimal favour = BigDecimal.ZERO;
        JsonObject coupon = null;
        if (p.containsKey("user_favour_id")) {
            for (JsonObject c : find(s, "user_favours", "user_id", uid)) {
                if (str(c, "user_favour_id").equals(p.get("user_favour_id"))) {
                    coupon = c;
                }
            }
            if (coupon == null || !usable(coupon, "2", goods.doubleValue())) {
                return StubServer.fail("优惠券不可用");
            }
            BigDecimal after = "1".equals(str(coupon, "favour_type"))
                    ? floor(pay.subtract(new BigDecimal(str(coupon, "reduce_money"))), cent)
                    : pay.multiply(new BigDecimal(str(coupon, "favour_discount")).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
            favour = pay.subtract(after);
            pay = after;
        }
        BigDecimal fee = goods.compareTo(new BigDecimal(str(store, "no_delivery_fee_value"))) < 0
                ? new BigDecimal(str(store, "delivery_fee_valid")) : BigDecimal.ZERO;
        pay = pay.add(fee);
        String id = s.newId();
        long now = System.currentTimeMillis() / 1000;
        String sn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now * 1000)) + id;
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_sn", sn);
        o.addProperty("orderid", sn);
        o.addProperty("uid", uid);
        o.addProperty("store_id", str(store, "store_id"));
        o.addProperty("s_name", str(store, "name"));
        o.addProperty("s_pic", str(store, "pic_info"));
        o.addProperty("s_phone", str(store, "phone"));
        o.addProperty("name", str(address, "name"));
        o.addProperty("phone", str(address, "phone"));
        o.addProperty("address", str(address, "province") + str(address, "city") + str(address, "area") + str(address, "adress"));
        o.addProperty("adress_id", str(address, "adress_id"));
        o.addProperty("total", String.valueOf(count));
        o.addProperty("num", String.valueOf(lines.size()));
        o.addProperty("goods_total_money", StubServer.money(goods));
        o.addProperty("delivery_fee", StubServer.money(fee));
        o.addProperty("favour_money", StubServer.money(favour));
        o.addProperty("share_discount_j", share.signum() > 0 ? StubServer.money(share) : "");
        o.addProperty("actual_payment", StubServer.money(pay));
        o.addProperty("payment_money", "0");
        o.addProperty("dateline", String.valueOf(now));
        o.addProperty("paid", "0");
        o.addProperty("pay_time", "0");
        o.addProperty("pay_name", "");
        o.addProperty("use_time", "0");
        o.addProperty("auto_finish_time", "0");
        o.addProperty("status", "0");
        o.addProperty("note", p.getOrDefault("omark", ""));
        o.addProperty("arrive_time", p.getOrDefault("oarrivalTime", "0"));
        o.addProperty("user_favour_id", coupon == null ? "" : str(coupon, "user_favour_id"));
        o.addProperty("share_uid", p.getOrDefault("share_uid", ""));
        o.addProperty("refund_detail", "");
        o.add("goods_info", lines);
        s.collection("meal_orders").add(o);
        if (coupon != null) {
            coupon.addProperty("status", "1");
            coupon.addProperty("order_id", id);
            coupon.addProperty("use_time", String.valueOf(now));
        }
        return StubServer.ok(new com.google.gson.JsonPrimitive(id));
    }

    // ---- orders ----

    /**
     * The user's orders, newest first, by status: 0 all, -1 unpaid, 1 paid and not yet used
     * (待接单), 2 used and awaiting the receipt (status 1, or 7 after a refused refund),
     * 3 paid and not yet used (待消费; the order data has nothing that tells it from 1).
     */
    private static JsonObject orderList(StubServer s, Map<String, String> p, JsonObject spec) {
        String want = p.getOrDefault("status", "0");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : find(s, "meal_orders", "uid", p.get("user_id"))) {
            String paid = str(o, "paid");
            String st = str(o, "status");
            boolean keep;
            switch (want) {
                case "-1":
                    keep = "0".equals(paid) && "0".equals(st);
                    break;
                case "1":
                case "3":
                    keep = "1".equals(paid) && "0".equals(st);
                    break;
                case "2":
                    keep = "1".equals(paid) && ("1".equals(st) || "7".equals(st));
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingDouble((JsonObject o) -> num(str(o, "dateline"))).reversed());
        return StubServer.ok(page(hits, p));
    }

    /** type "1" cancels an unpaid order (its coupon comes back), type "2" completes a used one. */
    private static JsonObject orderHandle(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = userOrder(s, p);
        if (o == null) {
            return StubServer.fail("订单不存在");
        }
        String paid = str(o, "paid");
        String st = str(o, "status");
        if ("1".equals(p.get("type")) && "0".equals(paid) && "0".equals(st)) {
            o.addProperty("status", "4");
            for (JsonObject c : find(s, "user_favours", "user_favour_id", str(o, "user_favour_id"))) {
                c.addProperty("status", "0");
                c.addProperty("order_id", "");
                c.addProperty("use_time", "0");
            }
        } else if ("2".equals(p.get("type")) && "1".equals(paid) && ("1".equals(st) || "7".equals(st))) {
            o.addProperty("status", "5");
        } else {
            return StubServer.fail("订单当前状态不能进行此操作");
        }
        return StubServer.ok(new JsonArray());
    }

    /** A refund request (reason tkly) on a paid order not yet finished: status becomes 6 (退款中). */
    private static JsonObject refund(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = userOrder(s, p);
        if (o == null) {
            return StubServer.fail("订单不存在");
        }
        String st = str(o, "status");
        if (!"1".equals(str(o, "paid")) || !("0".equals(st) || "1".equals(st) || "7".equals(st))) {
            return StubServer.fail("订单当前状态不能申请退款");
        }
        if (p.getOrDefault("tkly", "").trim().isEmpty()) {
            return StubServer.fail("请输入退款申请说明");
        }
        o.addProperty("status", "6");
        o.addProperty("refund_detail", p.get("tkly"));
        return StubServer.ok(new JsonArray());
    }

    /**
     * Marks the user's meal order read. The route (user/set_order_read) is shared with the other
     * order kinds; its action hands order_type "1" here.
     */
    public static JsonObject orderRead(StubServer s, Map<String, String> p) {
        JsonObject o = userOrder(s, p);
        if (o == null) {
            return StubServer.fail("订单不存在");
        }
        o.addProperty("is_read", "1");
        return StubServer.ok(new com.google.gson.JsonPrimitive("1"));
    }

    /**
     * Reviews a finished meal order (status 5): the review goes to the store's reviews and the
     * order becomes 已评价 (2). The route (myorder/orderfeedback) is shared; its action hands
     * type "meal" here.
     */
    public static JsonObject feedback(StubServer s, Map<String, String> p) {
        JsonObject user = s.user(p);
        JsonObject o = userOrder(s, p);
        if (user == null || o == null) {
            return StubServer.fail("订单不存在");
        }
        if (!"1".equals(str(o, "paid")) || !"5".equals(str(o, "status"))) {
            return StubServer.fail("该订单不能评价");
        }
        double score = num(p.getOrDefault("score", "0"));
        if (score <= 0 || score > 5 || p.getOrDefault("comment", "").trim().isEmpty()) {
            return StubServer.fail("请填写评分和评价内容");
        }
        boolean anonymous = "1".equals(p.get("anonymous"));
        JsonObject r = new JsonObject();
        r.addProperty("evaluate_id", s.newId());
        r.addProperty("type", "1");
        r.addProperty("order_type", "1");
        r.addProperty("store_id", str(o, "store_id"));
        r.addProperty("order_id", str(o, "order_id"));
        r.addProperty("user_id", p.get("user_id"));
        r.addProperty("nickname", anonymous ? "匿名用户" : str(user, "nickname"));
        r.addProperty("avatar", anonymous ? "" : str(user, "user_pic"));
        r.addProperty("score", p.get("score"));
        r.addProperty("comment", p.get("comment").trim());
        r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonArray pics = new JsonArray();
        for (String pic : p.getOrDefault("inputimg", "").split(",")) {
            if (!pic.trim().isEmpty()) {
                pics.add(pic.trim());
            }
        }
        r.add("pic_arr", pics);
        s.collection("evaluations").add(r);
        o.addProperty("status", "2");
        JsonObject store = first(s, "meal_stores", "store_id", str(o, "store_id"));
        if (store != null) {
            store.addProperty("reply_count", String.valueOf((int) num(str(store, "reply_count")) + 1));
        }
        return StubServer.ok(new JsonArray());
    }

    private static JsonObject userOrder(StubServer s, Map<String, String> p) {
        for (JsonObject o : find(s, "meal_orders", "order_id", p.get("order_id"))) {
            if (str(o, "uid").equals(p.get("user_id"))) {
                return o;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static List<JsonObject> all(StubServer s, String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.collection(coll)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> find(StubServer s, String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(s, coll)) {
            if (value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject first(StubServer s, String coll, String field, String value) {
        List<JsonObject> l = find(s, coll, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonArray page(List<JsonObject> hits, Map<String, String> p) {
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        for (int i = (page[0] - 1) * page[1]; i < hits.size() && i < page[0] * page[1]; i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    /** An empty filter value matches everything. */
    private static boolean same(JsonObject o, String field, String want) {
        return want == null || want.isEmpty() || want.equals(str(o, field));
    }

    private static boolean has(JsonObject o, String field, String want) {
        return want == null || want.isEmpty() || str(o, field).contains(want);
    }

    private static String str(JsonObject o, String k) {
        return StubServer.str(o, k, "");
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal floor(BigDecimal v, BigDecimal min) {
        return v.compareTo(BigDecimal.ZERO) <= 0 ? min : v;
    }

}
