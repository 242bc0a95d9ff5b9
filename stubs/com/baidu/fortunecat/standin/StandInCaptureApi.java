/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the capture module's API under
 * gapi/capture/v1/ (ApiConstant.getApiBase): its command endpoint (each form key names a command, the answer
 * holds each under its name: musicpanel, musicsug, hasrecdvideo, suggestionByAddrname, poisByLocation), the
 * music lists, links and collections, the AR face list (tool/filter) and the video publish (ugc/publish). Music, places and
 * faces are the stored ones (config "capture"); a music's sound and a face's bundle are plain placeholders
 * (a silent WAV, an empty zip); a published video becomes the viewer's video card.
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;
import static com.baidu.fortunecat.standin.StandInStore.buid;
import static com.baidu.fortunecat.standin.StandInStore.i;
import static com.baidu.fortunecat.standin.StandInStore.l;
import static com.baidu.fortunecat.standin.StandInStore.now;
import static com.baidu.fortunecat.standin.StandInStore.s;

import com.baidu.fortunecat.standin.StandInServer.Fail;
import com.baidu.fortunecat.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class StandInCaptureApi {

    static final String BASE = "gapi/capture/v1/";

    private final StandInStore db;

    private StandInCaptureApi(StandInStore db) {
        this.db = db;
    }

    static void register(StandInServer server) {
        StandInCaptureApi a = new StandInCaptureApi(server.store);
        StandInStore db = server.store;
        server.rawRoute(BASE, r -> {
            JsonObject out = new JsonObject();
            if (r.params.containsKey("musicpanel")) {
                JsonObject data = obj("music_panel_recommend_btn", a.conf().get("music_panel_btn"));
                JsonArray list = new JsonArray();
                for (JsonObject m : a.music("", "")) {
                    list.add(a.musicOut(m));
                }
                data.add("musiclist", list);
                out.add("musicpanel", a.answer(data));
            }
            if (r.params.containsKey("musicsug")) {
                String name = a.query(r.p("musicsug")).getOrDefault("name", "");
                JsonArray list = new JsonArray();
                for (JsonObject m : a.music(name, "")) {
                    JsonObject o = obj("word", s(m, "title"));
                    o.addProperty("highlight", name);
                    list.add(o);
                }
                out.add("musicsug", a.answer(obj("list", list)));
            }
            if (r.params.containsKey("hasrecdvideo")) {
                // 1 when the viewer has published a video
                String me = buid(db.viewer(r));
                boolean any = !db.where("cards", c -> me.equals(s(c, "author_buid")) && i(c, "gem_type") == 4).isEmpty();
                out.add("hasrecdvideo", a.answer(obj("recdvideo", any ? 1 : 0)));
            }
            if (r.params.containsKey("suggestionByAddrname")) {
                java.util.Map<String, String> q = a.query(r.p("suggestionByAddrname"));
                String word = q.getOrDefault("addrName", "");
                String region = q.getOrDefault("region", "");
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement e : a.conf().getAsJsonArray("pois")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!word.isEmpty() && (s(p, "name") + s(p, "addr")).contains(word) && (region.isEmpty() || s(p, "region").contains(region))) {
                        found.add(p);
                    }
                }
                JsonObject page = a.page(found, q.getOrDefault("page_num", "1"));
                JsonObject data = obj("addrname", page.get("list"));
                data.add("isnextpage", page.get("has_more"));
                out.add("suggestionByAddrname", a.answer(data));
            }
            if (r.params.containsKey("poisByLocation")) {
                // the stored places nearest first; the region is the nearest one's
                java.util.Map<String, String> q = a.query(r.p("poisByLocation"));
                double lat = a.num(q.get("lat"));
                double lng = a.num(q.get("lng"));
                List<JsonElement> near = new ArrayList<>();
                for (JsonElement e : a.conf().getAsJsonArray("pois")) {
                    near.add(e);
                }
                near.sort(java.util.Comparator.comparingDouble(e -> Math.hypot(a.num(s(e.getAsJsonObject(), "lat")) - lat,
                        a.num(s(e.getAsJsonObject(), "lng")) - lng)));
                JsonObject page = a.page(near, q.getOrDefault("page_num", "1"));
                JsonObject data = obj("poi_info", page.get("list"));
                data.add("isnextpage", page.get("has_more"));
                data.addProperty("display_num", page.getAsJsonArray("list").size());
                data.addProperty("formatted_address", near.isEmpty() ? "" : s(near.get(0).getAsJsonObject(), "region"));
                out.add("poisByLocation", a.answer(data));
            }
            return out;
        });
        server.route(BASE + "music/list", r -> {
            // the menu, and one page (pn from 1) of the music of a menu or matching a name; none matching: all, as a recommendation
            List<JsonObject> found = a.music(r.p("name"), r.p("catId"));
            boolean recommend = found.isEmpty() && !r.p("name").isEmpty();
            if (recommend) {
                found = a.music("", "");
            }
            List<JsonElement> items = new ArrayList<>();
            JsonArray mine = a.collected(r);
            for (JsonObject m : found) {
                JsonObject o = a.musicOut(m);
                o.addProperty("collect_status", mine.contains(m.get("id")) ? "1" : "0");
                items.add(o);
            }
            JsonObject page = a.page(items, r.p("pn"));
            JsonObject data = obj("menu", a.conf().get("music_menu"));
            data.add("list", page.get("list"));
            data.addProperty("hasMore", page.get("has_more").getAsBoolean() ? 1 : 0);
            data.addProperty("category", recommend ? 1 : 0);
            return data;
        });
        server.route(BASE + "music/link", r -> {
            JsonObject m = a.track(r.p("tid"));
            JsonObject data = obj("path", a.soundPath(m));
            data.addProperty("size", 44 + 8000L * Math.max(1, l(m, "duration")));
            data.addProperty("sk", "music_" + s(m, "id"));
            data.addProperty("rate", 8000);
            return data;
        });
        // the viewer collects a music (op "add") or takes it out ("del"); the answer "1" says it was done
        server.route(BASE + "music/collect", r -> {
            JsonElement id = a.track(r.p("music_id")).get("id");
            JsonArray mine = a.collected(r);
            mine.remove(id);
            if ("add".equals(r.p("op"))) {
                mine.add(id);
            }
            return new JsonPrimitive("1");
        });
        // a music used in a published video: counted on it
        server.route(BASE + "music/upload", r -> {
            JsonObject m = a.track(r.p("tid"));
            m.addProperty("use_num", l(m, "use_num") + 1);
            return obj("use_num", l(m, "use_num"));
        });
        server.rawRoute(BASE + "tool/filter", r -> {
            // the AR faces (params.video_type "face"); the sign names the list, so an unchanged list is not sent again
            JsonElement params = r.jsonP("params");
            String type = params != null && params.isJsonObject() ? s(params.getAsJsonObject(), "video_type") : "";
            JsonArray items = new JsonArray();
            for (JsonElement e : a.conf().getAsJsonArray("faces")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("file", "/res/face_" + s(f, "id") + ".zip");
                items.add(f);
            }
            String sign = Integer.toHexString(items.toString().hashCode());
            JsonElement asked = r.jsonP("sign");
            boolean same = asked != null && asked.isJsonObject() && sign.equals(s(asked.getAsJsonObject(), "ugc_video"));
            JsonArray groups = new JsonArray();
            if (!same && "face".equals(type)) {
                groups.add(obj("list", items));
            }
            JsonObject video = obj("sign", sign);
            video.add("data", groups);
            JsonObject data = obj("602", obj("ugc_video", video));
            JsonObject out = obj("status", 0);
            out.add("data", data);
            return obj("videodata", out);
        });
        server.route(BASE + "ugc/publish", a::publish);
    }

    JsonObject conf() {
        return db.config.getAsJsonObject("capture");
    }

    /** A command's answer: status 0 and its data. */
    JsonObject answer(JsonObject data) {
        JsonObject o = obj("status", 0);
        o.add("data", data);
        return o;
    }

    /** A command's value: a query string (a=1&b=2). */
    java.util.Map<String, String> query(String text) {
        java.util.Map<String, String> out = new java.util.HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return out;
    }

    double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A page (page_num or pn from 1) of PAGE items. */
    JsonObject page(List<JsonElement> items, String pageNum) {
        int pn = Math.max(1, (int) num(pageNum));
        return StandInStore.page(items, String.valueOf((pn - 1) * StandInContentApi.PAGE), StandInContentApi.PAGE);
    }

    /** The stored music whose title or singer holds the name, in a menu (catId) when asked. */
    List<JsonObject> music(String name, String catId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : conf().getAsJsonArray("music")) {
            JsonObject m = e.getAsJsonObject();
            if ((name.isEmpty() || (s(m, "title") + s(m, "singer")).contains(name)) && (catId.isEmpty() || catId.equals(s(m, "cate_id")))) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * The ids of the music that the requester collected: the signed-in user's; the capture SDK's requests carry no session,
     * only the device's id cookie, so theirs are the device's.
     */
    JsonArray collected(Req r) {
        JsonObject user = db.viewer(r);
        if (user == null) {
            return db.set("music_collect_devices", r.cookie("BAIDUCUID"));
        }
        if (!user.has("music_collect")) {
            user.add("music_collect", new JsonArray());
        }
        return user.getAsJsonArray("music_collect");
    }

    JsonObject track(String id) {
        for (JsonObject m : music("", "")) {
            if (s(m, "id").equals(id)) {
                return m;
            }
        }
        throw new Fail(404, "音乐不存在");
    }

    String soundPath(JsonObject m) {
        return "/audio/music_" + s(m, "id") + ".wav?s=" + Math.max(1, l(m, "duration"));
    }

    /** A music in MusicData's net shape. */
    JsonObject musicOut(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("url", soundPath(m));
        o.addProperty("sk", "music_" + s(m, "id"));
        o.addProperty("duration", String.valueOf(l(m, "duration")));
        return o;
    }

    /**
     * The SDK's video publish: base64 holds {"data": {content, uk, videos: [{mediaId, cover_img, duration,
     * width_in_pixel, height_in_pixel, source_key}], target: {topics: [{id, name}]}}}; the video becomes the
     * viewer's video card, its file the one uploaded to the object store under its source key.
     */
    JsonElement publish(Req r) {
        JsonObject me = db.signedInViewer(r);
        JsonObject top;
        try {
            top = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(r.p("base64")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "参数错误");
        }
        JsonObject data = top.getAsJsonObject("data");
        JsonArray videos = data == null ? null : data.getAsJsonArray("videos");
        if (videos == null || videos.size() == 0) {
            throw new Fail(400, "没有视频");
        }
        JsonObject v = videos.get(0).getAsJsonObject();
        String id = db.newId("c");
        JsonObject c = obj("gem_id", id);
        c.addProperty("gem_type", 4);
        c.addProperty("gem_version", "1");
        c.addProperty("title", s(data, "content"));
        c.addProperty("author_buid", buid(me));
        c.addProperty("pub_time", now());
        c.addProperty("audit_status", 1);
        c.addProperty("play_url", s(v, "source_key").isEmpty() ? "" : "/bos/" + s(v, "source_key"));
        c.addProperty("duration", l(v, "duration"));
        c.addProperty("video_width", l(v, "width_in_pixel"));
        c.addProperty("video_height", l(v, "height_in_pixel"));
        c.add("cover", obj("url", s(v, "cover_img")));
        JsonObject target = data.getAsJsonObject("target");
        if (target != null && target.has("topics") && target.getAsJsonArray("topics").size() > 0) {
            c.addProperty("topic_id", s(target.getAsJsonArray("topics").get(0).getAsJsonObject(), "id"));
        }
        c.addProperty("scheme", "fortunecat://invoke?p=" + StandInContentApi.schemeParam(4, id));
        db.table("cards").add(c);
        JsonObject out = obj("nid", id);
        out.addProperty("meta_id", id);
        out.addProperty("vid", s(v, "mediaId"));
        out.addProperty("is_transfer", "0");
        out.addProperty("media_type", "video");
        out.addProperty("user_type", String.valueOf(i(me, "user_type")));
        out.addProperty("cover_img", s(v, "cover_img"));
        out.addProperty("video_url", s(c, "play_url"));
        out.addProperty("duration", String.valueOf(l(v, "duration")));
        out.addProperty("height_in_pixel", String.valueOf(l(v, "height_in_pixel")));
        out.addProperty("width_in_pixel", String.valueOf(l(v, "width_in_pixel")));
        return out;
    }
}
