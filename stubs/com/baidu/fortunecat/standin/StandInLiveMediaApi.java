/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): what the live server keeps for a room beside its
 * enter answer, the anchor's room notice and stickers. The enter answer carries them (room.live_notice, plugin.live_stickers);
 * test controls, which the app never calls, stand for the anchor's back office: they change them and tell the room on its
 * IM cast (service 450: the notice, 452: a sticker put up).
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;
import static com.baidu.fortunecat.standin.StandInStore.s;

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
        // ---- a control for tests: the room's anchor puts up a sticker (type 2: its text on the picture) ----
        server.route("standin/sticker", r -> {
            JsonObject live = a.room(r.p("room_id"));
            if (!live.has("stickers")) {
                live.add("stickers", new JsonArray());
            }
            JsonArray stickers = live.getAsJsonArray("stickers");
            JsonObject sticker = obj("sticker_id", stickers.size() + 1);
            sticker.addProperty("type", r.intP("type", 2));
            sticker.addProperty("text", r.p("text"));
            sticker.addProperty("center_x", 0.5);
            sticker.addProperty("center_y", 0.4);
            sticker.addProperty("link", r.server.baseUrl() + "img/sticker_" + s(live.getAsJsonObject("live"), "live_id") + ".png");
            stickers.add(sticker);
            a.cast(live, 452, sticker);
            return sticker;
        });
    }

    /** The room's notice and stickers in its enter answer (data, and its room). */
    static void enterParts(JsonObject live, JsonObject data, JsonObject room) {
        if (live.has("notice")) {
            room.add("live_notice", live.get("notice"));
        }
        if (live.has("stickers")) {
            data.add("plugin", obj("live_stickers", obj("data", live.get("stickers"))));
        }
    }
}
