/*
 * Builds JSON payloads for feed feedback, dislike and ad click reports and posts them to the
 * not-interest URL. Builders gather item id, position, action id, source and ext, plus session and
 * click ids and tag lists, from a FeedBaseModel or PageBackData. reportFeedback appends optional
 * query parameters and hands off to reportData, which adds a timestamp and sends the gzipped body,
 * moving the send off the main thread. Module switches decide whether a UBC event is logged and
 * whether the HTTP post happens. Failed or non-200 requests are recorded through ReliabilityStats,
 * and the synchronous variants return whether the server answered 200.
 */
package com.baidu.searchbox.feed.controller;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.common.others.url.UrlUtil;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.android.util.io.GZIP;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.searchbox.feed.FeedConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.config.FeedUrlConfig;
import com.baidu.searchbox.feed.model.FeedActionData;
import com.baidu.searchbox.feed.model.FeedBackData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.net.FeedRequester;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.util.FeedSessionManager;
import com.baidu.searchbox.http.callback.StringResponseCallback;
import com.baidu.searchbox.http.request.PostByteRequest;
import com.baidu.searchbox.lightbrowser.model.FeedItemTag;
import com.baidu.searchbox.lightbrowser.model.PageBackData;
import com.baidu.searchbox.util.BaiduIdentityManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 数据上报
 */
public class FeedDataReportUtils {
    public static final String ACTION_FROM_FEED = "index";
    /**
     * Source sent in place of the business name when the model's TTS model is radio TTS and the
     * source is not the video landing page.
     */
    private static final String ACTION_FROM_FEED_TTS = "tts_tab_new";
    private static final String ACTION_FROM_VIDEO_LANDING = "video_landing";
    public static final String ACTION_FROM_VIDEO = "video";
    public static final String ACTION_FROM_VIDEO_MINI = "mini_video";

    public static final String ACTION_ID_CLICK_STYLE = "clk_style";
    public static final String ACTION_ID_COMMENT_TYPE = "comment_type";
    public static final String ACTION_ID_CLK = "clk";
    public static final String ACTION_ID_TOPIC_CLK = "topic_clk";
    public static final String ACTION_CLICK_FROM_FEED_COMMENT = "show_comment";


    /**
     * The MSG prefixes get the HTTP status appended, giving for example feed click failed error
     * response code:500, and the DESC strings become the exception description.
     */
    private static final String FEED_SHOW_FAILED_ERROR_MSG = "feed show failed error response code:";
    private static final String FEED_SHOW_FAILED_ERROR_DESC = "feed show failed error desc";
    private static final String FEED_CLICK_FAILED_ERROR_MSG = "feed click failed error response code:";
    private static final String FEED_CLICK_FAILED_ERROR_DESC = "feed click failed error desc";
    /**
     * 视频落地页点击转成广告上报pos为-2
     */
    public static final int POS_AD_VIDEO_CORNER_DETAIL = -2;
    /**
     * 视频列表页点击转成广告上报pos为-3
     */
    public static final int POS_AD_VIDEO_CORNER_LIST = -3;

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private static final String TAG = "FeedDataReportUtils";

    /**
     * @param clickArea : 点击区域
     */
    public static void feedbackItemClick(@NonNull String sourceId, int reportStatus,
                                         @Nullable String clickArea, @Nullable String from,
                                         @Nullable Action1<JSONObject> action) {
        JSONObject actionInfo = null;
        // extParams is created even without a click area, so the callback below always receives a
        // non-null object to fill.
        JSONObject extParams = new JSONObject();
        if (clickArea != null) {
            try {
                actionInfo = new JSONObject();
                actionInfo.put("ext", clickArea);
                extParams.put("action_info", actionInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (action != null) {
            // The callback runs before the common fields are written, so keys it sets survive,
            // except item_id, pos, action_id, from and ext, which are overwritten.
            action.call(extParams);
        }
        try {
            reportFeedbackItemClick(extParams, sourceId, reportStatus, from, ACTION_ID_CLK, ACTION_FROM_FEED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论卡点击上报
     */
    public static void feedCommentCardClick(String sourceId, int reportStatus, String from, JSONObject action_info) {
        JSONObject extParams = new JSONObject();
        try {
            // If action_info is null, org.json's put removes the key instead of storing it, so the
            // report goes out without action_info.
            extParams.put("action_info", action_info);
            reportFeedbackItemClick(extParams, sourceId, reportStatus, from, ACTION_ID_CLK, ACTION_FROM_FEED);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 引导卡点击上报
     */
    public static void feedQuoteViewClick(String sourceId, int reportStatus, String from) {
        JSONObject extParams = new JSONObject();
        try {
            reportFeedbackItemClick(extParams, sourceId, reportStatus, from, ACTION_ID_CLK, ACTION_FROM_FEED);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public static void reportFeedbackItemClick(@NonNull JSONObject extParams,
                                               @Nullable String sourceId, int reportStatus,
                                               @Nullable String from,
                                               @Nullable String actionId,
                                               @Nullable String fromSource) throws JSONException {
        // Writes the fixed fields into the caller's object and mutates it: pos is sent as a string
        // (reportStatus 3 gives "3"), from carries fromSource, and ext carries the from argument;
        // existing keys with these names are replaced.
        extParams.put("item_id", sourceId);
        extParams.put("pos", Integer.toString(reportStatus));
        extParams.put("action_id", actionId);
        extParams.put("from", fromSource);
        extParams.put("ext", from);
        reportFeedback(extParams);
    }

    public static void reportFeedbackItemClick(String sourceId, int reportStatus,
                                               String from, String actionId,
                                               String fromSource) {
        // A null or empty item id drops the report entirely, unlike the JSONObject overload, which
        // sends whatever id it is given.
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        try {
            JSONObject extParams = new JSONObject();
            reportFeedbackItemClick(extParams, sourceId, reportStatus, from, actionId, fromSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void reportFeedbackAction(FeedBaseModel model, HashMap<String, String> params,
                                            String actionId, int pos,
                                            List<FeedItemTag> tagList) {
        // A null payload means the model had no feedback data or no action matching actionId, and
        // then nothing is sent.
        JSONObject jsonObjectExt = makeFeedBackPostParam(model, actionId, pos, tagList);
        if (jsonObjectExt != null) {
            reportFeedback(params, jsonObjectExt);
        }
    }


    public static void reportFeedbackAction(FeedBaseModel model, HashMap<String, String> params,
                                            String actionId, int pos,
                                            List<FeedItemTag> tagList, String k, String v) {
        JSONObject jsonObjectExt = makeFeedBackPostParam(model, actionId, pos, tagList, k, v);
        if (jsonObjectExt != null) {
            reportFeedback(params, jsonObjectExt);
        }
    }

    public static void reportFeedbackAction(FeedBaseModel model,
                                            HashMap<String, String> params,
                                            String actionId, int pos,
                                            List<FeedItemTag> tagList, long firstClkTimeInterVal) {
        JSONObject jsonObjectExt = makeFeedBackPostParam(model, actionId, pos, tagList, firstClkTimeInterVal);
        if (jsonObjectExt != null) {
            reportFeedback(params, jsonObjectExt);
        }
    }

    public static void reportFeedbackAction(FeedBaseModel model, HashMap<String, String> params,
                                            String actionId, int pos,
                                            List<FeedItemTag> tagList, String k, String v,
                                            long firstClkInterval) {
        JSONObject jsonObjectExt = makeFeedBackPostParam(model, actionId, pos, tagList, k, v);
        if (jsonObjectExt != null) {
            try {
                // The interval is added after the k/v action_info, so this overload sends both the
                // pair and the interval.
                jsonObjectExt.put("first_clk_time_interval", firstClkInterval);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            reportFeedback(params, jsonObjectExt);
        }
    }

    public static void reportUnlikeAction(FeedBaseModel model, String actionId, int pos,
                                          List<FeedItemTag> tagList,
                                          List<FeedItemTag> otherTagList) {
        JSONObject jsonObjectExt = makeFeedBackPostParam(model, actionId, pos, tagList);
        if (jsonObjectExt != null) {
            try {
                JSONObject tagListObject = jsonObjectExt.getJSONObject("action_info");
                // action_info exists only when tagList was non-null, because the builder adds it
                // only then; a null otherTagList passed to put removes tag_list_other rather than
                // storing null.
                tagListObject.put("tag_list_other", makeTagListPostParam(otherTagList));
            } catch (JSONException ex) {
                // no action_info to extend, report without the other tags
            }
            reportFeedback(jsonObjectExt);
        }
    }

    public static void reportUnlikeAction(PageBackData data, int pos,
                                          List<FeedItemTag> tagList,
                                          List<FeedItemTag> otherTagList) {
        // Unlike the model variant, the action id comes from the page data's dislike entry, and no
        // session or click id is added.
        JSONObject jsonObjectExt = makeFeedBackPostParam(data, pos, tagList);
        if (jsonObjectExt != null) {
            try {
                JSONObject tagListObject = jsonObjectExt.getJSONObject("action_info");
                tagListObject.put("tag_list_other", makeTagListPostParam(otherTagList));
            } catch (JSONException ex) {
                // no action_info to extend, report without the other tags
            }

            reportFeedback(jsonObjectExt);
        }
    }

    private static JSONObject makeFeedBackPostParam(PageBackData data, int pos, List<FeedItemTag> tagList) {
        JSONObject jsonObjectExt = null;
        // Both the data and its dislikeData must be present; otherwise null is returned and the
        // caller sends nothing.
        if (data != null && data.dislikeData != null) {
            JSONObject actionObj = new JSONObject();
            try {
                actionObj.put("action_id", data.dislikeData.actionId);
                actionObj.put("from", data.from);
                actionObj.put("ext", data.ext);
                actionObj.put("pos", pos);
                actionObj.put("item_id", data.nid);
                JSONArray tagListArray = makeTagListPostParam(tagList);
                if (tagListArray != null) {
                    JSONObject tagListObject = new JSONObject();
                    tagListObject.put("tag_list", tagListArray);
                    actionObj.put("action_info", tagListObject);
                }
                jsonObjectExt = actionObj;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return jsonObjectExt;
    }

    private static JSONObject makeFeedBackPostParam(FeedBaseModel model, String actionId,
                                                    int pos, List<FeedItemTag> tagList, String k, String v) {
        JSONObject jsonObjectExt = makeFeedBackPostParam(model, actionId, pos, tagList);
        if (jsonObjectExt != null) {
            try {
                JSONObject infoObject = new JSONObject();
                // Replaces action_info wholesale, so any tag_list built from tagList is dropped
                // and only the single pair remains; k reason with v spam yields action_info
                // {"reason":"spam"}. A null k throws, is printed, and leaves the base payload as
                // built.
                infoObject.put(k, v);
                jsonObjectExt.put("action_info", infoObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return jsonObjectExt;
    }

    private static JSONObject makeFeedBackPostParam(FeedBaseModel model, String actionId,
                                                    int pos, List<FeedItemTag> tagList) {
        JSONObject jsonObjectExt = null;
        // The payload is built only when the model has feedback data and one of its actions
        // matches actionId; the matched action's id is what gets sent.
        if (model != null && model.feedback != null) {
            FeedActionData actionData = findAction(model.feedback, actionId);
            if (actionData != null) {
                JSONObject actionObj = new JSONObject();
                try {
                    actionObj.put("item_id", model.id);
                    actionObj.put("pos", pos);
                    actionObj.put("ext", model.feedback.ext);
                    actionObj.put("action_id", actionData.actionId);
                    // Session and click ids are read when the payload is built, so they reflect
                    // the session current at report time.
                    actionObj.put("session_id", FeedSessionManager.getInstance().getSessionId());
                    actionObj.put("click_id", FeedSessionManager.getInstance().getClickId());

                    // The source is the model's business, with feed renamed to index. Traces:
                    // business feed without radio TTS gives index, and with radio TTS gives
                    // tts_tab_new; business video_landing stays video_landing even with radio TTS.
                    String from = model.runtimeStatus.business;
                    if (TextUtils.equals(from, "feed")) {
                        from = ACTION_FROM_FEED;
                    }
                    actionObj.put("from", (model.getTtsModel().isRadioTTS())
                            && !TextUtils.equals(ACTION_FROM_VIDEO_LANDING, from) ?
                            ACTION_FROM_FEED_TTS : from);

                    // A non-null tagList, even an empty one, adds action_info with tag_list, and
                    // an empty list sends an empty array.
                    JSONArray tagListArray = makeTagListPostParam(tagList);
                    if (tagListArray != null) {
                        JSONObject tagListObject = new JSONObject();
                        tagListObject.put("tag_list", tagListArray);
                        actionObj.put("action_info", tagListObject);
                    }
                    jsonObjectExt = actionObj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObjectExt;
    }

    private static JSONObject makeFeedBackPostParam(FeedBaseModel model, String actionId,
                                                    int pos, List<FeedItemTag> tagList, long firstClkTimeInterVal) {
        // The base payload is built first, so no interval is added when the model has no matching
        // action.
        JSONObject jsonObjectExt = makeFeedBackPostParam(model, actionId, pos, tagList);
        if (jsonObjectExt != null) {
            try {
                jsonObjectExt.put("first_clk_time_interval", firstClkTimeInterVal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObjectExt;
    }

    private static FeedActionData findAction(FeedBackData feedBackData, String action) {
        // Returns the first action whose id equals the requested one; a null requested id never
        // matches.
        if (feedBackData != null && feedBackData.actionList != null) {
            List<FeedActionData> actionDataList = feedBackData.actionList;
            for (FeedActionData data : actionDataList) {
                if (action != null && action.equals(data.actionId)) {
                    return data;
                }
            }
        }
        return null;
    }


    private static JSONArray makeTagListPostParam(List<FeedItemTag> tagList) {
        if (tagList != null) {
            JSONArray tagListArray = new JSONArray();
            // Tags that parseToJSON turns into null are skipped, so the array can be shorter than
            // the list.
            for (FeedItemTag tag : tagList) {
                JSONObject tagObj = FeedItemTag.parseToJSON(tag);
                if (tagObj != null) {
                    tagListArray.put(tagObj);
                }
            }
            return tagListArray;
        }
        return null;
    }

    /**
     * 点击和转成广告上报接口
     *
     * @param id     框架内部ID，即广告请求返回的mChannelId
     * @param cmd    上报类型，普通点击为"clk"，转成广告为 "yesclk"
     * @param ext_id feeds给的点击登录ID, 非转成广告类型ext_id为空，转成广告类型为广告请求返回trace_code
     * @param from   广告来源， feeds给的上报参数
     * @param pos    列表位置信息，普通点击应为feeds给的上报参数，转成广告固定为-2
     */
    public static void reportAdClick(String id, String cmd, String ext_id, String from, int pos) {
        // With no network the click is not reported at all.
        boolean isNetConnected = NetWorkUtils.isNetworkConnected(FeedRuntime.getAppContext());
        if (!isNetConnected) {
            return;
        }
        // An empty cmd defaults to clk, and an empty from defaults to video_landing below.
        if (TextUtils.isEmpty(cmd)) {
            cmd = "clk";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("session_id", FeedSessionManager.getInstance().getSessionId());
            obj.put("click_id", FeedSessionManager.getInstance().getClickId());
            obj.put("from", TextUtils.isEmpty(from) ? ACTION_FROM_VIDEO_LANDING : from);
            obj.put("pos", pos);
            obj.put("action_id", cmd);
            obj.put("item_id", id);
            obj.put("ext", ext_id);
            reportFeedback(obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报子条目点击（cell点击、正文点击、视频点击等）
     *
     * @param cmd          父viewHolder（如右上角ViewHolder）中ubc统计中需要的clk统计
     *                     此时需要的data在子viewholder目前直接拿不到，所以直接上报接口传入
     */
    public static void reportAdChildItemClick(String id, int reportStatus, String from, String cmd,
                                              String from2) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("item_id", id);
            // pos goes out as a string here, while reportAdClick sends it as a number; the from
            // argument is written to ext and from2 is written to from.
            obj.put("pos", "" + reportStatus);
            obj.put("action_id", cmd);
            obj.put("from", from2);
            obj.put("ext", from);
            obj.put("session_id", FeedSessionManager.getInstance().getSessionId());
            obj.put("click_id", FeedSessionManager.getInstance().getClickId());
            reportFeedback(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void reportFeedback(@NonNull JSONObject extParams) {
        reportFeedback(null, extParams);
    }

    private static void reportFeedback(HashMap<String, String> params,
                                       @NonNull JSONObject extParams) {
        // params, when given, are appended to the not-interest URL as query parameters, while the
        // JSON payload travels in the request body.
        String url = FeedUrlConfig.getNotInterestUrl();

        if (params != null) {
            url = UrlUtil.addParam(url, params);

        }
        reportData(url, extParams);
    }

    private static void sendReportData(String url, @NonNull JSONObject jsonObject,
                                       StringResponseCallback callback) {
        // The UBC event is logged before the empty-URL check, so it is recorded even when nothing
        // is posted.
        if (FeedConfig.Module.get().needUBCClkShow()) {
            JSONObject ubcJsonObject = new JSONObject();
            try {
                ubcJsonObject.put("ext", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FeedUBCWrapper.ubcOnEvent("1063",
                    ubcJsonObject);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (FeedConfig.Module.get().needCMDClkShow()) {
            // The post happens only when the CMD switch is on and compression yields bytes; the
            // body is the gzipped JSON with a matching Content-Encoding header, and the callback
            // handles the async result.
            byte[] gzip = GZIP.gZip(jsonObject.toString().getBytes());
            if (gzip != null && gzip.length > 0) {
                PostByteRequest.PostByteRequestBuilder builder = FeedRequester.getHttpManager().postByteRequest();
                builder.url(url).addHeader("Content-Encoding", "gzip").
                        content(gzip).build().executeAsyncOnUIBack(callback);
            }
        }
    }


    public static void reportData(@NonNull final String url, @NonNull final JSONObject jsonObject) {
        // The click gate is checked first, so a blocked upload neither adds the timestamp nor logs
        // the UBC event.
        if (!FeedDisasterManager.getsInstance().canUploadClk("1")) {
            return;
        }
        final String realUrl = BaiduIdentityManager.getInstance().processUrl(url);
        if (jsonObject != null) {
            try {
                // The timestamp is written into the caller's object as a string of epoch
                // milliseconds, so that object still carries it after the call.
                jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final StringResponseCallback callback = new StringResponseCallback() {
            @Override
            public void onFail(Exception exception) {
                if (jsonObject != null) {
                    try {
                        // Transport failures report type 105 with the exception's message, or with
                        // the bare message prefix when no exception is given; a payload without a
                        // from key throws here, and the error is only printed.
                        reportShowAndClickFail((String) jsonObject.get("from"), 105, FEED_CLICK_FAILED_ERROR_DESC,
                                exception != null ?
                                        exception.getMessage() : FEED_CLICK_FAILED_ERROR_MSG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(String s, int i) {
                // A response whose status is not 200, for example 503, is also recorded as a type
                // 105 failure, with the message prefix plus 503.
                if (i != 200 && jsonObject != null) {
                    try {
                        reportShowAndClickFail((String) jsonObject.get("from"), 105, FEED_CLICK_FAILED_ERROR_DESC,
                                FEED_CLICK_FAILED_ERROR_MSG + i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // On the main thread the send is posted to the elastic executor with task name
        // FeedDataReportAsync and the argument 3; on any other thread it runs inline, so
        // compression happens on the caller's thread.
        boolean isUiThread = Looper.myLooper() == Looper.getMainLooper();
        if (isUiThread) {
            ExecutorUtilsExt.postOnElastic(new Runnable() {
                @Override
                public void run() {
                    sendReportData(realUrl, jsonObject, callback);
                }
            }, "FeedDataReportAsync", 3);
        } else {
            sendReportData(realUrl, jsonObject, callback);
        }
    }

    public static boolean reportDataSync(@NonNull String url, @NonNull byte[] statBytes,
                                         boolean needGZip, String from) {
        // Show uploads have their own gate, separate from the click gate in reportData, and a
        // blocked upload returns false without any request.
        if (!FeedDisasterManager.getsInstance().canUploadShow("1")) {
            return false;
        }

        String realUrl = BaiduIdentityManager.getInstance().processUrl(url);
        boolean succ = false;

        PostByteRequest.PostByteRequestBuilder builder = FeedRequester.getHttpManager().postByteRequest();
        builder.url(realUrl);
        byte[] gzip = statBytes;
        // needGZip only sets the header; statBytes is sent as given, so the caller must already
        // have compressed it.
        if (needGZip) {
            builder.addHeader("Content-Encoding", "gzip");
        }
        try {
            // executeSync blocks until a response or an IOException arrives.
            Response response = builder.content(gzip).build().executeSync();
            int statusCode = response.code();
            ResponseBody body = null;
            if (response.body() != null) {
                body = response.body();
            }
            // Only 200 counts as success; any other status, for example 404, returns false and
            // reports type 106 with the message prefix plus 404. The body is closed in both
            // branches.
            if (statusCode == 200) {
                if (body != null) {
                    body.close();
                }
                succ = true;
            } else {
                succ = false;
                reportShowAndClickFail(from, 106, FEED_SHOW_FAILED_ERROR_DESC, FEED_SHOW_FAILED_ERROR_MSG + statusCode);
                if (body != null) {
                    body.close();
                }
            }
        } catch (IOException e) {
            // An IOException returns false and records type 106 with the exception's message.
            reportShowAndClickFail(from, 106, FEED_SHOW_FAILED_ERROR_DESC, e.getMessage());
        }
        return succ;
    }

    public static boolean reportDataSync(@NonNull String url, @NonNull JSONObject payload,
                                         boolean needGzip,
                                         String from) {
        // The UBC event is logged before the switch and compression checks, so it is recorded even
        // when the method returns false.
        if (FeedConfig.Module.get().needUBCClkShow()) {
            JSONObject ubcJsonObject = new JSONObject();
            try {
                ubcJsonObject.put("ext", payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FeedUBCWrapper.ubcOnEvent("1064",
                    ubcJsonObject);
        }
        // The payload is compressed regardless of needGzip, so the byte overload is always told
        // to send the gzip Content-Encoding header.
        byte[] gZip = GZIP.gZip(payload.toString().getBytes());
        // Returns false without sending when the CMD switch is off or compression produced no
        // bytes; otherwise the result is the byte overload's 200 check.
        if (FeedConfig.Module.get().needCMDClkShow() && gZip != null && gZip.length > 0) {
            return reportDataSync(url, gZip, true, from);
        }
        return false;
    }


    private static void reportShowAndClickFail(String from, int type, String typeDesc,
                                               String msg) {
        // Wraps the failure in a FeedException with the given type, description and message, and
        // submits it to the reliability stats for the from source under the key 333.
        FeedException feedException = new FeedException();
        feedException.type = type;
        feedException.description = typeDesc;
        feedException.message = msg;
        ReliabilityStats.getTempStatsImpl(from).onException(feedException).submitLastException("333").end();
    }
}
