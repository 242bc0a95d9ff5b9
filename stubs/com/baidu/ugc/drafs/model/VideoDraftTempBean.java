// Stand-in for the capture SDK's draft model (com.baidu.ugc.drafs.model.VideoDraftTempBean): one recorded segment
// of a draft (file, speed, the stickers and filters used, AR type). A draft's videoTempData is a JSON array of these
// segments' JSON strings (DraftManager.structureCaptureTempVideoData); the static helpers read that array.
package com.baidu.ugc.drafs.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoDraftTempBean {
    public static final int TYPE_STICKER = 1;
    public static final int TYPE_FILTER = 2;

    public String mPath;
    public float mSpeed = 1;
    public ArrayList<String> mStickerIds = new ArrayList<>();
    public ArrayList<String> mFilterIds = new ArrayList<>();
    public int mArType;

    public String toJsonString() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("path", mPath);
            o.put("speed", (double) mSpeed);
            o.put("sticker_ids", new JSONArray(mStickerIds));
            o.put("filter_ids", new JSONArray(mFilterIds));
            o.put("ar_type", mArType);
        } catch (JSONException e) {
            // plain values only: nothing to fail on
        }
        return o.toString();
    }

    /** The segments of a draft's videoTempData, in recording order (empty for none). */
    public static List<VideoDraftTempBean> arrayToBean(String videoTempData) {
        List<VideoDraftTempBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(videoTempData)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(videoTempData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = new JSONObject(array.getString(i));
                VideoDraftTempBean bean = new VideoDraftTempBean();
                bean.mPath = o.optString("path", null);
                bean.mSpeed = (float) o.optDouble("speed", 1);
                bean.mArType = o.optInt("ar_type");
                addAll(bean.mStickerIds, o.optJSONArray("sticker_ids"));
                addAll(bean.mFilterIds, o.optJSONArray("filter_ids"));
                list.add(bean);
            }
        } catch (JSONException e) {
            // a malformed array yields the segments read so far
        }
        return list;
    }

    private static void addAll(ArrayList<String> into, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    /** The AR type the draft was recorded with (its first segment's), 0 for none. */
    public static int getArType(String videoTempData) {
        List<VideoDraftTempBean> list = arrayToBean(videoTempData);
        return list.isEmpty() ? 0 : list.get(0).mArType;
    }

    /** The distinct non-empty sticker (TYPE_STICKER) or filter (TYPE_FILTER) ids of all segments. */
    public static JSONArray getStickersFilters(String videoTempData, int type) {
        ArrayList<String> ids = new ArrayList<>();
        for (VideoDraftTempBean bean : arrayToBean(videoTempData)) {
            for (String id : type == TYPE_STICKER ? bean.mStickerIds : bean.mFilterIds) {
                if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return new JSONArray(ids);
    }
}
