package com.baidu.searchbox.feed.widget.floating.nomal;

import org.json.JSONObject;

/**
 * A picture operation's settings parsed from JSON (the keys as in TimerOpData); missing keys give
 * "" and false.
 */
public class NormalOpData {
    public String imageUrl = "";
    public boolean isGif = false;
    public boolean canClose = false;
    public String firstTip = "";
    public String subTip = "";
    public String btnText = "";
    public String cmdUrl = "";

    public NormalOpData(JSONObject json) {
        if (json == null) {
            return;
        }
        imageUrl = json.optString("imageURL");
        isGif = json.optBoolean("isGif");
        canClose = json.optBoolean("canClose");
        firstTip = json.optString("firstTip");
        subTip = json.optString("subTip");
        btnText = json.optString("btnText");
        cmdUrl = json.optString("cmd");
    }
}
