/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): what the live server tells a room of its viewers
 * beside the enter answer. Its room statistics go to the room's IM cast as a state message (type 101: the viewers online
 * and all who came in), as the live server pushes them while the room is on. A live whose own switches open its
 * introduction ("description") gets its intro page in the enter answer (room.description_url: the live's page, its title
 * and text). A test control, which the app never calls, stands for other viewers coming into a room: they are counted in
 * the room and the room is told its new counts.
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;
import static com.baidu.fortunecat.standin.StandInStore.s;

import com.google.gson.JsonObject;

final class StandInLiveNewMediaApi {

    private StandInLiveNewMediaApi() {
    }

    static void register(StandInServer server, StandInServer.Handler enter) {
        StandInLiveApi a = new StandInLiveApi(server.store);
        StandInStore db = server.store;
        server.route("bdlive/room/enter", r -> {
            JsonObject data = enter.handle(r).getAsJsonObject();
            JsonObject live = a.room(r.p("room_id"));
            if (live.has("switch") && live.getAsJsonObject("switch").has("description")) {
                data.getAsJsonObject("room").addProperty("description_url", "/web/article/" + s(live, "gem_id"));
            }
            return data;
        });
        // ---- a control for tests: n other viewers (guests) come into the room ----
        server.route("standin/viewers", r -> {
            JsonObject live = a.room(r.p("room_id"));
            String roomId = a.roomId(live);
            int before = db.ids("room_viewers", roomId).size();
            for (int n = 1; n <= r.intP("n", 1); n++) {
                db.put("room_viewers", roomId, "guest" + (before + n), true);
            }
            return stats(db, a, live);
        });
    }

    /** The room's counts now, sent to its IM cast as the live server's state message (type 101). */
    static JsonObject stats(StandInStore db, StandInLiveApi a, JsonObject live) {
        int online = db.ids("room_viewers", a.roomId(live)).size();
        JsonObject data = obj("onlineusercnt", online);
        data.addProperty("totaluser", online + live.getAsJsonObject("live").get("view_num").getAsLong());
        a.castMessage(live, 101, data);
        return data;
    }
}
