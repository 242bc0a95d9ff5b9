/*
 * Keeps a string-to-string map that round-trips through a JSON array of objects with "key" and
 * "value" fields. generateByJsonStr parses such an array and then adds the default scene under the
 * null key. setScene updates one entry and reports whether it changed, and toString writes the map
 * back in the same array form.
 */
package com.baidu.live.giftshow.controller;

import android.text.TextUtils;

import com.baidu.live.giftdata.IAlaGiftManager;
import com.baidu.live.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlaGiftSceneList {
    private HashMap<String, String> mSceneMap = new HashMap<>();

    public static AlaGiftSceneList generateByJsonStr(String jsonStr) {
        AlaGiftSceneList newList = new AlaGiftSceneList();
        if (!StringUtils.isNull(jsonStr)) {
            JSONArray array = null;
            try {
                array = new JSONArray(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                array = null;
            }

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        // A missing "key" or "value" is stored as an empty string, because
                        // optString returns "" for it; when a key repeats, the last value wins.
                        newList.mSceneMap.put(jsonObject.optString("key"), jsonObject.optString("value"));
                    }
                }
            }
        }

        // This runs even for null, empty or unparsable input, so the returned list always holds
        // the null-key entry with the default scene.
        newList.setScene(null, IAlaGiftManager.getDefaultSceneFrom());
        return newList;
    }

    public List<String> getSceneList() {
        if (mSceneMap.isEmpty()) {
            return null;
        }
        return new ArrayList<String>(mSceneMap.values());
    }

    public boolean setScene(String key, String value) {
        if (mSceneMap.containsKey(key)) {
            String oldScene = mSceneMap.get(key);
            // Returns false only when the stored value is non-empty and equal to the new one; an
            // empty stored value is overwritten and counts as a change, so "" replaced by ""
            // returns true.
            if (!TextUtils.isEmpty(oldScene) && oldScene.equals(value)) {
                return false;
            }
        }
        mSceneMap.put(key, value);
        return true;
    }

    @Override
    public String toString() {
        // Returns null instead of "[]" for an empty map.
        if (mSceneMap.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        // HashMap iteration gives no fixed order, so the order of entries in the output array can
        // vary.
        Iterator iterator = mSceneMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", entry.getKey());
                jsonObject.put("value", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }
}
