/*
 * Parses one JSON object into eight public fields describing an author, in one static call.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

/**
 * 看图引导关注 数据model
 */
public class FeedPhotoGuideModel {

    //作者id
    public String mAuthorId;
    //作者类型
    public String mType;
    //三方id
    public String mThirdId;
    //是否为百家号作者
    public int mIsbjh;
    //看图nid
    public String mNid;
    //logid
    public String mLogId;
    //sfrom
    public String mFrom;
    //来源
    public String mSource;

    public static FeedPhotoGuideModel parse(JSONObject json) {
        // Null in, null out, so the caller decides what to do when the object is absent.
        if (json == null) {
            return null;
        }
        FeedPhotoGuideModel worksModel = new FeedPhotoGuideModel();
        worksModel.mAuthorId = json.optString("author_id");
        worksModel.mType = json.optString("type");
        worksModel.mThirdId = json.optString("third_id");
        // A missing or non-numeric is_bjh gives 0; the string fields below become empty strings in
        // the same case.
        worksModel.mIsbjh = json.optInt("is_bjh");
        worksModel.mNid = json.optString("nid");
        worksModel.mLogId = json.optString("log_id");
        worksModel.mFrom = json.optString("sfrom");
        worksModel.mSource = json.optString("source");
        return worksModel;
    }
}
