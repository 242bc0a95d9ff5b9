/*
 * Turns one gift's JSON object into fields, reading each 0/1 flag as a boolean, and exposes them
 * through getters. The copy constructor shares the source's nested objects, except graffiti data,
 * which it rebuilds through that data's JSON text. The nested TrackMp4Data parses its own text and
 * reports whether it names a video, and PackageInfo with PackageType carries the user's package
 * balance for the gift.
 */
package com.baidu.live.giftdata;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One gift of the room's gift list, as the gift list answer gives it (one JSON object a gift), or
 * built locally from an IM gift message (id, name, thumbnail and count only).
 */
public class AlaGiftItem {
    /** Gift types 6 to 12 are level gifts: the sender needs a user level (see AlaGiftSendBtnController). */
    private static final int LEVEL_GIFT_MIN = 6;
    private static final int LEVEL_GIFT_MAX = 12;

    private String gift_id;
    private String gift_name;
    private String thumbnail_url;
    private String price;
    private String yyPrice;
    private String limitCount;
    private String sceneFrom;
    private String giftTipText;
    private int giftType;
    private int activityType;
    private int animationType;
    private boolean isCombo;
    private boolean isLock;
    private boolean isSupportNum;
    private boolean isFree;
    private boolean isBearPaw;
    private boolean isFlower;
    private boolean isGuardThrone;
    private boolean isGraffiti;
    private boolean isDynamic;
    private boolean isTrackMp4;
    /**
     * Set by parseJson only when TrackMp4Data.parseJsonObj accepts the object, together with
     * isTrackMp4.
     */
    private TrackMp4Data trackMp4;

    /** 1 when the gift may be sent in a combo (repeated taps), else 0. */
    public int isComboGift;
    /**
     * Filled from is_toast, toast_text and toast_jump_url by parseJson.
     */
    public boolean isToastGift;
    public String toastGiftText;
    public String toastGiftJumpUrl;
    public AlaGraffitiData mGraffitiData;
    public PackageInfo mPackageInfo;

    public AlaGiftItem() {
    }

    /** A copy whose graffiti data is its own object, so scaling it leaves the source alone. */
    public AlaGiftItem(AlaGiftItem source) {
        // A null source leaves every field at its default: null text, zero numbers, false flags.
        if (source == null) {
            return;
        }
        gift_id = source.gift_id;
        gift_name = source.gift_name;
        thumbnail_url = source.thumbnail_url;
        price = source.price;
        yyPrice = source.yyPrice;
        limitCount = source.limitCount;
        sceneFrom = source.sceneFrom;
        giftTipText = source.giftTipText;
        giftType = source.giftType;
        activityType = source.activityType;
        animationType = source.animationType;
        isCombo = source.isCombo;
        isLock = source.isLock;
        isSupportNum = source.isSupportNum;
        isFree = source.isFree;
        isBearPaw = source.isBearPaw;
        isFlower = source.isFlower;
        isGuardThrone = source.isGuardThrone;
        isGraffiti = source.isGraffiti;
        isDynamic = source.isDynamic;
        isTrackMp4 = source.isTrackMp4;
        // trackMp4 and mPackageInfo are the source's own objects, so a change through one item
        // shows in the other.
        trackMp4 = source.trackMp4;
        isComboGift = source.isComboGift;
        isToastGift = source.isToastGift;
        toastGiftText = source.toastGiftText;
        toastGiftJumpUrl = source.toastGiftJumpUrl;
        mPackageInfo = source.mPackageInfo;
        // The result of parseJson is ignored, so a source drawing without points still gives a
        // graffiti object, with an empty point list.
        if (source.mGraffitiData != null) {
            mGraffitiData = new AlaGraffitiData();
            mGraffitiData.parseJson(source.mGraffitiData.toStringJson());
        }
    }

    public void parseJson(JSONObject json) {
        if (json == null) {
            // Null input leaves every field as it was.
            return;
        }
        gift_id = json.optString("gift_id");
        gift_name = json.optString("gift_name");
        thumbnail_url = json.optString("thumbnail_url");
        // "0" is used only when price is absent, which is the default that getPrice documents.
        price = json.optString("price", "0");
        yyPrice = json.optString("yy_price");
        limitCount = json.optString("limit_count");
        sceneFrom = json.optString("scene_from");
        giftTipText = json.optString("gift_tip_text");
        giftType = json.optInt("gift_type");
        activityType = json.optInt("activity_type");
        animationType = json.optInt("animation_type");
        isCombo = json.optInt("is_combo") == 1;
        // Set from isCombo here, but isComboGift is public and can later differ from isCombo.
        isComboGift = isCombo ? 1 : 0;
        isLock = json.optInt("is_lock") == 1;
        // support_num defaults to 1, so a gift without the key supports a count; every other flag
        // defaults to false.
        isSupportNum = json.optInt("support_num", 1) == 1;
        isFree = json.optInt("is_free") == 1;
        isBearPaw = json.optInt("is_bear_paw") == 1;
        isFlower = json.optInt("is_flower") == 1;
        isGuardThrone = json.optInt("is_guard_throne") == 1;
        isGraffiti = json.optInt("is_graffiti") == 1;
        isDynamic = json.optInt("is_dynamic") == 1;
        isToastGift = json.optInt("is_toast") == 1;
        toastGiftText = json.optString("toast_text");
        toastGiftJumpUrl = json.optString("toast_jump_url");
        // When track_mp4 is absent or not accepted, trackMp4 and isTrackMp4 keep what they held
        // before this parse.
        JSONObject mp4 = json.optJSONObject("track_mp4");
        if (mp4 != null) {
            TrackMp4Data data = new TrackMp4Data();
            if (data.parseJsonObj(mp4.toString())) {
                trackMp4 = data;
                isTrackMp4 = true;
            }
        }
        JSONObject pkg = json.optJSONObject("package_info");
        // When package_info is absent, mPackageInfo keeps its earlier value.
        if (pkg != null) {
            mPackageInfo = new PackageInfo();
            mPackageInfo.parseJson(pkg);
        }
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGiftId(String giftId) {
        gift_id = giftId;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGiftName(String giftName) {
        gift_name = giftName;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnailUrl(String url) {
        thumbnail_url = url;
    }

    public void setLimitCount(String count) {
        limitCount = count;
    }

    /** Unit price in T-dou, as text ("0" when not given). */
    public String getPrice() {
        // price is null only before any parse, or after copying a null source.
        return price == null ? "" : price;
    }

    /** Unit price in YY coin, as text ("" when not given). */
    public String getYYPrice() {
        return yyPrice == null ? "" : yyPrice;
    }

    public String getSceneFrom() {
        return sceneFrom;
    }

    public String getGiftTipText() {
        return giftTipText;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getAnimationType() {
        return animationType;
    }

    public boolean isCombo() {
        return isCombo;
    }

    /**
     * Reads the public isComboGift field, so a caller that sets it changes this result while
     * isCombo() keeps the parsed value.
     */
    public boolean isComboGift2() {
        return isComboGift == 1;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isSupportNum() {
        return isSupportNum;
    }

    public boolean isFreeGift() {
        return isFree;
    }

    public boolean isBearPawGift() {
        return isBearPaw;
    }

    public boolean isFlowerGiftType() {
        return isFlower;
    }

    public boolean isGuardThroneGift() {
        return isGuardThrone;
    }

    public boolean isGraffiti() {
        return isGraffiti;
    }

    public boolean isDynamicGift() {
        return isDynamic;
    }

    /**
     * Both bounds are inclusive: gift types 6 and 12 qualify, 5 and 13 don't, and a missing
     * gift_type (0) is no level gift.
     */
    public boolean isLevelGift() {
        return giftType >= LEVEL_GIFT_MIN && giftType <= LEVEL_GIFT_MAX;
    }

    public boolean isTrackMp4() {
        return isTrackMp4;
    }

    /**
     * Sets only the flag; the other overload sets only the data, so each leaves the other as it
     * was.
     */
    public void setTrackMp4(boolean trackMp4) {
        isTrackMp4 = trackMp4;
    }

    public TrackMp4Data getTrackMp4() {
        return trackMp4;
    }

    public void setTrackMp4(TrackMp4Data data) {
        trackMp4 = data;
    }

    /** The small MP4 played beside the gift bar: its file name, MD5 and address. */
    public static class TrackMp4Data {
        private String videoName;
        private String videoMd5;
        private String videoUrl;

        /** False when the text is no JSON object or names no video. */
        public boolean parseJsonObj(String jsonText) {
            // Empty text gives false without touching any field.
            if (TextUtils.isEmpty(jsonText)) {
                return false;
            }
            try {
                // Only this constructor can throw, and it does so before any field is set, so a
                // parse error leaves the fields as they were.
                JSONObject json = new JSONObject(jsonText);
                videoName = json.optString("video_name");
                videoMd5 = json.optString("video_md5");
                videoUrl = json.optString("video_url");
            } catch (JSONException e) {
                return false;
            }
            // The fields are kept even when this returns false; an empty MD5 does not make it
            // fail.
            return !TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoName);
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoMd5() {
            return videoMd5;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /** What the user's gift package holds of this gift: its kind and balance. */
    public static class PackageInfo {
        public PackageType type;
        public String itemType;
        public int balance;

        /**
         * Expects a non-null object; AlaGiftItem.parseJson checks for null before calling.
         */
        void parseJson(JSONObject json) {
            itemType = json.optString("item_type");
            balance = json.optInt("balance");
            JSONObject typeJson = json.optJSONObject("type");
            // type stays null when "type" is missing or not an object, and attribute is null when
            // that key is not an object.
            if (typeJson != null) {
                type = new PackageType();
                type.key = typeJson.optInt("key");
                type.attribute = typeJson.optJSONObject("attribute");
            }
        }
    }

    public static class PackageType {
        public int key;
        public JSONObject attribute;
    }
}
