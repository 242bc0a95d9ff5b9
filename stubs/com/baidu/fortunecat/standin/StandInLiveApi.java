/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the live room endpoints that the
 * live SDK and the gift code post to on the live host (LiveUrlConfigKt.HOST_URL, which StandInSetting points
 * here): room type, enter and exit, the live SDK's audience and host pages (enterLive, liveInfo, startLive, closeLive), room lists, booking, the anchor's card, follow from the room, the speech-ban
 * check, the room's goods shelf and the goods shown, its coupons, the online viewers' rank, the anchors' rank and level, votes, reports, the voice-chat queue (its paid calls: StandInLiveAskApi), and the gift list, balance and sends;
 * also the room's function switches, tasks and their red packets, the welfare week, the treasure chest, the auction (its start
 * and bids also go to the room as the live server's IM messages, which the IM pulls from im/cast), the shop sales
 * rank, coupon pendants and pop-ups, first charge and money change (unpaid), the RTC token, the app's own rooms' link-mic queue and
 * the feed's reports (searchbox?action=feed). Rooms are the stored lives (their zt_live.room_id); users, follows and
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

    StandInLiveApi(StandInStore db) {
        this.db = db;
    }

    static void register(StandInServer server) {
        StandInLiveApi a = new StandInLiveApi(server.store);
        StandInStore db = server.store;
        StandInLiveAskApi.register(server, a);
        a.registerRoomParts(server);
        // ---- room ----
        server.route("bdlive/room/templateInfo", r -> {
            JsonObject live = a.room(r.p("room_id"));
            JsonObject data = obj("room_type", "0");
            data.addProperty("template_id", a.template(live));
            return data;
        });
        server.route("bdlive/room/enter", a::enter);
        // the room's IM cast (mcast_id: the live's id): the live server's messages after the IM's last one (since)
        server.rawRoute("im/cast", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : db.set("cast_msgs", r.p("mcast_id"))) {
                if (l(m.getAsJsonObject(), "msgid") > Long.parseLong("0" + r.p("since"))) {
                    JsonObject c = m.getAsJsonObject().deepCopy(); // pictures in the message's text as full URLs, as answers carry them
                    c.addProperty("content", s(c, "content").replace("\"/img/", "\"" + r.server.baseUrl() + "img/"));
                    out.add(c);
                }
            }
            return out;
        });
        // the live SDK's host page: the signed-in anchor's live that the app made live last starts; closing it ends it
        server.route("ala/sdk/v1/open/startLive", r -> a.anchorLive(r, false));
        server.route("ala/sdk/v1/open/closeLive", r -> a.anchorLive(r, true));
        server.route("ala/sdk/v1/open/enterLive", r -> a.audienceLive(r, true));
        // the audience page's poll of its live: the live as it stands (ended once its anchor closed it)
        server.route("ala/sdk/v1/open/liveInfo", r -> a.audienceLive(r, false));
        // ---- a control for tests, which the app never calls: the anchor of this request announces a live (its forecast, not begun) ----
        server.route("standin/announce", r -> {
            JsonObject me = db.signedInViewer(r);
            String liveId = db.newId("");
            JsonObject live = obj("gem_id", "l" + liveId);
            live.addProperty("gem_type", 10);
            live.addProperty("title", r.p("title"));
            live.addProperty("author_buid", buid(me));
            live.addProperty("pub_time", now());
            live.add("cover", obj("url", "/img/live_" + liveId + ".png"));
            JsonObject info = obj("live_id", liveId);
            info.addProperty("live_status", 1);
            info.addProperty("live_type", r.intP("type", 1));
            info.addProperty("yugao_time", now() + 3600);
            info.addProperty("zcm_extra", "zcm" + liveId);
            info.addProperty("share_url", "/web/live/" + liveId);
            info.addProperty("cmd", roomCmd(liveId, ""));
            live.add("live", info);
            db.table("lives").add(live);
            return obj("gem_id", "l" + liveId);
        });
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
            String me = buid(db.signedInViewer(r));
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
            JsonObject me = db.signedInViewer(r);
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
        server.route("bdlive/room/online/list", a::onlineRank);
        server.route("bdlive/rank", a::anchorRank);
        server.route("bdlive/anchor/levelInfo", r -> {
            // the anchor's level from the gift value received, on the stored level thresholds
            JsonObject anchor = a.user(r.p("anchor_id"), "");
            long score = l(db.state.getAsJsonObject("user_charm"), buid(anchor));
            JsonArray steps = db.config.getAsJsonArray("anchor_levels");
            int level = StandInLiveShopApi.level(db, score);
            JsonObject info = obj("name", s(anchor, "nickname"));
            info.addProperty("portrait", s(anchor, "avatar"));
            info.addProperty("level", level);
            info.addProperty("next_level", Math.min(level + 1, steps.size()));
            info.addProperty("current_score", score);
            info.addProperty("current_level_min_score", level > 0 ? steps.get(level - 1).getAsLong() : 0);
            info.addProperty("total_score", level < steps.size() ? steps.get(level).getAsLong() : score);
            return obj("anchor_level_info", info);
        });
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
            String me = buid(db.signedInViewer(r));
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
        server.route("bdlive/goods/askIntroduceGoods", r -> {
            // a viewer asks the anchor to show a goods of the shelf (once per viewer and goods)
            JsonObject live = a.room(r.p("room_id"));
            String liveId = s(live.getAsJsonObject("live"), "live_id");
            if (!db.ids("live_cart", liveId).contains(r.p("gid"))) {
                throw new Fail(404, "商品不在直播间");
            }
            db.put("live_explain_asks", liveId + ":" + r.p("gid"), buid(db.signedInViewer(r)), true);
            return null;
        });
        server.route("bdlive/goods/roomIntroduceGoods", r -> {
            // the goods the anchor is showing now (gapi/live/producttop)
            JsonObject live = a.room(r.p("room_id"));
            String liveId = s(live.getAsJsonObject("live"), "live_id");
            JsonArray shown = a.shelf(liveId, true, db.viewer(r));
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

    /**
     * The room's other parts: tasks and the welfare week, the bear-paw treasure chest, the auction, the shop
     * sales rank, the coupon pendant and pop-up, a coupon's use and buy links, first charge and the YY money
     * change (payments: nothing is paid here), the voice chat's RTC token and the room's operator messages (its
     * likes among them, which the room's feedbacks_count counts).
     */
    void registerRoomParts(StandInServer server) {
        // ---- tasks: their state per viewer (-1 no record, 1 done, 2 award taken) ----
        server.route("bdlive/task/info", r -> taskOut(task(r.p("task_id")), buid(db.viewer(r))));
        server.route("bdlive/task/upload", r -> {
            JsonObject task = task(r.p("task_id"));
            String me = buid(db.signedInViewer(r));
            if (!s(task, "task_type").equals(r.p("action_type"))) {
                throw new Fail(400, "任务类型不符");
            }
            JsonObject text = task.getAsJsonObject("text");
            JsonElement v = r.jsonP("action_value");
            JsonObject value = v != null && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
            boolean done;
            switch (s(task, "task_type")) {
                case "follow": // the viewer follows the anchor whose room set the task
                    done = db.has("follows", me, s(task, "anchor_buid"));
                    break;
                case "duration":
                    done = l(value, "seconds") >= l(text, "duration_seconds");
                    break;
                case "comment":
                    done = s(value, "content").contains(s(text, "comment_text"));
                    break;
                default: // visit
                    done = true;
            }
            if (done && !db.has("tasks_done", s(task, "id"), me)) {
                db.put("tasks_done", s(task, "id"), me, true);
            }
            return taskOut(task, me);
        });
        server.route("bdlive/report/completeTask", r -> {
            // a welfare-week task done: 1 one done, 2 all of the activity's done, 3 done before
            JsonObject acts = db.config.getAsJsonObject("welfare_week").getAsJsonObject("activities");
            JsonObject act = acts.getAsJsonObject(r.p("activity_name"));
            if (act == null) {
                throw new Fail(404, "活动不存在");
            }
            String me = buid(db.signedInViewer(r));
            String key = r.p("activity_name") + ":" + me;
            boolean again = db.ids("welfare_done", key).contains(r.p("type"));
            db.put("welfare_done", key, r.p("type"), true);
            boolean all = true;
            for (JsonElement t : act.getAsJsonArray("types")) {
                all &= db.ids("welfare_done", key).contains(t.getAsString());
            }
            JsonObject data = obj("is_complete", again ? 3 : all ? 2 : 1);
            data.addProperty("is_alert", all && !again ? 1 : 0);
            data.addProperty("jump_url", s(act, "jump_url"));
            data.addProperty("tips_text", s(act, "tips"));
            data.addProperty("button_text", s(act, "button_text"));
            return data;
        });
        // ---- the bear-paw treasure chest: one chest a level and day, opened once, after watching long enough ----
        server.route("bdlive/sdk/v1/open/bear_paw_box_status", r -> {
            JsonObject conf = db.config.getAsJsonObject("treasure_chest");
            String me = buid(db.viewer(r));
            String day = today();
            JsonArray boxes = new JsonArray();
            for (JsonElement e : conf.getAsJsonArray("levels")) {
                JsonObject lv = e.getAsJsonObject();
                JsonObject o = obj("level", i(lv, "level"));
                o.addProperty("box_level", i(lv, "level"));
                o.addProperty("img", s(lv, "img"));
                o.addProperty("duration", i(lv, "duration"));
                o.addProperty("reward", i(lv, "reward"));
                o.addProperty("status", db.has("chests_opened", me + ":" + day, s(lv, "level")) ? 1 : 0);
                boxes.add(o);
            }
            JsonObject data = obj("box_list", boxes);
            data.addProperty("box_date", day);
            data.addProperty("activity_skip_cmd", s(conf, "activity_skip_cmd"));
            data.addProperty("box_pop_first_img", s(conf, "first_img"));
            data.addProperty("box_received_over_img", s(conf, "over_img"));
            return data;
        });
        server.route("bdlive/sdk/v1/open/get_bear_paw_reward", r -> {
            JsonObject live = room(r.p("room_id"));
            JsonObject me = db.signedInViewer(r);
            String key = buid(me) + ":" + r.p("box_date");
            if (!today().equals(r.p("box_date"))) {
                throw new Fail(400, "宝箱已过期");
            }
            for (JsonElement e : db.config.getAsJsonObject("treasure_chest").getAsJsonArray("levels")) {
                JsonObject lv = e.getAsJsonObject();
                if (!s(lv, "level").equals(r.p("reward_level"))) {
                    continue;
                }
                if (db.has("chests_opened", key, s(lv, "level"))) {
                    throw new Fail(400, "宝箱已领取");
                }
                long since = l(db.state.getAsJsonObject("room_entered"), roomId(live) + ":" + buid(me));
                if (since == 0 || now() - since < l(lv, "duration")) {
                    throw new Fail(400, "观看时长不足");
                }
                db.put("chests_opened", key, s(lv, "level"), true);
                me.addProperty("bear_paw", l(me, "bear_paw") + l(lv, "reward"));
                return obj("bear_paw", l(me, "bear_paw"));
            }
            throw new Fail(404, "宝箱不存在");
        });
        // ---- the auction (a running flash sale first, StandInLiveShopApi): the room's goods on auction, bids in cents that
        // raise the price by at least the step ----
        server.route("bdlive/goods/roomGoodsInfo", r -> {
            JsonObject live = room(r.p("room_id"));
            JsonObject flash = StandInLiveShopApi.flashOut(db, live);
            if (flash != null) {
                return flash;
            }
            if (auction(live) == null) {
                throw new Fail(404, "没有竞拍商品");
            }
            return auctionOut(live);
        });
        // ---- a control for tests, which the app never calls: the room's anchor starts its auction (from the live's
        // back office); the live server tells the room on its IM cast (704, the auction and its goods) ----
        server.route("standin/auction", r -> {
            JsonObject live = room(r.p("room_id"));
            if (!live.has("auction")) {
                throw new Fail(404, "没有竞拍商品");
            }
            live.getAsJsonObject("auction").addProperty("begin_time", now());
            JsonArray bids = db.set("auction_bids", roomId(live));
            for (int k = bids.size() - 1; k >= 0; k--) {
                bids.remove(k);
            }
            JsonObject info = obj("status", 1);
            info.add("goods_info", auctionOut(live));
            cast(live, 704, info);
            return info;
        });
        server.route("bdlive/goods/priceIncrease", r -> {
            JsonObject live = room(r.p("room_id"));
            JsonObject auction = auction(live);
            if (auction == null || !s(auction, "sku_id").equals(r.p("goods_id"))) {
                throw new Fail(404, "没有竞拍商品");
            }
            if (auctionStatus(auction) != 5) {
                throw new Fail(400, "竞拍已结束");
            }
            long money = r.intP("money", 0);
            if (money < auctionPrice(live) + l(auction, "plus_price")) {
                throw new Fail(400, "出价需高于当前价" + yuan(l(auction, "plus_price")) + "元");
            }
            JsonObject bid = obj("uid", buid(db.viewer(r)));
            bid.addProperty("money", money);
            bid.addProperty("nick_name", r.p("nick_name"));
            bid.addProperty("icon", r.p("icon"));
            bid.addProperty("time", now());
            db.set("auction_bids", roomId(live)).add(bid);
            // the bid's result to the room (705: the bidder and the price now)
            JsonObject result = obj("content_type", "auction");
            result.addProperty("status", 1);
            result.addProperty("goods_id", s(auction, "sku_id"));
            result.addProperty("price", money);
            result.addProperty("user_id", s(bid, "uid"));
            result.addProperty("user_portrait", r.p("icon"));
            result.addProperty("server_time", now());
            result.addProperty("text", r.p("nick_name") + "出价" + yuan(money) + "元");
            cast(live, 705, result);
            return obj("cur_price", money);
        });
        // ---- the shop sales rank: the anchors' shops by the goods sold ----
        server.route("bdlive/goods/anchorRankList", r -> {
            JsonObject live = room(r.p("room_id"));
            java.util.Map<String, Long> sold = new java.util.LinkedHashMap<>();
            for (JsonObject shop : db.all("shops")) {
                long n = 0;
                for (JsonObject g : db.where("goods", g -> s(g, "shop_id").equals(s(shop, "shop_id")))) {
                    n += l(g, "pay_num");
                }
                sold.put(s(shop, "owner_buid"), n);
            }
            return StandInLiveAskApi.rankList(db, sold, s(live, "author_buid"), "按店铺商品销量排名");
        });
        // ---- coupons with a task (watch, follow, ...) shown as a pendant, and the pop-up coupon ----
        server.route("bdlive/coupon/pendantInfo", r -> {
            JsonObject live = room(r.p("room_id"));
            JsonObject me = db.viewer(r);
            JsonArray info = new JsonArray();
            JsonObject tasks = live.has("coupon_tasks") ? live.getAsJsonObject("coupon_tasks") : new JsonObject();
            for (String couponId : tasks.keySet()) {
                JsonObject c = db.find("coupons", "coupon_id", couponId);
                if (c == null) {
                    continue;
                }
                JsonObject t = tasks.getAsJsonObject(couponId);
                JsonObject o = obj("task_no", i(t, "task_no"));
                o.addProperty("task_ext", s(t, "task_ext"));
                o.addProperty("task_no_name", s(t, "task_no_name"));
                o.addProperty("room_id", roomId(live));
                o.addProperty("stock", Math.max(0, l(c, "count") - db.count("user_coupons", couponId)));
                o.addProperty("user_has_coupon", db.has("user_coupons", buid(me), couponId));
                JsonObject done = obj("status", db.has("coupon_tasks_done", roomId(live) + ":" + couponId, buid(me)) ? 1 : 0);
                done.addProperty("ext", s(t, "task_ext"));
                o.add("task_complete_info", done);
                o.add("coupon_info", taskCoupon(couponInfo(c, me), c));
                info.add(o);
            }
            JsonObject data = obj("info", info);
            data.addProperty("refresh_time", 60);
            return data;
        });
        server.route("bdlive/report/task", r -> {
            // a coupon task done in the room (room_id, coupon_id, type, value)
            JsonObject live = room(r.p("room_id"));
            JsonObject tasks = live.getAsJsonObject("coupon_tasks");
            if (tasks == null || !tasks.has(r.p("coupon_id"))) {
                throw new Fail(404, "没有这个任务");
            }
            db.put("coupon_tasks_done", roomId(live) + ":" + r.p("coupon_id"), buid(db.signedInViewer(r)), true);
            return new JsonObject();
        });
        server.route("bdlive/taskpopcoupon/newpopcoupon", r -> {
            // the first of the room's coupons that the viewer has not taken and that is still in stock
            JsonObject live = room(r.p("room_id"));
            JsonObject me = db.viewer(r);
            JsonObject tasks = live.has("coupon_tasks") ? live.getAsJsonObject("coupon_tasks") : new JsonObject();
            for (JsonObject c : roomCoupons(live)) {
                String id = s(c, "coupon_id");
                if (db.has("user_coupons", buid(me), id) || db.count("user_coupons", id) >= l(c, "count") || l(c, "etime") < now()) {
                    continue;
                }
                JsonObject o = tasks.has(id) ? taskCoupon(couponInfo(c, me), c) : couponInfo(c, me);
                JsonArray task = new JsonArray();
                if (tasks.has(id)) {
                    JsonObject t = obj("taskNo", i(tasks.getAsJsonObject(id), "task_no"));
                    t.addProperty("taskValues", s(tasks.getAsJsonObject(id), "task_ext"));
                    t.addProperty("isFinish", db.has("coupon_tasks_done", roomId(live) + ":" + id, buid(me)) ? 1 : 0);
                    task.add(t);
                }
                o.add("task", task);
                o.addProperty("type", tasks.has(id) ? 1 : 0);
                return o;
            }
            throw new Fail(404, "没有可领的优惠券");
        });
        server.route("bdlive/coupon/use", r -> {
            // where a held coupon can be used: its goods, or the shop's goods in the mall
            room(r.p("room_id"));
            return obj("url", couponLink(r.p("coupon_id"), buid(db.viewer(r)), ""));
        });
        server.route("bdlive/taskpopcoupon/getpopslink", r -> {
            room(r.p("room_id"));
            String sku = r.p("goods_id").isEmpty() ? r.p("gid") : r.p("goods_id");
            return obj("slink", couponLink(r.p("coupon_id"), buid(db.viewer(r)), sku));
        });
        // ---- payments: nobody here has charged or holds point coupons ----
        server.route("bdlive/user/isFirstCharge", r -> {
            room(r.p("room_id"));
            return obj("charge_enable", l(db.viewer(r), "charged") > 0 ? 0 : 1);
        });
        server.route("bdlive/user/money_change", r -> obj("status", 0));
        // ---- the voice chat's RTC token for the viewer's IM uk on the app ----
        server.route("liveconnect/rtc/genToken", r -> {
            if (r.p("appid").isEmpty() || r.p("uk").isEmpty()) {
                throw new Fail(400, "缺少参数");
            }
            String token = Integer.toHexString((r.p("appid") + ":" + r.p("uk") + ":" + buid(db.viewer(r))).hashCode()) + Long.toHexString(now());
            db.set("rtc_tokens", r.p("uk")).add(token);
            return obj("token", token);
        });
        // ---- the app's own rooms' link-mic queue (ala/livechat/queue): viewers apply, the anchor lists, refuses, opens or closes it ----
        server.route("ala/livechat/queue/setStatus", r -> {
            JsonObject live = room(r.p("live_id"));
            anchorOnly(r, live);
            db.put("video_queue_closed", "rooms", s(live.getAsJsonObject("live"), "live_id"), !"1".equals(r.p("status")));
            return obj("status", r.intP("status", 0));
        });
        server.route("ala/livechat/queue/apply", r -> {
            String liveId = s(room(r.p("live_id")).getAsJsonObject("live"), "live_id");
            if (db.has("video_queue_closed", "rooms", liveId)) {
                throw new Fail(400, "主播未开启连麦");
            }
            String me = buid(db.signedInViewer(r));
            db.put("video_queue", liveId, me, true);
            db.put("video_queue_refused", liveId, me, false);
            db.put("video_queue_canceled", liveId, me, false);
            JsonObject extras = extras("video_queue_extra");
            extras.addProperty(liveId + ":" + me, r.p("extra"));
            StandInLiveSdkApi.cast(db, liveId, db.viewer(r), 13, "{\"content_type\":\"chat_queue_add\"}"); // tells the host room
            return obj("rank", db.ids("video_queue", liveId).indexOf(me) + 1);
        });
        server.route("ala/livechat/queue/cancel", r -> {
            String liveId = s(room(r.p("live_id")).getAsJsonObject("live"), "live_id");
            String me = buid(db.viewer(r));
            if (db.has("video_queue", liveId, me)) {
                db.put("video_queue", liveId, me, false);
                db.put("video_queue_canceled", liveId, me, true);
                StandInLiveSdkApi.cast(db, liveId, db.viewer(r), 13, "{\"content_type\":\"chat_queue_cancel\"}");
            }
            return new JsonObject();
        });
        server.route("ala/livechat/queue/waitInfo", r -> {
            // status 0 waiting, 1 refused (the reason as toast), 2 canceled, -1 never applied; 3 minutes a viewer ahead
            String liveId = s(room(r.p("live_id")).getAsJsonObject("live"), "live_id");
            String me = buid(db.viewer(r));
            int at = db.ids("video_queue", liveId).indexOf(me);
            JsonObject data = obj("status", at >= 0 ? 0 : db.has("video_queue_refused", liveId, me) ? 1
                    : db.has("video_queue_canceled", liveId, me) ? 2 : -1);
            data.addProperty("toast_text", at < 0 && db.has("video_queue_refused", liveId, me)
                    ? s(extras("video_queue_reason"), liveId + ":" + me) : "");
            data.addProperty("rank", at + 1);
            data.addProperty("queue_front_num", Math.max(0, at));
            data.addProperty("need_time", Math.max(0, at) * 3);
            return data;
        });
        server.route("ala/livechat/queue/list", r -> {
            JsonObject live = room(r.p("live_id"));
            anchorOnly(r, live);
            String liveId = s(live.getAsJsonObject("live"), "live_id");
            JsonArray list = new JsonArray();
            List<String> queue = db.ids("video_queue", liveId);
            for (int k = 0; k < queue.size(); k++) {
                JsonObject u = db.user(queue.get(k));
                JsonObject o = obj("user_id", StandInLiveAskApi.numId(s(u, "third_id")));
                o.addProperty("user_name", s(u, "nickname"));
                o.addProperty("user_nickname", s(u, "nickname"));
                o.addProperty("rank", k + 1);
                JsonElement extra = null;
                try {
                    extra = com.google.gson.JsonParser.parseString(java.net.URLDecoder.decode(
                            s(extras("video_queue_extra"), liveId + ":" + queue.get(k)), java.nio.charset.StandardCharsets.UTF_8));
                } catch (RuntimeException ignored) {
                    // no extra sent
                }
                o.add("extra", extra != null && extra.isJsonObject() ? extra : new JsonObject());
                JsonObject userExtra = obj("portrait", s(u, "avatar"));
                o.add("user_extra", userExtra);
                list.add(o);
            }
            return obj("list", list);
        });
        server.route("ala/livechat/queue/refuse", r -> {
            JsonObject live = room(r.p("live_id"));
            anchorOnly(r, live);
            String liveId = s(live.getAsJsonObject("live"), "live_id");
            for (String uid : db.ids("video_queue", liveId)) {
                if (String.valueOf(StandInLiveAskApi.numId(s(db.user(uid), "third_id"))).equals(r.p("apply_user_id"))) {
                    db.put("video_queue", liveId, uid, false);
                    db.put("video_queue_refused", liveId, uid, true);
                    extras("video_queue_reason").addProperty(liveId + ":" + uid, r.p("reason"));
                    return new JsonObject();
                }
            }
            throw new Fail(404, "用户不在排队中");
        });
        server.route("bdlive/msg/sendOperationMsg", r -> {
            JsonObject live = room(r.p("roomId").isEmpty() ? r.p("room_id") : r.p("roomId"));
            JsonObject msg = obj("uid", r.p("uid"));
            msg.addProperty("type", r.p("type"));
            msg.addProperty("time", now());
            db.set("room_operator_msgs", roomId(live)).add(msg);
            return new JsonObject();
        });
    }

    /** The room's likes: the likes (operator messages of type mix_zan) that its viewers sent. */
    int likes(String roomId) {
        int n = 0;
        for (JsonElement m : db.set("room_operator_msgs", roomId)) {
            if ("mix_zan".equals(s(m.getAsJsonObject(), "type"))) {
                n++;
            }
        }
        return n;
    }

    /** A map kept in the state under the name. */
    JsonObject extras(String name) {
        if (!db.state.has(name)) {
            db.state.add(name, new JsonObject());
        }
        return db.state.getAsJsonObject(name);
    }

    /** A task's red packet (form data {"id": the award's id}), opened once by a viewer who has done the task. */
    JsonObject redPacket(Req r) {
        JsonElement form = r.jsonP("data");
        String id = form != null && form.isJsonObject() ? s(form.getAsJsonObject(), "id") : "";
        String me = buid(db.signedInViewer(r));
        for (JsonElement e : db.config.getAsJsonArray("live_tasks")) {
            JsonObject task = e.getAsJsonObject();
            JsonObject award = task.getAsJsonObject("award");
            if (!id.equals(s(award, "id"))) {
                continue;
            }
            if (!db.has("tasks_done", s(task, "id"), me)) {
                throw new Fail(400, "任务未完成");
            }
            if (db.has("red_packets_opened", id, me)) {
                throw new Fail(400, "红包已领取");
            }
            db.put("red_packets_opened", id, me, true);
            JsonObject packet = award.deepCopy();
            packet.addProperty("status", 1);
            return packet;
        }
        throw new Fail(404, "红包不存在");
    }

    JsonObject task(String id) {
        for (JsonElement e : db.config.getAsJsonArray("live_tasks")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "任务不存在");
    }

    /** A task in TaskBeanParser's shape with the viewer's state. */
    JsonObject taskOut(JsonObject task, String me) {
        JsonObject info = obj("id", l(task, "id"));
        for (String k : new String[] {"task_type", "title", "desc", "icon", "award_type"}) {
            info.addProperty(k, s(task, k));
        }
        info.addProperty("task_status", 1);
        boolean opened = db.has("red_packets_opened", s(task.getAsJsonObject("award"), "id"), me);
        info.addProperty("user_task_status", opened ? 2 : db.has("tasks_done", s(task, "id"), me) ? 1 : -1);
        JsonObject data = obj("task_info", info);
        JsonObject text = task.getAsJsonObject("text").deepCopy();
        JsonObject anchor = db.find("users", "buid", s(task, "anchor_buid"));
        text.addProperty("follow_uid", StandInLiveAskApi.numId(s(anchor, "third_id")));
        data.add("task_text", text);
        data.add("award_text", task.get("award"));
        return data;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(new java.util.Date());
    }

    /** The room's auction once its anchor has started it (standin/auction), else null. */
    static JsonObject auction(JsonObject live) {
        JsonObject auction = live.getAsJsonObject("auction");
        return auction != null && auction.has("begin_time") ? auction : null;
    }

    /**
     * A live server message to the room's IM cast (the live's id): a business message (type 107) of the service type,
     * as the IM pulls it from the cast's msg url (im/cast); its id grows with the time, as the IM's cast keeps the last one
     * pulled for a live.
     */
    void cast(JsonObject live, int serviceType, JsonObject serviceInfo) {
        JsonObject data = obj("service_type", serviceType);
        data.add("service_info", serviceInfo);
        castMessage(live, 107, data);
    }

    /** A message of the live server on the room's IM cast: its type (107 a service, 101 the room's counts) and data. */
    void castMessage(JsonObject live, int type, JsonObject data) {
        JsonArray msgs = db.set("cast_msgs", s(live.getAsJsonObject("live"), "live_id"));
        JsonObject text = obj("type", type);
        text.addProperty("room_id", roomId(live));
        text.add("data", data);
        JsonObject msg = obj("msgid", System.currentTimeMillis() * 1000 + msgs.size());
        msg.addProperty("create_time", now());
        msg.addProperty("content", obj("text", text.toString()).toString());
        msgs.add(msg);
    }

    /** The highest bid so far, else the start price (cents). */
    long auctionPrice(JsonObject live) {
        long price = l(live.getAsJsonObject("auction"), "start_price");
        for (JsonElement e : db.set("auction_bids", roomId(live))) {
            price = Math.max(price, l(e.getAsJsonObject(), "money"));
        }
        return price;
    }

    /** 5 running, 4 ended (the flash goods' statuses that the room reads). */
    static int auctionStatus(JsonObject auction) {
        long end = l(auction, "begin_time") + l(auction, "duration");
        return now() >= l(auction, "begin_time") && now() < end ? 5 : 4;
    }

    /** The auction in LiveFlashGoodsPopModel's shape: prices in cents, the highest bidder. */
    JsonObject auctionOut(JsonObject live) {
        JsonObject auction = auction(live);
        JsonObject g = db.find("goods", "sku_id", s(auction, "sku_id"));
        JsonObject o = obj("id", s(auction, "sku_id"));
        o.addProperty("name", s(g, "title"));
        o.addProperty("picPath", s(g.getAsJsonObject("cover"), "url"));
        o.addProperty("serverTime", now());
        o.addProperty("roomStatus", status(live));
        o.addProperty("beginTime", l(auction, "begin_time"));
        o.addProperty("endTime", l(auction, "begin_time") + l(auction, "duration"));
        o.addProperty("duration", Math.max(0, l(auction, "begin_time") + l(auction, "duration") - now()));
        o.addProperty("price", l(auction, "start_price"));
        o.addProperty("curPrice", auctionPrice(live));
        o.addProperty("plusPrice", l(auction, "plus_price"));
        o.addProperty("status", auctionStatus(auction));
        o.addProperty("createTime", l(auction, "begin_time"));
        o.addProperty("goodsType", i(auction, "type"));
        o.addProperty("content_type", "auction");
        JsonObject top = auctionTop(live);
        o.addProperty("user_portrait", top == null ? "" : s(top, "icon"));
        o.addProperty("user_nickname", top == null ? "" : s(top, "nick_name"));
        String scheme = "fortunecat://invoke?p=" + StandInContentApi.schemeParam(8, s(auction, "sku_id"));
        JsonObject schema = obj("Android", scheme);
        schema.addProperty("sku_url", scheme);
        schema.addProperty("h5", "/web/goods/" + s(auction, "sku_id"));
        o.add("schema", schema);
        return o;
    }

    /** The highest bid so far, else null. */
    JsonObject auctionTop(JsonObject live) {
        JsonObject top = null;
        for (JsonElement e : db.set("auction_bids", roomId(live))) {
            if (top == null || l(e.getAsJsonObject(), "money") > l(top, "money")) {
                top = e.getAsJsonObject();
            }
        }
        return top;
    }

    /**
     * The auction's goods in the goods list (LiveShoppingItemDate's auction_data): prices in yuan, the status 0 not
     * begun, 1 running, 2 ended; the viewer's bid the highest (is_out_price), and once ended still to pay (pay_status).
     */
    void auctionData(JsonObject live, JsonObject o, JsonObject me) {
        JsonObject auction = live.getAsJsonObject("auction");
        int status = auction(live) == null ? 0 : auctionStatus(auction) == 5 ? 1 : 2;
        JsonObject top = auctionTop(live);
        boolean mine = me != null && top != null && s(top, "uid").equals(buid(me));
        JsonObject data = obj("start_price", yuan(l(auction, "start_price")));
        data.addProperty("plus_price", yuan(l(auction, "plus_price")));
        data.addProperty("status", status);
        data.addProperty("is_out_price", status == 1 && mine ? 1 : 0);
        data.addProperty("pay_status", status == 2 && mine ? 1 : 0);
        o.add("auction_data", data);
        o.addProperty("price", yuan(auctionPrice(live)));
        o.addProperty("remain_time", status == 1 ? l(auction, "begin_time") + l(auction, "duration") - now() : 0);
    }

    /** Where a coupon the user holds can be used: the asked goods, else the coupon's goods, else its shop's page in the mall. */
    String couponLink(String couponId, String me, String sku) {
        JsonObject c = db.find("coupons", "coupon_id", couponId);
        if (c == null) {
            throw new Fail(404, "优惠券不存在");
        }
        if (!db.has("user_coupons", me, couponId)) {
            throw new Fail(230004, "还没有领取这张优惠券");
        }
        if (sku.isEmpty() && c.has("sku_ids") && c.getAsJsonArray("sku_ids").size() > 0) {
            sku = c.getAsJsonArray("sku_ids").get(0).getAsString();
        }
        if (!sku.isEmpty()) {
            return "fortunecat://invoke?p=" + StandInContentApi.schemeParam(8, sku);
        }
        return c.has("shop_id") ? "/web/shop/" + s(c, "shop_id") : "/web/coupon/" + couponId;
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

    /**
     * A room's template as stored (live_template: "3" a consult room); else rooms that sell (goods on their
     * shelf) open as shopping rooms (template 2), the others as media rooms (none).
     */
    String template(JsonObject live) {
        if (live.has("live_template")) {
            return s(live, "live_template");
        }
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

    /** The anchor's live by live_id, else the one it made live last (gapi/live/create); close ends it. */
    JsonObject anchorLive(Req r, boolean close) {
        JsonObject me = db.viewer(r);
        JsonObject live = null;
        for (JsonObject x : db.where("lives", x -> buid(me).equals(s(x, "author_buid")))) {
            JsonObject info = x.getAsJsonObject("live");
            boolean asked = r.p("live_id").isEmpty() ? i(info, "live_status") == 2 : r.p("live_id").equals(s(info, "live_id"));
            if (asked && (live == null || l(x, "pub_time") >= l(live, "pub_time"))) {
                live = x;
            }
        }
        if (live == null) {
            throw new Fail(404, "没有开播的直播");
        }
        if (close) {
            live.getAsJsonObject("live").addProperty("live_status", 3);
        }
        return showOut(live, me);
    }

    /**
     * A viewer enters a live by its id (the live SDK's audience page): the live and its anchor, the viewer counted in its
     * room; without enter, the live as it stands, ended or not.
     */
    JsonObject audienceLive(Req r, boolean enter) {
        JsonObject live = room(r.p("live_id"));
        JsonObject me = db.viewer(r);
        if (enter) {
            if (status(live) != 0) {
                throw new Fail(404, "直播未开始或已结束");
            }
            if (me != null) {
                db.put("room_viewers", roomId(live), buid(me), true);
            }
        }
        JsonObject o = showOut(live, db.user(s(live, "author_buid")));
        JsonObject self = userInfo(me);
        self.addProperty("portrait", s(me, "avatar"));
        self.addProperty("live_user_id", StandInLiveSdkApi.sdkUserId(me));
        o.add("login_user", self);
        return o;
    }

    /** A live as the live SDK's pages read it, with its anchor. */
    private JsonObject showOut(JsonObject live, JsonObject anchor) {
        JsonObject info = live.getAsJsonObject("live");
        JsonObject o = obj("live_id", l(info, "live_id"));
        o.addProperty("room_id", roomId(live));
        o.addProperty("live_type", i(info, "live_type"));
        o.addProperty("live_status", status(live));
        o.addProperty("title", s(live, "title"));
        o.addProperty("cover", s(live.getAsJsonObject("cover"), "url"));
        o.addProperty("share_url", s(info, "share_url"));
        o.addProperty("duration", now() - l(live, "pub_time"));
        o.addProperty("join_count", db.ids("room_viewers", roomId(live)).size());
        o.addProperty("queue_chat_open", !db.has("video_queue_closed", "rooms", s(info, "live_id")));
        JsonObject user = userInfo(anchor);
        user.addProperty("portrait", s(anchor, "avatar"));
        user.addProperty("live_user_id", StandInLiveSdkApi.sdkUserId(anchor));
        JsonObject ext = obj("live_type", i(info, "live_type")); // with the app's own user fields
        ext.addProperty("buid", buid(anchor));
        ext.addProperty("nickname", s(anchor, "nickname"));
        ext.addProperty("avatar", s(anchor, "avatar"));
        user.add("ext", ext);
        o.add("user", user);
        return o;
    }

    JsonObject enter(Req r) {
        JsonObject live = room(r.p("room_id"));
        JsonObject info = live.getAsJsonObject("live");
        JsonObject zt = live.getAsJsonObject("zt_live");
        JsonObject me = db.viewer(r);
        String id = roomId(live);
        JsonObject anchor = db.user(s(live, "author_buid"));
        if (status(live) == 0 && me != null) {
            db.put("room_viewers", id, buid(me), true);
            JsonObject entered = db.state.getAsJsonObject("room_entered");
            if (entered == null) {
                entered = new JsonObject();
                db.state.add("room_entered", entered);
            }
            if (!entered.has(id + ":" + buid(me))) {
                entered.addProperty(id + ":" + buid(me), now());
            }
        }
        int online = db.ids("room_viewers", id).size();

        JsonObject room = obj("room_id", id);
        room.addProperty("live_id", l(info, "live_id"));
        room.addProperty("title", s(live, "title"));
        room.addProperty("description", s(live, "title"));
        JsonObject cover = obj("cover_100", s(live.getAsJsonObject("cover"), "url"));
        cover.addProperty("url", s(live.getAsJsonObject("cover"), "url"));
        room.add("cover", cover);
        room.addProperty("screen", i(live, "screen")); // 0 portrait, 1 landscape video
        room.addProperty("status", status(live));
        room.addProperty("room_type", 0);
        room.addProperty("template_id", template(live));
        room.addProperty("online_user_count", online);
        room.addProperty("join_count", online);
        room.addProperty("audience_count", l(info, "view_num") + online);
        room.addProperty("charm_count", l(db.state.getAsJsonObject("room_charm"), id));
        room.addProperty("feedbacks_count", likes(id));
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
        if (live.has("switch") && live.getAsJsonObject("switch").has("anchor_level_info")) {
            data.getAsJsonObject("user").add("anchor_level", StandInLiveShopApi.anchorLevel(db, anchor));
        }
        if (me != null) {
            // only a signed-in viewer
            JsonObject login = userInfo(me);
            // the viewer's role in the room: 1000 its anchor, 1 a viewer (a role above 0 may chat)
            login.addProperty("role", buid(me).equals(buid(anchor)) ? "1000" : "1");
            data.add("login_user", login);
        }
        JsonObject relation = obj("user_id", buid(me));
        relation.addProperty("to_user_id", buid(anchor));
        boolean follows = db.has("follows", buid(me), buid(anchor));
        relation.addProperty("follow_status", follows ? 1 : 0);
        data.add("relation", relation);
        data.addProperty("follow", follows);
        JsonObject mcast = obj("chat_mcast_id", l(info, "live_id"));
        mcast.addProperty("reliable_mcast_id", l(info, "live_id"));
        // the IM pulls the cast's messages from its msg url
        String castUrl = r.server.baseUrl() + "im/cast?mcast_id=" + l(info, "live_id");
        mcast.addProperty("chat_msg_hls_url", castUrl);
        mcast.addProperty("reliable_msg_hls_url", castUrl);
        mcast.addProperty("msg_hls_pull_internal_in_second", 1);
        data.add("im", obj("mcast_ids", mcast));
        JsonObject share = obj("main_title", s(live, "title"));
        share.addProperty("sub_title", anchor == null ? "" : s(anchor, "nickname"));
        share.addProperty("cover", s(live.getAsJsonObject("cover"), "url"));
        share.addProperty("share_url", s(info, "share_url"));
        data.add("share", share);
        // the room's functions: every room's (chat, follow, gifts, share, audience), then its own (tasks, treasure chest, Q&A, ...)
        JsonObject sw = db.config.has("live_room_switch") ? db.config.getAsJsonObject("live_room_switch").deepCopy() : new JsonObject();
        if (live.has("switch")) {
            for (java.util.Map.Entry<String, JsonElement> e : live.getAsJsonObject("switch").entrySet()) {
                sw.add(e.getKey(), e.getValue());
            }
        }
        data.add("switch", sw);
        StandInLiveMediaApi.enterParts(live, data, room);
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
            u.addProperty("connect_status", 2); // waiting (3 is in the chat)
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
        mine.addProperty("connect_status", db.has("chat_queue", id, buid(me)) ? 2 : 0);
        data.add("login_user", mine);
        return data;
    }

    JsonObject searchbox(Req r) {
        String cmd = r.p("cmd");
        if ("feed".equals(r.p("action"))) {
            // the feed's reports (display: the items shown, packed; dislike: a "not interested" note; videomission): kept as sent
            JsonObject rec = obj("bytes", r.raw.length);
            rec.addProperty("time", now());
            JsonArray kept = db.set("feed_reports", cmd);
            kept.add(rec);
            return obj("received", kept.size());
        }
        if ("tengen".equals(r.p("action")) && "221".equals(cmd)) {
            return obj("221", obj("red_packet", redPacket(r)));
        }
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
        db.put("live_books", roomId(live), buid(db.signedInViewer(r)), on);
        return obj("count", db.ids("live_books", roomId(live)).size());
    }

    /** A user's id in the live rooms: the passport uid (what the app's follow broadcast names), else the buid. */
    static String liveUid(JsonObject u) {
        return s(u, "bduid").isEmpty() ? buid(u) : s(u, "bduid");
    }

    /**
     * The request's viewer, its passport uid (bduid) learned from the request's sign-in where not yet known: as a live
     * server asks the passport whose BDUSS it is, this asks the sign-in stand-in (com.baidu.sapi2.SapiAccountManager, the
     * passport of this process), which vouches for its session's BDUSS alone; none beside a server run alone.
     */
    JsonObject signedIn(Req r) {
        JsonObject me = db.viewer(r);
        try {
            com.baidu.sapi2.SapiAccountManager passport = com.baidu.sapi2.SapiAccountManager.getInstance();
            com.baidu.sapi2.SapiAccount session = passport.getSapiConfiguration() == null ? null : passport.getSession();
            if (session != null && session.uid != null && s(me, "bduid").isEmpty() && r.cookie("BDUSS").equals(session.bduss)) {
                me.addProperty("bduid", session.uid);
            }
        } catch (LinkageError alone) {
            // run alone: no sign-in stand-in (nor Android) on the class path
        }
        return me;
    }

    /** A user in the live SDK's shape (LiveUserInfo / the user card): ids, name, portrait, counts. */
    JsonObject userInfo(JsonObject u) {
        if (u == null) {
            return new JsonObject();
        }
        String id = buid(u);
        JsonObject o = obj("user_id", liveUid(u));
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
        if (u.has("medals")) { // the medals the user wears
            o.add("medal_list", u.get("medals"));
        }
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
        JsonObject me = db.signedInViewer(r);
        if (buid(u).equals(buid(me))) {
            throw new Fail(400, "不能关注自己");
        }
        db.put("follows", buid(me), buid(u), on);
        return null;
    }

    /**
     * The room's shelf (gapi/live/cart's goods), numbered from 1; the goods being shown (live_top) say so. The flash
     * sale's goods alone for its card (goods_tag flash), the auction's alone with its bids for the list's auction tab
     * (goods_tag auction).
     */
    JsonObject goodsList(Req r) {
        JsonObject live = room(r.p("room_id"));
        String liveId = s(live.getAsJsonObject("live"), "live_id");
        JsonObject me = db.viewer(r);
        JsonArray list = shelf(liveId, false, me);
        String tag = r.p("goods_tag");
        if ("flash".equals(tag) || "auction".equals(tag)) {
            JsonObject sale = "flash".equals(tag) ? StandInLiveShopApi.flashSale(live) : live.getAsJsonObject("auction");
            for (int k = list.size() - 1; k >= 0; k--) {
                JsonObject o = list.get(k).getAsJsonObject();
                if (sale == null || !s(sale, "sku_id").equals(s(o, "gid"))) {
                    list.remove(k);
                } else if ("auction".equals(tag)) {
                    auctionData(live, o, me);
                }
            }
        }
        JsonObject data = obj("good_list", list);
        data.addProperty("has_more", false);
        data.addProperty("count", list.size());
        data.addProperty("order_center_scheme", "");
        return data;
    }

    /** The goods on a live's shelf in the live SDK's shape, numbered from 1; or only those being shown (live_top). */
    JsonArray shelf(String liveId, boolean shownOnly, JsonObject me) {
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
            o.addProperty("has_require_explain", db.has("live_explain_asks", liveId + ":" + sku, buid(me)) ? 1 : 0);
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

    /** The anchors ranked by the gift value their rooms received, each with their latest room; the asked anchor's standing apart. */
    JsonObject anchorRank(Req r) {
        java.util.Map<String, JsonObject> rooms = new java.util.LinkedHashMap<>();
        List<JsonObject> lives = db.all("lives");
        StandInStore.newestFirst(lives);
        for (JsonObject live : lives) {
            rooms.putIfAbsent(s(live, "author_buid"), live);
        }
        JsonObject charm = db.state.getAsJsonObject("user_charm");
        List<String> ranked = new ArrayList<>(rooms.keySet());
        ranked.sort((x, y) -> Long.compare(l(charm, y), l(charm, x)));
        JsonArray list = new JsonArray();
        for (int k = 0; k < ranked.size(); k++) {
            JsonObject u = db.user(ranked.get(k));
            JsonObject live = rooms.get(ranked.get(k));
            JsonObject o = obj("uk", ranked.get(k));
            o.addProperty("user_name", s(u, "nickname"));
            o.addProperty("user_nickname", s(u, "nickname"));
            o.addProperty("portrait", s(u, "avatar"));
            o.addProperty("type", "ugc");
            o.addProperty("third_id", s(u, "third_id"));
            o.addProperty("room_id", roomId(live));
            o.addProperty("room_status", status(live));
            o.addProperty("rank", k + 1);
            o.addProperty("score", String.valueOf(l(charm, ranked.get(k))));
            list.add(o);
        }
        JsonObject data = obj("list", list);
        JsonObject anchor = db.user(r.p("uk"));
        if (anchor == null) {
            anchor = db.user(s(room(r.p("room_id")), "author_buid"));
        }
        String id = buid(anchor);
        int at = ranked.indexOf(id);
        JsonObject u = obj("uk", id);
        u.addProperty("rank", at + 1);
        u.addProperty("score", String.valueOf(l(charm, id)));
        u.addProperty("prev_score", at > 0 ? String.valueOf(l(charm, ranked.get(at - 1))) : "0");
        u.addProperty("next_score", at >= 0 && at + 1 < ranked.size() ? String.valueOf(l(charm, ranked.get(at + 1))) : "0");
        u.addProperty("user_name", s(anchor, "nickname"));
        u.addProperty("user_nickname", s(anchor, "nickname"));
        u.addProperty("portrait", s(anchor, "avatar"));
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

    /** A task coupon's dates are epoch seconds, as text (the room reads and sends them back so, unlike the list's yyyy-MM-dd). */
    static JsonObject taskCoupon(JsonObject info, JsonObject c) {
        info.addProperty("coupon_start_time", String.valueOf(l(c, "stime")));
        info.addProperty("coupon_end_time", String.valueOf(l(c, "etime")));
        return info;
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
     * gain the charm, and the room's IM cast tells the room. Answers the balance left and the order's sequence number.
     */
    JsonElement send(Req r, String balance, String countParam, Price price) {
        JsonObject me = db.signedInViewer(r);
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
        // the room sees the gift on its IM cast (10024: the gift message, msg_type 24, with its sender)
        JsonObject content = obj("gift_id", s(gift, "gift_id"));
        content.addProperty("gift_name", s(gift, "gift_name"));
        content.addProperty("gift_count", String.valueOf(count));
        content.addProperty("gift_url", s(gift, "thumbnail_url"));
        if (!r.p("attach_new").isEmpty()) {
            // a graffiti: its drawing and the gifts it is made of, shown in the room
            content.addProperty("attach_new", r.p("attach_new"));
            content.addProperty("gift_mul", r.p("gift_mul"));
            content.addProperty("flag_show", 1);
        }
        JsonObject told = obj("msg_type", 24);
        told.addProperty("msg_id", sent.size());
        told.addProperty("create_time", now());
        told.add("content", content);
        JsonObject sender = obj("user_id", liveUid(me));
        sender.addProperty("name_show", s(me, "nickname"));
        sender.addProperty("portrait", s(me, "avatar"));
        told.add("user_info", sender);
        cast(live, 10024, told);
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
