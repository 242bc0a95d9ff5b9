package com.baidu.live.giftdata;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A graffiti gift: the points the sender drew on a board of mScreenW x mScreenH (each point a gift
 * picture of mPointSize px), the rectangle they cover and, for a drawing made of several gifts, each
 * gift's share. It travels as text (toStringJson / parseJson, the "attach_new" of a send).
 */
public class AlaGraffitiData {
    public List<PointF> mPoints = new ArrayList<>();
    public List<AlaGraffitiPointDesData> mGraffitiPointDesDatas = new ArrayList<>();
    public Rect mDrawRect;
    public int mPointSize;
    public int mScreenW;
    public int mScreenH;
    public int pointCount;
    public int animaType;
    /** True when the drawing is made of more than one kind of gift. */
    public boolean isMulti;

    /** False for empty or unreadable text or a drawing without points. */
    public boolean parseJson(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(jsonText);
            mPointSize = json.optInt("point_size");
            mScreenW = json.optInt("screen_w");
            mScreenH = json.optInt("screen_h");
            animaType = json.optInt("anima_type");
            mPoints = new ArrayList<>();
            JSONArray points = json.optJSONArray("points");
            for (int i = 0; points != null && i < points.length(); i++) {
                JSONArray xy = points.getJSONArray(i);
                mPoints.add(new PointF((float) xy.getDouble(0), (float) xy.getDouble(1)));
            }
            pointCount = json.optInt("point_count", mPoints.size());
            JSONArray rect = json.optJSONArray("rect");
            if (rect != null && rect.length() == 4) {
                mDrawRect = new Rect(rect.getInt(0), rect.getInt(1), rect.getInt(2), rect.getInt(3));
            }
            mGraffitiPointDesDatas = new ArrayList<>();
            JSONArray gifts = json.optJSONArray("gift_mul");
            for (int i = 0; gifts != null && i < gifts.length(); i++) {
                AlaGraffitiPointDesData des = new AlaGraffitiPointDesData();
                des.parseJson(gifts.getJSONObject(i));
                mGraffitiPointDesDatas.add(des);
            }
            isMulti = mGraffitiPointDesDatas.size() > 1;
        } catch (JSONException e) {
            return false;
        }
        return !mPoints.isEmpty();
    }

    public String toStringJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("point_size", mPointSize);
            json.put("screen_w", mScreenW);
            json.put("screen_h", mScreenH);
            json.put("anima_type", animaType);
            json.put("point_count", pointCount);
            JSONArray points = new JSONArray();
            for (PointF p : mPoints) {
                points.put(new JSONArray().put((double) p.x).put((double) p.y));
            }
            json.put("points", points);
            if (mDrawRect != null) {
                json.put("rect", new JSONArray().put(mDrawRect.left).put(mDrawRect.top).put(mDrawRect.right).put(mDrawRect.bottom));
            }
            json.put("gift_mul", generateGiftInfoArray());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    /** The gifts of the drawing with their counts (the "gift_mul" of a send), as a JSON array text. */
    public String generateGiftInfo() {
        return generateGiftInfoArray().toString();
    }

    private JSONArray generateGiftInfoArray() {
        JSONArray array = new JSONArray();
        for (AlaGraffitiPointDesData des : mGraffitiPointDesDatas) {
            array.put(des.toJson());
        }
        return array;
    }
}
