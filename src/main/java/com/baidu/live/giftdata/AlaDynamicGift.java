package com.baidu.live.giftdata;

import org.json.JSONObject;

/** A gift with a full-screen effect: a frame animation (configInfo) or a video, fetched from giftZip. */
public class AlaDynamicGift {
    public String giftId;
    public String giftName;
    public AlaDynamicGiftZip giftZip;
    public AlaDynamicGiftConfigInfo configInfo;
    /** Which build of the resource (the media branch keeps its own cache). */
    public int branch;
    private boolean videoType;

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        giftId = json.optString("gift_id");
        giftName = json.optString("gift_name");
        branch = json.optInt("branch");
        videoType = json.optInt("is_video") == 1;
        giftZip = new AlaDynamicGiftZip();
        giftZip.parseJson(json.optJSONObject("gift_zip"));
        configInfo = new AlaDynamicGiftConfigInfo();
        configInfo.parseJson(json.optJSONObject("config_info"));
    }

    public boolean isVideoType() {
        return videoType;
    }

    public boolean isBranchMedia() {
        return branch != 0;
    }
}
