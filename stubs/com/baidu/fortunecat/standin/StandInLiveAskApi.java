/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the live room's questions on the
 * live host, the viewers' Q&A (bdlive/question, bdlive/get/question/list, bdlive/vote/question) and the
 * consult room's queue, answers, ranks, fees, comment tags and consult coupons (bdlive/ask*, bdlive/ask_answer).
 * Questions are kept on their room (the live's "questions"), in the order asked; likes, views and comments in
 * the state. A paid question and a paid voice chat (liveconnect/pay/apply, which puts the viewer in the room's voice-chat
 * queue) are paid from the viewer's T-beans, as the app's pay panel counts them: the T-beans themselves are bought
 * through the host's payment service, which this host has not (a test credits them, standin/recharge), so without
 * them they answer unpaid; a reward answers unpaid. A question asked is told to the room's chat on its IM cast (StandInLiveApi.cast),
 * and so is the answer that the anchor begins (standin/answer).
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

final class StandInLiveAskApi {

    /** Question states: waiting, being answered, answered, cancelled by the asker. */
    static final int WAITING = 0;
    static final int ANSWERING = 1;
    static final int ANSWERED = 2;
    static final int CANCELLED = -1;

    private final StandInStore db;
    private final StandInLiveApi live;

    private StandInLiveAskApi(StandInStore db, StandInLiveApi live) {
        this.db = db;
        this.live = live;
    }

    static void register(StandInServer server, StandInLiveApi liveApi) {
        StandInLiveAskApi a = new StandInLiveAskApi(server.store, liveApi);
        StandInStore db = server.store;
        // ---- the viewers' questions ----
        server.route("bdlive/ask/question", a::ask);
        server.route("bdlive/get/question/list", r -> {
            JsonObject room = a.room(r);
            JsonObject me = db.viewer(r);
            JsonObject data = obj("answering_list", a.answerItems(room, ANSWERING, me));
            data.add("un_answered_list", a.answerItems(room, WAITING, me));
            data.add("answered_list", a.answerItems(room, ANSWERED, me));
            JsonObject sw = obj("toast_content", obj("enable", 0));
            sw.add("answer_box", obj("enable", 1));
            sw.getAsJsonObject("answer_box").addProperty("text", "向主播提问");
            data.add("switch", sw);
            return data;
        });
        server.route("bdlive/question/list", r -> {
            JsonObject room = a.room(r);
            String me = buid(db.viewer(r));
            JsonArray mine = new JsonArray();
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject q : a.questions(room)) {
                if (i(q, "status") == CANCELLED) {
                    continue;
                }
                if (me.equals(s(q, "asker_buid"))) {
                    mine.add(a.questionItem(room, q));
                }
                if (i(q, "status") != ANSWERED) {
                    hot.add(q);
                }
            }
            hot.sort((x, y) -> Integer.compare(a.likes(y), a.likes(x)));
            JsonArray hotOut = new JsonArray();
            for (int k = 0; k < hot.size(); k++) {
                JsonObject o = a.questionItem(room, hot.get(k));
                o.addProperty("rank", k + 1);
                hotOut.add(o);
            }
            JsonObject data = obj("my_questions", mine);
            data.add("hot_questions", hotOut);
            return data;
        });
        server.route("bdlive/question/answered_question_list", r -> {
            JsonObject room = a.room(r);
            JsonArray list = new JsonArray();
            for (JsonObject q : a.questions(room)) {
                if (i(q, "status") == ANSWERED) {
                    list.add(a.questionItem(room, q));
                }
            }
            return list;
        });
        server.route("bdlive/vote/question", r -> {
            JsonObject q = a.question(a.room(r), r.p("question_id"));
            db.put("question_likes", s(q, "id"), buid(db.signedInViewer(r)), !"0".equals(r.p("status")));
            return obj("like_num", a.likes(q));
        });
        server.route("bdlive/ask_answer/add_answer_view_num", r -> {
            JsonObject q = a.question(a.room(r), r.p("id"));
            q.addProperty("views_num", l(q, "views_num") + 1);
            return obj("views_num", l(q, "views_num"));
        });
        server.route("bdlive/question/detail", r -> {
            JsonObject room = a.room(r);
            JsonObject q = null;
            if (!r.p("question_id").isEmpty()) {
                q = a.question(room, r.p("question_id"));
            } else {
                // the question being answered now
                for (JsonObject x : a.questions(room)) {
                    if (i(x, "status") == ANSWERING) {
                        q = x;
                    }
                }
            }
            JsonObject detail = obj("content", q == null ? "" : s(q, "content"));
            detail.addProperty("status", q == null ? -1 : i(q, "status"));
            return obj("question_detail", detail);
        });
        // ---- a control for tests: the room's anchor begins to answer a waiting question (IM cast 421) ----
        server.route("standin/answer", r -> {
            JsonObject room = a.room(r);
            JsonObject q = a.question(room, r.p("question_id"));
            q.addProperty("status", ANSWERING);
            q.addProperty("start_time", now());
            JsonObject told = obj("question_id", s(q, "id"));
            told.addProperty("ask_id", s(q, "id"));
            told.addProperty("content", s(q, "content"));
            told.addProperty("status", String.valueOf(ANSWERING));
            told.addProperty("user_id", StandInLiveApi.liveUid(db.user(s(q, "asker_buid"))));
            told.addProperty("anonymity", i(q, "anonymity"));
            liveApi.cast(room, 421, told);
            return told;
        });
        // a reward for an answered question is a payment: nothing is paid here
        server.route("bdlive/question/reward", r -> {
            a.question(a.room(r), r.p("question_id"));
            throw new Fail(StandInLiveApi.ERR_BALANCE, "余额不足");
        });
        // ---- the consult room ----
        server.route("bdlive/ask_answer/consultQueue", a::consultQueue);
        // a paid voice chat (the consult conf's "pay" entry of its pay_model): paid, the viewer waits in the voice-chat queue
        server.route("liveconnect/pay/apply", r -> {
            JsonObject me = db.signedInViewer(r);
            JsonObject conf = null;
            for (JsonElement e : a.consult().getAsJsonObject("conf").getAsJsonArray("pay")) {
                if (conf == null || r.p("pay_model").equals(s(e.getAsJsonObject(), "model"))) {
                    conf = e.getAsJsonObject();
                }
            }
            long price = l(conf, i(conf, "is_sp") == 1 ? "sp_fee" : "fee");
            long off = a.payConsult(me, price, r.p("coupon_id"));
            JsonObject order = obj("order_id", db.newId("vc"));
            order.addProperty("buid", buid(me));
            order.addProperty("paid", price - off);
            order.addProperty("anonymity", "1".equals(r.p("anonymity")) ? 1 : 0);
            order.addProperty("title", s(conf, "title"));
            order.addProperty("created_at", now());
            db.set("consult_chats", a.roomId(r)).add(order);
            db.put("chat_queue", a.roomId(r), buid(me), true);
            db.put("chat_anonymous", a.roomId(r), buid(me), i(order, "anonymity") == 1);
            JsonObject data = obj("heart_expire", 30);
            data.addProperty("anonymity", i(order, "anonymity"));
            data.addProperty("anonymity_name", "神秘人");
            data.addProperty("order_id", s(order, "order_id"));
            return data;
        });
        // the refund of a paid voice chat still waiting: its T-beans back, out of the queue
        server.route("liveconnect/pay/refund", r -> {
            JsonArray chats = db.set("consult_chats", a.roomId(r));
            for (JsonElement e : chats) {
                JsonObject order = e.getAsJsonObject();
                if (s(order, "order_id").equals(r.p("pay_order_id")) && s(order, "buid").equals(buid(db.viewer(r)))) {
                    JsonObject me = db.viewer(r);
                    me.addProperty("tdou", l(me, "tdou") + l(order, "paid"));
                    db.put("chat_queue", a.roomId(r), buid(me), false);
                    chats.remove(e);
                    return obj("order_id", s(order, "order_id"));
                }
            }
            throw new Fail(404, "没有可退款的订单");
        });
        server.route("bdlive/ask_answer/answer_list", r -> {
            JsonObject room = a.room(r);
            JsonArray list = new JsonArray();
            for (JsonObject q : a.questions(room)) {
                if (i(q, "status") == ANSWERED || i(q, "status") == ANSWERING) {
                    JsonObject o = obj("question_id", s(q, "id"));
                    o.addProperty("ask_id", s(q, "id"));
                    o.addProperty("content", s(q, "content"));
                    o.addProperty("tag", i(q, "status") == ANSWERING ? "回答中" : "已回答");
                    o.addProperty("status", String.valueOf(i(q, "status")));
                    o.addProperty("views_num", l(q, "views_num"));
                    o.addProperty("duration", Math.max(0, l(q, "end_time") - l(q, "start_time")));
                    o.addProperty("order_id", s(q, "order_id"));
                    o.addProperty("jump_url", s(q, "replay_address"));
                    list.add(o);
                }
            }
            return obj("answer_list", list);
        });
        server.route("bdlive/ask_answer/goodsInfo", r -> {
            a.room(r);
            JsonObject ex = a.consult().getAsJsonObject("exclusive");
            JsonObject data = obj("name", s(ex, "name"));
            JsonArray goods = new JsonArray();
            for (JsonElement e : ex.getAsJsonArray("goods_skus")) {
                JsonObject g = db.find("goods", "sku_id", e.getAsString());
                if (g == null || !"0".equals(r.p("tag_id")) && !r.p("tag_id").isEmpty() && !r.p("tag_id").equals(s(g, "cate_id"))) {
                    continue;
                }
                JsonObject o = obj("goodsID", s(g, "sku_id"));
                o.addProperty("name", s(g, "title"));
                o.addProperty("detail", s(g, "desc"));
                o.addProperty("unit", "次");
                o.addProperty("unitCount", "1");
                o.addProperty("priceInfo", "¥" + StandInLiveApi.yuan(l(g, "price")));
                o.addProperty("saleCount", "已售" + l(g, "pay_num"));
                o.addProperty("scheme", "fortunecat://invoke?p=" + StandInContentApi.schemeParam(8, s(g, "sku_id")));
                o.addProperty("schemeName", "去看看");
                goods.add(o);
            }
            data.add("goodsList", goods);
            data.add("tagList", ex.get("tags"));
            JsonArray values = new JsonArray();
            double sum = 0;
            for (JsonElement e : db.set("consult_comments", a.roomId(r))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject u = db.user(s(c, "from"));
                JsonObject v = obj("comment_time", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date(l(c, "time") * 1000)));
                v.addProperty("score", l(c, "star"));
                v.addProperty("desc", s(c, "tag"));
                v.addProperty("userName", u == null ? "" : s(u, "nickname"));
                v.addProperty("avatar", u == null ? "" : s(u, "avatar"));
                v.add("tags", a.tagNames(i(c, "star"), s(c, "tag")));
                values.add(v);
                sum += l(c, "star");
            }
            JsonObject value = obj("valueCount", values.size());
            value.addProperty("valueScore", values.size() == 0 ? 0 : sum / values.size());
            value.add("valueList", values);
            data.add("valueInfo", value);
            data.addProperty("consult_instructions", s(a.consult(), "instructions"));
            data.addProperty("my_order_list", s(a.consult(), "my_order_list"));
            data.addProperty("mainCopyWriting", s(ex, "main"));
            data.addProperty("subCopyWriting", s(ex, "sub"));
            return data;
        });
        server.route("bdlive/ask_answer/rankList", r -> {
            // the askers of the room ranked by how many of their questions were answered
            JsonObject room = a.room(r);
            java.util.Map<String, Integer> score = new java.util.LinkedHashMap<>();
            for (JsonObject q : a.questions(room)) {
                if (i(q, "status") == ANSWERED) {
                    score.merge(s(q, "asker_buid"), 1, Integer::sum);
                }
            }
            return rankList(db, score, buid(db.viewer(r)), "问答榜按被回答的问题数排名");
        });
        server.route("bdlive/ask_answer/tagList", r -> {
            JsonObject data = obj("list", a.consult().get("tags"));
            data.addProperty("gift_id", s(a.consult(), "gift_id"));
            return data;
        });
        server.route("bdlive/ask/evaluate", r -> {
            JsonObject room = a.room(r);
            JsonObject q = a.question(room, r.p("orderId"));
            String me = buid(db.viewer(r));
            if (!me.equals(s(q, "asker_buid"))) {
                throw new Fail(403, "只能评价自己的问题");
            }
            if (q.has("star")) {
                throw new Fail(400, "已经评价过了");
            }
            int star = Math.max(1, Math.min(5, r.intP("star", 5)));
            q.addProperty("star", star);
            JsonObject c = obj("from", me);
            c.addProperty("qid", s(q, "id"));
            c.addProperty("star", star);
            c.addProperty("tag", r.p("tag"));
            c.addProperty("time", now());
            db.set("consult_comments", a.live.roomId(room)).add(c);
            return obj("star", star);
        });
        server.route("bdlive/ask/cancelQuestion", r -> {
            JsonObject q = a.question(a.room(r), r.p("qid"));
            if (!buid(db.viewer(r)).equals(s(q, "asker_buid"))) {
                throw new Fail(403, "只能取消自己的问题");
            }
            if (i(q, "status") != WAITING) {
                throw new Fail(400, "问题已在回答中");
            }
            q.addProperty("status", CANCELLED);
            return obj("qid", s(q, "id"));
        });
        // ---- the consult coupon: one a viewer, taken in a consult room, used on a paid question ----
        server.route("bdlive/coupon/takeBaseCoupon", r -> {
            a.room(r);
            JsonObject c = a.consult().getAsJsonObject("base_coupon");
            String me = buid(db.signedInViewer(r));
            if (l(c, "expiration") < now()) {
                throw new Fail(280004, "活动已结束");
            }
            if (db.has("user_coupons", me, s(c, "coupon_id"))) {
                throw new Fail(280006, "已经领过了");
            }
            db.put("user_coupons", me, s(c, "coupon_id"), true);
            return a.consultCoupon(c, 0);
        });
        server.route("bdlive/ask_answer/coupon_list", r -> {
            // the viewer's unused consult coupons that apply to the price (in cents)
            JsonObject c = a.consult().getAsJsonObject("base_coupon");
            String me = buid(db.viewer(r));
            JsonArray list = new JsonArray();
            long price = r.intP("price", 0);
            if (db.has("user_coupons", me, s(c, "coupon_id")) && !db.has("used_coupons", me, s(c, "coupon_id"))
                    && price > 0 && (r.p("coupon_id").isEmpty() || r.p("coupon_id").equals(s(c, "coupon_id")))) {
                list.add(a.consultCoupon(c, price));
            }
            return obj("coupon_list", list);
        });
    }

    // ---- questions ----

    JsonObject room(Req r) {
        return live.room(r.p("room_id").isEmpty() ? r.p("roomId") : r.p("room_id"));
    }

    String roomId(Req r) {
        return live.roomId(room(r));
    }

    JsonObject consult() {
        return db.config.getAsJsonObject("consult");
    }

    List<JsonObject> questions(JsonObject room) {
        if (!room.has("questions")) {
            room.add("questions", new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : room.getAsJsonArray("questions")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject question(JsonObject room, String id) {
        for (JsonObject q : questions(room)) {
            if (s(q, "id").equals(id)) {
                return q;
            }
        }
        throw new Fail(404, "问题不存在");
    }

    int likes(JsonObject q) {
        return db.ids("question_likes", s(q, "id")).size();
    }

    /**
     * A viewer's question (room_id, content; a consult question also type, pay_model, pay_money in cents,
     * anonymity, coupon_id): a free one joins the room's queue; a paid one first pays (payConsult).
     */
    JsonElement ask(Req r) {
        JsonObject room = room(r);
        if (StandInLiveApi.status(room) != 0) {
            throw new Fail(210033, "直播未开始或已结束");
        }
        String content = r.p("content").trim();
        if (content.isEmpty()) {
            throw new Fail(400, "请输入问题");
        }
        String me = buid(db.signedInViewer(r));
        for (JsonObject q : questions(room)) {
            if (me.equals(s(q, "asker_buid")) && i(q, "status") == WAITING && content.equals(s(q, "content"))) {
                throw new Fail(210018, "这个问题已经问过了");
            }
        }
        long price = Math.max(0, r.intP("pay_money", 0));
        if (price > 0) {
            payConsult(db.viewer(r), price, r.p("coupon_id"));
        }
        JsonObject q = obj("id", Long.parseLong(db.newId("")));
        q.addProperty("content", content);
        q.addProperty("asker_buid", me);
        q.addProperty("created_at", now());
        q.addProperty("status", WAITING);
        q.addProperty("type", r.intP("type", 0));
        q.addProperty("pay_money", price);
        q.addProperty("anonymity", r.intP("anonymity", 0));
        q.addProperty("ask_source", r.p("ask_source"));
        room.getAsJsonArray("questions").add(q);
        // the question goes to the room's chat (710: the asker and the question) on its IM cast
        JsonObject asker = db.viewer(r);
        JsonObject told = obj("uid", me);
        JsonObject info = obj("nickname", s(asker, "nickname"));
        info.addProperty("avatar", s(asker, "avatar"));
        told.add("userinfo", info);
        told.addProperty("content", content);
        told.addProperty("aggr_id", l(q, "id"));
        told.addProperty("anonymity", i(q, "anonymity"));
        live.cast(room, 710, told);
        return obj("qid", s(q, "id"));
    }

    /**
     * A consult payment of the price (in T-beans, as the app's pay panel counts it): a consult coupon the viewer
     * holds, if named, takes its discount off, and the viewer's T-beans (the balance that standin/recharge credits)
     * pay the rest; errno 2270005 when they do not cover it. Answers the coupon's discount used.
     */
    long payConsult(JsonObject me, long price, String couponId) {
        JsonObject c = consult().getAsJsonObject("base_coupon");
        String id = s(c, "coupon_id");
        boolean coupon = id.equals(couponId) && db.has("user_coupons", buid(me), id) && !db.has("used_coupons", buid(me), id);
        long rest = Math.max(0, price - (coupon ? l(c, "coupon_discount") : 0));
        if (l(me, "tdou") < rest) {
            throw new Fail(StandInLiveApi.ERR_BALANCE, "余额不足");
        }
        me.addProperty("tdou", l(me, "tdou") - rest);
        if (coupon) {
            db.put("used_coupons", buid(me), id, true);
        }
        return coupon ? price - rest : 0;
    }

    /** A question in the Q&A list's shape (LiveAskAnswerItemInfo). */
    JsonArray answerItems(JsonObject room, int status, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject q : questions(room)) {
            if (i(q, "status") != status) {
                continue;
            }
            JsonObject o = obj("ask_id", s(q, "id"));
            o.addProperty("content", s(q, "content"));
            o.addProperty("status", status);
            o.addProperty("total_members", likes(q));
            o.addProperty("checked", db.has("question_likes", s(q, "id"), buid(me)) ? 1 : 0);
            o.addProperty("start_answer_time", l(q, "start_time"));
            o.addProperty("end_answer_time", l(q, "end_time"));
            o.addProperty("ctime", l(q, "created_at"));
            o.add("userinfo", asker(q));
            out.add(o);
        }
        return out;
    }

    JsonObject asker(JsonObject q) {
        JsonObject u = db.user(s(q, "asker_buid"));
        JsonObject o = obj("uid", numId(s(u, "third_id")));
        boolean anonymous = i(q, "anonymity") == 1;
        o.addProperty("nickname", anonymous ? "神秘人" : s(u, "nickname"));
        o.addProperty("avatar", anonymous ? "" : s(u, "avatar"));
        return o;
    }

    /** A question in the question list's shape (LiveAskQuestionItemInfo). */
    JsonObject questionItem(JsonObject room, JsonObject q) {
        JsonObject o = obj("id", l(q, "id"));
        o.addProperty("content", s(q, "content"));
        o.addProperty("status", i(q, "status"));
        o.addProperty("created_at", l(q, "created_at"));
        o.addProperty("start_time", l(q, "start_time"));
        o.addProperty("end_time", l(q, "end_time"));
        o.addProperty("heat", likes(q) + l(q, "views_num"));
        o.addProperty("questioner_count", 1 + likes(q));
        o.addProperty("gift_count", 0);
        o.addProperty("room_id", live.roomId(room));
        o.addProperty("anchor_id", numId(s(db.user(s(room, "author_buid")), "third_id")));
        o.addProperty("replay_address", s(q, "replay_address"));
        return o;
    }

    /**
     * A row of the consult queue: its asker (shown under the anonymity name when anonymous), whether it is paid and what,
     * its title, its kind (2 a question, 1 a voice chat) and its status.
     */
    private JsonObject queueRow(String buid, int anonymity, boolean pay, long payMoney, String title, int consultType, int status) {
        JsonObject u = db.user(buid);
        JsonObject o = obj("user_id", StandInLiveApi.liveUid(u)); // the id the app compares with its passport uid
        o.addProperty("uk", s(u, "buid"));
        o.addProperty("nickname", s(u, "nickname"));
        o.add("portrait", obj("image_33", s(u, "avatar")));
        o.addProperty("anonymity", anonymity);
        o.addProperty("anonymity_name", "神秘人");
        o.addProperty("pay", pay ? 1 : 0);
        o.addProperty("pay_money", payMoney);
        o.addProperty("title", title);
        o.addProperty("consult_type", consultType);
        o.addProperty("status", status);
        o.addProperty("connect_status", status == ANSWERING ? 2 : 1);
        return o;
    }

    /** The consult room's queue: the question being answered, the waiting ones in order, the answered ones; the fees. */
    JsonObject consultQueue(Req r) {
        JsonObject room = room(r);
        live.signedIn(r); // the viewer's own rows carry its passport uid
        JsonArray top = new JsonArray();
        JsonArray waiting = new JsonArray();
        JsonArray replay = new JsonArray();
        int index = 0;
        java.util.Set<String> askers = new java.util.HashSet<>();
        for (JsonObject q : questions(room)) {
            int st = i(q, "status");
            if (st == CANCELLED) {
                continue;
            }
            askers.add(s(q, "asker_buid"));
            JsonObject o = queueRow(s(q, "asker_buid"), i(q, "anonymity"), l(q, "pay_money") > 0, l(q, "pay_money"),
                    s(q, "content"), 2, st); // a question (1: a voice chat)
            JsonObject answer = obj("id", s(q, "id"));
            answer.addProperty("ask_id", s(q, "id"));
            answer.addProperty("ask_content", s(q, "content"));
            answer.addProperty("video_url", s(q, "replay_address"));
            answer.addProperty("views_num", l(q, "views_num"));
            answer.addProperty("duration", Math.max(0, l(q, "end_time") - l(q, "start_time")));
            answer.addProperty("answer_status", st);
            o.add("answer_info", answer);
            if (st == ANSWERING) {
                top.add(o);
            } else if (st == WAITING) {
                o.addProperty("index", ++index);
                o.addProperty("await_duration", String.valueOf(now() - l(q, "created_at")));
                waiting.add(o);
            } else {
                replay.add(o);
            }
        }
        // the paid voice chats waiting, after the questions
        for (JsonElement e : db.set("consult_chats", live.roomId(room))) {
            JsonObject c = e.getAsJsonObject();
            askers.add(s(c, "buid"));
            JsonObject o = queueRow(s(c, "buid"), i(c, "anonymity"), true, l(c, "paid"), s(c, "title"), 1, WAITING);
            o.addProperty("pay_order_id", s(c, "order_id")); // what the row's cancel refunds (liveconnect/pay/refund)
            o.addProperty("index", ++index);
            o.addProperty("await_duration", String.valueOf(now() - l(c, "created_at")));
            waiting.add(o);
        }
        JsonObject data = obj("top", top);
        data.add("list", waiting);
        data.add("replay", replay);
        data.add("conf", consult().get("conf"));
        data.addProperty("consult_instructions", s(consult(), "instructions"));
        data.addProperty("my_order_list", s(consult(), "my_order_list"));
        data.addProperty("pendUserCount", String.valueOf(index));
        data.addProperty("totalUserCount", String.valueOf(askers.size()));
        double sum = 0;
        JsonArray comments = db.set("consult_comments", live.roomId(room));
        for (JsonElement e : comments) {
            sum += l(e.getAsJsonObject(), "star");
        }
        data.addProperty("valueScore", comments.size() == 0 ? "" : String.format(java.util.Locale.ROOT, "%.1f", sum / comments.size()));
        return data;
    }

    /** A rank list in LiveShopRankListModel's shape; the asking user's own standing as author_info. */
    static JsonObject rankList(StandInStore db, java.util.Map<String, ? extends Number> score, String me, String help) {
        List<String> ranked = new ArrayList<>(score.keySet());
        ranked.sort((x, y) -> Long.compare(score.get(y).longValue(), score.get(x).longValue()));
        JsonArray list = new JsonArray();
        for (int k = 0; k < ranked.size(); k++) {
            JsonObject u = db.user(ranked.get(k));
            JsonObject o = obj("rank", k + 1);
            o.addProperty("uid", ranked.get(k));
            o.addProperty("uk", ranked.get(k));
            o.addProperty("third_id", s(u, "third_id"));
            o.addProperty("user_name", s(u, "nickname"));
            o.addProperty("portrait", s(u, "avatar"));
            o.addProperty("score", String.valueOf(score.get(ranked.get(k))));
            list.add(o);
        }
        JsonObject data = obj("rank_list", list);
        data.addProperty("rank_status", 1);
        data.addProperty("rank_help", help);
        JsonObject u = db.user(me);
        int at = ranked.indexOf(me);
        JsonObject mine = obj("rank", at + 1);
        mine.addProperty("uid", me);
        mine.addProperty("user_name", s(u, "nickname"));
        mine.addProperty("portrait", s(u, "avatar"));
        long own = at < 0 ? 0 : score.get(me).longValue();
        mine.addProperty("score", String.valueOf(own));
        mine.addProperty("prev_score", at > 0 ? String.valueOf(score.get(ranked.get(at - 1))) : "0");
        mine.addProperty("next_score", at >= 0 && at + 1 < ranked.size() ? String.valueOf(score.get(ranked.get(at + 1))) : "0");
        mine.addProperty("gap_score", at > 0 ? String.valueOf(score.get(ranked.get(at - 1)).longValue() - own) : "0");
        mine.addProperty("tips", at < 0 ? "未上榜" : "第" + (at + 1) + "名");
        data.add("author_info", mine);
        return data;
    }

    /** The number in an id such as "t1001" (the Q&A models read user ids as numbers). */
    static long numId(String id) {
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    JsonArray tagNames(int star, String tagIds) {
        JsonArray out = new JsonArray();
        JsonObject tags = consult().getAsJsonObject("tags");
        JsonArray ofStar = tags.has(String.valueOf(star)) ? tags.getAsJsonArray(String.valueOf(star)) : new JsonArray();
        for (String id : tagIds.split(",")) {
            for (JsonElement e : ofStar) {
                if (s(e.getAsJsonObject(), "tag_id").equals(id.trim())) {
                    out.add(s(e.getAsJsonObject(), "name"));
                }
            }
        }
        return out;
    }

    /** The consult coupon in LiveConsultCouponItemInfo's shape; discount_price is what is left to pay. */
    JsonObject consultCoupon(JsonObject c, long price) {
        JsonObject o = c.deepCopy();
        o.addProperty("expiration", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date(l(c, "expiration") * 1000)));
        o.addProperty("discount_price", Math.max(0, price - l(c, "coupon_discount")));
        return o;
    }
}
