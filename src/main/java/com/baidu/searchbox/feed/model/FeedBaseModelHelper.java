/*
 * Answers read-only questions about one feed model by walking its item data, feedback actions and
 * layout, and records one runtime value. Each public method first checks that the model, and
 * usually its item data, exist. When they do not, it returns a neutral value such as an empty
 * string, null, 0 or false. Layout questions are handed to the special-template handler with a
 * rule name, while the prefetch getters return item data fields as stored. recordShowHt is the
 * only method that writes, updating the model's runtime status.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.base.FeedSpecialTemplates;
import com.baidu.searchbox.feed.util.LogEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBaseModelHelper {
    private static final String LOG_TAG = "FeedBaseModel";
    /**
     * May be null; each public method checks it before use.
     */
    private final FeedBaseModel mModel;

    public FeedBaseModelHelper(@Nullable FeedBaseModel model) {
        this.mModel = model;
    }

    /**
     * Returns null rather than an empty list when the model has no item data or its layout matches
     * the no-image rule. Otherwise the item data builds the list.
     */
    public ArrayList<String> collectImageUrls() {
        if (null == mModel) {
            return null;
        }
        ArrayList<String> result = null;
        if (null != mModel.data) {
            if (!specialLayout(mModel.layout)) {
                result = mModel.data.collectImageUrls();
            }
        }
        // Debug builds log each URL, or a single line when there are none.
        if (FeedRuntime.GLOBAL_DEBUG) {
            if (null == result || 0 >= result.size()) {
                LogEx.d(LOG_TAG, "collectImageUrls: template id:" + mModel.layout + ", " + "NO IMAGE");
            } else {
                for (String url : result) {
                    LogEx.d(LOG_TAG, "collectImageUrls: template id:" + mModel.layout + ", " + "url: " + url);
                }
            }
        }
        return result;
    }

    public String getFeedTitle() {
        if (null == mModel) {
            return "";
        }
        // Only a non-empty title is trimmed; a null or empty title gives an empty string.
        if (null != mModel.data && !TextUtils.isEmpty(mModel.data.title)) {
            return mModel.data.title.trim();
        }
        return "";
    }

    public String getLpRealUrl() {
        // Reads the real landing URL from the ad's feed part. Falls back to an empty string when
        // that part or the URL is missing.
        if (checkData() && null != mModel.data.ad.feed && !TextUtils.isEmpty(mModel.data.ad.feed.mAdRealLpUrl)) {
            return mModel.data.ad.feed.mAdRealLpUrl;
        }
        return "";
    }

    public JSONArray getPrefetch6sVideo() {
        return checkData() ? mModel.data.mPrefetch6sVideo : null;
    }

    public String getPrefetchAlbumJson() {
        return checkData() ? mModel.data.mPrefetchAlbumJson : "";
    }

    /**
     * Returns the html prefetch url, or empty when prefetch is disabled by the flag and canPreConnect is false.
     */
    public String getPrefetchHtmlUrl(boolean canPreConnect) {
        // Example: with flag 0 and canPreConnect false, needPrefetch is false and the result is
        // empty. With flag 1, or a null flag, the stored prefetch html is returned.
        if (canPreConnect || needPrefetch()) {
            String prefetchUrl = "";
            // needPrefetch also returns true when there is no item data, so this guard can still
            // fail and leave the empty string.
            if (checkData()) {
                prefetchUrl = mModel.data.mPrefetchHtml;
                LogEx.e(LOG_TAG, "prefetch with net:"
                        + NetWorkUtils.getNetworkClass()
                        + " with flag:" + mModel.data.mPrefetchFlag
                        + " title:" + mModel.data.title
                        + " url" + prefetchUrl);
            }
            return prefetchUrl;
        }
        if (null != mModel.data) {
            LogEx.e(LOG_TAG, "can't prefetch with net:" + NetWorkUtils.getNetworkClass()
                    + " with flag:" + mModel.data.mPrefetchFlag
                    + " title:" + mModel.data.title
                    + " url" + mModel.data.mPrefetchHtml);
        }
        return "";
    }

    public String getPrefetchIFrame() {
        return checkData() ? mModel.data.mPrefetchIFrame : "";
    }

    public String getPrefetchImgUrl() {
        return checkData() ? mModel.data.mPrefetchImgUrl : "";
    }

    public String getPrefetchSmartAppUrl() {
        return checkData() ? mModel.data.mPrefetchSmartAppUrl : "";
    }

    public int getPrefetchType() {
        // Returns 0 when there is no item data or no ad feed part.
        return checkData() && null != mModel.data.ad.feed ? mModel.data.ad.feed.mPrefetchType : 0;
    }

    public String getPrefetchUrl() {
        return checkData() ? mModel.data.mPrefetchUrl : "";
    }

    public JSONArray getPrefetchVideo() {
        return checkData() ? mModel.data.mPrefetchVideo : null;
    }

    public String getPureRichTitle() {
        if (!checkData()) {
            return "";
        }
        if (!isRichTextTitle()) {
            // Falls back to the plain title field, which may itself be null.
            return mModel.data.title;
        }
        // Joins only text segments, skipping any segment that carries an image or has empty text.
        // Example: segments (text A), (image), (text B) give AB.
        StringBuilder titleStringBuilder = new StringBuilder();
        for (FeedItemData.RichTitle title : mModel.data.richTitles) {
            if (!TextUtils.isEmpty(title.image) || TextUtils.isEmpty(title.text)) {
                continue;
            }
            titleStringBuilder.append(title.text);
        }
        return titleStringBuilder.toString();
    }

    public String getReportScheme() {
        if (null == mModel) {
            return null;
        }
        if (null == mModel.feedback) {
            return null;
        }
        if (null == mModel.feedback.actionList || mModel.feedback.actionList.isEmpty()) {
            return null;
        }
        // Returns the scheme of the first report action that has a non-empty one. A report action
        // with an empty scheme is passed over.
        for (FeedActionData actionData : mModel.feedback.actionList) {
            if ("report".equals(actionData.actionId)
                    && !TextUtils.isEmpty(actionData.scheme)) {
                return actionData.scheme;
            }
        }
        return null;
    }

    public JSONObject getSmartPrefetchPolicy() {
        return checkData() ? mModel.data.mPrefetchSmartPolicy : null;
    }

    public boolean isADVideo() {
        // Layout checks pass a rule name to the shared special-template handler, which decides
        // whether the layout matches.
        return mModel != null && FeedSpecialTemplates.SERVICE.getSpecialHandler()
                .shouldHandle("equals:AD_VIDEO", mModel.layout);
    }

    public boolean isAtText() {
        if (checkData()) {
            FeedItemData.TitleLink titleLink = mModel.data.titleLink;
            if (titleLink != null && titleLink.atListTag != null) {
                ArrayList<FeedItemData.TitleLink.AtListTag.AtItem> atItemList = titleLink.atListTag.atList;
                // True when at least one mention in the list has a non-empty title.
                if (atItemList != null && !isAtTextAllEmpty(atItemList)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAutoVideo() {
        return mModel != null && FeedSpecialTemplates.SERVICE.getSpecialHandler()
                .shouldHandle("equals:MUTE_AUTO_VIDEO", mModel.layout);
    }

    public boolean isDisplayDislike() {
        if (null == mModel) {
            return false;
        }
        if (null == mModel.feedback) {
            return false;
        }
        if (null == mModel.feedback.actionList || mModel.feedback.actionList.isEmpty()) {
            return false;
        }
        // Any dislike action is enough, whether or not it carries a scheme.
        for (FeedActionData actionData : mModel.feedback.actionList) {
            if ("dislike".equals(actionData.actionId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmotionTextTag() {
        if (checkData()) {
            FeedItemData.TitleLink titleLink = mModel.data.titleLink;
            if (titleLink != null && titleLink.emotionTextTag != null &&
                    !TextUtils.isEmpty(titleLink.emotionTextTag.emotionTag)) {
                // Only the exact value 1 turns this on; any other non-empty tag gives false.
                return TextUtils.equals(mModel.data.titleLink.emotionTextTag.emotionTag, "1");
            }
        }
        return false;
    }

    public boolean isMiniVideo() {
        return mModel != null && FeedSpecialTemplates.SERVICE.getSpecialHandler()
                .shouldHandle("isMiniVideoTpl", mModel.layout);
    }

    public boolean isRichTextTitle() {
        if (!checkData()) {
            return false;
        }
        ArrayList<FeedItemData.RichTitle> richTitles = mModel.data.richTitles;
        // A non-empty rich title list is also what makes getPureRichTitle join segments instead of
        // returning the plain title.
        return richTitles != null && richTitles.size() > 0;
    }

    public boolean isShortUrlText() {
        if (checkData()) {
            FeedItemData.TitleLink titleLink = mModel.data.titleLink;
            if (titleLink != null && titleLink.shortUrlTag != null) {
                ArrayList<FeedItemData.TitleLink.ShortUrlTag.ShortUrl> shortUrl = titleLink.shortUrlTag.shortUrlList;
                // A short URL counts only when both its title and key are non-empty.
                if (shortUrl != null && !isShortUrlTextAllEmpty(shortUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTitlePrefixValid() {
        // Whether the prefix is usable is decided by the prefix object itself.
        return checkData() && null != mModel.data.prefixRichTitle && mModel.data.prefixRichTitle.isDataValid();
    }

    public boolean isTopicText() {
        if (checkData()) {
            FeedItemData.TitleLink titleLink = mModel.data.titleLink;
            if (titleLink != null && titleLink.topicListTag != null) {
                ArrayList<FeedItemData.TitleLink.TopicListTag.Topic> topics = titleLink.topicListTag.topicList;
                if (topics != null && !isTopicTextAllEmpty(topics)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTruncationText() {
        if (checkData()) {
            FeedItemData.TitleLink titleLink = mModel.data.titleLink;
            if (titleLink != null && titleLink.fullTextTag != null
                    && !TextUtils.isEmpty(titleLink.fullTextTag.title)) {
                return true;
            }
        }
        return false;
    }

    public void recordShowHt(int exposeHt) {
        if (null != mModel) {
            // Keeps the largest exposed height seen so far, capped at the view height. Example:
            // with viewHeight 300 and showHt 120, exposeHt 200 gives 200, exposeHt 400 gives 300,
            // and exposeHt 50 keeps 120.
            mModel.runtimeStatus.showHt = Math.min(mModel.runtimeStatus.viewHeight,
                    Math.max(exposeHt, mModel.runtimeStatus.showHt));
        }
    }

    public int serverViewSourceState() {
        if (null == mModel) {
            return 0;
        }
        // Maps the server flag to three states: -1 when it is null or empty, 1 when it is exactly
        // 1, and 0 for any other value or a missing model.
        if (TextUtils.isEmpty(mModel.canViewSource)) {
            return -1;
        }
        if (TextUtils.equals(mModel.canViewSource, "1")) {
            return 1;
        }
        return 0;
    }

    private boolean checkData() {
        return mModel != null && mModel.data != null;
    }

    private boolean isShortUrlTextAllEmpty(List<FeedItemData.TitleLink.ShortUrlTag.ShortUrl> shortUrls) {
        // A null or empty list counts as all empty.
        if (shortUrls != null && shortUrls.size() > 0) {
            for (FeedItemData.TitleLink.ShortUrlTag.ShortUrl shortUrl : shortUrls) {
                if (!TextUtils.isEmpty(shortUrl.title) && !TextUtils.isEmpty(shortUrl.key)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isAtTextAllEmpty(List<FeedItemData.TitleLink.AtListTag.AtItem> atItems) {
        if (atItems != null && atItems.size() > 0) {
            for (FeedItemData.TitleLink.AtListTag.AtItem atItem : atItems) {
                if (!TextUtils.isEmpty(atItem.title)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isTopicTextAllEmpty(List<FeedItemData.TitleLink.TopicListTag.Topic> topics) {
        if (topics != null && topics.size() > 0) {
            for (FeedItemData.TitleLink.TopicListTag.Topic topic : topics) {
                if (!TextUtils.isEmpty(topic.title)) {
                    return false;
                }
            }
        }
        return true;
    }


    private boolean needPrefetch() {
        if (checkData()) {
            // Prefetch is on unless the flag is exactly 0. A null flag, or no item data at all,
            // counts as on.
            return !TextUtils.equals(mModel.data.mPrefetchFlag, "0");
        }
        return true;
    }

    /**
     * Rule name for templates whose images collectImageUrls skips.
     */
    private static boolean specialLayout(String layout) {
        return FeedSpecialTemplates.SERVICE.getSpecialHandler().shouldHandle("isNoImageTpl", layout);
    }
}
