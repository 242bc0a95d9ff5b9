/*
 * Holds the data for one feed card as sent by the server, with public fields and converters in
 * both directions between a JSONObject and those fields. parse2Model reads the keys one by one
 * into a target item, using the fromJson helpers of the nested classes for sub-objects such as
 * channels, rich titles, title links and follow info. It then passes the whole object to part
 * parsers looked up by the path keys in PATHS. parse2Json does the reverse with the toJson helpers
 * and the same part-parser loop. Subclasses supply isValidate, and FeedDynamicInfo.update rewrites
 * one display string from a live count.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.ad.model.AdModuleData;
import com.baidu.searchbox.feed.parser.FeedItemDataParser;
import com.baidu.searchbox.feed.parser.FeedItemDataPartParser;
import com.baidu.searchbox.feed.parser.ValidationResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端传送到客户端的数据模型类
 *
 */
public abstract class FeedItemData implements Jsonable<FeedItemData> {

    /**
     * Key passed to FeedItemDataParser.getPartParser in both conversion loops. The three keys are
     * listed again in PATHS, so adding a part needs both a constant and an entry there.
     */
    public static final String PATH_FOLLOW = "data.diversion_bar";
    public static final String PATH_TOP_AUTHOR_INFO = "data.top_author_info";
    public static final String PATH_AD = "data.ad";

    /**
     * 【批量加载】Feed 数据部分解析器的路径
     */
    private static final String[] PATHS = {
            PATH_FOLLOW,
            PATH_TOP_AUTHOR_INFO,
            PATH_AD
    };

    /**
     * These start as empty strings, and parse2Model overwrites them with optString. optString also
     * yields an empty string for a missing key, so neither is null after parsing.
     */
    public String title = "";
    public String titleTts = "";

    /**
     * Plain label text. FeedDynamicInfo.update may replace it with a formatted count when a
     * dynamic entry targets "tag".
     */
    public String tag;

    /**
     * The tag style values are kept as raw strings exactly as received. parse2Json writes each
     * back under the snake_case key parse2Model reads, so a round trip keeps them unchanged.
     */
    public String tagHasBorder = "";
    public String tagTextSize = "";
    public String tagColor;
    public String tagBorderColor;
    public String tagNightColor;
    public String tagNightBorderColor;
    public String tagSkinColor;
    public String tagSkinBorderColor;

    /**
     * Left untouched by parse2Model when "channel_list" is not an array, so an item parsed twice
     * keeps its earlier list. It is written back only when non-empty.
     */
    public ArrayList<Channel> channels;
    /**
     * Same rule as channels, using "title_rich". RichTitle.fromJsonArray returns null for an empty
     * array.
     */
    public ArrayList<RichTitle> richTitles;
    /**
     * Parsed from "title_prefix_rich". Its content is also copied into mCommendReason.
     */
    public PrefixRichTitle prefixRichTitle;
    public String icon;
    /**
     * Replaced on every parse by the result for "info", which is null when that key holds no
     * object.
     */
    public AdditionalInfo mAdditionalInfo;
    /**
     * Has no key of its own. It is set only from prefixRichTitle.content during parse2Model and is
     * never written by parse2Json.
     */
    public String mCommendReason;

    public FeedDesc feedDesc;

    /**
     * Tap command. When it is empty after parsing, parse2Model falls back to the operate button's
     * cmd.
     */
    public String cmd;
    public String source;

    /**
     * Kept as a string so update can store a formatted count with a suffix, or an empty string
     * when the count is zero.
     */
    public String commentNum;
    public String feedFloorType;

    /**
     * optInt gives 0 when "relative_pos" is missing or not numeric.
     */
    public int relativePosition;
    public String reason;

    /**
     * Relative lifetime in seconds read from "expire", where -1 means absent. When it is positive
     * and no absolute time was sent, parse2Model derives mExpireTime from it.
     */
    public long mExpireTimeInternal = -1;

    public String mMode = "";

    /**
     * Absolute expiry in epoch seconds read from "expire_time", where -1 means unknown. parse2Json
     * writes it back, so a reparsed item keeps its first deadline instead of restarting the
     * relative lifetime.
     */
    public long mExpireTime = -1;

    public String mPrefetchUrl = "";
    public String mPrefetchImgUrl = "";
    public String mPrefetchHtml = "";
    /**
     * Neither filled nor serialized by this class. collectImageUrls hands out this same list, so
     * additions by callers stay visible here.
     */
    public ArrayList<String> mFeedImageList = new ArrayList<>(1);
    public String mPrefetchAlbumJson = "";
    public String mPrefetchSmartAppUrl;  // 智能小程序预取
    public String mPrefetchIFrame = "";
    /**
     * Both arrays are stored exactly as parsed, are null when their key holds no array, and are
     * written back only when non-null.
     */
    public JSONArray mPrefetchVideo;
    public JSONArray mPrefetch6sVideo;

    public String subTag;

    public String squareIconUrl;
    public String squareIconNightUrl;

    /**
     * Parsed from "operate". Its button cmd can also become cmd when cmd is empty.
     */
    public FeedAdOperate operate;
    public FeedRecommendData recommendData;

    public FeedBar feedBar;
    /**
     * Stored inverted on the wire: a "dislike_hidden" value of "0" makes this true, and parse2Json
     * writes "0" for true.
     */
    public boolean isShowDislike;

    /**
     * Null when "dynamic" is missing or empty. Otherwise it holds only the entries whose type and
     * which are both non-empty.
     */
    public FeedDynamicInfo mFeedDynamicInfo;

    public String scrollId;
    public String authorIconUrl;
    public TitleLink titleLink;
    public String insertReason;

    /**
     * feed卡片评论样式
     */
    public FeedCommentCard feedCommentCard;

    public String mPrefetchFlag;
    /**
     * Parsed as true only when "is_ugc_text_immersive" equals "1" exactly, and written back as "1"
     * or "0".
     */
    public boolean isUgcTextImmersive;

    /**
     * Written back only when non-empty, so an empty value drops the key.
     */
    public String resourceType;
    /**
     * Round-trips through "has_fetch_recommend_ad_once" as "1" or "0", so the flag survives when
     * an item is stored as JSON and parsed again.
     */
    public boolean hasFetchRecommendAdOnce = false;

    // 智能预取配置
    public JSONObject mPrefetchSmartPolicy;

    /**
     * 解析数据时记录的时间戳（毫秒）
     */
    public long feedRetrievalTime;

    /**
     * Final and created with the item, so these are never null. The field-by-field code here never
     * reads or writes them; only the part-parser loops receive the item alongside the JSON.
     */
    public final FeedDiversionFollowModel follow = new FeedDiversionFollowModel();
    public final FeedTopAuthorInfo topAuthorInfo = new FeedTopAuthorInfo();
    /**
     * Marked transient, so Java object serialization skips it. JSON round trips reach it only
     * through the part-parser loops.
     */
    public final transient AdModuleData ad = new AdModuleData();

    /**
     * Each subclass decides validity against the owning FeedBaseModel and must return a non-null
     * result.
     */
    @NonNull
    public abstract ValidationResult isValidate(@NonNull FeedBaseModel model);

    /**
     * card内图片url集合
     */
    public ArrayList<String> collectImageUrls() {
        // Returns the field itself rather than a copy, so callers see, and can change, the same
        // list this item holds.
        return mFeedImageList;
    }

    /**
     * Parallel arrays indexed by slot. types[i] is matched against the which argument of update,
     * whiches[i] names the field to rewrite, and exts[i] is a suffix. Only the first size slots
     * are meaningful.
     */
    public static class FeedDynamicInfo {

        public int size;
        public String[] types;
        public String[] whiches;
        public String[] exts;

        /**
         * Each array gets the raw entry count as its length. That is an upper bound on size,
         * because invalid entries never advance the slot.
         */
        private FeedDynamicInfo(int length) {
            this.types = new String[length];
            this.whiches = new String[length];
            this.exts = new String[length];
        }

        /**
         * Compacts valid entries to the front: the slot advances only when type and which are both
         * non-empty, so an invalid entry is overwritten by the next one. Example:
         * [{a,tag},{"",x},{b,source}] gives size 2, with slot 0 = a/tag and slot 1 = b/source; the
         * second entry was written to slot 1 and then replaced. A null or empty array returns
         * null, but an array of only invalid entries returns an object with size 0.
         */
        @Nullable
        private static FeedDynamicInfo fromJson(JSONArray jsonArray) {
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            int length = jsonArray.length();
            FeedDynamicInfo feedDynamicInfo = new FeedDynamicInfo(length);
            // Always 0 for a fresh instance. slot and size then advance together, so slot equals
            // size throughout the loop.
            int slot = feedDynamicInfo.size;
            for (int i = 0; i < length; ++i) {
                // Elements that are not objects, including JSON nulls, are skipped without taking
                // a slot.
                JSONObject target = jsonArray.optJSONObject(i);
                if (target == null) {
                    continue;
                }
                // optString yields "" for missing keys, so the stored strings are never null; ext
                // is often "".
                feedDynamicInfo.types[slot] = target.optString("type");
                feedDynamicInfo.whiches[slot] = target.optString("which");
                feedDynamicInfo.exts[slot] = target.optString("ext");
                if (!TextUtils.isEmpty(feedDynamicInfo.types[slot]) && !TextUtils.isEmpty(
                        feedDynamicInfo.whiches[slot])) {
                    feedDynamicInfo.size++;
                    slot++;
                }
            }
            return feedDynamicInfo;
        }

        /**
         * Emits only the first size slots. Values left beyond size by a trailing invalid entry are
         * never written. Returns null for a null info or when any of the three arrays is null.
         */
        @Nullable
        private static JSONArray toJson(FeedDynamicInfo info) {
            if (info == null) {
                return null;
            }
            if (info.exts == null || info.types == null || info.whiches == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < info.size; i++) {
                JSONObject target = new JSONObject();
                try {
                    target.put("type", info.types[i]);
                    target.put("which", info.whiches[i]);
                    target.put("ext", info.exts[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                array.put(target);
            }
            return array;
        }

        /**
         * Rewrites one display field of feedItemData from a live count. Returns true only when the
         * stored value actually changed, so the caller knows whether a refresh is needed. The
         * count must parse as a non-negative int; otherwise, or when there are no entries, nothing
         * changes and the result is false.
         */
        public boolean update(NumberConverter numberConverter, FeedItemData feedItemData,
                String which, String count) {
            if (size <= 0) {
                return false;
            }

            int realCount;
            try {
                realCount = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (realCount < 0) {
                return false;
            }

            // Raw count used when the matching slot's ext is null. Entries built by fromJson never
            // hold a null ext, so for them a non-zero count always goes through the converter.
            String newValue = count;
            // Scans slots in order. The first slot whose type equals which decides the outcome,
            // because every switch branch returns.
            for (int i = 0; i < size; i++) {
                if (types[i] == null || !types[i].equals(which)) {
                    continue;
                }

                // Zero clears the field: count "0" stores "" even when an ext is present. With
                // count "1200", ext " reads" and a converter that returns "1.2k" for 1200, the new
                // value is "1.2k reads".
                if (realCount == 0) {
                    newValue = "";
                } else if (exts[i] != null) {
                    newValue = numberConverter.convertNumber(realCount) + exts[i];
                }

                // 只处理第一个匹配的类型
                switch (whiches[i]) {
                    // Each case compares with TextUtils.equals, which treats two nulls as equal,
                    // and writes only when the values differ. A whiches value outside the five
                    // handled names returns false without trying later slots.
                    case "source":
                        if (!TextUtils.equals(newValue, feedItemData.source)) {
                            feedItemData.source = newValue;
                            return true;
                        }
                        return false;
                    case "reason":
                        if (!TextUtils.equals(newValue, feedItemData.reason)) {
                            feedItemData.reason = newValue;
                            return true;
                        }
                        return false;
                    case "tag":
                        if (!TextUtils.equals(newValue, feedItemData.tag)) {
                            feedItemData.tag = newValue;
                            return true;
                        }
                        return false;
                    case "sub_tag":
                        if (!TextUtils.equals(newValue, feedItemData.subTag)) {
                            feedItemData.subTag = newValue;
                            return true;
                        }
                        return false;
                    case "comment_num":
                        if (!TextUtils.equals(newValue, feedItemData.commentNum)) {
                            feedItemData.commentNum = newValue;
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
            return false;
        }

        /**
         * 用于转换数字，把int类型按规则转换成string
         */
        public interface NumberConverter {
            /**
             * Supplied by the caller to format non-zero counts. Its output is followed directly by
             * the slot's ext, with nothing in between.
             */
            String convertNumber(int num);
        }

    }

    /**
     * Optional action block parsed from "operate". desc and button stay null when their
     * sub-objects are absent, and toJson then leaves them out, so their absence survives a round
     * trip.
     */
    public static class FeedAdOperate {
        public String type;
        public Button button;
        public Desc desc;

        @Nullable
        public static FeedAdOperate fromJson(@Nullable JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            FeedAdOperate operate = new FeedAdOperate();
            operate.type = jsonObject.optString("type");
            JSONObject descJson = jsonObject.optJSONObject("desc");
            if (descJson != null) {
                operate.desc = new Desc();
                operate.desc.text = descJson.optString("text");
            }
            JSONObject buttonJson = jsonObject.optJSONObject("button");
            if (buttonJson != null) {
                operate.button = new Button();
                // parse2Model may later copy this cmd into the item's own cmd.
                operate.button.cmd = buttonJson.optString("cmd");
                operate.button.text = buttonJson.optString("text");
            }
            return operate;
        }

        /**
         * type is always put, while desc and button are added only when set. On a JSONException
         * the partly filled object is still returned rather than null.
         */
        @Nullable
        public static JSONObject toJson(@Nullable FeedAdOperate bar) {
            if (bar == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", bar.type);
                if (bar.desc != null) {
                    JSONObject descJson = new JSONObject();
                    descJson.put("text", bar.desc.text);
                    jsonObject.put("desc", descJson);
                }
                if (bar.button != null) {
                    JSONObject buttonJson = new JSONObject();
                    buttonJson.put("text", bar.button.text);
                    buttonJson.put("cmd", bar.button.cmd);
                    jsonObject.put("button", buttonJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * True only when a button exists and both its text and its cmd are non-empty.
         */
        public boolean isButtonValid() {
            return button != null && button.isValid();
        }


        public static class Desc {
            public String text;
        }

        public static class Button {
            public String text;
            public String cmd;

            public boolean isValid() {
                return !TextUtils.isEmpty(this.text) && !TextUtils.isEmpty(this.cmd);
            }
        }

    }
    /**
     * Groups optional decorations of the title, each read from its own key. A list-based tag is
     * null when its array is missing or empty, so callers must null-check every tag.
     */
    public static final class TitleLink {

        public FullTextTag fullTextTag;
        public TopicListTag topicListTag;
        public ShortUrlTag shortUrlTag;
        public AtListTag atListTag;

        /** 表情文本 */
        public EmotionTextTag emotionTextTag;

        public static final class FullTextTag {
            public String title;
            public String cmd;
            public String titleColor;

            /**
             * Returns null only for null input. Every field defaults to "" through optString.
             */
            public static FullTextTag fromJson(JSONObject json) {
                if (json == null) {
                    return null;
                }
                FullTextTag fullTextTag = new FullTextTag();
                fullTextTag.title = json.optString("title");
                fullTextTag.cmd = json.optString("cmd");
                fullTextTag.titleColor = json.optString("title_color");
                return fullTextTag;
            }

            /**
             * Returns null rather than a partial object when a put fails, so the caller's put then
             * drops "fulltext_tag".
             */
            public static JSONObject toJson(FullTextTag fullTextTag) {
                if (fullTextTag == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("title", fullTextTag.title);
                    json.put("cmd", fullTextTag.cmd);
                    json.put("title_color", fullTextTag.titleColor);
                    return json;
                }  catch (JSONException e) {
                     e.printStackTrace();
                 }
                 return null;
            }

        }

        public static final class TopicListTag {
            public ArrayList<Topic> topicList;

            public static final class Topic {

                /**
                 * String value "1". Nothing in this class compares against it; isInvalid is kept
                 * as the raw string from "is_invalid".
                 */
                public static final String CLICKABLE = "1";

                public String title;

                public String cmd;

                public String isInvalid;

                public String topicId;

                /**
                 * Returns null only for null input, and each missing key becomes "".
                 */
                public static Topic fromJson(JSONObject jsonObject) {
                   if (jsonObject == null) {
                      return null;
                   }
                    Topic topic = new Topic();
                    topic.title = jsonObject.optString("title");
                    topic.cmd = jsonObject.optString("cmd");
                    topic.topicId = jsonObject.optString("topic_id");
                    topic.isInvalid = jsonObject.optString("is_invalid");
                    return topic;
                }

                public static JSONObject toJson(Topic topic) {
                    if (topic == null) {
                        return null;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("title", topic.title);
                        json.put("cmd", topic.cmd);
                        json.put("is_invalid", topic.isInvalid);
                        json.put("topic_id", topic.topicId);
                    } catch (JSONException e) {
                         e.printStackTrace();
                     }
                    return json;
                }
            }

            /**
             * Keeps the array's order and drops elements that are not objects. An array holding no
             * objects gives a tag with an empty list, which toJson later turns into null.
             */
            public static TopicListTag fromJson(JSONArray json) {
                if (json == null || json.length() <= 0) {
                    return null;
                }
                TopicListTag topicListTag = new TopicListTag();
                int count = json.length();
                ArrayList<Topic> topicList = new ArrayList<>();
                Topic topic;
                for (int i = 0; i < count; i++) {
                     JSONObject curTopic = json.optJSONObject(i);
                     if (curTopic != null) {
                         topic = Topic.fromJson(curTopic);
                         if (topic != null) {
                             topicList.add(topic);
                         }
                     }
                }
                topicListTag.topicList = topicList;
                return topicListTag;
            }

            /**
             * Returns null for an empty or null list. TitleLink.toJson then puts null, which
             * Android's JSONObject treats as removing the key, so no empty "topic_list" array is
             * written.
             */
            public static JSONArray toJson(TopicListTag topicListTag) {
                if (topicListTag == null || topicListTag.topicList == null
                        || topicListTag.topicList.size() <= 0) {
                    return null;
                }
                JSONArray jsonArray = new JSONArray();
                JSONObject json;
                for (Topic topic : topicListTag.topicList) {
                    json = Topic.toJson(topic);
                    if (json != null) {
                        jsonArray.put(json);
                    }
                }
                return jsonArray;
            }
        }

        public static final class ShortUrlTag {

            public ArrayList<ShortUrl> shortUrlList;

            /**
             * String codes for iconType values. iconType itself is stored as the raw string
             * received.
             */
            public static final class ShortUrl {
                // 标准链接
                public final static String ICON_TYPE_NORMAL_LINK = "1";
                // 视频
                public final static String ICON_TYPE_VIDEO = "2";
                // 投票:
                public final static String ICon_type_VOTE = "3";
                // 图片形式
                public final static String ICON_TYPE_IMAGE = "4";

                public String title;
                public String cmd;
                
                public String iconType;// 图标类型
                public String linkType;// 点击类型
                public String key;// 备用 key

                /**
                 * Reads five string fields, with missing ones becoming "".
                 */
                public static ShortUrl fromJson(JSONObject jsonObject) {
                    if (jsonObject == null) {
                        return null;
                    }
                    ShortUrl shortUrl = new ShortUrl();
                    shortUrl.title = jsonObject.optString("title");
                    shortUrl.cmd = jsonObject.optString("cmd");
                    
                    shortUrl.iconType = jsonObject.optString("icon_type");
                    shortUrl.linkType = jsonObject.optString("link_type");
                    shortUrl.key = jsonObject.optString("key");
                    
                    return shortUrl;
                }

                public static JSONObject toJson(ShortUrl shortUrl) {
                    if (shortUrl == null) {
                      return null;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("title", shortUrl.title);
                        json.put("cmd", shortUrl.cmd);
                        
                        json.put("icon_type", shortUrl.iconType);
                        json.put("link_type", shortUrl.linkType);
                        json.put("key", shortUrl.key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return json;
                }
            }

            /**
             * Pre-sizes the list to the array length. Skipped elements only leave capacity unused.
             */
            public static ShortUrlTag fromJson(JSONArray jsonArray) {
                if (jsonArray == null || jsonArray.length() <= 0) {
                    return null;
                }
                ShortUrlTag shortUrlTag = new ShortUrlTag();
                shortUrlTag.shortUrlList = new ArrayList<>(jsonArray.length());
                ShortUrl tempShortUrl;
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject shortUrlJson = jsonArray.optJSONObject(i);
                    if (shortUrlJson == null) {
                        continue;
                    }
                    tempShortUrl = ShortUrl.fromJson(shortUrlJson);
                    if (tempShortUrl != null) {
                        shortUrlTag.shortUrlList.add(tempShortUrl);
                    }
                }
                return shortUrlTag;
            }

            /**
             * Returns null for an empty or null list, so "shorturl_list" is dropped rather than
             * written as an empty array.
             */
            public static JSONArray toJson(ShortUrlTag shortUrlTag) {
                if (shortUrlTag == null || shortUrlTag.shortUrlList == null
                        || shortUrlTag.shortUrlList.size() <= 0) {
                    return null;
                }
                JSONArray shortUrlJsonArray = new JSONArray();
                JSONObject shortJson;
                for (ShortUrl shortUrl : shortUrlTag.shortUrlList) {
                    shortJson = ShortUrl.toJson(shortUrl);
                    if (shortJson != null) {
                        shortUrlJsonArray.put(shortJson);
                    }
                }
                return shortUrlJsonArray;
            }
        }

        public static final class AtListTag {
            public ArrayList<AtItem> atList;

            public static final class AtItem {
                public String title;
                public String cmd;
                /**
                 * Kept as the raw string from "uk" and written back under the same key.
                 */
                public String uk;

                public static AtItem fromJson(JSONObject jsonObject) {
                    if (jsonObject == null) {
                        return null;
                    }
                    AtItem atItem = new AtItem();
                    atItem.title = jsonObject.optString("title");
                    atItem.cmd = jsonObject.optString("cmd");
                    atItem.uk = jsonObject.optString("uk");
                    return atItem;
                }

                public static JSONObject toJson(AtItem atItem) {
                    if (atItem == null) {
                        return null;
                    }
                    JSONObject atItemJson = new JSONObject();
                    try {
                        atItemJson.put("title", atItem.title);
                        atItemJson.put("cmd", atItem.cmd);
                        atItemJson.put("uk", atItem.uk);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    return atItemJson;
                }
            }

            /**
             * Same pattern as the other list tags: order is kept, non-object elements are dropped,
             * and only a null or empty array returns null.
             */
            public static AtListTag fromJson(JSONArray jsonArray) {
                if (jsonArray == null || jsonArray.length() <= 0) {
                    return null;
                }
                AtListTag atListTag = new AtListTag();
                int count = jsonArray.length();
                ArrayList<AtItem> atItemList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    JSONObject atItemJson = jsonArray.optJSONObject(i);
                    if (atItemJson == null) {
                        continue;
                    }
                    AtItem atItem = AtItem.fromJson(atItemJson);
                    if (atItem != null) {
                        atItemList.add(atItem);
                    }
                }
                atListTag.atList = atItemList;
                return atListTag;
            }

            /**
             * Returns null for an empty or null list, which drops "at_list" from the output.
             */
            public static JSONArray toJson(AtListTag atListTag) {
                if (atListTag == null || atListTag.atList == null
                        || atListTag.atList.size() <= 0) {
                    return null;
                }
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject;
                for (AtItem atItem : atListTag.atList) {
                    jsonObject = AtItem.toJson(atItem);
                    if (jsonObject != null) {
                        jsonArray.put(jsonObject);
                    }
                }
                return jsonArray;
            }
        }

        /**
         * Each tag is parsed independently, so one missing key nulls only that tag. Any non-null
         * input yields a TitleLink, even when every tag inside is null.
         */
        public static TitleLink fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            TitleLink titleLink = new TitleLink();
            titleLink.fullTextTag = FullTextTag
                    .fromJson(jsonObject.optJSONObject("fulltext_tag"));
            titleLink.topicListTag = TopicListTag
                    .fromJson(jsonObject.optJSONArray("topic_list"));
            titleLink.shortUrlTag = ShortUrlTag
                    .fromJson(jsonObject.optJSONArray("shorturl_list"));
            titleLink.atListTag = AtListTag
                    .fromJson(jsonObject.optJSONArray("at_list"));
            titleLink.emotionTextTag = EmotionTextTag
                    .fromJson(jsonObject.optJSONObject("emoji_tag"));
            return titleLink;
        }

        /**
         * Null tags are skipped. A present tag whose toJson returns null, such as one with an
         * empty list, is also left out, because put with null removes the key. Any JSONException
         * turns the whole result into null.
         */
        public static JSONObject toJson(TitleLink titleLink) {
            if (titleLink == null) {
                return null;
            }
            try {
                JSONObject json = new JSONObject();
                if (titleLink.fullTextTag != null) {
                    json.put("fulltext_tag",
                            TitleLink.FullTextTag.toJson(titleLink.fullTextTag));
                }
                if (titleLink.topicListTag != null) {
                    json.put("topic_list",
                            TitleLink.TopicListTag.toJson(titleLink.topicListTag));
                }
                if (titleLink.shortUrlTag != null) {
                    json.put("shorturl_list",
                            TitleLink.ShortUrlTag.toJson(titleLink.shortUrlTag));
                }
                if (titleLink.atListTag != null) {
                    json.put("at_list", TitleLink.AtListTag.toJson(titleLink.atListTag));
                }
                if (titleLink.emotionTextTag != null) {
                    json.put("emoji_tag", EmotionTextTag.toJson(
                            titleLink.emotionTextTag));
                }
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * A single flag read from "switch" and written back under the same key, kept as the raw
     * string.
     */
    public static final class EmotionTextTag {
        public String emotionTag;

        public static EmotionTextTag fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            EmotionTextTag emotionTag = new EmotionTextTag();
            emotionTag.emotionTag = jsonObject.optString("switch");
            return emotionTag;
        }

        public static JSONObject toJson(EmotionTextTag emotionTag) {
            if (emotionTag == null) {
                return null;
            }
            try {
                JSONObject emotionTagJsonObj = new JSONObject();
                emotionTagJsonObj.put("switch", emotionTag.emotionTag);
                return emotionTagJsonObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * fontSize and tagHeight are neither parsed nor serialized here. They stay 0 after a JSON
     * round trip unless code outside this class sets them.
     */
    public static final class PrefixRichTitle {
        public String content;
        public String fontColor;
        public String fontNightColor;
        public String borderColor;
        public String borderNightColor;
        public String backgroundColor;
        public String backgroundNighColor;

        public String iconType;

        public int fontSize;
        public int tagHeight;

        /**
         * Returns null for null input. Otherwise it always returns an object, with each missing
         * key read as "".
         */
        @Nullable
        public static PrefixRichTitle fromJson(@Nullable JSONObject jsonObject) {
            PrefixRichTitle prefixRichTitle = null;
            if (jsonObject != null) {
                prefixRichTitle = new PrefixRichTitle();
                prefixRichTitle.content = jsonObject.optString("content");
                prefixRichTitle.fontColor = jsonObject.optString("font_color");
                prefixRichTitle.fontNightColor = jsonObject.optString("font_night_color");
                prefixRichTitle.borderColor = jsonObject.optString("border_color");
                prefixRichTitle.borderNightColor = jsonObject.optString("border_night_color");
                prefixRichTitle.backgroundColor = jsonObject.optString("background_color");
                prefixRichTitle.backgroundNighColor = jsonObject.optString("background_night_color");
                prefixRichTitle.iconType = jsonObject.optString("icon_type");
            }
            return prefixRichTitle;
        }

        /**
         * On a JSONException the partly filled object is still returned.
         */
        @Nullable
        public static JSONObject toJson(@Nullable PrefixRichTitle prefixRichTitle) {
            if (prefixRichTitle == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("content", prefixRichTitle.content);
                json.put("font_color", prefixRichTitle.fontColor);
                json.put("font_night_color", prefixRichTitle.fontNightColor);
                json.put("border_color", prefixRichTitle.borderColor);
                json.put("border_night_color", prefixRichTitle.borderNightColor);

                json.put("background_color", prefixRichTitle.backgroundColor);
                json.put("background_night_color", prefixRichTitle.backgroundNighColor);
                json.put("icon_type", prefixRichTitle.iconType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * True only when content is non-null and has a character left after trim. "" and "   "
         * both give false.
         */
        public boolean isDataValid() {
            if (content == null || content.isEmpty() || content.trim().isEmpty()) {
                return false;
            }
            return true;
        }
    }

    public static final class AdditionalInfo {
        public static final String FOLLOWED_STATE = "1";

        public String tag;

        public String type;

        public String activityType;

        public String text;

        public String textSkin;

        public String cmd;

        public String thirdId;

        public FollowButton button;
        /* 红包互动相关 **/
        public FollowRedBonusActivityInfo followRedBonusActivityInfo;

        /**
         * Reads the flat strings first, then the nested button and activity info. Each nested part
         * is null when its key holds no object.
         */
        @Nullable
        public static AdditionalInfo fromJson(@Nullable JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AdditionalInfo info = new AdditionalInfo();
            info.type = jsonObject.optString("type");
            info.thirdId = jsonObject.optString("third_id");
            info.activityType = jsonObject.optString("activity_type");
            info.text = jsonObject.optString("text");
            info.textSkin =  jsonObject.optString("text_skin");
            info.cmd = jsonObject.optString("cmd");
            info.tag = jsonObject.optString("tag");

            FollowButton followButton = FollowButton.fromJson(jsonObject.optJSONObject("button"));
            info.followRedBonusActivityInfo =
                    FollowRedBonusActivityInfo.fromJson(jsonObject.optJSONObject("activity_info"));

            info.button = followButton;
            return info;
        }

        /**
         * The nested button and activity info are put even when null. Android's JSONObject removes
         * the key in that case, matching how fromJson treats an absent key.
         */
        @Nullable
        public static JSONObject toJson(@Nullable AdditionalInfo info) {
            if (info == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("type", info.type);
                json.put("third_id", info.thirdId);
                json.put("activity_type", info.activityType);
                json.put("text", info.text);
                json.put("text_skin", info.textSkin);
                json.put("cmd", info.cmd);
                json.put("tag", info.tag);
                json.put("button", FollowButton.toJson(info.button));
                json.put("activity_info",
                        FollowRedBonusActivityInfo.toJson(info.followRedBonusActivityInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Requires a button with a non-empty state and at least two ButtonData entries. A single
         * entry, or a missing "data" array, fails.
         */
        public boolean checkFollowButtonValid() {
            boolean isValid = true;
            if (button == null || TextUtils.isEmpty(button.state)
                    || button.buttonDatas == null || button.buttonDatas.size() < 2) {
                isValid = false;
            }
            return isValid;
        }

        /**
         * Both rules must hold: activityType equals "redpack" exactly, and the activity info
         * exists with all of its required fields set.
         */
        public boolean isCompleteForRedBonusInfo() {
            boolean isComplete = true;
            if (TextUtils.isEmpty(activityType)
                    || !"redpack".equals(activityType)) {
                isComplete = false;
            }
            if (followRedBonusActivityInfo == null
                    || !followRedBonusActivityInfo.checkElementValid()) {
                isComplete = false;
            }
            return isComplete;
        }

        public static final class FollowButton {
            public String state;
            /**
             * Neither parsed nor serialized by this class, so it is false after any JSON round
             * trip.
             */
            public boolean isFollowing;
            public ArrayList<ButtonData> buttonDatas;

            /**
             * Returns null only for null input. buttonDatas stays null when "data" is missing or
             * empty; otherwise it follows the array's order and skips elements that are not
             * objects.
             */
            @Nullable
            public static FollowButton fromJson(@Nullable JSONObject jsonObject) {
                if (jsonObject == null) {
                    return null;
                }
                FollowButton followButton = new FollowButton();
                followButton.state = jsonObject.optString("state");

                JSONArray dataListJson = jsonObject.optJSONArray("data");
                if (dataListJson != null && dataListJson.length() > 0) {
                    int dataSize = dataListJson.length();
                    ArrayList<ButtonData> buttonDatas = new ArrayList<>(dataSize);
                    JSONObject dataJson;
                    ButtonData buttonData;
                    for (int i = 0; i < dataSize; i++) {
                        dataJson = dataListJson.optJSONObject(i);
                        if (dataJson != null) {
                            buttonData = ButtonData.fromJson(dataJson);
                            if (buttonData != null) {
                                buttonDatas.add(buttonData);
                            }
                        }
                    }
                    followButton.buttonDatas = buttonDatas;
                }
                return followButton;
            }

            /**
             * The "data" array is written only when the list is non-empty. An empty list therefore
             * comes back as null after a round trip, which checkFollowButtonValid treats the same
             * as too few entries.
             */
            @Nullable
            public static JSONObject toJson(@Nullable FollowButton followButton) {
                if (followButton == null) {
                    return null;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("state", followButton.state);
                    if (followButton.buttonDatas != null && followButton.buttonDatas.size() > 0) {
                        JSONArray dataListJsonArray = new JSONArray();
                        for (ButtonData buttonData : followButton.buttonDatas) {
                            JSONObject dataJson = ButtonData.toJson(buttonData);
                            if (dataJson != null) {
                                dataListJsonArray.put(dataJson);
                            }
                        }
                        json.put("data", dataListJsonArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }


            /**
             * Every style value is kept as a string, including size and bold. Keys such as
             * "bgcolortaped" must match exactly in fromJson and toJson.
             */
            public static final class ButtonData {
                public String text;
                public String size;
                public String color;
                public String colorSkin;
                public String bold;
                public String api;
                public String bgcolor;
                public String bgcolorSkin;
                public String bgcolorTaped;
                public String bgStrokeColor;
                public String bgStrokeColorTaped;

                @Nullable
                public static ButtonData fromJson(@Nullable JSONObject jsonObject) {
                    if (jsonObject == null) {
                        return null;
                    }
                    ButtonData buttonData = new ButtonData();
                    buttonData.text = jsonObject.optString("text");
                    buttonData.size = jsonObject.optString("size");
                    buttonData.color = jsonObject.optString("color");
                    buttonData.colorSkin = jsonObject.optString("color_skin");
                    buttonData.bold = jsonObject.optString("bold");
                    buttonData.api = jsonObject.optString("api");
                    buttonData.bgcolor = jsonObject.optString("bgcolor");
                    buttonData.bgcolorSkin = jsonObject.optString("bgcolor_skin");
                    buttonData.bgcolorTaped = jsonObject.optString("bgcolortaped");
                    buttonData.bgStrokeColor = jsonObject.optString("bgstroke_color");
                    buttonData.bgStrokeColorTaped = jsonObject.optString("bgstroke_colortaped");
                    return buttonData;
                }

                @Nullable
                public static JSONObject toJson(@Nullable ButtonData buttonData) {
                    if (buttonData == null) {
                        return null;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("text", buttonData.text);
                        json.put("size", buttonData.size);
                        json.put("color", buttonData.color);
                        json.put("color_skin", buttonData.colorSkin);
                        json.put("bold", buttonData.bold);
                        json.put("api", buttonData.api);
                        json.put("bgcolor", buttonData.bgcolor);
                        json.put("bgcolor_skin", buttonData.bgcolorSkin);
                        json.put("bgcolortaped", buttonData.bgcolorTaped);
                        json.put("bgstroke_color", buttonData.bgStrokeColor);
                        json.put("bgstroke_colortaped", buttonData.bgStrokeColorTaped);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return json;
                }
            }
        }

        public static final class FollowRedBonusActivityInfo {
            public String id;
            public String ext;
            public String title;
            public String content;
            public String normalColor;
            public String normalBgColor;
            public String normalBgColorTaped;

            /**
             * id, ext, title, content and normalColor must all be non-empty; the two background
             * colors are optional. This check is private and is reached through
             * isCompleteForRedBonusInfo.
             */
            private boolean checkElementValid() {
                // 必要字段校验
                return !(TextUtils.isEmpty(ext)
                        || TextUtils.isEmpty(content)
                        || TextUtils.isEmpty(title)
                        || TextUtils.isEmpty(normalColor)
                        || TextUtils.isEmpty(id));
            }

            @Nullable
            public static FollowRedBonusActivityInfo fromJson(@Nullable JSONObject data) {
                if (data == null) {
                    return null;
                }
                FollowRedBonusActivityInfo result = new FollowRedBonusActivityInfo();
                result.id = data.optString("id");
                result.ext = data.optString("ext");
                result.title = data.optString("title");
                result.content = data.optString("content");
                result.normalColor = data.optString("normal_color");
                result.normalBgColor = data.optString("normal_bgcolor");
                result.normalBgColorTaped = data.optString("normal_bgcolortaped");
                return result;
            }

            /**
             * Returns null on a JSONException, so the enclosing put drops "activity_info" instead
             * of storing a partial object.
             */
            @Nullable
            public static JSONObject toJson(@Nullable FollowRedBonusActivityInfo bagInfo) {
                if (bagInfo == null) {
                    return null;
                }
                JSONObject result;
                try {
                    result = new JSONObject();
                    result.put("id", bagInfo.id);
                    result.put("ext", bagInfo.ext);
                    result.put("title", bagInfo.title);
                    result.put("content", bagInfo.content);
                    result.put("normal_color", bagInfo.normalColor);
                    result.put("normal_bgcolor", bagInfo.normalBgColor);
                    result.put("normal_bgcolortaped", bagInfo.normalBgColorTaped);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }
        }
    }

    public static final class Channel {
        public String name;

        public String color;
        public String skinColor;

        public String cmd;

        /**
         * Returns null only for null input, with missing keys read as "".
         */
        @Nullable
        public static Channel fromJson(@Nullable JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            Channel channel = new Channel();
            channel.name = jsonObject.optString("name");
            channel.color = jsonObject.optString("color");
            channel.skinColor = jsonObject.optString("skin_color");
            channel.cmd = jsonObject.optString("cmd");
            return channel;
        }

        /**
         * Unlike RichTitle, an empty array gives an empty list, not null. parse2Json later skips
         * an empty list, so an empty "channel_list" is not written back.
         */
        @Nullable
        public static ArrayList<Channel> fromJsonArray(@Nullable JSONArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }
            int count = jsonArray.length();
            ArrayList<Channel> channels = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    Channel channel = fromJson(object);
                    if (channel != null) {
                        channels.add(channel);
                    }
                }
            }
            return channels;
        }

        @Nullable
        public static JSONObject toJson(@Nullable Channel channel) {
            if (channel == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("name", channel.name);
                json.put("color", channel.color);
                json.put("skin_color", channel.skinColor);
                json.put("cmd", channel.cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * An empty list yields an empty array. parse2Json checks the size first, so that case
         * never reaches the output.
         */
        @Nullable
        public static JSONArray toJsonArray(@Nullable ArrayList<Channel> array) {
            if (array == null) {
                return null;
            }
            int count = array.size();
            JSONArray jsonArray = new JSONArray();
            for (Channel channel : array) {
                JSONObject json = toJson(channel);
                if (json != null) {
                    jsonArray.put(json);
                }
            }
            return jsonArray;
        }

    }

    public static final class RichTitle {
        public String text;
        public String size;
        public String color;
        public String colorSkin;
        public String bold;
        public String image;
        /**
         * Defaults to true and is neither parsed nor serialized, so reparsed items always start at
         * true.
         */
        public boolean canChangeSize = true;

        @Nullable
        public static RichTitle fromJson(@Nullable JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            RichTitle richTitle = new RichTitle();
            richTitle.text = jsonObject.optString("text");
            richTitle.size = jsonObject.optString("size");
            richTitle.color = jsonObject.optString("color");
            richTitle.colorSkin =jsonObject.optString("color_skin");
            richTitle.bold = jsonObject.optString("bold");
            richTitle.image = jsonObject.optString("image");
            return richTitle;
        }


        /**
         * Returns null for a missing or empty array. Elements that are not objects are skipped, so
         * the list may be shorter than the array.
         */
        @Nullable
        public static ArrayList<RichTitle> fromJsonArray(@Nullable JSONArray jsonArray) {
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            int count = jsonArray.length();
            ArrayList<RichTitle> richTitles = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    RichTitle richTitle = fromJson(object);
                    if (richTitle != null) {
                        richTitles.add(richTitle);
                    }
                }
            }
            return richTitles;
        }

        @Nullable
        public static JSONObject toJson(@Nullable RichTitle richTitle) {
            if (richTitle == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("text", richTitle.text);
                json.put("size", richTitle.size);
                json.put("color", richTitle.color);
                json.put("color_skin", richTitle.colorSkin);
                json.put("bold", richTitle.bold);
                json.put("image", richTitle.image);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Nullable
        public static JSONArray toJsonArray(@Nullable ArrayList<RichTitle> array) {
            if (array == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            for (RichTitle richTitle : array) {
                JSONObject json = toJson(richTitle);
                if (json != null) {
                    jsonArray.put(json);
                }
            }
            return jsonArray;
        }
    }
    
    /**
     * Writes each field under the key parse2Model reads, so the output can be parsed again. Null
     * values, such as an unset tag color, drop their key under Android's JSONObject.put. A
     * JSONException stops the filling, and the partly filled object is still returned.
     */
    @NonNull
    @SuppressWarnings("rawtypes")
    @Override
    public JSONObject parse2Json() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("tag", tag);

            jsonObject.put("tag_has_border", tagHasBorder);
            jsonObject.put("tag_text_size", tagTextSize);
            jsonObject.put("tag_color", tagColor);
            jsonObject.put("tag_border_color", tagBorderColor);

            jsonObject.put("tag_night_color", tagNightColor);
            jsonObject.put("tag_night_border_color", tagNightBorderColor);
            jsonObject.put("tag_skin_color", tagSkinColor);
            jsonObject.put("tag_skin_border_color", tagSkinBorderColor);

            jsonObject.put("icon", icon);
            jsonObject.put("cmd", cmd);
            jsonObject.put("source", source);
            jsonObject.put("comment_num", commentNum);

            jsonObject.put("feed_floor_type", feedFloorType);

            jsonObject.put("title", title);
            jsonObject.put("title_tts", titleTts);

            // Both expiry values are written. Example: expire 600 parsed when the clock read 1000
            // seconds gives expire_time 1600; a later parse sees 1600 and keeps it instead of
            // computing a new deadline.
            jsonObject.put("expire", mExpireTimeInternal);
            jsonObject.put("mode", mMode);

            jsonObject.put("expire_time", mExpireTime);

            jsonObject.put("relative_pos", relativePosition);
            jsonObject.put("reason", reason);
            jsonObject.put("sub_tag", subTag);

            jsonObject.put("square_icon", squareIconUrl);
            jsonObject.put("square_icon_night", squareIconNightUrl);

            // Empty lists are skipped, so no empty array is stored under "channel_list" or
            // "title_rich".
            if (channels != null && channels.size() > 0) {
                JSONArray channelListJsonArray = Channel.toJsonArray(channels);
                if (channelListJsonArray != null) {
                    jsonObject.put("channel_list", channelListJsonArray);
                }
            }

            if (richTitles != null && richTitles.size() > 0) {
                JSONArray richTitleJsonArray = RichTitle.toJsonArray(richTitles);
                if (richTitleJsonArray != null) {
                    jsonObject.put("title_rich", richTitleJsonArray);
                }
            }

            // Put without a null check. A null prefixRichTitle makes toJson return null, which
            // removes the key; "info" on the next lines behaves the same way.
            jsonObject.put("title_prefix_rich", PrefixRichTitle.toJson(prefixRichTitle));

            jsonObject.put("info", AdditionalInfo.toJson(mAdditionalInfo));
            jsonObject.put("prefetch", mPrefetchUrl);
            jsonObject.put("prefetch_image", mPrefetchImgUrl);

            if (feedDesc != null) {
                jsonObject.put("desc", FeedDesc.toJson(feedDesc));
            }

            if (recommendData != null) {
                jsonObject.put("recommend", FeedRecommendData.toJson(recommendData));
            }

            if (feedBar != null) {
                jsonObject.put("bar", FeedBar.toJson(feedBar));
            }

            if (operate != null) {
                jsonObject.put("operate", FeedAdOperate.toJson(operate));
            }

            jsonObject.put("prefetch_html", mPrefetchHtml);
            jsonObject.put("prefetch_json", mPrefetchAlbumJson);
            // The prefetch arrays are put as the same JSONArray instances held by this item.
            if (mPrefetchVideo != null) {
                jsonObject.put("prefetch_video", mPrefetchVideo);
            }
            jsonObject.put("prefetch_smartapp", mPrefetchSmartAppUrl);

            if (titleLink != null) {
                jsonObject.put("title_link", TitleLink.toJson(titleLink));
            }

            jsonObject.put("prefetch_iframe", mPrefetchIFrame);

            if (mPrefetch6sVideo != null) {
                jsonObject.put("prefetch_6s_video", mPrefetch6sVideo);
            }

            // The inverse of the read in parse2Model: showing dislike writes "0".
            jsonObject.put("dislike_hidden", isShowDislike ? "0" : "1");
            jsonObject.put("scroll_id", scrollId);

            // A FeedDynamicInfo with null arrays returns null from toJson, which removes
            // "dynamic".
            if (mFeedDynamicInfo != null) {
                jsonObject.put("dynamic", FeedDynamicInfo.toJson(mFeedDynamicInfo));
            }

            if (!TextUtils.isEmpty(authorIconUrl)) {
                jsonObject.put("author_icon", authorIconUrl);
            }

            if (!TextUtils.isEmpty(insertReason)) {
                jsonObject.put("insert_recommend", insertReason);
            }

            if (feedCommentCard != null) {
                jsonObject.put("comment_card", FeedCommentCard.toJson(feedCommentCard));
            }

            jsonObject.put("prefetch_flag", mPrefetchFlag);
            // Booleans travel as "1" or "0" strings, matching the exact "1" test used when
            // parsing.
            jsonObject.put("is_ugc_text_immersive", isUgcTextImmersive ? "1" : "0");
            jsonObject.put("has_fetch_recommend_ad_once", hasFetchRecommendAdOnce ? "1" : "0");
            if (!TextUtils.isEmpty(resourceType)) {
                jsonObject.put("resource_type", resourceType);
            }
            if (mPrefetchSmartPolicy != null) {
                jsonObject.put("preboot_video", mPrefetchSmartPolicy);
            }

            //------------------------------------------------------------------------------------//
            // 【批量加载】将数据填充到指定的 Feed Item Data
            //------------------------------------------------------------------------------------//
            for (String path : PATHS) {
                // Runs after every base key is written and receives the whole output object
                // together with this item. A path for which getPartParser returns null is skipped.
                FeedItemDataPartParser parser = FeedItemDataParser.getPartParser(path);
                if (parser != null) {
                    parser.toJson(jsonObject, this);
                }
            }
            //------------------------------------------------------------------------------------//
            // 【结束】将数据填充到指定的 Feed Item Data
            //------------------------------------------------------------------------------------//
        } catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Fills feedItemData from jsonObject. Most fields are set through feedItemData.
     * mCommendReason, mAdditionalInfo, feedDesc, recommendData, feedBar and mFeedDynamicInfo are
     * assigned on the receiver itself.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void parse2Model(@NonNull JSONObject jsonObject, FeedItemData feedItemData) {
        feedItemData.tag = jsonObject.optString("tag");

        feedItemData.tagHasBorder = jsonObject.optString("tag_has_border");
        feedItemData.tagTextSize = jsonObject.optString("tag_text_size");
        feedItemData.tagColor = jsonObject.optString("tag_color");
        feedItemData.tagBorderColor = jsonObject.optString("tag_border_color");

        feedItemData.tagNightColor = jsonObject.optString("tag_night_color");
        feedItemData.tagNightBorderColor = jsonObject.optString("tag_night_border_color");
        feedItemData.tagSkinColor = jsonObject.optString("tag_skin_color");
        feedItemData.tagSkinBorderColor = jsonObject.optString("tag_skin_border_color");

        // 图标
        feedItemData.icon = jsonObject.optString("icon");
        feedItemData.cmd = jsonObject.optString("cmd");
        feedItemData.source = jsonObject.optString("source");
        feedItemData.commentNum = jsonObject.optString("comment_num");

        feedItemData.feedFloorType = jsonObject.optString("feed_floor_type");

        feedItemData.title = jsonObject.optString("title");
        feedItemData.titleTts = jsonObject.optString("title_tts");

        // A missing "expire" or "expire_time" defaults to -1, the same value the fields start
        // with.
        feedItemData.mExpireTimeInternal = jsonObject.optLong("expire", -1);
        feedItemData.mMode = jsonObject.optString("mode");

        feedItemData.mExpireTime = jsonObject.optLong("expire_time", -1);

        feedItemData.relativePosition = jsonObject.optInt("relative_pos");
        feedItemData.reason = jsonObject.optString("reason");

        feedItemData.squareIconUrl = jsonObject.optString("square_icon");
        feedItemData.squareIconNightUrl = jsonObject.optString("square_icon_night");

        // Derives an absolute deadline only when a positive relative lifetime arrived without an
        // absolute one. Example: a clock of 1000 seconds and expire 600 with no expire_time gives
        // mExpireTime 1600. An expire of 0 or -1 leaves it at -1, and a sent expire_time is kept
        // as is.
        if(feedItemData.mExpireTimeInternal > 0 && feedItemData.mExpireTime < 0){
            feedItemData.mExpireTime = (System.currentTimeMillis() / 1000) + feedItemData.mExpireTimeInternal;//获取过期时间，单位秒
        }

        // channel
        JSONArray channelListJsonArray = jsonObject.optJSONArray("channel_list");
        // Assigned only when the key holds an array, so a missing key keeps whatever list the
        // target already had.
        if (channelListJsonArray != null) {
            feedItemData.channels = Channel.fromJsonArray(channelListJsonArray);
        }

        // title_rich
        JSONArray richTitleJsonArray = jsonObject.optJSONArray("title_rich");
        if (richTitleJsonArray != null) {
            feedItemData.richTitles = RichTitle.fromJsonArray(richTitleJsonArray);
        }

        // title_prefix_rich
        JSONObject prefixRichTitleJsonObject = jsonObject.optJSONObject("title_prefix_rich");
        // fromJson never returns null for a non-null object, so reading content on the next line
        // is covered by this check.
        if (prefixRichTitleJsonObject != null) {
            feedItemData.prefixRichTitle = PrefixRichTitle.fromJson(prefixRichTitleJsonObject);
            mCommendReason = feedItemData.prefixRichTitle.content;
        }
        mAdditionalInfo = AdditionalInfo.fromJson(jsonObject.optJSONObject("info"));
        feedItemData.mPrefetchUrl = jsonObject.optString("prefetch");
        feedItemData.mPrefetchImgUrl = jsonObject.optString("prefetch_image");

        JSONObject operateJsonObject = jsonObject.optJSONObject("operate");
        if (operateJsonObject != null) {
            feedItemData.operate = FeedAdOperate.fromJson(operateJsonObject);
            // Fallback for an empty cmd. Example: cmd "" with button cmd "x" gives cmd "x". A
            // non-empty cmd is never replaced.
            if (TextUtils.isEmpty(feedItemData.cmd)) {
                String cmd = null;
                if (feedItemData.operate != null && feedItemData.operate.button != null) {
                    cmd = feedItemData.operate.button.cmd;
                }
                if (cmd != null) {
                    feedItemData.cmd = cmd;
                }
            }
        }

        // These are assigned unconditionally, replacing any earlier value with whatever each
        // fromJson returns for a possibly null object.
        feedDesc = FeedDesc.fromJson(jsonObject.optJSONObject("desc"));
        JSONObject recommendJsonObject = jsonObject.optJSONObject("recommend");
        recommendData = FeedRecommendData.fromJson(recommendJsonObject);
        JSONObject barJsonObject = jsonObject.optJSONObject("bar");
        feedBar = FeedBar.fromJson(barJsonObject);
        mFeedDynamicInfo = FeedDynamicInfo.fromJson(jsonObject.optJSONArray("dynamic"));
        feedItemData.mPrefetchHtml = jsonObject.optString("prefetch_html");
        feedItemData.mPrefetchAlbumJson = jsonObject.optString("prefetch_json");
        feedItemData.mPrefetchVideo = jsonObject.optJSONArray("prefetch_video");
        // Unlike channels, this field and the prefetch arrays are always reassigned, so a missing
        // key clears them to null.
        feedItemData.titleLink = TitleLink.fromJson(jsonObject.optJSONObject("title_link"));
        feedItemData.mPrefetchIFrame = jsonObject.optString("prefetch_iframe");
        feedItemData.mPrefetch6sVideo = jsonObject.optJSONArray("prefetch_6s_video");
        // A missing key defaults to "0", so dislike is shown unless the server sends another
        // value. Any other value, such as "1", hides it.
        feedItemData.isShowDislike = "0".equals(jsonObject.optString("dislike_hidden", "0"));

        feedItemData.scrollId = jsonObject.optString("scroll_id");
        feedItemData.authorIconUrl = jsonObject.optString("author_icon");
        feedItemData.mPrefetchSmartAppUrl = jsonObject.optString("prefetch_smartapp");

        feedItemData.insertReason = jsonObject.optString("insert_recommend");

        feedItemData.feedCommentCard = FeedCommentCard.fromJson(jsonObject.optJSONObject("comment_card"));

        feedItemData.mPrefetchFlag = jsonObject.optString("prefetch_flag");
        String isUgcTextImmersiveStr = jsonObject.optString("is_ugc_text_immersive");
        feedItemData.isUgcTextImmersive = TextUtils.equals(isUgcTextImmersiveStr, "1");
        feedItemData.resourceType = jsonObject.optString("resource_type");
        String hasFetchRecommendAdOnce = jsonObject.optString("has_fetch_recommend_ad_once");
        feedItemData.hasFetchRecommendAdOnce = TextUtils.equals(hasFetchRecommendAdOnce, "1");
        feedItemData.mPrefetchSmartPolicy = jsonObject.optJSONObject("preboot_video");

        // Stamped in milliseconds at parse time and not serialized, so a cached item that is
        // parsed again gets a new timestamp.
        feedItemData.feedRetrievalTime = System.currentTimeMillis();
        //------------------------------------------------------------------------------------//
        // 【批量加载】将数据填充到指定的 Feed Item Data
        //------------------------------------------------------------------------------------//
        for (String path : PATHS) {
            // Runs last, so each part parser gets the target with every base field already set. A
            // path with no parser is skipped.
            FeedItemDataPartParser parser = FeedItemDataParser.getPartParser(path);
            if (parser != null) {
                parser.fromJson(jsonObject, feedItemData);
            }
        }
        //------------------------------------------------------------------------------------//
        // 【结束】将数据填充到指定的 Feed Item Data
        //------------------------------------------------------------------------------------//

    }
    
}
