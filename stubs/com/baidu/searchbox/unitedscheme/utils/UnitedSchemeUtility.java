// Stand-in for the scheme SDK's UnitedSchemeUtility: reads scheme URIs (baiduboxapp://[vN/]module/
// action?key=value) and builds the status results handed back to callers.
package com.baidu.searchbox.unitedscheme.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class UnitedSchemeUtility {
    private static final String SCHEME = "baiduboxapp";

    private UnitedSchemeUtility() {
    }

    public static boolean isUnitedScheme(String scheme) {
        return !TextUtils.isEmpty(scheme) && scheme.startsWith(SCHEME + "://");
    }

    public static HashMap<String, String> getParams(String scheme) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(scheme)) {
            return params;
        }
        Uri uri = Uri.parse(scheme);
        if (uri.isOpaque()) {
            return params;
        }
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    public static String getAction(Uri uri) {
        return uri == null ? null : new UnitedSchemeEntity(uri, null, false).getPath(false);
    }

    /** {"status": status, "message": ...}; 0 is success, 201 no action, 302 unknown action. */
    public static JSONObject wrapCallbackParams(int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", status == 0 ? "ok" : status == 201 ? "no action" : status == 302 ? "unknown action" : "error");
        } catch (JSONException ignored) {
            // keys are constants
        }
        return json;
    }

    /** Builds the result and hands it to the scheme's "callback" through the handler. */
    public static JSONObject callCallback(CallbackHandler handler, UnitedSchemeEntity entity, int status) {
        JSONObject result = wrapCallbackParams(status);
        String callback = entity == null ? null : entity.getParam("callback");
        if (handler != null && !TextUtils.isEmpty(callback)) {
            handler.handleSchemeDispatchCallback(callback, result.toString());
        }
        return result;
    }
}
