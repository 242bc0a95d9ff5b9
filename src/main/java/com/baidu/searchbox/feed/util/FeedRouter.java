package com.baidu.searchbox.feed.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.fortunecat.ui.utils.SchemeUtilsKt;

/**
 * Opens a scheme that a feed row or setting names, through the app's scheme handling.
 */
public final class FeedRouter {
    private FeedRouter() {
    }

    /**
     * @param fromFeed whether the scheme comes from a row of the list (the app handles both alike)
     */
    public static boolean invoke(Context context, String scheme, boolean fromFeed) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        return SchemeUtilsKt.parseSchemeIntentData(context, intent, null, null);
    }
}
