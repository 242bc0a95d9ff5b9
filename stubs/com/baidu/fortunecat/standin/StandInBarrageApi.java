/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the video barrage (bullet comments) of the
 * old video player, at AppConfig's searchbox?action=barrage&type=list|send (BarrageNetUtil). The form's "data" holds
 * {topic_id, playat, ...}. A list answers the topic's barrages of the minute from playat on; a send keeps the barrage at
 * its second under the topic and answers its reply id under "230". Barrages are kept in barrages.json (table "barrages");
 * other actions of the searchbox path go on to the handler that served it before.
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;
import static com.baidu.fortunecat.standin.StandInStore.buid;
import static com.baidu.fortunecat.standin.StandInStore.l;
import static com.baidu.fortunecat.standin.StandInStore.now;
import static com.baidu.fortunecat.standin.StandInStore.s;

import com.baidu.fortunecat.standin.StandInServer.Fail;
import com.baidu.fortunecat.standin.StandInServer.Handler;
import com.baidu.fortunecat.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

final class StandInBarrageApi {

    /** The barrages a list answers: those of one minute from its playat (the player asks minute by minute). */
    private static final int WINDOW_SECONDS = 60;

    private StandInBarrageApi() {
    }

    static void register(StandInServer server, File dataDir, Handler before) {
        StandInStore db = server.store;
        File file = new File(dataDir, "barrages.json");
        try {
            db.tables.add("barrages", file.isFile()
                    ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JsonArray());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        server.route("searchbox", r -> {
            if (!"barrage".equals(r.p("action"))) {
                if (before == null) {
                    throw new Fail(404, "no such command: " + r.p("action"));
                }
                return before.handle(r);
            }
            JsonElement form = r.jsonP("data");
            JsonObject p = form != null && form.isJsonObject() ? form.getAsJsonObject() : new JsonObject();
            String topic = s(p, "topic_id");
            if (topic.isEmpty()) {
                throw new Fail(400, "缺少topic_id");
            }
            return "send".equals(r.p("type")) ? send(db, r, p, topic) : list(db, r, topic, l(p, "playat"));
        });
    }

    private static JsonObject list(StandInStore db, Req r, String topic, long from) {
        String me = buid(db.viewer(r));
        List<JsonObject> found = db.where("barrages", b -> topic.equals(s(b, "topic_id"))
                && l(b, "playat") >= from && l(b, "playat") < from + WINDOW_SECONDS);
        found.sort((a, b) -> Long.compare(l(a, "playat"), l(b, "playat")));
        JsonArray list = new JsonArray();
        for (JsonObject b : found) {
            JsonObject o = obj("content", s(b, "content"));
            o.addProperty("create_time", s(b, "create_time"));
            o.addProperty("reply_id", s(b, "reply_id"));
            o.addProperty("playat", String.valueOf(l(b, "playat")));
            o.addProperty("is_self", me.equals(s(b, "buid")));
            list.add(o);
        }
        JsonObject data = obj("topic_id", topic);
        data.addProperty("show_status", "0");
        data.addProperty("send_tip", db.where("barrages", b -> topic.equals(s(b, "topic_id"))).isEmpty() ? "来发第一条弹幕吧" : "发个弹幕吧");
        data.add("list", list);
        return data;
    }

    private static JsonObject send(StandInStore db, Req r, JsonObject p, String topic) {
        String content = s(p, "content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "弹幕内容不能为空");
        }
        JsonObject b = obj("topic_id", topic);
        String id = db.newId("b");
        b.addProperty("reply_id", id);
        b.addProperty("content", content);
        b.addProperty("playat", Math.max(0, l(p, "playat")));
        b.addProperty("buid", buid(db.viewer(r))); // the app sends barrages without its session (HttpContext gives no cookies)
        b.addProperty("create_time", String.valueOf(now()));
        db.table("barrages").add(b);
        JsonObject res = obj("code", "0");
        res.addProperty("toast", "发送成功");
        res.addProperty("comment_id", topic);
        res.addProperty("reply_id", id);
        return obj("230", res);
    }
}
