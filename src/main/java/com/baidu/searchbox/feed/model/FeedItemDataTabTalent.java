/*
 * Holds one talent-tab feed card and converts it to and from JSON. The JSON constructor or toModel
 * runs parseJson, which first lets parse2Model fill inherited fields and then reads the card's own
 * keys. It takes video details from a videoInfo object or from the params of a united-scheme cmd,
 * and builds the FeedBar like and play-count models. handleVideoInfo fills width, height, poster,
 * prefetch list and log ids, and getHW later falls back to that width and height when the sent
 * ratio is unusable. toJson writes the card keys back under the names parseJson reads, and each
 * nested static class pairs a null-tolerant fromJson with a toJson.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.parser.ValidationResult;
import com.baidu.searchbox.lightbrowser.model.PageReportData;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cards sort by mCurrentPosition through compareTo, and isValidate accepts a card only when it has
 * an image URL.
 */
public class FeedItemDataTabTalent extends FeedItemDataNews implements Comparable<FeedItemDataTabTalent> {
    /**
     * Sort key read by compareTo, lower values first.
     */
    public int mCurrentPosition;
    public String mPlayNum;
    /**
     * mClose and mMask default to the string "0" when their keys are missing.
     */
    public String mClose;
    public String mMask;
    public String mMode;
    public Playcnt mPlaycnt;
    public Like mLike;
    /**
     * The Playcnt type is reused here for the videocnt and joincnt counts as well as plays.
     */
    public Playcnt mVideoCnt;
    public Playcnt mJoinCnt;
    public String mImage;
    public int mWidth;
    public int mHeight;
    /**
     * Read from nativeads with a default of 0, and written back by toJson.
     */
    public int mNativeads = 0;
    public PageReportData mReport;
    public String mReportCmd;
    /**
     * Holds the ratio as read by optDouble, which is NaN when hw is missing; getHW may replace it
     * with one derived from mWidth and mHeight.
     */
    private double mHW;//高/宽
    public long mCtime;
    public String mVideoUrl;
    public List<IconData> mIconList;
    public Object mMiniVideoData;
    public String mMiniLandPoster;
    /**
     * JSON array text built in handleVideoInfo, with one entry per clarity object holding key,
     * rank, url and size.
     */
    public String mMiniLandPrefetch;
    public boolean mNeedGeneralize = true;
    public boolean mIsGeneralizeData = false;
    public String mFeedId;
    public String mDynamicImageUrl;
    public String mVid;
    public String mSearchID;
    public String mAuthorID;
    public String mTab;
    public String mPd;
    public Share mShare;
    public FeedBaseModel mMiniVideoAdCornerItemData;

    // 下发的高宽比无效时，用视频宽高计算
    public double getHW() {
        // A missing hw leaves NaN, and zero or a negative value also counts as unusable.
        if (Double.isNaN(mHW) || mHW <= 0) {
            // Both sides must be nonzero, so a card without clarity data keeps the unusable value
            // and returns it.
            if (mWidth != 0 && mHeight != 0) {
                // The result is cached in mHW; for width 720 and height 1280 it is 1280 / 720,
                // about 1.78, and later calls return it without recomputing.
                mHW = (double) mHeight / (double) mWidth;
            }
        }
        return mHW;
    }

    private void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Runs first so the keys below overwrite whatever inherited fields it set; cmd is read
        // further down as it stands after this call.
        parse2Model(jsonObject, this);

        duration = jsonObject.optString("duration");
        // ctime is read only when present, so a missing key keeps the earlier value instead of
        // resetting it to 0.
        if (jsonObject.has("ctime")) {
            mCtime = jsonObject.optLong("ctime");
        }
        mHW = jsonObject.optDouble("hw");
        mImage = jsonObject.optString("image");
        mPlayNum = jsonObject.optString("playcntText");
        title = jsonObject.optString("title");
        mClose = jsonObject.optString("close", "0");
        mMask = jsonObject.optString("mask", "0");
        mMode = jsonObject.optString("mode");
        mNativeads = jsonObject.optInt("nativeads", 0);
        // As with ctime, a missing gif leaves mDynamicImageUrl unchanged.
        if (jsonObject.has("gif")) {
            mDynamicImageUrl = jsonObject.optString("gif");
        }

        // Each nested fromJson returns null for an absent key, so these fields may be null after
        // parsing.
        mPlaycnt = Playcnt.fromJson(jsonObject.optJSONObject("playcnt"));
        mLike = Like.fromJson(jsonObject.optJSONObject("like"));
        mVideoCnt = Playcnt.fromJson(jsonObject.optJSONObject("videocnt"));
        mJoinCnt = Playcnt.fromJson(jsonObject.optJSONObject("joincnt"));
        mShare = Share.fromJson(jsonObject.optJSONObject("share"));

        if (jsonObject.has("videoInfo")) {
            // videoInfo may arrive as an object or as a JSON string; optString keeps a text form
            // either way, and when optJSONObject yields null, handleVideoInfo parses that text
            // instead.
            videoInfo = jsonObject.optString("videoInfo");
            JSONObject videoInfoObj = jsonObject.optJSONObject("videoInfo");
            handleVideoInfo(videoInfoObj);
        } else {
            // Without a videoInfo key, the video details come from the params query value of a
            // united-scheme cmd, parsed as JSON.
            if (UnitedSchemeUtility.isUnitedScheme(cmd)) {
                Map<String, String> params = UnitedSchemeUtility.getParams(cmd);
                String cmdParams = params.get("params");
                if (!TextUtils.isEmpty(cmdParams)) {
                    JSONObject cmdParamsObj = null;
                    try {
                        cmdParamsObj = new JSONObject(cmdParams);
                        videoInfo = cmdParamsObj.optString("videoInfo");
                        JSONObject videoInfoObj = cmdParamsObj.optJSONObject("videoInfo");
                        handleVideoInfo(videoInfoObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 构建FeedBar模型
        if (feedBar == null) {
            feedBar = new FeedBar();
        }
        // The adapters always return an object, so feedBar.like and feedBar.playCount become empty
        // defaults when like or playcnt is absent.
        feedBar.like = Like.likeAdpater(mLike);
        feedBar.playCount = Playcnt.playCountAdpater(mPlaycnt);

        if (jsonObject.has("iconList")) {
            try {
                JSONArray iconList = jsonObject.optJSONArray("iconList");
                if (iconList != null) {
                    // A fresh list replaces any earlier one; if an element is not a JSON object,
                    // getJSONObject throws and the list keeps only the items added before it.
                    mIconList = new ArrayList<>();
                    for (int i = 0, len = iconList.length(); i < len; i++) {
                        mIconList.add(IconData.fromJson(iconList.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject reportObj = jsonObject.optJSONObject("report");
        // mReport keeps its earlier value when report is absent, while reportCmd becomes an empty
        // string.
        if (reportObj != null) {
            mReport = PageReportData.parse(reportObj);
        }

        mReportCmd = jsonObject.optString("reportCmd");
    }

    /**
     * The string path requires videoInfo to already hold the text, as parseJson arranges; only the
     * first clarity entry sets mWidth, mHeight and mVideoUrl, while every object entry feeds the
     * prefetch list.
     */
    public void handleVideoInfo(JSONObject videoInfoObj) {
        try {
            // A null object with text in videoInfo means the info came as a string, so it is
            // parsed here; malformed text throws and is caught below, leaving these fields
            // unchanged.
            if (videoInfoObj == null && !TextUtils.isEmpty(videoInfo)) {
                videoInfoObj = new JSONObject(videoInfo);
            }
            if (videoInfoObj != null) {
                mMiniLandPoster = videoInfoObj.optString("posterImage");
                JSONObject extObj = videoInfoObj.optJSONObject("ext");
                if (extObj != null) {
                    JSONArray clarity = extObj.optJSONArray("clarityUrl");
                    if (clarity != null && clarity.length() > 0) {
                        JSONObject clarityObj = (JSONObject) clarity.get(0);
                        if (clarityObj != null) {
                            mWidth = clarityObj.optInt("width");
                            mHeight = clarityObj.optInt("height");
                            // url defaults to an empty string rather than null.
                            mVideoUrl = clarityObj.optString("url", "");
                        }
                        JSONArray prefetchNewArray = new JSONArray();
                        // Entries that are not objects are skipped; size comes from
                        // prefetchPageSize, and every value is stored as a string, so a numeric
                        // rank 1 becomes "1".
                        for (int i = 0; i < clarity.length(); i++) {
                            JSONObject object = clarity.optJSONObject(i);
                            if (object != null) {
                                JSONObject prefetchNewObj = new JSONObject();
                                prefetchNewObj.put("key", object.optString("key"));
                                prefetchNewObj.put("rank", object.optString("rank"));
                                prefetchNewObj.put("url", object.optString("url"));
                                prefetchNewObj.put("size", object.optString("prefetchPageSize"));
                                prefetchNewArray.put(prefetchNewObj);
                            }
                        }
                        // Set only when clarityUrl is a non-empty array; otherwise the previous
                        // value remains.
                        mMiniLandPrefetch = prefetchNewArray.toString();
                    }
                }

                // The log ids are read only when ext_log is present, but vid is always overwritten
                // and becomes empty when missing.
                JSONObject extLogObj = videoInfoObj.optJSONObject("ext_log");
                if (extLogObj != null) {
                    mSearchID = extLogObj.optString("searchID");
                    mAuthorID = extLogObj.optString("authorID");
                    mTab = extLogObj.optString("tab");
                    mPd = extLogObj.optString("pd");
                }
                mVid = videoInfoObj.optString("vid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when mode is exactly "activity"; a null or any other mode gives false.
     */
    public boolean isActivity() {
        if (TextUtils.equals("activity", mMode)) {
            return true;
        }
        return false;

    }

    @NonNull
    @Override
    public ValidationResult isValidate(@NonNull FeedBaseModel feedModel) {
        // The passed model is not consulted; the card is valid exactly when image was non-empty.
        return ValidationResult.from(!TextUtils.isEmpty(mImage));
    }

    @Override
    public JSONObject toJson() {
        // Starts from the parent's JSON, so the keys below are added to it or replace those
        // already written.
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.put("playcntText", mPlayNum);
            // The nested toJson helpers return null for null fields, and org.json removes a key
            // when given null, so absent parts are left out rather than written as null.
            jsonObject.put("playcnt", Playcnt.toJson(mPlaycnt));
            jsonObject.put("videocnt", Playcnt.toJson(mVideoCnt));
            jsonObject.put("joincnt", Playcnt.toJson(mJoinCnt));
            // getHW() is written, not the raw field, so a ratio derived from width and height
            // survives a round trip. A ratio that is still NaN is not written.
            if (!Double.isNaN(getHW())) {
                jsonObject.put("hw", getHW());
            }
            jsonObject.put("image", mImage);
            jsonObject.put("like", Like.toJson(mLike));
            jsonObject.put("title", title);
            jsonObject.put("close", mClose);
            jsonObject.put("mask", mMask);
            jsonObject.put("mode", mMode);
            jsonObject.put("cmd", cmd);
            jsonObject.put("share", Share.toJson(mShare));
            jsonObject.put("gif", mDynamicImageUrl);
            jsonObject.put("nativeads", mNativeads);
            // A null or empty icon list writes no iconList key.
            if (mIconList != null && mIconList.size() > 0) {
                JSONArray iconList = new JSONArray();
                for (IconData iconData : mIconList) {
                    iconList.put(IconData.toJson(iconData));
                }
                jsonObject.put("iconList", iconList);
            }
            if (mReport != null) {
                jsonObject.put("report", PageReportData.toJson(mReport));
            }

            jsonObject.put("reportCmd", mReportCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Leaves every field at its default, to be filled later through toModel.
     */
    public FeedItemDataTabTalent() {
    }

    public FeedItemDataTabTalent(JSONObject jsonObject) {
        // A null object is ignored, giving the same state as the empty constructor.
        parseJson(jsonObject);
    }

    @Override
    public FeedItemData toModel(JSONObject feedItemDataJson) {
        // Null input returns null and leaves this object untouched.
        if (feedItemDataJson == null) {
            return null;
        }
        // Parses into this instance and returns it, so no new object is created.
        parseJson(feedItemDataJson);
        return this;
    }

    @Override
    public int compareTo(@NonNull FeedItemDataTabTalent o) {
        // Ascending by position: positions 3 and 5 give -2, so 3 sorts first.
        return this.mCurrentPosition - o.mCurrentPosition;
    }

    /**
     * 点赞控件
     */
    public static class Like {
        public int cnt;
        public int status;
        public String text;
        public String ext;

        public static Like fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            Like like = new Like();
            // cnt defaults to -1 so a missing count differs from zero; status defaults to 0.
            like.cnt = jsonObject.optInt("cnt", -1);
            like.status = jsonObject.optInt("status");
            like.ext = jsonObject.optString("ext");
            like.text = jsonObject.optString("text");
            return like;
        }

        /**
         * 老数据最新接口适配
         */
        public static FeedBar.Like likeAdpater(Like like) {
            // Never returns null; a null input yields an empty FeedBar.Like.
            FeedBar.Like feedLike = new FeedBar.Like();
            if (like == null) {
                return feedLike;
            }

            feedLike.count = like.cnt;
            // Only status 1 counts as liked, and 0 or any other value is false; the FeedBar ext
            // receives the text field.
            feedLike.status = like.status == 1;
            feedLike.ext = like.text;

            return feedLike;
        }

        public static JSONObject toJson(Like like) {
            if (like == null) {
                return null;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cnt", like.cnt);
                jsonObject.put("status", like.status);
                jsonObject.put("ext", like.ext);
                jsonObject.put("text", like.text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * 播放量、视频量、参加量
     */
    public static class Playcnt {
        public int cnt;
        public String text;

        public static Playcnt fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            Playcnt playcnt = new Playcnt();
            // cnt defaults to -1 when missing, as in Like.
            playcnt.cnt = jsonObject.optInt("cnt", -1);
            playcnt.text = jsonObject.optString("text");
            return playcnt;
        }

        /**
         * 老数据最新接口适配
         */
        public static FeedBar.PlayCount playCountAdpater(Playcnt playcnt) {
            FeedBar.PlayCount playCount = new FeedBar.PlayCount();
            if (playcnt == null) {
                return playCount;
            }

            // Only the count is carried over; text is not.
            playCount.count = playcnt.cnt;
            return playCount;
        }

        public static JSONObject toJson(Playcnt playcnt) {
            if (playcnt == null) {
                return null;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cnt", playcnt.cnt);
                jsonObject.put("text", playcnt.text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    public static class IconData {
        /**
         * Values of type; a missing type reads as 0, the dislike value.
         */
        public static final int ICON_DISLIKE = 0;
        public static final int ICON_REPORT = 1;

        public String title;//标题
        public int type;//1，举报；0不感兴趣
        public String cmd;//跳转链接

        public static IconData fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            IconData iconData = new IconData();
            iconData.title = jsonObject.optString("title");
            iconData.type = jsonObject.optInt("type");
            iconData.cmd = jsonObject.optString("cmd");
            return iconData;
        }

        public static JSONObject toJson(IconData iconData) {
            if (iconData == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", iconData.title);
                jsonObject.put("type", iconData.type);
                jsonObject.put("cmd", iconData.cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    public static class Share {
        public String mediaType;
        public String title;
        public String content;
        public String source;
        public String linkUrl;
        public String iconUrl;
        public String type;
        public String videoUrl;
        public CategoryInfo categoryInfo;

        public static Share fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            Share share = new Share();
            // Every string field becomes empty when its key is missing, and categoryInfo is null
            // when absent.
            share.mediaType = jsonObject.optString("mediaType");
            share.title = jsonObject.optString("title");
            share.content = jsonObject.optString("content");
            share.source = jsonObject.optString("source");
            share.linkUrl = jsonObject.optString("linkUrl");
            share.iconUrl = jsonObject.optString("iconUrl");
            share.type = jsonObject.optString("type");
            share.videoUrl = jsonObject.optString("videoUrl");
            share.categoryInfo = CategoryInfo.fromJson(jsonObject.optJSONObject("categoryInfo"));
            return share;
        }

        public static JSONObject toJson(Share share) {
            if (share == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mediaType", share.mediaType);
                jsonObject.put("title", share.title);
                jsonObject.put("content", share.content);
                jsonObject.put("source", share.source);
                jsonObject.put("linkUrl", share.linkUrl);
                jsonObject.put("iconUrl", share.iconUrl);
                jsonObject.put("type", share.type);
                jsonObject.put("videoUrl", share.videoUrl);
                // A null categoryInfo makes CategoryInfo.toJson return null, so the key is
                // dropped.
                jsonObject.put("categoryInfo", CategoryInfo.toJson(share.categoryInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

    }

    public static class CategoryInfo {
        public String nid;

        public static CategoryInfo fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            CategoryInfo categoryInfo = new CategoryInfo();
            // nid becomes an empty string when missing; a null object gives null instead of an
            // instance.
            categoryInfo.nid = jsonObject.optString("nid");
            return categoryInfo;
        }

        public static JSONObject toJson(CategoryInfo categoryInfo) {
            if (categoryInfo == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("nid", categoryInfo.nid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
