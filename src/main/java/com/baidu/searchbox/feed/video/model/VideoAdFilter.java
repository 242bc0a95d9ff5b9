package com.baidu.searchbox.feed.video.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.parser.ValidationResult;

/**
 * Checks a video ad before it is kept: a pause-patch ad needs its picture and target, a video ad
 * also its title and, for a video ad, its video.
 */
public final class VideoAdFilter {
    private VideoAdFilter() {
    }

    public static ValidationResult checkAdPausePatch(VideoAdItemModel model) {
        if (TextUtils.isEmpty(model.image)) {
            return ValidationResult.ERROR_MISSING_IMAGE;
        }
        if (TextUtils.isEmpty(model.cmd)) {
            return ValidationResult.ERROR_MISSING_CMD;
        }
        return ValidationResult.ERROR_NONE;
    }

    public static ValidationResult checkVideoAd(VideoAdItemModel model) {
        if (TextUtils.isEmpty(model.title)) {
            return ValidationResult.ERROR_MISSING_TITLE;
        }
        if (VideoAdItemModel.VIDEO.equals(model.layout)
                && (model.videoInfo == null || TextUtils.isEmpty(model.videoInfo.videoUrl))) {
            return ValidationResult.ERROR_MISSING_VIDEO;
        }
        return checkAdPausePatch(model);
    }
}
