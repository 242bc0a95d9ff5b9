/*
 * Holds one ad slot read from JSON: loadFromJson fills the fields, and the two getters turn
 * integer flags into booleans.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveAdPlace {
    public static final int SWITCHER_OPEN = 1;
    public String adScheme;
    public int adStatus;
    public int compulsoryDisplay;
    public String image;
    public int screen;
    public int skipType;
    public String title;

    public boolean isCompulsoryDisplay() {
        return this.compulsoryDisplay == 1;
    }

    /**
     * Only exactly 1 means shown; a missing "ad_status" key yields 0, so the ad is hidden.
     */
    public boolean isShow() {
        return this.adStatus == 1;
    }

    public void loadFromJson(JSONObject json) {
        if (json != null) {
            this.adStatus = json.optInt("ad_status");
            this.compulsoryDisplay = json.optInt("compulsory_display");
            this.image = json.optString("image");
            this.adScheme = json.optString("skip");
            // The JSON key "skip" fills adScheme, not a field named skip.
            this.skipType = json.optInt("skip_type");
            this.screen = json.optInt("screen");
            this.title = json.optString("title");
        }
    }
}
