/*
 * Groups stateless helpers used around the feed, all static. They convert numbers without throwing
 * and format counts in units of ten thousand. They measure and cut text, compare and filter feed
 * models, and pick a row's feedback action. preDrawDetect marks a row displayed on its first draw.
 * Several helpers return fixed values or only log.
 */
package com.baidu.searchbox.feed.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.controller.FeedDataManager;
import com.baidu.searchbox.feed.model.FeedActionData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.template.FeedTemplateImpl;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the feed: safe number parsing, count formatting, text lengths, views of the
 * tabs, read-aloud models and the row's first draw.
 */
public final class FeedUtil {
    private static final int TEN_THOUSAND = 10000;

    private FeedUtil() {
    }

    public static int convertStringToIntSafe(String value) {
        // Falls back to 0; see the two-argument form.
        return convertStringToIntSafe(value, 0);
    }

    public static int convertStringToIntSafe(String value, int defaultValue) {
        try {
            // A null value throws from trim and lands in the catch, like a non-number, so null, ""
            // and "abc" all give defaultValue; " 42 " gives 42.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long convertStringToLongSafe(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            // Same rules as the int form with a fixed default of 0; values beyond the long range
            // also give 0.
            return 0L;
        }
    }

    /**
     * Counts from ten thousand on read as "1.2万".
     */
    public static String convertNumber(Context context, int number) {
        if (number < TEN_THOUSAND) {
            // Negative counts show as "0".
            return String.valueOf(Math.max(number, 0));
        }
        // Locale.ROOT keeps a dot as the separator. 12345 gives 1.2345, formatted "1.2" and
        // returned as "1.2万". 19999 rounds to "2.0" and becomes "2万".
        String value = String.format(java.util.Locale.ROOT, "%.1f", number / (float) TEN_THOUSAND);
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        return value + "万";
    }

    /** No free-traffic card plan is known to the app. */
    public static boolean isFreeTrafficMode() {
        return false;
    }

    public static String getNetType() {
        return NetWorkUtils.getNetworkClass();
    }

    public static Uri getUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static void prefetchImage(String url) {
        if (!TextUtils.isEmpty(url) && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        }
    }

    /** Whether a native page view stands for the tab. */
    public static boolean isViewAvailable(MultiTabItemInfo info) {
        return info != null && FeedRuntime.getExternaPageViewFactory().isViewAvailable(info);
    }

    /** Length with each non-ASCII character counted twice. */
    public static int getMixLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each UTF-16 unit outside ASCII counts 2, so "ab中" measures 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static String getTruncationString(String text, int maxLength) {
        // maxLength counts chars, not getMixLength units. "abcdef" with 3 gives "abc...", six
        // chars in all.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    public static int findMin(int[] values) {
        // values must hold at least one element, since values[0] seeds the search; a one-element
        // array returns that element.
        int min = values[0];
        for (int value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    public static int findMax(int[] values) {
        // Same precondition as findMin.
        int max = values[0];
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    public static boolean isFeedEquals(FeedBaseModel a, FeedBaseModel b) {
        // Any null gives false. Two models whose ids are both null count as equal, since
        // TextUtils.equals(null, null) is true.
        return a != null && b != null && TextUtils.equals(a.id, b.id);
    }

    public static IFeedTTSModel[] toTTSModelArray(List<FeedBaseModel> models) {
        List<IFeedTTSModel> ttsModels = new ArrayList<>();
        // Keeps list order and drops null models and models without a TTS model; an empty result
        // is an empty array, not null.
        for (FeedBaseModel model : models) {
            if (model != null && model.getTtsModel() != null) {
                ttsModels.add(model.getTtsModel());
            }
        }
        return ttsModels.toArray(new IFeedTTSModel[0]);
    }

    /**
     * The row's feedback action that leads somewhere: the first with a name and a scheme, other
     * than dislike and report.
     */
    public static FeedActionData getValidActionControl(FeedBaseModel model) {
        if (model == null || model.feedback == null || model.feedback.actionList == null) {
            return null;
        }
        for (FeedActionData action : model.feedback.actionList) {
            // The first match in list order wins. Null entries, dislike and report actions, and
            // actions missing a name or scheme are passed over.
            if (action != null && !"dislike".equals(action.actionId) && !"report".equals(action.actionId)
                    && !TextUtils.isEmpty(action.name) && !TextUtils.isEmpty(action.scheme)) {
                return action;
            }
        }
        return null;
    }

    /** The debug build's hybrid page override; the app has none. */
    public static boolean useCloudHybridDebugConfig() {
        return false;
    }

    public static String getCloudHybridNid() {
        return null;
    }

    public static String getCloudHybridImg() {
        return null;
    }

    public static String getCloudHybridHost() {
        return null;
    }

    /** Reports a row that the feed dropped unseen; the app keeps no such statistics. */
    public static void feedAsyncStatistics(String source, String id, String type, String ext) {
        LogEx.d("FeedUtil", "feed async " + type + ": " + id);
    }

    /**
     * On the row's first draw: marks its model displayed and stops listening.
     */
    public static boolean preDrawDetect(FeedTemplateImpl impl, View view, ViewTreeObserver.OnPreDrawListener listener,
                                        FeedDataManager dataManager) {
        // Removed first so the listener runs once per attach, even when no model is bound.
        view.getViewTreeObserver().removeOnPreDrawListener(listener);
        FeedBaseModel model = impl.getFeedModel();
        if (model != null) {
            model.runtimeStatus.hasDisplayed = true;
        }
        // True lets the pending draw go ahead.
        return true;
    }
}
