/*
 * Holds one gift entry of a graffiti drawing (id, name, picture url, how many points) and moves it
 * to and from a JSON object. parseJson and toJson use the same four keys: gift_id, gift_name,
 * gift_url and gift_count.
 */
package com.baidu.live.giftdata;

import org.json.JSONException;
import org.json.JSONObject;

/** One kind of gift in a graffiti drawing: which gift, its picture and how many points it draws. */
public class AlaGraffitiPointDesData {
    private String giftId;
    private String giftName;
    private String giftImgUrl;
    private int giftCount;

    public AlaGraffitiPointDesData() {
    }

    public AlaGraffitiPointDesData(String giftId, String giftName, String giftImgUrl, int giftCount) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftImgUrl = giftImgUrl;
        this.giftCount = giftCount;
    }

    /**
     * A missing key leaves the string fields as "" and the count as 0 (the optString/optInt
     * defaults), so parsing never throws.
     */
    void parseJson(JSONObject json) {
        giftId = json.optString("gift_id");
        giftName = json.optString("gift_name");
        giftImgUrl = json.optString("gift_url");
        giftCount = json.optInt("gift_count");
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null field is left out of
            // the object and reads back as "".
            json.put("gift_id", giftId);
            json.put("gift_name", giftName);
            json.put("gift_url", giftImgUrl);
            json.put("gift_count", giftCount);
        } catch (JSONException ignored) {
            // keys are fixed strings
        }
        return json;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }
}
