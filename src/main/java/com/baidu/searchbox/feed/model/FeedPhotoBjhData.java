/*
 * Builds a flat holder from one JSON object, copying eleven keys into public fields in a single
 * pass of parse, with no validation or cross-checking between them.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

/**
 * 看图百家号数据
 */
public class FeedPhotoBjhData {

    public String mTplId;

    public String mAppId;

    public String mSpdSkuId;

    public String mTpSrc;

    public String mServiceType;

    public String mSpdDesc;
    public String mSpdUrl;
    public String mSpdPosition;
    public double mSpdPrice;
    public String mTpChannel;
    public String mLogExtra;

    /**
     * FeedPhotoBjhData数据解析
     * @param json 待解析数据
     * @return 解析后对象
     */
    public static FeedPhotoBjhData parse(JSONObject json) {
        // Null input yields null rather than an empty object, so callers must check the result
        // before reading fields.
        if (json == null) {
            return null;
        }

        FeedPhotoBjhData feedPhotoBjhData = new FeedPhotoBjhData();
        // optString gives an empty string, not null, for a missing key, and turns a numeric or
        // boolean value into its text form.
        feedPhotoBjhData.mTplId = json.optString("tpl_id");
        feedPhotoBjhData.mAppId = json.optString("app_id");
        feedPhotoBjhData.mSpdSkuId = json.optString("spd_sku_id");
        feedPhotoBjhData.mTpSrc = json.optString("tp_src");
        feedPhotoBjhData.mServiceType = json.optString("service_type");
        feedPhotoBjhData.mSpdDesc = json.optString("spd_desc");
        feedPhotoBjhData.mSpdUrl = json.optString("spd_url");
        feedPhotoBjhData.mSpdPosition = json.optString("spd_position");
        // A missing or non-numeric spd_price gives NaN, not 0, so testing for a real price needs
        // Double.isNaN.
        feedPhotoBjhData.mSpdPrice = json.optDouble("spd_price");
        feedPhotoBjhData.mTpChannel = json.optString("tp_channel");
        feedPhotoBjhData.mLogExtra = json.optString("log_extra");

        return feedPhotoBjhData;
    }
}
