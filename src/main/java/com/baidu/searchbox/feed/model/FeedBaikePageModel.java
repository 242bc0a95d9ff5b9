package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

/**
 * The encyclopedia card that an image set's end page may show.
 */
public class FeedBaikePageModel {
    public String articleId;
    public String img;
    public String cmd;
    public String title;
    public String url;
    public String desc;
    public String id;

    /** A card without a title, a picture or a target cannot be shown. */
    public boolean isDiscardBaike() {
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(img) || TextUtils.isEmpty(cmd);
    }
}
