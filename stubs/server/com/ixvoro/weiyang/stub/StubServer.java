package com.ixvoro.weiyang.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN BACKEND. The app's real web API can't be had, so this small in-memory HTTP server
 * answers its endpoints ({@code ?g=Wyapi&c=X&a=Y}, form posts, answers {@code {status, message,
 * data}}) for the tests and the start. State lives in memory, seeded from {@code data.json}
 * (collections plus a {@code routes} table mapping each lower-cased {@code c/a} pair to an
 * operation on a collection); a few named actions (login, register, send_code...) are Java.
 * Third-party pay never reports paid here.
 */
public class StubServer {

    private static StubServer shared;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private JsonObject routes;
    private final Map<String, JsonArray> data = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId;
    private final Map<String, Action> actions = new HashMap<>();

    /** A refusal thrown by an action: its message goes back to the app as the failure. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    /** A named operation of one area (orders, payment...), registered by that area's class. */
    public interface Action {
        JsonObject run(StubServer server, Map<String, String> params, JsonObject spec);
    }

    /**
     * One server for the JVM (one per Robolectric sandbox: a test with other graphics or config
     * gets its own); the app's API setting (weiyang.api.url) points at the one last asked for, so
     * what reads the setting on each request (the live part's HTTP utils) reaches this one.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("weiyang.api.url", shared.url());
        return shared;
    }

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        reset();
        // each area's named actions
        GroupActions.register(this);
        TakeoutActions.register(this);
        HomeActions.register(this);
        MallActions.register(this);
        WalletActions.register(this);
        BoutiqueActions.register(this);
        AccountActions.register(this);
        MeActions.register(this);
        VideoActions.register(this);
        LiveActions.register(this);

        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wyapi.php/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seed data; its "$files/" addresses are this server's files. */
    public synchronized void reset() {
        JsonObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8)
                    .replace("$files/", "http://127.0.0.1:" + server.getAddress().getPort() + "/files/");
            seed = new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes = seed.remove("routes").getAsJsonObject();
        data.clear();
        codes.clear();
        tokens.clear();
        nextId = 1000;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = e.getValue();
            JsonArray list = v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
            if (!v.isJsonArray()) {
                list.add(v);
            }
            data.put(e.getKey(), list);
        }
    }

    /** A collection, as the backend holds it now. */
    public synchronized JsonArray collection(String name) {
        return data.computeIfAbsent(name, k -> new JsonArray());
    }

    public void register(String op, Action action) {
        actions.put(op, action);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The token of the uid's last login (the live part's requests carry it), or null. */
    public synchronized String token(String uid) {
        return tokens.get(uid);
    }

    /** The last SMS code sent to this mobile (the real backend would text it). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Uses up the mobile's SMS code if it is the one given; false when it is not. */
    public synchronized boolean takeCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/files/")) {
            file(ex);
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            p.put("_upload", "1");
            // how many files the form carries (one part per file)
            p.put("_files", String.valueOf(new String(body, StandardCharsets.ISO_8859_1).split("filename=\"", -1).length - 1));
        }
        JsonObject answer;
        synchronized (this) {
            try {
                answer = dispatch(p);
            } catch (Refused e) {
                answer = fail(e.getMessage());
            } catch (RuntimeException e) {
                answer = fail("服务器错误: " + e.getMessage());
            }
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A file of stubs/server/files (the seed's pictures and the update's package), or 404. */
    private static void file(HttpExchange ex) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(ex.getRequestURI().getPath());
             OutputStream os = ex.getResponseBody()) {
            if (in == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = readAll(in);
            ex.sendResponseHeaders(200, out.length);
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    // ---- engine ----

    JsonObject dispatch(Map<String, String> p) {
        String key = (p.getOrDefault("c", "") + "/" + p.getOrDefault("a", "")).toLowerCase();
        JsonElement r = routes.get(key);
        if (r == null) {
            return fail("未知接口: " + key);
        }
        JsonObject spec = r.getAsJsonObject();
        String op = spec.get("op").getAsString();
        switch (op) {
            case "list":
                return ok(list(spec, p));
            case "object":
                return ok(firstOf(spec, p));
            case "get": {
                JsonObject o = firstOf(spec, p);
                return o == null ? fail(str(spec, "missing", "数据不存在")) : ok(o);
            }
            case "insert":
                return insert(spec, p);
            case "update":
                return update(spec, p);
            case "delete":
                return delete(spec, p);
            case "ok":
                return ok(answerOf(spec, null));
            case "login":
                return login(p);
            case "register":
                return register(p);
            case "send_code":
                return sendCode(p);
            case "revise_pass":
                return revisePass(p);
            default:
                Action action = actions.get(op);
                return action == null ? fail("未实现: " + op) : action.run(this, p, spec);
        }
    }

    /** Filtered by the spec's "match" ({field: param}) and "like", paged by "page". */
    public JsonArray list(JsonObject spec, Map<String, String> p) {
        JsonArray all = collection(str(spec, "coll", ""));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : all) {
            if (matches(spec, e.getAsJsonObject(), p)) {
                hits.add(e.getAsJsonObject());
            }
        }
        int[] page = page(p);
        JsonArray out = new JsonArray();
        int from = (page[0] - 1) * page[1];
        for (int i = Math.max(from, 0); i < hits.size() && i < from + page[1]; i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    /** page: a number, or JSON {"pagenumber","pagesize"}; default page 1 of 10. */
    public static int[] page(Map<String, String> p) {
        int number = 1;
        int size = 10;
        String page = p.get("page");
        if (page != null && page.trim().startsWith("{")) {
            JsonObject o = new JsonParser().parse(page).getAsJsonObject();
            number = o.has("pagenumber") ? o.get("pagenumber").getAsInt() : 1;
            size = o.has("pagesize") ? o.get("pagesize").getAsInt() : size;
        } else if (page != null && page.matches("\\d+")) {
            number = Integer.parseInt(page);
        }
        if (p.containsKey("pagesize") && p.get("pagesize").matches("\\d+")) {
            size = Integer.parseInt(p.get("pagesize"));
        }
        return new int[]{Math.max(number, 1), size};
    }

    private boolean matches(JsonObject spec, JsonObject o, Map<String, String> p) {
        if (spec.has("match")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("match").entrySet()) {
                String want = p.get(m.getValue().getAsString());
                if (want != null && !want.isEmpty() && !want.equals(str(o, m.getKey(), null))) {
                    return false;
                }
            }
        }
        if (spec.has("like")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("like").entrySet()) {
                String want = p.get(m.getValue().getAsString());
                String have = str(o, m.getKey(), "");
                if (want != null && !want.isEmpty() && !have.contains(want)) {
                    return false;
                }
            }
        }
        return true;
    }

    public JsonObject firstOf(JsonObject spec, Map<String, String> p) {
        for (JsonElement e : collection(str(spec, "coll", ""))) {
            if (matches(spec, e.getAsJsonObject(), p)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject insert(JsonObject spec, Map<String, String> p) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("g") && !e.getKey().equals("c") && !e.getKey().equals("a")) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        o.addProperty(str(spec, "key", "id"), newId());
        if (spec.has("set")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("set").entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        collection(str(spec, "coll", "")).add(o);
        return ok(answerOf(spec, o));
    }

    private JsonObject update(JsonObject spec, Map<String, String> p) {
        JsonObject o = firstOf(spec, p);
        if (o == null) {
            return fail(str(spec, "missing", "数据不存在"));
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("g") && !e.getKey().equals("c") && !e.getKey().equals("a")
                    && !e.getKey().equals(str(spec, "key", "id"))) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        return ok(answerOf(spec, o));
    }

    /** Removes what "match" finds; a param holding "1,2,3" removes each of those keys. */
    private JsonObject delete(JsonObject spec, Map<String, String> p) {
        JsonArray all = collection(str(spec, "coll", ""));
        int before = all.size();
        String keyParam = str(spec, "param", null);
        String keyField = str(spec, "key", "id");
        List<String> ids = new ArrayList<>();
        if (keyParam != null && p.get(keyParam) != null) {
            for (String s : p.get(keyParam).split(",")) {
                ids.add(s.trim());
            }
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (matches(spec, o, p) && (ids.isEmpty() || ids.contains(str(o, keyField, "")))) {
                all.remove(i);
            }
        }
        return before == all.size() ? fail(str(spec, "missing", "数据不存在")) : ok(answerOf(spec, null));
    }

    /** What an action answers: "answer" = "list" ([]), "object" (the row), or "none" (no data). */
    private JsonElement answerOf(JsonObject spec, JsonObject row) {
        String a = str(spec, "answer", row == null ? "list" : "object");
        if ("object".equals(a) && row != null) {
            return row;
        }
        return "none".equals(a) ? null : new JsonArray();
    }

    // ---- account actions ----

    /** The user a request's user_id (or uid) names, or null. */
    public JsonObject user(Map<String, String> p) {
        String uid = p.containsKey("user_id") ? p.get("user_id") : p.get("uid");
        for (JsonElement e : collection("users")) {
            if (uid != null && uid.equals(str(e.getAsJsonObject(), "uid", null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonElement e : collection("users")) {
            if (mobile != null && mobile.equals(str(e.getAsJsonObject(), "phone", null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        // type 1: a new account's phone; type 2: a registered phone (login, reset, real name)
        if ("1".equals(p.get("type")) && userByMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        if ("2".equals(p.get("type")) && userByMobile(mobile) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[stub server] SMS code for " + mobile + ": " + code);
        return ok(new JsonArray());
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.get("mobile"));
        return code != null && code.equals(p.get("send_code"));
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        String password = p.getOrDefault("password", "");
        if (userByMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        if (password.length() < 6 || !password.equals(p.get("again_password"))) {
            return fail("密码不能少于6位且两次密码须一致");
        }
        JsonObject u = new JsonObject();
        String uid = newId();
        u.addProperty("uid", uid);
        u.addProperty("wy_user_id", uid);
        u.addProperty("phone", mobile);
        u.addProperty("password", password);
        u.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
        u.addProperty("rank_id", "1");
        u.addProperty("parent_user_id", "0");
        u.addProperty("groom_id", p.getOrDefault("groom_id", ""));
        u.addProperty("is_smm", "0");
        u.addProperty("money", "0.00");
        collection("users").add(u);
        codes.remove(mobile);
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", uid);
        return ok(answer);
    }

    /** Password login (password), or SMS login (send_code). */
    private JsonObject login(Map<String, String> p) {
        JsonObject u = userByMobile(p.get("mobile"));
        if (p.containsKey("send_code")) {
            if (u == null || !codeOk(p)) {
                return fail("验证码错误");
            }
            codes.remove(p.get("mobile"));
        } else if (u == null || !str(u, "password", "").equals(p.get("password"))) {
            return fail("账号或密码错误");
        }
        return ok(signIn(u));
    }

    /** A new session for the user: the user's fields, with info {id, token}. */
    public synchronized JsonObject signIn(JsonObject u) {
        String uid = str(u, "uid", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(uid, token);
        JsonObject out = u.deepCopy();
        out.remove("password");
        out.remove("pay_password");
        JsonObject info = new JsonObject();
        info.addProperty("id", uid);
        info.addProperty("token", token);
        out.addProperty("info", gson.toJson(info));
        return out;
    }

    private JsonObject revisePass(Map<String, String> p) {
        JsonObject u = userByMobile(p.get("mobile"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        String password = p.getOrDefault("password", "");
        if (password.length() < 6 || !password.equals(p.get("again_password"))) {
            return fail("密码不能少于6位且两次密码须一致");
        }
        u.addProperty("password", password);
        codes.remove(p.get("mobile"));
        return ok(new JsonArray());
    }

    // ---- answers ----

    /** The first record of a collection whose field equals value, or null. */
    public JsonObject find(String coll, String key, String value) {
        for (JsonElement e : collection(coll)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An amount with two decimals, rounded half up. */
    public static String money(java.math.BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "成功");
        o.add("data", data);
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        return o;
    }

    public static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e instanceof JsonPrimitive ? e.getAsString() : e.toString();
    }

    /** Runs the server alone: {@code java ... StubServer [port]}. */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in backend at " + s.url());
    }
}
