package com.ixvoro.weiyang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.ixvoro.weiyang.stub.StubServer.fail;
import static com.ixvoro.weiyang.stub.StubServer.ok;
import static com.ixvoro.weiyang.stub.StubServer.str;

/**
 * STAND-IN BACKEND, group buys (团购): the list with filters and sorts, a deal with the user's
 * collect flag and its reviews, a store page, collect toggles, hotel booking info, placing an
 * order (price from the SKU, coupon and share discount worked out here, stock taken), the order
 * list by state, cancel, refund request, read mark and review. Paying is PaymentOptions' backend:
 * an order is created unpaid (paid "0") and only that backend may set it paid (order type
 * "group" = collection group_orders, key order_id, amount actual_payment). Also the routes that
 * all checkouts and review lists share: reviews, usable coupons, share discounts.
 */
public final class GroupActions {

    private static final SecureRandom RANDOM = new SecureRandom();

    private GroupActions() {
    }

    public static void register(StubServer s) {
        s.register("group_list", GroupActions::groupList);
        s.register("group_detail", GroupActions::groupDetail);
        s.register("group_shop", GroupActions::groupShop);
        s.register("collect", GroupActions::collect);
        s.register("hotel_info", GroupActions::hotelInfo);
        s.register("add_group_order", GroupActions::addGroupOrder);
        s.register("group_order_list", GroupActions::groupOrderList);
        s.register("group_order_cancel", GroupActions::cancel);
        s.register("group_order_refund", GroupActions::refund);
        s.register("order_read", GroupActions::orderRead);
        s.register("order_feedback", GroupActions::feedback);
        // routes shared with the other areas' checkouts and review lists
        s.register("evaluation_list", GroupActions::evaluationList);
        s.register("available_coupons", GroupActions::availableCoupons);
        s.register("share_discount", (server, p, spec) -> "2".equals(p.get("type"))
                ? TakeoutActions.shareDiscounts(server, p) : "3".equals(p.get("type"))
                ? MallActions.shareDiscounts(server, p) : "4".equals(p.get("type"))
                ? BoutiqueActions.shareDiscounts(server, p) : shareDiscounts(server, p));
    }

    // ---- shared: reviews, coupons ----

    /**
     * A store's reviews, newest first, paged: type / order_type narrow them when sent, is_tp "1"
     * keeps those with pictures.
     */
    static JsonObject evaluationList(StubServer server, Map<String, String> p, JsonObject spec) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : server.collection("evaluations")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "store_id", "").equals(p.get("store_id")) && same(p.get("type"), r, "type")
                    && same(p.get("order_type"), r, "order_type")
                    && (!"1".equals(p.get("is_tp")) || r.has("pic_arr") && r.getAsJsonArray("pic_arr").size() > 0)) {
                hits.add(r);
            }
        }
        hits.sort(Comparator.comparing((JsonObject r) -> number(str(r, "add_time", "0"))).reversed());
        return ok(page(hits, p));
    }

    /** The user's coupons usable on an order of order_type ("0" = any) and total_money. */
    static JsonObject availableCoupons(StubServer server, Map<String, String> p, JsonObject spec) {
        if (server.user(p) == null) {
            return fail("请先登录");
        }
        JsonArray favour = new JsonArray();
        BigDecimal total = new BigDecimal(String.valueOf(number(p.getOrDefault("total_money", "0"))));
        for (JsonElement e : server.collection("user_favours")) {
            if (usable(e.getAsJsonObject(), p.get("user_id"), p.get("order_type"), total)) {
                favour.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("num", favour.size());
        out.add("favour", favour);
        return ok(out);
    }

    // ---- list, deal, store ----

    /**
     * Deals filtered by their store's city (the tab sends now_city_id, GroupList area_id), category
     * (cat_pid, cat_id) and keywords, sorted by sort_id, paged.
     */
    static JsonObject groupList(StubServer server, Map<String, String> p, JsonObject spec) {
        List<JsonObject> hits = new ArrayList<>();
        String keywords = p.getOrDefault("keywords", "");
        String city = p.containsKey("now_city_id") ? p.get("now_city_id") : p.get("area_id");
        for (JsonElement e : server.collection(str(spec, "coll", "groups"))) {
            JsonObject g = e.getAsJsonObject();
            JsonObject store = server.find("group_stores", "store_id", str(g, "mer_id", ""));
            if (same(city, store, "city_id") && same(p.get("cat_pid"), g, "cat_fid")
                    && same(p.get("cat_id"), g, "cat_id")
                    && (keywords.isEmpty() || str(g, "group_name", "").contains(keywords)
                    || str(g, "merchant_name", "").contains(keywords))) {
                hits.add(g);
            }
        }
        String sort = p.getOrDefault("sort_id", "");
        if (sort.startsWith("juli")) {
            hits.sort(Comparator.comparing(g -> number(str(g, "juli", "0").replace("km", ""))));
        } else if (sort.startsWith("xiaol")) {
            hits.sort(Comparator.comparing(g -> number(str(g, "sale_count", "0"))));
        } else if (sort.startsWith("price")) {
            hits.sort(Comparator.comparing(g -> number(str(g, "price", "0"))));
        }
        if (sort.endsWith("Desc")) {
            java.util.Collections.reverse(hits);
        }
        return ok(page(hits, p));
    }

    /** The deal, with the asking user's collect flag, its reviews and its store's score. */
    static JsonObject groupDetail(StubServer server, Map<String, String> p, JsonObject spec) {
        JsonObject deal = server.find("group_details", "group_id", p.get("group_id"));
        if (deal == null) {
            return fail("团购不存在");
        }
        JsonObject out = deal.deepCopy();
        out.remove("share_yh");
        out.addProperty("is_collection", collected(server, p.get("user_id"), "group_detail", p.get("group_id")) ? "1" : "0");
        JsonObject store = server.find("group_stores", "store_id", str(deal, "store_id", ""));
        JsonObject storeList = new JsonObject();
        storeList.addProperty("name", str(store, "name", ""));
        storeList.addProperty("lat", str(store, "lat", ""));
        storeList.addProperty("longs", str(store, "longs", ""));
        out.add("store_list", storeList);
        JsonArray reviews = reviews(server, "group_id", p.get("group_id"));
        out.add("store_pingl_list", reviews);
        out.addProperty("reply_count", String.valueOf(reviews.size()));
        JsonArray storeReviews = reviews(server, "store_id", str(deal, "store_id", ""));
        if (storeReviews.size() > 0) {
            out.add("store_score", score(storeReviews));
        }
        return ok(out);
    }

    /** A group-buy store: its deals, latest reviews, score and the asking user's follow flag. */
    static JsonObject groupShop(StubServer server, Map<String, String> p, JsonObject spec) {
        JsonObject store = server.find("group_stores", "store_id", p.get("store_id"));
        if (store == null) {
            return fail("商家不存在");
        }
        JsonObject out = store.deepCopy();
        out.addProperty("is_collection", collected(server, p.get("user_id"), "group_shop", p.get("store_id")) ? "1" : "0");
        JsonArray deals = new JsonArray();
        for (JsonElement e : server.collection("group_details")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "store_id", "").equals(p.get("store_id"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"group_id", "name", "intro", "price", "old_price", "sale_count"}) {
                    row.addProperty(k, str(d, k, ""));
                }
                row.addProperty("list_pic", "");
                deals.add(row);
            }
        }
        out.add("store_group_list", deals);
        JsonArray reviews = reviews(server, "store_id", p.get("store_id"));
        out.add("store_pingl_list", reviews);
        if (reviews.size() > 0) {
            out.add("store_score", score(reviews));
        }
        return ok(out);
    }

    /** Toggles the user's collect of (type, id): a second call takes it back. */
    static JsonObject collect(StubServer server, Map<String, String> p, JsonObject spec) {
        if (server.user(p) == null) {
            return fail("请先登录");
        }
        JsonArray all = server.collection(str(spec, "coll", "collects"));
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (str(c, "user_id", "").equals(p.get("user_id")) && str(c, "type", "").equals(p.get("type"))
                    && str(c, "id", "").equals(p.get("id"))) {
                all.remove(i);
                return ok(new JsonArray());
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("collect_id", server.newId());
        c.addProperty("user_id", p.get("user_id"));
        c.addProperty("type", p.get("type"));
        c.addProperty("id", p.get("id"));
        c.addProperty("add_time", now());
        all.add(c);
        return ok(new JsonArray());
    }

    // ---- ordering ----

    /** Hotel booking: the stay (dates and nights), the user's phone and the arrival times. */
    static JsonObject hotelInfo(StubServer server, Map<String, String> p, JsonObject spec) {
        JsonObject user = server.user(p);
        if (user == null) {
            return fail("请先登录");
        }
        int nights = nights(p.get("in_date"), p.get("out_date"));
        if (nights <= 0) {
            return fail("离店日期须在入住日期后");
        }
        JsonObject out = new JsonObject();
        out.addProperty("in_detail", stay(p, nights));
        out.addProperty("phone", str(user, "phone", ""));
        JsonArray times = new JsonArray();
        for (String t : new String[]{"14:00前", "16:00前", "18:00前", "20:00前", "22:00前", "次日06:00前"}) {
            times.add(t);
        }
        out.add("come_time", times);
        return ok(out);
    }

    /**
     * Places an order: the price and stock come from the SKU (or the deal), the coupon must be the
     * user's, unused, for group orders and reached by the subtotal; the share discount is the
     * deal's per unit. Answers the new order's id; the order stays unpaid.
     */
    static JsonObject addGroupOrder(StubServer server, Map<String, String> p, JsonObject spec) {
        JsonObject user = server.user(p);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject deal = server.find("group_details", "group_id", p.get("group_id"));
        if (deal == null) {
            return fail("团购不存在");
        }
        int num = p.getOrDefault("quantity", "").matches("\\d+") ? Integer.parseInt(p.get("quantity")) : 0;
        if (num < 1) {
            return fail("请选择购买数量");
        }
        JsonObject stockOf = deal;
        String stockKey = "count_num";
        if (deal.has("sku_arr")) {
            stockOf = server.find("group_skus", "sku_id", p.get("sku_id"));
            if (stockOf == null || !str(stockOf, "group_id", "").equals(p.get("group_id"))) {
                return fail("请选择规格");
            }
            stockKey = "stock";
        }
        int stock = (int) number(str(stockOf, stockKey, "0"));
        if (num > stock) {
            return fail("库存不足");
        }
        boolean hotel = "2".equals(str(deal, "cat_fid", ""));
        int nights = hotel ? nights(p.get("in_date"), p.get("out_date")) : 0;
        if (hotel && nights <= 0) {
            return fail("离店日期须在入住日期后");
        }
        if (hotel && (p.getOrDefault("nickname", "").isEmpty() || p.getOrDefault("in_phone", "").isEmpty())) {
            return fail("请填写入住人和手机号");
        }
        BigDecimal price = new BigDecimal(str(stockOf, "price", "0"));
        BigDecimal total = price.multiply(BigDecimal.valueOf(num));
        BigDecimal pay = total;
        JsonObject favour = null;
        if (!p.getOrDefault("user_favour_id", "").isEmpty()) {
            favour = server.find("user_favours", "user_favour_id", p.get("user_favour_id"));
            if (favour == null || !usable(favour, p.get("user_id"), "1", total)) {
                return fail("优惠券不可用");
            }
            if ("1".equals(str(favour, "favour_type", ""))) {
                pay = floor(pay.subtract(new BigDecimal(str(favour, "reduce_money", "0"))));
            } else {
                BigDecimal rate = new BigDecimal(str(favour, "favour_discount", "10")).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
                pay = pay.multiply(rate);
            }
        }
        BigDecimal favourMoney = total.subtract(pay);
        BigDecimal share = shareDiscount(deal);
        if (share.signum() > 0) {
            pay = floor(pay.subtract(share));
        }
        pay = pay.setScale(2, RoundingMode.HALF_UP);

        stockOf.addProperty(stockKey, String.valueOf(stock - num));
        JsonObject store = server.find("group_stores", "store_id", str(deal, "store_id", ""));
        JsonObject o = new JsonObject();
        String id = server.newId();
        o.addProperty("order_id", id);
        o.addProperty("order_no", "G" + now() + id);
        o.addProperty("user_id", p.get("user_id"));
        o.addProperty("group_id", str(deal, "group_id", ""));
        o.addProperty("store_id", str(deal, "store_id", ""));
        o.addProperty("s_name", str(deal, "group_name", ""));
        o.addProperty("sku_id", p.getOrDefault("sku_id", ""));
        o.addProperty("sku_info", p.getOrDefault("yxxm", ""));
        o.addProperty("list_pic", "");
        o.addProperty("merchant_name", str(deal, "merchant_name", ""));
        o.addProperty("s_phone", str(store, "s_phone", ""));
        o.addProperty("lat", str(store, "lat", ""));
        o.addProperty("longs", str(store, "longs", ""));
        o.addProperty("num", String.valueOf(num));
        o.addProperty("total_money", StubServer.money(total));
        o.addProperty("favour_money", StubServer.money(favourMoney));
        o.addProperty("share_discount_j", share.signum() > 0 ? StubServer.money(share) : "");
        o.addProperty("actual_payment", StubServer.money(pay));
        o.addProperty("payment_money", StubServer.money(pay));
        o.addProperty("user_favour_id", favour == null ? "" : str(favour, "user_favour_id", ""));
        o.addProperty("share_uid", p.getOrDefault("share_uid", ""));
        o.addProperty("add_time", now());
        o.addProperty("pay_time", "0");
        o.addProperty("pay_name", "");
        o.addProperty("phone", str(user, "phone", ""));
        o.addProperty("delivery_comment", p.getOrDefault("delivery_comment", ""));
        o.addProperty("cat_fid", str(deal, "cat_fid", ""));
        o.addProperty("nickname", p.getOrDefault("nickname", ""));
        o.addProperty("in_detail", hotel ? stay(p, nights) : "");
        o.addProperty("in_phone", p.getOrDefault("in_phone", ""));
        o.addProperty("come_time", p.getOrDefault("come_time", ""));
        o.addProperty("in_date", p.getOrDefault("in_date", ""));
        o.addProperty("out_date", p.getOrDefault("out_date", ""));
        o.addProperty("group_pass_txt", passCode());
        o.addProperty("paid", "0");
        o.addProperty("status", "0");
        o.addProperty("is_read", "0");
        server.collection(str(spec, "coll", "group_orders")).add(o);
        if (favour != null) {
            favour.addProperty("status", "1");
            favour.addProperty("use_time", now());
            favour.addProperty("order_id", id);
        }
        return ok(new com.google.gson.JsonPrimitive(id));
    }

    /**
     * Share discounts of a group deal (type "1", goods_id): one entry when the deal has one,
     * naming the sharer (share_uid) when there is one. The route is shared with the other
     * checkouts, whose action hands type "1" here.
     */
    public static JsonObject shareDiscounts(StubServer server, Map<String, String> p) {
        JsonArray out = new JsonArray();
        JsonObject deal = server.find("group_details", "group_id", p.get("goods_id"));
        if ("1".equals(p.get("type")) && deal != null && shareDiscount(deal).signum() > 0) {
            JsonObject sharer = server.find("users", "uid", p.get("share_uid"));
            JsonObject o = new JsonObject();
            o.addProperty("fx_yh_ms", StubServer.money(shareDiscount(deal)));
            o.addProperty("zzr", str(sharer, "nickname", ""));
            out.add(o);
        }
        return ok(out);
    }

    /** The share discount of an order of the deal: its share_yh, once per order. */
    static BigDecimal shareDiscount(JsonObject deal) {
        return new BigDecimal(str(deal, "share_yh", "0"));
    }

    // ---- orders ----

    /**
     * The user's orders, newest first. status: 0 all, -1 unpaid (not cancelled), 1 paid and not
     * yet used, 2 used (to review or reviewed).
     */
    static JsonObject groupOrderList(StubServer server, Map<String, String> p, JsonObject spec) {
        if (server.user(p) == null) {
            return fail("请先登录");
        }
        String want = p.getOrDefault("status", "0");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : server.collection(str(spec, "coll", "group_orders"))) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "user_id", "").equals(p.get("user_id"))) {
                continue;
            }
            boolean paid = !"0".equals(str(o, "paid", "0"));
            String status = str(o, "status", "0");
            if ("0".equals(want)
                    || "-1".equals(want) && !paid && !"4".equals(status)
                    || "1".equals(want) && paid && "0".equals(status)
                    || "2".equals(want) && paid && ("1".equals(status) || "2".equals(status))) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparing((JsonObject o) -> number(str(o, "add_time", "0")))
                .thenComparing(o -> number(str(o, "order_id", "0"))).reversed());
        return ok(page(hits, p));
    }

    /** Cancels an unpaid order: stock and coupon go back. */
    static JsonObject cancel(StubServer server, Map<String, String> p, JsonObject spec) {
        JsonObject o = order(server, spec, p);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"0".equals(str(o, "paid", "0")) || "4".equals(str(o, "status", ""))) {
            return fail("该订单不能取消");
        }
        o.addProperty("status", "4");
        JsonObject deal = server.find("group_details", "group_id", str(o, "group_id", ""));
        JsonObject stockOf = str(o, "sku_id", "").isEmpty() ? deal : server.find("group_skus", "sku_id", str(o, "sku_id", ""));
        String key = str(o, "sku_id", "").isEmpty() ? "count_num" : "stock";
        if (stockOf != null) {
            stockOf.addProperty(key, String.valueOf((int) number(str(stockOf, key, "0")) + Integer.parseInt(str(o, "num", "0"))));
        }
        JsonObject favour = server.find("user_favours", "user_favour_id", str(o, "user_favour_id", ""));
        if (favour != null) {
            favour.addProperty("status", "0");
            favour.addProperty("use_time", "0");
            favour.addProperty("order_id", "");
        }
        return ok(new JsonArray());
    }

    /** A refund request on a paid, unused order: it waits as 退款中 (status 5). */
    static JsonObject refund(StubServer server, Map<String, String> p, JsonObject spec) {
        JsonObject o = order(server, spec, p);
        if (o == null) {
            return fail("订单不存在");
        }
        if ("0".equals(str(o, "paid", "0")) || !"0".equals(str(o, "status", ""))) {
            return fail("该订单不能退款");
        }
        o.addProperty("status", "5");
        return ok(new JsonArray());
    }

    /** Marks the user's order read; "colls" maps order_type to the order collections (comma-separated). */
    static JsonObject orderRead(StubServer server, Map<String, String> p, JsonObject spec) {
        String colls = str(spec.getAsJsonObject("colls"), p.getOrDefault("order_type", ""), "");
        JsonObject o = null;
        for (String coll : colls.split(",")) {
            if (o == null && !coll.isEmpty()) {
                o = server.find(coll, "order_id", p.get("order_id"));
            }
        }
        if (o == null || !str(o, "user_id", str(o, "uid", "")).equals(p.get("user_id"))) {
            return fail("订单不存在");
        }
        o.addProperty("is_read", "1");
        return ok(new com.google.gson.JsonPrimitive("1"));
    }

    /**
     * A review of a used order ("colls" maps the type to the order collection): stars 1-5 and a
     * text are needed; the review joins the store's list and the order becomes 已完成 (status 2).
     */
    static JsonObject feedback(StubServer server, Map<String, String> p, JsonObject spec) {
        if ("meal".equals(p.get("type"))) {
            return TakeoutActions.feedback(server, p);
        }
        JsonObject user = server.user(p);
        String coll = str(spec.getAsJsonObject("colls"), p.getOrDefault("type", ""), null);
        JsonObject o = coll == null ? null : server.find(coll, "order_id", p.get("order_id"));
        if (user == null || o == null || !str(o, "user_id", "").equals(p.get("user_id"))) {
            return fail("订单不存在");
        }
        if ("0".equals(str(o, "paid", "0")) || !"1".equals(str(o, "status", ""))) {
            return fail("该订单不能评价");
        }
        double score = number(p.getOrDefault("score", "0"));
        if (score <= 0 || score > 5 || p.getOrDefault("comment", "").trim().isEmpty()) {
            return fail("请填写评分和评价内容");
        }
        JsonObject r = new JsonObject();
        r.addProperty("evaluate_id", server.newId());
        r.addProperty("type", "0");
        r.addProperty("order_type", "0");
        r.addProperty("store_id", str(o, "store_id", ""));
        r.addProperty("group_id", str(o, "group_id", ""));
        r.addProperty("order_id", str(o, "order_id", ""));
        r.addProperty("user_id", p.get("user_id"));
        r.addProperty("nickname", "1".equals(p.get("anonymous")) ? "匿名用户" : str(user, "nickname", ""));
        r.addProperty("avatar", "1".equals(p.get("anonymous")) ? "" : str(user, "user_pic", ""));
        r.addProperty("score", p.get("score"));
        r.addProperty("comment", p.get("comment").trim());
        r.addProperty("add_time", now());
        JsonArray pics = new JsonArray();
        for (String s : p.getOrDefault("inputimg", "").split(",")) {
            if (!s.trim().isEmpty()) {
                pics.add(s.trim());
            }
        }
        r.add("pic_arr", pics);
        server.collection("evaluations").add(r);
        o.addProperty("status", "2");
        return ok(new JsonArray());
    }

    // ---- helpers ----

    private static JsonObject order(StubServer server, JsonObject spec, Map<String, String> p) {
        JsonObject o = server.find(str(spec, "coll", "group_orders"), "order_id", p.get("order_id"));
        return o != null && str(o, "user_id", "").equals(p.get("user_id")) ? o : null;
    }

    private static boolean same(String want, JsonObject o, String field) {
        return want == null || want.isEmpty() || want.equals(str(o, field, null));
    }

    private static boolean collected(StubServer server, String uid, String type, String id) {
        for (JsonElement e : server.collection("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "user_id", "").equals(uid) && str(c, "type", "").equals(type) && str(c, "id", "").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Group reviews (type 0) whose field equals value, newest first. */
    private static JsonArray reviews(StubServer server, String field, String value) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : server.collection("evaluations")) {
            JsonObject r = e.getAsJsonObject();
            if ("0".equals(str(r, "type", "")) && str(r, field, "").equals(value)) {
                hits.add(r);
            }
        }
        hits.sort(Comparator.comparing((JsonObject r) -> number(str(r, "add_time", "0"))).reversed());
        JsonArray out = new JsonArray();
        hits.forEach(out::add);
        return out;
    }

    private static JsonObject score(JsonArray reviews) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : reviews) {
            sum = sum.add(new BigDecimal(str(e.getAsJsonObject(), "score", "0")));
        }
        JsonObject s = new JsonObject();
        s.addProperty("average", sum.divide(BigDecimal.valueOf(reviews.size()), 1, RoundingMode.HALF_UP).toPlainString());
        s.addProperty("reply_count", String.valueOf(reviews.size()));
        return s;
    }

    /** A coupon the user may use on an order of this type and subtotal. */
    private static boolean usable(JsonObject f, String uid, String orderType, BigDecimal total) {
        String type = str(f, "order_type", "");
        return str(f, "user_id", "").equals(uid) && "0".equals(str(f, "status", ""))
                && (type.equals(orderType) || "0".equals(type) || type.isEmpty())
                && number(str(f, "stop_time", "0")) > System.currentTimeMillis() / 1000
                && new BigDecimal(str(f, "favour_condition", "0")).compareTo(total) <= 0;
    }

    private static JsonArray page(List<JsonObject> hits, Map<String, String> p) {
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        int from = (page[0] - 1) * page[1];
        for (int i = from; i < hits.size() && i < from + page[1]; i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    /** Nights between two yyyy-M-d dates, or 0 when either is missing or out is not after in. */
    static int nights(String in, String out) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        try {
            Date a = f.parse(in);
            Date b = f.parse(out);
            return (int) Math.max(0, (b.getTime() - a.getTime()) / 86400000L);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String stay(Map<String, String> p, int nights) {
        return "入住 " + p.get("in_date") + "，离店 " + p.get("out_date") + "，共" + nights + "晚";
    }

    private static BigDecimal floor(BigDecimal v) {
        return v.signum() <= 0 ? new BigDecimal("0.01") : v;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A 12-digit consumption code in groups of four, shown as the voucher and its QR code. */
    private static String passCode() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            if (i > 0 && i % 4 == 0) {
                b.append(' ');
            }
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }
}
