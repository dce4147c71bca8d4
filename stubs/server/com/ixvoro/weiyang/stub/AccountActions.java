package com.ixvoro.weiyang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.ixvoro.weiyang.stub.StubServer.fail;
import static com.ixvoro.weiyang.stub.StubServer.ok;
import static com.ixvoro.weiyang.stub.StubServer.str;

/**
 * STAND-IN BACKEND, accounts: WeChat sign-in and binding a phone to it, switching to a linked
 * account, the mini-program hand-off back into the app, sub-accounts, the profile (member,
 * setMember, image upload), merchant sign-up and the version check. Login, register, SMS codes
 * and password reset are StubServer's own actions.
 * WeChat's server can't be reached here: a WeChat auth code is good only if this server issued it
 * through {@link #wechatCode} (what WeChat would hand the app after the user agrees); any other
 * code is refused, so nothing signs in through WeChat by itself.
 */
public final class AccountActions {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountActions() {
    }

    public static void register(StubServer s) {
        s.register("wx_login", AccountActions::wxLogin);
        s.register("wx_register", AccountActions::wxRegister);
        s.register("uid_login", AccountActions::uidLogin);
        s.register("miniapp_ticket", AccountActions::miniappTicket);
        s.register("jump_miniapp", AccountActions::jumpMiniapp);
        s.register("sub_accounts", AccountActions::subAccounts);
        s.register("sub_account_page", AccountActions::subAccountPage);
        s.register("add_sub_account", AccountActions::addSubAccount);
        s.register("member", AccountActions::member);
        s.register("set_member", AccountActions::setMember);
        s.register("upload_img", AccountActions::uploadImg);
        s.register("sj_status", AccountActions::sjStatus);
        s.register("merchant_reg", AccountActions::merchantReg);
        s.register("version", AccountActions::version);
    }

    /**
     * The auth code WeChat would give the app for this WeChat user (the test stands in for
     * WeChat); good for one wxLogin.
     */
    public static String wechatCode(StubServer s, String openid, String unionid, String nickname, String headimgurl) {
        JsonObject c = new JsonObject();
        String code = Long.toHexString(RANDOM.nextLong());
        c.addProperty("code", code);
        c.addProperty("openid", openid);
        c.addProperty("unionid", unionid);
        c.addProperty("nickname", nickname);
        c.addProperty("headimgurl", headimgurl);
        synchronized (s) {
            s.collection("wx_codes").add(c);
        }
        return code;
    }

    private static JsonObject find(StubServer s, String coll, String key, String value) {
        for (JsonElement e : s.collection(coll)) {
            if (value != null && !value.isEmpty() && value.equals(str(e.getAsJsonObject(), key, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(StubServer s, String coll, JsonObject o) {
        return s.collection(coll).remove(o);
    }

    // ---- WeChat ----

    /** The code's WeChat user: bound to an account (type 1, signed in) or not yet (type 2). */
    private static JsonObject wxLogin(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject c = find(s, "wx_codes", "code", p.get("code"));
        if (c == null) {
            return fail("微信授权失败");
        }
        remove(s, "wx_codes", c);
        JsonObject u = find(s, "users", "openid", str(c, "openid", null));
        if (u == null) {
            JsonObject out = c.deepCopy();
            out.remove("code");
            out.addProperty("type", "2");
            return ok(out);
        }
        JsonObject out = s.signIn(u);
        out.addProperty("type", "1");
        out.addProperty("avatar", str(u, "user_pic", ""));
        return ok(out);
    }

    /**
     * Binds the WeChat user to a phone: type 1 an existing account (its password), type 2 a new
     * account (SMS code, password twice, referrer), made as register makes it.
     */
    private static JsonObject wxRegister(StubServer s, Map<String, String> p, JsonObject spec) {
        String openid = p.get("openid");
        if (openid == null || openid.isEmpty()) {
            return fail("微信授权信息缺失");
        }
        if (find(s, "users", "openid", openid) != null) {
            return fail("该微信已绑定其他账号");
        }
        JsonObject u;
        JsonObject answer;
        if ("1".equals(p.get("type"))) {
            u = s.userByMobile(p.get("mobile"));
            if (u == null || !str(u, "password", "").equals(p.get("password"))) {
                return fail("账号或密码错误");
            }
            if (!str(u, "openid", "").isEmpty()) {
                return fail("该手机号已绑定其他微信");
            }
            answer = new JsonObject();
            answer.addProperty("uid", str(u, "uid", ""));
            answer = ok(answer);
        } else {
            Map<String, String> q = new HashMap<>(p);
            q.put("c", "Sign");
            q.put("a", "register");
            answer = s.dispatch(q);
            if (answer.get("status").getAsInt() != 1) {
                return answer;
            }
            u = s.userByMobile(p.get("mobile"));
            if (p.get("nickname") != null && !p.get("nickname").isEmpty()) {
                u.addProperty("nickname", p.get("nickname"));
            }
            u.addProperty("user_pic", p.getOrDefault("headimgurl", ""));
        }
        u.addProperty("openid", openid);
        u.addProperty("unionid", p.getOrDefault("unionid", ""));
        return answer;
    }

    /** Switches to a linked account, found by its wy_user_id. */
    private static JsonObject uidLogin(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject u = find(s, "users", "wy_user_id", p.get("wy_user_id"));
        return u == null ? fail("账号不存在") : ok(s.signIn(u));
    }

    /** The 拼购区 page is opened with uid (wy_user_id) and timestamp; that pair may come back once. */
    private static JsonObject miniappTicket(StubServer s, Map<String, String> p, JsonObject spec) {
        if (find(s, "users", "wy_user_id", p.get("uid")) == null || p.get("timestamp") == null) {
            return fail("账号不存在");
        }
        JsonObject t = new JsonObject();
        t.addProperty("wy_user_id", p.get("uid"));
        t.addProperty("timestamp", p.get("timestamp"));
        s.collection("miniapp_tickets").add(t);
        return ok(new JsonArray());
    }

    /** Back from the mini-program ("uid&timestamp"): signs that account in if the pair was handed out. */
    private static JsonObject jumpMiniapp(StubServer s, Map<String, String> p, JsonObject spec) {
        for (JsonElement e : s.collection("miniapp_tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "wy_user_id", "").equals(p.get("uid")) && str(t, "timestamp", "").equals(p.get("timestamp"))) {
                remove(s, "miniapp_tickets", t);
                return uidLogin(s, Collections.singletonMap("wy_user_id", p.get("uid")), spec);
            }
        }
        return fail("登录已失效，请重新登录");
    }

    // ---- sub-accounts (collection sub_accounts: main_uid, uid) ----

    /** The main account of a user: itself, or the one it is a sub-account of. */
    private static JsonObject mainOf(StubServer s, JsonObject u) {
        JsonObject link = find(s, "sub_accounts", "uid", str(u, "uid", null));
        return link == null ? u : find(s, "users", "uid", str(link, "main_uid", null));
    }

    /** The accounts linked to this one: a main account's sub-accounts; for a sub-account its main and the others. */
    private static JsonObject subAccounts(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject me = find(s, "users", "wy_user_id", p.get("wy_user_id"));
        if (me == null) {
            return fail("账号不存在");
        }
        JsonObject main = mainOf(s, me);
        JsonArray out = new JsonArray();
        if (main != me) {
            out.add(accountRow(main));
        }
        for (JsonElement e : s.collection("sub_accounts")) {
            JsonObject link = e.getAsJsonObject();
            JsonObject sub = find(s, "users", "uid", str(link, "uid", null));
            if (str(link, "main_uid", "").equals(str(main, "uid", null)) && sub != null && sub != me) {
                out.add(accountRow(sub));
            }
        }
        return ok(out);
    }

    private static JsonObject accountRow(JsonObject u) {
        JsonObject row = new JsonObject();
        row.addProperty("wy_user_id", str(u, "wy_user_id", ""));
        row.addProperty("account", str(u, "nickname", ""));
        return row;
    }

    /** The add-sub-account dialog's header: this account's id and name. */
    private static JsonObject subAccountPage(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject me = find(s, "users", "wy_user_id", p.get("wy_user_id"));
        if (me == null) {
            return fail("账号不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", str(me, "wy_user_id", ""));
        out.addProperty("user_account", str(me, "nickname", ""));
        return ok(out);
    }

    /** A main account (parent_user_id "0") adds a sub-account under a referrer (groom_id = a uid). */
    private static JsonObject addSubAccount(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject me = find(s, "users", "wy_user_id", p.get("wy_user_id"));
        if (me == null) {
            return fail("账号不存在");
        }
        if (!"0".equals(str(me, "parent_user_id", null))) {
            return fail("只有主账号可以添加子账号");
        }
        if (find(s, "users", "uid", p.get("groom_id")) == null) {
            return fail("推荐人不存在");
        }
        int n = 1;
        for (JsonElement e : s.collection("sub_accounts")) {
            if (str(e.getAsJsonObject(), "main_uid", "").equals(str(me, "uid", null))) {
                n++;
            }
        }
        String uid = s.newId();
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("wy_user_id", uid);
        u.addProperty("phone", "");
        u.addProperty("nickname", str(me, "nickname", "") + "-子账号" + n);
        u.addProperty("rank_id", "1");
        u.addProperty("parent_user_id", str(me, "uid", ""));
        u.addProperty("is_smm", "0");
        u.addProperty("money", "0.00");
        u.addProperty("user_pic", "");
        s.collection("users").add(u);
        JsonObject link = new JsonObject();
        link.addProperty("main_uid", str(me, "uid", ""));
        link.addProperty("uid", uid);
        link.addProperty("groom_id", p.get("groom_id"));
        s.collection("sub_accounts").add(link);
        return ok(new JsonArray());
    }

    // ---- profile ----

    /** The user's profile; the account name shown is the nickname. */
    private static JsonObject member(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject u = s.user(p);
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject out = u.deepCopy();
        out.remove("password");
        out.remove("pay_password");
        out.addProperty("user_account", str(u, "nickname", ""));
        return ok(out);
    }

    /** Changes the fields sent (user_pic, sex 1/2, nickname) and answers just those. */
    private static JsonObject setMember(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject u = s.user(p);
        if (u == null) {
            return fail("用户不存在");
        }
        String sex = p.get("sex");
        if (sex != null && !sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) {
            return fail("性别不正确");
        }
        JsonObject out = new JsonObject();
        for (String k : new String[]{"user_pic", "nickname", "sex"}) {
            if (p.get(k) != null && !p.get(k).trim().isEmpty()) {
                u.addProperty(k, p.get(k).trim());
                out.addProperty(k, p.get(k).trim());
            }
        }
        return out.size() == 0 ? fail("没有要修改的资料") : ok(out);
    }

    /** Keeps a record of each uploaded file and answers their addresses, one per file. */
    private static JsonObject uploadImg(StubServer s, Map<String, String> p, JsonObject spec) {
        int n = Integer.parseInt(p.getOrDefault("_files", "0"));
        if (n == 0) {
            return fail("请选择图片");
        }
        JsonArray urls = new JsonArray();
        for (int i = 0; i < n; i++) {
            String id = s.newId();
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("url", "upload/images/" + id + ".png");
            s.collection("uploads").add(f);
            urls.add("upload/images/" + id + ".png");
        }
        return ok(urls);
    }

    // ---- merchant sign-up ----

    /** A note when the merchant name is taken, empty when it is free. */
    private static JsonObject sjStatus(StubServer s, Map<String, String> p, JsonObject spec) {
        return ok(new JsonPrimitive(find(s, "merchants", "name", p.get("name")) == null
                ? "" : "该商户名称已被注册，请换一个名称"));
    }

    /** An application to open a store, checked and kept for the platform's review (status 0). */
    private static JsonObject merchantReg(StubServer s, Map<String, String> p, JsonObject spec) {
        String pwd = p.getOrDefault("pwd", "");
        if (find(s, "merchants", "name", p.get("name")) != null) {
            return fail("该商户名称已被注册");
        }
        if (find(s, "merchants", "account", p.get("account")) != null) {
            return fail("该登录账号已存在");
        }
        if (pwd.length() < 6 || !pwd.equals(p.get("pwd_again"))) {
            return fail("密码不能少于6位且两次密码须一致");
        }
        String referrer = p.getOrDefault("recommend_uid", "");
        if (!referrer.isEmpty() && find(s, "users", "uid", referrer) == null) {
            return fail("推荐人不存在");
        }
        if (!s.takeCode(p.get("phone"), p.get("verify"))) {
            return fail("验证码错误");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("name", p.get("name"));
        m.addProperty("account", p.get("account"));
        m.addProperty("password", pwd);
        m.addProperty("phone", p.get("phone"));
        m.addProperty("recommend_uid", referrer);
        m.addProperty("status", "0");
        s.collection("merchants").add(m);
        return ok(new JsonPrimitive("提交成功，请等待平台审核"));
    }

    // ---- version ----

    /** The newest version of version_type; change "1" when it is newer than version_number. */
    private static JsonObject version(StubServer s, Map<String, String> p, JsonObject spec) {
        JsonObject latest = null;
        for (JsonElement e : s.collection("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "version_type", "").equals(p.getOrDefault("version_type", "0"))
                    && (latest == null || compare(str(v, "version_number", ""), str(latest, "version_number", "")) > 0)) {
                latest = v;
            }
        }
        String mine = p.getOrDefault("version_number", "");
        JsonObject out = latest == null ? new JsonObject() : latest.deepCopy();
        if (latest == null) {
            out.addProperty("version_number", mine);
        }
        out.addProperty("change", latest != null && compare(str(latest, "version_number", ""), mine) > 0 ? "1" : "0");
        return ok(out);
    }

    /** Compares dotted version numbers part by part ("1.10" after "1.9"); a missing part is 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        return i < v.length && v[i].matches("\\d+") ? Integer.parseInt(v[i]) : 0;
    }
}
