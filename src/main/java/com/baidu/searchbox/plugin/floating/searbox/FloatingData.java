/*
 * Holds a floating-window payload as two JSON objects, src and extra, plus string fields copied
 * from them. The static parse methods create an instance and call parserJson, which stores both
 * objects and fills roomId and cover from src and extra from the extra object's text. toJson
 * writes the two objects back under the same keys.
 */
package com.baidu.searchbox.plugin.floating.searbox;

import com.baidu.searchbox.plugin.floating.base.NoProGuard;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingData implements NoProGuard {

    private JSONObject mExtra;
    private JSONObject mSrc;

    public String roomId = null;
    public String cover = null;
    /**
     * Text form of mExtra taken at parse time; setExtra does not refresh it.
     */
    public String extra = null;

    public FloatingData() { }

    /**
     * 解析请求到的json，填满其中的各个字段适用于外部做法
     * @param data json字符串
     */
    public void parserJson(String data) {
        try {
            parserJson(new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析请求到的json，填满其中的各个字段，适用于内部使用，去除一次转换
     * @param object json对象
     */
    public void parserJson(JSONObject object) {

        // A missing key or a non-object value gives null, and the string fields filled from that
        // object then keep their earlier values.
        mExtra = object.optJSONObject("extra");
        mSrc = object.optJSONObject("src");

        try {
            if(mSrc != null) {
                // optString gives an empty string when room_id or cover is missing, so on a fresh
                // instance these fields stay null only when src is absent.
                roomId = mSrc.optString("room_id");
                cover = mSrc.optString("cover");
            }
            if(mExtra != null) {
                extra = mExtra.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            // On Android's org.json, putting a null value removes the key, so a missing src or
            // extra is left out of the output.
            jo.put("extra", mExtra);
            jo.put("src",mSrc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public JSONObject getExtra() {
        return mExtra;
    }

    public void setExtra(JSONObject mExtra) {
        this.mExtra = mExtra;
    }

    public JSONObject getSrc() {
        return mSrc;
    }

    public void setSrc(JSONObject mSrc) {
        this.mSrc = mSrc;
    }

    public static FloatingData parse(JSONObject object) {
        if(object == null) return null;
        FloatingData data = new FloatingData();
        data.parserJson(object);
        return data;
    }

    public static FloatingData parse(String mData) {
        JSONObject object = null;
        try {
            object = new JSONObject(mData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the text is not valid JSON, object stays null and the overload above returns null.
        return parse(object);
    }

}
