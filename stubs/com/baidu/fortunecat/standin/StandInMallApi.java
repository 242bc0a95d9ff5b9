/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): the endpoints of the mall
 * (goods, coupons, orders, evaluations, delivery addresses), live rooms, activity pop-ups and the
 * cloud-control configuration. Prices are whole cents, as the app's models read them. Payment is not
 * stood in: an order stays unpaid until a test marks it paid (standin/pay), and business/payresult says so.
 */
package com.baidu.fortunecat.standin;

import static com.baidu.fortunecat.standin.StandInContentApi.PAGE;
import static com.baidu.fortunecat.standin.StandInContentApi.obj;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class StandInMallApi {

    static final String[] STATUS_DESC = {"", "待付款", "待发货", "待收货", "已完成", "已取消"};

    private final StandInStore db;

    private StandInMallApi(StandInStore db) {
        this.db = db;
    }

    static void register(StandInServer server) {
        StandInMallApi a = new StandInMallApi(server.store);
        StandInStore db = server.store;
        // ---- goods ----
        server.route("gapi/business/info", a::goodsHome);
        server.route("gapi/business/liveinfo", r -> db.config.getAsJsonObject("goods_live_info"));
        server.route("gapi/business/catelist", r -> obj("cate", db.config.get("goods_cates")));
        server.route("gapi/business/product", a::goodsList);
        server.route("gapi/business/livelist", r -> {
            JsonObject me = db.viewer(r);
            JsonObject section = null;
            for (JsonElement e : db.config.getAsJsonArray("live_sections")) {
                if (s(e.getAsJsonObject(), "card_id").equals(r.p("card_id"))) {
                    section = e.getAsJsonObject();
                }
            }
            String label = s(section, "label_id");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject live : db.all("lives")) {
                if (label.isEmpty() || live.has("label_ids") && live.getAsJsonArray("label_ids").contains(new JsonPrimitive(label))) {
                    out.add(db.cardOut(live, me));
                }
            }
            JsonObject data = page(out, r.p("base"), PAGE);
            if (section != null) {
                data.add("info", section);
            }
            return data;
        });
        server.route("gapi/business/detail", a::goodsDetail);
        server.route("gapi/business/skuabstract", r -> {
            JsonObject me = db.viewer(r);
            JsonArray list = new JsonArray();
            for (String sku : r.p("ids").split(",")) {
                JsonObject g = db.find("goods", "sku_id", sku.trim());
                if (g != null) {
                    list.add(db.goodsOut(g, me));
                }
            }
            return obj("list", list);
        });
        server.route("gapi/business/recommend", r -> {
            JsonObject cur = a.goods(r.p("sku_id"));
            return a.goodsPage(r, db.where("goods", g -> g != cur && s(g, "cate_id").equals(s(cur, "cate_id"))));
        });
        server.route("gapi/business/evaluationlist", r -> {
            a.goods(r.p("sku_id"));
            List<JsonObject> list = db.where("evaluations", e -> r.p("sku_id").equals(s(e, "sku_id")));
            StandInStore.newestFirst(list);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject e : list) {
                out.add(a.evaluationOut(e));
            }
            return page(out, r.p("base"), PAGE);
        });
        server.route("gapi/business/productfare", r -> {
            JsonObject g = a.goods(r.p("sku_id"));
            JsonObject data = new JsonObject();
            data.addProperty("free_mail_price", a.postage(g));
            boolean banned = g.has("no_sale_regions") && g.getAsJsonArray("no_sale_regions").contains(new JsonPrimitive(r.p("province_name")));
            data.addProperty("support_sale", banned ? 0 : 1);
            return data;
        });
        server.route("gapi/query/searchpricefilter", r -> obj("list", db.config.get("search_price_filters")));
        server.route("gapi/query/searchproductlist", r -> {
            JsonObject me = db.viewer(r);
            String kw = r.p("title");
            String cate = r.p("son_id").isEmpty() ? r.p("father_id") : r.p("son_id");
            long low = parse(r.p("price_start"));
            long high = parse(r.p("price_end"));
            List<JsonObject> hits = db.where("goods", g -> (kw.isEmpty() || s(g, "title").contains(kw))
                    && (cate.isEmpty() || cate.equals(s(g, "cate_id")) || cate.equals(s(g, "parent_cate_id")))
                    && l(g, "price") >= low && (high <= 0 || l(g, "price") <= high));
            String sort = r.p("sort_by_price");
            if ("1".equals(sort) || "2".equals(sort)) {
                hits.sort((x, y) -> "1".equals(sort) ? Long.compare(l(x, "price"), l(y, "price")) : Long.compare(l(y, "price"), l(x, "price")));
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : hits) {
                JsonObject wrap = obj("product", db.goodsOut(g, me));
                wrap.addProperty("_subType", "product");
                JsonObject item = obj("layout", "product");
                item.add("data", wrap);
                out.add(item);
            }
            return page(out, r.p("base"), PAGE);
        });
        // ---- coupons ----
        server.route("gapi/coupon/list", r -> {
            JsonObject me = db.viewer(r);
            JsonObject g = a.goods(r.p("sku_id"));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : db.couponsFor(g)) {
                out.add(db.couponOut(c, me));
            }
            JsonObject data = page(out, r.p("base"), PAGE);
            data.addProperty("coupon_price", l(db.goodsOut(g, me), "coupon_price"));
            return data;
        });
        server.route("gapi/coupon/receive", r -> a.receive(r, r.p("coupon_id")));
        server.route("gapi/coupon/batchreceive", r -> {
            JsonArray ids = r.body.getAsJsonArray("coupon_list");
            for (JsonElement e : ids == null ? new JsonArray() : ids) {
                a.receive(r, e.getAsString());
            }
            return null;
        });
        server.route("gapi/coupon/effective", r -> {
            JsonObject me = db.viewer(r);
            List<JsonObject> usable = a.usableCoupons(me, a.deal(r));
            JsonArray groups = new JsonArray();
            for (int type = 0; type <= 1; type++) {
                JsonArray list = new JsonArray();
                for (JsonObject c : usable) {
                    if (i(c, "platform_type") == type) {
                        list.add(db.couponOut(c, me));
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("type", type);
                group.addProperty("count", list.size());
                group.add("list", list);
                groups.add(group);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", usable.size());
            data.add("list", groups);
            return data;
        });
        server.route("gapi/activity/popup", r -> {
            JsonObject me = db.viewer(r);
            JsonObject act = a.activity(r.p("activity_name"));
            JsonObject data = act.deepCopy();
            boolean all = true;
            for (JsonElement e : act.getAsJsonArray("coupon_list")) {
                all &= db.has("user_coupons", buid(me), e.getAsString());
            }
            data.addProperty("is_received", all);
            return data;
        });
        // ---- orders ----
        server.route("gapi/business/orderproductinfo", r -> {
            JsonArray deal = new JsonArray();
            JsonObject one = obj("sku_id", a.goods(r.p("sku_id")).get("sku_id").getAsString());
            one.addProperty("count", 1);
            deal.add(one);
            return a.calculate(db.viewer(r), deal, "", true);
        });
        server.route("gapi/business/calculate", r -> a.calculate(db.viewer(r), a.deal(r), r.p("coupon_id"), r.intP("use_coupon", 1) == 1));
        server.route("gapi/business/orderplace", a::orderPlace);
        server.route("gapi/business/orderdetail", r -> a.orderOut(a.order(r)));
        // a control for tests, the seller's side that the app never calls: a paid order is shipped, its trace starts
        server.route("standin/ship", r -> {
            JsonObject o = a.order(r);
            if (i(o, "status") != 2) {
                throw new Fail(400, i(o, "status") == 1 ? "订单未支付" : "订单状态已变化");
            }
            a.move(o, 2, 3, "delivery_time");
            JsonObject node = obj("node", "已发货");
            node.addProperty("desc", "商家已发货");
            node.addProperty("time", StandInStore.date(s(o, "delivery_time")));
            node.addProperty("status", 1);
            node.addProperty("is_child_node", false);
            JsonArray trace = new JsonArray();
            trace.add(node);
            JsonObject t = obj("trace_comp", r.p("trace_comp").isEmpty() ? "顺丰速运" : r.p("trace_comp"));
            t.addProperty("trace_no", "SF" + s(o, "order_id"));
            t.add("trace", trace);
            o.add("delivery_trace", t);
            return a.orderOut(o);
        });
        // a control for tests, the payment that the stand-in never takes: the buyer's unpaid order is paid, waiting to ship
        server.route("standin/pay", r -> {
            JsonObject o = a.order(r);
            a.move(o, 1, 2, "pay_time");
            return a.orderOut(o);
        });
        server.route("gapi/business/payresult", r -> {
            JsonObject o = a.order(r);
            if (i(o, "status") < 2 || i(o, "status") == 5) {
                throw new Fail(2001, "订单未支付");
            }
            JsonObject data = obj("order_id", s(o, "order_id"));
            data.addProperty("transaction_from", "standin");
            data.addProperty("order_price", l(o, "final_pay_price"));
            data.addProperty("ctime", s(o, "ctime"));
            return data;
        });
        server.route("gapi/business/cancel", r -> {
            JsonObject o = a.order(r);
            a.move(o, 1, 5, "cancel_time");
            for (JsonElement e : o.getAsJsonArray("products")) {
                JsonObject g = db.find("goods", "sku_id", s(e.getAsJsonObject(), "sku_id"));
                if (g != null) {
                    g.addProperty("stock", l(g, "stock") + l(e.getAsJsonObject(), "count"));
                }
            }
            if (!s(o, "coupon_id").isEmpty()) {
                db.put("used_coupons", s(o, "buid"), s(o, "coupon_id"), false);
            }
            return null;
        });
        server.route("gapi/business/confirm", r -> {
            JsonObject o = a.order(r);
            a.move(o, 3, 4, "confirm_time");
            o.addProperty("evaluate_status", 1);
            return null;
        });
        server.route("gapi/business/notice", r -> {
            JsonObject o = a.order(r);
            if (i(o, "status") != 2) {
                throw new Fail(400, "订单状态不支持提醒发货");
            }
            o.addProperty("remind_deliver", false);
            o.addProperty("reminded", true);
            return null;
        });
        server.route("gapi/business/ordercount", r -> {
            String me = buid(db.viewer(r));
            JsonArray counts = new JsonArray();
            for (int status : new int[] {1, 2, 3, 6, 7}) {
                int n = db.where("orders", o -> me.equals(s(o, "buid")) && (status == 7
                        ? i(o, "status") == 4 && i(o, "evaluate_status") == 1 : i(o, "status") == status)).size();
                JsonObject c = new JsonObject();
                c.addProperty("status", status);
                c.addProperty("num", n);
                counts.add(c);
            }
            return obj("order_count", counts);
        });
        server.route("gapi/business/preevaluate", r -> {
            JsonObject o = a.order(r);
            JsonObject p = o.getAsJsonArray("products").get(0).getAsJsonObject();
            JsonObject g = a.goods(s(p, "sku_id"));
            JsonObject shop = db.find("shops", "shop_id", s(g, "shop_id"));
            JsonObject data = new JsonObject();
            data.addProperty("cover", s(g.getAsJsonObject("cover"), "url"));
            data.addProperty("title", s(g, "title"));
            data.addProperty("shop_id", l(g, "shop_id"));
            data.addProperty("shop", s(shop, "name"));
            return data;
        });
        server.route("gapi/business/evaluate", r -> {
            JsonObject me = db.viewer(r);
            JsonObject o = a.order(r);
            if (i(o, "status") != 4 || i(o, "evaluate_status") != 1) {
                throw new Fail(400, "订单暂不能评价");
            }
            String sku = "";
            for (JsonElement e : o.getAsJsonArray("products")) {
                sku = s(e.getAsJsonObject(), "sku_id");
                JsonObject ev = new JsonObject();
                ev.addProperty("sku_id", sku);
                ev.addProperty("order_id", s(o, "order_id"));
                ev.addProperty("avatar", s(me, "avatar"));
                ev.addProperty("nickname", s(me, "nickname"));
                ev.addProperty("pub_time", String.valueOf(now()));
                ev.addProperty("score", i(r.body, "goods_score"));
                ev.addProperty("content", s(r.body, "content"));
                ev.add("img_list", r.body.has("img_list") ? r.body.get("img_list") : new JsonArray());
                db.table("evaluations").add(ev);
            }
            o.addProperty("evaluate_status", 2);
            return obj("sku_id", sku);
        });
        // ---- delivery addresses (the address host's ma/address/*) ----
        server.route("ma/address/list", r -> obj("list", a.addressesOf(db.viewer(r))));
        server.route("ma/address/detail", r -> a.addressOut(a.address(r)));
        server.route("ma/address/add", r -> {
            JsonObject addr = a.addressFields(new JsonObject(), r);
            addr.addProperty("addr_id", db.newId("a"));
            addr.addProperty("buid", buid(db.signedInViewer(r)));
            db.table("addresses").add(addr);
            return a.addressOut(addr);
        });
        server.route("ma/address/update", r -> a.addressOut(a.addressFields(a.address(r), r)));
        server.route("ma/address/delete", r -> {
            db.remove("addresses", a.address(r));
            return null;
        });
        // ---- live rooms ----
        server.route("gapi/live/detail", a::liveDetail);
        server.route("gapi/live/livingrec", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject live : db.all("lives")) {
                if (a.living(live) && !s(live.getAsJsonObject("live"), "live_id").equals(r.p("live_id")) && live.has("zt_live")) {
                    out.add(live.get("zt_live"));
                }
            }
            return page(out, String.valueOf(Math.max(0, r.intP("pn", 1) - 1) * PAGE), PAGE);
        });
        server.route("gapi/live/endrec", r -> {
            JsonObject me = db.viewer(r);
            JsonArray rec = new JsonArray();
            for (JsonObject live : db.all("lives")) {
                if (a.living(live) && !s(live.getAsJsonObject("live"), "live_id").equals(r.p("live_id"))) {
                    rec.add(db.cardOut(live, me));
                }
            }
            return obj("rec", rec);
        });
        server.route("gapi/live/prepare", r -> {
            JsonObject me = db.viewer(r);
            JsonArray todo = new JsonArray();
            for (JsonObject live : db.where("lives", x -> buid(me).equals(s(x, "author_buid")))) {
                JsonObject info = live.getAsJsonObject("live");
                if (i(info, "live_status") == 1 && i(info, "live_type") == r.intP("type", 1)) {
                    todo.add(db.cardOut(live, me));
                }
            }
            return obj("todo", todo);
        });
        server.route("gapi/live/create", a::liveCreate);
        server.route("gapi/live/cate", r -> {
            JsonObject me = db.viewer(r);
            JsonObject data = new JsonObject();
            data.add("cate_list", db.config.get("goods_cates"));
            data.add("label_list", db.config.getAsJsonObject("goods_live_info").get("label_list"));
            JsonArray shops = new JsonArray();
            for (JsonObject shop : db.where("shops", x -> buid(me).equals(s(x, "owner_buid")))) {
                shops.add(shop);
            }
            data.add("shop_list", shops);
            data.addProperty("max_label_cnt", 3);
            return data;
        });
        server.route("gapi/live/productlist", r -> {
            JsonObject me = db.viewer(r);
            String liveId = r.p("live_id");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : db.where("goods", g -> s(g, "shop_id").equals(r.p("shop_id")))) {
                JsonObject o = db.goodsOut(g, me);
                o.addProperty("is_import", db.has("live_cart", liveId, s(g, "sku_id")));
                out.add(o);
            }
            return page(out, r.p("base"), PAGE);
        });
        server.route("gapi/live/productimport", r -> {
            a.hostLive(r, r.p("live_id"));
            a.goods(r.p("sku_id"));
            db.put("live_cart", r.p("live_id"), r.p("sku_id"), true);
            return null;
        });
        server.route("gapi/live/productset", r -> {
            JsonObject live = a.hostLive(r, r.p("zcm_extra"));
            String liveId = s(live.getAsJsonObject("live"), "live_id");
            for (String sku : r.p("sku_ids").split(",")) {
                if (!sku.isBlank()) {
                    a.goods(sku.trim());
                    db.put("live_cart", liveId, sku.trim(), true);
                }
            }
            live.addProperty("cate_id", r.p("cate_id"));
            JsonArray labels = new JsonArray();
            for (String label : r.p("label_ids").split(",")) {
                if (!label.isBlank()) {
                    labels.add(label.trim());
                }
            }
            live.add("label_ids", labels);
            return null;
        });
        server.route("gapi/live/producttop", r -> a.top(r, true));
        server.route("gapi/live/productcanceltop", r -> a.top(r, false));
        server.route("gapi/live/cart", r -> {
            JsonObject me = db.viewer(r);
            String liveId = a.live(r.p("live_id")).getAsJsonObject("live").get("live_id").getAsString();
            List<JsonElement> out = new ArrayList<>();
            String imXcx = ""; // the customer service page of the room's goods' shop (no room names its shop)
            for (String sku : db.ids("live_cart", liveId)) {
                JsonObject g = db.find("goods", "sku_id", sku);
                if (g != null) {
                    JsonObject o = db.goodsOut(g, me);
                    boolean top = db.has("live_top", liveId, sku);
                    o.addProperty("is_top", top);
                    out.add(top ? 0 : out.size(), o);
                    if (imXcx.isEmpty()) {
                        imXcx = s(db.find("shops", "shop_id", s(g, "shop_id")), "im_xcx");
                    }
                }
            }
            JsonObject data = page(out, r.p("base"), PAGE);
            data.addProperty("count", out.size());
            data.addProperty("im_xcx", imXcx);
            return data;
        });
        server.route("gapi/live/cartcount", r -> obj("count", db.ids("live_cart", r.p("live_id")).size()));
        server.route("gapi/live/bindnotice", r -> {
            a.live(r.p("live_id"));
            a.goods(r.p("sku_id"));
            db.put("live_explaining", r.p("live_id"), r.p("sku_id"), true);
            return null;
        });
        server.route("gapi/live/couponabstract", r -> {
            JsonObject live = a.live(r.p("live_id"));
            List<String> sent = db.ids("live_coupons_sent", r.p("live_id"));
            JsonObject data = new JsonObject();
            if (!sent.isEmpty()) {
                data.add("coupon", a.liveCouponOut(live, db.find("coupons", "coupon_id", sent.get(sent.size() - 1)), r));
            }
            return data;
        });
        server.route("gapi/live/coupondetail", r -> obj("coupon",
                a.liveCouponOut(a.live(r.p("live_id")), a.coupon(r.p("live_coupon_id")), r)));
        server.route("gapi/live/couponcheck", r -> {
            a.live(r.p("live_id"));
            // whether another coupon handed out in this live can still be taken (the app then asks to replace it)
            boolean active = false;
            for (String id : db.ids("live_coupons_sent", r.p("live_id"))) {
                JsonObject c = db.find("coupons", "coupon_id", id);
                active |= !id.equals(r.p("live_coupon_id")) && c != null && db.count("user_coupons", id) < l(c, "count");
            }
            return obj("has_coupon", active);
        });
        server.route("gapi/live/couponsend", r -> {
            JsonObject live = a.hostLive(r, r.p("live_id"));
            JsonObject c = a.coupon(r.p("live_coupon_id"));
            db.put("live_coupons_sent", r.p("live_id"), r.p("live_coupon_id"), true);
            // told to the room as its other notices (msg_type 13), so the viewers already in it see the coupon
            JsonObject ext = obj("coupon_id", l(c, "coupon_id"));
            ext.addProperty("plan_time", l(c, "plan_time"));
            ext.addProperty("coupon_type", r.intP("live_coupon_type", i(c, "coupon_type")));
            JsonObject notice = obj("content_type", "send_coupon");
            notice.addProperty("ext", ext.toString());
            StandInLiveSdkApi.cast(db, s(live.getAsJsonObject("live"), "live_id"), db.viewer(r), 13, notice.toString());
            return null;
        });
        server.route("gapi/live/couponreceive", r -> {
            JsonObject live = a.live(r.p("live_id"));
            if (!db.ids("live_coupons_sent", r.p("live_id")).contains(r.p("live_coupon_id"))) {
                throw new Fail(404, "优惠券未发放");
            }
            return a.receive(r, r.p("live_coupon_id"));
        });
        server.route("gapi/auth/bos", r -> {
            // credentials for the upload store: objects go to bos/<key> on this server
            JsonObject data = new JsonObject();
            data.addProperty("endpoint", "/bos");
            data.addProperty("bucket", "standin");
            data.addProperty("ak", "standin-" + buid(db.viewer(r)));
            data.addProperty("sk", "standin");
            data.addProperty("token", db.newId("t"));
            data.addProperty("expire", now() + 3600);
            data.addProperty("key_prefix", buid(db.viewer(r)) + "/");
            return data;
        });
        // ---- cloud control: the sections whose version the client does not hold yet ----
        server.route("gapi/cloudcontrol", r -> {
            JsonObject versions = r.body.getAsJsonObject("version");
            JsonObject out = new JsonObject();
            JsonObject all = db.config.getAsJsonObject("cloud_control");
            for (String module : all.keySet()) {
                JsonObject actions = new JsonObject();
                for (String action : all.getAsJsonObject(module).keySet()) {
                    JsonObject item = all.getAsJsonObject(module).getAsJsonObject(action);
                    if (versions == null || !s(item, "version").equals(s(versions, action))) {
                        actions.add(action, item);
                    }
                }
                out.add(module, actions);
            }
            return out;
        });
    }

    // ---- pieces ----

    JsonObject goods(String sku) {
        JsonObject g = db.find("goods", "sku_id", sku);
        if (g == null) {
            throw new Fail(404, "商品不存在");
        }
        return g;
    }

    JsonObject coupon(String id) {
        JsonObject c = db.find("coupons", "coupon_id", id);
        if (c == null) {
            throw new Fail(404, "优惠券不存在");
        }
        return c;
    }

    JsonObject activity(String name) {
        for (JsonElement e : db.config.getAsJsonArray("activities")) {
            if (name.isEmpty() || s(e.getAsJsonObject(), "activity_name").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "活动不存在");
    }

    JsonObject goodsPage(Req r, List<JsonObject> goods) {
        JsonObject me = db.viewer(r);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : goods) {
            out.add(db.goodsOut(g, me));
        }
        return page(out, r.p("base"), PAGE);
    }

    long postage(JsonObject g) {
        return i(g, "free_mail") == 1 ? 0 : l(db.config, "postage");
    }

    boolean living(JsonObject live) {
        return i(live.getAsJsonObject("live"), "live_status") == 2;
    }

    JsonObject live(String liveId) {
        for (JsonObject live : db.all("lives")) {
            if (s(live.getAsJsonObject("live"), "live_id").equals(liveId) || s(live, "gem_id").equals(liveId)) {
                return live;
            }
        }
        throw new Fail(404, "直播不存在");
    }

    /** A live room the signed-in user hosts, by live_id or zcm_extra. */
    JsonObject hostLive(Req r, String id) {
        for (JsonObject live : db.all("lives")) {
            JsonObject info = live.getAsJsonObject("live");
            if (s(info, "live_id").equals(id) || s(info, "zcm_extra").equals(id)) {
                if (!s(live, "author_buid").equals(buid(db.viewer(r)))) {
                    throw new Fail(403, "不是主播");
                }
                return live;
            }
        }
        throw new Fail(404, "直播不存在");
    }

    JsonElement top(Req r, boolean on) {
        hostLive(r, r.p("live_id"));
        if (!db.has("live_cart", r.p("live_id"), r.p("sku_id"))) {
            throw new Fail(404, "商品不在购物车");
        }
        if (on) {
            // one product is on top at a time
            for (String sku : db.ids("live_top", r.p("live_id"))) {
                db.put("live_top", r.p("live_id"), sku, false);
            }
        }
        db.put("live_top", r.p("live_id"), r.p("sku_id"), on);
        return null;
    }

    JsonObject liveCouponOut(JsonObject live, JsonObject c, Req r) {
        JsonObject o = db.couponOut(c, db.viewer(r));
        o.addProperty("shop_name", s(db.find("shops", "shop_id", s(c, "shop_id")), "name"));
        o.addProperty("live_id", s(live.getAsJsonObject("live"), "live_id"));
        return o;
    }

    JsonElement receive(Req r, String couponId) {
        JsonObject me = db.signedInViewer(r);
        JsonObject c = coupon(couponId);
        int status;
        if (db.has("user_coupons", buid(me), couponId)) {
            status = 3;
        } else if (db.count("user_coupons", couponId) >= l(c, "count")) {
            status = 2;
        } else {
            db.put("user_coupons", buid(me), couponId, true);
            status = 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("risk_level", 0);
        data.addProperty("jump_url", s(c, "jump_url"));
        return data;
    }

    /** The deal_vos of a request: [{sku_id, count}]. */
    JsonArray deal(Req r) {
        JsonElement e = r.jsonP("deal_vos");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            throw new Fail(400, "没有商品");
        }
        return e.getAsJsonArray();
    }

    long dealTotal(JsonArray deal) {
        long total = 0;
        for (JsonElement e : deal) {
            JsonObject item = e.getAsJsonObject();
            total += l(goods(s(item, "sku_id")), "price") * Math.max(1, l(item, "count"));
        }
        return total;
    }

    /** Received, unused coupons of the user whose threshold the deal meets and whose goods are in it. */
    List<JsonObject> usableCoupons(JsonObject me, JsonArray deal) {
        long total = dealTotal(deal);
        List<JsonObject> out = new ArrayList<>();
        for (String id : db.ids("user_coupons", buid(me))) {
            JsonObject c = db.find("coupons", "coupon_id", id);
            if (c == null || db.has("used_coupons", buid(me), id) || total < l(c, "threshold")
                    || l(c, "etime") > 0 && l(c, "etime") < now()) {
                continue;
            }
            for (JsonElement e : deal) {
                if (StandInStore.applies(c, goods(s(e.getAsJsonObject(), "sku_id")))) {
                    out.add(c);
                    break;
                }
            }
        }
        out.sort((x, y) -> Long.compare(l(y, "value"), l(x, "value")));
        return out;
    }

    JsonObject calculate(JsonObject me, JsonArray deal, String couponId, boolean useCoupon) {
        JsonArray products = new JsonArray();
        long total = 0;
        long count = 0;
        long send = 0;
        long shopId = 0;
        for (JsonElement e : deal) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods(s(item, "sku_id"));
            long n = Math.max(1, l(item, "count"));
            JsonObject p = db.goodsOut(g, me);
            p.addProperty("count", n);
            products.add(p);
            total += l(g, "price") * n;
            count += n;
            send = Math.max(send, postage(g));
            shopId = l(g, "shop_id");
            if ("false".equals(s(g, "is_valid"))) {
                throw new Fail(50024, "宝贝已下架");
            }
            if (l(g, "stock") < n) {
                throw new Fail(50027, "宝贝已售完，看看其他的吧");
            }
        }
        List<JsonObject> usable = usableCoupons(me, deal);
        JsonObject chosen = null;
        if (useCoupon) {
            for (JsonObject c : usable) {
                if (couponId.isEmpty() ? chosen == null : s(c, "coupon_id").equals(couponId)) {
                    chosen = c;
                }
            }
        }
        long off = chosen == null ? 0 : Math.min(total, l(chosen, "value"));
        JsonObject data = new JsonObject();
        data.addProperty("total_price", total);
        data.addProperty("coupon_price", off);
        data.addProperty("send_cost", send);
        data.addProperty("send_way", send == 0 ? "包邮" : "快递");
        data.addProperty("final_pay_price", total - off + send);
        data.addProperty("total_count", count);
        data.addProperty("shop_id", shopId);
        data.add("products", products);
        JsonArray max = new JsonArray();
        if (chosen != null) {
            max.add(db.couponOut(chosen, me));
        }
        data.add("max_coupon", max);
        data.addProperty("coupon_count", usable.size());
        // every region is delivered to
        data.addProperty("can_buy_flag", 1);
        if (chosen != null) {
            data.addProperty("coupon_id", s(chosen, "coupon_id"));
        }
        return data;
    }

    JsonElement orderPlace(Req r) {
        JsonObject me = db.signedInViewer(r);
        JsonArray deal = deal(r);
        JsonElement delivery = r.jsonP("delivery_info");
        if (delivery == null || !delivery.isJsonObject()) {
            JsonObject addr = db.find("addresses", "addr_id", r.p("addr_id"));
            if (addr == null) {
                throw new Fail(400, "请填写收货地址");
            }
            delivery = addressOut(addr);
        } else {
            // the app sends the chosen address's phone Base64-encoded (secretPhoneNum); the order keeps the number
            JsonObject sent = delivery.getAsJsonObject();
            try {
                sent.addProperty("tel_number", new String(java.util.Base64.getDecoder().decode(s(sent, "tel_number")), java.nio.charset.StandardCharsets.UTF_8));
            } catch (IllegalArgumentException plain) {
                // already a plain number
            }
        }
        JsonObject calc = calculate(me, deal, r.p("coupon_id"), !r.p("coupon_id").isEmpty());
        JsonObject o = new JsonObject();
        String id = db.newId("10");
        o.addProperty("order_id", id);
        o.addProperty("buid", buid(me));
        o.addProperty("status", 1);
        o.addProperty("evaluate_status", 0);
        JsonArray products = new JsonArray();
        for (JsonElement e : deal) {
            JsonObject g = goods(s(e.getAsJsonObject(), "sku_id"));
            long n = Math.max(1, l(e.getAsJsonObject(), "count"));
            g.addProperty("stock", l(g, "stock") - n);
            JsonObject p = obj("sku_id", s(g, "sku_id"));
            p.addProperty("count", n);
            p.addProperty("price", l(g, "price"));
            products.add(p);
        }
        o.add("products", products);
        for (String k : new String[] {"total_price", "coupon_price", "final_pay_price", "send_cost", "coupon_id"}) {
            if (calc.has(k)) {
                o.add(k, calc.get(k));
            }
        }
        o.addProperty("free_mail", l(calc, "send_cost") == 0 ? 1 : 0);
        o.add("delivery_info", delivery);
        o.addProperty("remark", r.p("remark"));
        o.addProperty("ctime", String.valueOf(now()));
        db.table("orders").add(o);
        if (!s(o, "coupon_id").isEmpty()) {
            db.put("used_coupons", buid(me), s(o, "coupon_id"), true);
        }
        if (r.intP("auto_follow", 0) == 1) {
            JsonObject shop = db.find("shops", "shop_id", s(calc, "shop_id"));
            if (shop != null && !s(shop, "owner_buid").isEmpty()) {
                db.put("follows", buid(me), s(shop, "owner_buid"), true);
            }
        }
        return payInfo(o);
    }

    JsonObject payInfo(JsonObject o) {
        JsonObject pay = new JsonObject();
        pay.addProperty("order_id", s(o, "order_id"));
        pay.addProperty("tp_order_id", s(o, "order_id"));
        pay.addProperty("deal_id", l(db.config, "pay_deal_id"));
        pay.addProperty("app_key", s(db.config, "pay_app_key"));
        pay.addProperty("total_amount", l(o, "final_pay_price"));
        pay.addProperty("payment_amount", l(o, "final_pay_price"));
        pay.addProperty("deal_title", "订单 " + s(o, "order_id"));
        pay.addProperty("sign_fields_range", 1);
        pay.addProperty("rsa_sign", "");
        pay.addProperty("biz_info", "{}");
        pay.addProperty("risk_level", 0);
        return pay;
    }

    JsonObject order(Req r) {
        JsonObject o = db.find("orders", "order_id", r.p("order_id"));
        if (o == null || !s(o, "buid").equals(buid(db.viewer(r)))) {
            throw new Fail(404, "订单不存在");
        }
        return o;
    }

    void move(JsonObject o, int from, int to, String timeKey) {
        if (i(o, "status") != from) {
            throw new Fail(400, "订单状态已变化");
        }
        o.addProperty("status", to);
        o.addProperty(timeKey, String.valueOf(now()));
    }

    JsonObject orderOut(JsonObject o) {
        JsonObject me = db.user(s(o, "buid"));
        JsonObject out = o.deepCopy();
        int status = i(o, "status");
        out.addProperty("status_desc", STATUS_DESC[Math.min(status, STATUS_DESC.length - 1)]);
        JsonArray products = new JsonArray();
        String imXcx = ""; // the customer service page of the order's shop
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject g = db.find("goods", "sku_id", s(e.getAsJsonObject(), "sku_id"));
            if (g != null) {
                JsonObject p = db.goodsOut(g, me);
                p.add("count", e.getAsJsonObject().get("count"));
                p.add("price", e.getAsJsonObject().get("price"));
                products.add(p);
                if (imXcx.isEmpty()) {
                    imXcx = s(db.find("shops", "shop_id", s(g, "shop_id")), "im_xcx");
                }
            }
        }
        out.add("products", products);
        out.addProperty("im_xcx", imXcx);
        out.addProperty("after_sales_url", "pkg-biz/pages/after-sale/index?order_id=" + s(o, "order_id")); // the refund page
        if (status == 1) {
            out.add("pay_info", payInfo(o));
            long left = l(o, "ctime") + l(db.config, "pay_minutes") * 60 - now();
            out.addProperty("pay_left_time", Math.max(0, left));
        }
        out.addProperty("remind_deliver", status == 2 && !o.has("reminded"));
        JsonObject ext = new JsonObject();
        for (String k : new String[] {"order_id", "ctime", "pay_time", "delivery_time", "confirm_time", "cancel_time"}) {
            ext.addProperty(k, k.endsWith("time") ? StandInStore.date(s(o, k)) : s(o, k));
        }
        ext.addProperty("notice", s(o, "remark")); // the app shows it as the order's remark (订单备注)
        out.add("order_ext_info", ext);
        out.addProperty("notice", s(db.config, "order_notice"));
        return out;
    }

    /** An evaluation as the app shows it: its time as a date. */
    JsonObject evaluationOut(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("pub_time", StandInStore.date(s(e, "pub_time")));
        return o;
    }

    // ---- addresses ----

    JsonArray addressesOf(JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject a : db.where("addresses", x -> buid(me).equals(s(x, "buid")))) {
            out.add(addressOut(a));
        }
        return out;
    }

    JsonObject address(Req r) {
        JsonObject a = db.find("addresses", "addr_id", r.p("addr_id"));
        if (a == null || !s(a, "buid").equals(buid(db.viewer(r)))) {
            throw new Fail(404, "地址不存在");
        }
        return a;
    }

    JsonObject addressFields(JsonObject a, Req r) {
        for (String k : Arrays.asList("user_name", "tel_number", "region", "detail_info", "province", "city", "district", "city_code")) {
            if (!r.p(k).isEmpty()) {
                a.addProperty(k, r.p(k));
            }
        }
        if (s(a, "user_name").isEmpty() || s(a, "tel_number").isEmpty() || s(a, "detail_info").isEmpty()) {
            throw new Fail(400, "地址信息不完整");
        }
        return a;
    }

    JsonObject addressOut(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("telNumber", s(a, "tel_number"));
        // the address service's names, which the app's address detail reads; the parts of the region where none are given,
        // and city code 0 for a city that the address book holds no code of
        String[] region = s(a, "region").split(" ");
        o.addProperty("provinceName", s(a, "province").isEmpty() ? region[0] : s(a, "province"));
        o.addProperty("cityName", s(a, "city").isEmpty() ? region[Math.min(1, region.length - 1)] : s(a, "city"));
        o.addProperty("countyName", s(a, "district").isEmpty() ? region[region.length - 1] : s(a, "district"));
        o.addProperty("cityCode", s(a, "city_code").isEmpty() ? "0" : s(a, "city_code"));
        o.addProperty("detailInfo", s(a, "detail_info"));
        return o;
    }

    // ---- screens ----

    JsonElement goodsHome(Req r) {
        JsonObject me = db.viewer(r);
        JsonObject data = db.config.getAsJsonObject("goods_home").deepCopy();
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("theme_section")) {
            JsonObject sec = e.getAsJsonObject().deepCopy();
            String layout = s(sec, "layout");
            JsonObject body = sec.getAsJsonObject("section");
            if (body.has("sku_ids")) {
                JsonArray products = new JsonArray();
                for (JsonElement sku : body.getAsJsonArray("sku_ids")) {
                    JsonObject g = db.find("goods", "sku_id", sku.getAsString());
                    if (g != null) {
                        products.add(db.goodsOut(g, me));
                    }
                }
                body.add("product", products);
            }
            if (layout.equals("live_card")) { // a live section (config's live_sections): its words, its lives' covers, live while one is
                for (JsonElement ls : db.config.getAsJsonArray("live_sections")) {
                    JsonObject info = ls.getAsJsonObject();
                    if (s(info, "card_id").equals(s(body, "card_id"))) {
                        body.addProperty("title_word", s(info, "title"));
                        body.addProperty("sub_title", s(info, "sub_title"));
                        JsonArray covers = new JsonArray();
                        for (JsonObject live : db.all("lives")) {
                            if (live.has("label_ids") && live.getAsJsonArray("label_ids").contains(info.get("label_id"))) {
                                covers.add(live.get("cover"));
                                if (living(live)) {
                                    body.addProperty("live_status", 2);
                                }
                            }
                        }
                        body.add("product", covers);
                    }
                }
            }
            JsonObject wrap = obj(layout, body);
            wrap.addProperty("_subType", layout);
            JsonObject item = obj("layout", layout);
            item.add("data", wrap);
            sections.add(item);
        }
        data.add("theme_section", sections);
        data.add("cate", db.config.get("goods_cates"));
        JsonArray lives = new JsonArray();
        JsonArray follow = new JsonArray();
        for (JsonObject live : db.all("lives")) {
            if (living(live)) {
                lives.add(db.cardOut(live, me));
                if (db.has("follows", buid(me), s(live, "author_buid"))) {
                    follow.add(db.userOut(db.user(s(live, "author_buid")), me));
                }
            }
        }
        JsonObject rec = data.has("recommend_live") ? data.getAsJsonObject("recommend_live") : new JsonObject();
        rec.add("list", lives);
        data.add("recommend_live", rec);
        data.add("follow", follow);
        data.addProperty("cmd", lives.size() > 0 ? s(lives.get(0).getAsJsonObject().getAsJsonObject("live"), "cmd") : "");
        return data;
    }

    /** The mall list: goods of the tab and category, with a live room after every four goods. */
    JsonElement goodsList(Req r) {
        JsonObject me = db.viewer(r);
        JsonElement req = r.jsonP("data");
        String tab = req != null && req.isJsonObject() ? s(req.getAsJsonObject(), "tab_id") : r.p("self_cate_id");
        String cate = r.p("cate_id");
        List<JsonObject> goods = db.where("goods", g -> ("0".equals(cate) || cate.isEmpty() || s(g, "cate_id").equals(cate)
                || s(g, "parent_cate_id").equals(cate))
                && (tab.isEmpty() || "1".equals(tab) || "0".equals(tab) || s(g, "tab_id").equals(tab)));
        List<JsonObject> lives = db.where("lives", this::living);
        int from = Math.max(0, parse(r.p("base")));
        int liveFrom = Math.max(0, parse(r.p("live_base")));
        JsonArray list = new JsonArray();
        int k = from;
        for (; k < goods.size() && k < from + PAGE; k++) {
            JsonObject item = obj("layout", "product");
            JsonObject wrap = obj("product", db.goodsOut(goods.get(k), me));
            wrap.addProperty("_subType", "product");
            item.add("data", wrap);
            list.add(item);
            if ((k + 1) % 4 == 0 && liveFrom < lives.size()) {
                JsonObject liveItem = obj("layout", "live");
                JsonObject lw = obj("live", db.cardOut(lives.get(liveFrom++), me));
                lw.addProperty("_subType", "live");
                liveItem.add("data", lw);
                list.add(liveItem);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", k < goods.size());
        data.addProperty("base", String.valueOf(k));
        data.addProperty("live_base", String.valueOf(liveFrom));
        return data;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonElement goodsDetail(Req r) {
        JsonObject me = db.viewer(r);
        JsonObject g = goods(r.p("sku_id"));
        JsonObject data = new JsonObject();
        data.add("product", db.goodsOut(g, me));
        JsonArray pictures = g.getAsJsonArray("image_list");
        data.getAsJsonObject("product").add("share", StandInStore.share(s(g, "title"), "/web/goods/" + s(g, "sku_id"),
                pictures == null || pictures.size() == 0 ? null : pictures.get(0).getAsJsonObject())); // the detail's share panel
        JsonObject shop = db.find("shops", "shop_id", s(g, "shop_id"));
        if (shop != null) {
            JsonObject so = shop.deepCopy();
            JsonArray rec = new JsonArray();
            for (JsonObject other : db.where("goods", x -> x != g && s(x, "shop_id").equals(s(g, "shop_id")))) {
                rec.add(db.goodsOut(other, me));
            }
            so.add("recommend_list", rec);
            JsonArray lives = new JsonArray();
            for (JsonObject live : db.where("lives", x -> living(x) && s(x, "author_buid").equals(s(shop, "owner_buid")))) {
                JsonObject sl = obj("live_id", l(live.getAsJsonObject("live"), "live_id"));
                sl.addProperty("title", s(live, "title"));
                sl.addProperty("cmd", s(live.getAsJsonObject("live"), "cmd"));
                lives.add(sl);
            }
            so.add("live_list", lives);
            data.add("shop", so);
        }
        JsonArray messages = new JsonArray();
        for (JsonObject o : db.where("orders", o -> o.getAsJsonArray("products").toString().contains("\"" + s(g, "sku_id") + "\""))) {
            JsonObject buyer = db.user(s(o, "buid"));
            JsonObject m = obj("msg", s(buyer, "nickname") + " 购买了此商品");
            m.addProperty("avatar", s(buyer, "avatar"));
            messages.add(m);
        }
        data.add("message_list", messages);
        List<JsonObject> evaluations = db.where("evaluations", e -> s(g, "sku_id").equals(s(e, "sku_id")));
        StandInStore.newestFirst(evaluations);
        JsonObject ev = obj("count", evaluations.size());
        JsonArray evList = new JsonArray();
        for (int k = 0; k < evaluations.size() && k < 2; k++) {
            evList.add(evaluationOut(evaluations.get(k)));
        }
        ev.add("list", evList);
        data.add("evaluate", ev);
        for (JsonObject c : db.couponsFor(g)) {
            if (i(c, "platform_type") == 0 && !data.has("card_area")) {
                JsonObject area = obj("coupon_id", l(c, "coupon_id"));
                area.addProperty("is_received", db.has("user_coupons", buid(me), s(c, "coupon_id")));
                area.addProperty("img_receive", "/img/coupon_received.png");
                area.addProperty("img_not_receive", "/img/coupon_receive.png");
                area.addProperty("amount", l(c, "value"));
                data.add("card_area", area);
            }
        }
        JsonObject detail = db.config.getAsJsonObject("goods_detail");
        for (String k : detail.keySet()) {
            data.add(k, detail.get(k));
        }
        if (!r.p("activity_name").isEmpty()) {
            data.addProperty("activity_name", r.p("activity_name"));
        }
        return data;
    }

    JsonElement liveDetail(Req r) {
        JsonObject me = db.viewer(r);
        List<JsonObject> lives = db.all("lives");
        int at = -1;
        for (int k = 0; k < lives.size(); k++) {
            JsonObject live = lives.get(k);
            if (s(live, "gem_id").equals(r.p("gem_id")) || !r.p("live_id").isEmpty()
                    && s(live.getAsJsonObject("live"), "live_id").equals(r.p("live_id"))) {
                at = k;
            }
        }
        if (at < 0) {
            throw new Fail(404, "直播不存在");
        }
        JsonObject cur = lives.get(at);
        cur.getAsJsonObject("live").addProperty("view_num", l(cur.getAsJsonObject("live"), "view_num") + 1);
        JsonObject data = obj("cur", db.cardOut(cur, me));
        JsonArray before = new JsonArray();
        for (int k = Math.max(0, at - r.intP("before_num", 0)); k < at; k++) {
            before.add(db.cardOut(lives.get(k), me));
        }
        JsonArray after = new JsonArray();
        for (int k = at + 1; k < lives.size() && k <= at + r.intP("after_num", 0); k++) {
            after.add(db.cardOut(lives.get(k), me));
        }
        data.add("before", before);
        data.add("after", after);
        return data;
    }

    JsonElement liveCreate(Req r) {
        JsonObject me = db.signedInViewer(r);
        int type = r.intP("type", 1);
        JsonArray auth = me.getAsJsonArray("live_auth");
        if (auth == null || !auth.contains(new JsonPrimitive(type))) {
            throw new Fail(403, "没有开播权限");
        }
        JsonObject live = null;
        for (JsonObject x : db.where("lives", x -> buid(me).equals(s(x, "author_buid")))) {
            JsonObject info = x.getAsJsonObject("live");
            if (i(info, "live_status") == 1 && i(info, "live_type") == type) {
                live = x;
            }
        }
        if (live == null) {
            live = new JsonObject();
            String liveId = db.newId("");
            live.addProperty("gem_id", "l" + liveId);
            live.addProperty("gem_type", 10);
            live.addProperty("title", s(me, "nickname") + "的直播");
            live.addProperty("author_buid", buid(me));
            live.add("cover", obj("url", "/img/live_" + liveId + ".png"));
            JsonObject info = obj("live_id", liveId);
            info.addProperty("live_type", type);
            info.addProperty("zcm_extra", "zcm" + liveId);
            info.addProperty("share_url", "/web/live/" + liveId);
            info.addProperty("cmd", StandInLiveApi.roomCmd(liveId, ""));
            live.add("live", info);
            db.table("lives").add(live);
        }
        live.addProperty("pub_time", now());
        live.getAsJsonObject("live").addProperty("live_status", 2);
        JsonObject data = new JsonObject();
        data.addProperty("zcm_extra", s(live.getAsJsonObject("live"), "zcm_extra"));
        data.addProperty("share_url", s(live.getAsJsonObject("live"), "share_url"));
        return data;
    }
}
