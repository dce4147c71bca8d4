package com.ixvoro.weiyang.stub;

import static com.ixvoro.weiyang.stub.StubServer.fail;
import static com.ixvoro.weiyang.stub.StubServer.ok;
import static com.ixvoro.weiyang.stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN BACKEND, ad videos: a watched video reported (put_look_advert: logged with the time,
 * its play count up), the monthly watch task counted from those logs (get_look_data: today's
 * watches, the days watched this month, what is left of the month's task, the videos ever
 * watched) and the user's watch log, newest first.
 */
public final class VideoActions {

    private VideoActions() {
    }

    public static void register(StubServer s) {
        s.register("look_data", VideoActions::lookData);
        s.register("put_look_advert", VideoActions::putLook);
        s.register("advert_log", VideoActions::log);
    }

    private static JsonObject lookData(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return fail("请先登录");
        }
        JsonArray configs = s.collection(str(spec, "config", ""));
        JsonObject config = configs.size() == 0 ? new JsonObject() : configs.get(0).getAsJsonObject();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String month = today.substring(0, 7);
        int day = 0;
        Set<String> days = new HashSet<>();
        Set<String> videos = new HashSet<>();
        for (JsonObject log : mine(s, spec, p.get("user_id"))) {
            String time = str(log, "look_time", "");
            if (time.startsWith(today)) {
                day++;
            }
            if (time.startsWith(month)) {
                days.add(time.substring(0, 10));
            }
            videos.add(str(log, "video_id", ""));
        }
        int task = Integer.parseInt(str(config, "month_task", "0"));
        JsonObject out = new JsonObject();
        out.addProperty("advert_status", str(config, "advert_status", "0"));
        out.addProperty("day_look_num", String.valueOf(day));
        out.addProperty("look_num", String.valueOf(days.size()));
        out.addProperty("hc_look_num", String.valueOf(Math.max(task - days.size(), 0)));
        out.addProperty("look_advert_num", String.valueOf(videos.size()));
        return ok(out);
    }

    private static JsonObject putLook(StubServer s, Map<String, String> p, JsonObject spec) {
        if (s.user(p) == null) {
            return fail("请先登录");
        }
        JsonObject video = null;
        for (JsonElement e : s.collection(str(spec, "coll", ""))) {
            if (str(e.getAsJsonObject(), "video_id", "").equals(p.get("video_id"))) {
                video = e.getAsJsonObject();
            }
        }
        if (video == null) {
            return fail("视频不存在");
        }
        JsonObject log = new JsonObject();
        log.addProperty("user_id", p.get("user_id"));
        log.addProperty("video_id", str(video, "video_id", ""));
        log.addProperty("video_title", str(video, "video_title", ""));
        log.addProperty("video_pic", str(video, "video_pic", ""));
        log.addProperty("look_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        s.collection(str(spec, "logs", "")).add(log);
        video.addProperty("put_num", String.valueOf(Integer.parseInt(str(video, "put_num", "0")) + 1));
        return ok(new JsonArray());
    }

    /** The user's watches, newest first, paged by page. */
    private static JsonObject log(StubServer s, Map<String, String> p, JsonObject spec) {
        List<JsonObject> logs = mine(s, spec, p.get("user_id"));
        int[] page = StubServer.page(p);
        JsonArray out = new JsonArray();
        for (int i = (page[0] - 1) * page[1]; i < logs.size() && i < page[0] * page[1]; i++) {
            out.add(logs.get(logs.size() - 1 - i));
        }
        return ok(out);
    }

    private static List<JsonObject> mine(StubServer s, JsonObject spec, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.collection(str(spec, "logs", ""))) {
            if (str(e.getAsJsonObject(), "user_id", "").equals(uid)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
