/*
 * Parses and validates an ad carousel feed item, adding a list of carousel entries and a template
 * type to the news item data. toModel lets the parent read the common fields first. Then
 * parseAdCarouselFromJson builds entries from "items", keeping only those with an image url, text
 * and cmd. It sets mTemplateType to 1 when any kept entry lacks a price, and to 2 otherwise.
 * toJson writes the parent fields plus the entries back under "items". isValidate requires ad
 * data, title, source, cmd and at least four entries.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.parser.FeedFilter;
import com.baidu.searchbox.feed.parser.ValidationResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdCarousel类型数据模板
 */
public class FeedItemDataAdCarousel extends FeedItemDataNews {

    /**
     * 单个carousel item实体对象
     */
    public static final class AdCarouselItem {
        public Image image;
        public String text;
        public String price; // 价格
        public String pid; // pid广告
        public String cmd;
        public boolean hasDisplayed;

        public static class Image {
            public String url;
            public int width;
            public int height;
        }
    }

    public ArrayList<AdCarouselItem> mAdCarouselList;
    /**
     * 2 when every kept entry has a price, and 1 as soon as one has none.
     */
    public int mTemplateType = 2;

    // 对象转json
    public JSONArray adCarouselToJson(ArrayList<AdCarouselItem> adCarouselList) {
        // Returns null both for a null list and after a JSONException.
        if (adCarouselList == null) {
            return null;
        }
        try {
            JSONArray items = new JSONArray();
            for(AdCarouselItem item: adCarouselList) {
                JSONObject itemJson = new JSONObject();
                itemJson.put("pid", item.pid);
                // An entry without an image is written without the "image" key.
                if (item.image != null) {
                    JSONObject imageJson = new JSONObject();
                    imageJson.put("url", item.image.url);
                    imageJson.put("width", item.image.width);
                    imageJson.put("height", item.image.height);
                    itemJson.put("image", imageJson);
                }
                itemJson.put("cmd", item.cmd);
                itemJson.put("text", item.text);
                itemJson.put("price", item.price);
                items.put(itemJson);
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @NonNull
    public ValidationResult isValidate(@NonNull FeedBaseModel feedBaseModel) {
        // Checked first, because the next step reads feedBaseModel.data.ad.feed.
        if (!FeedFilter.checkAdFeed(feedBaseModel)) {
            return ValidationResult.ERROR_NO_AD;
        }

        if (feedBaseModel.data.ad.feed == null) {
            return ValidationResult.ERROR_PARSER_ERROR;
        }

        if (TextUtils.isEmpty(this.title)) {
            return ValidationResult.ERROR_MISSING_TITLE;
        }

        if (TextUtils.isEmpty(this.source)) {
            return ValidationResult.ERROR_MISSING_SOURCE;
        }

        if (TextUtils.isEmpty(this.cmd)) {
            return ValidationResult.ERROR_MISSING_OPERATE_BUTTON_CMD;
        }

        // 至少需要四条数据
        if (this.mAdCarouselList == null || this.mAdCarouselList.size() < 1) {
            return ValidationResult.ERROR_MISSING_AD_ITEM;
        } else if (this.mAdCarouselList.size() < 4) {
            return ValidationResult.ERROR_AD_ITEM_COUNT;
        }

        return ValidationResult.ok();
    }

    /**
     * 解析Json中AdCarousel的item实体对象
     *
     * @param obj from server
     * @return mAdCarouselList
     */
    public ArrayList<AdCarouselItem> parseAdCarouselFromJson(JSONObject obj) {
        // An empty object returns null before mTemplateType is reset, so the type keeps its
        // earlier value.
        if (obj == null || obj.length() < 1) {
            return null;
        }
        // Resets the type on each parse, so a 1 left by an earlier parse of this instance does not
        // carry over.
        mTemplateType = 2; // avoid not set template type
        ArrayList<AdCarouselItem> temp = null;
        JSONArray items = obj.optJSONArray("items");
        if (items != null && items.length() > 0) {
            temp = new ArrayList<>(items.length());
            for (int i = 0; i < items.length(); i++) {
                AdCarouselItem item = new AdCarouselItem();
                JSONObject element = items.optJSONObject(i);
                JSONObject image = element.optJSONObject("image");
                // image中的url, element中的text,cmd都是必要的数据
                if (image != null && image.length() > 0
                        && !TextUtils.isEmpty(image.optString("url", ""))
                        && !TextUtils.isEmpty(element.optString("text", ""))
                        && !TextUtils.isEmpty(element.optString("cmd", ""))) {
                    item.image = new AdCarouselItem.Image();
                    item.image.url = image.optString("url", "");
                    item.image.width = image.optInt("width", 0);
                    item.image.height = image.optInt("height", 0);
                    item.text = element.optString("text", "");
                    item.price = element.optString("price", "");
                    // For example, prices "9.9" and "" give type 1. Once set to 1, the type never
                    // goes back to 2 within this call.
                    if (item.price.isEmpty()) {
                        mTemplateType = 1;
                    }
                    item.pid = element.optString("pid", ""); // pid可为空
                    item.cmd = element.optString("cmd", "");
                    temp.add(item);
                }
            }
        }
        // Null when "items" is missing or empty. It can also be an empty list when no entry passes
        // the checks, which isValidate reports as a missing ad item.
        return temp;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.put("items", adCarouselToJson(mAdCarouselList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public FeedItemDataAdCarousel toModel(JSONObject from) {
        if (from == null) {
            return null;
        }
        // The parent parses the shared fields from the same object before the carousel entries are
        // read.
        super.toModel(from);
        mAdCarouselList = parseAdCarouselFromJson(from);
        return this;
    }
}
