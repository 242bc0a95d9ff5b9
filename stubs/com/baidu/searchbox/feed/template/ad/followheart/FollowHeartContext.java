// Stand-in for the feed SDK's follow-heart ad context (com.baidu.searchbox.feed.template.ad.followheart): whether a
// follow-heart ad is in the list, and the list's rectangle on screen that it follows.
package com.baidu.searchbox.feed.template.ad.followheart;

import android.graphics.Rect;
import android.view.View;

public final class FollowHeartContext {
    private static boolean sHasFollowHeartAd;
    private static final Rect sListRect = new Rect();

    private FollowHeartContext() {
    }

    public static boolean hasFollowHeartAd() {
        return sHasFollowHeartAd;
    }

    public static void setHasFollowHeartAd(boolean has) {
        sHasFollowHeartAd = has;
    }

    public static void calculateViewRectOnScreen(View list) {
        if (list == null) {
            return;
        }
        int[] loc = new int[2];
        list.getLocationOnScreen(loc);
        sListRect.set(loc[0], loc[1], loc[0] + list.getWidth(), loc[1] + list.getHeight());
    }

    public static Rect getListRect() {
        return sListRect;
    }
}
