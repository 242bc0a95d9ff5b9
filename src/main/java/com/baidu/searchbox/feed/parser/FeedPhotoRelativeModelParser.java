/*
 * Parses an image-set related-content response read from a stream into a FeedPhotoRelativeModel
 * holding one optional ad, a list of related items and an optional baike card. parseResponse
 * delegates to parse, which finds the payload under data, then under the mode key unless the
 * restful protocol is on. parse then hands the ad, each item and the baike entry to their own
 * builders. Unlike the photo parser, a JSON error does not yield null: the exception is printed
 * and whatever was filled so far is returned.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.android.util.io.StreamUtils;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.model.FeedBaikePageModel;
import com.baidu.searchbox.feed.model.FeedItemPhotoRelative;
import com.baidu.searchbox.feed.model.FeedPhotoAdModel;
import com.baidu.searchbox.feed.model.FeedPhotoFilter;
import com.baidu.searchbox.feed.model.FeedPhotoRelativeModel;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedPhotoRelativeModelParser {


    /**
     * Returns null only when the stream yields no string; otherwise it returns a model, possibly
     * only partly filled.
     */
    private FeedPhotoRelativeModel parse(InputStream inputStream, String mode) {
        String resultString = StreamUtils.streamToString(inputStream);
        if (resultString == null) return null;
        FeedPhotoRelativeModel result = new FeedPhotoRelativeModel();
        try {
            JSONObject restObject = new JSONObject(resultString);
            result.error = restObject.optString("errno");
            result.timestamp = restObject.optString("timestamp");
            JSONObject resultObject = restObject.optJSONObject("data");
            if (resultObject == null) return result;

            if (!FeedAbtestManager.isRestfulProtocol()) {
                resultObject = resultObject.optJSONObject(mode);
            }

            if (resultObject == null) return result;

            // parse ad
            JSONObject adObject = resultObject.optJSONObject("ad");
            // The ad here is a single object, not an array. When FeedPhotoFilter.checkPhotoAd
            // returns a nonzero code, the ad is dropped and the same discard log as the photo
            // parser is posted inline.
            FeedPhotoAdModel feedPhotoAdModel = parseFeedPhotoAdModel(adObject);
            if (feedPhotoAdModel != null) {
                int checkResult = FeedPhotoFilter.checkPhotoAd(feedPhotoAdModel);
                if (checkResult == 0) {
                    result.feedPhotoAdModel = feedPhotoAdModel;
                } else {
                    Als.Builder builder = new Als.Builder();
                    builder.setType(Als.LogType.DISCARD);
                    builder.setPage(Als.Page.PAGE_IMG_SET_END);
                    builder.setLocate("0"); //首位
                    builder.setExt1("10");
                    builder.setExt2("img_set_end");
                    builder.setExt3(String.valueOf(checkResult));
                    builder.setSboxExtraParam(feedPhotoAdModel.ext);
                    Als.postADRealTimeLog(builder);
                }
            }

            JSONArray itemsObject = resultObject.optJSONArray("items");
            // Returning here on missing or empty items also skips the baike block below, so a
            // response with baike but no items yields no baike model.
            if (itemsObject == null || itemsObject.length() == 0) return result;

            ArrayList<FeedItemPhotoRelative> photos = new ArrayList<>();
            // getJSONObject throws for a non-object entry, which jumps to the catch. That leaves
            // feedItemPhotoRelativeList unset while keeping the ad already parsed.
            for (int i = 0; i < itemsObject.length(); i++) {
                FeedItemPhotoRelative photo = parseFeedPhotoRelativeModel(itemsObject.getJSONObject(i));
                photos.add(photo);
            }
            result.feedItemPhotoRelativeList = photos;

            // baike is an array of arrays. Only the first object of the first inner array is used,
            // and it is kept only when the model does not report itself as discarded.
            JSONArray baikeObject = resultObject.optJSONArray("baike");
            if (baikeObject != null) {
                JSONArray child = baikeObject.optJSONArray(0);
                if (child != null) {
                    JSONObject data = child.optJSONObject(0);
                    if (data != null) {
                        FeedBaikePageModel feedBaikePageModel = parseFeedBaikeModel(data);
                        if (feedBaikePageModel != null && !feedBaikePageModel.isDiscardBaike()) {
                            result.feedBaikePageModel = feedBaikePageModel;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the card's string fields, with missing keys becoming empty strings. It never returns
     * null for a non-null object.
     */
    private FeedBaikePageModel parseFeedBaikeModel(JSONObject object) {
        if (object == null) return null;

        FeedBaikePageModel model = new FeedBaikePageModel();
        model.articleId = object.optString("articleId");
        model.img = object.optString("img");
        model.cmd = object.optString("cmd");
        model.title = object.optString("title");
        model.url = object.optString("url");
        model.desc = object.optString("desc");
        model.id = object.optString("id");
        return model;

    }

    /**
     * Uses the same field mapping as the immersive ad builder in the photo parser, but without
     * dislike data, image scale or a type. operate, desc and button are created only when present.
     */
    private FeedPhotoAdModel parseFeedPhotoAdModel(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        FeedPhotoAdModel model = new FeedPhotoAdModel();
        model.source = jsonObject.optString("source");
        model.image = jsonObject.optString("image");
        model.cmd = jsonObject.optString("cmd");
        model.feedFloorType = jsonObject.optString("feed_floor_type");
        model.ext = jsonObject.optString("ext");
        model.extData = FeedAdData.ExtData.fromJson(jsonObject);
        model.ubsParam = jsonObject.optString("ubs_param");
        model.id = jsonObject.optString("id");
        JSONObject srchObject = jsonObject.optJSONObject("ad_ext");

        if (srchObject != null) {
            model.srchId = srchObject.optString("srchid");
        }

        JSONObject operateObject = jsonObject.optJSONObject("operate");
        FeedPhotoAdModel.Operate operate = null;
        if (operateObject != null) {
            operate = new FeedPhotoAdModel.Operate();
            operate.type = operateObject.optString("type");
            model.operate = operate;

            JSONObject descObject = operateObject.optJSONObject("desc");
            if (descObject != null) {
                FeedPhotoAdModel.Desc desc = new FeedPhotoAdModel.Desc();
                desc.text = descObject.optString("text");
                operate.desc = desc;
            }

            JSONObject btnObject = operateObject.optJSONObject("button");
            if (btnObject != null) {
                FeedPhotoAdModel.Button button = new FeedPhotoAdModel.Button();
                button.cmd = btnObject.optString("cmd");
                button.text = btnObject.optString("text");
                operate.button = button;
            }
        }

        return model;
    }

    /**
     * Each related item carries ad-style fields (ext, extData, ubs_param, and srchid from ad_ext)
     * alongside its title, image, cmd and mode. It returns null only for a null object.
     */
    private FeedItemPhotoRelative parseFeedPhotoRelativeModel(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        FeedItemPhotoRelative model = new FeedItemPhotoRelative();
        model.title = jsonObject.optString("title");
        model.image = jsonObject.optString("image");
        model.cmd = jsonObject.optString("cmd");
        model.mode = jsonObject.optString("mode");

        model.feedFloorType = jsonObject.optString("feed_floor_type");
        model.ext = jsonObject.optString("ext");
        model.extData = FeedAdData.ExtData.fromJson(jsonObject);
        model.ubsParam = jsonObject.optString("ubs_param");
        model.id = jsonObject.optString("id");
        JSONObject srchObject = jsonObject.optJSONObject("ad_ext");

        if (srchObject != null) {
            model.srchId = srchObject.optString("srchid");
        }

        return model;
    }

    /**
     * Delegates with the caller's mode key, which is used only when the restful protocol is off.
     */
    public FeedPhotoRelativeModel parseResponse(InputStream inputStream, String mode) {
        return parse(inputStream, mode);
    }

}
