/*
 * Reads and writes every value through one SharedPreferences file, "ugc_capture", via typed
 * helpers, so each getter and setter is just a key name plus a default. Beauty and thin-face
 * levels are keyed by AR brand: the setters take the brand from ArSettings at the moment of the
 * call, while the getters take it as an argument. The filter is kept as a JSON string and the
 * encoder limit as two ints. The tip counters are raised by a read followed by a write.
 */
package com.baidu.ugc;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.utils.SharedPreferencesWrap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The capture module's saved choices and counters: camera side, beauty and thin-face levels (per
 * AR brand), the chosen filter, the last DuAR beauty data, the capture config from the server,
 * whether published videos are saved locally, how often the tips were shown, the encoder's size
 * limit and the device facts that the sticker panel measures once.
 */
public final class UgcSharedPreferences {

    private static final String SP_NAME = "ugc_capture";

    private UgcSharedPreferences() {
    }

    private static SharedPreferencesWrap sp() {
        // Each helper fetches the wrapper afresh; renaming SP_NAME or changing the mode leaves
        // every value already saved out of reach.
        return SharedPreferencesWrap.getSharedPreferences(null, SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(String key, int value) {
        sp().setValue(key, value);
    }

    public static void setValue(String key, long value) {
        sp().setValue(key, value);
    }

    public static void setValue(String key, String value) {
        sp().setValue(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static boolean isFrontCamera() {
        // The default is 1, so a fresh install starts on the front camera.
        return getInt("camera_front", 1) == 1;
    }

    public static void setCameraFront(boolean front) {
        setValue("camera_front", front ? 1 : 0);
    }

    public static int getBeautifulLevel(int arType) {
        // -1 means nothing is saved. Example: setBeautifulLevel(40) while
        // ArSettings.getArBrandType() is 2 writes "beautiful_level_2"; getBeautifulLevel(2) then
        // gives 40, while getBeautifulLevel(1) still gives -1.
        return getInt("beautiful_level_" + arType, -1);
    }

    public static void setBeautifulLevel(int level) {
        // Writes under the brand that is current now; if the brand changes later, reads with the
        // new type won't see this level.
        setValue("beautiful_level_" + ArSettings.getArBrandType(), level);
    }

    public static int getThinFaceLevel(int arType) {
        return getInt("thin_face_level_" + arType, -1);
    }

    public static void setThinFaceLevel(int level) {
        setValue("thin_face_level_" + ArSettings.getArBrandType(), level);
    }

    public static void setArBrandType(int type) {
        setValue("ar_brand_type", type);
    }

    public static String getDuArLastBeautyData(int arType) {
        return getString("duar_beauty_" + arType);
    }

    public static void setDuArLastBeautyData(int arType, String config) {
        setValue("duar_beauty_" + arType, config);
    }

    public static FilterItem getFilter() {
        String json = getString("filter");
        // Null when no filter is saved, including after setFilter(null) stored a null string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            // class_type picks the FilterItem subtype before its fields are parsed; a missing
            // class_type falls back to 1.
            FilterItem item = FilterItem.create(o.optInt("class_type", 1));
            item.parse(o.optJSONObject("item"));
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setFilter(FilterItem item) {
        if (item == null) {
            setValue("filter", (String) null);
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("class_type", FilterItem.getClassType(item));
            o.put("item", item.toJson());
        } catch (JSONException e) {
            // On a JSON error nothing is written, so the previously saved filter stays.
            return;
        }
        setValue("filter", o.toString());
    }

    public static String getCaptureConfig() {
        return getString("capture_config");
    }

    public static void setCaptureConfig(String config) {
        setValue("capture_config", config);
    }

    public static String getSyncVideoPublishConfig() {
        return getString("sync_video_publish_config");
    }

    public static int getSaveVideoLocalStatus() {
        return getInt("save_video_local", 0);
    }

    public static void setSaveVideoLocalStatus(int status) {
        setValue("save_video_local", status);
    }

    public static int getSyncIconCloseTimes(String key) {
        return getInt(key, 0);
    }

    public static void setShootDisplayLimit(int times) {
        setValue("shoot_display_limit", times);
    }

    public static int getShowCaptureTipsNum() {
        return getInt("capture_tips_num", 0);
    }

    public static void addShowCaptureTipsNum() {
        // Read then write with no lock, so two threads adding at once can end up counting only one
        // show.
        setValue("capture_tips_num", getShowCaptureTipsNum() + 1);
    }

    public static int getShowPreviewTipsNum() {
        return getInt("preview_tips_num", 0);
    }

    public static void addShowPreviewTipsNum() {
        setValue("preview_tips_num", getShowPreviewTipsNum() + 1);
    }

    public static int getShowPublishTipsNum() {
        return getInt("publish_tips_num", 0);
    }

    public static void addShowPublishTipsNum() {
        setValue("publish_tips_num", getShowPublishTipsNum() + 1);
    }

    /** The largest frame the encoder takes, or null before it was measured. */
    public static Point getEncodeSupportMaxSize() {
        // 0 is the unmeasured value; both sides must be positive, or the result is null.
        int width = getInt("encode_max_width", 0);
        int height = getInt("encode_max_height", 0);
        return width > 0 && height > 0 ? new Point(width, height) : null;
    }

    public static void setEncodeSupportMaxSize(Point size) {
        // A null size is ignored and the old limit is kept; the two keys are written separately.
        if (size != null) {
            setValue("encode_max_width", size.x);
            setValue("encode_max_height", size.y);
        }
    }
}
