/*
 * Holds a SIM card validation result (product, ISP, state, openid, user key and a string map of
 * tip settings) and converts it to and from JSON. parseFromServer builds an instance from a
 * JSONObject, falling back to defaults for absent keys. toJsonObject writes the same keys back as
 * a JSON string, so its output can be fed to parseFromServer again after wrapping it in a
 * JSONObject.
 */
package com.baidu.searchbox.libsimcard.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SimCardData {
    private static final String TAG = "SimCardData";
    private static final String NORMAL_PRODUCT = "0";
    private static final String DEFAULT_ISP = "UNKNOWN";
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_ISP = "isp";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_TIPSCONF = "tipsconf";
    private static final String KEY_USERKEY = "userkey";
    private static final String KEY_STATE = "state";

    /**
     * Defaults here match the fallbacks in parseFromServer and resetWithoutTips, except that
     * userkey and tipsconf start as null.
     */
    private String product = NORMAL_PRODUCT;
    private String isp = DEFAULT_ISP;
    private String state = "";
    private String openid = "";
    private Map<String, String> tipsconf;
    private String userkey;

    public static SimCardData parseFromServer(JSONObject data) {
        SimCardData simCardData = new SimCardData();
        // A null payload yields an instance holding only default values and no tips map.
        if (data == null) {
            simCardData.resetWithoutTips();
            return simCardData;
        }
        try {
            simCardData.product = data.optString(KEY_PRODUCT, NORMAL_PRODUCT);
            simCardData.isp = data.optString(KEY_ISP, DEFAULT_ISP);
            simCardData.state = data.optString(KEY_STATE, "");
            simCardData.openid = data.optString(KEY_OPENID,"");
            // Unlike the field initializer, a parsed userkey defaults to an empty string rather
            // than null.
            simCardData.userkey = data.optString(KEY_USERKEY, "");
            // tipsconf stays null when the key is absent or not an object; each tip is read with
            // optString, so a numeric or boolean value is stored as its string form.
            JSONObject jsonObject = data.optJSONObject(KEY_TIPSCONF);
            if (jsonObject != null) {
                simCardData.tipsconf = new HashMap<String, String>();
                Iterator<String> keyItr = jsonObject.keys();
                while (keyItr.hasNext()) {
                    String key = keyItr.next();
                    simCardData.tipsconf.put(key, jsonObject.optString(key));
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return simCardData;
    }

    /**
     * Returns an empty string for null input; otherwise writes the keys parseFromServer reads, and
     * if a JSONException is thrown partway, the keys already put are still returned.
     */
    public static String toJsonObject(SimCardData simCardData) {
        if (simCardData == null) {
            return "";
        }
        JSONObject simCardJson = new JSONObject();
        try {
            simCardJson.put(KEY_PRODUCT, simCardData.getProduct());
            simCardJson.put(KEY_ISP, simCardData.isp);
            simCardJson.put(KEY_STATE, simCardData.state);
            simCardJson.put(KEY_OPENID, simCardData.openid);
            // Putting a null value removes the key in JSONObject, so an instance with a null
            // userkey serializes without a userkey entry.
            simCardJson.put(KEY_USERKEY, simCardData.userkey);
            if (simCardData.tipsconf != null) {
                JSONObject tipsJson = new JSONObject();
                Set<Map.Entry<String, String>> entryset = simCardData.tipsconf.entrySet();
                for (Map.Entry<String, String> entry : entryset) {
                    if (entry != null) {
                        tipsJson.put(entry.getKey(), entry.getValue());
                    }
                }
                // The tips object is added only when a map exists, so a null map round-trips back
                // to null.
                simCardJson.put(KEY_TIPSCONF, tipsJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return simCardJson.toString();
    }

    public String getIsp() {
        return isp;
    }

    public String getOpenid() {
        return openid;
    }

    public String getProduct() {
        return product;
    }

    public String getState() {
        return state;
    }

    public Map<String, String> getTipsconf() {
        return tipsconf;
    }

    public String getUserkey() {
        return userkey;
    }

    /**
     * Restores the scalar fields to their defaults but leaves tipsconf as it is; userkey becomes
     * an empty string, not null.
     */
    public void resetWithoutTips() {
        product = NORMAL_PRODUCT;
        isp = DEFAULT_ISP;
        state = "";
        openid = "";
        userkey = "";
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTipsconf(Map<String, String> tipsconf) {
        this.tipsconf = tipsconf;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    /**
     * State and openid are left out of this text, and a null tips map prints as [].
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("product = ").append(this.product).append(",isp = ").append(this.isp).append(",tips = ")
                .append(this.tipsconf == null ? "[]" : this.tipsconf.toString()).append(",userkey = ")
                .append(this.userkey);
        return sb.toString();
    }
}
