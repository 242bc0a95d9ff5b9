/*
 * Turns video-ad player events into log calls: ad real-time show, click, close and discard
 * records, plus feed display and click reports that carry an ext log. handleSuffixAdAction is the
 * entry point; it maps an action code and a click type to those calls, taking either a parsed
 * model or raw ad JSON. Show records and display reports are each sent at most once per model,
 * through flags stored on the model. Show, click and close records pass the screen orientation as
 * "0" for portrait and "1" otherwise.
 */
package com.baidu.searchbox.feed.video.statistic;

import android.text.TextUtils;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.video.manager.VideoAdDataManager;
import com.baidu.searchbox.feed.video.model.VideoAdItemModel;
import com.baidu.searchbox.feed.video.parser.VideoAdModelParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdStatisticUtil {
    public static String VALID_STATUS_OK = "0";
    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * Maps the network class to a code: wifi gives 1, 2g gives 2, 3g gives 3, 4g gives 4, and any
     * other class gives 0.
     */
    private static String getNetType() {
        String netClass = NetWorkUtils.getNetworkClass();
        if ("wifi".equals(netClass)) {
            return "1";
        } else if ("2g".equals(netClass)) {
            return "2";
        } else if ("3g".equals(netClass)) {
            return "3";
        } else if ("4g".equals(netClass)) {
            return "4";
        } else return "0";
    }

    /**
     * A null or empty page falls back to the video ad page value.
     */
    private static String getDaPage(String page) {
        return TextUtils.isEmpty(page) ? Als.Page.PAGE_VIDEO_AD.value : page;
    }

    /**
     * A null model gives "". With no stored ext log, a fresh one is built from the video info.
     * Otherwise the stored log is enriched: netType is added, adExt is nested as an object under
     * ad_ext, and searchID is copied from the video's ext_log only when the log lacks one. If any
     * JSON parse fails, the stored string is returned unchanged, because the enriched object is
     * only serialized at the end.
     */
    private static String getExtLog(VideoAdItemModel videoAdItemModel, String videoAdInfo) {
        if (videoAdItemModel == null) {
            return "";
        }
        String adExt = videoAdItemModel.adExt;
        String extLog;
        if (TextUtils.isEmpty(videoAdItemModel.getAvailableExtLog())) {
            extLog = generateFenRunExtLog(videoAdInfo, adExt);
        } else {
            extLog = videoAdItemModel.getAvailableExtLog();
            try {
                JSONObject extLogJsonObj = new JSONObject(extLog);
                extLogJsonObj.put("netType", VideoAdStatisticUtil.getNetType());
                if (!TextUtils.isEmpty(adExt)) {
                    extLogJsonObj.put("ad_ext", new JSONObject(adExt));
                }
                if (!extLogJsonObj.has("searchID") && !TextUtils.isEmpty(videoAdInfo)) { //if searchId not exist, we should check if video.ext_Log.searchID exists
                    JSONObject videoJsonObj = new JSONObject(videoAdInfo);
                    if (videoJsonObj.has("ext_log")) {
                        JSONObject videoExtObj = videoJsonObj.optJSONObject("ext_log");
                        if (videoExtObj != null && videoExtObj.has("searchID")) {
                            extLogJsonObj.put("searchID", videoExtObj.optString("searchID"));
                        }
                    }
                }
                extLog = extLogJsonObj.toString();
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return extLog;
    }

    /**
     * Builds {"ext_log":{...}} holding curVid from the video's vid, mt 2, vType 2 and netType. It
     * adds searchID when the video has an ext_log string and ad_ext when adExt is given. Empty
     * video info or any invalid JSON, including a malformed adExt, yields an empty string.
     */
    public static String generateFenRunExtLog(String videoInfo, String adExt) {
        if (!TextUtils.isEmpty(videoInfo)) {
            try {
                JSONObject videoJsonObj = new JSONObject(videoInfo);
                String vid = videoJsonObj.optString("vid");
                JSONObject extLogJsonObj = new JSONObject();
                JSONObject extRealLog = new JSONObject();
                extRealLog.put("curVid", vid);
                extRealLog.put("mt", 2);
                extRealLog.put("netType", VideoAdStatisticUtil.getNetType());
                String extLogStr = videoJsonObj.optString("ext_log");
                if (!TextUtils.isEmpty(extLogStr)) {
                    JSONObject extObj = new JSONObject(extLogStr);
                    extRealLog.put("searchID", extObj.optString("searchID"));
                }
                extRealLog.put("vType", 2);
                //adExt
                if (!TextUtils.isEmpty(adExt)) {
                    JSONObject adExtObj = new JSONObject(adExt);
                    extRealLog.put("ad_ext", adExtObj);
                }
                extLogJsonObj.put("ext_log", extRealLog);
                return extLogJsonObj.toString();
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * hasReportAls makes this fire at most once per model, and the flag is set only after a record
     * is sent. An empty report goes out only for models that are empty orders, and locate is
     * always "0".
     */
    public static void uploadVideoAdShowOrEmpty(boolean isEmpty, VideoAdItemModel model, String daPage) {
        if (model == null || model.hasReportAls) {
            return;
        }
        if (isEmpty) {
            if (!model.isEmptyOrder()) {
                return;
            }
        }
        VideoAdCommonUtil.uploadVideoAdShowOrEmpty(getDaPage(daPage), "0", model, isEmpty, DeviceUtil.ScreenInfo.isScreenPortrait() ? "0" : "1");
        model.hasReportAls = true;
    }

    /**
     * Arguments shift on the way down: orientation becomes ext1, this method's ext1 becomes ext2,
     * and its ext2 becomes ext3. For a click action, ext2 therefore holds the play time times 1000
     * and ext3 holds the click id.
     */
    public static void uploadVideoAdClick(String area, String ext1, VideoAdItemModel model, String ext2, String daPage) {
        VideoAdCommonUtil.uploadVideoAdClick(getDaPage(daPage), area, "0", model, ext1, DeviceUtil.ScreenInfo.isScreenPortrait() ? "0" : "1", ext2);
    }

    /**
     * hasReportFenRun limits the display report to once per model. The click variant below has no
     * such flag and reports every click.
     */
    public static void uploadVideoAdFenRunShow(VideoAdItemModel videoAdItemModel, String videoInfo, String extLogId, String source, int position) {
        if (videoAdItemModel == null || videoAdItemModel.hasReportFenRun) {
            return;
        }
        VideoAdCommonUtil.reportVideoAdDisplay(videoAdItemModel, extLogId, getExtLog(videoAdItemModel, videoInfo), source, position);
        videoAdItemModel.hasReportFenRun = true;
    }

    public static void uploadVideoAdFenRunClick(VideoAdItemModel videoAdItemModel, String videoInfo, String extLogId, String source, int position) {
        if (videoAdItemModel == null) {
            return;
        }
        VideoAdCommonUtil.reportVideoAdClick(videoAdItemModel, extLogId, getExtLog(videoAdItemModel, videoInfo), source, position);
    }

    /**
     * The close log receives ext3 = status, ext2 = this method's ext1 and ext1 = orientation; a
     * null model sends an empty extra param.
     */
    public static void uploadVideoAdClose(VideoAdItemModel videoAdItemModel, String status, String ext1, String daPage) {
        VideoAdCommonUtil.uploadVideoAdClose(getDaPage(daPage), null, "0", videoAdItemModel == null ? "" : videoAdItemModel.ext,
                status, ext1, DeviceUtil.ScreenInfo.isScreenPortrait() ? "0" : "1");
    }

    /**
     * Discard is sent with locate "0" and no orientation; a null model gives an empty extra param.
     */
    public static void uploadVideoAdDiscard(VideoAdItemModel videoAdItemModel, String ext1, String ext2, String ext3, String daPage) {
        VideoAdCommonUtil.uploadVideoAdDiscard(getDaPage(daPage), "0", videoAdItemModel == null ? "" : videoAdItemModel.ext, ext1, ext2, ext3);
    }

    /**
     * Action codes: 1 sends the show log and the display report, and 2 sends the click log and the
     * click report. Codes 4, 5 and 3 send a close log with status "0", "2" and "1", and 3 also
     * sends close feedback with the model's ext. Any other code sends nothing. clickIndex is the
     * position given to the feed reports.
     */
    public static void handleSuffixAdAction(VideoAdItemModel videoAdItemModel, String videoInfo, int adActionType, int clickType, int playTime, String source, int clickIndex, String clickId, String daPage) {
        if (videoAdItemModel == null) {
            return;
        }
        switch (adActionType) {
            case 1:/*广告展示*/
                uploadVideoAdShowOrEmpty(false, videoAdItemModel, daPage);
                uploadVideoAdFenRunShow(videoAdItemModel, videoInfo, "display", source, clickIndex);
                break;
            case 2:/*广告点击*/
                String clickArea;
                // Click types 1 to 8 each name a clicked area; any other type sends an empty area.
                switch (clickType) {
                    case 3:
                        clickArea = "title";
                        break;
                    case 6:
                        clickArea = "name";
                        break;
                    case 1:
                        clickArea = "image";
                        break;
                    case 5:
                        clickArea = "icon";
                        break;
                    case 7:
                        clickArea = "detailbtn";
                        break;
                    case 2:
                        clickArea = "button";
                        break;
                    case 4:
                        clickArea = "video";
                        break;
                    case 8:
                        clickArea = "hot";
                        break;
                    default:
                        clickArea = "";
                        break;
                }
                // The play time is multiplied by 1000 before logging, so 12 becomes "12000".
                uploadVideoAdClick(clickArea, String.valueOf(playTime * 1000), videoAdItemModel, clickId, daPage);
                uploadVideoAdFenRunClick(videoAdItemModel, videoInfo, "clk", source, clickIndex);
                break;
            case 4:/*广告关闭*/
                uploadVideoAdClose(videoAdItemModel, "0", String.valueOf(playTime * 1000), daPage);
                break;
            case 5:/*广告关闭*/
                uploadVideoAdClose(videoAdItemModel, "2", String.valueOf(playTime * 1000), daPage);
                break;
            case 3:/*广告负反馈关闭*/
                uploadVideoAdClose(videoAdItemModel, "1", String.valueOf(playTime * 1000), daPage);
                ADRequester.adCloseFeedback(videoAdItemModel.ext, "");
                break;
            default:
                if (DEBUG) {
                    String message = "invalid type: " + adActionType;
                }
                break;
        }
    }

    /**
     * Parses the raw ad JSON as a suffix ad first; if that yields null, the overload above returns
     * without logging.
     */
    public static void handleSuffixAdAction(String adItemInformation, String videoInfo, int adActionType, int clickType, int playTime, String source, int clickIndex, String clickId, String daPage) {
        VideoAdItemModel videoAdItemModel = VideoAdModelParser.parseVideoAdFromJson(adItemInformation, VideoAdDataManager.RequestType.SUFFIX_AD);
        handleSuffixAdAction(videoAdItemModel, videoInfo, adActionType, clickType, playTime, source, clickIndex, clickId, daPage);
    }

}
