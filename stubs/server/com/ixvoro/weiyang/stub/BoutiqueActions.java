package com.ixvoro.weiyang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static com.ixvoro.weiyang.stub.StubServer.fail;
import static com.ixvoro.weiyang.stub.StubServer.ok;
import static com.ixvoro.weiyang.stub.StubServer.str;

/**
 * STAND-IN BACKEND, the boutique zone (精品): the zone home, goods by group, class, keyword,
 * activity or factory, a product with its specs and reviews, the boutique cart, the checkout
 * (preview, wallet deductions, coupon, share discount, self pickup) and the orders (list by state,
 * cancel or delete, confirm, refund request, review).
 * Collections: great_index, great_goods, great_skus, great_groups, great_stores, great_comments,
 * factories, advers, self_addresses, wy_cart, wy_orders, user_favours, addresses, and the
 * user's "wallets" (代金币 funds, 金豆 integral, 金券 gold_ticket, 复购积分 fugou_points, 消费券
 * consumer_coupon), moved through WalletActions so each change is logged. An order is placed
 * unpaid (paid "0", status "0" 待付款); paying is PaymentOptions' backend (its pay_orders row
 * "great": collection wy_orders, key order_id, amount payment), which sets paid "1", status "1" 待发货.
 */
public final class BoutiqueActions {

    /** The ranks that may enter and buy in the agent zone (group 80), as the app lists them. */
    private static final List<String> AGENT_RANKS = Arrays.asList("12", "19", "20", "21", "22");
    private static final String AGENT_GROUP = "80";
    private static final String[] LIST_KEYS = {"item_id", "title", "pic_url", "price", "original_price", "num", "status",
            "group_id", "category_id", "is_general", "sale_num", "basic_sales", "discount_detail", "gold_ticket_proportion",
            "fx_yh_ms", "fx_jj_ms", "pv_type", "pv_dazhe", "pv_integral"};

    private BoutiqueActions() {
    }

    /** An action's data, answered as a success (a StubServer.Refused thrown by it is the failure). */
    private interface Body {
        JsonElement run(StubServer s, Map<String, String> p, JsonObject spec);
    }

    private static StubServer.Action action(Body body) {
        return (s, p, spec) -> ok(body.run(s, p, spec));
    }

    public static void register(StubServer s) {
        s.register("great_index", action(BoutiqueActions::index));
        s.register("great_goods", action(BoutiqueActions::goodsList));
        s.register("great_detail", action(BoutiqueActions::detail));
        s.register("great_comments", action(BoutiqueActions::comments));
        s.register("great_sku", action(BoutiqueActions::sku));
        s.register("advers", action(BoutiqueActions::advers));
        s.register("wy_cart_add", action(BoutiqueActions::cartAdd));
        s.register("wy_cart_list", action(BoutiqueActions::cartList));
        s.register("wy_cart_count", action(BoutiqueActions::cartCount));
        s.register("self_addresses", action(BoutiqueActions::selfAddresses));
        s.register("wy_order_info", action((sv, p, spec) -> preview(sv, p).bean));
        s.register("wy_add_order", action(BoutiqueActions::addOrder));
        s.register("wy_orders", action(BoutiqueActions::orders));
        s.register("wy_order_detail", action(BoutiqueActions::orderDetail));
        s.register("wy_order_cancel", action(BoutiqueActions::cancel));
        s.register("wy_order_confirm", action(BoutiqueActions::confirm));
        s.register("wy_refunding", action(BoutiqueActions::refunding));
        s.register("wy_do_refunding", action(BoutiqueActions::doRefunding));
        s.register("wy_comment", action(BoutiqueActions::comment));
        s.register("wy_do_comment", action(BoutiqueActions::doComment));
    }

    // ---- goods ----

    /** The zone home: the seeded layout, the newest goods and each class section's goods. */
    private static JsonElement index(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject out = s.collection("great_index").get(0).getAsJsonObject().deepCopy();
        JsonObject user = s.user(p);
        List<JsonObject> all = objects(s, "great_goods");
        all.sort(Comparator.comparing((JsonObject g) -> dec(str(g, "item_id", "0"))).reversed());
        JsonArray news = new JsonArray();
        for (int i = 0; i < all.size() && i < 6; i++) {
            news.add(view(all.get(i), user));
        }
        out.add("new_goods", news);
        for (int n = 1; n <= 5; n++) {
            JsonObject section = out.getAsJsonObject("goods_arr" + n);
            JsonArray goods = new JsonArray();
            for (JsonObject g : objects(s, "great_goods")) {
                if (str(g, "category_id", "").equals(str(section, "c_id", null))) {
                    goods.add(view(g, user));
                }
            }
            section.add("c_goods_arr", goods);
        }
        return out;
    }

    /**
     * Goods filtered by group (the route's own or group_id), class_id, keywords (in the title or
     * the group's name), activity_status "1" (goods with a promotion), pv_status "1" (points
     * goods) and, for a factory, mer_id; sorted by sales when the route says so; paged.
     */
    private static JsonElement goodsList(StubServer s, Map<String, String> p, JsonObject spec) {
        String group = str(spec, "group_id", p.get("group_id"));
        String keywords = p.getOrDefault("keywords", "");
        boolean byMer = spec.has("by_mer");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : objects(s, "great_goods")) {
            if (!empty(group) && !group.equals(str(g, "group_id", ""))
                    || !empty(p.get("class_id")) && !p.get("class_id").equals(str(g, "category_id", ""))
                    || !keywords.isEmpty() && !str(g, "title", "").contains(keywords)
                    && !groupName(s, str(g, "group_id", "")).contains(keywords)
                    || "1".equals(p.get("activity_status")) && empty(str(g, "discount_detail", ""))
                    || "1".equals(p.get("pv_status")) && !"1".equals(str(g, "pv_type", ""))
                    || byMer && !str(g, "mer_id", "").equals(p.getOrDefault("mer_id", ""))) {
                continue;
            }
            hits.add(g);
        }
        if ("sale_num".equals(str(spec, "sort", ""))) {
            hits.sort(Comparator.comparing((JsonObject g) -> dec(str(g, "sale_num", "0"))).reversed());
        }
        JsonObject user = s.user(p);
        JsonArray out = new JsonArray();
        for (JsonObject g : page(hits, p)) {
            out.add(view(g, user));
        }
        return out;
    }

    /** A product with its group list, specs, review count and latest review, and the user's cart count. */
    private static JsonElement detail(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject g = goods(s, p.get("item_id"));
        JsonObject out = g.deepCopy();
        JsonObject user = s.user(p);
        restrict(out, g, user);
        JsonArray groups = new JsonArray();
        groups.add(str(g, "group_id", ""));
        out.add("group_id", groups);
        List<JsonObject> reviews = reviews(s, str(g, "item_id", ""));
        out.addProperty("comment_count", String.valueOf(reviews.size()));
        JsonArray latest = new JsonArray();
        if (!reviews.isEmpty()) {
            latest.add(reviews.get(0));
        }
        out.add("comment_lists", latest);
        out.addProperty("is_collent", "0");
        out.addProperty("phone", str(s.find("great_stores", "store_id", str(g, "store_id", "")), "s_phone", ""));
        out.addProperty("cart_goods_num", user == null ? "0" : String.valueOf(cartLines(s, str(user, "uid", "")).size()));
        return out;
    }

    /** A product's reviews, newest first, paged. */
    private static JsonElement comments(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonArray out = new JsonArray();
        page(reviews(s, p.getOrDefault("item_id", "")), p).forEach(out::add);
        return out;
    }

    /** The SKU of the chosen values, props being {attr_key_id: pid} of every spec group. */
    private static JsonElement sku(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject g = goods(s, p.get("item_id"));
        TreeMap<Integer, String> chosen = new TreeMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(p.getOrDefault("props", "{}")).getAsJsonObject().entrySet()) {
                chosen.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            throw new StubServer.Refused("请选择规格");
        }
        StringBuilder path = new StringBuilder();
        for (Map.Entry<Integer, String> e : chosen.entrySet()) {
            path.append(path.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
        }
        for (JsonObject k : objects(s, "great_skus")) {
            if (str(k, "item_id", "").equals(str(g, "item_id", "")) && path.toString().equals(str(k, "attr_path", ""))) {
                JsonObject out = k.deepCopy();
                out.remove("item_id");
                out.remove("attr_path");
                return out;
            }
        }
        throw new StubServer.Refused("该规格不存在");
    }

    /** The adverts of one slot (image_name), at most limit of them. */
    private static JsonElement advers(StubServer s, Map<String, String> p, JsonObject spec) {
        int limit = p.getOrDefault("limit", "").matches("\\d+") ? Integer.parseInt(p.get("limit")) : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (JsonObject a : objects(s, "advers")) {
            if (out.size() < limit && str(a, "image_name", "").equals(p.get("image_name"))) {
                JsonObject o = a.deepCopy();
                o.remove("image_name");
                out.add(o);
            }
        }
        return out;
    }

    // ---- cart ----

    /** Sets the quantity of the user's line of this item and spec, adding the line when new. */
    private static JsonElement cartAdd(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        JsonObject g = goods(s, p.get("item_id"));
        JsonObject k = skuOf(s, g, p.get("sku_id"));
        int num = count(p.get("num"));
        checkBuy(g, k, num, user);
        JsonObject line = null;
        for (JsonObject c : cartLines(s, str(user, "uid", ""))) {
            if (str(c, "item_id", "").equals(str(g, "item_id", "")) && str(c, "sku_id", "").equals(str(k, "sku_id", ""))) {
                line = c;
            }
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cart_id", s.newId());
            line.addProperty("user_id", str(user, "uid", ""));
            line.addProperty("item_id", str(g, "item_id", ""));
            line.addProperty("sku_id", str(k, "sku_id", ""));
            line.addProperty("share_uid", "");
            line.addProperty("store_id", str(g, "store_id", ""));
            s.collection("wy_cart").add(line);
        }
        line.addProperty("num", String.valueOf(num));
        if (!empty(p.get("share_uid"))) {
            line.addProperty("share_uid", p.get("share_uid"));
        }
        return new JsonArray();
    }

    /** The user's cart lines grouped by store, with the goods' current price, spec and stock. */
    private static JsonElement cartList(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject c : cartLines(s, str(user, "uid", ""))) {
            JsonObject g = s.find("great_goods", "item_id", str(c, "item_id", ""));
            if (g == null || !empty(p.get("is_general")) && !p.get("is_general").equals(str(g, "is_general", ""))) {
                continue;
            }
            JsonObject k = s.find("great_skus", "sku_id", str(c, "sku_id", ""));
            JsonObject store = stores.computeIfAbsent(str(g, "store_id", ""), id -> {
                JsonObject o = new JsonObject();
                o.addProperty("store_id", id);
                o.addProperty("store_name", str(s.find("great_stores", "store_id", id), "store_name", ""));
                o.add("products", new JsonArray());
                return o;
            });
            BigDecimal price = dec(str(k == null ? g : k, "price", "0"));
            JsonObject row = new JsonObject();
            for (String key : new String[]{"cart_id", "item_id", "sku_id", "num", "share_uid"}) {
                row.addProperty(key, str(c, key, ""));
            }
            for (String key : new String[]{"title", "original_price", "status", "is_general", "pic_url", "store_id"}) {
                row.addProperty(key, str(g, key, ""));
            }
            row.addProperty("price", StubServer.money(price));
            row.addProperty("props", str(k, "yxxm", ""));
            row.addProperty("count_num", str(k == null ? g : k, "num", "0"));
            row.addProperty("total_price", StubServer.money(price.multiply(dec(str(c, "num", "0")))));
            store.getAsJsonArray("products").add(row);
        }
        JsonArray out = new JsonArray();
        page(new ArrayList<>(stores.values()), p).forEach(out::add);
        return out;
    }

    /** How many lines the user's boutique cart holds. */
    private static JsonElement cartCount(StubServer s, Map<String, String> p, JsonObject spec) {
        return new JsonPrimitive(String.valueOf(cartLines(s, str(user(s, p), "uid", "")).size()));
    }

    // ---- checkout ----

    /**
     * Pickup points in the address's region (province_id, city_id, area_id; an empty one matches
     * any) whose contact name holds name, when every item (item_id, a comma list) may be picked up.
     */
    private static JsonElement selfAddresses(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonArray out = new JsonArray();
        int items = 0;
        for (String id : p.getOrDefault("item_id", "").split(",")) {
            if (!id.trim().isEmpty()) {
                items++;
                if (!"1".equals(str(goods(s, id.trim()), "is_self_take", ""))) {
                    return out;
                }
            }
        }
        if (items == 0) {
            return out;
        }
        for (JsonObject a : objects(s, "self_addresses")) {
            if (same(p.get("province_id"), a, "province_id") && same(p.get("city_id"), a, "city_id")
                    && same(p.get("area_id"), a, "area_id") && str(a, "name", "").contains(p.getOrDefault("name", ""))) {
                out.add(a);
            }
        }
        return out;
    }

    /** An order as the app would place it: its stores, lines, sums and the user's wallets. */
    private static class Preview {
        final JsonObject bean = new JsonObject();
        final List<JsonObject[]> lines = new ArrayList<>(); // {request product, goods, sku or null}
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal post = BigDecimal.ZERO;
        BigDecimal gold = BigDecimal.ZERO;
        JsonObject wallet;
    }

    /**
     * carts: [{store_id, products: [{item_id, sku_id, num, cart_id?, share_uid?}]}]. Each store's
     * total_fee is its goods plus its post fee (the dearest of its goods', none for self pickup,
     * is_self "1"); all_gold_fee is what the 金券 may cover: each line's gold_ticket_proportion of
     * its amount, at most the user's gold_ticket.
     */
    private static Preview preview(StubServer s, Map<String, String> p) {
        JsonObject user = user(s, p);
        Preview v = new Preview();
        JsonArray carts;
        try {
            carts = new JsonParser().parse(p.getOrDefault("carts", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StubServer.Refused("请选择商品");
        }
        boolean self = "1".equals(p.get("is_self"));
        JsonArray stores = new JsonArray();
        BigDecimal goldable = BigDecimal.ZERO;
        for (JsonElement e : carts) {
            JsonObject cart = e.getAsJsonObject();
            JsonArray products = cart.has("products") ? cart.getAsJsonArray("products") : new JsonArray();
            if (products.size() == 0) {
                continue;
            }
            JsonObject storeOut = new JsonObject();
            JsonArray rows = new JsonArray();
            BigDecimal subtotal = BigDecimal.ZERO;
            BigDecimal storePost = BigDecimal.ZERO;
            int pieces = 0;
            JsonObject store = null;
            for (JsonElement pe : products) {
                JsonObject line = pe.getAsJsonObject();
                JsonObject g = goods(s, str(line, "item_id", ""));
                JsonObject k = skuOf(s, g, str(line, "sku_id", ""));
                int num = count(str(line, "num", ""));
                checkBuy(g, k, num, user);
                store = s.find("great_stores", "store_id", str(g, "store_id", ""));
                BigDecimal price = dec(str(k == null ? g : k, "price", "0"));
                BigDecimal amount = price.multiply(BigDecimal.valueOf(num));
                subtotal = subtotal.add(amount);
                pieces += num;
                goldable = goldable.add(amount.multiply(dec(str(g, "gold_ticket_proportion", "0").replace("%", "")))
                        .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
                if (!self) {
                    storePost = storePost.max(dec(str(g, "post_fee", "0")));
                }
                JsonObject row = new JsonObject();
                row.addProperty("item_id", str(g, "item_id", ""));
                row.addProperty("sku_id", str(k, "sku_id", ""));
                row.addProperty("title", str(g, "title", ""));
                row.addProperty("img_path", str(k == null ? g : k, k == null ? "pic_url" : "sku_img", ""));
                row.addProperty("sku_name", str(k, "yxxm", ""));
                row.addProperty("price", StubServer.money(price));
                row.addProperty("original_price", str(g, "original_price", ""));
                row.addProperty("number", String.valueOf(num));
                row.addProperty("num", String.valueOf(num));
                row.addProperty("store_id", str(g, "store_id", ""));
                row.addProperty("mer_id", str(g, "mer_id", ""));
                row.addProperty("count_money", StubServer.money(amount));
                rows.add(row);
                v.lines.add(new JsonObject[]{line, g, k});
            }
            storeOut.addProperty("store_id", str(store, "store_id", ""));
            storeOut.addProperty("name", str(store, "store_name", ""));
            storeOut.addProperty("desc", "");
            storeOut.addProperty("post_fee", StubServer.money(storePost));
            storeOut.addProperty("item_nums", String.valueOf(pieces));
            storeOut.addProperty("total_fee", StubServer.money(subtotal.add(storePost)));
            storeOut.add("products", rows);
            stores.add(storeOut);
            v.goods = v.goods.add(subtotal);
            v.post = v.post.add(storePost);
        }
        if (stores.size() == 0) {
            throw new StubServer.Refused("请选择商品");
        }
        v.wallet = WalletActions.wallet(s, str(user, "uid", ""));
        v.gold = goldable.min(dec(str(v.wallet, "gold_ticket", "0")));
        JsonObject wyUser = new JsonObject();
        for (String key : new String[]{"funds", "integral", "gold_ticket", "fugou_points", "consumer_coupon"}) {
            wyUser.addProperty(key, str(v.wallet, key, "0"));
        }
        wyUser.addProperty("balance", str(user, "money", "0.00"));
        wyUser.addProperty("all_gold_fee", StubServer.money(v.gold));
        v.bean.add("wy_user", wyUser);
        v.bean.add("store_info", stores);
        JsonObject address = address(s, user, p.get("address_id"));
        if (address != null) {
            v.bean.add("adress_info", address);
        }
        return v;
    }

    /**
     * Places the order. The amount due is worked out as the checkout shows it: from the stores'
     * totals, 代金币 (iffunds) may cover half, 金豆 (ifpoint) count 200 to the yuan, 金券 (is_gold)
     * take all_gold_fee, 复购积分 (is_fugou_points) may cover three quarters of what is left,
     * 消费券 (is_consumer_coupon) come off with 0.01 the least; then the coupon (user_favour_id: a
     * reduction down to 0.01 at least, or a discount in tenths) and the share discounts, again with
     * 0.01 the least. What each wallet gave is taken from it, the coupon is spent, stock is taken and
     * the ordered cart lines leave the cart. Answers the new order's id; the order waits unpaid.
     */
    private static JsonElement addOrder(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        JsonObject address = address(s, user, p.get("address_id"));
        if (address == null) {
            throw new StubServer.Refused("请添加默认地址");
        }
        boolean self = "1".equals(p.get("is_self"));
        JsonObject point = self ? s.find("self_addresses", "self_address_id", p.get("self_address_id")) : null;
        if (self && point == null) {
            throw new StubServer.Refused("请选择自提点");
        }
        Preview v = preview(s, p);
        JsonObject favour = null;
        if (!empty(p.get("user_favour_id"))) {
            favour = s.find("user_favours", "user_favour_id", p.get("user_favour_id"));
            if (favour == null || !str(favour, "user_id", "").equals(str(user, "uid", ""))
                    || !"0".equals(str(favour, "status", "")) || !Arrays.asList("4", "0", "").contains(str(favour, "order_type", ""))
                    || dec(str(favour, "stop_time", "0")).longValue() < System.currentTimeMillis() / 1000
                    || dec(str(favour, "favour_condition", "0")).compareTo(v.goods.add(v.post)) > 0) {
                throw new StubServer.Refused("优惠券不可用");
            }
        }
        JsonObject w = v.wallet;
        BigDecimal total = v.goods.add(v.post);
        BigDecimal money = total;
        BigDecimal funds = BigDecimal.ZERO;
        BigDecimal beans = BigDecimal.ZERO;
        BigDecimal gold = BigDecimal.ZERO;
        BigDecimal fugou = BigDecimal.ZERO;
        BigDecimal consumer = BigDecimal.ZERO;
        if ("1".equals(p.get("iffunds"))) {
            BigDecimal half = money.divide(BigDecimal.valueOf(2), 2, RoundingMode.HALF_UP);
            BigDecimal after = half.subtract(dec(str(w, "funds", "0"))).max(BigDecimal.ZERO).add(half);
            funds = money.subtract(after).max(BigDecimal.ZERO);
            money = after;
        }
        if ("1".equals(p.get("ifpoint"))) {
            BigDecimal worth = dec(str(w, "integral", "0")).divide(BigDecimal.valueOf(200), 2, RoundingMode.HALF_UP);
            BigDecimal after = money.subtract(worth).max(BigDecimal.ZERO);
            beans = money.subtract(after).max(BigDecimal.ZERO);
            money = after;
        }
        if ("1".equals(p.get("is_gold"))) {
            gold = v.gold;
            money = money.subtract(gold);
        }
        if ("1".equals(p.get("is_fugou_points"))) {
            BigDecimal part = money.multiply(new BigDecimal("0.75"));
            BigDecimal after = money.subtract(part).add(part.subtract(dec(str(w, "fugou_points", "0"))).max(BigDecimal.ZERO));
            fugou = money.subtract(after).max(BigDecimal.ZERO);
            money = after;
        }
        if ("1".equals(p.get("is_consumer_coupon"))) {
            BigDecimal after = money.subtract(dec(str(w, "consumer_coupon", "0")));
            after = after.signum() <= 0 ? new BigDecimal("0.01") : after;
            consumer = money.subtract(after).max(BigDecimal.ZERO);
            money = after;
        }
        JsonArray shares = shareEntries(s, v.lines);
        BigDecimal share = BigDecimal.ZERO;
        for (JsonElement e : shares) {
            share = share.add(dec(str(e.getAsJsonObject(), "fx_yh_ms", "0")));
        }
        BigDecimal pay;
        if (favour != null) {
            if ("1".equals(str(favour, "favour_type", ""))) {
                pay = money.subtract(dec(str(favour, "reduce_money", "0")));
                pay = pay.signum() <= 0 ? new BigDecimal("0.01") : pay;
            } else {
                pay = money.multiply(dec(str(favour, "favour_discount", "10")).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
            }
            pay = pay.subtract(share);
        } else {
            pay = money.subtract(share);
        }
        pay = pay.signum() <= 0 ? new BigDecimal("0.01") : pay;

        String id = s.newId();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_no", "W" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + id);
        o.addProperty("user_id", str(user, "uid", ""));
        o.addProperty("status", "0");
        o.addProperty("status_name", "待付款");
        o.addProperty("paid", "0");
        o.addProperty("is_pl", "0");
        o.addProperty("total_fee", StubServer.money(total));
        o.addProperty("goods_total_fee", StubServer.money(v.goods));
        o.addProperty("post_fee", StubServer.money(v.post));
        o.addProperty("payment", StubServer.money(pay));
        o.addProperty("balance_fee", StubServer.money(consumer));
        o.addProperty("fund_fee", StubServer.money(funds));
        o.addProperty("point_fee", StubServer.money(beans));
        o.addProperty("gold_fee", gold.signum() > 0 ? StubServer.money(gold) : "");
        o.addProperty("fugou_points", StubServer.money(fugou));
        o.addProperty("share_discount_j", share.signum() > 0 ? StubServer.money(share) : "");
        o.add("share_discount_info", shares);
        o.addProperty("user_favour_id", favour == null ? "" : str(favour, "user_favour_id", ""));
        List<String> notes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        JsonArray carts = new JsonParser().parse(p.get("carts")).getAsJsonArray();
        for (JsonElement e : carts) {
            String note = str(e.getAsJsonObject(), "item_detail", "");
            if (!note.trim().isEmpty()) {
                notes.add(note.trim());
            }
        }
        for (JsonElement e : v.bean.getAsJsonArray("store_info")) {
            names.add(str(e.getAsJsonObject(), "name", ""));
        }
        o.addProperty("message", String.join("；", notes));
        o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        o.addProperty("pay_time", "0");
        o.addProperty("pay_name", "");
        o.addProperty("delivery_time", "0");
        o.addProperty("auto_end_time", "0");
        o.addProperty("is_self_take", self ? "1" : "0");
        o.addProperty("self_address_id", self ? str(point, "self_address_id", "") : "");
        o.addProperty("self_take_address", self ? str(point, "province", "") + str(point, "city", "") + str(point, "area", "")
                + str(point, "address", "") : "");
        o.addProperty("receiver_name", str(address, "name", ""));
        o.addProperty("receiver_mobile", str(address, "phone", ""));
        o.addProperty("receiver_address", str(address, "province", "") + str(address, "city", "") + str(address, "area", "")
                + str(address, "adress", ""));
        o.addProperty("group_name", String.join("、", names));
        o.addProperty("s_phone", str(s.find("great_stores", "store_id", str(v.lines.get(0)[1], "store_id", "")), "s_phone", ""));
        o.addProperty("express_no", "");
        o.addProperty("express_company", "");
        o.addProperty("complain_order_no", "");
        JsonArray items = new JsonArray();
        List<String> cartIds = new ArrayList<>();
        for (JsonObject[] l : v.lines) {
            JsonObject g = l[1];
            JsonObject k = l[2];
            JsonObject item = new JsonObject();
            item.addProperty("order_item_id", s.newId());
            item.addProperty("item_id", str(g, "item_id", ""));
            item.addProperty("sku_id", str(k, "sku_id", ""));
            item.addProperty("props", str(k, "attr_path", ""));
            item.addProperty("pic_url", str(g, "pic_url", ""));
            item.addProperty("num", str(l[0], "num", ""));
            item.addProperty("current_price", str(k == null ? g : k, "price", ""));
            item.addProperty("item_title", str(g, "title", ""));
            item.addProperty("sku_name", str(k, "yxxm", ""));
            items.add(item);
            int num = count(str(l[0], "num", ""));
            JsonObject stock = k == null ? g : k;
            stock.addProperty("num", String.valueOf(count(str(stock, "num", "0")) - num));
            g.addProperty("sale_num", String.valueOf(count(str(g, "sale_num", "0")) + num));
            if (!empty(str(l[0], "cart_id", ""))) {
                cartIds.add(str(l[0], "cart_id", ""));
            }
        }
        o.add("order", items);
        JsonArray cart = s.collection("wy_cart");
        for (int i = cart.size() - 1; i >= 0; i--) {
            JsonObject c = cart.get(i).getAsJsonObject();
            if (str(c, "user_id", "").equals(str(user, "uid", "")) && cartIds.contains(str(c, "cart_id", ""))) {
                cart.remove(i);
            }
        }
        moveWallet(s, o, -1);
        if (favour != null) {
            favour.addProperty("status", "1");
            favour.addProperty("use_time", String.valueOf(System.currentTimeMillis() / 1000));
            favour.addProperty("order_id", id);
        }
        s.collection("wy_orders").add(o);
        return new JsonPrimitive(id);
    }

    /**
     * Share discounts of the ordered lines: a line of goods with fx_yh_ms gets it once, naming
     * its sharer (share_uid) when it has one. The shared checkout route (type "4") comes here:
     * ly_type "1" the single goods_id with share_uid, "2" the user's cart lines cartids.
     */
    static JsonObject shareDiscounts(StubServer s, Map<String, String> p) {
        List<JsonObject[]> lines = new ArrayList<>();
        if ("2".equals(p.get("ly_type"))) {
            for (String id : p.getOrDefault("cartids", "").split(",")) {
                JsonObject c = s.find("wy_cart", "cart_id", id.trim());
                if (c != null && str(c, "user_id", "").equals(p.get("user_id"))) {
                    lines.add(new JsonObject[]{c, s.find("great_goods", "item_id", str(c, "item_id", "")), null});
                }
            }
        } else {
            JsonObject line = new JsonObject();
            line.addProperty("share_uid", p.getOrDefault("share_uid", ""));
            lines.add(new JsonObject[]{line, s.find("great_goods", "item_id", p.get("goods_id")), null});
        }
        return ok(shareEntries(s, lines));
    }

    private static JsonArray shareEntries(StubServer s, List<JsonObject[]> lines) {
        JsonArray out = new JsonArray();
        for (JsonObject[] l : lines) {
            if (l[1] != null && dec(str(l[1], "fx_yh_ms", "0")).signum() > 0) {
                JsonObject e = new JsonObject();
                e.addProperty("fx_yh_ms", StubServer.money(dec(str(l[1], "fx_yh_ms", "0"))));
                e.addProperty("zzr", str(s.find("users", "uid", str(l[0], "share_uid", "")), "nickname", ""));
                out.add(e);
            }
        }
        return out;
    }

    // ---- orders ----

    /** The user's orders, newest first: status -1 all, 0 / 1 / 2 that state, 99 done and not reviewed. */
    private static JsonElement orders(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        String want = p.getOrDefault("status", "-1");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : objects(s, "wy_orders")) {
            String status = str(o, "status", "");
            if (str(o, "user_id", "").equals(str(user, "uid", ""))
                    && ("-1".equals(want) || want.equals(status) || "99".equals(want) && "3".equals(status) && "0".equals(str(o, "is_pl", "")))) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time", "")).reversed());
        JsonArray out = new JsonArray();
        page(hits, p).forEach(out::add);
        return out;
    }

    private static JsonElement orderDetail(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject out = order(s, p).deepCopy();
        out.add("item", out.get("order"));
        return out;
    }

    /**
     * An unpaid order is cancelled (已取消): stock, wallets and coupon go back. A finished,
     * cancelled or refunded one (3, 4, 5) is deleted, as the list's 删除订单 asks.
     */
    private static JsonElement cancel(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = order(s, p);
        String status = str(o, "status", "");
        if ("0".equals(status)) {
            o.addProperty("status", "4");
            o.addProperty("status_name", "已取消");
            for (JsonElement e : o.getAsJsonArray("order")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = s.find("great_goods", "item_id", str(item, "item_id", ""));
                JsonObject k = s.find("great_skus", "sku_id", str(item, "sku_id", ""));
                JsonObject stock = k == null ? g : k;
                if (stock != null) {
                    stock.addProperty("num", String.valueOf(count(str(stock, "num", "0")) + count(str(item, "num", "0"))));
                }
            }
            moveWallet(s, o, 1);
            JsonObject favour = s.find("user_favours", "user_favour_id", str(o, "user_favour_id", ""));
            if (favour != null) {
                favour.addProperty("status", "0");
                favour.addProperty("use_time", "0");
                favour.addProperty("order_id", "");
            }
        } else if (Arrays.asList("3", "4", "5").contains(status)) {
            s.collection("wy_orders").remove(o);
        } else {
            throw new StubServer.Refused("该订单不能取消");
        }
        return new JsonArray();
    }

    /** Receipt of a sent order (待收货): it is done (已完成) and waits for a review. */
    private static JsonElement confirm(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = order(s, p);
        if (!"2".equals(str(o, "status", ""))) {
            throw new StubServer.Refused("该订单不能确认收货");
        }
        o.addProperty("status", "3");
        o.addProperty("status_name", "已完成");
        return new JsonArray();
    }

    /** The refund page of a paid order not yet done, with the reasons to pick from. */
    private static JsonElement refunding(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = refundable(s, p);
        JsonObject info = new JsonObject();
        info.addProperty("order_no", str(o, "order_no", ""));
        info.addProperty("payment", str(o, "payment", ""));
        JsonObject out = new JsonObject();
        out.add("order_info", info);
        out.add("return_reason", s.collection("wy_refund_reasons").get(0).getAsJsonObject().get("reasons"));
        return out;
    }

    /** A refund request: the order waits as 退款中 (status 6) under a refund number. */
    private static JsonElement doRefunding(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = refundable(s, p);
        if (p.getOrDefault("reason", "").trim().isEmpty()) {
            throw new StubServer.Refused("请输入退款理由");
        }
        o.addProperty("complain_order_no", "T" + str(o, "order_no", ""));
        o.addProperty("refund_reason", p.get("reason").trim());
        o.addProperty("status", "6");
        o.addProperty("status_name", "退款中");
        return new JsonArray();
    }

    /** The lines of a done order not yet reviewed. */
    private static JsonElement comment(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = reviewable(s, p);
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("order")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"order_item_id", "item_id", "item_title", "pic_url"}) {
                row.addProperty(key, str(item, key, ""));
            }
            lines.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("order", lines);
        return out;
    }

    /**
     * Reviews: details [{order_item_id, item_id, detail, imgs}] with a text for every line of the
     * order; each joins its goods' reviews and the order counts as reviewed (is_pl "1").
     */
    private static JsonElement doComment(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject o = reviewable(s, p);
        JsonObject user = user(s, p);
        Map<String, JsonObject> given = new LinkedHashMap<>();
        try {
            for (JsonElement e : new JsonParser().parse(p.getOrDefault("details", "")).getAsJsonArray()) {
                given.put(str(e.getAsJsonObject(), "order_item_id", ""), e.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            throw new StubServer.Refused("请输入评论内容");
        }
        for (JsonElement e : o.getAsJsonArray("order")) {
            JsonObject d = given.get(str(e.getAsJsonObject(), "order_item_id", ""));
            if (d == null || str(d, "detail", "").trim().isEmpty()) {
                throw new StubServer.Refused("请输入评论内容");
            }
        }
        String phone = str(user, "phone", "");
        for (JsonElement e : o.getAsJsonArray("order")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject d = given.get(str(item, "order_item_id", ""));
            JsonObject r = new JsonObject();
            r.addProperty("order_show_id", s.newId());
            r.addProperty("order_item_id", str(item, "order_item_id", ""));
            r.addProperty("type", "1");
            r.addProperty("type_id", str(item, "item_id", ""));
            r.addProperty("detail", str(d, "detail", "").trim());
            r.addProperty("status", "1");
            r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            r.addProperty("user_name", str(user, "nickname", ""));
            r.addProperty("mobile", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            JsonArray imgs = new JsonArray();
            for (String img : str(d, "imgs", "").split(",")) {
                if (!img.trim().isEmpty()) {
                    imgs.add(img.trim());
                }
            }
            JsonObject c = new JsonObject();
            c.add("imglist", imgs);
            r.add("comment", c);
            s.collection("great_comments").add(r);
        }
        o.addProperty("is_pl", "1");
        return new JsonArray();
    }

    // ---- helpers ----

    private static JsonObject refundable(StubServer s, Map<String, String> p) {
        JsonObject o = order(s, p);
        if (!Arrays.asList("1", "2").contains(str(o, "status", "")) || !empty(str(o, "complain_order_no", ""))) {
            throw new StubServer.Refused("该订单不能退款");
        }
        return o;
    }

    private static JsonObject reviewable(StubServer s, Map<String, String> p) {
        JsonObject o = order(s, p);
        if (!"3".equals(str(o, "status", "")) || !"0".equals(str(o, "is_pl", ""))) {
            throw new StubServer.Refused("该订单不能评价");
        }
        return o;
    }

    private static JsonObject order(StubServer s, Map<String, String> p) {
        JsonObject user = user(s, p);
        JsonObject o = s.find("wy_orders", "order_id", p.get("order_id"));
        if (o == null || !str(o, "user_id", "").equals(str(user, "uid", ""))) {
            throw new StubServer.Refused("订单不存在");
        }
        return o;
    }

    /** Takes (sign -1) or gives back (sign 1) what the order's deductions drew from the user's wallets. */
    private static void moveWallet(StubServer s, JsonObject o, int sign) {
        String[][] pairs = {{"funds", "fund_fee"}, {"gold_ticket", "gold_fee"}, {"fugou_points", "fugou_points"},
                {"consumer_coupon", "balance_fee"}, {"integral", "point_fee"}};
        for (String[] pair : pairs) {
            BigDecimal v = dec(str(o, pair[1], "0"));
            if ("integral".equals(pair[0])) {
                v = v.multiply(BigDecimal.valueOf(200)).setScale(0, RoundingMode.HALF_UP);
            }
            if (v.signum() > 0) {
                WalletActions.change(s, str(o, "user_id", ""), pair[0], v.multiply(BigDecimal.valueOf(sign)),
                        sign < 0 ? "消费" : "退回", (sign < 0 ? "精品区订单抵扣 " : "精品区订单取消退回 ") + str(o, "order_no", ""), "余额不足");
            }
        }
    }

    /** The user's address of this id, or null. */
    private static JsonObject address(StubServer s, JsonObject user, String id) {
        JsonObject a = s.find("addresses", "adress_id", id);
        return a != null && str(a, "user_id", "").equals(str(user, "uid", "")) ? a : null;
    }

    /** A buyable quantity of this goods (and spec) for this user, or the reason it is not. */
    private static void checkBuy(JsonObject g, JsonObject k, int num, JsonObject user) {
        JsonObject flags = new JsonObject();
        restrict(flags, g, user);
        if ("0".equals(str(flags, "code", ""))) {
            throw new StubServer.Refused(str(flags, "cw_msg", ""));
        }
        int stock = count(str(k == null ? g : k, "num", "0"));
        if ("2".equals(str(g, "status", "")) || stock == 0) {
            throw new StubServer.Refused("商品已售罄");
        }
        if (num < 1) {
            throw new StubServer.Refused("请选择购买数量");
        }
        if (num > stock) {
            throw new StubServer.Refused("库存不足");
        }
    }

    /** code "0" with a message for agent-zone goods when the user's rank is not an agent's. */
    private static void restrict(JsonObject out, JsonObject g, JsonObject user) {
        boolean barred = AGENT_GROUP.equals(str(g, "group_id", "")) && !AGENT_RANKS.contains(str(user, "rank_id", ""));
        out.addProperty("code", barred ? "0" : "1");
        out.addProperty("cw_msg", barred ? "您的权限暂不得购买此商品" : "");
    }

    /** A goods row as lists show it, with the user's buy flag. */
    private static JsonObject view(JsonObject g, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : LIST_KEYS) {
            o.addProperty(key, str(g, key, ""));
        }
        restrict(o, g, user);
        return o;
    }

    /** The spec named by sku_id; needed when the goods has specs, none otherwise. */
    private static JsonObject skuOf(StubServer s, JsonObject g, String skuId) {
        if (g.getAsJsonArray("sku_arr").size() == 0) {
            return null;
        }
        JsonObject k = s.find("great_skus", "sku_id", skuId);
        if (k == null || !str(k, "item_id", "").equals(str(g, "item_id", ""))) {
            throw new StubServer.Refused("请选择规格");
        }
        return k;
    }

    private static JsonObject goods(StubServer s, String itemId) {
        JsonObject g = s.find("great_goods", "item_id", itemId);
        if (g == null) {
            throw new StubServer.Refused("商品不存在");
        }
        return g;
    }

    private static String groupName(StubServer s, String groupId) {
        return str(s.find("great_groups", "group_id", groupId), "name", "");
    }

    private static List<JsonObject> reviews(StubServer s, String itemId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objects(s, "great_comments")) {
            if (str(r, "type_id", "").equals(itemId)) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time", "")).reversed());
        return out;
    }

    private static List<JsonObject> cartLines(StubServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(s, "wy_cart")) {
            if (str(c, "user_id", "").equals(uid)) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject user(StubServer s, Map<String, String> p) {
        JsonObject u = s.user(p);
        if (u == null) {
            throw new StubServer.Refused("请先登录");
        }
        return u;
    }

    private static List<JsonObject> objects(StubServer s, String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.collection(coll)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> hits, Map<String, String> p) {
        int[] page = StubServer.page(p);
        int from = (page[0] - 1) * page[1];
        return from >= hits.size() ? new ArrayList<>() : hits.subList(from, Math.min(hits.size(), from + page[1]));
    }

    private static boolean same(String want, JsonObject o, String field) {
        return empty(want) || want.equals(str(o, field, null));
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static int count(String v) {
        return v != null && v.trim().matches("\\d+") ? Integer.parseInt(v.trim()) : 0;
    }

    private static BigDecimal dec(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

}
