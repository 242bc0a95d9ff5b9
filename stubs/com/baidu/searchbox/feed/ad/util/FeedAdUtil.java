// Stand-in for the feed ad SDK's helpers (com.baidu.searchbox.feed.ad.util): reads what a row's ad
// data holds; the app runs no ad engine, so ads neither auto-play, prefetch nor pre-render.
package com.baidu.searchbox.feed.ad.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedPolicyModel;

import org.json.JSONObject;

public final class FeedAdUtil {
    /** Whether read-aloud is on; ads do not play over it. */
    public static boolean sIsTTSOn = false;

    private FeedAdUtil() {
    }

    public static boolean isAdItem(FeedItemData data) {
        return data != null && data.ad != null && data.ad.ext != null;
    }

    public static boolean isAdExtNotNull(FeedBaseModel model) {
        return model != null && isAdItem(model.data);
    }

    /** An ad slot that came back without an ad. */
    public static boolean isEmptyOrder(FeedItemData data) {
        return isAdItem(data) && data.ad.feed == null;
    }

    public static boolean checkDownloadAdData(FeedBaseModel model) {
        return isAdExtNotNull(model) && model.data.ad.feed != null && model.data.ad.feed.mExtData != null
                && model.data.ad.feed.mExtData.adDownload != null;
    }

    public static boolean checkOperateButton(FeedBaseModel model) {
        return model != null && model.data != null && model.data.operate != null && model.data.operate.button != null;
    }

    public static boolean canAdAutoPlay() {
        return false;
    }

    public static boolean isAdPrefetch(Context context, FeedBaseModel model) {
        return false;
    }

    public static boolean isAdPreRender(FeedBaseModel model) {
        return false;
    }

    public static void prefetchDazzlePage(FeedItemData data) {
    }

    public static boolean isAdClickAreaValid(Context context, int x) {
        return true;
    }

    /** Widens the view's touch area by dp on each side. */
    public static void expandHitArea(final View view, final float dp) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                int extra = (int) (dp * view.getResources().getDisplayMetrics().density);
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.inset(-extra, -extra);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /** The ad request's device motion and user fields; the app sends none. */
    public static void appendMotionToParams(JSONObject params, FeedPolicyModel policy) {
    }

    public static void appendUserInfo(JSONObject params, FeedPolicyModel policy) {
    }
}
