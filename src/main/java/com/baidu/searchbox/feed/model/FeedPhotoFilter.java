package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

/**
 * Checks the ads of the image pages before they are shown: 0 keeps an ad, any other value is the
 * reason it is dropped (1 no picture, 2 no target).
 */
public final class FeedPhotoFilter {
    public static final int VALID = 0;
    public static final int NO_IMAGE = 1;
    public static final int NO_CMD = 2;

    private FeedPhotoFilter() {
    }

    public static int checkPhotoAd(FeedPhotoAdModel model) {
        if (TextUtils.isEmpty(model.image)) {
            return NO_IMAGE;
        }
        return TextUtils.isEmpty(model.cmd) ? NO_CMD : VALID;
    }

    public static int checkPhotoImmersiveAd(FeedPhotoImmersiveAdModel model) {
        return checkPhotoAd(model);
    }
}
