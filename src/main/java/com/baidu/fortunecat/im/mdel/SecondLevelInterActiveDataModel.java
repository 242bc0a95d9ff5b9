/*
 * Extends InterActiveDataModel with fields for a two-level comment thread. A "source" object
 * describes the post: nid, title, cover, ext, description and schema. A "text" object holds first-
 * and second-level content/id/schema, a thread id, a text ext, and for each level a key-to-uk map
 * and image URL from "format_ext1" and "format_ext2". When the inherited isMerged flag is set, a
 * folded-state aggregate nickname, portrait and schema plus a merged count are also read.
 * parseModuleContent runs the superclass parse on the same string before filling these fields, and
 * any exception is logged and swallowed, leaving whatever was assigned before it.
 */
package com.baidu.fortunecat.im.mdel;

import com.baidu.android.imsdk.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields stay null, and mMergedCount 0, until parseModuleContent or a setter assigns them.
 */
public class SecondLevelInterActiveDataModel extends InterActiveDataModel {
    public static final String TAG = "SecondLevelInterActiveDataModel";
    /**
     * 整个帖子的ID
     */
    private String mThreadId;
    /**
     * 一级评论ID
     */
    private String mFirstLevelId;
    /**
     * 一级评论内容
     */
    private String mFirstLevelContent;
    /**
     * 一级评论跳转
     */
    private String mFirstLevelSchema;
    /**
     * 二级评论ID
     */
    private String mSecondLevelId;
    /**
     * 二级评论内容
     */
    private String mSecondLevelContent;
    /**
     * 二级评论跳转
     */
    private String mSecondLevelSchema;
    /**
     * 帖子标题
     */
    private String mTitle;
    /**
     * 帖子nid
     */
    private String mSourceNid;
    /**
     * 帖子描述
     */
    private String mSourceDesc;
    /**
     * 帖子封面
     */
    private String mCover;
    /**
     * 帖子跳转
     */
    private String mSourceSchema;

    private String mAggregateNickname;

    private String mAggregatePortrait;

    private String mAggregateSchema;

    private int mMergedCount;

    /**
     * 帖子ext
     */
    private String mSourceExt;

    /**
     * 一级评论ext
     */
    private String mTextExt;

    /**
     * 一级评论ext
     */
    private HashMap<String, String> mFirstFormatTarget;
    /**
     * 二级评论ext
     */
    private HashMap<String, String> mSecondFormatTarget;

    /**
     * 第一级图片url
     */
    private String mFirstImageUrl;
    /**
     * 第二级图片url
     */
    private String mSecondImageUrl;

    public String getAggregateNickname() {
        return mAggregateNickname;
    }

    public String getAggregatePortrait() {
        return mAggregatePortrait;
    }

    public String getAggregateSchema() {
        return mAggregateSchema;
    }
    public String getCover() {
        return mCover;
    }

    /**
     * Returns the stored map itself; it is null until a non-empty "format_ext1" target array is
     * parsed or the setter supplies one.
     */
    public HashMap<String, String> getFirstFormatTarget() {
        return mFirstFormatTarget;
    }

    public String getFirstImageUrl() {
        return mFirstImageUrl;
    }

    public String getFirstLevelContent() {
        return mFirstLevelContent;
    }

    public String getFirstLevelId() {
        return mFirstLevelId;
    }

    public String getFirstLevelSchema() {
        return mFirstLevelSchema;
    }

    /**
     * Zero unless isMerged was set while parsing and fuids_count was present and numeric, or the
     * setter was called.
     */
    public int getMergedCount() {
        return mMergedCount;
    }

    /**
     * Returns the stored map itself; it is null until a non-empty "format_ext2" target array is
     * parsed or the setter supplies one.
     */
    public HashMap<String, String> getSecondFormatTarget() {
        return mSecondFormatTarget;
    }

    public String getSecondImageUrl() {
        return mSecondImageUrl;
    }

    public String getSecondLevelContent() {
        return mSecondLevelContent;
    }

    public String getSecondLevelId() {
        return mSecondLevelId;
    }

    public String getSecondLevelSchema() {
        return mSecondLevelSchema;
    }

    public String getSourceDesc() {
        return mSourceDesc;
    }

    public String getSourceExt() {
        return mSourceExt;
    }

    public String getSourceNid() {
        return mSourceNid;
    }

    public String getSourceSchema() {
        return mSourceSchema;
    }

    public String getTextExt() {
        return mTextExt;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void parseModuleContent(String content) {
        // Runs first so the inherited isMerged flag checked below reflects whatever the superclass
        // parse set from this content.
        super.parseModuleContent(content);
        try {
            // Invalid JSON throws here and is caught below before any field of this class changes.
            JSONObject jsonObject = new JSONObject(content);

            // 获取折叠态头像和昵称
            if (isMerged) {
                // Read from the top level before aggregate_info; optInt returns 0 when the key is
                // absent or not numeric.
                mMergedCount = jsonObject.optInt("fuids_count");

                JSONObject aggregateObj = jsonObject.optJSONObject("aggregate_info");
                mAggregateNickname = aggregateObj.optString("nickname");
                mAggregatePortrait = aggregateObj.optString("portrait");
                mAggregateSchema = aggregateObj.optString("schema");

            }
            // Skipped when "source" is absent or not an object, which leaves the six post fields
            // as they were; when it is present, each absent key becomes an empty string.
            JSONObject sourceObj = jsonObject.optJSONObject("source");
            if (sourceObj != null) {
                mSourceNid = sourceObj.optString("nid");
                mTitle = sourceObj.optString("title");
                mCover = sourceObj.optString("cover");
                mSourceExt = sourceObj.optString("source_ext");
                mSourceDesc = sourceObj.optString("description");
                mSourceSchema = sourceObj.optString("schema");
            }

            // This text object carries both comment levels and the thread id, and each absent key
            // yields an empty string.
            JSONObject textObj = jsonObject.optJSONObject("text");
            if (textObj != null) {
                mFirstLevelContent = textObj.optString("level1");
                mFirstLevelId = textObj.optString("level1_id");
                mFirstLevelSchema = textObj.optString("schema1");
                mSecondLevelContent = textObj.optString("level2");
                mSecondLevelId = textObj.optString("level2_id");
                mSecondLevelSchema = textObj.optString("schema2");
                mThreadId = textObj.optString("thread_id");
                mTextExt = textObj.optString("text_ext");
                JSONObject e1Obj = textObj.optJSONObject("format_ext1");
                if (e1Obj != null) {
                    JSONArray value = e1Obj.optJSONArray("target");
                    // The map is replaced only by a non-empty array, and duplicate keys keep the
                    // last uk, so targets key a→1 then key a→2 give {a=2}.
                    if(null != value && value.length()>0) {
                        mFirstFormatTarget = new HashMap<>();
                        for (int i=0;i<value.length();i++) {
                            // A non-object element throws ClassCastException; the catch then
                            // leaves the partly filled map and skips mFirstImageUrl and the whole
                            // format_ext2 block.
                            JSONObject obj = (JSONObject) value.get(i);
                            String key = obj.optString("key");
                            String link = obj.optString("uk");
                            mFirstFormatTarget.put(key,link);
                        }
                    }
                    mFirstImageUrl = e1Obj.optString("img_url");
                }

                // Parsed apart from format_ext1, so one level's map or image URL can be set while
                // the other level's stays null.
                JSONObject e2Obj = textObj.optJSONObject("format_ext2");
                if (e2Obj != null) {
                    JSONArray value = e2Obj.optJSONArray("target");
                    // Same rule as the first level: an absent or empty array keeps the previous
                    // mSecondFormatTarget.
                    if(null != value && value.length()>0) {
                        mSecondFormatTarget = new HashMap<>();
                        for (int i=0;i<value.length();i++) {
                            JSONObject obj = (JSONObject) value.get(i);
                            String key = obj.optString("key");
                            String link = obj.optString("uk");
                            mSecondFormatTarget.put(key,link);
                        }
                    }

                    // Read even when the target array is absent or empty, as long as format_ext2
                    // is an object.
                    mSecondImageUrl = e2Obj.optString("img_url");
                }
            }

        }catch (Exception e) {
            // Logged and swallowed, so callers see no signal that the parse stopped part way.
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

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * Stores the caller's map by reference without copying it.
     */
    public void setFirstFormatTarget(HashMap<String, String> firstFormatTarget) {
        mFirstFormatTarget = firstFormatTarget;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        mFirstImageUrl = firstImageUrl;
    }

    public void setFirstLevelContent(String firstLevelContent) {
        mFirstLevelContent = firstLevelContent;
    }

    public void setFirstLevelId(String firstLevelId) {
        mFirstLevelId = firstLevelId;
    }

    public void setFirstLevelSchema(String firstLevelSchema) {
        mFirstLevelSchema = firstLevelSchema;
    }

    public void setMergedCount(int mergedCount) {
        mMergedCount = mergedCount;
    }

    /**
     * Stores the caller's map by reference without copying it, so later changes show through
     * getSecondFormatTarget.
     */
    public void setSecondFormatTarget(HashMap<String, String> secondFormatTarget) {
        mSecondFormatTarget = secondFormatTarget;
    }

    public void setSecondImageUrl(String secondImageUrl) {
        mSecondImageUrl = secondImageUrl;
    }

    public void setSecondLevelContent(String secondLevelContent) {
        mSecondLevelContent = secondLevelContent;
    }

    public void setSecondLevelId(String secondLevelId) {
        mSecondLevelId = secondLevelId;
    }

    public void setSecondLevelSchema(String secondLevelSchema) {
        mSecondLevelSchema = secondLevelSchema;
    }

    public void setSourceDesc(String sourceDesc) {
        mSourceDesc = sourceDesc;
    }

    public void setSourceExt(String sourceExt) {
        mSourceExt = sourceExt;
    }

    public void setSourceNid(String sourceNid) {
        mSourceNid = sourceNid;
    }

    public void setSourceSchema(String sourceSchema) {
        mSourceSchema = sourceSchema;
    }

    public void setTextExt(String textExt) {
        mTextExt = textExt;
    }

    public void setThreadId(String threadId) {
        mThreadId = threadId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
