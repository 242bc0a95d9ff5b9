/*
 * Instance helpers for JSON parsing that forward each call to JsonUtils. The getters take (json,
 * key) and pass them on as (key, json), so JsonUtils decides what a missing or mistyped key
 * yields. The parse methods turn a JSONObject, JSONArray or raw string into one object, an array
 * or a collection of a target class. Subclasses such as BaseJsonParser call these helpers inside
 * parseData.
 */
package com.baidu.hao123.framework.data.parser;

import com.baidu.hao123.framework.utils.JsonUtils;

import java.util.Collection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具方法
 */
public class JsonParser {
    /**
     * Text of an empty JSON object and an empty JSON array.
     */
    public static final String EMPTYVALUE = "{}";
    public static final String EMPTYARRAY = "[]";

    /**
     * Argument order is swapped when forwarding, as in every getter below.
     */
    public String getString(JSONObject json, String key) {
        return JsonUtils.getString(key, json);
    }

    public float getFloat(JSONObject json, String key) {
        return JsonUtils.getFloat(key, json);
    }

    public boolean getBoolean(JSONObject json, String key) {
        return JsonUtils.getBoolean(key, json);
    }

    public double getDouble(JSONObject json, String key) {
        return JsonUtils.getDouble(key, json);
    }

    public long getLong(JSONObject json, String key) {
        return JsonUtils.getLong(key, json);
    }

    public int getInt(JSONObject json, String key) {
        return JsonUtils.getInt(key, json);
    }

    public Date getDate(JSONObject json, String key) {
        return JsonUtils.getDate(key, json);
    }

    /**
     * Same as the two-argument form but hands format to JsonUtils for reading the date.
     */
    public Date getDate(JSONObject json, String key, String format) {
        return JsonUtils.getDate(key, json, format);
    }

    public String[] getStringArray(JSONObject json, String key) {
        return JsonUtils.getStringArray(key, json);
    }

    public float[] getFloatArray(JSONObject json, String key) {
        return JsonUtils.getFloatArray(key, json);
    }

    public double[] getDoubleArray(JSONObject json, String key) {
        return JsonUtils.getDoubleArray(key, json);
    }

    public long[] getLongArray(JSONObject json, String key) {
        return JsonUtils.getLongArray(key, json);
    }

    public int[] getIntArray(JSONObject json, String key) {
        return JsonUtils.getIntArray(key, json);
    }

    /**
     * Parsing failures are handled by JsonUtils, as for asJSONArray below.
     */
    public JSONObject asJSONObject(String s) {
        return JsonUtils.asJSONObject(s);
    }

    public JSONArray asJSONArray(String s) {
        return JsonUtils.asJSONArray(s);
    }

    public boolean isNull(JSONObject json) {
        // JSONObject.NULL counts as equal to Java null, so this returns true when json is null and
        // false for any real JSONObject.
        if (JSONObject.NULL.equals(json)) {
            return true;
        }
        return false;
    }

    public String toJSON(Object obj) {
        return JsonUtils.toJSON(obj);
    }

    public <T> T[] parseArray(JSONArray json, Class<T> targetClass) {
        return JsonUtils.parseArray(json, targetClass);
    }

    /**
     * collClass is passed through to JsonUtils along with the element type targetClass.
     */
    public <T> Collection<T> parseCollection(JSONArray json, Class<?> collClass, Class<T> targetClass) {
        return JsonUtils.parseCollection(json, collClass, targetClass);
    }

    /**
     * String overloads hand the raw text to JsonUtils instead of an already parsed JSONArray or
     * JSONObject.
     */
    public <T> T[] parseArray(String s, Class<T> targetClass) {
        return JsonUtils.parseArray(s, targetClass);
    }

    public <T> Collection<T> parseCollection(String s, Class<?> collClass, Class<T> targetClass) {
        return JsonUtils.parseCollection(s, collClass, targetClass);
    }

    public <T> T parseObject(JSONObject json, Class<T> targetClass) {
        return JsonUtils.parseObject(json, targetClass);
    }

    public <T> T parseObject(String s, Class<T> targetClass) {
        return JsonUtils.parseObject(s, targetClass);
    }
}
