package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.model.FeedBaseModel;

/**
 * Sorts feed rows by what they carry: ads, videos, image sets, smart-app cards. Non-ad rows are
 * told apart by their layout name ("video", "svideo", "video_follow", ...).
 */
public final class FeedFilter {
    private FeedFilter() {
    }

    public static boolean checkAdFeed(FeedBaseModel model) {
        return model != null && FeedAdUtil.isAdItem(model.data);
    }

    public static boolean checkVideoFeed(FeedBaseModel model) {
        return model != null && !checkAdFeed(model) && layoutHas(model, "video");
    }

    public static boolean checkVideoAd(FeedBaseModel model) {
        return checkAdFeed(model) && layoutHas(model, "video");
    }

    public static boolean checkAtlasFeed(FeedBaseModel model) {
        return model != null && layoutHas(model, "atlas");
    }

    public static boolean checkSmartAppFeed(FeedBaseModel model) {
        return model != null && layoutHas(model, "smartapp");
    }

    private static boolean layoutHas(FeedBaseModel model, String part) {
        return model.layout != null && model.layout.contains(part);
    }
}
