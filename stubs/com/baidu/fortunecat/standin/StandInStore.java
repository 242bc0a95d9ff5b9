/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the data it keeps. Loads the
 * JSON files of stubs/standin-data/ into memory; requests change them there. Objects are stored in the
 * shape the app's parsers read (buid/nickname/avatar, gem_id/gem_type, sku_id, ...); the relations
 * (follows, likes, collects, received coupons, ...) live in "state", and the answers compute the counts
 * and flags from it.
 */
package com.baidu.fortunecat.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class StandInStore {

    static final String[] TABLES = {"users", "cards", "appraisals", "lives", "topics", "comments", "goods",
            "shops", "coupons", "orders", "addresses", "evaluations"};

    final JsonObject tables = new JsonObject();
    final JsonObject config;
    final JsonObject state;
    final JsonObject pages;

    StandInStore(File dir) {
        for (String t : TABLES) {
            tables.add(t, load(new File(dir, t + ".json"), new JsonArray()));
        }
        config = load(new File(dir, "config.json"), new JsonObject()).getAsJsonObject();
        state = load(new File(dir, "state.json"), new JsonObject()).getAsJsonObject();
        pages = load(new File(dir, "pages.json"), new JsonObject()).getAsJsonObject();
    }

    private static JsonElement load(File f, JsonElement dflt) {
        try {
            return f.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : dflt;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }

    // ---- plain access ----

    JsonArray table(String name) {
        return tables.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject find(String name, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject o : all(name)) {
            if (value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** Any content card (article, video, topic card, appraisal, live) by gem_id. */
    JsonObject content(String gemId) {
        JsonObject c = find("cards", "gem_id", gemId);
        if (c == null) {
            c = find("appraisals", "gem_id", gemId);
        }
        return c != null ? c : find("lives", "gem_id", gemId);
    }

    List<JsonObject> allContent() {
        List<JsonObject> out = all("cards");
        out.addAll(all("appraisals"));
        out.addAll(all("lives"));
        return out;
    }

    boolean remove(String name, JsonObject o) {
        return table(name).remove(o);
    }

    String newId(String prefix) {
        long n = l(state, "next_id") + 1;
        state.addProperty("next_id", n);
        return prefix + n;
    }

    String page(String name) {
        JsonObject p = pages.getAsJsonObject(name);
        JsonObject card = name.matches("(article|share)/.+") ? content(name.substring(name.indexOf('/') + 1)) : null;
        if (card != null) {
            // an article's or a shared card's page: its text and pictures
            StringBuilder body = new StringBuilder("<p>" + s(card, "content") + "</p>");
            JsonArray imgs = card.has("img_list") ? card.getAsJsonArray("img_list") : new JsonArray();
            for (JsonElement e : imgs) {
                body.append("<img src=\"").append(s(e.getAsJsonObject(), "url")).append("\">");
            }
            p = new JsonObject();
            p.addProperty("title", s(card, "title"));
            p.addProperty("body", body.toString());
        }
        if (p == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(p, "title") + "</title></head><body><h1>"
                + s(p, "title") + "</h1>" + s(p, "body") + "</body></html>";
    }

    // ---- relations: state[name][owner] is a list of ids ----

    JsonArray set(String name, String owner) {
        JsonObject rel = state.getAsJsonObject(name);
        if (rel == null) {
            rel = new JsonObject();
            state.add(name, rel);
        }
        JsonArray ids = rel.getAsJsonArray(owner);
        if (ids == null) {
            ids = new JsonArray();
            rel.add(owner, ids);
        }
        return ids;
    }

    boolean has(String name, String owner, String id) {
        for (JsonElement e : set(name, owner)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    void put(String name, String owner, String id, boolean on) {
        JsonArray ids = set(name, owner);
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsString().equals(id)) {
                ids.remove(i);
            }
        }
        if (on) {
            ids.add(id);
        }
    }

    /** How many owners hold id in relation name. */
    int count(String name, String id) {
        JsonObject rel = state.getAsJsonObject(name);
        int n = 0;
        if (rel != null) {
            for (String owner : rel.keySet()) {
                if (has(name, owner, id)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Owners that hold id in relation name. */
    List<String> owners(String name, String id) {
        List<String> out = new ArrayList<>();
        JsonObject rel = state.getAsJsonObject(name);
        if (rel != null) {
            for (String owner : rel.keySet()) {
                if (has(name, owner, id)) {
                    out.add(owner);
                }
            }
        }
        return out;
    }

    List<String> ids(String name, String owner) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : set(name, owner)) {
            out.add(e.getAsString());
        }
        return out;
    }

    // ---- answers: copies of stored objects with their computed fields ----

    JsonObject user(String buid) {
        JsonObject u = find("users", "buid", buid);
        return u != null ? u : find("users", "bduid", buid);
    }

    /**
     * The signed-in user: the one whose bduss matches the BDUSS cookie (an unknown BDUSS signs up a new
     * user, as a first sign-in does); without the cookie, nobody (null): the request is anonymous.
     */
    JsonObject viewer(StandInServer.Req r) {
        String bduss = r.cookie("BDUSS");
        if (bduss.isEmpty()) {
            return null;
        }
        JsonObject u = find("users", "bduss", bduss);
        if (u == null) {
            u = new JsonObject();
            String id = newId("u");
            u.addProperty("buid", id);
            u.addProperty("bduss", bduss);
            u.addProperty("nickname", "用户" + id.substring(1));
            u.addProperty("avatar", "/img/avatar_" + id + ".png");
            u.addProperty("brief", "");
            u.addProperty("user_type", 1);
            table("users").add(u);
        }
        return u;
    }

    /** The signed-in user; an anonymous request fails with the sign-in error that the app handles (50003). */
    JsonObject signedInViewer(StandInServer.Req r) {
        JsonObject u = viewer(r);
        if (u == null) {
            throw new StandInServer.Fail(50003, "请先登录");
        }
        return u;
    }

    static String buid(JsonObject user) {
        return user == null ? "" : s(user, "buid");
    }

    JsonObject userOut(JsonObject u, JsonObject viewer) {
        if (u == null) {
            return null;
        }
        JsonObject o = u.deepCopy();
        o.remove("bduss");
        String id = s(u, "buid");
        String me = buid(viewer);
        boolean iFollow = has("follows", me, id);
        boolean followsMe = has("follows", id, me);
        o.addProperty("follow_status", id.equals(me) ? -1 : iFollow ? (followsMe ? 3 : 1) : (followsMe ? 2 : 0));
        o.addProperty("follow_num", set("follows", id).size());
        o.addProperty("fans_num", count("follows", id));
        int likes = 0;
        for (JsonObject c : allContent()) {
            if (id.equals(s(c, "author_buid"))) {
                likes += count("likes", s(c, "gem_id")) + i(c, "like_num");
            }
        }
        o.addProperty("like_num", likes);
        for (JsonObject live : all("lives")) {
            if (id.equals(s(live, "author_buid")) && i(live.getAsJsonObject("live"), "live_status") == 2) {
                o.addProperty("cmd", s(live.getAsJsonObject("live"), "cmd"));
                o.addProperty("live_type", i(live.getAsJsonObject("live"), "live_type"));
            }
        }
        JsonArray cates = new JsonArray();
        if (u.has("appraisal_cate_ids")) {
            for (JsonElement e : u.getAsJsonArray("appraisal_cate_ids")) {
                JsonObject cate = cate(e.getAsString());
                if (cate != null) {
                    cates.add(cate);
                }
            }
            o.add("appraisal_cate", cates);
            // whether appraisals wait in the appraiser's categories (a flag: 1 some, 0 none)
            int waiting = 0;
            for (JsonObject a : all("appraisals")) {
                if (i(a, "appraisal_result") == 1 && u.getAsJsonArray("appraisal_cate_ids").contains(new com.google.gson.JsonPrimitive(s(a, "cate_id")))) {
                    waiting++;
                }
            }
            o.addProperty("has_wait_appraisal", waiting > 0 ? 1 : 0);
        }
        return o;
    }

    JsonObject cate(String cateId) {
        for (JsonElement e : config.getAsJsonArray("appraisal_cates")) {
            if (s(e.getAsJsonObject(), "cate_id").equals(cateId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject topicOut(JsonObject t, JsonObject viewer) {
        if (t == null) {
            return null;
        }
        JsonObject o = t.deepCopy();
        String id = s(t, "topic_id");
        o.addProperty("follow_status", has("topic_follows", buid(viewer), id) ? 1 : 0);
        int n = 0;
        for (JsonObject c : allContent()) {
            if (id.equals(s(c, "topic_id"))) {
                n++;
            }
        }
        o.addProperty("count", n);
        o.addProperty("p_num", count("topic_follows", id));
        return o;
    }

    JsonObject cardOut(JsonObject c, JsonObject viewer) {
        JsonObject o = c.deepCopy();
        String id = s(c, "gem_id");
        String me = buid(viewer);
        o.add("author", userOut(user(s(c, "author_buid")), viewer));
        o.addProperty("is_like", has("likes", me, id));
        o.addProperty("is_collect", has("collects", me, id));
        o.addProperty("like_num", i(c, "like_num") + count("likes", id));
        o.addProperty("comment_num", where("comments", x -> id.equals(s(x, "gem_id"))).size());
        if (c.has("topic_id")) {
            o.add("topic", topicOut(find("topics", "topic_id", s(c, "topic_id")), viewer));
        }
        if (c.has("cate_id")) {
            o.add("cate", cate(s(c, "cate_id")));
        }
        JsonObject result = c.getAsJsonObject("result");
        if (result != null) {
            JsonObject r = result.deepCopy();
            r.add("appraiser", userOut(user(s(result, "appraiser_buid")), viewer));
            o.add("result", r);
        }
        if (c.has("sku_ids")) {
            o.addProperty("sku_id", c.getAsJsonArray("sku_ids").size() > 0 ? c.getAsJsonArray("sku_ids").get(0).getAsString() : "");
            // the goods line under a card that sells: its goods' title
            JsonObject g = find("goods", "sku_id", s(o, "sku_id"));
            o.addProperty("sku_desc", g == null ? "" : s(g, "title"));
        }
        if (!o.has("share")) {
            o.add("share", share(s(c, "title"), "/web/share/" + id, c.getAsJsonObject("cover")));
        }
        return o;
    }

    static JsonObject share(String title, String url, JsonObject image) {
        JsonObject sh = new JsonObject();
        sh.addProperty("title", title);
        sh.addProperty("content", title);
        sh.addProperty("url", url);
        if (image != null) {
            sh.add("image", image);
        }
        return sh;
    }

    JsonObject goodsOut(JsonObject g, JsonObject viewer) {
        JsonObject o = g.deepCopy();
        String sku = s(g, "sku_id");
        o.addProperty("is_collect", has("collects", buid(viewer), sku));
        JsonObject shop = find("shops", "shop_id", s(g, "shop_id"));
        if (shop != null) {
            o.add("shop", shop.deepCopy());
            o.addProperty("shop_name", s(shop, "name"));
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject c : couponsFor(g)) {
            coupons.add(couponOut(c, viewer));
        }
        o.add("coupon_list", coupons);
        long best = 0;
        for (JsonObject c : couponsFor(g)) {
            if (l(g, "price") >= l(c, "threshold")) {
                best = Math.max(best, l(c, "value"));
            }
        }
        o.addProperty("coupon_price", Math.max(0, l(g, "price") - best));
        return o;
    }

    /** Coupons shown on a product: platform coupons, the shop's, and those naming the sku; not live-room ones. */
    List<JsonObject> couponsFor(JsonObject g) {
        return where("coupons", c -> !c.has("live_id") && applies(c, g));
    }

    /** Whether a coupon may pay for a product (a live-room coupon counts for its shop's goods). */
    static boolean applies(JsonObject c, JsonObject g) {
        if (c.has("sku_ids")) {
            return c.getAsJsonArray("sku_ids").contains(new com.google.gson.JsonPrimitive(s(g, "sku_id")));
        }
        return c.has("shop_id") ? s(c, "shop_id").equals(s(g, "shop_id")) : i(c, "platform_type") == 0;
    }

    JsonObject couponOut(JsonObject c, JsonObject viewer) {
        JsonObject o = c.deepCopy();
        String id = s(c, "coupon_id");
        boolean mine = has("user_coupons", buid(viewer), id);
        boolean used = has("used_coupons", buid(viewer), id);
        int taken = count("user_coupons", id);
        // status: 0 can receive, 1 received, 2 used, 3 none left
        o.addProperty("status", used ? 2 : mine ? 1 : taken >= l(c, "count") ? 3 : 0);
        o.addProperty("receive_num", taken);
        o.addProperty("take_more", false);
        return o;
    }

    JsonObject commentOut(JsonObject c, JsonObject viewer, boolean withReplies) {
        JsonObject o = c.deepCopy();
        String id = s(c, "reply_id");
        o.addProperty("topic_id", s(c, "gem_id"));
        o.add("author", userOut(user(s(c, "author_buid")), viewer));
        JsonObject parent = find("comments", "reply_id", s(c, "to_reply_id"));
        if (parent != null) {
            o.add("replied_author", userOut(user(s(parent, "author_buid")), viewer));
        }
        o.addProperty("like_num", count("comment_likes", id));
        o.addProperty("is_like", has("comment_likes", buid(viewer), id));
        o.addProperty("is_self", s(c, "author_buid").equals(buid(viewer)));
        List<JsonObject> replies = where("comments", x -> id.equals(s(x, "parent_id")));
        o.addProperty("replied_count", replies.size());
        if (withReplies) {
            JsonArray list = new JsonArray();
            for (int k = 0; k < replies.size() && k < 2; k++) {
                list.add(commentOut(replies.get(k), viewer, false));
            }
            o.add("replied_list", list);
        }
        return o;
    }

    // ---- paging: "base" is the offset of the next page, as text ----

    static JsonObject page(List<? extends JsonElement> items, String base, int size) {
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(base.trim()));
        } catch (NumberFormatException ignored) {
            // a first page sends "" or "0"
        }
        JsonArray list = new JsonArray();
        for (int k = from; k < items.size() && k < from + size; k++) {
            list.add(items.get(k));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        boolean more = from + size < items.size();
        data.addProperty("has_more", more);
        data.addProperty("base", String.valueOf(Math.min(items.size(), from + size)));
        data.addProperty("total_count", items.size());
        return data;
    }

    static void newestFirst(List<JsonObject> items) {
        items.sort(Comparator.comparingLong((JsonObject o) -> l(o, "pub_time")).reversed());
    }

    // ---- field helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A stored time (epoch seconds) as the app shows it: "yyyy-MM-dd HH:mm:ss" in China's time; "" for none. */
    static String date(String epochSeconds) {
        try {
            return DATE.format(java.time.Instant.ofEpochSecond(Long.parseLong(epochSeconds.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static final java.time.format.DateTimeFormatter DATE = java.time.format.DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneId.of("Asia/Shanghai"));
}
