/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the endpoints of content,
 * comments, search, appraisal, users, follows, topics, the home feed and the start-up calls. Each answer
 * is computed from the request and the stored data (StandInStore); writes change that data.
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInStore.buid;
import static com.baidu.fortunecat.standin.StandInStore.i;
import static com.baidu.fortunecat.standin.StandInStore.l;
import static com.baidu.fortunecat.standin.StandInStore.now;
import static com.baidu.fortunecat.standin.StandInStore.page;
import static com.baidu.fortunecat.standin.StandInStore.s;

import com.baidu.fortunecat.standin.StandInServer.Fail;
import com.baidu.fortunecat.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class StandInContentApi {

    static final int PAGE = 10;

    private final StandInStore db;

    private StandInContentApi(StandInStore db) {
        this.db = db;
    }

    static void register(StandInServer server) {
        StandInContentApi a = new StandInContentApi(server.store);
        StandInStore db = server.store;
        // ---- the event log of common/log (v.gif: the events in logExtra; c.jpg: the packed zdata), kept per kind ----
        server.route("v.gif", r -> {
            JsonElement events = r.jsonP("logExtra");
            JsonObject rec = obj("logid", r.p("logid"));
            rec.addProperty("ct", r.p("ct"));
            rec.add("events", events == null ? new JsonArray() : events);
            db.set("log_events", "v.gif").add(rec);
            return obj("received", db.set("log_events", "v.gif").size());
        });
        server.route("c.jpg", r -> {
            JsonObject rec = obj("mflag", r.p("mflag"));
            rec.addProperty("zdata_length", r.p("zdata").length());
            db.set("log_events", "c.jpg").add(rec);
            return obj("received", db.set("log_events", "c.jpg").size());
        });
        // ---- a control for tests, which the app never calls: the BDUSS of this request signs in as a stored user ----
        server.route("standin/bind", r -> {
            JsonObject u = db.user(r.p("buid"));
            if (u == null || r.cookie("BDUSS").isEmpty()) {
                throw new Fail(404, "用户不存在");
            }
            for (JsonObject other : db.where("users", x -> r.cookie("BDUSS").equals(s(x, "bduss")))) {
                other.remove("bduss");
            }
            u.addProperty("bduss", r.cookie("BDUSS"));
            return obj("buid", buid(u));
        });
        // ---- a control for tests, which the app never calls: the reviewer rejects a content (audit_status 2) with a reason ----
        server.route("standin/reject", r -> {
            JsonObject c = db.content(r.p("gem_id"));
            if (c == null) {
                throw new Fail(404, "内容不存在");
            }
            c.addProperty("audit_status", 2);
            c.addProperty("reject_reason", r.p("reason"));
            return obj("gem_id", s(c, "gem_id"));
        });
        // ---- a control for tests, the operator's side that the app never calls: the cold start opens this stored live's room ----
        server.route("standin/coldstart", r -> {
            JsonObject c = db.content(r.p("gem_id"));
            if (c == null || !c.has("live")) {
                throw new Fail(404, "直播不存在");
            }
            db.config.addProperty("coldstart_cmd", s(c.getAsJsonObject("live"), "cmd"));
            return obj("cmd", s(db.config, "coldstart_cmd"));
        });
        // ---- start-up, home, config ----
        server.route("gapi/user/coldstart", r -> obj("cmd", s(db.config, "coldstart_cmd")));
        server.route("gapi/home/conf", r -> db.config.getAsJsonObject("home_conf"));
        server.route("gapi/home/mark", r -> obj("live_cnt", db.where("lives", a::living).size()));
        server.route("gapi/home/feed", a::feed);
        server.route("gapi/login/popup", a::newUserPopup);
        server.route("gapi/common/notice", r -> {
            db.set("notices", buid(db.viewer(r))).add(r.p("msgContent"));
            return null;
        });
        server.route("gapi/user/login", r -> {
            db.put("logins", "all", buid(db.signedInViewer(r)), true);
            return null;
        });
        server.route("gapi/user/logout", r -> {
            db.put("logins", "all", buid(db.viewer(r)), false);
            return null;
        });
        // ---- articles and videos ----
        server.route("gapi/article/detail", r -> a.detail(r, "article"));
        server.route("gapi/video/detail", r -> a.detail(r, "video"));
        server.route("gapi/article/rec", r -> a.cards(r, a.others(r, 1, 3)));
        server.route("gapi/sarticle/rec", r -> a.cards(r, a.others(r, 3, 1)));
        server.route("gapi/video/rec", r -> a.cards(r, a.others(r, 2, 4)));
        server.route("gapi/sarticle/pub", r -> a.publish(r, "cards", 3));
        server.route("gapi/svideo/pub", r -> a.publish(r, "cards", 4));
        server.route("gapi/content/del", r -> a.delete(r.p("gem_id"), r));
        server.route("gapi/content/delselfpub", r -> {
            // the app's codes (DeletedUserDataActivityKt): 1 appraisals, 2 videos and posts, 3 comments
            String me = buid(db.viewer(r));
            int type = r.intP("type", 0);
            if (type == 3) {
                for (JsonObject c : db.where("comments", c -> me.equals(s(c, "author_buid")))) {
                    db.remove("comments", c);
                    for (JsonObject sub : db.where("comments", x -> s(c, "reply_id").equals(s(x, "parent_id")))) {
                        db.remove("comments", sub);
                    }
                }
                return null;
            }
            for (JsonObject c : db.allContent()) {
                int t = i(c, "gem_type");
                boolean appraisal = t == 5 || t == 6;
                if (me.equals(s(c, "author_buid")) && t != 8 && t != 10 && (type == 1 ? appraisal : !appraisal)) {
                    a.delete(s(c, "gem_id"), r);
                }
            }
            return null;
        });
        // ---- comments ----
        server.route("gapi/comment/list", a::commentList);
        server.route("gapi/comment/sublist", r -> {
            JsonObject me = db.viewer(r);
            // the app adds these pages to the two replies that the comment list carried (commentOut's
            // replied_list), so the sub-list pages the replies after those two
            List<JsonElement> out = new ArrayList<>();
            List<JsonObject> replies = db.where("comments", c -> r.p("reply_id").equals(s(c, "parent_id")));
            for (JsonObject c : replies.subList(Math.min(2, replies.size()), replies.size())) {
                out.add(db.commentOut(c, me, false));
            }
            return page(out, r.p("base"), PAGE);
        });
        server.route("gapi/comment/like", r -> {
            a.need("comments", "reply_id", r.p("reply_id"));
            db.put("comment_likes", buid(db.signedInViewer(r)), r.p("reply_id"), on(r.p("op_type")));
            return null;
        });
        server.route("gapi/comment/del", r -> {
            JsonObject c = a.need("comments", "reply_id", r.p("reply_id"));
            if (!s(c, "author_buid").equals(buid(db.viewer(r)))) {
                throw new Fail(403, "只能删除自己的评论");
            }
            db.remove("comments", c);
            for (JsonObject sub : db.where("comments", x -> s(c, "reply_id").equals(s(x, "parent_id")))) {
                db.remove("comments", sub);
            }
            return null;
        });
        server.route("gapi/comment/report", r -> {
            a.need("comments", "reply_id", r.p("reply_id"));
            db.set("reports", r.p("reply_id")).add(r.p("reason"));
            return null;
        });
        server.route("gapi/comment/reply", a::reply);
        // ---- likes, collects, follows ----
        server.route("gapi/hudong/like", r -> {
            a.needContent(r.p("gem_id"));
            db.put("likes", buid(db.signedInViewer(r)), r.p("gem_id"), on(r.p("op_type")));
            return null;
        });
        server.route("gapi/hudong/collect", r -> {
            if (db.content(r.p("gem_id")) == null) {
                a.need("goods", "sku_id", r.p("gem_id"));
            }
            db.put("collects", buid(db.signedInViewer(r)), r.p("gem_id"), on(r.p("op_type")));
            return null;
        });
        server.route("gapi/hudong/follow", r -> {
            JsonObject u = a.needUser(r.p("buid").isEmpty() ? r.p("bduid") : r.p("buid"));
            db.put("follows", buid(db.signedInViewer(r)), buid(u), on(r.p("op_type")));
            JsonObject data = obj("buid", buid(u));
            // the passport uid in plain Base64, as the app decodes it (Base64Encoder) for an open live room
            data.addProperty("bduid", Base64.getEncoder().encodeToString(s(u, "bduid").getBytes(StandardCharsets.UTF_8)));
            data.addProperty("third_id", s(u, "third_id"));
            return data;
        });
        server.route("gapi/hudong/batchfollow", r -> {
            JsonArray list = r.body.getAsJsonArray("user_list");
            for (JsonElement e : list == null ? new JsonArray() : list) {
                JsonObject u = a.needUser(s(e.getAsJsonObject(), "buid"));
                db.put("follows", buid(db.signedInViewer(r)), buid(u), on(s(e.getAsJsonObject(), "op_type")));
            }
            return null;
        });
        server.route("gapi/hudong/followstatus", r -> {
            JsonObject me = db.viewer(r);
            JsonArray list = new JsonArray();
            JsonArray ids = r.body.getAsJsonArray("buid");
            for (JsonElement e : ids == null ? new JsonArray() : ids) {
                JsonObject u = db.user(e.getAsString());
                if (u != null) {
                    list.add(db.userOut(u, me));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("has_more", false);
            return data;
        });
        server.route("gapi/hudong/kol", r -> {
            JsonObject me = db.viewer(r);
            JsonArray list = new JsonArray();
            for (JsonObject u : a.kols(me)) {
                list.add(db.userOut(u, me));
            }
            JsonObject data = new JsonObject();
            data.add("kol_list", list);
            return data;
        });
        server.route("gapi/hudong/kolpub", r -> {
            JsonObject me = db.viewer(r);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject u : a.kols(me)) {
                JsonObject item = new JsonObject();
                item.add("kol", db.userOut(u, me));
                JsonArray contents = new JsonArray();
                for (JsonObject c : a.byAuthor(buid(u))) {
                    if (contents.size() < 3) {
                        contents.add(db.cardOut(c, me));
                    }
                }
                item.add("contents", contents);
                out.add(item);
            }
            JsonObject data = page(out, r.p("base"), PAGE);
            data.add("kol_pubs", data.remove("list"));
            return data;
        });
        // ---- users ----
        server.route("gapi/user/info", a::userInfo);
        server.route("gapi/user/update", r -> {
            JsonObject me = db.signedInViewer(r);
            String field = r.p("field");
            String key = "name".equals(field) ? "nickname" : field;
            if (!key.equals("nickname") && !key.equals("brief") && !key.equals("avatar")) {
                throw new Fail(400, "不支持修改 " + field);
            }
            if (key.equals("nickname") && (r.p("value").isBlank() || db.where("users",
                    u -> r.p("value").equals(s(u, "nickname")) && u != me).size() > 0)) {
                throw new Fail(400, "昵称不可用");
            }
            me.addProperty(key, r.p("value"));
            return null;
        });
        server.route("gapi/user/pub", r -> a.cards(r, a.userPubs(r)));
        server.route("gapi/user/like", r -> a.cards(r, a.related("likes", r)));
        server.route("gapi/user/collect", r -> {
            // the collection screen lists goods: the collected sku_ids, newest first, as goods cards
            JsonObject me = db.viewer(r);
            List<JsonElement> out = new ArrayList<>();
            List<String> ids = db.ids("collects", a.target(r));
            for (int k = ids.size() - 1; k >= 0; k--) {
                JsonObject g = db.find("goods", "sku_id", ids.get(k));
                if (g != null) {
                    out.add(db.goodsOut(g, me));
                }
            }
            return page(out, r.p("base"), PAGE);
        });
        server.route("gapi/user/fans", r -> a.users(r, db.owners("follows", a.target(r))));
        server.route("gapi/user/follow", r -> a.users(r, db.ids("follows", a.target(r))));
        server.route("gapi/user/appraisallist", r -> a.cards(r,
                db.where("appraisals", c -> a.target(r).equals(s(c, "author_buid")))));
        server.route("gapi/user/masterappraisallist", r -> a.cards(r,
                db.where("appraisals", c -> a.target(r).equals(s(c.getAsJsonObject("result"), "appraiser_buid")))));
        server.route("gapi/user/live", r -> {
            JsonObject me = db.viewer(r);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : db.where("lives", c -> a.target(r).equals(s(c, "author_buid")))) {
                out.add(db.cardOut(c, me));
            }
            int rn = r.intP("rn", PAGE);
            return page(out, r.p("base"), rn > 0 ? rn : PAGE); // the app sends rn=0 for its usual page
        });
        // ---- topics ----
        server.route("gapi/topic/detail", r -> obj("topic",
                db.topicOut(a.need("topics", "topic_id", r.p("topic_id")), db.viewer(r))));
        server.route("gapi/topic/follow", r -> {
            a.need("topics", "topic_id", r.p("topic_id"));
            db.put("topic_follows", buid(db.signedInViewer(r)), r.p("topic_id"), on(r.p("op_type")));
            return null;
        });
        server.route("gapi/topic/hotestlist", r -> {
            JsonObject me = db.viewer(r);
            List<JsonObject> in = a.inTopic(r);
            in.sort(Comparator.comparingLong((JsonObject c) -> l(db.cardOut(c, me), "like_num")).reversed());
            return a.cards(r, in);
        });
        server.route("gapi/topic/latestlist", r -> {
            List<JsonObject> in = a.inTopic(r);
            StandInStore.newestFirst(in);
            return a.cards(r, in);
        });
        server.route("gapi/topic/sughotlist", r -> a.topics(r, t -> true));
        server.route("gapi/topic/suglist", r -> a.topics(r, t -> s(t, "title").contains(r.p("title"))));
        server.route("gapi/topic/myfollow", r -> a.topics(r, t -> db.has("topic_follows", a.target(r), s(t, "topic_id"))));
        // ---- search ----
        server.route("gapi/query/hotkeys", r -> {
            JsonObject data = new JsonObject();
            data.add("recommend_keys", a.hotWords(r, ""));
            return data;
        });
        server.route("gapi/query/keys", r -> {
            JsonObject data = new JsonObject();
            data.add("recommend_keys", a.hotWords(r, r.p("keyword")));
            return data;
        });
        server.route("gapi/query/keyword", r -> {
            JsonArray words = a.hotWords(r, "");
            return obj("query", words.size() == 0 ? "" : s(words.get(0).getAsJsonObject(), "keyword"));
        });
        server.route("gapi/query/searchlist", r -> {
            String kw = r.p("keyword");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : db.allContent()) {
                if (!kw.isEmpty() && (s(c, "title").contains(kw) || s(c, "content").contains(kw))) {
                    hits.add(c);
                }
            }
            return a.cards(r, hits);
        });
        server.route("gapi/query/searchuserlist", r -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject u : db.where("users", u -> !r.p("keyword").isEmpty() && s(u, "nickname").contains(r.p("keyword")))) {
                ids.add(buid(u));
            }
            return a.users(r, ids);
        });
        // ---- appraisal ----
        server.route("gapi/home/appraisal", r -> {
            JsonObject me = db.viewer(r);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            List<JsonObject> masters = a.appraisers("");
            for (int k = 0; k < masters.size() && k < 6; k++) {
                list.add(db.userOut(masters.get(k), me));
            }
            data.add("list", list);
            data.addProperty("has_more_appraiser", masters.size() > 6 ? 1 : 0);
            data.addProperty("appraisal_num", String.valueOf(db.table("appraisals").size()));
            data.add("cate", db.config.get("appraisal_cates"));
            return data;
        });
        server.route("gapi/appraisal/catelist", r -> {
            JsonObject u = db.user(r.p("buid"));
            JsonArray cates = u != null && u.has("appraisal_cate_ids") ? db.userOut(u, null).getAsJsonArray("appraisal_cate")
                    : db.config.getAsJsonArray("appraisal_cates");
            return obj("list", cates);
        });
        server.route("gapi/appraisal/list", r -> {
            List<JsonObject> list = db.where("appraisals", c -> r.intP("cate_id", 0) == 0 || s(c, "cate_id").equals(r.p("cate_id")));
            StandInStore.newestFirst(list);
            return a.cards(r, list);
        });
        server.route("gapi/appraisal/detail", r -> obj("appraisal",
                db.cardOut(a.need("appraisals", "gem_id", r.p("gem_id")), db.viewer(r))));
        server.route("gapi/appraisal/rec", r -> {
            JsonObject cur = a.need("appraisals", "gem_id", r.p("gem_id"));
            return a.cards(r, db.where("appraisals", c -> c != cur && s(c, "cate_id").equals(s(cur, "cate_id"))));
        });
        server.route("gapi/appraisal/del", r -> a.delete(a.need("appraisals", "gem_id", r.p("gem_id")).get("gem_id").getAsString(), r));
        server.route("gapi/appraisal/userlist", r -> a.users(r, ids(a.appraisers(r.p("cate_id")))));
        server.route("gapi/appraiser/list", r -> a.users(r, ids(a.appraisers(""))));
        server.route("gapi/appraiser/qualification", r -> {
            List<JsonElement> certs = new ArrayList<>();
            if (a.needUser(r.p("buid")).has("qualification")) {
                db.user(r.p("buid")).getAsJsonArray("qualification").forEach(certs::add);
            }
            return page(certs, String.valueOf(Math.max(0, r.intP("pn", 1) - 1) * PAGE), PAGE);
        });
        server.route("gapi/appraisal/articlepub", r -> a.publish(r, "appraisals", 5));
        server.route("gapi/appraisal/videopub", r -> a.publish(r, "appraisals", 6));
        server.route("gapi/appraisal/livecnt", r -> obj("live_cnt",
                db.where("lives", c -> a.living(c) && s(c, "live_kind").equals("appraisal")).size()));
    }

    // ---- shared pieces ----

    static boolean on(String op) {
        return "add".equals(op) || "1".equals(op);
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    static List<String> ids(List<JsonObject> users) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : users) {
            out.add(buid(u));
        }
        return out;
    }

    boolean living(JsonObject live) {
        return i(live.getAsJsonObject("live"), "live_status") == 2;
    }

    JsonObject need(String table, String key, String id) {
        JsonObject o = db.find(table, key, id);
        if (o == null) {
            throw new Fail(404, "内容不存在");
        }
        return o;
    }

    JsonObject needContent(String gemId) {
        JsonObject o = db.content(gemId);
        if (o == null) {
            throw new Fail(404, "内容不存在");
        }
        return o;
    }

    JsonObject needUser(String id) {
        JsonObject u = db.user(id);
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    /** The user a list is about: buid, else the signed-in user. */
    String target(Req r) {
        JsonObject u = db.user(r.p("buid"));
        return u != null ? buid(u) : buid(db.viewer(r));
    }

    JsonObject cards(Req r, List<JsonObject> items) {
        JsonObject me = db.viewer(r);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : items) {
            out.add(db.cardOut(c, me));
        }
        return page(out, r.p("base"), PAGE);
    }

    JsonObject users(Req r, List<String> buids) {
        JsonObject me = db.viewer(r);
        List<JsonElement> out = new ArrayList<>();
        for (String id : buids) {
            JsonObject u = db.user(id);
            if (u != null) {
                out.add(db.userOut(u, me));
            }
        }
        return page(out, r.p("base"), PAGE);
    }

    JsonObject topics(Req r, Predicate<JsonObject> test) {
        JsonObject me = db.viewer(r);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : db.where("topics", test)) {
            out.add(db.topicOut(t, me));
        }
        out.sort(Comparator.comparingInt((JsonElement t) -> i(t.getAsJsonObject(), "count")).reversed());
        return page(out, r.p("base"), PAGE);
    }

    /** Cards of the given types other than the one asked about, the same topic first. */
    List<JsonObject> others(Req r, int type, int alsoType) {
        JsonObject cur = needContent(r.p("gem_id"));
        List<JsonObject> out = db.where("cards", c -> c != cur && (i(c, "gem_type") == type || i(c, "gem_type") == alsoType));
        out.sort(Comparator.comparingInt((JsonObject c) -> s(c, "topic_id").equals(s(cur, "topic_id")) ? 0 : 1));
        return out;
    }

    List<JsonObject> byAuthor(String buid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.allContent()) {
            if (buid.equals(s(c, "author_buid"))) {
                out.add(c);
            }
        }
        StandInStore.newestFirst(out);
        return out;
    }

    /** The personal-centre tab a card belongs to: 1 posts, 2 appraisals, 3 videos. */
    int pubTab(JsonObject c) {
        int t = i(c, "gem_type");
        return t == 5 || t == 6 ? 2 : t == 2 || t == 4 ? 3 : 1;
    }

    List<JsonObject> userPubs(Req r) {
        String who = target(r);
        int tab = r.intP("tab", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : byAuthor(who)) {
            if ((tab == 0 || pubTab(c) == tab) && i(c, "gem_type") != 8 && i(c, "gem_type") != 10) {
                out.add(c);
            }
        }
        return out;
    }

    List<JsonObject> related(String relation, Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = db.ids(relation, target(r));
        for (int k = ids.size() - 1; k >= 0; k--) {
            JsonObject c = db.content(ids.get(k));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    List<JsonObject> inTopic(Req r) {
        need("topics", "topic_id", r.p("topic_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.allContent()) {
            if (r.p("topic_id").equals(s(c, "topic_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    List<JsonObject> appraisers(String cateId) {
        return db.where("users", u -> i(u, "user_type") == 2 && (cateId.isEmpty() || "0".equals(cateId)
                || u.has("appraisal_cate_ids") && u.getAsJsonArray("appraisal_cate_ids").contains(new JsonPrimitive(cateId))));
    }

    /** Recommended creators: those with content whom the viewer does not follow yet. */
    List<JsonObject> kols(JsonObject me) {
        return db.where("users", u -> s(u, "kol").equals("true") && !db.has("follows", buid(me), buid(u)) && u != me);
    }

    JsonArray hotWords(Req r, String prefix) {
        JsonArray out = new JsonArray();
        String category = r.p("category");
        for (JsonElement e : db.config.getAsJsonArray("hot_words")) {
            JsonObject w = e.getAsJsonObject();
            if ((category.isEmpty() || !w.has("category") || s(w, "category").equals(category))
                    && s(w, "keyword").contains(prefix)) {
                out.add(w);
            }
        }
        if (!prefix.isEmpty()) {
            for (JsonObject g : db.all("goods")) {
                if (s(g, "title").contains(prefix) && out.size() < 10) {
                    JsonObject w = new JsonObject();
                    w.addProperty("keyword", s(g, "title"));
                    w.addProperty("display", s(g, "title"));
                    w.addProperty("is_hot", false);
                    out.add(w);
                }
            }
        }
        return out;
    }

    JsonElement detail(Req r, String key) {
        JsonObject c = needContent(r.p("gem_id"));
        c.addProperty("view_num", l(c, "view_num") + 1);
        JsonObject me = db.viewer(r);
        JsonObject data = obj(key, db.cardOut(c, me));
        if (c.has("live_id")) {
            JsonObject live = db.find("lives", "gem_id", s(c, "live_id"));
            if (live != null) {
                data.add("live", db.cardOut(live, me));
            }
        }
        return data;
    }

    JsonElement delete(String gemId, Req r) {
        JsonObject c = needContent(gemId);
        if (!s(c, "author_buid").equals(buid(db.viewer(r)))) {
            throw new Fail(403, "只能删除自己的内容");
        }
        for (String t : new String[] {"cards", "appraisals", "lives"}) {
            db.remove(t, c);
        }
        for (JsonObject x : db.where("comments", x -> gemId.equals(s(x, "gem_id")))) {
            db.remove("comments", x);
        }
        return null;
    }

    /** Short article (3), short video (4), image appraisal (5), video appraisal (6), from the posted body. */
    JsonElement publish(Req r, String table, int type) {
        JsonObject me = db.signedInViewer(r);
        JsonObject b = r.body;
        if (s(b, "desc").isBlank() && !b.has("img_list") && !b.has("video") && !b.has("play_url")) {
            throw new Fail(400, "内容为空");
        }
        JsonObject c = new JsonObject();
        String id = db.newId(type >= 5 ? "ap" : "c");
        c.addProperty("gem_id", id);
        c.addProperty("gem_type", type);
        c.addProperty("gem_version", "1");
        c.addProperty("title", s(b, "desc"));
        c.addProperty("author_buid", buid(me));
        c.addProperty("pub_time", now());
        c.addProperty("audit_status", 1);
        JsonObject video = b.has("video") ? b.getAsJsonObject("video") : b.has("play_url") ? b : null;
        if (video != null) {
            for (String k : new String[] {"play_url", "duration", "video_width", "video_height"}) {
                if (video.has(k)) {
                    c.add(k, video.get(k));
                }
            }
        }
        if (b.has("img_list")) {
            c.add("img_list", b.get("img_list"));
            c.addProperty("img_format", b.has("img_format") ? i(b, "img_format") : 3);
            if (b.getAsJsonArray("img_list").size() > 0) {
                c.add("cover", b.getAsJsonArray("img_list").get(0));
            }
        }
        if (b.has("cover")) {
            c.add("cover", b.get("cover").isJsonObject() ? b.get("cover") : obj("url", s(b, "cover")));
        }
        if (b.has("topic_id")) {
            c.addProperty("topic_id", s(b, "topic_id"));
        }
        if (b.has("cate_id")) {
            c.addProperty("cate_id", s(b, "cate_id"));
            c.addProperty("appraisal_result", 1);
        }
        c.addProperty("scheme", "fortunecat://invoke?p=" + schemeParam(type, id));
        db.table(table).add(c);
        JsonObject data = new JsonObject();
        data.addProperty("scheme", s(c, "scheme"));
        data.add("share", StandInStore.share(s(c, "title"), "/web/share/" + id, c.getAsJsonObject("cover")));
        return data;
    }

    static String schemeParam(int type, String id) {
        return java.net.URLEncoder.encode("{\"type\":" + type + ",\"id\":\"" + id + "\"}", java.nio.charset.StandardCharsets.UTF_8);
    }

    JsonElement commentList(Req r) {
        needContent(r.p("gem_id"));
        JsonObject me = db.viewer(r);
        List<JsonObject> top = db.where("comments", c -> r.p("gem_id").equals(s(c, "gem_id")) && s(c, "parent_id").isEmpty());
        StandInStore.newestFirst(top);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : top) {
            out.add(db.commentOut(c, me, true));
        }
        JsonObject data = page(out, r.p("base"), PAGE);
        JsonObject pinned = db.find("comments", "reply_id", r.p("top_reply_id"));
        if (pinned != null) {
            data.add("top", db.commentOut(pinned, me, true));
        }
        return data;
    }

    JsonElement reply(Req r) {
        JsonObject card = needContent(r.p("gem_id"));
        if (r.p("content").isBlank()) {
            throw new Fail(400, "评论内容为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("reply_id", db.newId("r"));
        c.addProperty("gem_id", s(card, "gem_id"));
        JsonObject to = db.find("comments", "reply_id", r.p("reply_id"));
        if (to != null) {
            // replies hang under the top-level comment; to_reply_id names the one answered
            c.addProperty("parent_id", s(to, "parent_id").isEmpty() ? s(to, "reply_id") : s(to, "parent_id"));
            c.addProperty("to_reply_id", s(to, "reply_id"));
        }
        c.addProperty("content", r.p("content"));
        c.addProperty("author_buid", buid(db.signedInViewer(r)));
        c.addProperty("pub_time", now());
        db.table("comments").add(c);
        return obj("reply_id", s(c, "reply_id"));
    }

    JsonElement userInfo(Req r) {
        JsonObject me = db.viewer(r);
        // the app sends the passport id as bduid in Base64 (its "authorization")
        String id = r.p("buid").isEmpty()
                ? new String(Base64.getDecoder().decode(r.p("bduid")), StandardCharsets.UTF_8) : r.p("buid");
        JsonObject u = id.isEmpty() ? me : db.user(id);
        if (u == null && !r.cookie("BDUSS").isEmpty() && s(me, "bduid").isEmpty()) {
            // the passport id of a user signed up by its BDUSS; a fresh one takes it as its buid too
            if (db.state.getAsJsonObject("follows").get(buid(me)) == null) {
                me.addProperty("buid", id);
            }
            me.addProperty("bduid", id);
            u = me;
        }
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        JsonObject data = obj("author", db.userOut(u, me));
        JsonArray tabs = new JsonArray();
        // the app's tab types: 1 posts, 2 likes, 3 lives, 4 an appraiser's judged appraisals, 5 the user's own appraisals;
        // 4 and 5 only for an appraiser, whose page (IdentifierCenterActivity) has them: a user's page has 1, 2 and 3 alone
        List<String[]> names = new ArrayList<>();
        names.add(new String[] {"1", "动态"});
        if (i(u, "user_type") == 2) {
            names.add(new String[] {"4", "鉴定记录"});
            names.add(new String[] {"5", "鉴定"});
        }
        names.add(new String[] {"2", "喜欢"});
        String owner = buid(u);
        if (!db.where("lives", x -> owner.equals(s(x, "author_buid"))).isEmpty()) {
            names.add(new String[] {"3", "直播"});
        }
        for (String[] t : names) {
            JsonObject tab = new JsonObject();
            tab.addProperty("type", Integer.parseInt(t[0]));
            tab.addProperty("name", t[1]);
            tab.addProperty("is_select", 0); // a marked tab would override the one the app asks for
            tabs.add(tab);
        }
        data.add("tab_list", tabs);
        if (u == me) {
            JsonObject coupon = new JsonObject();
            int unused = 0;
            for (String cid : db.ids("user_coupons", buid(me))) {
                if (!db.has("used_coupons", buid(me), cid)) {
                    unused++;
                }
            }
            coupon.addProperty("num", unused);
            coupon.addProperty("unread", db.ids("seen_coupons", buid(me)).size() < db.ids("user_coupons", buid(me)).size());
            data.add("coupon", coupon);
        }
        return data;
    }

    JsonElement newUserPopup(Req r) {
        JsonObject me = db.viewer(r);
        JsonObject p = db.config.getAsJsonObject("new_user_popup").deepCopy();
        // shown once per user
        boolean shown = db.has("popups", buid(me), "new_user");
        p.addProperty("display", shown ? 0 : 1);
        db.put("popups", buid(me), "new_user", true);
        return p;
    }

    // ---- the home feed (Feed SDK list): tabs focus / recommend / livemaster ----

    static final Map<Integer, String> LAYOUTS = Map.of(1, "article", 2, "video", 3, "sarticle", 4, "svideo",
            5, "particle", 6, "pvideo", 7, "topic", 11, "grass", 8, "live", 10, "live");

    JsonElement feed(Req r) {
        JsonObject me = db.viewer(r);
        JsonElement req = r.jsonP("data");
        JsonObject rd = req != null && req.isJsonObject() ? req.getAsJsonObject() : new JsonObject();
        if (rd.has("data") && rd.get("data").isJsonObject()) {
            rd = rd.getAsJsonObject("data");
        }
        String tab = s(rd, "tab_id").isEmpty() ? r.p("tab_id") : s(rd, "tab_id");
        // each refresh of a tab brings the next page, starting over after the last one
        int index = Math.max(1, i(rd, "refresh_index"));
        List<JsonObject> items = new ArrayList<>();
        boolean focus = tab.contains("focus") || tab.contains("follow");
        boolean live = tab.contains("live");
        for (JsonObject c : db.allContent()) {
            int type = i(c, "gem_type");
            boolean isLive = type == 8 || type == 10;
            if (focus ? db.has("follows", buid(me), s(c, "author_buid")) : live == isLive) {
                items.add(c);
            }
        }
        StandInStore.newestFirst(items);
        int pages = Math.max(1, (items.size() + PAGE - 1) / PAGE);
        int from = ((index - 1) % pages) * PAGE;
        JsonArray list = new JsonArray();
        for (int k = from; k < items.size() && k < from + PAGE; k++) {
            JsonObject c = items.get(k);
            int type = i(c, "gem_type");
            String layout = LAYOUTS.getOrDefault(type, "article");
            if (live) {
                int status = i(c.getAsJsonObject("live"), "live_status");
                layout = status == 2 ? "live_live" : status == 1 ? "yugao_live" : "replay_live";
            } else if (focus) {
                layout = type == 8 || type == 10 ? "replay_follow" : layout + "_follow";
            }
            JsonObject card = db.cardOut(c, me);
            if (focus) {
                card = flagsAsNumbers(card);
                if (card.has("play_url")) {
                    JsonObject v = new JsonObject();
                    for (String key : new String[] {"play_url", "duration", "video_width", "video_height"}) {
                        v.add(key, card.get(key));
                    }
                    card.add("video", v);
                }
            }
            String sub = layout.replace("_follow", "");
            JsonObject itemData = obj(sub, card);
            itemData.addProperty("_subType", sub);
            JsonObject item = new JsonObject();
            item.addProperty("id", s(c, "gem_id"));
            item.addProperty("layout", layout);
            item.add("data", itemData);
            list.add(item);
        }
        if (focus && items.isEmpty()) {
            // a follow tab with nothing followed recommends creators to follow (the feed's kol_follow row)
            JsonArray kols = new JsonArray();
            for (JsonObject u : kols(me)) {
                kols.add(db.userOut(u, me));
            }
            JsonObject item = obj("layout", "kol_follow");
            JsonObject itemData = obj("kol", obj("kol_list", kols));
            itemData.addProperty("_subType", "kol");
            item.addProperty("id", "kol_" + buid(me));
            item.add("data", itemData);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", list);
        data.addProperty("has_more", from + PAGE < items.size() ? 1 : 0);
        data.addProperty("tab_id", tab);
        return data;
    }

    /** The feed's follow items are read by Gson into Int fields: flags go as 1/0 there. */
    static JsonObject flagsAsNumbers(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
                v = new JsonPrimitive(v.getAsBoolean() ? 1 : 0);
            } else if (v.isJsonObject()) {
                v = flagsAsNumbers(v.getAsJsonObject());
            }
            out.add(e.getKey(), v);
        }
        return out;
    }
}
