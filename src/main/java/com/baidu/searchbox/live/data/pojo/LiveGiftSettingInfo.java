/*
 * Parses gift-panel settings: the scene_from string, plus an optional bg_info object read into
 * LiveGiftBgInfo, whose fields are an image URL and color strings.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveGiftSettingInfo {

    public String sceneFrom;

    /**
     * Stays null when bg_info is missing or not a JSON object, so callers must check it before
     * use.
     */
    public LiveGiftBgInfo bgInfo;

    public void loadFromJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        sceneFrom = jsonObject.optString("scene_from");
        final JSONObject eachJson = jsonObject.optJSONObject("bg_info");
        if (eachJson != null) {
            // Each load that has bg_info makes a new instance and replaces the old one. A load
            // without bg_info keeps the old one.
            bgInfo = new LiveGiftBgInfo();
            bgInfo.loadFromJSON(eachJson);
        }
    }

    public static class LiveGiftBgInfo {
        public String verticalBgUrl;

        public String bgColor;

        //礼物切换卡片颜色
        public String tabChosenColor;

        //礼物顶部chose字体颜色
        public String ksTextChosenColor;

        //礼物顶部字体
        public String ksTextColor;

        //礼物顶部选中背景颜色
        public String ksBgChosenColor;

        public String ksBgColor;

        public String comment;

        /**
         * Each field is an empty string when its key is absent, and null input leaves all fields
         * unchanged.
         */
        public void loadFromJSON(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            verticalBgUrl = jsonObject.optString("vertical_bg_url");
            bgColor = jsonObject.optString("bg_color");
            tabChosenColor = jsonObject.optString("tab_chosen_color");
            ksTextChosenColor = jsonObject.optString("ks_text_chosen_color");
            ksTextColor = jsonObject.optString("ks_text_color");
            ksBgChosenColor = jsonObject.optString("ks_bg_chosen_color");
            ksBgColor = jsonObject.optString("ks_bg_color");
            comment = jsonObject.optString("comment");
        }
    }
}
