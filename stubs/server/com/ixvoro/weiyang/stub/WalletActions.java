package com.ixvoro.weiyang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN BACKEND, payment and wallets: the pay list, paying any area's order with the balance
 * (the order is found through the "pay_orders" table: order type, collection, key, user and amount
 * fields, what an unpaid order holds and what paying sets), the server's pay check, phone top-up
 * orders, balance recharge orders, transfers with the pay password, withdrawals to a bank card
 * (minimum and fee from "wallet_configs"), bank cards, commission, vouchers, gold beans with the
 * daily claim, consumer coupons, repurchase points, gold tickets, bonus points, the pay password,
 * real-name verification and the reports. Every user's amounts sit in "wallets" (keyed by uid, made
 * empty on first use) and every change is written to "wallet_logs". WeChat, Alipay and the mixed
 * path only get a stand-in prepay answer: nothing here ever reports them paid.
 */
public final class WalletActions {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] AMOUNTS = {"balance", "frozen_balance", "commission", "frozen_commission", "funds",
            "total_fund", "wait_fund", "consumer_coupon", "fugou_points", "gold_ticket", "bonus_points"};

    private WalletActions() {
    }

    public static void register(StubServer s) {
        s.register("pay_list", WalletActions::payList);
        s.register("pay", WalletActions::pay);
        s.register("check_is_pay", WalletActions::checkIsPay);
        s.register("moblist", WalletActions::moblist);
        s.register("e_add_order", WalletActions::eAddOrder);
        s.register("e_list", WalletActions::eList);
        s.register("wallet_summary", WalletActions::summary);
        s.register("wallet_logs", WalletActions::logs);
        s.register("log_detail", WalletActions::logDetail);
        s.register("withdraw", WalletActions::withdraw);
        s.register("withdraw_cancel", WalletActions::withdrawCancel);
        s.register("recharge", WalletActions::recharge);
        s.register("transfer_info", WalletActions::transferInfo);
        s.register("transfer_check", WalletActions::transferCheck);
        s.register("transfer", WalletActions::transfer);
        s.register("check_user", WalletActions::checkUser);
        s.register("bank_list", WalletActions::bankList);
        s.register("bank_choices", WalletActions::bankChoices);
        s.register("user_bank", WalletActions::userBank);
        s.register("commission_summary", WalletActions::commissionSummary);
        s.register("commission_month", WalletActions::commissionMonth);
        s.register("commission_list", WalletActions::commissionList);
        s.register("commission_to_balance", WalletActions::commissionToBalance);
        s.register("fund", WalletActions::fund);
        s.register("my_point", WalletActions::myPoint);
        s.register("red_packet", WalletActions::redPacket);
        s.register("bonus_exchange", WalletActions::bonusExchange);
        s.register("set_pay_pass", WalletActions::setPayPass);
        s.register("certification", WalletActions::certification);
        s.register("certify", WalletActions::certify);
        s.register("yeji", WalletActions::yeji);
    }

    // ---- wallets, shared with the other areas ----

    /** The user's wallet (amounts as 2-decimal strings, gold beans as an integer), made empty on first use. */
    public static JsonObject wallet(StubServer s, String uid) {
        for (JsonElement e : s.collection("wallets")) {
            if (uid != null && uid.equals(StubServer.str(e.getAsJsonObject(), "uid", null))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("uid", uid);
        for (String k : AMOUNTS) {
            w.addProperty(k, "0.00");
        }
        w.addProperty("integral", "0");
        w.addProperty("pay_pass", "");
        w.addProperty("lq_date", "");
        s.collection("wallets").add(w);
        return w;
    }

    /**
     * Moves one wallet amount (field = balance, commission, funds, integral, consumer_coupon,
     * fugou_points, gold_ticket, bonus_points) by delta and logs it; refuses with short when the
     * amount would go below zero. Answers the log.
     */
    public static JsonObject change(StubServer s, String uid, String field, BigDecimal delta, String typeName,
                                    String remark, String shortMessage) {
        JsonObject w = wallet(s, uid);
        BigDecimal before = dec(w, field);
        BigDecimal after = before.add(delta);
        if (after.signum() < 0) {
            throw new StubServer.Refused(shortMessage);
        }
        w.addProperty(field, fmt(field, after));
        JsonObject log = new JsonObject();
        String id = s.newId();
        long now = now();
        log.addProperty("user_balance_id", id);
        log.addProperty("user_id", uid);
        log.addProperty("kind", field);
        log.addProperty("type", "commission".equals(field) ? "1" : "2");
        log.addProperty("type_id", "commission".equals(field) ? "1" : "2");
        log.addProperty("type_name", typeName);
        log.addProperty("change_num", (delta.signum() < 0 ? "" : "+") + fmt(field, delta));
        log.addProperty("before_num", fmt(field, before));
        log.addProperty("after_num", fmt(field, after));
        log.addProperty("remark", remark);
        log.addProperty("create_time", time(now, "yyyy-MM-dd HH:mm"));
        log.addProperty("add_time", String.valueOf(now));
        log.addProperty("status", "1");
        log.addProperty("show_cancle", "1");
        log.addProperty("withdraw_type", "");
        log.addProperty("withdraw_type_name", "");
        log.addProperty("pay_trade_no", "");
        log.addProperty("amount", StubServer.money(delta.abs()));
        if ("fugou_points".equals(field)) {
            log.addProperty("fugou_id", id);
            log.addProperty("fugou_points", StubServer.money(delta.abs()));
            log.addProperty("fugou_status", delta.signum() < 0 ? "0" : "1");
            log.addProperty("fugou_remark", remark);
            log.addProperty("before_points", StubServer.money(before));
            log.addProperty("after_points", StubServer.money(after));
        }
        s.collection("wallet_logs").add(log);
        return log;
    }

    /** The pay password check shared by every wallet action that asks for it. */
    public static void checkPayPass(StubServer s, String uid, String payPass) {
        String have = StubServer.str(wallet(s, uid), "pay_pass", "");
        if (have.isEmpty()) {
            throw new StubServer.Refused("请先设置支付密码");
        }
        if (!have.equals(payPass)) {
            throw new StubServer.Refused("支付密码错误");
        }
    }

    // ---- paying orders ----

    /** The pay methods open to this order type; the balance one shows the user's balance. */
    private static JsonObject payList(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        orders(s, p.get("type"), p.get("order_id"), uid);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.collection("pay_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (("," + StubServer.str(m, "types", "") + ",").contains("," + p.get("type") + ",")) {
                JsonObject row = m.deepCopy();
                row.remove("types");
                if ("yue".equals(StubServer.str(m, "ownKey", ""))) {
                    row.addProperty("balance", StubServer.str(wallet(s, uid), "balance", "0.00"));
                }
                out.add(row);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * Pays the orders (ids joined by commas) of the route's type (or order_type) with the method
     * the pay_type names (through the route's codes when it has them): the balance pays at once;
     * WeChat, Alipay and the mixed path get a prepay answer and the orders stay unpaid.
     */
    private static JsonObject pay(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        String type = spec.has("type") ? StubServer.str(spec, "type", "") : p.get("order_type");
        String method = spec.has("codes") ? StubServer.str(spec.getAsJsonObject("codes"), p.get("pay_type"), null) : p.get("pay_type");
        List<JsonObject[]> orders = orders(s, type, p.get("order_id"), uid);
        if (method == null || !payable(s, type, method)) {
            throw new StubServer.Refused("请选择支付方式");
        }
        BigDecimal total = BigDecimal.ZERO;
        StringBuilder nos = new StringBuilder();
        for (JsonObject[] o : orders) {
            total = total.add(dec(o[1], StubServer.str(o[0], "amount", "")));
            nos.append(nos.length() == 0 ? "" : ",").append(StubServer.str(o[1], StubServer.str(o[0], "no", ""), ""));
        }
        JsonObject out = new JsonObject();
        switch (method) {
            case "yue": {
                if (total.signum() <= 0) {
                    throw new StubServer.Refused("支付金额有误");
                }
                change(s, uid, "balance", total.negate(), "消费", "订单支付 " + nos, "余额不足");
                for (JsonObject[] o : orders) {
                    JsonObject set = o[0].getAsJsonObject("set");
                    for (Map.Entry<String, JsonElement> e : set.entrySet()) {
                        String v = e.getValue().getAsString();
                        v = "$now".equals(v) ? String.valueOf(now()) : "$pay_name".equals(v) ? "余额支付"
                                : "$amount".equals(v) ? StubServer.str(o[1], StubServer.str(o[0], "amount", ""), "") : v;
                        o[1].addProperty(e.getKey(), v);
                    }
                }
                out.addProperty("order_id", p.get("order_id"));
                out.addProperty("order_no", nos.toString());
                out.addProperty("order_total_money", StubServer.money(total));
                return StubServer.ok(out);
            }
            case "alipay":
                // The Alipay order string carries an empty sign, so unlike a signed order string
                // from Alipay, which the Alipay SDK needs before it opens a payment, this answer
                // cannot start a real Alipay payment, and the order stays unpaid.
                out.addProperty("alipay_info", "out_trade_no=" + nos + "&total_amount=" + StubServer.money(total)
                        + "&subject=" + type + "&sign=");
                return StubServer.ok(out);
            default: {
                // weixin, and mix: the balance part waits for the third party, which pays the rest
                BigDecimal rest = "mix".equals(method) ? total.subtract(dec(wallet(s, uid), "balance")).max(new BigDecimal("0.01")) : total;
                // The app id is a fixed text, partnerid and sign are empty, and prepayid is built
                // here from the time and order numbers rather than taken from a WeChat Pay unified
                // order, so unlike a real WeChat Pay prepay answer, which carries the merchant id,
                // a prepay id issued by WeChat and a signature, this one cannot open a real
                // payment.
                out.addProperty("appid", "YOUR_WX_APP_ID");
                out.addProperty("partnerid", "");
                out.addProperty("prepayid", "wx" + now() + nos.toString().replace(",", ""));
                out.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
                out.addProperty("timestamp", String.valueOf(now()));
                out.addProperty("packages", "Sign=WXPay");
                out.addProperty("sign", "");
                out.addProperty("order_total_money", StubServer.money(rest));
                return StubServer.ok(out);
            }
        }
    }

    /** Paid only when every order holds what paying sets. */
    private static JsonObject checkIsPay(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        for (String id : p.getOrDefault("order_id", "").split(",")) {
            JsonObject[] o = order(s, p.get("type"), id.trim(), uid);
            if (o == null) {
                throw new StubServer.Refused("订单不存在");
            }
            if (!paid(o)) {
                throw new StubServer.Refused("订单未支付");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_pay", "1");
        return StubServer.ok(out);
    }

    private static boolean payable(StubServer s, String type, String method) {
        if ("mix".equals(method)) {
            return payable(s, type, "yue");
        }
        for (JsonElement e : s.collection("pay_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (method.equals(StubServer.str(m, "ownKey", "")) && ("," + StubServer.str(m, "types", "") + ",").contains("," + type + ",")) {
                return true;
            }
        }
        return false;
    }

    /** The user's unpaid orders of a type, as {table row, order} pairs; refuses any other. */
    private static List<JsonObject[]> orders(StubServer s, String type, String ids, String uid) {
        List<JsonObject[]> out = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject[] o = order(s, type, id.trim(), uid);
            if (o == null) {
                throw new StubServer.Refused("订单不存在");
            }
            if (paid(o)) {
                throw new StubServer.Refused("订单已支付");
            }
            for (Map.Entry<String, JsonElement> e : o[0].getAsJsonObject("unpaid").entrySet()) {
                if (!e.getValue().getAsString().equals(StubServer.str(o[1], e.getKey(), ""))) {
                    throw new StubServer.Refused("订单当前状态不能支付");
                }
            }
            out.add(o);
        }
        return out;
    }

    /** An order of the type (a "pay_orders" row names its collection and fields) that is the user's. */
    private static JsonObject[] order(StubServer s, String type, String id, String uid) {
        for (JsonElement t : s.collection("pay_orders")) {
            JsonObject table = t.getAsJsonObject();
            if (!StubServer.str(table, "type", "").equals(type) || id.isEmpty()) {
                continue;
            }
            for (JsonElement e : s.collection(StubServer.str(table, "coll", ""))) {
                JsonObject o = e.getAsJsonObject();
                if (id.equals(StubServer.str(o, StubServer.str(table, "key", "order_id"), ""))
                        && uid.equals(StubServer.str(o, StubServer.str(table, "user", "user_id"), ""))) {
                    return new JsonObject[]{table, o};
                }
            }
        }
        return null;
    }

    private static boolean paid(JsonObject[] o) {
        for (Map.Entry<String, JsonElement> e : o[0].getAsJsonObject("set").entrySet()) {
            String v = e.getValue().getAsString();
            if (!v.startsWith("$") && !v.equals(StubServer.str(o[1], e.getKey(), ""))) {
                return false;
            }
        }
        return true;
    }

    // ---- phone top-up ----

    private static JsonObject moblist(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        JsonArray items = new JsonArray();
        for (JsonElement e : s.collection("e_items")) {
            if ("1".equals(StubServer.str(e.getAsJsonObject(), "status", ""))) {
                items.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("phone", StubServer.str(user, "phone", ""));
        out.addProperty("notice", "话费充值一般20分钟内到账，月初月底高峰期可能延迟");
        out.add("moblist", items);
        return StubServer.ok(out);
    }

    /** An unpaid top-up order of an amount for a mobile number; answers its id. */
    private static JsonObject eAddOrder(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        JsonObject item = s.find("e_items", "e_id", p.get("e_id"));
        if (item == null || !"1".equals(StubServer.str(item, "status", ""))) {
            throw new StubServer.Refused("该面额暂不可充值");
        }
        if (!p.getOrDefault("mobile", "").matches("1\\d{10}")) {
            throw new StubServer.Refused("请输入正确的手机号码");
        }
        String id = s.newId();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_no", "HF" + time(now(), "yyyyMMddHHmmss") + id);
        o.addProperty("user_id", uid);
        o.addProperty("e_id", StubServer.str(item, "e_id", ""));
        o.addProperty("item_name", "话费充值" + StubServer.str(item, "mob_money", "") + "元");
        o.addProperty("phone", p.get("mobile"));
        o.addProperty("mob_money", StubServer.str(item, "mob_money", ""));
        o.addProperty("mob_fee", StubServer.str(item, "mob_fee", ""));
        o.addProperty("status", "0");
        o.addProperty("create_time", String.valueOf(now()));
        o.addProperty("pay_time", "0");
        o.addProperty("pay_name", "");
        s.collection("e_orders").add(o);
        return StubServer.ok(new JsonPrimitive(id));
    }

    private static JsonObject eList(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject out = new JsonObject();
        out.add("list", page(newest(mine(s, "e_orders", "user_id", uid(s, p)), "create_time"), p));
        return StubServer.ok(out);
    }

    // ---- balance and its logs ----

    private static JsonObject summary(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject w = wallet(s, uid(s, p));
        JsonObject c = config(s);
        JsonObject out = new JsonObject();
        for (String k : new String[]{"balance", "frozen_balance", "consumer_coupon", "fugou_points", "gold_ticket", "bonus_points"}) {
            out.addProperty(k, StubServer.str(w, k, "0.00"));
        }
        for (String k : new String[]{"withdraw_start_amount", "withdraw_proportion", "draw_alert"}) {
            out.addProperty(k, StubServer.str(c, k, ""));
        }
        return StubServer.ok(out);
    }

    /** The user's logs of one wallet amount (the route's kind, or its accounts by the type param), newest first. */
    private static JsonObject logs(StubServer s, Map<String, String> p, JsonObject spec) {
        String kind = spec.has("kind") ? StubServer.str(spec, "kind", "")
                : StubServer.str(spec.getAsJsonObject("accounts"), p.getOrDefault("type", ""), "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : mine(s, "wallet_logs", "user_id", uid(s, p))) {
            if (kind.equals(StubServer.str(o, "kind", ""))) {
                hits.add(o);
            }
        }
        return StubServer.ok(page(newest(hits, "add_time"), p));
    }

    private static JsonObject logDetail(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        JsonObject o = s.find("wallet_logs", "user_balance_id", p.get("user_balance_id"));
        if (o == null || !uid.equals(StubServer.str(o, "user_id", ""))) {
            throw new StubServer.Refused("记录不存在");
        }
        return StubServer.ok(o);
    }

    /**
     * Withdraws the route's kind (balance, commission or bonus points) to one of the user's cards:
     * the minimum and the fee rate (a percentage rounded to 2 places, as the app's Arith.div does)
     * come from the config; the amount plus the fee is frozen until the withdrawal is done or
     * cancelled.
     */
    private static JsonObject withdraw(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        String kind = StubServer.str(spec, "kind", "balance");
        BigDecimal money = amount(p.get("money"), "请填写提现金额");
        JsonObject card = null;
        for (JsonObject c : mine(s, "user_banks", "user_id", uid)) {
            if (StubServer.str(c, "bank_card", "").equals(p.get("alipay_account"))) {
                card = c;
            }
        }
        if (card == null) {
            throw new StubServer.Refused("请选择银行卡");
        }
        JsonObject c = config(s);
        String start = "commission".equals(kind) ? "commission_start_amount" : "withdraw_start_amount";
        String rate = "commission".equals(kind) ? "commission_proportion" : "withdraw_proportion";
        BigDecimal fee = BigDecimal.ZERO;
        if (!"bonus_points".equals(kind)) {
            if (money.compareTo(dec(c, start)) < 0) {
                throw new StubServer.Refused("提现金额不得小于" + StubServer.str(c, start, "") + "元");
            }
            fee = fee(money, StubServer.str(c, rate, "0"));
        }
        if ("commission".equals(kind) && withdrawnToday(s, uid).add(money).compareTo(dec(c, "commission_day_limit")) > 0) {
            throw new StubServer.Refused("超出今日剩余可提现额度");
        }
        String name = "commission".equals(kind) ? "可提现赏金不足" : "bonus_points".equals(kind) ? "奖金券不足" : "余额不足";
        JsonObject log = change(s, uid, kind, money.add(fee).negate(), "提现",
                "提现到" + StubServer.str(card, "bank_name", "") + "(" + tail(StubServer.str(card, "bank_card", "")) + ")，到账"
                        + StubServer.money(money) + "元，手续费" + StubServer.money(fee) + "元", name);
        log.addProperty("type", "4");
        log.addProperty("status", "0");
        log.addProperty("show_cancle", "bonus_points".equals(kind) ? "1" : "0");
        log.addProperty("withdraw_type", "3");
        log.addProperty("withdraw_type_name", "银行卡提现");
        if (!"bonus_points".equals(kind)) {
            JsonObject w = wallet(s, uid);
            String frozen = "commission".equals(kind) ? "frozen_commission" : "frozen_balance";
            w.addProperty(frozen, StubServer.money(dec(w, frozen).add(money).add(fee)));
        }
        return StubServer.ok(new JsonArray());
    }

    /** Cancels a withdrawal still in review: the frozen amount goes back. */
    private static JsonObject withdrawCancel(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        JsonObject log = s.find("wallet_logs", "user_balance_id", p.get("user_balance_id"));
        if (log == null || !uid.equals(StubServer.str(log, "user_id", "")) || !"0".equals(StubServer.str(log, "status", ""))
                || !"0".equals(StubServer.str(log, "show_cancle", ""))) {
            throw new StubServer.Refused("该记录不能撤销");
        }
        String kind = StubServer.str(log, "kind", "");
        BigDecimal back = dec(log, "amount");
        JsonObject w = wallet(s, uid);
        String frozen = "commission".equals(kind) ? "frozen_commission" : "frozen_balance";
        w.addProperty(frozen, StubServer.money(dec(w, frozen).subtract(back)));
        change(s, uid, kind, back, "提现撤销", "撤销提现，退回" + StubServer.money(back) + "元", "");
        log.addProperty("status", "2");
        log.addProperty("show_cancle", "1");
        log.addProperty("type_name", "提现(已撤销)");
        return StubServer.ok(new JsonArray());
    }

    /** An unpaid recharge order; paying it is WeChat's or Alipay's, so here it stays unpaid. */
    private static JsonObject recharge(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        BigDecimal money = amount(p.get("money"), "请输入充值金额");
        String id = s.newId();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_no", "CZ" + time(now(), "yyyyMMddHHmmss") + id);
        o.addProperty("user_id", uid);
        o.addProperty("money", StubServer.money(money));
        o.addProperty("paid", "0");
        o.addProperty("pay_time", "0");
        o.addProperty("pay_name", "");
        o.addProperty("create_time", String.valueOf(now()));
        s.collection("recharges").add(o);
        return StubServer.ok(new JsonPrimitive(id));
    }

    // ---- transfers ----

    private static JsonObject transferInfo(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject w = wallet(s, uid(s, p));
        JsonObject c = config(s);
        JsonObject out = new JsonObject();
        out.addProperty("balance", StubServer.str(w, "balance", "0.00"));
        out.addProperty("gold_ticket", StubServer.str(w, "gold_ticket", "0.00"));
        out.addProperty("wxts", StubServer.str(c, "wxts", "") + "<br/>" + StubServer.str(c, "gold_wxts", ""));
        return StubServer.ok(out);
    }

    /** Before a transfer: "1" when the user has no pay password yet, "0" when it is to be asked. */
    private static JsonObject transferCheck(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        // MyCoin asks with zz_u_id = the user (own balance into own live jewels); that is no transfer
        if (uid.isEmpty() || !uid.equals(p.get("zz_u_id"))) {
            target(s, uid, p.get("zz_u_id"));
        }
        amount(p.get("transfer_amount"), "请输入转账金额");
        return StubServer.ok(new JsonPrimitive(StubServer.str(wallet(s, uid), "pay_pass", "").isEmpty() ? "1" : "0"));
    }

    /** Moves the route's kind (balance or gold tickets) to another user; answers the sender's log id. */
    private static JsonObject transfer(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        JsonObject to = target(s, uid, p.get("zz_u_id"));
        BigDecimal money = amount(p.get("transfer_amount"), "请输入转账金额");
        checkPayPass(s, uid, p.get("pay_pass"));
        String kind = StubServer.str(spec, "kind", "balance");
        JsonObject from = user(s, p);
        JsonObject log = change(s, uid, kind, money.negate(), "转账",
                "转账给" + StubServer.str(to, "nickname", ""), StubServer.str(spec, "short", "余额不足"));
        change(s, StubServer.str(to, "uid", ""), kind, money, "转账", "收到" + StubServer.str(from, "nickname", "") + "的转账", "");
        return StubServer.ok(new JsonPrimitive(StubServer.str(log, "user_balance_id", "")));
    }

    /** The user an account (phone or user id) names, as the transfer screens show it; no data when none. */
    private static JsonObject checkUser(StubServer s, Map<String, String> p, JsonObject spec) {
        String param = p.getOrDefault("param", "");
        for (JsonElement e : s.collection("users")) {
            JsonObject u = e.getAsJsonObject();
            if (param.equals(StubServer.str(u, "phone", "")) || param.equals(StubServer.str(u, "wy_user_id", ""))) {
                JsonObject out = new JsonObject();
                out.addProperty("zzr", StubServer.str(u, "nickname", ""));
                out.addProperty("zz_u_id", StubServer.str(u, "uid", ""));
                return StubServer.ok(out);
            }
        }
        return StubServer.ok(null);
    }

    private static JsonObject target(StubServer s, String uid, String zzUid) {
        JsonObject to = s.find("users", "uid", zzUid);
        if (to == null) {
            throw new StubServer.Refused("请输入正确转账账号");
        }
        if (uid.equals(zzUid)) {
            throw new StubServer.Refused("不能转账给自己");
        }
        return to;
    }

    // ---- bank cards ----

    private static JsonObject bankList(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonArray out = new JsonArray();
        for (JsonObject c : mine(s, "user_banks", "user_id", uid(s, p))) {
            out.add(c);
        }
        return StubServer.ok(out);
    }

    /** The banks and the provinces a new card is picked from. */
    private static JsonObject bankChoices(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject out = new JsonObject();
        out.add("blist", s.collection("banks").deepCopy());
        out.add("p_lists", s.collection("wy_provinces").deepCopy());
        return StubServer.ok(out);
    }

    /** type "1" binds a card (bank_id, backCard of 16 to 19 digits, open_bank), type "2" unbinds b_id. */
    private static JsonObject userBank(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        JsonArray all = s.collection("user_banks");
        if ("2".equals(p.get("type"))) {
            for (int i = 0; i < all.size(); i++) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (uid.equals(StubServer.str(c, "user_id", "")) && StubServer.str(c, "b_id", "").equals(p.get("b_id"))) {
                    all.remove(i);
                    return StubServer.ok(new JsonArray());
                }
            }
            throw new StubServer.Refused("银行卡不存在");
        }
        JsonObject bank = s.find("banks", "bank_id", p.get("bank_id"));
        if (bank == null) {
            throw new StubServer.Refused("请选择银行");
        }
        String card = p.getOrDefault("backCard", "");
        if (!card.matches("\\d{16,19}")) {
            throw new StubServer.Refused("银行卡输入错误");
        }
        if (p.getOrDefault("open_bank", "").trim().isEmpty()) {
            throw new StubServer.Refused("请选择或填写支行");
        }
        for (JsonObject c : mine(s, "user_banks", "user_id", uid)) {
            if (card.equals(StubServer.str(c, "bank_card", ""))) {
                throw new StubServer.Refused("该银行卡已绑定");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("b_id", s.newId());
        c.addProperty("user_id", uid);
        c.addProperty("bank_id", StubServer.str(bank, "bank_id", ""));
        c.addProperty("bank_name", StubServer.str(bank, "bank_name", ""));
        c.addProperty("bank_card", card);
        c.addProperty("open_bank", p.get("open_bank").trim());
        all.add(c);
        return StubServer.ok(new JsonArray());
    }

    // ---- commission ----

    private static JsonObject commissionSummary(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        JsonObject w = wallet(s, uid);
        JsonObject c = config(s);
        BigDecimal waiting = BigDecimal.ZERO;
        BigDecimal today = BigDecimal.ZERO;
        String day = time(now(), "yyyy-MM-dd");
        for (JsonObject o : mine(s, "commissions", "user_id", uid)) {
            if ("0".equals(StubServer.str(o, "status", ""))) {
                waiting = waiting.add(dec(o, "money"));
            }
            if (day.equals(time(Long.parseLong(StubServer.str(o, "add_time", "0")), "yyyy-MM-dd"))) {
                today = today.add(dec(o, "money"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("fx_wait_commission", StubServer.money(waiting));
        out.addProperty("fx_wait_commission_day", StubServer.money(today));
        out.addProperty("fx_total_commission", StubServer.money(waiting.add(dec(w, "commission"))));
        out.addProperty("dls_total_commission", "0.00");
        out.addProperty("dls_wait_commission", "0.00");
        out.addProperty("dls_wait_commission_day", "0.00");
        out.addProperty("frozen_commission", StubServer.str(w, "frozen_commission", "0.00"));
        out.addProperty("withdraw_proportion", StubServer.str(c, "commission_proportion", ""));
        out.addProperty("withdraw_start_amount", StubServer.str(c, "commission_start_amount", ""));
        out.addProperty("surplus_draw_money", StubServer.money(dec(c, "commission_day_limit").subtract(withdrawnToday(s, uid)).max(BigDecimal.ZERO)));
        out.addProperty("draw_alert", StubServer.str(c, "commission_alert", ""));
        JsonObject info = new JsonObject();
        info.addProperty("remaining_commission", StubServer.str(w, "commission", "0.00"));
        info.addProperty("agent_rank_id", "4");
        info.addProperty("frozen_commission", StubServer.str(w, "frozen_commission", "0.00"));
        out.add("user_info", info);
        return StubServer.ok(out);
    }

    /** The commissions earned in a month (year, month), newest first. */
    private static JsonObject commissionMonth(StubServer s, Map<String, String> p, JsonObject spec) {
        String month = String.format(Locale.CHINA, "%s-%02d", p.getOrDefault("year", ""), Integer.parseInt(p.getOrDefault("month", "0")));
        JsonArray arr = new JsonArray();
        for (JsonObject o : newest(mine(s, "commissions", "user_id", uid(s, p)), "add_time")) {
            if (month.equals(time(Long.parseLong(StubServer.str(o, "add_time", "0")), "yyyy-MM"))) {
                arr.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("arr", arr);
        return StubServer.ok(out);
    }

    /** Commissions waiting to be credited (type "0") or credited (type "1"), newest first, paged. */
    private static JsonObject commissionList(StubServer s, Map<String, String> p, JsonObject spec) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : mine(s, "commissions", "user_id", uid(s, p))) {
            if (StubServer.str(o, "status", "").equals(p.get("type"))) {
                hits.add(o);
            }
        }
        return StubServer.ok(page(newest(hits, "add_time"), p));
    }

    private static JsonObject commissionToBalance(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        BigDecimal money = amount(p.get("money"), "请输入金额");
        change(s, uid, "commission", money.negate(), "转入余额", "赏金转入余额", "可提现赏金不足");
        change(s, uid, "balance", money, "赏金转入", "赏金转入余额", "");
        return StubServer.ok(new JsonArray());
    }

    // ---- vouchers, gold beans, bonus points ----

    private static JsonObject fund(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject w = wallet(s, uid(s, p));
        JsonObject out = new JsonObject();
        out.addProperty("funds", StubServer.str(w, "funds", "0.00"));
        out.addProperty("total_fund", StubServer.str(w, "total_fund", "0.00"));
        out.addProperty("wait_fund", StubServer.str(w, "wait_fund", "0.00"));
        out.addProperty("is_sm", StubServer.str(user(s, p), "is_smm", "0"));
        return StubServer.ok(out);
    }

    private static JsonObject myPoint(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject w = wallet(s, uid(s, p));
        boolean claimed = time(now(), "yyyy-MM-dd").equals(StubServer.str(w, "lq_date", ""));
        JsonObject out = new JsonObject();
        out.addProperty("integral", StubServer.str(w, "integral", "0"));
        out.addProperty("is_lq", claimed ? "1" : "0");
        out.addProperty("day_integral", claimed ? StubServer.str(config(s), "sign_integral", "0") : "0");
        return StubServer.ok(out);
    }

    /** The daily sign-in red packet: the config's gold beans, once a day. */
    private static JsonObject redPacket(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        JsonObject w = wallet(s, uid);
        String today = time(now(), "yyyy-MM-dd");
        if (today.equals(StubServer.str(w, "lq_date", ""))) {
            throw new StubServer.Refused("今日已领取！");
        }
        String beans = StubServer.str(config(s), "sign_integral", "0");
        change(s, uid, "integral", new BigDecimal(beans), "签到", "每日签到领取金豆", "");
        w.addProperty("lq_date", today);
        return StubServer.ok(new JsonPrimitive("签到成功，获得" + beans + "金豆"));
    }

    /** Bonus points to gold tickets, one for one, a whole number of them. */
    private static JsonObject bonusExchange(StubServer s, Map<String, String> p, JsonObject spec) {
        String uid = uid(s, p);
        if (!p.getOrDefault("num", "").matches("\\d+") || Integer.parseInt(p.get("num")) < 1) {
            throw new StubServer.Refused("请输入整数");
        }
        BigDecimal num = new BigDecimal(p.get("num"));
        change(s, uid, "bonus_points", num.negate(), "兑换金券", "奖金券兑换金券", "奖金券不足");
        change(s, uid, "gold_ticket", num, "兑换", "奖金券兑换金券", "");
        return StubServer.ok(new JsonArray());
    }

    // ---- pay password, real name ----

    /** Sets the pay password (6 digits) with the SMS code sent to the account's phone. */
    private static JsonObject setPayPass(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        String mobile = StubServer.str(user, "phone", "");
        String code = s.lastCode(mobile);
        if (!mobile.equals(p.get("mobile")) || code == null || !code.equals(p.get("send_code"))) {
            throw new StubServer.Refused("验证码错误");
        }
        if (!p.getOrDefault("pay_pass", "").matches("\\d{6}")) {
            throw new StubServer.Refused("支付密码须为6位数字");
        }
        wallet(s, StubServer.str(user, "uid", "")).addProperty("pay_pass", p.get("pay_pass"));
        return StubServer.ok(new JsonArray());
    }

    /** The user's verification as filed, or an empty one with the account's phone. */
    private static JsonObject certification(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        JsonObject c = s.find("certifications", "user_id", StubServer.str(user, "uid", ""));
        if (c != null) {
            return StubServer.ok(c);
        }
        JsonObject out = new JsonObject();
        out.addProperty("mobile_phone", StubServer.str(user, "phone", ""));
        return StubServer.ok(out);
    }

    /**
     * Files the verification: name, an 18-character id card, the four address levels (their names
     * make sfz_address), the phone with the SMS code sent to it; the user is then verified (is_smm "1").
     */
    private static JsonObject certify(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject user = user(s, p);
        String uid = StubServer.str(user, "uid", "");
        if ("1".equals(StubServer.str(user, "is_smm", ""))) {
            throw new StubServer.Refused("已完成实名认证");
        }
        if (p.getOrDefault("name", "").trim().isEmpty()) {
            throw new StubServer.Refused("请输入姓名");
        }
        if (!p.getOrDefault("id_card", "").matches("\\d{17}[\\dXx]")) {
            throw new StubServer.Refused("身份证号格式不正确");
        }
        JsonObject town = s.find("wy_towns", "town_id", p.get("town_id"));
        JsonObject area = s.find("wy_areas", "area_id", p.get("area_id"));
        JsonObject city = s.find("wy_cities", "city_id", p.get("city_id"));
        JsonObject province = s.find("wy_provinces", "province_id", p.get("province_id"));
        if (town == null || area == null || city == null || province == null
                || !p.get("area_id").equals(StubServer.str(town, "area_id", "")) || !p.get("city_id").equals(StubServer.str(area, "city_id", ""))
                || !p.get("province_id").equals(StubServer.str(city, "province_id", ""))) {
            throw new StubServer.Refused("请选择户籍所在地");
        }
        String code = s.lastCode(p.get("mobile"));
        if (code == null || !code.equals(p.get("send_code"))) {
            throw new StubServer.Refused("验证码错误");
        }
        JsonObject c = new JsonObject();
        c.addProperty("user_id", uid);
        c.addProperty("name", p.get("name").trim());
        c.addProperty("sex", p.getOrDefault("sex", "0"));
        c.addProperty("id_card", p.get("id_card"));
        c.addProperty("mobile_phone", p.get("mobile"));
        c.addProperty("sfz_address", StubServer.str(province, "province_name", "") + " " + StubServer.str(city, "city_name", "")
                + " " + StubServer.str(area, "area_name", "") + " " + StubServer.str(town, "town_name", ""));
        for (String k : new String[]{"province_id", "city_id", "area_id", "town_id"}) {
            c.addProperty(k, p.get(k));
        }
        s.collection("certifications").add(c);
        user.addProperty("is_smm", "1");
        return StubServer.ok(new JsonArray());
    }

    // ---- reports ----

    /** The performance of a month (yue_fen yyyyMM); a month without figures says so in zwsj. */
    private static JsonObject yeji(StubServer s, Map<String, String> p, JsonObject spec) {
        for (JsonObject o : mine(s, "yeji", "user_id", uid(s, p))) {
            if (StubServer.str(o, "yue_fen", "").equals(p.get("yue_fen"))) {
                return StubServer.ok(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("zwsj", "当前账号暂无业绩数据");
        return StubServer.ok(out);
    }

    // ---- helpers ----

    private static JsonObject user(StubServer s, Map<String, String> p) {
        JsonObject u = s.user(p);
        if (u == null) {
            throw new StubServer.Refused("请先登录");
        }
        return u;
    }

    private static String uid(StubServer s, Map<String, String> p) {
        return StubServer.str(user(s, p), "uid", "");
    }

    private static JsonObject config(StubServer s) {
        JsonArray c = s.collection("wallet_configs");
        return c.size() == 0 ? new JsonObject() : c.get(0).getAsJsonObject();
    }

    private static List<JsonObject> mine(StubServer s, String coll, String userKey, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.collection(coll)) {
            if (uid.equals(StubServer.str(e.getAsJsonObject(), userKey, ""))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String timeKey) {
        rows.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(StubServer.str(o, timeKey, "0")))
                .thenComparing(o -> Long.parseLong(StubServer.str(o, "user_balance_id", StubServer.str(o, "order_id",
                        StubServer.str(o, "commission_id", "0"))))).reversed());
        return rows;
    }

    private static JsonArray page(List<JsonObject> hits, Map<String, String> p) {
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        for (int i = (page[0] - 1) * page[1]; i < hits.size() && i < page[0] * page[1]; i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    /** Commission withdrawn today (withdrawals still in review or done). */
    private static BigDecimal withdrawnToday(StubServer s, String uid) {
        BigDecimal sum = BigDecimal.ZERO;
        String day = time(now(), "yyyy-MM-dd");
        for (JsonObject o : mine(s, "wallet_logs", "user_id", uid)) {
            if ("commission".equals(StubServer.str(o, "kind", "")) && "4".equals(StubServer.str(o, "type", ""))
                    && !"2".equals(StubServer.str(o, "status", ""))
                    && day.equals(time(Long.parseLong(StubServer.str(o, "add_time", "0")), "yyyy-MM-dd"))) {
                sum = sum.add(dec(o, "amount"));
            }
        }
        return sum;
    }

    /** The fee as the app shows it: fee = amount * proportion / 100, to 2 places. */
    static BigDecimal fee(BigDecimal money, String proportion) {
        return money.multiply(new BigDecimal(proportion)).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
    }

    /** A positive amount of at most 2 decimals, or the refusal. */
    private static BigDecimal amount(String text, String missing) {
        if (text == null || text.trim().isEmpty()) {
            throw new StubServer.Refused(missing);
        }
        if (!text.trim().matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(text.trim()).signum() <= 0) {
            throw new StubServer.Refused("请输入正确的金额");
        }
        return new BigDecimal(text.trim());
    }

    private static BigDecimal dec(JsonObject o, String key) {
        String v = StubServer.str(o, key, "0");
        return new BigDecimal(v.isEmpty() ? "0" : v);
    }

    private static String fmt(String field, BigDecimal v) {
        return "integral".equals(field) ? v.setScale(0, RoundingMode.DOWN).toPlainString() : StubServer.money(v);
    }

    private static String tail(String card) {
        return card.length() > 4 ? card.substring(card.length() - 4) : card;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
