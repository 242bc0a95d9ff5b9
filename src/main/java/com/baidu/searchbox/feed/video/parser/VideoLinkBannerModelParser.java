/*
 * Turns a banner JSON object into a VideoLinkBannerModel. It copies the title, description, icon,
 * command, template and ext fields, and builds a show-time sub-model from a nested showTime
 * object. A null input gives null rather than an empty model.
 */
package com.baidu.searchbox.feed.video.parser;

import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.video.model.VideoLinkBannerModel;

import org.json.JSONObject;

/**
 * desc : VideoLinkBannerModel 实体类解析类
 */
public class VideoLinkBannerModelParser {

    /**
     * Keys missing from the JSON come back from optString as empty strings, not null, so callers
     * only need to null-check the returned model.
     */
    public static VideoLinkBannerModel parse(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        VideoLinkBannerModel videoLinkBannerModel = new VideoLinkBannerModel();

        videoLinkBannerModel.mVideoTitle = jsonObject.optString("titleText");
        videoLinkBannerModel.mVideoDesc = jsonObject.optString("descText");

        // Only the integer 1 turns the play icon on; 0, any other number or a missing key leaves
        // it off.
        videoLinkBannerModel.mShowVideoIcon = jsonObject.optInt("showPlayIcon") == 1;
        videoLinkBannerModel.mVideoPostImgUrl = jsonObject.optString("iconUrl");
        videoLinkBannerModel.mCmd = jsonObject.optString("cmd");
        videoLinkBannerModel.mTemplate = jsonObject.optString("template");
        videoLinkBannerModel.mExt = jsonObject.optString("ext");
        parseVideoLinkBannerShowTimeModel(videoLinkBannerModel, jsonObject.optJSONObject("showTime"));

        return videoLinkBannerModel;
    }

    /**
     * When showTime is absent or is not an object, the sub-model field is never assigned, so
     * readers of the model must handle a missing show-time model.
     */
    private static void parseVideoLinkBannerShowTimeModel(VideoLinkBannerModel videoLinkBannerModel, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        videoLinkBannerModel.mVideoLinkBannerShowTimeModel = new VideoLinkBannerModel.VideoLinkBannerShowTimeModel();
        videoLinkBannerModel.mVideoLinkBannerShowTimeModel.mVideoType = jsonObject.optString("type");
        videoLinkBannerModel.mVideoLinkBannerShowTimeModel.mSecond = jsonObject.optString("second");
        videoLinkBannerModel.mVideoLinkBannerShowTimeModel.mPercent = jsonObject.optString("percent");
    }

}
