/*
 * Turns the JSON text of an image-set landing response into a FeedPhotoModel. The public
 * parseResponse overloads feed parse, which reads the top-level errno and timestamp and then finds
 * the payload under data. When the restful protocol is off, that payload sits one level deeper
 * under the mode key. parse fills the model's scalar fields and sub-models, and each entry of
 * items becomes a FeedItemPhoto through parseFeedPhotoModel. The first entry of ad becomes an
 * immersive ad through parseFeedPhotoAdModel; it is kept only if the filter accepts it, otherwise
 * reportAdDiscard logs it. Empty input and malformed JSON are reported to reliability stats and
 * yield null.
 */
package com.baidu.searchbox.feed.parser;

import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.model.FeedItemPhoto;
import com.baidu.searchbox.feed.model.FeedPhotoBjhData;
import com.baidu.searchbox.feed.model.FeedPhotoFilter;
import com.baidu.searchbox.feed.model.FeedPhotoFollowInfoModel;
import com.baidu.searchbox.feed.model.FeedPhotoGuideModel;
import com.baidu.searchbox.feed.model.FeedPhotoImmersiveAdModel;
import com.baidu.searchbox.feed.model.FeedPhotoModel;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.lightbrowser.model.BaseDislikeData;
import com.baidu.searchbox.lightbrowser.model.PageReportData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedPhotoModelParser {

    /**
     * Item type codes run consecutively from 0. parseFeedPhotoModel tags every photo with
     * TYPE_IMAGE_TEXT and parseFeedPhotoAdModel tags the ad with TYPE_PIC_AD.
     */
    public static final int TYPE_IMAGE_TEXT = 0;
    public static final int TYPE_BJH = TYPE_IMAGE_TEXT + 1;
    public static final int TYPE_PIC_ALBUM_FOOTER = TYPE_IMAGE_TEXT + 2;
    public static final int TYPE_PIC_AD = TYPE_IMAGE_TEXT + 3;
    public static final int TYPE_PIC_TITLE = TYPE_IMAGE_TEXT + 4;
    /**
     * Keys that parse reads inside the comment object of the payload.
     */
    private final static String COMMENT_KEY = "comment";
    private static final String COMMENT_NUMBER_ORIGIN_KEY = "comment_count";
    private static final String COMMENT_HAS_COMMENT_KEY = "has_comment";
    private static final String COMMENT_URL_KEY = "cmd";
    private static final String IS_SHOW_COMMENT_KEY = "is_show_comment";
    private static final String COMMENT_CONF = "comment_conf";

    static {
        // Runs once when the class is loaded and installs a static provider on BaseDislikeData for
        // the default dislike item name. The string is looked up from the app context on each
        // getName call rather than being cached.
        BaseDislikeData.sFeedItemTagNameProvider =
                new BaseDislikeData.FeedItemTagNameProvider() {
                    @Override
                    public String getName() {
                        return AppRuntime.getAppContext().getString(R.string.page_dislike_default_item);
                    }
                };
    }

    /**
     * An empty or null string is reported as exception type 201 and yields null before any JSON is
     * touched. A JSONException anywhere in the body aborts the whole parse with a type 202 report
     * and null, so no partial model is returned; an items entry that is not an object is one such
     * case. Other runtime exceptions are not caught here.
     */
    private FeedPhotoModel parse(String resultString, String mode) {
        if (TextUtils.isEmpty(resultString)) {
            FeedException feedException = new FeedException();
            feedException.type = 201;
            feedException.description = "FeedPhotoModelParser: result to string is null";
            ReliabilityStats.getTempStatsImpl("landing")
                    .onException(feedException)
                    .submitLastException("333")
                    .end();
            return null;
        }
        try {
            FeedPhotoModel result = new FeedPhotoModel();
            JSONObject restObject = new JSONObject(resultString);
            result.error = restObject.optString("errno");
            result.timestamp = restObject.optString("timestamp");
            // A missing data object still returns a model carrying errno and timestamp, so callers
            // can inspect the error code.
            JSONObject resultObject = restObject.optJSONObject("data");
            if (resultObject == null) return result;

            // Outside the restful protocol the payload is wrapped one level deeper, keyed by mode.
            // For example, with mode "105" the fields are read from data.105.
            if (!FeedAbtestManager.isRestfulProtocol()) {
                resultObject = resultObject.optJSONObject(mode);
            }
            if (resultObject == null) return result;

            result.favorite = resultObject.optString("favorite");
            result.h5url = resultObject.optString("h5url");
            result.from = resultObject.optString("from");
            result.source = resultObject.optString("source");
            result.forwardSchema = resultObject.optString("forward_schema");

            // has_more defaults to 1, so a response without the key is treated as having more
            // pages. Only an explicit other value, such as 0, makes hasMore false.
            result.hasMore = (resultObject.optInt("has_more", 1) == 1);
            result.slog = resultObject.optString("slog");
            JSONArray itemsObject = resultObject.optJSONArray("items");
            JSONObject commentObject = resultObject.optJSONObject("comment");
            // feedItemPhotoList stays unset when items is absent or empty, and the entries keep
            // their response order.
            if (itemsObject != null) {
                int len = itemsObject.length();
                if (len > 0) {
                    ArrayList<FeedItemPhoto> photos = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        FeedItemPhoto photo = parseFeedPhotoModel(itemsObject.getJSONObject(i));
                        photos.add(photo);
                    }
                    result.feedItemPhotoList = photos;
                }
            }

            if (commentObject != null) {
                result.hasComment = commentObject.optInt(COMMENT_HAS_COMMENT_KEY);
                result.commentNumText = commentObject.optString(COMMENT_NUMBER_ORIGIN_KEY);
                result.commentCommand = commentObject.optString(COMMENT_URL_KEY);
                result.isShowComment = commentObject.optInt(IS_SHOW_COMMENT_KEY);
                result.commentConf = commentObject.optString(COMMENT_CONF);
            }

            JSONObject bjhInfoObject = resultObject.optJSONObject("author");
            if (bjhInfoObject != null) {
                result.bjhIcon = bjhInfoObject.optString("icon");
                result.bjhCmd = bjhInfoObject.optString("cmd");
                result.bjhName = bjhInfoObject.optString("name");
                result.bjhSource = bjhInfoObject.optString("source");
                result.bjhId = bjhInfoObject.optString("mthid");
                result.bjhVipUrl = bjhInfoObject.optString("vip_url");
            }

            JSONObject likeObject = resultObject.optJSONObject("like");
            if (likeObject != null) {
                result.liked = likeObject.optString("is_liked");
                result.likeNumber = likeObject.optString("like_number");
                result.likeExt = likeObject.optString("ext");
            }

            result.nid = resultObject.optString("nid");
            result.tabId = resultObject.optString("tab_id");
            // Dislike is read before the report block so that its ext can be copied into the
            // report data below. parseFromJSON receives null when the key is absent.
            JSONObject dislikeObj = resultObject.optJSONObject("dislike");
            result.dislikeData = BaseDislikeData.parseFromJSON(dislikeObj);
            if (dislikeObj != null) {
                result.dislikeExt = dislikeObj.optString("ext");
            }

            JSONObject reportObj = resultObject.optJSONObject("report");
            // The report data is stamped with the page nid and tabId read just above, so those two
            // reads must stay ahead of this block.
            if (reportObj != null) {
                PageReportData pageReportData = PageReportData.parse(reportObj);
                result.reportData = pageReportData;
                pageReportData.nid = result.nid;
                pageReportData.tabId = result.tabId;

                // dislikeExt is filled from the dislike object above. When it is set, it replaces
                // whatever ext PageReportData.parse read from the report object.
                if (result.dislikeExt != null) {
                    pageReportData.ext = result.dislikeExt;
                }
            }

            // scrhId holds the whole baijia_info object, not a string extracted from it.
            result.scrhId = resultObject.optJSONObject("baijia_info");
            result.topicId = resultObject.optString("topic_id", "");
            result.toolbarPlaceholder = resultObject.optString(
                    "toolbar_placeholder", "");
            result.commentBoxPlaceholder = resultObject.optString(
                    "commentBox_placeholder", "");

            /*Guide*/
            JSONObject guideObject = resultObject.optJSONObject("guide");
            if (guideObject != null) {
                FeedPhotoGuideModel feedPhotoGuideModel = FeedPhotoGuideModel.parse(guideObject);
                result.feedPhotoGuideModel = feedPhotoGuideModel;
            }

            JSONObject goodsDataObject = resultObject.optJSONObject("spd_data");
            if (goodsDataObject != null) {
                result.spdGoodsData = goodsDataObject;
            }

            JSONObject followObject = resultObject.optJSONObject("follow_info");
            if (followObject != null) {
                FeedPhotoFollowInfoModel feedPhotoFollowInfoModel = FeedPhotoFollowInfoModel.parse(followObject);
                result.feedFollowInfoModel = feedPhotoFollowInfoModel;
            }

            // Only the first element of the ad array is parsed. A filter result of 0 accepts the
            // ad; any other code drops it and sends a discard log carrying that code.
            // feedPicImmersiveAdModel is therefore left unset whenever the ad is missing,
            // malformed or rejected.
            JSONArray adObject = resultObject.optJSONArray("ad");
            int isPolitical = resultObject.optInt("is_political", FeedPhotoModel.IS_NOT_POLITICAL);
            FeedPhotoImmersiveAdModel feedPhotoImmersiveAdModel =  parseFeedPhotoAdModel(adObject);
            if (feedPhotoImmersiveAdModel != null) {
                int checkResult = FeedPhotoFilter.checkPhotoImmersiveAd(feedPhotoImmersiveAdModel);
                if (checkResult == 0) {
                    result.feedPicImmersiveAdModel = feedPhotoImmersiveAdModel;
                } else {
                    reportAdDiscard(feedPhotoImmersiveAdModel, checkResult);
                }
            }

            // isPolitical is true only when is_political equals FeedPhotoModel.IS_POLITICAL; a
            // missing key falls back to IS_NOT_POLITICAL.
            result.isPolitical = isPolitical == FeedPhotoModel.IS_POLITICAL ? true : false;

            JSONObject jsonObject = resultObject.optJSONObject("toast");
            // Toast fields default to empty strings when their keys are absent, but stay unset
            // when there is no toast object at all.
            if (jsonObject != null) {
                result.toastBtnText = jsonObject.optString("btnText", "");

                result.toastMessage = jsonObject.optString("message", "");

                result.toastBtnUrl = jsonObject.optString("url", "");
            }
            result.isPolitical = isPolitical == FeedPhotoModel.IS_POLITICAL ? true : false;

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            FeedException feedException = new FeedException();
            feedException.type = 202;
            feedException.description = "FeedPhotoModelParser: " + resultString;
            ReliabilityStats.getTempStatsImpl("landing")
                    .onException(feedException)
                    .submitLastException("333")
                    .end();
            return null;
        }
    }

    /**
     * Returns null when the array is null or empty, or when its first element is not a JSON
     * object. Otherwise it builds the immersive ad from that first element only and ignores later
     * ones. Missing string fields become empty strings through optString, and image_scale falls
     * back to 1.78 when it is absent or not numeric.
     */
    private FeedPhotoImmersiveAdModel parseFeedPhotoAdModel(JSONArray jsonArray) {
        if (jsonArray == null
                || jsonArray.length() == 0) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(0);
        } catch (JSONException e) {
            if (FeedRuntime.GLOBAL_DEBUG) {
                e.printStackTrace();
            }
            return null;
        }

        FeedPhotoImmersiveAdModel model = new FeedPhotoImmersiveAdModel();
        model.source = jsonObject.optString("source");
        model.image = jsonObject.optString("image");
        model.cmd = jsonObject.optString("cmd");
        model.feedFloorType = jsonObject.optString("feed_floor_type");
        model.ext = jsonObject.optString("ext");
        model.extData = FeedAdData.ExtData.fromJson(jsonObject);
        model.ubsParam = jsonObject.optString("ubs_param");
        model.id = jsonObject.optString("id");
        JSONObject srchObject = jsonObject.optJSONObject("ad_ext");
        JSONObject dislikeObj = jsonObject.optJSONObject("dislike");
        model.imgScale = jsonObject.optDouble("image_scale", 1.78);
        // The dislike ext is copied only when a dislike object exists, and srchid is read from the
        // nested ad_ext object.
        model.mDislikeData = BaseDislikeData.parseFromJSON(dislikeObj);
        if (dislikeObj != null) {
            model.mDislikeExt = dislikeObj.optString("ext");
        }

        if (srchObject != null) {
            model.srchId = srchObject.optString("srchid");
        }

        // operate and its desc and button children are each created only when their JSON object is
        // present, so consumers must handle a null operate, desc or button.
        JSONObject operateObject = jsonObject.optJSONObject("operate");
        FeedPhotoImmersiveAdModel.Operate operate = null;
        if (operateObject != null) {
            operate = new FeedPhotoImmersiveAdModel.Operate();
            operate.type = operateObject.optString("type");
            model.operate = operate;

            JSONObject descObject = operateObject.optJSONObject("desc");
            if (descObject != null) {
                FeedPhotoImmersiveAdModel.Desc desc = new FeedPhotoImmersiveAdModel.Desc();
                desc.text = descObject.optString("text");
                operate.desc = desc;
            }

            JSONObject btnObject = operateObject.optJSONObject("button");
            if (btnObject != null) {
                FeedPhotoImmersiveAdModel.Button button = new FeedPhotoImmersiveAdModel.Button();
                button.cmd = btnObject.optString("cmd");
                button.text = btnObject.optString("text");
                operate.button = button;
            }
        }

        // The type is fixed here so the ad can be told apart from TYPE_IMAGE_TEXT photo items.
        model.type = TYPE_PIC_AD;
        return model;

    }

    /**
     * Builds one image-text item and returns null only for a null object. tagType and origin_size
     * both default to "0" when absent.
     */
    private FeedItemPhoto parseFeedPhotoModel(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        FeedItemPhoto model = new FeedItemPhoto();
        model.title = jsonObject.optString("title");
        model.desc = jsonObject.optString("desc");
        model.image = jsonObject.optString("image");
        model.type = TYPE_IMAGE_TEXT;
        model.tagType = jsonObject.optString("tagType","0");

        model.originUrl = jsonObject.optString("origin_url");
        String tmpOriginSize = jsonObject.optString("origin_size", "0");
        String tmpHeight = jsonObject.optString("height");
        String tmpWidth = jsonObject.optString("width");
        // The three numbers arrive as strings and are parsed in order, so a failure stops at the
        // first bad value. With origin_size "abc", neither width nor height is assigned. A missing
        // width or height comes back as an empty string, which also fails to parse.
        try {
            model.originSize = Integer.valueOf(tmpOriginSize);
            model.width = Integer.valueOf(tmpWidth);
            model.height = Integer.valueOf(tmpHeight);
        } catch (Exception e) {
            if (FeedRuntime.GLOBAL_DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Runs on success and failure alike. If either dimension is zero, both are replaced by
            // default pixel sizes, so width "0" with height "600" still ends up as the default
            // pair.
            if (model.width == 0 || model.height == 0) {
                // 异常保护
                model.width = FeedRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.feed_immersive_pic_image_default_width);
                model.height = FeedRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.feed_immersive_pic_image_default_height);
            }
        }

        // Per-photo spd_data.data entries become FeedPhotoBjhData in order. Because optJSONObject
        // is used, a non-object entry passes null to FeedPhotoBjhData.parse instead of throwing.
        JSONObject spdObj = jsonObject.optJSONObject("spd_data");
        if (spdObj != null) {
            JSONArray spdDataArr = spdObj.optJSONArray("data");
            if (spdDataArr != null) {
                int len = spdDataArr.length();
                if (len > 0) {
                    model.mSpdData = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        FeedPhotoBjhData data = FeedPhotoBjhData.parse(spdDataArr.optJSONObject(i));
                        model.mSpdData.add(data);
                    }
                }
            }
        }
        return model;
    }

    /**
     * Sends a real-time DISCARD ad log for the image-set end page. The filter's rejection code
     * goes into ext3 and the ad's ext becomes the extra search-box parameter. It only reads the
     * model and does not alter the parse result.
     */
    private void reportAdDiscard(FeedPhotoImmersiveAdModel feedPhotoImmersiveAdModel, int checkResult) {
        Als.Builder builder = new Als.Builder();
        builder.setType(Als.LogType.DISCARD);
        builder.setPage(Als.Page.PAGE_IMG_SET_END);
        builder.setLocate("0"); //首位
        builder.setExt1("10");
        builder.setExt2("img_set_end");
        builder.setExt3(String.valueOf(checkResult));
        builder.setSboxExtraParam(feedPhotoImmersiveAdModel.ext);
        Als.postADRealTimeLog(builder);

    }

    /**
     * Uses the fixed mode key "105", which matters only when the restful protocol is off.
     */
    public FeedPhotoModel parseResponse(String resultString) {
        return parse(resultString, "105");
    }

    /**
     * Same as the single-argument form, but with a mode key chosen by the caller.
     */
    public FeedPhotoModel parseResponse(String resultString, String mode) {
        return parse(resultString, mode);
    }

}
