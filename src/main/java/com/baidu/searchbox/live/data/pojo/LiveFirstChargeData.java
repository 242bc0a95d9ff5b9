/*
 * Reads two URLs from JSON; a missing key gives "" rather than null.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveFirstChargeData {
    public String bannerUrl;
    public String operateIconUrl;

    public void loadFromJson(JSONObject json) {
        if (json != null) {
            this.bannerUrl = json.optString("banner_url");
            // Key "icon_url" fills operateIconUrl.
            this.operateIconUrl = json.optString("icon_url");
        }
    }
}
