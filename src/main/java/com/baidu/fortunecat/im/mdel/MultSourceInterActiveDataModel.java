/*
 * Extends InterActiveDataModel with fields read from a JSON string's "source" object and "text"
 * object. The "source" object supplies a cover, an ext, a description and two level/id/schema
 * triples. The "text" object supplies one content/id/schema triple, a text ext, and a key-to-uk
 * map plus an image URL taken from "format_ext1". parseModuleContent lets the superclass parse the
 * same string first and then fills these fields; the getters and setters only read and write them.
 * Any parse or cast failure is logged and swallowed, so fields assigned before the failure keep
 * their new values and the rest keep their old ones.
 */
package com.baidu.fortunecat.im.mdel;

import com.baidu.android.imsdk.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field starts null and gets a value only through parseModuleContent or a setter.
 */
public class MultSourceInterActiveDataModel extends InterActiveDataModel{
    public static final String TAG = "MultSourceInterActiveDataModel";
    /**
     * 一级资源ID
     */
    private String mSourceFirstLevelId;
    /**
     * 一级资源内容
     */
    private String mSourceFirstLevel;
    /**
     * 一级资源描述
     */
    private String mSourceDesc;
    /**
     * 二级资源ID
     */
    private String mSourceSecondLevelId;
    /**
     * 二级资源内容
     */
    private String mSourceSecondLevel;
    /**
     * 一级资源封面图
     */
    private String mCover;
    /**
     * 一级资源ext
     */
    private String mSourceExt;
    /**
     * 一级资源跳转
     */
    private String mSourceFirstLevelSchema;
    /**
     * 二级资源跳转
     */
    private String mSourceSecondLevelSchema;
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
     * 一级评论ext
     */
    private String mTextExt;
    /**
     * 一级评论ext
     */
    private HashMap<String,String> mFirstFormatTarget;

    /**
     * 图片url
     */
    private String mImageUrl;

    public String getCover() {
        return mCover;
    }

    /**
     * Returns the stored map itself, not a copy; it stays null until a non-empty "target" array
     * has been parsed or the setter has supplied one.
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

    public String getSourceDesc() {
        return mSourceDesc;
    }

    public String getSourceExt() {
        return mSourceExt;
    }

    public String getSourceFirstLevel() {
        return mSourceFirstLevel;
    }

    public String getSourceFirstLevelId() {
        return mSourceFirstLevelId;
    }

    public String getSourceFirstLevelSchema() {
        return mSourceFirstLevelSchema;
    }

    public String getSourceSecondLevel() {
        return mSourceSecondLevel;
    }

    public String getSourceSecondLevelId() {
        return mSourceSecondLevelId;
    }

    public String getSourceSecondLevelSchema() {
        return mSourceSecondLevelSchema;
    }

    public String getTextExt() {
        return mTextExt;
    }

    @Override
    public void parseModuleContent(String content) {
        // The superclass parses the same content first, so whatever it sets is already in place
        // before the fields below are filled.
        super.parseModuleContent(content);
        try {
            // Text that is not a JSON object throws here, and the catch below logs it and leaves
            // every field of this class unchanged.
            JSONObject jsonObject = new JSONObject(content);

            // optJSONObject yields null when "source" is missing or not an object, so the whole
            // block is skipped and the source fields keep their prior values.
            JSONObject sourceObj = jsonObject.optJSONObject("source");
            if (sourceObj != null) {
                // optString returns an empty string for an absent key, so a present "source"
                // object always overwrites all nine source fields, possibly with empty strings.
                mCover = sourceObj.optString("cover");
                mSourceExt = sourceObj.optString("source_ext");
                mSourceDesc = sourceObj.optString("description");
                mSourceFirstLevel = sourceObj.optString("level1");
                mSourceFirstLevelId = sourceObj.optString("level1_id");
                mSourceFirstLevelSchema = sourceObj.optString("schema1");
                mSourceSecondLevel = sourceObj.optString("level2");
                mSourceSecondLevelId = sourceObj.optString("level2_id");
                mSourceSecondLevelSchema = sourceObj.optString("schema2");
            }



            // The "text" keys reuse the names level1, level1_id and schema1, but their values go
            // into the comment fields, not the source fields.
            JSONObject textObj = jsonObject.optJSONObject("text");
            if (textObj != null) {
                mFirstLevelContent = textObj.optString("level1");
                mFirstLevelId = textObj.optString("level1_id");
                mFirstLevelSchema = textObj.optString("schema1");
                mTextExt = textObj.optString("text_ext");
                JSONObject e1Obj = textObj.optJSONObject("format_ext1");
                if (e1Obj != null) {
                    // The map is rebuilt only for a non-empty array; an absent or empty "target"
                    // leaves the previous map, null on a fresh object, in place.
                    JSONArray value = e1Obj.optJSONArray("target");
                    if(null != value && value.length()>0) {
                        mFirstFormatTarget = new HashMap<>();
                        for (int i=0;i<value.length();i++) {
                            // The cast throws ClassCastException if an element is not a JSON
                            // object; the catch then ends the loop, keeps the entries put so far,
                            // and mImageUrl is not read.
                            JSONObject obj = (JSONObject) value.get(i);
                            String key = obj.optString("key");
                            String link = obj.optString("uk");
                            // Later duplicates win: for target
                            // [{"key":"a","uk":"1"},{"key":"a","uk":"2"}] the map ends as {a=2},
                            // and an element with no "key" is stored under the empty-string key.
                            mFirstFormatTarget.put(key,link);
                        }
                    }
                    // Read whether or not a target array was present, as long as "format_ext1" is
                    // an object.
                    mImageUrl = e1Obj.optString("img_url");
                }

            }
        }catch (Exception e) {
            // Failures are logged with TAG and not rethrown, so a caller cannot tell a partial
            // parse from a full one.
            LogUtils.e(TAG, "parseModuleContent", e);
        }
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * Stores the caller's map by reference, so later changes to it show through
     * getFirstFormatTarget.
     */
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

    public void setSourceDesc(String sourceDesc) {
        mSourceDesc = sourceDesc;
    }

    public void setSourceExt(String sourceExt) {
        mSourceExt = sourceExt;
    }

    public void setSourceFirstLevel(String sourceFirstLevel) {
        mSourceFirstLevel = sourceFirstLevel;
    }

    public void setSourceFirstLevelId(String sourceFirstLevelId) {
        mSourceFirstLevelId = sourceFirstLevelId;
    }

    public void setSourceFirstLevelSchema(String sourceFirstLevelSchema) {
        mSourceFirstLevelSchema = sourceFirstLevelSchema;
    }

    public void setSourceSecondLevel(String sourceSecondLevel) {
        mSourceSecondLevel = sourceSecondLevel;
    }

    public void setSourceSecondLevelId(String sourceSecondLevelId) {
        mSourceSecondLevelId = sourceSecondLevelId;
    }

    public void setSourceSecondLevelSchema(String sourceSecondLevelSchema) {
        mSourceSecondLevelSchema = sourceSecondLevelSchema;
    }

    public void setTextExt(String textExt) {
        mTextExt = textExt;
    }
}
