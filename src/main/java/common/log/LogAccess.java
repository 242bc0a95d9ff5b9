/*
 * Builds an access event as a JSON object and hands it to LogBaseUtils.logOnEvent for background,
 * real-time dispatch. The object has k set to access plus the current and previous tab and tag.
 * Both overloads do nothing when tab is empty, and the longer one can also carry a previous
 * location.
 */
package common.log;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogAccess {
    /**
     * 添加access 日志
     *
     * @param context
     * @param tab
     * @param tag
     * @param prevTab
     * @param prevTag
     */
    public static void sendAccessLog(Context context, String tab, String tag, String prevTab, String prevTag) {
        // A null tag or previous value only drops that key, because org.json removes a key that is
        // put with null.
        if (TextUtils.isEmpty(tab)) {
            return;
        }

        JSONObject boxLogJson = new JSONObject();
        try {
            boxLogJson.put("k", "access");
            boxLogJson.put("tab", tab);
            boxLogJson.put("tag", tag);
            boxLogJson.put("pretab", prevTab);
            boxLogJson.put("pretag", prevTag);
        } catch (JSONException e) {
        }
        // The event is sent with showLog false and isRealTime true, and getRealTimeParams maps k
        // access to its own tid.
        LogBaseUtils.logOnEvent(context, boxLogJson, false, true);
    }

    public static void sendAccessLog(Context context, String tab, String tag, String prevTab, String prevTag, String prevLoc) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }

        JSONObject boxLogJson = new JSONObject();
        try {
            boxLogJson.put("k", "access");
            boxLogJson.put("tab", tab);
            boxLogJson.put("tag", tag);
            boxLogJson.put("pretab", prevTab);
            boxLogJson.put("pretag", prevTag);
            // preloc is added only when it is non-empty, so a call without a location yields the
            // same JSON as the shorter overload.
            if (!TextUtils.isEmpty(prevLoc)) {
                boxLogJson.put("preloc", prevLoc);
            }
        } catch (JSONException e) {
        }
        LogBaseUtils.logOnEvent(context, boxLogJson, false, true);
    }
}
