/*
 * Keeps the camera recorder's beauty levels, filter and sticker in fields, and leaves recording,
 * camera and lifecycle work to subclasses. It saves these settings as one JSON string in shared
 * preferences, with a separate entry for each AR type. onSave writes the current values and onRead
 * parses that string back and applies it through the setters, so both must use the same keys. The
 * stored class-type keys pick which FilterItem or FuFaceItem variant onRead builds. loadData
 * reports a successful load, onLoadData runs onStart only when the load succeeded, and then it
 * tells the init listener.
 */
package com.baidu.ugc.camera;

import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.ar.ArKpiReport;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.download.utils.LogUtils;
import com.baidu.ugc.record.OnRecordListener;
import com.baidu.ugc.record.OnRecordManagerInitListener;
import com.baidu.ugc.ui.base.IBase;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecordManagerBase {
    private static final String TAG = "RecordManager";

    /**
     * Notified at the end of onLoadData with the load result; while it is null no callback is
     * made.
     */
    private OnRecordManagerInitListener mOnRecordManagerInitListener;
    private FuFaceItem mSticker;
    /**
     * mBeauty and mEyeAndFace are set by their setters but are neither written by onSave nor
     * restored by onRead, so a new instance starts them at 0.
     */
    private float mBeauty;
    private float mBeautyBlure;
    private float mBeautyRed;
    private float mBeautyWhite;
    private float mBigEye;
    private float mEyeAndFace;
    private float mThinFace;
    private float mFilterLevel;
    private FilterItem mfilter;


    public float getBeauty() {
        return mBeauty;
    }

    public float getBeautyBlure() {
        return mBeautyBlure;
    }

    public float getBeautyRed() {
        return mBeautyRed;
    }

    public float getBeautyWhite() {
        return mBeautyWhite;
    }

    public float getBigEye() {
        return mBigEye;
    }

    public float getEyeAndFace() {
        return mEyeAndFace;
    }

    public FuFaceItem getFace() {
        return mSticker;
    }

    public FilterItem getFilter() {
        return mfilter;
    }

    public float getFilterLevel() {
        return mFilterLevel;
    }

    public float getThinFace() {
        return mThinFace;
    }


    /**
     * The AR type is the key for the shared-preferences entry in onRead and onSave, so each type
     * keeps its own saved settings.
     */
    public abstract int getArType();

    public abstract void init(IBase referer, int canvasWidth, int canvasHeight,
                              int preWidth, int preHeight, boolean enableWaterMark,
                              String savePath);

    public abstract boolean isInitialized();

    public abstract void onStart();

    /**
     * The base class has nothing to load and reports success at once, which starts the manager
     * through onLoadData.
     */
    public void loadData() {
        onLoadData(true);
    }

    /**
     * The KPI event name depends on success, but the JSON payload is the same either way. onStart
     * runs only on success. The listener is told in both cases, and after onStart, so on success
     * it sees onLoadFinish once the manager has started.
     */
    public void onLoadData(boolean success) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("loc", "recordMng.onLoad");
            jo.put("success", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (success) {
            ArKpiReport.arReport("aps_RecordMng_onLoad_succ", jo.toString());
        } else {
            ArKpiReport.arReport("aps_RecordMng_onLoad_fail", jo.toString());
        }
        if (success) {
            onStart();
        }
        if (mOnRecordManagerInitListener != null) {
            mOnRecordManagerInitListener.onLoadFinish(success);
        }
    }

    public abstract void onStop();

    public abstract void onDestroy();

    public void setOnRecordManagerInitListener(OnRecordManagerInitListener listener) {
        mOnRecordManagerInitListener = listener;
    }

    public void setBeauty(float beauty) {
        mBeauty = beauty;

    }

    public void setEyeAndFace(float beauty) {
        mEyeAndFace = beauty;

    }

    public abstract void setOnRecordListener(OnRecordListener listener);

    public void setBlurLevelSelected(float level) {
        mBeautyBlure = level;
    }

    public void setRedLevelSelected(float level) {
        mBeautyRed = level;
    }

    public void setCheekThinSelected(float level) {
        mThinFace = level;
    }

    public void setEnlargeEyeSelected(float level) {
        mBigEye = level;
    }

    public void setColorLevelSelected(float level) {
        mBeautyWhite = level;
    }

    public void setFilterSelected(FilterItem item) {
        mfilter = item;
    }

    public void setFilterLevel(float level) {
        mFilterLevel = level;
    }

    /**
     * Delegates to setFace, so a subclass that overrides setFace also changes what effect
     * selection and onRead do.
     */
    public void setEffectItemSelected(FuFaceItem item) {
        setFace(item);
    }

    public void setFace(FuFaceItem item) {
        mSticker = item;
    }

    /**
     * By default touch events are not consumed: it always returns false.
     */
    public boolean onTouchRecordVideo(MotionEvent event) {
        return false;
    }

    public abstract boolean startRecording();

    public abstract boolean stopRecording();

    public abstract boolean isRecording();

    public abstract boolean isPreviewing();

    public abstract boolean isFrontCamera();

    public abstract String getCameraErrorInfo();

    public abstract String getVideoFileName();

    public abstract void onCameraChange();

    public abstract void setGLSurfaceView(ViewGroup viewGroup, GLSurfaceView surface);

    /**
     * Restores the settings that onSave stored for the current AR type, and changes nothing when
     * no string is stored. Any numeric key that is missing from the JSON falls back to 0.1.
     */
    public void onRead() {
        String config = UgcSharedPreferences.getDuArLastBeautyData(getArType());
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jo = new JSONObject(config);

                float beauty_white;
                float beauty_blure;
                float beauty_red;
                float beauty_big_eye;
                float beauty_thin_face;
                FilterItem filter_item = null;
                FuFaceItem sticker_item = null;
                float filter_level;
                beauty_white = (float) jo.optDouble(KEY_BEAUTY_WHITE, 0.1f);
                beauty_blure = (float) jo.optDouble(KEY_BEAUTY_BLURE, 0.1f);
                beauty_red = (float) jo.optDouble(KEY_BEAUTY_RED, 0.1f);
                beauty_big_eye = (float) jo.optDouble(KEY_BEAUTY_BIG_EYE, 0.1f);
                beauty_thin_face = (float) jo.optDouble(KEY_BEAUTY_THIN_FACE, 0.1f);
                filter_level = (float) jo.optDouble(KEY_FILTER_LEVEL, 0.1f);
                // The class type is read from the top-level object, not from inside the nested
                // filter object, because onSave writes it at the top level. It defaults to 1 when
                // absent.
                JSONObject filter_jo = jo.optJSONObject(KEY_FILTER);
                if (filter_jo != null) {
                    int classType = jo.optInt(KEY_FILTER_CLASS_TYPE, 1);
                    filter_item = FilterItem.create(classType);
                    filter_item.parse(filter_jo);
                }
                JSONObject sticker_jo = jo.optJSONObject(KEY_STICKER);
                if (sticker_jo != null) {
                    // Same pattern as the filter: the sticker's class type sits beside the sticker
                    // object and defaults to 1.
                    int classType = jo.optInt(KEY_STICKER_CLASS_TYPE, 1);
                    sticker_item = FuFaceItem.create(classType);
                    sticker_item.parse(sticker_jo);
                }

                // The setters run only after parsing has finished. If the stored string is
                // malformed, the JSONObject constructor throws before any setter runs, and the
                // previous values stay.
                setColorLevelSelected(beauty_white);
                setBlurLevelSelected(beauty_blure);
                setRedLevelSelected(beauty_red);
                setEnlargeEyeSelected(beauty_big_eye);
                setCheekThinSelected(beauty_thin_face);
                setFilterLevel(filter_level);
                // filter_item and sticker_item are applied even when they are null. A saved string
                // without a filter or sticker therefore clears the current selection.
                setFilterSelected(filter_item);
                setEffectItemSelected(sticker_item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(TAG, "onRead- " + config);

    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void surfaceCreateFollowRecord() {

    }

    /**
     * Writes the current values under the keys that onRead reads, replacing any earlier saved
     * string for this AR type. If a JSONException interrupts the puts, the partly filled object is
     * still saved.
     */
    public void onSave() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_BEAUTY_WHITE, getBeautyWhite());
            jo.put(KEY_BEAUTY_BLURE, getBeautyBlure());
            jo.put(KEY_BEAUTY_RED, getBeautyRed());
            jo.put(KEY_BEAUTY_BIG_EYE, getBigEye());
            jo.put(KEY_BEAUTY_THIN_FACE, getThinFace());

            jo.put(KEY_FILTER_LEVEL, getThinFace());

            // This second put under the same key replaces the thin-face value written just above,
            // so the stored filter_level is getFilterLevel().
            jo.put(KEY_FILTER_LEVEL, getFilterLevel());

            FilterItem filter_item = getFilter();
            // The filter and its class type are written only when toJson returns non-null.
            // Otherwise onRead finds no filter key and restores a null filter.
            if (filter_item != null) {
                JSONObject filter_jo = filter_item.toJson();
                if (filter_jo != null) {
                    jo.put(KEY_FILTER_CLASS_TYPE, FilterItem.getClassType(filter_item));
                    jo.put(KEY_FILTER, filter_jo);
                }
            }
            FuFaceItem sticker_item = getFace();
            if (sticker_item != null) {
                JSONObject sticker_jo = sticker_item.toJson();
                if (sticker_jo != null) {
                    jo.put(KEY_STICKER, sticker_jo);
                    jo.put(KEY_STICKER_CLASS_TYPE, FuFaceItem.getClassType(sticker_item));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String config = jo.toString();
        UgcSharedPreferences.setDuArLastBeautyData(getArType(), config);
        LogUtils.d(TAG, "onRead- " + config);

    }

    private static final String KEY_BEAUTY_WHITE = "beauty_white";
    private static final String KEY_BEAUTY_BLURE = "beauty_blure";
    private static final String KEY_BEAUTY_RED = "beauty_red";
    private static final String KEY_BEAUTY_BIG_EYE = "beauty_big_eye";
    private static final String KEY_BEAUTY_THIN_FACE = "beauty_thin_face";
    private static final String KEY_FILTER_LEVEL = "filter_level";
    private static final String KEY_FILTER = "filter";
    public static final String KEY_FILTER_CLASS_TYPE = "filter_class_type";
    private static final String KEY_STICKER = "sticker";
    public static final String KEY_STICKER_CLASS_TYPE = "sticker_class_type";

}
