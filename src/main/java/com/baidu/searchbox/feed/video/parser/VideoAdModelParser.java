/*
 * Turns a video ad response stream into a VideoAdModel. The text is read and parsed as JSON, and
 * each item under data, then "207", is built into a VideoAdItemModel and validated. Items that
 * fail validation are dropped and passed to the DiscardHandler given to parseResponse, which is
 * stored in a field, so each call replaces the previous handler. A missing data object, "207"
 * group or items list makes parse return null, and so does malformed JSON. A list whose items all
 * fail still yields a model with an empty list. parseVideoAdFromJson builds one item from a JSON
 * string using the same builder, but with no discard handler.
 */
package com.baidu.searchbox.feed.video.parser;

import android.text.TextUtils;

import com.baidu.android.util.io.StreamUtils;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.parser.ValidationResult;
import com.baidu.searchbox.feed.video.manager.VideoAdDataManager;
import com.baidu.searchbox.feed.video.model.VideoAdFilter;
import com.baidu.searchbox.feed.video.model.VideoAdItemModel;
import com.baidu.searchbox.feed.video.model.VideoAdModel;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdModelParser {
    /**
     * Set on each parseResponse call and read by parse for every item.
     */
    private DiscardHandler mDiscardHandler;

    public interface DiscardHandler {
        void handleDiscard(int code, VideoAdDataManager.RequestType type, VideoAdItemModel subAdModel);
    }

    public VideoAdModel parseResponse(InputStream content, VideoAdDataManager.RequestType type,
                                      DiscardHandler handler) {
        mDiscardHandler = handler;

        return parse(content, type);
    }

    private VideoAdModel parse(InputStream content, VideoAdDataManager.RequestType type) {
        // If the stream yields no text, there is no model at all.
        String json = StreamUtils.streamToString(content);
        if (json == null) {
            return null;
        }
        VideoAdModel videoAdModel = new VideoAdModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            videoAdModel.error = jsonObject.optString("errno");
            videoAdModel.timestamp = jsonObject.optString("timestamp");
            JSONObject dataGroup = jsonObject.optJSONObject("data");
            if (dataGroup == null) {
                // These early returns drop the errno and timestamp already read, so callers get
                // null rather than a partial model.
                return null;
            }
            JSONObject data207 = dataGroup.optJSONObject("207");
            if (data207 == null) {
                return null;
            }
            JSONArray items = data207.optJSONArray("items");
            if (items == null || items.length() == 0) {
                return null;
            }
            int len = items.length();
            List<VideoAdItemModel> videoAdItemList = new ArrayList<VideoAdItemModel>();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws for a non-object element. That lands in the catch below, so
                // one malformed entry turns the whole result into null.
                JSONObject item = items.getJSONObject(i);
                VideoAdItemModel itemModel = parseVideoAdModel(item, type, mDiscardHandler);
                if (itemModel != null) {
                    videoAdItemList.add(itemModel);
                }
            }
            videoAdModel.videoAdItemList = videoAdItemList;

            // The raw items text is kept only when at least one item passed validation.
            if (!videoAdItemList.isEmpty()) {
                videoAdModel.originData = data207.optString("items");
            }
            // show_type and next_request become 0 when absent.
            videoAdModel.showType = data207.optInt("show_type");
            videoAdModel.nextRequest = data207.optInt("next_request");
        } catch (JSONException e) {
            e.printStackTrace();
            videoAdModel = null;
        }
        return videoAdModel;
    }

    private static VideoAdItemModel parseVideoAdModel(JSONObject item,
                                                      VideoAdDataManager.RequestType type,
                                                      DiscardHandler mDiscardHandler) {
        if (item == null) {
            return null;
        }
        VideoAdItemModel model = new VideoAdItemModel();
        model.id = item.optString("id");
        model.image = item.optString("image");
        // -1 marks a missing duration, as distinct from an explicit 0.
        model.duration = item.optInt("duration", -1);
        model.closeText = item.optString("close_text");
        // An empty or missing close_text is replaced by a localized default, so closeText is
        // non-empty after parsing.
        if (TextUtils.isEmpty(model.closeText)) {
            model.closeText = VContext.getInstance().getAppContext()
                    .getResources().getString(R.string.video_suffix_ad_close);
        }
        model.cmd = item.optString("cmd");
        JSONObject button = item.optJSONObject("button");
        // The Button exists only when the object is present. Leaving it null makes getButtonCmd
        // and getButtonText fall back to the ad's cmd and the default label.
        if (button != null) {
            VideoAdItemModel.Button modelButton = new VideoAdItemModel.Button();
            modelButton.cmd = button.optString("cmd");
            modelButton.text = button.optString("text");
            modelButton.type = button.optInt("type");
            model.button = modelButton;
        }


        model.feedFloorType =
                item.optString("feed_floor_type");
        model.ext = item.optString("ext");
        model.extData = FeedAdData.ExtData.fromJson(item);
        model.adExt = item.optString("ad_ext");
        model.title = item.optString("title");
        model.videoInfo = parseVideoInfo(item);
        model.layout = item.optString("layout");
        // Every ad built here gets the video-ad page, regardless of request type.
        model.daPage = Als.Page.PAGE_VIDEO_AD;
        model.adDownload = parseAdDownloadData(item);
        model.prefetchVideo = item.optString("prefetch_video");
        model.adPortrait = item.optString("ad_portrait");
        model.adName = item.optString("ad_name");
        model.showTail = item.optInt("show_tail");
        model.extLog = item.optString("ext_log");
        model.imageScale = item.optDouble("image_scale", 0);
        model.subTag = item.optString("sub_tag");
        // A missing sub_tag falls back to the localized ad flag text.
        if (TextUtils.isEmpty(model.subTag)) {
            model.subTag = VContext.getInstance().getAppContext().getResources().getString(R.string.feed_ad_flag);
        }
        model.mAdSwitch = VideoAdItemModel.ExpAdSwitch
                .parseSelf(item.optJSONObject("exp_ad_switch"));

        ValidationResult result;
        // Compares the type's values: a pause-image request uses the pause-patch check, and every
        // other type uses the general video-ad check. type must be non-null here.
        if (VideoAdDataManager.RequestType.PAUSE_IMAGE.value.equals(type.value)) {
            result = VideoAdFilter.checkAdPausePatch(model);
        } else {
            result = VideoAdFilter.checkVideoAd(model);
        }

        if (result.isOk()) {
            return model;
        } else {
            // 丢弃校验失败的广告,交由handler记录丢弃原因
            if (mDiscardHandler != null) {
                // The handler receives the validation code, the request type and the rejected
                // model.
                mDiscardHandler.handleDiscard(result.code, type, model);
            }
            return null;
        }
    }

    /**
     * Returns null when the item has no ad_download object, which makes isUseAdDownload false.
     */
    private static AdDownload parseAdDownloadData(JSONObject videoAdModel) {
        if (videoAdModel == null) {
            return null;
        }

        AdDownload dl = null;

        JSONObject downloadData = videoAdModel.optJSONObject("ad_download");

        if (downloadData != null) {
            dl = new AdDownload();
            dl.packageName = downloadData.optString("pkgname");
            dl.downloadUrl = downloadData.optString("download_url");
            dl.key = downloadData.optString("key");
            // The extra data is built from the optional nested "extra" object, with the download
            // record passed in.
            dl.extra = AdDownloadExtra.create(dl, downloadData.optJSONObject("extra"));
        }

        return dl;
    }


    /**
     * Builds a PrefetchVideo from a nested prefetch_video object. rank and size become -1 when
     * missing, and the result is null when the object is absent.
     */
    private static VideoAdItemModel.PrefetchVideo parsePrefetchVideo(JSONObject videoModel) {
        if (videoModel == null) {
            return null;
        }

        VideoAdItemModel.PrefetchVideo prefetchVideo = null;

        JSONObject prefetchVideoData = videoModel.optJSONObject("prefetch_video");

        if (prefetchVideoData != null) {
            prefetchVideo = new VideoAdItemModel.PrefetchVideo();
            prefetchVideo.key = prefetchVideoData.optString("key");
            prefetchVideo.rank = prefetchVideoData.optInt("rank", -1);
            prefetchVideo.url = prefetchVideoData.optString("url");
            prefetchVideo.size = prefetchVideoData.optInt("size", -1);
        }

        return prefetchVideo;
    }

    /**
     * Reads the camel-case "videoInfo" object. Its ext_log is what getAvailableExtLog prefers over
     * the item-level ext_log.
     */
    private static VideoAdItemModel.VideoInfo parseVideoInfo(JSONObject videoModel) {
        if (videoModel == null) {
            return null;
        }

        VideoAdItemModel.VideoInfo videoInfo = null;

        JSONObject videoInfoData = videoModel.optJSONObject("videoInfo");

        if (videoInfoData != null) {
            videoInfo = new VideoAdItemModel.VideoInfo();
            videoInfo.vid = videoInfoData.optString("vid");
            videoInfo.duration = videoInfoData.optInt("duration", -1);
            videoInfo.page = videoInfoData.optString("page");
            videoInfo.posterImage = videoInfoData.optString("posterImage");
            videoInfo.videoUrl = videoInfoData.optString("videoUrl");
            videoInfo.extLog = videoInfoData.optString("ext_log");
        }

        return videoInfo;
    }

    public static VideoAdItemModel parseVideoAdFromJson(String jsonString,
                                                        VideoAdDataManager.RequestType type) {
        // An empty or null string returns null without parsing.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        VideoAdItemModel ad = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // With no discard handler, an item that fails validation simply comes back as null.
            // Malformed JSON also leaves ad null.
            ad = parseVideoAdModel(jsonObject, type, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ad;
    }

}
