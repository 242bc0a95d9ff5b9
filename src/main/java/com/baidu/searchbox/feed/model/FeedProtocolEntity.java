/*
 * Carries the envelope fields of one feed item and copies them between a JSONObject and this
 * object in both directions. fillModel reads each key with optString, so missing keys become empty
 * strings, except istts and isttsbody, which become "0"; fillJson writes the same keys back. In
 * both methods the keep-data flag decides whether the nested "data" object is handled, by
 * FeedItemDataParser when reading and by FeedItemData.parse2Json when writing. Neither method
 * reads or writes recType or adExt.
 */
package com.baidu.searchbox.feed.model;

import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.parser.FeedItemDataParser;
import com.baidu.searchbox.feed.util.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedProtocolEntity {
    /**
     * Key names shared by fillModel and fillJson; changing one alters both the parsed and the
     * written JSON.
     */
    public static final String FEED_ID = "id";
    public static final String FEED_CS = "cs";
    public static final String FEED_LAYOUT = "layout";
    public static final String FEED_CLICK_THRESHOLD = "click_threshold";
    public static final String FEED_DUPLICATED = "duplicated";
    public static final String FEED_DUP = "dup";
    public static final String FEED_CAN_REMOVE = "can_remove";
    public static final String FEED_FEEDBACK = "feedback";
    public static final String FEED_ISTTS = "istts";
    public static final String FEED_ISTTSBODY = "isttsbody";
    public static final String FEED_TTS_LAND = "tts_land";
    public static final String FEED_VIEW_SOURCE = "view_source";
    public static final String FEED_TS = "ts";
    public static final String FEED_DATASIGN = "datasign";
    public static final String FEED_OVERWRITE = "overwrite";
    public static final String FEED_DATA = "data";

    public static final String FEED_REC_TYPE = "rec_type";
    public static final String FEED_AD_EXT = "ad_ext";

    public static final String LOG_TAG = "FeedBaseModel";
    public static final String ZERO_DEFAULT = "0";
    public static final String ONE_DEFAULT = "1";

    public String id;
    public String cs;
    public String layout;
    public FeedDuplicateData duplicateData;
    public String clickThreshold;
    public String adExt;
    public String duplicated;
    public String canRemove;
    public FeedBackData feedback;
    public String istts = ZERO_DEFAULT;
    public String isttsbody = ZERO_DEFAULT;
    public String isttsLand;
    public String canViewSource;
    public String ts;
    public String datasign;
    public String overWrite;
    public FeedItemData data;
    /**
     * Constants for the view-source state; canViewSource itself stores the raw string taken from
     * view_source.
     */
    public static final int VIEW_SOURCE_SUPPORT = 1;
    public static final int VIEW_SOURCE_UN_SUPPORT = 0;
    public static final int VIEW_SOURCE_UNKNOWN = -1;
    public int recType;

    /**
     * No-op when either argument is null. Values are overwritten key by key, except duplicateData,
     * which is replaced only when a dup object is present and otherwise keeps its earlier value;
     * with keepdata false the data field is left untouched.
     */
    public static void fillModel(@Nullable FeedProtocolEntity baseModel,
                                  @Nullable JSONObject baseJsonObject, boolean keepdata) {
        if (baseModel == null || baseJsonObject == null) {
            return;
        }
        baseModel.id = baseJsonObject.optString(FeedProtocolEntity.FEED_ID);
        baseModel.cs = baseJsonObject.optString(FeedProtocolEntity.FEED_CS);
        baseModel.layout = baseJsonObject.optString(FeedProtocolEntity.FEED_LAYOUT);
        baseModel.clickThreshold = baseJsonObject.optString(FeedProtocolEntity.FEED_CLICK_THRESHOLD);
        baseModel.duplicated = baseJsonObject.optString(FeedProtocolEntity.FEED_DUPLICATED);
        JSONObject dupJson = baseJsonObject.optJSONObject(FeedProtocolEntity.FEED_DUP);
        if (dupJson != null) {
            baseModel.duplicateData = new FeedDuplicateData().toModel(dupJson);
        }
        baseModel.canRemove = baseJsonObject.optString(FeedProtocolEntity.FEED_CAN_REMOVE);

        // Called even when feedback is absent, passing null to parseFromJSON; whatever it returns
        // replaces the old feedback.
        baseModel.feedback = FeedBackData.parseFromJSON(baseJsonObject.optJSONObject(FeedProtocolEntity.FEED_FEEDBACK));

        baseModel.istts = baseJsonObject.optString(FeedProtocolEntity.FEED_ISTTS, "0");
        baseModel.isttsbody = baseJsonObject.optString(FeedProtocolEntity.FEED_ISTTSBODY, "0");
        baseModel.isttsLand = baseJsonObject.optString(FeedProtocolEntity.FEED_TTS_LAND);
        baseModel.canViewSource = baseJsonObject.optString(FeedProtocolEntity.FEED_VIEW_SOURCE);
        baseModel.ts = baseJsonObject.optString(FeedProtocolEntity.FEED_TS);
        baseModel.datasign = baseJsonObject.optString(FeedProtocolEntity.FEED_DATASIGN);
        baseModel.overWrite = baseJsonObject.optString(FeedProtocolEntity.FEED_OVERWRITE);

        if (keepdata) {
            FeedItemDataParser.fillItemData(baseModel, baseJsonObject.optJSONObject(FEED_DATA));
        }
    }

    /**
     * No-op when either argument is null. A JSONException stops the remaining puts and is only
     * logged, so outerObj may be partly filled. With org.json, putting a null string field removes
     * that key instead of writing a JSON null.
     */
    public static void fillJson(@Nullable JSONObject outerObj,
                                 @Nullable FeedProtocolEntity model, boolean keepData) {
        if (outerObj == null || model == null) {
            return;
        }
        try {
            outerObj.put(FeedProtocolEntity.FEED_ID, model.id);
            outerObj.put(FeedProtocolEntity.FEED_CS, model.cs);
            outerObj.put(FeedProtocolEntity.FEED_LAYOUT, model.layout);
            outerObj.put(FeedProtocolEntity.FEED_CLICK_THRESHOLD, model.clickThreshold);
            outerObj.put(FeedProtocolEntity.FEED_DUPLICATED, model.duplicated);
            // dup is omitted when there is no duplicate data, which matches fillModel ignoring a
            // missing dup.
            if (model.duplicateData != null) {
                outerObj.put(FeedProtocolEntity.FEED_DUP, model.duplicateData.toJson());
            }
            outerObj.put(FeedProtocolEntity.FEED_CAN_REMOVE, model.canRemove);
            outerObj.put(FeedProtocolEntity.FEED_FEEDBACK, FeedBackData.parseToJSON(model.feedback));
            outerObj.put(FeedProtocolEntity.FEED_ISTTS, model.istts);
            outerObj.put(FeedProtocolEntity.FEED_ISTTSBODY, model.isttsbody);
            outerObj.put(FeedProtocolEntity.FEED_TTS_LAND, model.isttsLand);
            outerObj.put(FeedProtocolEntity.FEED_VIEW_SOURCE, model.canViewSource);
            outerObj.put(FeedProtocolEntity.FEED_TS, model.ts);
            outerObj.put(FeedProtocolEntity.FEED_DATASIGN, model.datasign);
            outerObj.put(FeedProtocolEntity.FEED_OVERWRITE, model.overWrite);

            // data is written only when it is requested and present; otherwise any existing data
            // key in outerObj stays as it was.
            if (keepData && model.data != null) {
                outerObj.put(FeedProtocolEntity.FEED_DATA, model.data.parse2Json());
            }
        } catch (JSONException e) {
            LogEx.w(LOG_TAG, " == == ", e);
        }
    }
}
