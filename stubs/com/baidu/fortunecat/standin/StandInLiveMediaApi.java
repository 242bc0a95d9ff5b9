/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): what the live server keeps for a room beside its
 * enter answer: the anchor's room notice, a paid live's terms, a replay's video and the room's stickers. The enter answer carries them
 * (room.live_notice, pay_service, replay, plugin.live_stickers); test controls, which the app never calls, stand for the anchor's back office: one puts up a notice and tells
 * the room on its IM cast (service 450), one makes a live paid, one puts a sticker on the room (cast 452), one lets the
 * room's viewers have watched longer (as the treasure chest counts it).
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
        // ---- a control for tests: the room's anchor makes its live paid (a price in yuan, free preview seconds) ----
        server.route("standin/paylive", r -> {
            JsonObject live = a.room(r.p("room_id"));
            JsonObject pay = obj("free_time", r.intP("free_time", 0));
            pay.addProperty("original_price", r.p("price"));
            pay.addProperty("is_discount", 0);
            JsonObject terms = obj("pay_nid", "pay" + r.p("room_id"));
            terms.add("pay_info", pay);
            live.add("pay_service", terms);
            return terms;
        });
        // ---- a control for tests: the room's anchor puts a text sticker (on its picture) at a point of the room ----
        server.route("standin/sticker", r -> {
            JsonObject live = a.room(r.p("room_id"));
            if (!live.has("stickers")) {
                live.add("stickers", new JsonArray());
            }
            JsonArray stickers = live.getAsJsonArray("stickers");
            JsonObject sticker = obj("sticker_id", stickers.size() + 1);
            sticker.addProperty("type", 2);
            sticker.addProperty("text", r.p("text"));
            sticker.addProperty("center_x", Double.parseDouble(r.p("x")));
            sticker.addProperty("center_y", Double.parseDouble(r.p("y")));
            // the room's code fetches the sticker's picture from its link
            sticker.addProperty("link", r.server.baseUrl() + "img/sticker_" + stickers.size() + ".png?w=162&h=64");
            stickers.add(sticker);
            a.cast(live, 452, sticker);
            return sticker;
        });
        // ---- a control for tests: the room's viewers have watched it the given seconds longer (the treasure chest's wait) ----
        server.route("standin/watched", r -> {
            String room = a.roomId(a.room(r.p("room_id"))) + ":";
            JsonObject entered = server.store.state.getAsJsonObject("room_entered");
            for (String key : new java.util.ArrayList<>(entered.keySet())) {
                if (key.startsWith(room)) {
                    entered.addProperty(key, entered.get(key).getAsLong() - r.intP("seconds", 0));
                }
            }
            return entered;
        });
    }

    /**
     * The room's notice in its enter answer's room; a paid live's terms with its pay switch (nobody pays here: the
     * payment stand-ins answer unpaid, so no viewer is a paying one).
     */
    static void enterParts(JsonObject live, JsonObject data, JsonObject room) {
        if (live.has("notice")) {
            room.add("live_notice", live.get("notice"));
        }
        if (StandInLiveApi.status(live) == 3 && live.has("play_url")) {
            // a replay: its video, played in the star-video (full portrait) template
            JsonObject replay = obj("video_url", live.get("play_url").getAsString());
            replay.addProperty("room_id", room.get("room_id").getAsString());
            replay.addProperty("title", room.get("title").getAsString());
            replay.addProperty("template", 1);
            if (live.has("duration")) {
                replay.add("video_info", obj("duration", live.get("duration").getAsString()));
            }
            data.add("replay", replay);
            room.addProperty("template", 1);
        }
        if (live.has("stickers")) {
            data.add("plugin", obj("live_stickers", obj("data", live.get("stickers"))));
            data.getAsJsonObject("switch").add("live_stickers", obj("enable", 1));
        }
        if (live.has("pay_service")) {
            JsonObject terms = live.getAsJsonObject("pay_service").deepCopy();
            terms.addProperty("is_paying_user", 0);
            data.add("pay_service", terms);
            data.getAsJsonObject("switch").add("pay_service", obj("enable", 1));
        }
    }
}
