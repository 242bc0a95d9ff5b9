/*
 * Model for one goods-list entry, filled from server JSON by parseJson and written back out by
 * toJson. Top-level keys go into plain public fields. The nested explain, resource, auction_data,
 * flash_data and good_scheme objects are read only when present. The int constants give the
 * allowed values of type, auctionStatus, payStatus, isOutPrice and flashStatus, and the view
 * classes branch on them. Views also write back into the model, for example the shortened title
 * and the hasReportShow flag.
 */
package com.baidu.searchbox.live.goods.view;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShoppingItemDate {
    /**
     * Values for type: a normal goods row or a coupon row.
     */
    public static final int ITEM_SHOPPING = 1;
    public static final int ITEM_COUPON = 2;

    /**
     * Values of auction_data.status. The numbering skips 3, and LiveShoppingAuctionView has a
     * branch for each of these four values.
     */
    public static final int AUCTION_STATUS_UNDO = 0; //未开始
    public static final int AUCTION_STATUS_DOING = 1; //进行中
    public static final int AUCTION_STATUS_DONE = 2; //结束
    public static final int AUCTION_STATUS_CANCLE = 4; //撤销

    public static final int AUCTION_PAY_STATUS_NOTHING = 0;
    public static final int AUCTION_PAY_STATUS_GO_PAY = 1; //待支付
    public static final int AUCTION_PAY_STATUS_AREADY_PAY = 2; //已经支付

    /**
     * Values of auction_data.is_out_price. Zero means bidding is still allowed, and it is also the
     * value when the key is missing.
     */
    public static final int AUCTION_OUTPRICE_STATUS_VALIABLE = 0;
    public static final int AUCTION_OUTPRICE_STATUS_INVALIABLE = 1;

    public static final int FLASH_STATUS_UNDO = 0;  //抢购未开始
    public static final int FLASH_STATUS_DOING = 1; //抢购进行中
    public static final int FLASH_STATUS_DONE = 2;  //抢购结束

    public static final String GOODS_TYPE_NORMAL = "normal";
    public static final String GOODS_TYPE_AUCTION = "auction";
    public static final String GOODS_TYPE_FLASH = "flash";

    public String title;
    public int index;
    public String image;
    public String price;
    public String originPrice;
    public String coupon;
    public String source;
    public String actionName;
    public String cmd;
    public Resource resource;
    /**
     * Holds the raw JSON passed to parseJson, by reference.
     */
    public JSONObject jsonObject = null;
    public int type = ITEM_SHOPPING;
    public int hasReplay;
    public long replayStartTs;
    public String jumpUrl;
    public int hasAskExplain;
    public int introduceStatus;
    public String zhuanlanId;
    public String shopId;
    public int isMultiSpec;
    public String skuUrl;
    public String orderUrl;
    public long shoppingStartTime;
    public long shoppingEndTime;
    public long remainTime;
    public int remainStock;
    public int totalStock;
    public int promotionType;
    public long startTimeTs;
    public long endTimeTs;
    public String tag;
    public String androidScheme;
    public String clickArea;
    public boolean hasReportShow;
    public boolean hasReportStatistics;
    public boolean mIsReplaying;

    public int payStatus;
    public int auctionStatus;
    public String plusPrice;
    public int isOutPrice;
    public String startPrice;

    public int flashStatus;

    /**
     * Nested resource tag and name. Both helpers return null for null input.
     */
    public static final class Resource {
        public int tag;
        public String name;

        /**
         * Missing keys give 0 for tag and an empty string for name.
         */
        public static Resource fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }

            Resource resource = new Resource();

            resource.tag = json.optInt("tag");
            resource.name = json.optString("name");

            return resource;
        }

        /**
         * A JSONException from put is printed and swallowed, so the object may come back partly
         * filled.
         */
        public static JSONObject toJson(Resource resource) {
            if (resource == null) {
                return null;
            }

            JSONObject object = new JSONObject();

            try {
                object.put("tag", resource.tag);
                object.put("name", resource.name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object;
        }

    }

    /**
     * Coupon rows carry only their type; every other field stays at its Java default.
     */
    public static LiveShoppingItemDate creatShoppingCouponItem() {
        LiveShoppingItemDate dto = new LiveShoppingItemDate(ITEM_COUPON);
        return dto;
    }

    public LiveShoppingItemDate(int type) {
        this.type = type;
    }

    /**
     * A null JSON leaves all fields at their defaults, with type still ITEM_SHOPPING.
     */
    public LiveShoppingItemDate(JSONObject json) {
        parseJson(json);
    }

    public LiveShoppingItemDate() {

    }

    /**
     * True only when introduce_status is exactly 1.
     */
    public boolean isIntroduceStatus() {
        return introduceStatus == 1;
    }

    /**
     * Fills fields with optString and optInt, so a missing key gives an empty string or 0, while
     * is_multi_spec defaults to -1. A null argument changes nothing.
     */
    public void parseJson(JSONObject jSon) {
        if (jSon == null) {
            return;
        }

        jsonObject = jSon;
        title = jSon.optString("title");
        index = jSon.optInt("index");
        image = jSon.optString("image");
        price = jSon.optString("price");
        originPrice = jSon.optString("origin_price");
        coupon = jSon.optString("coupon");
        source = jSon.optString("source");
        actionName = jSon.optString("action_name");
        cmd = jSon.optString("cmd");
        introduceStatus = jSon.optInt("introduce_status");
        // When a nested object is absent, its fields are not touched. Calling parseJson again on a
        // reused instance therefore keeps the previous resource, explain, auction, flash and
        // scheme values.
        JSONObject resourceJson = jSon.optJSONObject("resource");

        if (resourceJson != null) {
            resource = Resource.fromJson(resourceJson);
        }

        // replayStartTs and startTimeTs both come from explain.start_time. They are separate from
        // shoppingStartTime, which is read from the top-level start_time.
        JSONObject explainJson = jSon.optJSONObject("explain");
        if (explainJson != null) {
            hasReplay = explainJson.optInt("is_show");
            replayStartTs = explainJson.optLong("start_time");
            jumpUrl = explainJson.optString("url");
            startTimeTs = explainJson.optLong("start_time");
            endTimeTs = explainJson.optLong("end_time");
        }

        zhuanlanId = jSon.optString("num_id");
        shopId = jSon.optString("gid");
        hasAskExplain = jSon.optInt("has_require_explain");
        // -1 marks a missing is_multi_spec, which sets it apart from an explicit 0.
        isMultiSpec = jSon.optInt("is_multi_spec", -1);
        skuUrl = jSon.optString("sku_url");
        orderUrl = jSon.optString("order_url");
        shoppingStartTime = jSon.optLong("start_time");
        shoppingEndTime = jSon.optLong("end_time");
        remainTime = jSon.optLong("remain_time");

        remainStock = jSon.optInt("remain_stock");
        totalStock = jSon.optInt("total_stock");
        promotionType = jSon.optInt("promotion_type");
        tag = jSon.optString("tag");

        // Auction prices stay strings, and the view prints them as they are.
        JSONObject auctionJson = jSon.optJSONObject("auction_data");
        if (auctionJson != null) {
            payStatus = auctionJson.optInt("pay_status");
            auctionStatus = auctionJson.optInt("status");
            plusPrice = auctionJson.optString("plus_price");
            isOutPrice = auctionJson.optInt("is_out_price");
            startPrice = auctionJson.optString("start_price");
        }
        JSONObject flashJson = jSon.optJSONObject("flash_data");
        if (flashJson != null) {
            flashStatus = flashJson.optInt("status");
        }
        JSONObject androidSchemeJson = jSon.optJSONObject("good_scheme");
        if (androidSchemeJson != null) {
            androidScheme = androidSchemeJson.optString("na");
        }
    }

    /**
     * Writes a subset of the fields: the explain block, num_id, gid and good_scheme are not
     * included, while type is, even though parseJson does not read it. A JSONException stops the
     * writing and returns whatever was put so far.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put("title", title);
            result.put("index", index);
            result.put("image", image);
            result.put("price", price);
            result.put("origin_price", originPrice);
            result.put("coupon", coupon);
            result.put("source", source);
            result.put("action_name", actionName);
            result.put("cmd", cmd);
            result.put("introduce_status", introduceStatus);
            result.put("resource", Resource.toJson(resource));
            result.put("type", type);
            result.put("has_require_explain", hasAskExplain);
            result.put("is_multi_spec", isMultiSpec);
            result.put("sku_url", skuUrl);
            result.put("order_url", orderUrl);
            result.put("start_time", shoppingStartTime);
            result.put("end_time", shoppingEndTime);
            result.put("remainTime", remainTime);
            result.put("remain_stock", remainStock);
            result.put("total_stock", totalStock);
            result.put("promotion_type", promotionType);
            result.put("tag", tag);

            // auction_data and flash_data are always written, even for items that are not auctions
            // or flash sales, and carry their zero defaults in that case.
            JSONObject auctionJson = new JSONObject();
            auctionJson.put("pay_status", payStatus);
            auctionJson.put("status", auctionStatus);
            auctionJson.put("plus_price", plusPrice);
            auctionJson.put("is_out_price", isOutPrice);
            auctionJson.put("startPrice", startPrice);
            result.put("auction_data", auctionJson);

            JSONObject flashJson = new JSONObject();
            flashJson.put("status", flashStatus);
            result.put("flash_data", flashJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Refills this instance in place and returns it, not a copy. A null JSON returns null and
     * leaves the fields unchanged.
     */
    public LiveShoppingItemDate toModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        parseJson(json);

        return this;
    }

}
