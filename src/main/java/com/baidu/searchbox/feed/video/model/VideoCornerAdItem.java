/*
 * Represents one corner ad. It builds the ad from a JSON item and validates it on its own.
 * fromJson copies fields using optString and optInt defaults. validData checks the rules in a
 * fixed order, so the first failing rule decides the result. VideoCornerAdModel calls both and
 * adds its own time-gap check between items, while isShowing, hasReport, business and
 * realStartTime are state set after parsing.
 */
package com.baidu.searchbox.feed.video.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.parser.ValidationResult;

import org.json.JSONObject;

/**
 * 视频角标广告实体类
 */

public class VideoCornerAdItem {

    /**
     * Both flags start false and are left for callers to set.
     */
    public boolean isShowing = false;
    public boolean hasReport = false;
    public String id;
    public String title;
    public String cmd;
    public FeedAdData.ExtData extData;
    public String image;
    public String feedFloorType;
    public String ext;
    public String adExt;
    public String userName;
    /**
     * fromJson defaults both times to 1 when the keys are missing.
     */
    public int startTime;
    public int endTime;
    /**
     * A missing x_pos defaults to 100, which isPositionLeft treats as not left.
     */
    public int xPos;
    public String chargeUrl;
    // 用于埋点的business
    public String business;
    /**
     * -1 means display has not started yet.
     */
    public long realStartTime = -1; //真正开始显示的时间戳

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String IMAGE = "image";
    private static final String CMD = "cmd";
    private static final String USERNAME = "uname";
    private static final String FEED_FLOOR_TYPE = "feed_floor_type";
    private static final String EXT = "ext";
    private static final String AD_EXT = "ad_ext";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    private static final String X_POS = "x_pos";
    private static final String CHARGE_URL = "charge_url";

    public static VideoCornerAdItem fromJson(JSONObject adItem) {
        // A null or empty object gives null, and VideoCornerAdModel skips null items.
        if (adItem == null || adItem.length() < 1) {
            return null;
        }

        VideoCornerAdItem item = new VideoCornerAdItem();
        item.id = adItem.optString(ID);
        item.title = adItem.optString(TITLE);
        item.image = adItem.optString(IMAGE);
        item.userName = adItem.optString(USERNAME);
        item.xPos = adItem.optInt(X_POS, 100);
        // With both time keys missing, start and end are 1, so the item passes the 0/0 rule and
        // the start <= end rule.
        item.startTime = adItem.optInt(START_TIME,1);
        item.endTime = adItem.optInt(END_TIME,1);
        item.cmd = adItem.optString(CMD);
        item.feedFloorType = adItem.optString(FEED_FLOOR_TYPE);
        item.ext = adItem.optString(EXT);
        item.adExt = adItem.optString(AD_EXT);
        // ExtData is read from the whole item object rather than from a nested key.
        item.extData = FeedAdData.ExtData.fromJson(adItem);
        item.chargeUrl = adItem.optString(CHARGE_URL);

        return item;
    }

    /**
     * For example, 30 is left, while 50, 100 or any negative value are not.
     */
    public boolean isPositionLeft() {
        //[0,50)为左
        return xPos >= 0 && xPos < 50;
    }

    public boolean isEmptyAd(){
        return TextUtils.equals(feedFloorType,"2");
    }

    public static ValidationResult validData(VideoCornerAdItem item) {
        if (item == null) {
            return ValidationResult.ERROR_PARSER_ERROR;
        }

        ValidationResult result;

        // Floor type "2" with a non-empty ext passes without further checks. A "2" with an empty
        // ext falls to the next branch and fails with ERROR_NO_AD, because it is not "1".
        if (TextUtils.equals(item.feedFloorType,"2") && !TextUtils.isEmpty(item.ext)) {
            //空单不需要进行过多的检查,将采样率ext透传回云端
            result = ValidationResult.ok();
        } else if (!TextUtils.equals(item.feedFloorType,"1")){
            //其他类型广告,暂不支持
            result = ValidationResult.ERROR_NO_AD;
        } else if (TextUtils.isEmpty(item.title)) {
            result = ValidationResult.ERROR_MISSING_TITLE;
        } else if (TextUtils.isEmpty(item.userName)) {
            result = ValidationResult.ERROR_MISSING_AD_NAME;
        } else if ((TextUtils.isEmpty(item.image))) {
            result = ValidationResult.ERROR_MISSING_IMAGE;
        } else if (TextUtils.isEmpty(item.cmd)) {
            result = ValidationResult.ERROR_MISSING_OPERATE_BUTTON_CMD;
        } else if (item.startTime == 0 && item.endTime == 0) {
            result = ValidationResult.ERROR_INSERT_FAILED;
        } else if (item.startTime < 0 || item.endTime < 0 || item.startTime > item.endTime) {
            result = ValidationResult.ERROR_INVALID_TIME;
        } else {
            result = ValidationResult.ok();
        }

        return result;
    }
}
