/*
 * Null-tolerant readers over org.json. Every keyed getter first runs one shared check and returns
 * the caller's default, or a new empty array or object, when the object is null or empty or the
 * key is missing or JSON null; otherwise it defers to the matching opt method. The string parsers
 * likewise turn empty or malformed text into empty containers instead of throwing.
 */
package com.baidu.searchbox.ad.dazzle.tools;

import android.text.TextUtils;

import com.baidu.searchbox.feed.ad.AdRuntimeHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defValue) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return defValue;
        }
        return jsonObject.optBoolean(key, defValue);
    }

    /**
     * The default is an int widened to double; optDouble also parses numeric strings and falls
     * back to the default for other values.
     */
    public static double getDouble(JSONObject jsonObject, String key, int defValue) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return defValue;
        }
        return jsonObject.optDouble(key, defValue);
    }

    public static float getFloat(JSONObject jsonObject, String key, float defValue) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return defValue;
        }
        return (float) jsonObject.optDouble(key, defValue);
    }

    public static int getInt(JSONObject jsonObject, String key, int defValue) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return defValue;
        }
        return jsonObject.optInt(key, defValue);
    }

    /**
     * Only a missing or null key yields an empty array; a present value that is not an array makes
     * optJSONArray return null, and getJsonObject behaves the same way for objects.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return new JSONArray();
        }
        return jsonObject.optJSONArray(key);
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return new JSONObject();
        }
        return jsonObject.optJSONObject(key);
    }

    public static long getLong(JSONObject jsonObject, String key, long defValue) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return defValue;
        }
        return jsonObject.optLong(key, defValue);
    }

    /**
     * Missing keys give "", and optString converts non-string values, so 12 becomes "12".
     */
    public static String getString(JSONObject jsonObject, String key) {
        return getString(jsonObject, key, "");
    }

    /**
     * For {"a":null}, both key "a" and an absent key "b" count as invalid; an empty object is
     * invalid for every key.
     */
    private static boolean isJsonObjectInvalid(JSONObject jsonObject, String key) {
        return jsonObject == null
                || jsonObject.length() <= 0
                || jsonObject.isNull(key)
                || !jsonObject.has(key);
    }

    /**
     * 判断JSON的正确性.
     */
    public static boolean isValidJson(String json) {
        // True only for a parseable JSON object with at least one key, so "{}" and "[1]" both give
        // false.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.length() > 0;
        } catch (JSONException e) {
            if (AdRuntimeHolder.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @param jsonObject root json
     * @param key        target key
     * @param defValue   default value
     * @return target key's string value
     */
    public static String getString(JSONObject jsonObject, String key, String defValue) {
        if (isJsonObjectInvalid(jsonObject, key)) {
            return defValue;
        }
        return jsonObject.optString(key, defValue);
    }

    /**
     * Parse a json array style string to JSONArray
     *
     * @param jsonString json array style string
     * @return JSONArray
     */
    public static JSONArray getJsonArray(String jsonString) {
        // Never returns null: empty or malformed text gives a new empty array, and
        // getJsonObject(String) does the same with an empty object.
        if (TextUtils.isEmpty(jsonString)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(jsonString);
        } catch (JSONException e) {
            if (AdRuntimeHolder.DEBUG) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    /**
     * Parse a json object style string to JSONObject
     *
     * @param jsonString json object style string
     * @return JSONObject
     */
    public static JSONObject getJsonObject(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            if (AdRuntimeHolder.DEBUG) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }
}
