package com.baidu.searchbox.feed.video.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemDataNews;

import org.json.JSONObject;

/**
 * Fills the placeholder of a video row (its cmd and the player's video info) with the row's
 * feedback ext, for rows whose feedback is simplified as "video info".
 */
public final class VideoDataSimplifyProcessor {
    private static final String TAG_EXT_VIDEO_INFO = "100000000000000001";

    private VideoDataSimplifyProcessor() {
    }

    public static void simplifyVideoInfo(FeedBaseModel model) {
        String ext = JSONObject.quote(model.feedback.ext);
        if (TextUtils.isEmpty(ext) || ext.length() <= 2) {
            return;
        }
        // The escaped form of the ext, without its outer quotes, percent-encoded.
        String value = Uri.encode(ext.substring(1, ext.length() - 1));
        model.data.cmd = model.data.cmd.replace(TAG_EXT_VIDEO_INFO, value);
        if (model.data instanceof FeedItemDataNews) {
            FeedItemDataNews news = (FeedItemDataNews) model.data;
            if (!TextUtils.isEmpty(news.videoInfo)) {
                news.videoInfo = news.videoInfo.replace(TAG_EXT_VIDEO_INFO, value);
            }
        }
        model.runtimeStatus.isCmdJointed = true;
        model.runtimeStatus.isDirty = true;
    }
}
