package com.ixvoro.weiyang.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN BACKEND, home area: the home page (adverts for the resolved city), a city name to its
 * area id, the hot words, and the search over goods by module, category or keyword.
 */
public final class HomeActions {

    private HomeActions() {
    }

    public static void register(StubServer s) {
        s.register("home_index", HomeActions::index);
        s.register("city_id", HomeActions::cityId);
        s.register("hot_search", HomeActions::hotSearch);
        s.register("search_select", HomeActions::select);
    }

    /** The home adverts, with area_id of the city named by city_name (else the located city). */
    private static JsonObject index(StubServer server, Map<String, String> p, JsonObject spec) {
        JsonArray homes = server.collection(StubServer.str(spec, "coll", ""));
        if (homes.size() == 0) {
            return StubServer.fail("首页数据不存在");
        }
        String name = p.get("city_name");
        String areaId = name == null || name.isEmpty() ? nowCity(server) : areaOf(server, name);
        if (areaId == null) {
            return StubServer.fail("暂未开通该城市");
        }
        JsonObject out = homes.get(0).getAsJsonObject().deepCopy();
        out.addProperty("area_id", areaId);
        return StubServer.ok(out);
    }

    /** get_cs_id: the area id of the city named city_name. */
    private static JsonObject cityId(StubServer server, Map<String, String> p, JsonObject spec) {
        String areaId = areaOf(server, p.get("city_name"));
        return areaId == null ? StubServer.fail("暂未开通该城市") : StubServer.ok(new JsonPrimitive(areaId));
    }

    private static String nowCity(StubServer server) {
        for (JsonElement e : server.collection("citys")) {
            JsonArray now = e.getAsJsonObject().getAsJsonArray("now_citys");
            if (now != null && now.size() > 0) {
                return StubServer.str(now.get(0).getAsJsonObject(), "area_id", null);
            }
        }
        return null;
    }

    private static String areaOf(StubServer server, String name) {
        for (JsonElement e : server.collection("citys")) {
            JsonArray cities = e.getAsJsonObject().getAsJsonArray("city_lists");
            for (int i = 0; cities != null && i < cities.size(); i++) {
                JsonObject c = cities.get(i).getAsJsonObject();
                if (name != null && name.equals(StubServer.str(c, "html", null))) {
                    return StubServer.str(c, "area_id", null);
                }
            }
        }
        return null;
    }

    /** The hot words, most searched first, at most 10. */
    private static JsonObject hotSearch(StubServer server, Map<String, String> p, JsonObject spec) {
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : server.collection(StubServer.str(spec, "coll", ""))) {
            words.add(e.getAsJsonObject());
        }
        words.sort((a, b) -> Integer.parseInt(StubServer.str(b, "count", "0")) - Integer.parseInt(StubServer.str(a, "count", "0")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < words.size() && i < 10; i++) {
            out.add(StubServer.str(words.get(i), "keyword", ""));
        }
        return StubServer.ok(out);
    }

    /**
     * Goods of one module (module_type 1 商城 and 外卖, 2 团购, 3 精品区; sel_type 4/3, 2, 1).
     * search_type 1 (精华区) lists the goods of category c_id (titles holding its keyword);
     * search_type 2 searches titles and store names for keywords. Paged by page.
     */
    private static JsonObject select(StubServer server, Map<String, String> p, JsonObject spec) {
        List<String> types = selTypes(p.get("module_type"));
        String words;
        boolean byStore;
        if ("1".equals(p.get("search_type"))) {
            JsonObject cls = null;
            for (JsonElement e : server.collection("search_classes")) {
                if (StubServer.str(e.getAsJsonObject(), "c_id", "").equals(p.get("c_id"))) {
                    cls = e.getAsJsonObject();
                }
            }
            if (cls == null) {
                return StubServer.ok(new JsonArray());
            }
            words = StubServer.str(cls, "keyword", "");
            byStore = false;
        } else {
            words = p.getOrDefault("keywords", "");
            byStore = true;
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : server.collection(StubServer.str(spec, "coll", ""))) {
            JsonObject o = e.getAsJsonObject();
            boolean found = StubServer.str(o, "title", "").contains(words)
                    || byStore && StubServer.str(o, "store_name", "").contains(words);
            if ((types == null || types.contains(StubServer.str(o, "sel_type", ""))) && found) {
                hits.add(o);
            }
        }
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        for (int i = (page[0] - 1) * page[1]; i < hits.size() && i < page[0] * page[1]; i++) {
            out.add(hits.get(i));
        }
        return StubServer.ok(out);
    }

    private static List<String> selTypes(String module) {
        if ("1".equals(module)) {
            return Arrays.asList("4", "3");
        } else if ("2".equals(module)) {
            return Arrays.asList("2");
        } else if ("3".equals(module)) {
            return Arrays.asList("1");
        }
        return null;
    }
}
