/*
 * Reads a user object of the enter-room answer into flat public fields and a few nested holders,
 * and answers voice-chat state questions from connectStatus. loadFromJSON overwrites each plain
 * field from its key, with missing keys as empty text or 0. It builds the portrait, advisory,
 * level, coupon and medal holders only when their keys are present, and otherwise keeps the
 * holders it had. clone gives a shallow copy.
 */
package com.baidu.searchbox.live.data.pojo;

import com.baidu.searchbox.live.consult.CouponInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A user of the enter-room answer: the anchor ("anchor_user") or the signed-in viewer ("login_user").
 * The keys are those of the user info answer (UserInfoBean).
 */
public class LiveUserInfo implements Cloneable {
    public String uid;
    public String uk;
    public String nickname;
    public String userName;
    /**
     * Read from the answer's third_id and type keys.
     */
    public String followId;
    public String followType;
    public String homePage;
    public String identification;
    public String role;
    public int sex;
    public String levelId;
    public PortraitInfo portraitInfo;
    public JSONArray authenInfo;
    public AdvisoryInfo advisoryInfo;
    public AnchorLevel anchorLevel;
    public CouponInfo consultCouponInfo;
    public ArrayList<MedalData> medalList;
    /** "1" once the viewer paid for voice chat. */
    public String isPayedChat;
    public String audioChatPayMoney;
    /** Voice chat: 2 waits in the queue, 3 is in the chat, anything else is a normal viewer. */
    public int connectStatus;
    /** The place in the voice-chat queue and how long the user waits. */
    public int connectIndex;
    public String awaitDuration;
    public boolean isChatPay;
    /** 1: the user is a room admin. */
    public int isAdmin;
    public int fans;
    public int follows;
    public int contentNum;
    /** A voice-chat applicant who hides behind anonymityName; mpayOrderId is the order of a paid chat. */
    public boolean isAnonymity;
    public String anonymityName;
    public String mpayOrderId;

    public boolean isChatPay() {
        return isChatPay;
    }

    public boolean isInChat() {
        return connectStatus == LiveConstants.LIVE_IN_CHAT;
    }

    public boolean isInChatQueue() {
        return connectStatus == LiveConstants.LIVE_IN_CHAT_QUEUE;
    }

    /**
     * Normal means neither in the chat nor waiting in the queue. Any other connectStatus value
     * counts as normal, including 0 when the key is missing.
     */
    public boolean isInNormal() {
        return !isInChat() && !isInChatQueue();
    }

    @Override
    public LiveUserInfo clone() {
        try {
            // super.clone copies the fields one by one. portraitInfo, advisoryInfo, medalList,
            // authenInfo and the other objects are shared with the original, so changing one of
            // them changes both.
            return (LiveUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; the AssertionError marks
            // it unreachable.
            throw new AssertionError(e);
        }
    }

    public void loadFromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        uid = json.optString("user_id");
        uk = json.optString("uk");
        nickname = json.optString("nickname");
        // userName falls back to the nickname just read when user_name is absent. For example,
        // {"nickname":"A"} gives userName "A".
        userName = json.optString("user_name", nickname);
        followId = json.optString("third_id");
        followType = json.optString("type");
        homePage = json.optString("personalpage_scheme");
        identification = json.optString("identification");
        role = json.optString("role");
        sex = json.optInt("sex");
        // levelId defaults to "0" when level_id is absent, unlike the other text fields, which
        // default to empty text.
        levelId = json.optString("level_id", "0");
        JSONObject portrait = json.optJSONObject("portrait");
        // Holders are only created when the key holds an object. They stay null for a missing key
        // and keep an earlier value on repeated loads, so callers must check for null.
        if (portrait != null) {
            portraitInfo = new PortraitInfo();
            portraitInfo.image33 = portrait.optString("image_33");
        }
        // authenInfo is replaced on every load and is null when authen_info is absent.
        authenInfo = json.optJSONArray("authen_info");
        JSONObject advisory = json.optJSONObject("advisory_info");
        if (advisory != null) {
            advisoryInfo = new AdvisoryInfo();
            advisoryInfo.loadFromJSON(advisory);
        }
        JSONObject level = json.optJSONObject("anchor_level");
        if (level != null) {
            anchorLevel = new AnchorLevel();
            anchorLevel.level = level.optInt("level");
            anchorLevel.icon = level.optString("icon");
        }
        JSONObject coupon = json.optJSONObject("consult_coupon_info");
        if (coupon != null) {
            consultCouponInfo = new CouponInfo();
            consultCouponInfo.parseJson(coupon);
        }
        JSONArray medals = json.optJSONArray("medal_list");
        if (medals != null) {
            // Medal entries that are not objects are skipped, and each kept entry holds its own
            // JSON.
            medalList = new ArrayList<>();
            for (int i = 0; i < medals.length(); i++) {
                JSONObject medal = medals.optJSONObject(i);
                if (medal != null) {
                    MedalData data = new MedalData();
                    data.parseJSONObj(medal);
                    medalList.add(data);
                }
            }
        }
        isPayedChat = json.optString("is_payed_chat");
        audioChatPayMoney = json.optString("audio_chat_pay_money");
        connectStatus = json.optInt("connect_status");
        // The queue place comes from the plain index key.
        connectIndex = json.optInt("index");
        awaitDuration = json.optString("await_duration");
        // These flags arrive as ints, and only exactly 1 counts as true.
        isChatPay = json.optInt("is_chat_pay") == 1;
        isAdmin = json.optInt("is_admin");
        fans = json.optInt("fans");
        follows = json.optInt("follows");
        contentNum = json.optInt("content_num");
        isAnonymity = json.optInt("anonymity") == 1;
        anonymityName = json.optString("anonymity_name");
        mpayOrderId = json.optString("mpay_order_id");
    }

    public static class PortraitInfo {
        public String image33;
    }

    public static class AdvisoryInfo {
        public String answerNum;
        public StarInfo starInfo;
        public String signInfo;
        public String beGoodAt;
        public String infoCard;
        public String avatarVip;

        /**
         * Expects a non-null object; loadFromJSON above only calls it with one.
         */
        public void loadFromJSON(JSONObject json) {
            answerNum = json.optString("answer_num");
            signInfo = json.optString("sign_info");
            beGoodAt = json.optString("be_good_at");
            infoCard = json.optString("info_card");
            avatarVip = json.optString("avatar_vip");
            JSONObject star = json.optJSONObject("star_info");
            if (star != null) {
                starInfo = new StarInfo();
                starInfo.starRating = star.optString("star_rating");
                starInfo.isDisplay = star.optInt("is_display");
            }
        }
    }

    public static class StarInfo {
        public String starRating;
        /** 0: the rating is not shown. */
        public int isDisplay;
    }

    public static class AnchorLevel {
        public int level;
        public String icon;
    }

    /** A medal the user wears, kept as its JSON. */
    public static class MedalData {
        /**
         * Starts as an empty object, so toJsonObj never returns null, even before parseJSONObj
         * runs.
         */
        private JSONObject json = new JSONObject();
        /** The medal's image. */
        public String url;

        public void parseJSONObj(JSONObject obj) {
            // A null input resets the medal to an empty object, which leaves url as empty text.
            json = obj == null ? new JSONObject() : obj;
            url = json.optString("url");
        }

        /**
         * Returns the held object itself rather than a copy, so changes to it show in this medal.
         */
        public JSONObject toJsonObj() {
            return json;
        }
    }
}
