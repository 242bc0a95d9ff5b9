/*
 * Sends one troubleshooting event: the static helper puts a fixed "from" value and the caller's
 * type, page and ext strings into a JSON object. It then hands that object to Ceres.onEvent under
 * event id "508".
 */
package com.baidu.swan.ubctool;

import com.baidu.swan.ubc.Ceres;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来提供排查功能所需要的数据
 */
public class TroubleshootingUtil {
    public static final String TAG = "TroubleshootingUtil";
    public static final String UBC_TROUBLE_KEY = "508";
    public static final String UBC_TROUBLE_FROM_VALUE = "research";

    /**
     * 发送ubc数据
     *
     * @param type  数据类型
     * @param page  页面
     * @param value ext字段的值
     */
    public static void sendTroubleInfo(String type, String page, String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", UBC_TROUBLE_FROM_VALUE);
            jsonObject.put("type", type);
            jsonObject.put("page", page);
            jsonObject.put("ext", value);
            // A null argument leaves its key out, since org.json's put removes the key for null
            // values.
            Ceres.onEvent(UBC_TROUBLE_KEY, jsonObject);
        } catch (JSONException e) {
            // A JSON error is only printed, so no event is sent and the caller is not told.
            e.printStackTrace();
        }
    }

}
