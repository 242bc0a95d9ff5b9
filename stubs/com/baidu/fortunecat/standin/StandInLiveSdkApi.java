/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): what the live SDK's pages (the SDK stand-in
 * in stubs/com/baidu/tieba/sdk/internal) ask of the live server for a live room: its messages (a viewer's chat line, the
 * room's notices), which both pages pull, and the room's user operations (a user's card with the bans, the anchor's
 * message and co-stream bans, admins), and the co-stream after the anchor accepts a queued viewer. A user banned from
 * messages is refused; a ban goes to the room as a notice.
 * Users are the stored ones; the SDK knows them by a number (their third_id's digits, else their buid's).
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.obj;
import static com.baidu.fortunecat.standin.StandInStore.buid;
import static com.baidu.fortunecat.standin.StandInStore.l;
import static com.baidu.fortunecat.standin.StandInStore.s;

import com.baidu.fortunecat.standin.StandInServer.Fail;
import com.baidu.fortunecat.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StandInLiveSdkApi {

    private final StandInStore db;
    private final StandInLiveApi live;

    private StandInLiveSdkApi(StandInStore db, StandInLiveApi live) {
        this.db = db;
        this.live = live;
    }

    static void register(StandInServer server) {
        StandInLiveSdkApi a = new StandInLiveSdkApi(server.store, new StandInLiveApi(server.store));
        // a message to the room: msg_type 1 a chat line (content: the text), 13 a notice (content: its JSON)
        server.route("ala/sdk/v1/open/sendMsg", r -> {
            String liveId = a.liveId(r);
            JsonObject me = a.db.signedInViewer(r);
            if (a.banned("sdk_im_ban", liveId, me) > 0) {
                throw new Fail(403, "你已被禁言");
            }
            return cast(a.db, liveId, me, r.intP("msg_type", 1), r.p("content"));
        });
        // the room's messages after the page's last one (since)
        server.route("ala/sdk/v1/open/msgList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : a.db.set("sdk_msgs", a.liveId(r))) {
                if (l(m.getAsJsonObject(), "msg_id") > Long.parseLong("0" + r.p("since"))) {
                    out.add(m);
                }
            }
            return obj("list", out);
        });
        // a user's card in the room: is_block the message ban, is_chat_block the co-stream ban (1 this live, 2 for good)
        server.route("ala/sdk/v1/open/personInfo", r -> {
            String liveId = a.liveId(r);
            JsonObject u = a.userByNumber(r.p("user_id"));
            JsonObject info = sdkUser(u);
            info.addProperty("is_block", a.banned("sdk_im_ban", liveId, u));
            info.addProperty("is_chat_block", a.banned("sdk_chat_ban", liveId, u));
            info.addProperty("is_live_admin", a.db.has("sdk_admins", s(a.anchorOf(liveId), "buid"), buid(u)) ? 1 : 0);
            JsonObject data = new JsonObject();
            data.add("user_info", info);
            return data;
        });
        // the anchor's operation on a user: 1/2 message ban on/off, 3/4 admin on/off, 5/6 co-stream ban on/off; type 1 this live, 2 for good
        server.route("ala/sdk/v1/open/personOp", r -> {
            String liveId = a.liveId(r);
            JsonObject anchor = a.anchorOf(liveId);
            JsonObject me = a.db.viewer(r);
            if (!buid(me).equals(buid(anchor))) {
                throw new Fail(403, "只有主播可以操作");
            }
            JsonObject u = a.userByNumber(r.p("user_id"));
            int action = r.intP("action", 0);
            int type = r.intP("type", 1);
            switch (action) {
                case 1:
                case 2:
                    a.ban("sdk_im_ban", liveId, u, action == 1 ? type : 0);
                    if (action == 1) {
                        JsonObject notice = obj("content_type", "live_talk_ban");
                        notice.addProperty("text", s(u, "nickname") + (type == 2 ? "被永久禁言" : "被本场禁言"));
                        cast(a.db, liveId, u, 13, notice.toString());
                    }
                    break;
                case 3:
                case 4:
                    a.db.put("sdk_admins", buid(anchor), buid(u), action == 3);
                    break;
                case 5:
                case 6:
                    a.ban("sdk_chat_ban", liveId, u, action == 5 ? type : 0);
                    break;
                default:
                    throw new Fail(400, "未知操作");
            }
            JsonObject data = obj("action", action);
            data.addProperty("type", type);
            return data;
        });
        // ---- the co-stream (link-mic) after the anchor accepts a queued viewer (AlaConfig's ala/livechat paths); the RTC
        // side joins nothing: the viewer joins by following the chat's info. status 1 waiting, 2 connected, 3 ended, 4 canceled
        server.route("ala/livechat/startLiveChat", r -> {
            String liveId = a.liveId(r);
            JsonObject me = a.db.viewer(r);
            if (!buid(me).equals(buid(a.anchorOf(liveId)))) {
                throw new Fail(403, "只有主播可以操作");
            }
            JsonObject u = null; // the queued user by the number the queue's list gives
            for (String uid : a.db.ids("video_queue", liveId)) {
                if (String.valueOf(StandInLiveAskApi.numId(s(a.db.user(uid), "third_id"))).equals(r.p("user_id"))) {
                    u = a.db.user(uid);
                }
            }
            if (u == null) {
                throw new Fail(404, "用户不在排队中");
            }
            a.db.put("video_queue", liveId, buid(u), false);
            JsonObject chats = a.live.extras("live_chats");
            JsonObject chat = obj("chat_id", chats.size() + 1);
            chat.addProperty("live_id", liveId);
            chat.addProperty("sender", buid(me));
            chat.addProperty("receiver", buid(u));
            chat.addProperty("status", 1);
            chats.add(String.valueOf(l(chat, "chat_id")), chat);
            JsonObject run = obj("content_type", "chat_run");
            run.addProperty("chat_id", l(chat, "chat_id"));
            cast(a.db, liveId, me, 13, run.toString()); // tells the viewer's room
            return obj("chat_id", l(chat, "chat_id"));
        });
        // the anchor's wait for the viewer: 1 waiting, 2 matched, 3 ended
        server.route("ala/livechat/getLiveChatUserInfo", r -> {
            JsonObject chat = a.chat(r, true);
            int status = (int) l(chat, "status");
            JsonObject data = obj("status", status > 2 ? 3 : status);
            data.addProperty("chat_id", l(chat, "chat_id"));
            data.add("receiver", sdkUser(a.db.user(s(chat, "receiver"))));
            return data;
        });
        server.route("ala/livechat/getLiveChatInfo", r -> {
            JsonObject chat = a.chat(r, false);
            if (l(chat, "status") == 1 && s(chat, "receiver").equals(buid(a.db.viewer(r)))) {
                chat.addProperty("status", 2);
            }
            JsonObject sender = a.db.user(s(chat, "sender"));
            JsonObject data = obj("chat_id", l(chat, "chat_id"));
            data.addProperty("status", l(chat, "status"));
            data.addProperty("sender_user_id", sdkUserId(sender));
            data.add("sender", sdkUser(sender));
            data.add("receiver", sdkUser(a.db.user(s(chat, "receiver"))));
            return data;
        });
        server.route("ala/livechat/finishLiveChat", r -> {
            a.chat(r, false).addProperty("status", 3);
            return new JsonObject();
        });
        server.route("ala/livechat/cancelLiveChat", r -> {
            JsonObject chat = a.chat(r, true);
            if (l(chat, "status") == 2) {
                throw new Fail(409, "对方已接通");
            }
            chat.addProperty("status", 4);
            return new JsonObject();
        });
    }

    /** The chat of the request's chat_id, asked by one of its two sides (by its sender only, if so said). */
    private JsonObject chat(Req r, boolean senderOnly) {
        JsonObject chat = live.extras("live_chats").getAsJsonObject(r.p("chat_id"));
        String me = buid(db.viewer(r));
        if (chat == null || !(me.equals(s(chat, "sender")) || !senderOnly && me.equals(s(chat, "receiver")))) {
            throw new Fail(404, "连麦不存在");
        }
        return chat;
    }

    /** The SDK's number for a user. */
    static long sdkUserId(JsonObject u) {
        long id = StandInLiveAskApi.numId(s(u, "third_id"));
        return id != 0 ? id : StandInLiveAskApi.numId(buid(u));
    }

    private String liveId(Req r) {
        return s(live.room(r.p("live_id")).getAsJsonObject("live"), "live_id");
    }

    private JsonObject anchorOf(String liveId) {
        return db.user(s(live.room(liveId), "author_buid"));
    }

    private JsonObject userByNumber(String number) {
        for (JsonObject u : db.all("users")) {
            if (String.valueOf(sdkUserId(u)).equals(number)) {
                return u;
            }
        }
        throw new Fail(404, "用户不存在");
    }

    /** A user as the SDK's cards read it, with the app's own user fields in ext. */
    private static JsonObject sdkUser(JsonObject u) {
        JsonObject o = obj("user_id", String.valueOf(sdkUserId(u)));
        o.addProperty("user_name", s(u, "nickname"));
        o.addProperty("user_nickname", s(u, "nickname"));
        o.addProperty("portrait", s(u, "avatar"));
        JsonObject ext = obj("buid", buid(u));
        ext.addProperty("nickname", s(u, "nickname"));
        ext.addProperty("avatar", s(u, "avatar"));
        o.add("ext", ext);
        return o;
    }

    /** The ban kind a user has in a live: its own for this live, else the anchor's for good; 0 none. */
    private int banned(String name, String liveId, JsonObject u) {
        if (db.has(name, liveId, buid(u))) {
            return 1;
        }
        return db.has(name, "forever:" + s(live.room(liveId), "author_buid"), buid(u)) ? 2 : 0;
    }

    private void ban(String name, String liveId, JsonObject u, int type) {
        db.put(name, liveId, buid(u), type == 1);
        db.put(name, "forever:" + s(live.room(liveId), "author_buid"), buid(u), type == 2);
    }

    /** Adds a message of the user to the live's messages (also the link-mic queue's changes, from the queue's routes). */
    static JsonObject cast(StandInStore db, String liveId, JsonObject from, int msgType, String content) {
        JsonArray msgs = db.set("sdk_msgs", liveId);
        JsonObject msg = obj("msg_id", msgs.size() + 1);
        msg.addProperty("msg_type", msgType);
        msg.addProperty("content", content);
        msg.addProperty("time", StandInStore.now());
        JsonObject user = sdkUser(from);
        user.addProperty("user_id", sdkUserId(from));
        msg.add("user", user);
        msgs.add(msg);
        return obj("msg_id", l(msg, "msg_id"));
    }
}
