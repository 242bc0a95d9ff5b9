/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the live room endpoints that the
 * live SDK and the gift code post to on the live host (LiveUrlConfigKt.HOST_URL, which StandInSetting points
 * here): room type, enter and exit, room lists, booking, the anchor's card, follow from the room, the speech-ban
 * check, the room's goods shelf and the goods shown, its coupons, the online viewers' rank, votes, reports, the voice-chat queue, and the gift list, balance and sends. Rooms are the stored lives (their zt_live.room_id); users, follows and
 * balances ("tdou", "bear_paw" on the user) are the stored ones, so a follow in a room is the same follow
 * that gapi/user/follow lists.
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

import java.util.ArrayList;
import java.util.List;

final class StandInLiveApi {

    /** The gift server's "balance too low" errno (the gift code reads it). */
    static final int ERR_BALANCE = 2270005;

    private final StandInStore db;

    private StandInLiveApi(StandInStore db) {
        this.db = db;
    }

    static void register(StandInServer server) {
        StandInLiveApi a = new StandInLiveApi(server.store);
        StandInStore db = server.store;
        // ---- room ----
        server.route("bdlive/room/templateInfo", r -> {
            JsonObject live = a.room(r.p("room_id"));
            JsonObject data = obj("room_type", "0");
            data.addProperty("template_id", a.template(live));
            return data;
        });
        server.route("bdlive/room/enter", a::enter);
        server.route("bdlive/room/exit", r -> {
            JsonObject live = a.room(r.p("room_id"));
            db.put("room_viewers", a.roomId(live), buid(db.viewer(r)), false);
            return null;
        });
        server.route("bdlive/room/slidelist", r -> a.otherRooms(r, false));
        server.route("bdlive/room/recommendlist", r -> a.otherRooms(r, true));
        server.route("bdlive/room/followed_room", r -> {
            JsonObject me = db.viewer(r);
            JsonArray out = new JsonArray();
            for (JsonObject live : db.all("lives")) {
                JsonObject anchor = db.user(s(live, "author_buid"));
                if (status(live) == 0 && anchor != null && db.has("follows", buid(me), buid(anchor))) {
                    JsonObject o = obj("room_id", a.roomId(live));
                    o.addProperty("name", s(anchor, "nickname"));
                    o.addProperty("avatar", s(anchor, "avatar"));
                    o.addProperty("view", l(live.getAsJsonObject("live"), "view_num") + db.ids("room_viewers", a.roomId(live)).size());
                    o.addProperty("cmd", a.roomCmd(live));
                    out.add(o);
                }
            }
            return out;
        });
        server.route("bdlive/room/compilation", r -> {
            // the anchor's lives, newest first, the asked room marked
            JsonObject current = a.room(r.p("room_id"));
            JsonObject anchor = db.user(s(current, "author_buid"));
            List<JsonObject> lives = db.where("lives", x -> s(x, "author_buid").equals(s(current, "author_buid")));
            StandInStore.newestFirst(lives);
            JsonArray list = new JsonArray();
            for (JsonObject live : lives) {
                JsonObject o = obj("room_id", a.roomId(live));
                o.addProperty("title", s(live, "title"));
                o.addProperty("cover", s(live.getAsJsonObject("cover"), "url"));
                o.addProperty("user_count", String.valueOf(l(live.getAsJsonObject("live"), "view_num")));
                o.addProperty("status", String.valueOf(status(live)));
                o.addProperty("feed_id", s(live, "gem_id"));
                o.addProperty("cmd", a.roomCmd(live));
                o.addProperty("host_name", anchor == null ? "" : s(anchor, "nickname"));
                o.addProperty("host_avatar", anchor == null ? "" : s(anchor, "avatar"));
                o.addProperty("is_current_room", live == current ? "1" : "0");
                list.add(o);
            }
            JsonObject data = obj("title", (anchor == null ? "" : s(anchor, "nickname")) + "的直播");
            data.add("list", list);
            return data;
        });
        // the share of the live cache that each kind of room may keep on the device
        server.route("ala/sdk/v1/open/discOptimizeProportion", r -> obj("proportion", db.config.get("live_cache_proportion")));
        server.route("bdlive/user/subscription", r -> a.book(r, true));
        server.route("bdlive/user/unsubscription", r -> a.book(r, false));
        server.route("bdlive/room/vote_list", a::votes);
        server.route("bdlive/room/push_vote", r -> {
            JsonObject vote = a.vote(a.room(r.p("room_id")), r.p("vote_id"));
            String me = buid(db.viewer(r));
            if (a.choice(vote, me) != null) {
                throw new Fail(400, "已经投过票了");
            }
            for (JsonElement o : vote.getAsJsonArray("options")) {
                if (s(o.getAsJsonObject(), "option_id").equals(r.p("option_id"))) {
                    db.put("vote_choices", s(vote, "vote_id") + ":" + r.p("option_id"), me, true);
                    return null;
                }
            }
            throw new Fail(404, "选项不存在");
        });
        // ---- the searchbox-style room commands (action=liveshow&cmd=..., the form's "data" holds {"data": {...}}) ----
        server.route("searchbox", a::searchbox);
        // ---- voice chat with the anchor: the room's queue ----
        server.route("liveconnect/connect/apply", r -> {
            JsonObject live = a.room(r.p("room_id"));
            if (status(live) != 0) {
                throw new Fail(400, "直播未开始或已结束");
            }
            JsonObject me = db.viewer(r);
            db.put("chat_queue", a.roomId(live), buid(me), true);
            db.put("chat_anonymous", a.roomId(live), buid(me), "1".equals(r.p("anonymity")));
            JsonObject data = obj("heart_expire", 30);
            data.addProperty("anonymity", "1".equals(r.p("anonymity")) ? 1 : 0);
            data.addProperty("anonymity_name", "神秘人");
            return data;
        });
        server.route("liveconnect/connect/cancel", r -> {
            JsonObject live = a.room(r.p("room_id"));
            db.put("chat_queue", a.roomId(live), buid(db.viewer(r)), false);
            return null;
        });
        server.route("liveconnect/connect/queue", a::chatQueue);
        server.route("liveconnect/connect/mute", r -> {
            JsonObject live = a.room(r.p("room_id"));
            db.put("chat_muted", a.roomId(live), buid(db.viewer(r)), "1".equals(r.p("is_mute")));
            return null;
        });
        server.route("liveconnect/receive/mediaReport", r -> {
            db.set("chat_media_reports", a.roomId(a.room(r.p("room_id")))).add(r.p("order_id") + ":" + r.p("action"));
            return null;
        });
        // a paid call is a payment: nothing is paid here, so there is nothing to refund either
        server.route("liveconnect/pay/apply", r -> {
            a.room(r.p("room_id"));
            throw new Fail(ERR_BALANCE, "余额不足");
        });
        server.route("liveconnect/pay/refund", r -> {
            throw new Fail(404, "没有可退款的订单");
        });
        server.route("bdlive/room/online/list", a::onlineRank);
        // ---- the room's coupons (the same coupons and holdings as gapi/coupon/*) ----
        server.route("bdlive/coupon/list", r -> {
            JsonObject live = a.room(r.p("room_id"));
            JsonObject me = db.viewer(r);
            JsonArray list = new JsonArray();
            for (JsonObject c : a.roomCoupons(live)) {
                list.add(a.couponInfo(c, me));
            }
            return obj("coupon_list", list);
        });
        server.route("bdlive/coupon/take", r -> {
            JsonObject live = a.room(r.p("article_id").isEmpty() ? r.p("room_id") : r.p("article_id"));
            String me = buid(db.viewer(r));
            for (JsonObject c : a.roomCoupons(live)) {
                String id = s(c, "coupon_id");
                if (!id.equals(r.p("coupon_id"))) {
                    continue;
                }
                if (db.has("user_coupons", me, id)) {
                    throw new Fail(230000, "已经领过了");
                }
                if (l(c, "etime") < now()) {
                    throw new Fail(230005, "优惠券已过期");
                }
                if (db.count("user_coupons", id) >= l(c, "count")) {
                    throw new Fail(230001, "优惠券已领完");
                }
                db.put("user_coupons", me, id, true);
                return null;
            }
            throw new Fail(404, "优惠券不存在");
        });
        // ---- reports ----
        server.route("bdlive/report/tag_config", r -> {
            JsonObject tags = db.config.getAsJsonObject("live_report_tags");
            return tags != null && tags.has(r.p("tag_type")) ? tags.get(r.p("tag_type")) : new JsonArray();
        });
        server.route("bdlive/report/room", r -> a.report(r, "room_reports", r.p("tag")));
        server.route("bdlive/report/user", r -> a.report(r, "user_reports", r.p("us_type")));
        server.route("bdlive/room/user_ban_status", r -> {
            JsonObject live = a.room(r.p("room_id"));
            return obj("status", db.has("room_bans", a.roomId(live), buid(db.viewer(r))) ? 1 : 0);
        });
        server.route("bdlive/sdk/getUserInfoSDK", r -> {
            JsonObject me = db.viewer(r);
            JsonObject u = a.user(r.p("user_id"), "");
            JsonObject data = obj("user_info", a.userInfo(u));
            JsonObject rel = obj("follow_status", db.has("follows", buid(me), buid(u)) ? 1 : 0);
            data.add("relation_info", rel);
            return data;
        });
        server.route("bdlive/user/follow", r -> a.follow(r, true));
        server.route("bdlive/goods/roomGoodsList", a::goodsList);
        server.route("bdlive/goods/roomIntroduceGoods", r -> {
            // the goods the anchor is showing now (gapi/live/producttop)
            JsonObject live = a.room(r.p("room_id"));
            String liveId = s(live.getAsJsonObject("live"), "live_id");
            JsonArray shown = a.shelf(liveId, true);
            JsonObject data = obj("good_list", shown);
            data.addProperty("size", shown.size());
            data.addProperty("count", String.valueOf(db.ids("live_cart", liveId).size()));
            data.addProperty("room_id", a.roomId(live));
            return data;
        });
        server.route("bdlive/user/unfollow", r -> a.follow(r, false));
        // ---- gifts ----
        server.route("ala/sdk/v1/open/giftList", r -> a.giftList());
        server.route("ala/sdk/v1/open/dynamicGiftList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : a.gifts().getAsJsonArray("gift_list")) {
                JsonObject g = e.getAsJsonObject();
                if (i(g, "is_dynamic") == 1 && g.has("dynamic")) {
                    JsonObject d = g.getAsJsonObject("dynamic").deepCopy();
                    d.addProperty("gift_id", s(g, "gift_id"));
                    d.addProperty("gift_name", s(g, "gift_name"));
                    list.add(d);
                }
            }
            return obj("dynamic_gift_list", list);
        });
        server.route("ala/sdk/v1/open/getUserScore", r -> {
            JsonObject me = db.viewer(r);
            JsonObject data = obj("tdou", l(me, "tdou"));
            data.addProperty("bear_paw", l(me, "bear_paw"));
            return data;
        });
        server.route("ala/sdk/v1/open/placeOrder", r -> a.send(r, "tdou", "num", g -> l(g, "price")));
        server.route("bdlive/sdk/v1/open/sendFreeGift", r -> a.send(r, null, "num", g -> {
            if (i(g, "is_free") != 1) {
                throw new Fail(400, "不是免费礼物");
            }
            return 0;
        }));
        server.route("bdlive/sdk/v1/open/send_bear_paw_gift", r -> a.send(r, "bear_paw", "gift_count", g -> {
            if (i(g, "is_bear_paw") != 1) {
                throw new Fail(400, "不是熊掌礼物");
            }
            return l(g, "price");
        }));
    }

    // ---- rooms ----

    /** A stored live by its room id (zt_live.room_id) or its live id. */
    JsonObject room(String id) {
        for (JsonObject live : db.all("lives")) {
            JsonObject zt = live.getAsJsonObject("zt_live");
            if (!id.isEmpty() && (zt != null && id.equals(s(zt, "room_id")) || id.equals(s(live.getAsJsonObject("live"), "live_id")))) {
                return live;
            }
        }
        throw new Fail(404, "直播间不存在");
    }

    String roomId(JsonObject live) {
        JsonObject zt = live.getAsJsonObject("zt_live");
        return zt != null ? s(zt, "room_id") : s(live.getAsJsonObject("live"), "live_id");
    }

    /** Rooms that sell (goods on their shelf) open as shopping rooms (template 2), the others as media rooms (none). */
    String template(JsonObject live) {
        String liveId = s(live.getAsJsonObject("live"), "live_id");
        return "sale".equals(s(live, "live_kind")) || !db.ids("live_cart", liveId).isEmpty() ? "2" : "";
    }

    /** The room's status in the live SDK's terms (LiveBean): 0 live, 2 ended, 3 replay, 4 not started yet. */
    static int status(JsonObject live) {
        switch (i(live.getAsJsonObject("live"), "live_status")) {
            case 2:
                return 0;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 4;
        }
    }

    /** The app's scheme that opens a room in the live SDK (SchemeUtils -> enterLiveRoomByUri). */
    static String roomCmd(String roomId, String templateId) {
        return "fortunecat://liveroom?p=" + java.net.URLEncoder.encode("{\"roomId\":\"" + roomId
                + "\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"" + templateId + "\"}", java.nio.charset.StandardCharsets.UTF_8);
    }

    String roomCmd(JsonObject live) {
        return roomCmd(roomId(live), template(live));
    }

    JsonObject enter(Req r) {
        JsonObject live = room(r.p("room_id"));
        JsonObject info = live.getAsJsonObject("live");
        JsonObject zt = live.getAsJsonObject("zt_live");
        JsonObject me = db.viewer(r);
        String id = roomId(live);
        JsonObject anchor = db.user(s(live, "author_buid"));
        if (status(live) == 0) {
            db.put("room_viewers", id, buid(me), true);
        }
        int online = db.ids("room_viewers", id).size();

        JsonObject room = obj("room_id", id);
        room.addProperty("live_id", l(info, "live_id"));
        room.addProperty("title", s(live, "title"));
        room.addProperty("description", s(live, "title"));
        JsonObject cover = obj("cover_100", s(live.getAsJsonObject("cover"), "url"));
        cover.addProperty("url", s(live.getAsJsonObject("cover"), "url"));
        room.add("cover", cover);
        room.addProperty("screen", 0);
        room.addProperty("status", status(live));
        room.addProperty("room_type", 0);
        room.addProperty("template_id", template(live));
        room.addProperty("online_user_count", online);
        room.addProperty("join_count", online);
        room.addProperty("audience_count", l(info, "view_num") + online);
        room.addProperty("charm_count", l(db.state.getAsJsonObject("room_charm"), id));
        room.addProperty("start_time", l(live, "pub_time"));
        room.addProperty("release_time", l(live, "pub_time"));
        room.addProperty("feed_id", s(live, "gem_id"));

        JsonObject stream = new JsonObject();
        JsonObject route = obj("rtmp", zt == null ? "" : s(zt, "rtmp_url"));
        route.addProperty("flv", zt == null ? "" : s(zt, "flv_url"));
        route.addProperty("hls", zt == null ? "" : s(zt, "hls_url"));
        stream.add("default", route);

        JsonObject data = new JsonObject();
        data.add("room", room);
        data.add("stream", stream);
        data.add("user", userInfo(anchor));
        if (!r.cookie("BDUSS").isEmpty()) {
            // only a signed-in viewer (a signed-out one is answered as the configured viewer, but is no login)
            data.add("login_user", userInfo(me));
        }
        JsonObject relation = obj("user_id", buid(me));
        relation.addProperty("to_user_id", buid(anchor));
        boolean follows = db.has("follows", buid(me), buid(anchor));
        relation.addProperty("follow_status", follows ? 1 : 0);
        data.add("relation", relation);
        data.addProperty("follow", follows);
        JsonObject mcast = obj("chat_mcast_id", l(info, "live_id"));
        mcast.addProperty("reliable_mcast_id", l(info, "live_id"));
        data.add("im", obj("mcast_ids", mcast));
        JsonObject share = obj("main_title", s(live, "title"));
        share.addProperty("sub_title", anchor == null ? "" : s(anchor, "nickname"));
        share.addProperty("cover", s(live.getAsJsonObject("cover"), "url"));
        share.addProperty("share_url", s(info, "share_url"));
        data.add("share", share);
        if (status(live) == 4) {
            JsonObject sub = obj("subscription_status", db.has("live_books", id, buid(me)) ? 1 : 0);
            sub.addProperty("subscription_num", db.ids("live_books", id).size());
            sub.addProperty("countdown", Math.max(0, l(info, "yugao_time") - now()));
            data.add("subscription", sub);
        }
        return data;
    }

    /** The rooms live now but the asked one, paged by page_session (the offset): the swipe list or the "more lives" list. */
    JsonObject otherRooms(Req r, boolean recommend) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject live : db.all("lives")) {
            String id = roomId(live);
            if (status(live) != 0 || id.equals(r.p("room_id"))) {
                continue;
            }
            JsonObject anchor = db.user(s(live, "author_buid"));
            String cover = s(live.getAsJsonObject("cover"), "url");
            JsonObject o = obj("room_id", id);
            o.addProperty("cover", cover);
            o.addProperty("live_type", "0");
            o.addProperty("template_id", template(live));
            o.addProperty("feed_id", s(live, "gem_id"));
            o.addProperty("status", "0");
            if (recommend) {
                o.addProperty("title", s(live, "title"));
                o.addProperty("host_name", anchor == null ? "" : s(anchor, "nickname"));
                o.addProperty("host_avatar", anchor == null ? "" : s(anchor, "avatar"));
                o.addProperty("user_count", String.valueOf(l(live.getAsJsonObject("live"), "view_num")));
                o.addProperty("online_user_count", String.valueOf(db.ids("room_viewers", id).size()));
                o.addProperty("cmd", roomCmd(live));
            } else {
                o.addProperty("room_name", s(live, "title"));
                o.addProperty("scheme", roomCmd(live));
                o.addProperty("bg_cover", cover);
            }
            list.add(o);
        }
        JsonObject page = StandInStore.page(list, r.p("page_session"), StandInContentApi.PAGE);
        JsonObject data = obj("list", page.get("list"));
        data.addProperty("has_more", page.get("has_more").getAsBoolean() ? 1 : 0);
        data.addProperty("page_session", s(page, "base"));
        return data;
    }

    /** The room's votes: each option's count and the viewer's choice come from the votes cast. */
    JsonObject votes(Req r) {
        JsonObject live = room(r.p("room_id"));
        String me = buid(db.viewer(r));
        JsonArray list = new JsonArray();
        for (JsonElement e : live.has("votes") ? live.getAsJsonArray("votes") : new JsonArray()) {
            JsonObject vote = e.getAsJsonObject();
            JsonObject o = obj("vote_id", s(vote, "vote_id"));
            o.addProperty("title", s(vote, "title"));
            String mine = choice(vote, me);
            o.addProperty("checked", mine != null ? 1 : 0);
            o.addProperty("checked_id", mine == null ? "" : mine);
            o.addProperty("is_over", l(vote, "end_time") > 0 && l(vote, "end_time") < now() ? 1 : 0);
            JsonArray options = new JsonArray();
            int total = 0;
            for (JsonElement x : vote.getAsJsonArray("options")) {
                JsonObject opt = x.getAsJsonObject().deepCopy();
                int n = db.ids("vote_choices", s(vote, "vote_id") + ":" + s(opt, "option_id")).size();
                opt.addProperty("num", n);
                total += n;
                options.add(opt);
            }
            o.addProperty("total_members", total);
            o.add("options", options);
            list.add(o);
        }
        return obj("list", list);
    }

    JsonObject vote(JsonObject live, String voteId) {
        for (JsonElement e : live.has("votes") ? live.getAsJsonArray("votes") : new JsonArray()) {
            if (voteId.equals(s(e.getAsJsonObject(), "vote_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "投票不存在");
    }

    /** The option the user chose in a vote, or null. */
    String choice(JsonObject vote, String user) {
        for (JsonElement x : vote.getAsJsonArray("options")) {
            String option = s(x.getAsJsonObject(), "option_id");
            if (db.has("vote_choices", s(vote, "vote_id") + ":" + option, user)) {
                return option;
            }
        }
        return null;
    }

    /** A report on a room or on a message's author: kept with the reporter, the room and the reason. */
    JsonElement report(Req r, String name, String reason) {
        JsonObject live = room(r.p("room_id"));
        if (reason.isEmpty()) {
            throw new Fail(400, "请选择举报原因");
        }
        db.set(name, roomId(live)).add(buid(db.viewer(r)) + ":" + reason);
        return null;
    }

    /** The voice-chat queue of a room in the order of applying, the viewer with their own place (connect_status 1 while waiting). */
    JsonObject chatQueue(Req r) {
        JsonObject live = room(r.p("room_id"));
        String id = roomId(live);
        JsonObject me = db.viewer(r);
        List<JsonElement> list = new ArrayList<>();
        for (String uid : db.ids("chat_queue", id)) {
            JsonObject u = userInfo(db.user(uid));
            u.addProperty("connect_status", 1);
            if (db.has("chat_anonymous", id, uid)) {
                u.addProperty("anonymity", 1);
                u.addProperty("anonymity_name", "神秘人");
            }
            list.add(u);
        }
        JsonObject page = StandInStore.page(list, String.valueOf(Math.max(0, r.intP("pn", 1) - 1) * StandInContentApi.PAGE),
                StandInContentApi.PAGE);
        JsonObject data = obj("list", page.get("list"));
        data.addProperty("has_more", page.get("has_more").getAsBoolean() ? 1 : 0);
        data.addProperty("count", String.valueOf(list.size()));
        data.addProperty("pn", String.valueOf(Math.max(1, r.intP("pn", 1)) + 1));
        data.addProperty("session", r.p("session"));
        JsonObject mine = userInfo(me);
        mine.addProperty("connect_status", db.has("chat_queue", id, buid(me)) ? 1 : 0);
        data.add("login_user", mine);
        return data;
    }

    JsonObject searchbox(Req r) {
        String cmd = r.p("cmd");
        if (!"liveshow".equals(r.p("action"))) {
            throw new Fail(404, "no such command: " + r.p("action") + "/" + cmd);
        }
        JsonElement form = r.jsonP("data");
        JsonObject p = form != null && form.isJsonObject() && form.getAsJsonObject().has("data")
                ? form.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
        JsonObject live = room(s(p, "roomid").isEmpty() ? s(p, "liveroom_id") : s(p, "roomid"));
        String id = roomId(live);
        JsonObject answer = new JsonObject();
        switch (cmd) {
            case "337": // the room's status
                answer.add("room", obj("status", String.valueOf(status(live))));
                break;
            case "150": // the anchor silences a viewer in the room
                anchorOnly(r, live);
                db.put("room_bans", id, user(s(p, "id"), s(p, "uk")).get("buid").getAsString(), true);
                break;
            case "215": // the anchor deletes a chat message
                anchorOnly(r, live);
                db.put("room_deleted_msgs", id, s(p, "msg_id"), true);
                break;
            case "214": // the anchor pins a chat message
                anchorOnly(r, live);
                db.set("room_pinned_msg", id).add(s(p, "msg_id"));
                break;
            default:
                throw new Fail(404, "no such command: liveshow/" + cmd);
        }
        return obj(cmd, answer);
    }

    void anchorOnly(Req r, JsonObject live) {
        if (!buid(db.viewer(r)).equals(s(live, "author_buid"))) {
            throw new Fail(403, "只有主播可以操作");
        }
    }

    /** Books (or unbooks) a room that has not started; answers how many have booked it. */
    JsonObject book(Req r, boolean on) {
        JsonObject live = room(r.p("room_id"));
        db.put("live_books", roomId(live), buid(db.viewer(r)), on);
        return obj("count", db.ids("live_books", roomId(live)).size());
    }

    /** A user in the live SDK's shape (LiveUserInfo / the user card): ids, name, portrait, counts. */
    JsonObject userInfo(JsonObject u) {
        if (u == null) {
            return new JsonObject();
        }
        String id = buid(u);
        JsonObject o = obj("user_id", id);
        o.addProperty("uk", id);
        o.addProperty("third_id", s(u, "third_id"));
        o.addProperty("type", "ugc");
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("user_name", s(u, "nickname"));
        o.addProperty("description", s(u, "brief"));
        JsonObject portrait = obj("image_33", s(u, "avatar"));
        portrait.addProperty("image_42", s(u, "avatar"));
        o.add("portrait", portrait);
        o.addProperty("fans", db.count("follows", id));
        o.addProperty("follows", db.set("follows", id).size());
        int n = 0;
        for (JsonObject c : db.allContent()) {
            if (id.equals(s(c, "author_buid"))) {
                n++;
            }
        }
        o.addProperty("content_num", n);
        o.addProperty("charm_count", l(db.state.getAsJsonObject("user_charm"), id));
        return o;
    }

    /** A user by buid, else by the third_id that the room's follow button sends. */
    JsonObject user(String uid, String thirdId) {
        JsonObject u = db.user(uid);
        if (u == null) {
            u = db.find("users", "third_id", thirdId.isEmpty() ? uid : thirdId);
        }
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    JsonElement follow(Req r, boolean on) {
        JsonObject u = user(r.p("uid"), r.p("followid").isEmpty() ? r.p("id") : r.p("followid"));
        JsonObject me = db.viewer(r);
        if (buid(u).equals(buid(me))) {
            throw new Fail(400, "不能关注自己");
        }
        db.put("follows", buid(me), buid(u), on);
        return null;
    }

    /** The room's shelf (gapi/live/cart's goods), numbered from 1; the goods being shown (live_top) say so. */
    JsonObject goodsList(Req r) {
        JsonObject live = room(r.p("room_id"));
        String liveId = s(live.getAsJsonObject("live"), "live_id");
        JsonArray list = shelf(liveId, false);
        JsonObject data = obj("good_list", list);
        data.addProperty("has_more", false);
        data.addProperty("count", list.size());
        data.addProperty("order_center_scheme", "");
        return data;
    }

    /** The goods on a live's shelf in the live SDK's shape, numbered from 1; or only those being shown (live_top). */
    JsonArray shelf(String liveId, boolean shownOnly) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (String sku : db.ids("live_cart", liveId)) {
            JsonObject g = db.find("goods", "sku_id", sku);
            if (g == null) {
                continue;
            }
            index++;
            boolean shown = db.has("live_top", liveId, sku);
            if (shownOnly && !shown) {
                continue;
            }
            JsonObject o = obj("gid", sku);
            o.addProperty("num_id", sku);
            o.addProperty("index", index);
            o.addProperty("title", s(g, "title"));
            o.addProperty("name", s(g, "title"));
            o.addProperty("image", s(g.getAsJsonObject("cover"), "url"));
            o.addProperty("price", yuan(l(g, "price")));
            o.addProperty("origin_price", yuan(l(g, "original_price")));
            o.addProperty("introduce_status", shown ? 1 : 0);
            o.addProperty("remain_stock", l(g, "stock"));
            o.addProperty("total_stock", l(g, "stock") + l(g, "pay_num"));
            o.addProperty("cmd", "fortunecat://invoke?p=" + StandInContentApi.schemeParam(8, sku));
            o.addProperty("jump_url", s(o, "cmd"));
            list.add(o);
        }
        return list;
    }

    /** The viewers in a room ranked by what they gave in it (gift value), the asking viewer's own standing apart. */
    JsonObject onlineRank(Req r) {
        JsonObject live = room(r.p("room_id"));
        String id = roomId(live);
        java.util.Map<String, Long> score = new java.util.LinkedHashMap<>();
        for (String uid : db.ids("room_viewers", id)) {
            score.put(uid, 0L);
        }
        for (JsonElement e : db.set("room_gifts", id)) {
            String from = s(e.getAsJsonObject(), "from");
            if (score.containsKey(from)) {
                score.put(from, score.get(from) + l(e.getAsJsonObject(), "cost"));
            }
        }
        List<String> ranked = new ArrayList<>(score.keySet());
        ranked.sort((x, y) -> Long.compare(score.get(y), score.get(x)));
        JsonArray list = new JsonArray();
        for (int k = 0; k < ranked.size(); k++) {
            JsonObject u = db.user(ranked.get(k));
            JsonObject o = obj("uid", ranked.get(k));
            o.addProperty("name", u == null ? "" : s(u, "nickname"));
            o.addProperty("avatar", u == null ? "" : s(u, "avatar"));
            o.addProperty("rank", k + 1);
            o.addProperty("score", String.valueOf(score.get(ranked.get(k))));
            list.add(o);
        }
        JsonObject data = obj("online_user_list", list);
        JsonObject me = db.viewer(r);
        int mine = ranked.indexOf(buid(me));
        JsonObject u = obj("uid", buid(me));
        u.addProperty("rank", mine + 1);
        u.addProperty("score", String.valueOf(mine < 0 ? 0 : score.get(ranked.get(mine))));
        u.addProperty("prev_score", mine > 0 ? String.valueOf(score.get(ranked.get(mine - 1))) : "0");
        u.addProperty("next_score", mine >= 0 && mine + 1 < ranked.size() ? String.valueOf(score.get(ranked.get(mine + 1))) : "0");
        u.addProperty("user_name", s(me, "nickname"));
        u.addProperty("user_nickname", s(me, "nickname"));
        u.addProperty("portrait", s(me, "avatar"));
        data.add("user", u);
        return data;
    }

    /** A room's coupons: those the anchor sent in it, then the anchor's shop coupons. */
    List<JsonObject> roomCoupons(JsonObject live) {
        String liveId = s(live.getAsJsonObject("live"), "live_id");
        JsonObject shop = db.find("shops", "owner_buid", s(live, "author_buid"));
        return db.where("coupons", c -> db.ids("live_coupons_sent", liveId).contains(s(c, "coupon_id"))
                || !c.has("live_id") && shop != null && s(shop, "shop_id").equals(s(c, "shop_id")));
    }

    /** A coupon in the live SDK's shape (LiveCouponItemInfo): prices in yuan, dates as yyyy-MM-dd, the viewer's holding. */
    JsonObject couponInfo(JsonObject c, JsonObject me) {
        String id = s(c, "coupon_id");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT);
        JsonObject o = obj("coupon_id", id);
        o.addProperty("name", s(c, "name"));
        o.addProperty("coupon_start_time", day.format(new java.util.Date(l(c, "stime") * 1000)));
        o.addProperty("coupon_end_time", day.format(new java.util.Date(l(c, "etime") * 1000)));
        o.addProperty("coupon_type", i(c, "coupon_type"));
        o.addProperty("coupon_use_type", i(c, "platform_type"));
        o.addProperty("coupon_take_status", db.has("user_coupons", buid(me), id) ? 1 : 0);
        o.addProperty("coupon_full_price", l(c, "threshold") / 100);
        o.addProperty("coupon_sale_price", l(c, "value") / 100);
        o.addProperty("coupon_from", s(c, "desc"));
        o.addProperty("coupon_rule_desc", s(c, "use_desc"));
        o.addProperty("in_stock", db.count("user_coupons", id) < l(c, "count") ? 1 : 0);
        o.addProperty("is_show", 1);
        o.addProperty("shop_name", s(c, "shop_name"));
        return o;
    }

    static String yuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format(java.util.Locale.ROOT, "%.2f", fen / 100.0);
    }

    // ---- gifts ----

    JsonObject gifts() {
        JsonObject g = db.config.getAsJsonObject("live_gifts");
        if (g == null) {
            g = obj("gift_list", new JsonArray());
        }
        return g;
    }

    JsonObject gift(String giftId) {
        for (JsonElement e : gifts().getAsJsonArray("gift_list")) {
            if (giftId.equals(s(e.getAsJsonObject(), "gift_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "礼物不存在");
    }

    /** The gift panel: the gifts, each tab with the ids of its gifts that exist, and the number choices. */
    JsonObject giftList() {
        JsonObject g = gifts();
        JsonArray list = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("gift_list")) {
            JsonObject gift = e.getAsJsonObject().deepCopy();
            gift.remove("dynamic");
            list.add(gift);
            ids.add(s(gift, "gift_id"));
        }
        JsonArray cates = new JsonArray();
        for (JsonElement e : g.has("category_list") ? g.getAsJsonArray("category_list") : new JsonArray()) {
            JsonObject cate = e.getAsJsonObject().deepCopy();
            JsonArray keep = new JsonArray();
            for (JsonElement id : cate.getAsJsonArray("gift_ids")) {
                if (ids.contains(id)) {
                    keep.add(id);
                }
            }
            cate.add("gift_ids", keep);
            cates.add(cate);
        }
        JsonObject data = new JsonObject();
        data.add("gift_list", list);
        data.add("category_list", cates);
        data.add("number_list", g.has("number_list") ? g.get("number_list") : new JsonArray());
        return data;
    }

    interface Price {
        long of(JsonObject gift);
    }

    /**
     * A gift sent to the room's anchor: the sender pays price x count from the named balance (none for a
     * free gift; errno 2270005 when it does not cover it, nothing is bought here), the room and the anchor
     * gain the charm. Answers the balance left and the order's sequence number.
     */
    JsonElement send(Req r, String balance, String countParam, Price price) {
        JsonObject me = db.viewer(r);
        JsonObject gift = gift(r.p("gift_id"));
        JsonObject live = room(r.p("room_id"));
        long count = Math.max(1, r.intP(countParam, 1));
        long cost = price.of(gift) * count;
        if (balance != null) {
            long left = l(me, balance);
            if (left < cost) {
                throw new Fail(ERR_BALANCE, "余额不足");
            }
            me.addProperty(balance, left - cost);
        }
        String anchor = r.p("benefit_userid").isEmpty() ? s(live, "author_buid") : r.p("benefit_userid");
        add("room_charm", roomId(live), cost);
        add("user_charm", anchor, cost);
        JsonArray sent = db.set("room_gifts", roomId(live));
        JsonObject record = obj("gift_id", s(gift, "gift_id"));
        record.addProperty("from", buid(me));
        record.addProperty("num", count);
        record.addProperty("cost", cost);
        record.addProperty("time", now());
        sent.add(record);
        JsonObject data = obj("sequence_id", sent.size());
        if (balance != null) {
            data.addProperty(balance, l(me, balance));
            data.addProperty("score", l(me, balance));
        }
        return data;
    }

    private void add(String name, String key, long n) {
        JsonObject m = db.state.getAsJsonObject(name);
        if (m == null) {
            m = new JsonObject();
            db.state.add(name, m);
        }
        m.addProperty(key, l(m, key) + n);
    }
}
