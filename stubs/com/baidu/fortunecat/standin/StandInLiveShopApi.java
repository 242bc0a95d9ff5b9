/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the live room's flash sale on the live
 * host. A live's "flash_sale" (lives.json) sells a goods of its shelf at a flash price for a while; the anchor starts it
 * from the live's back office (test control standin/flash, which the app never calls) and the live server tells the
 * room on its IM cast (700: status 1 and the goods); while it runs, bdlive/goods/roomGoodsInfo answers it and the
 * goods list asked with goods_tag "flash" holds its goods (StandInLiveApi). Also the anchor's level that a room with the
 * anchor level switch (anchor_level_info) carries in its enter answer, as bdlive/anchor/levelInfo reckons it, and a test
 * control that reads the welfare-week tasks a viewer has done (standin/welfare).
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;
import static com.baidu.fortunecat.standin.StandInStore.buid;
import static com.baidu.fortunecat.standin.StandInStore.l;
import static com.baidu.fortunecat.standin.StandInStore.now;
import static com.baidu.fortunecat.standin.StandInStore.s;

import com.baidu.fortunecat.standin.StandInServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StandInLiveShopApi {

    private StandInLiveShopApi() {
    }

    static void register(StandInServer server) {
        StandInLiveApi live = new StandInLiveApi(server.store);
        server.route("standin/flash", r -> {
            JsonObject room = live.room(r.p("room_id"));
            if (!room.has("flash_sale")) {
                throw new Fail(404, "没有闪购商品");
            }
            room.getAsJsonObject("flash_sale").addProperty("begin_time", now());
            JsonObject info = obj("status", 1);
            info.add("goods_info", flashOut(server.store, room));
            live.cast(room, 700, info);
            return info;
        });
        // ---- a control for tests, which the app never calls: the welfare-week tasks that the viewer has done in an
        // activity (bdlive/report/completeTask), as the activity's page would show them ----
        server.route("standin/welfare", r -> {
            JsonArray done = new JsonArray();
            for (String type : server.store.ids("welfare_done", r.p("activity_name") + ":" + buid(server.store.viewer(r)))) {
                done.add(type);
            }
            return done;
        });
    }

    /** The live's flash sale while it runs, else null. */
    static JsonObject flashSale(JsonObject live) {
        JsonObject flash = live.getAsJsonObject("flash_sale");
        return flash != null && flash.has("begin_time") && now() < l(flash, "begin_time") + l(flash, "duration")
                ? flash : null;
    }

    /** The running flash sale in LiveFlashGoodsPopModel's shape (prices in cents, status 5 running), else null. */
    static JsonObject flashOut(StandInStore db, JsonObject room) {
        JsonObject flash = flashSale(room);
        if (flash == null) {
            return null;
        }
        JsonObject g = db.find("goods", "sku_id", s(flash, "sku_id"));
        JsonObject o = obj("id", s(flash, "sku_id"));
        o.addProperty("name", s(g, "title"));
        o.addProperty("picPath", s(g.getAsJsonObject("cover"), "url"));
        o.addProperty("serverTime", now());
        o.addProperty("roomStatus", StandInLiveApi.status(room));
        o.addProperty("beginTime", l(flash, "begin_time"));
        o.addProperty("endTime", l(flash, "begin_time") + l(flash, "duration"));
        o.addProperty("duration", l(flash, "begin_time") + l(flash, "duration") - now());
        o.addProperty("price", l(flash, "price"));
        o.addProperty("curPrice", l(flash, "price"));
        o.addProperty("status", 5);
        o.addProperty("createTime", l(flash, "begin_time"));
        o.addProperty("goodsType", 1);
        o.addProperty("content_type", "flash");
        return o;
    }

    /** The level that a score (the gift value an anchor received) reaches on the stored thresholds (config anchor_levels). */
    static int level(StandInStore db, long score) {
        JsonArray steps = db.config.getAsJsonArray("anchor_levels");
        int level = 0;
        while (level < steps.size() && steps.get(level).getAsLong() <= score) {
            level++;
        }
        return level;
    }

    /** An anchor's level as the room's enter answer carries it (the anchor's anchor_level: level and its icon). */
    static JsonObject anchorLevel(StandInStore db, JsonObject anchor) {
        int level = level(db, l(db.state.getAsJsonObject("user_charm"), buid(anchor)));
        JsonObject o = obj("level", level);
        o.addProperty("icon", "/img/anchor_level_" + level + ".png?w=96&h=48");
        return o;
    }
}
