/*
 * Parses the JSON content of an interactive message into the fields a first-level template needs.
 * These are the source item it refers to, the comment text with its id and link, a key-to-uk map
 * for formatting the bubble text, and an image URL. The base class parses the shared header first.
 * When that sets isMerged, the merged count and one aggregate user's nickname, portrait and link
 * are read as well. A missing JSON object leaves its fields untouched, and the remaining members
 * are plain accessors.
 */
package com.baidu.fortunecat.im.mdel;

import com.baidu.android.imsdk.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一级模板 用户评论直接评论回复内容 data 模型
 */
public class FirstLevelInterActiveDataModel extends InterActiveDataModel {
    public static final String TAG = FirstLevelInterActiveDataModel.class.getSimpleName();

    //主体图片
    private String mCover;
    //主体标题
    private String mTitle;
    //主体描述
    private String mSourceDesc;
    //主体id
    private String mSourceNid;
    //点击主体跳转地址
    private String mSourceSchema;
    //评论推荐理由及语音类型
    private String mTextExt;
    //气泡与主体之间的文字
    private String mFirstLevelContent;
    //评论id
    private String mFirstLevelId;
    //评论推荐理由及语音类型
    private String mSourceExt;
    //帖子id
    private String mThreadId;
    //文中大图
    private String mImageUrl;
    //文中视频点击入口
    private String mFirstLevelSchema;
    //气泡格式处理
    private HashMap<String, String> mFirstFormatTarget;
    //合并总数
    private int mMergedCount;
    //合并聚合人信息
    private String mAggregateNickname;
    private String mAggregatePortrait;
    private String mAggregateSchema;

    @Override
    public void parseModuleContent(String content) {
        // Must run first, because isMerged, tested just below, is set by the base parser.
        super.parseModuleContent(content);
        try {
            // Any failure here, including a bad element in the target array, is caught at the end
            // and logged. Fields assigned before the failure keep their new values, and later ones
            // stay as they were.
            JSONObject object = new JSONObject(content);
            if (isMerged) {
                // optInt yields 0 when fuids_count is absent.
                mMergedCount = object.optInt("fuids_count");
                JSONObject aggregateInfo = object.optJSONObject("aggregate_info");
                // Without aggregate_info the three aggregate fields stay null, whereas a key
                // missing inside it still gets a non-null default from optString.
                if (null != aggregateInfo) {
                    mAggregateNickname = aggregateInfo.optString("nickname");
                    mAggregatePortrait = aggregateInfo.optString("portrait");
                    mAggregateSchema = aggregateInfo.optString("schema");
                }
            }

            // source describes the item being commented on. Without it all six source fields
            // remain null.
            JSONObject jsonObjectSource = object.optJSONObject("source");
            if (null != jsonObjectSource) {
                mSourceNid = jsonObjectSource.optString("nid");
                mTitle = jsonObjectSource.optString("title");
                mCover = jsonObjectSource.optString("cover");
                mSourceExt = jsonObjectSource.optString("source_ext");
                mSourceDesc = jsonObjectSource.optString("description");
                mSourceSchema = jsonObjectSource.optString("schema");
            }
            JSONObject jsonObjectText = object.optJSONObject("text");
            if (null != jsonObjectText) {
                mFirstLevelContent = jsonObjectText.optString("level1");
                mFirstLevelId = jsonObjectText.optString("level1_id");
                mFirstLevelSchema = jsonObjectText.optString("schema1");
                mThreadId = jsonObjectText.optString("thread_id");
                mTextExt = jsonObjectText.optString("text_ext");
                // format_ext1 carries both the formatting targets and the in-text image URL, so
                // without it mFirstFormatTarget and mImageUrl stay unset.
                JSONObject jsonObjectF = jsonObjectText.optJSONObject("format_ext1");
                if (null != jsonObjectF) {
                    JSONArray jsonArray = jsonObjectF.optJSONArray("target");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        // The map is created only for a non-empty array, so callers see null
                        // rather than an empty map when there are no targets.
                        mFirstFormatTarget = new HashMap<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The cast throws if an element is not an object. The exception is
                            // caught below, leaving the map partly filled and img_url unread.
                            JSONObject jsonObjectFormat = (JSONObject) jsonArray.get(i);
                            String key = jsonObjectFormat.optString("key");
                            String uk = jsonObjectFormat.optString("uk");
                            // A repeated key keeps its last uk. For example, entries with key "a"
                            // and uks u1 then u2 leave "a" mapped to u2.
                            mFirstFormatTarget.put(key, uk);
                        }
                    }
                    // Read whether or not the target array was present or empty.
                    mImageUrl = jsonObjectF.optString("img_url");
                }
            }
        } catch (Exception e) {
            // Catches Exception rather than only JSONException, so the cast failure above is
            // absorbed too.
            LogUtils.e(TAG, "parseModuleContent", e);
        }
    }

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
     * Returns the map itself, or null when no target entries were parsed.
     */
    public HashMap<String, String> getFirstFormatTarget() {
        return mFirstFormatTarget;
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

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Stays 0 unless the message was merged and fuids_count was present.
     */
    public int getMergedCount() {
        return mMergedCount;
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

    public void setFirstFormatTarget(HashMap<String, String> firstFormatTarget) {
        mFirstFormatTarget = firstFormatTarget;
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

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setMergedCount(int mergedCount) {
        mMergedCount = mergedCount;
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
