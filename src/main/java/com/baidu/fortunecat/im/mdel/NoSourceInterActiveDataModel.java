/*
 * Extends InterActiveDataModel with fields for a message that carries comment text but no source
 * object. It keeps the "level1" text and, when the inherited isMerged flag is set, an aggregate
 * nickname, portrait and schema plus a merged count. parseModuleContent runs the superclass parse
 * on the same string first, then fills these fields, logging and swallowing any exception.
 */
package com.baidu.fortunecat.im.mdel;

import com.baidu.android.imsdk.utils.LogUtils;

import org.json.JSONObject;

public class NoSourceInterActiveDataModel extends InterActiveDataModel {
    public static final String TAG = "NoSourceInterActiveDataModel";

    private String mFirstLevelContent;

    private String mAggregateNickname;

    private String mAggregatePortrait;

    private String mAggregateSchema;

    private int mMergedCount;

    public String getAggregateNickname() {
        return mAggregateNickname;
    }

    public String getAggregatePortrait() {
        return mAggregatePortrait;
    }

    public String getAggregateSchema() {
        return mAggregateSchema;
    }

    public String getFirstLevelContent() {
        return mFirstLevelContent;
    }

    public int getMergedCount() {
        return mMergedCount;
    }

    @Override
    public void parseModuleContent(String content) {
        super.parseModuleContent(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // isMerged is read after super.parseModuleContent has run on this content; when it is
            // false, the aggregate fields and mMergedCount keep their prior values, which are null
            // and 0 on a fresh object.
            if (isMerged) {
                JSONObject aggregateObj = jsonObject.optJSONObject("aggregate_info");
                mAggregateNickname = aggregateObj.optString("nickname");
                mAggregatePortrait = aggregateObj.optString("portrait");
                mAggregateSchema = aggregateObj.optString("schema");
                // fuids_count is read from the top level, not from aggregate_info, and optInt
                // gives 0 when it is absent or not numeric.
                mMergedCount = jsonObject.optInt("fuids_count");
            }

            JSONObject textObj = jsonObject.optJSONObject("text");
            if (textObj != null) {
                // optString gives an empty string when "level1" is absent, while a missing "text"
                // object leaves mFirstLevelContent untouched.
                mFirstLevelContent = textObj.optString("level1");
            }

        }catch (Exception e) {
            // Logged and not rethrown, so the caller gets no signal that parsing stopped part way.
            LogUtils.e(TAG, "parseModuleContent", e);
        }
    }

    public void setAggregateNickname(String aggregateNickname) {
        mAggregateNickname = aggregateNickname;
    }

    public void setAggregatePortrait(String aggregatePortrait) {
        mAggregatePortrait = aggregatePortrait;
    }

    public void setAggregateSchema(String aggregateSchema) {
        mAggregateSchema = aggregateSchema;
    }

    public void setFirstLevelContent(String firstLevelContent) {
        mFirstLevelContent = firstLevelContent;
    }

    public void setMergedCount(int mergedCount) {
        mMergedCount = mergedCount;
    }
}
