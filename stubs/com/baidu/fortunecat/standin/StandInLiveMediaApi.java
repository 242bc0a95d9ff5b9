/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): what the live server keeps for a room beside its
 * enter answer: the anchor's room notice. The enter answer carries it (room.live_notice); a test control, which the app never
 * calls, stands for the anchor's back office: it changes it and tells the room on its IM cast (service 450).
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StandInLiveMediaApi {

    private StandInLiveMediaApi() {
    }

    static void register(StandInServer server) {
        StandInLiveApi a = new StandInLiveApi(server.store);
        // ---- a control for tests: the room's anchor puts up a notice, its lines split by "|" ----
        server.route("standin/notice", r -> {
            JsonObject live = a.room(r.p("room_id"));
            JsonObject old = live.getAsJsonObject("notice");
            // the notice's id names its style (1: plain, 2 and 3: the room's pictures), kept as the anchor set it
            JsonObject notice = obj("notice_id", old == null ? 1 : old.get("notice_id").getAsInt());
            notice.addProperty("notice_status", 1);
            notice.addProperty("notice_title", r.p("title"));
            JsonArray lines = new JsonArray();
            for (String line : r.p("content").split("\\|")) {
                lines.add(line);
            }
            notice.add("notice_content", lines);
            notice.addProperty("content_number", lines.size());
            live.add("notice", notice);
            a.cast(live, 450, notice);
            return notice;
        });
    }

    /** The room's notice in its enter answer's room. */
    static void enterParts(JsonObject live, JsonObject room) {
        if (live.has("notice")) {
            room.add("live_notice", live.get("notice"));
        }
    }
}
