/*
 * Holds strings from two separate JSON objects. loadFromJson fills enable, title, sure_content and
 * toast_content, and loadFromExtJson fills bubble, scores_total and yy_scores. Neither touches the
 * other's fields, so both calls are needed to fill every field.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveMoneyChangeData {
    public String sureContent;
    public String title;
    public String toastContent;
    public String enable;
    public String bubble;
    public String yyScores;
    public String scoresTotal;

    public void loadFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // enable is kept as the raw string, not turned into a boolean.
        enable = jsonObject.optString("enable");
        title = jsonObject.optString("title");
        sureContent = jsonObject.optString("sure_content");
        toastContent = jsonObject.optString("toast_content");
    }

    public void loadFromExtJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        bubble = jsonObject.optString("bubble");
        scoresTotal = jsonObject.optString("scores_total");
        yyScores = jsonObject.optString("yy_scores");
    }
}
