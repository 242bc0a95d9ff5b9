/*
 * Builds feed statistics events and hands them to the UBC reporting service, mostly through
 * FeedUBCWrapper. Each reporting method builds a flat map or JSON object of string fields such as
 * from, type, page, value and source, often with a nested JSON object serialized into an ext or
 * content field. It then sends the event under a fixed event id. doArrivalStats parses a launch
 * scheme on a background executor and reports straight to UBCManager. doStartVideoStatistics and
 * resetPerformanceFlow start or clear performance timing in other helpers instead, and the class
 * keeps no state beyond its two constants.
 */
package com.baidu.searchbox.feed.statistic;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.util.timelogger.FeedDetailSpeedLoggerHelper;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.searchbox.video.videoplayer.utils.VideoPerfUtil;
import com.baidu.ubc.UBCManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedStatisticCenter {
    /**
     * Mirrors the runtime-wide debug flag; it gates the diagnostic strings and some of the
     * stack-trace printing in this class.
     */
    public static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    public static final String TAG = "FeedStatisticCenter";

    /**
     * ubc分流
     */
    public static void ubcFeedSplit() {
        // Delegates wholly to the feed context held by FeedRuntime; no splitting logic lives here.
        FeedRuntime.getFeedContext().ubcFeedSplit();
    }

    /**
     * 小程序scheme到达统计，scheme解析在异步线程执行
     *
     * @param launchScheme aiapps scheme
     */
    public static void doArrivalStats(final String launchScheme) {
        // A null or empty scheme returns before any background task is queued.
        if (TextUtils.isEmpty(launchScheme)) {
            return;
        }
        final boolean validScheme = launchScheme.startsWith("baiduboxapp:") &&
                launchScheme.contains("swan");
        if (validScheme) {
            // 抛到异步线程来统计
            ExecutorUtilsExt.getElasticExecutor("FeedAIAppsArrivalStats", 3).execute(new Runnable() {
                @Override
                public void run() {
                    // Paired with statsEndTime to time the parsing and payload building; the cost
                    // only ever goes into a debug string.
                    long statsStartTime = System.currentTimeMillis();
                    Uri data = Uri.parse(launchScheme);
                    String host = data.getHost();
                    String path = data.getPath();
                    HashMap<String, String> params = UnitedSchemeUtility.getParams(launchScheme);
                    // Defaults: source and appId stay empty and from stays "swan" unless a branch
                    // below fills them in.
                    String source = "";
                    String from = "swan";
                    String appId = "";

                    // Host and path must both be non-empty, otherwise nothing is reported.
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
                        if (host.equalsIgnoreCase("swan") || host.equalsIgnoreCase("swangame")) {
                            // Lowercased, so a host of "SwanGame" is reported as "swangame".
                            from = host.toLowerCase();
                            List<String> pathSegments = data.getPathSegments();
                            if (pathSegments != null && !pathSegments.isEmpty()) {
                                appId = pathSegments.get(0);
                            }
                            if (params != null) {
                                String baiduBoxAppString = params.get("_baiduboxapp");
                                // A missing or malformed _baiduboxapp value makes the constructor
                                // throw; the catch leaves source empty and the event is still
                                // reported.
                                try {
                                    JSONObject paramsObject = new JSONObject(baiduBoxAppString);
                                    source = paramsObject.optString("from");
                                } catch (Exception e) {
                                    if (DEBUG) {
                                        String errorMsg = Log.getStackTraceString(e);
                                    }
                                }
                            }
                        } else if (path.equalsIgnoreCase("/swan/launch")) {
                            source = params.get("from");
                            String paramsString = params.get("params");

                            // Malformed params JSON leaves appId empty, but the event still goes
                            // out.
                            try {
                                JSONObject paramsObject = new JSONObject(paramsString);
                                appId = paramsObject.optString("appid");
                            } catch (Exception e) {
                                if (DEBUG) {
                                    String errorMsg = Log.getStackTraceString(e);
                                }
                            }

                        } else {
                            if (DEBUG) {
                                String errorMsg = "unkown launch scheme: " + launchScheme;
                            }
                            return;
                        }

                        // Event 859 payload: top-level from, source, type "enter" and page "feed",
                        // plus a nested ext object with the app id, the network class and the full
                        // original scheme.
                        JSONObject uBCExtJson = new JSONObject();
                        // If a put fails, the partly filled object is still sent below.
                        try {
                            uBCExtJson.put("from", from);
                            uBCExtJson.put("source", source);
                            uBCExtJson.put("type", "enter");
                            uBCExtJson.put("page", "feed");

                            JSONObject uBCContentJson = new JSONObject();
                            uBCContentJson.put("appid", appId);
                            uBCContentJson.put("net", NetWorkUtils.getNetworkClass());
                            uBCContentJson.put("scheme", launchScheme);
                            uBCExtJson.put("ext", uBCContentJson);
                        } catch (JSONException e) {
                            if (DEBUG) {
                                String errorMsg = Log.getStackTraceString(e);
                            }
                        }
                        long statsEndTime = System.currentTimeMillis();
                        if (DEBUG) {
                            String statsMsg = "arrival stats: cost time = " + (statsEndTime - statsStartTime);
                        }
                        // Unlike the other methods, this reports to UBCManager directly with a
                        // JSONObject rather than through FeedUBCWrapper.
                        UBCManager manager = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
                        manager.onEvent("859", uBCExtJson);

                    } else {
                        if (DEBUG) {
                            String errorScheme = "invalid scheme: " + launchScheme;
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the video performance flow and its first slot, P1_callPlayer, only for video items; a
     * null model does nothing.
     */
    public static void doStartVideoStatistics(FeedBaseModel model) {
        if (model == null) {
            return;
        }
        boolean validModel = false;
        // Data check: the model counts as video when its data is FeedItemDataNews with type
        // exactly "video".
        if (model.data instanceof FeedItemDataNews) {
            FeedItemDataNews data = (FeedItemDataNews) model.data;
            validModel = TextUtils.equals(data.type, "video");
        }
        // This check can only turn the result to true, so either condition is enough; a layout
        // such as "video_big" qualifies even when the data type is not "video".
        if (model.layout != null && model.layout.contains("video")) {
            validModel = true;
        }
        if (validModel) {
            VideoPerfUtil.initFlow();
            VideoPerfUtil.startSlot("P1_callPlayer", null);
        }
    }

    public static void handleDislikeReportClick(String nid) {
        // Non-ad form, so the event is reported with from "feed".
        handleDislikeReportClick(nid, false);
    }

    /**
     * Collect dislike's report event.
     */
    public static void handleDislikeReportClick(String nid, boolean isAd) {
        // Without a nid nothing is sent.
        if (TextUtils.isEmpty(nid)) {
            return;
        }

        JSONObject extJson = new JSONObject();
        // Event 639: from is "ad" or "feed" by isAd, type "report" and page "dislike", and the
        // wrapper adds frame_source "feed".
        Map<String, String> statisticMap = new HashMap<>(4);
        statisticMap.put("from", (isAd ? "ad" : "feed"));
        statisticMap.put("type", "report");
        statisticMap.put("page", "dislike");
        try {
            extJson.put("nid", nid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Map values are strings, so ext carries the serialized JSON; if the put failed it is just
        // "{}".
        statisticMap.put("ext", extJson.toString());

        FeedUBCWrapper.ubcOnEvent("639", statisticMap, "feed");
    }

    /**
     * 列表UBC上报-自动刷新的统计
     *
     * @param type                    业务类型
     * @param isDisplayFeed           是否是在子流界面
     * @param isOverThreshold         自动刷新是否超过设置间隔
     * @param totalVisibleMillis      刷新时长(毫秒)
     * @param activitySetMills        设置时长(毫秒)
     * @param lastRefreshVisibleMills 上次刷新时长
     * @param lastRefreshSetMills     刷新设置时长
     */
    public static void ubcAutoRefreshJudge(String type,
                                           boolean isDisplayFeed,
                                           boolean isOverThreshold,
                                           long totalVisibleMillis,
                                           long activitySetMills,
                                           long lastRefreshVisibleMills,
                                           long lastRefreshSetMills) {
        // Any JSONException skips the whole event, because the send sits inside the same try.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("from", "feed");
            jsonObj.put("type", type);
            // source repeats the isDisplayFeed choice as "1" or "0", and value does the same for
            // isOverThreshold.
            jsonObj.put("source", isDisplayFeed ? "1" : "0");
            jsonObj.put("value", isOverThreshold ? "1" : "0");

            JSONObject extJson = new JSONObject();
            // The visible-time key depends on the screen: landing_dura on the feed screen,
            // leave_dura elsewhere; every duration is divided by 1000 with integer division, so
            // 1999 ms becomes 1 and anything under 1000 ms becomes 0.
            extJson.put(isDisplayFeed ? "landing_dura" : "leave_dura", totalVisibleMillis / 1000);
            extJson.put("set_dura", activitySetMills / 1000);
            extJson.put("last_ref_dura", lastRefreshVisibleMills / 1000);
            extJson.put("ref_set_dura", lastRefreshSetMills / 1000);
            jsonObj.put("ext", extJson.toString());

            // Sent as one JSON string with ext nested as a string; this overload adds no
            // frame_source.
            FeedUBCWrapper.ubcOnEvent("825", jsonObj.toString());
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
    }

    /**
     * 视频详情页返回上报
     *
     * @param returnStrip true代表返回条 false代表关闭图标
     */
    public static void ubcBackVideoDetail(boolean returnStrip) {
        // Event 464: the content JSON holds type "return_strip" when returnStrip is true and
        // "close_button" otherwise, while the top-level idtype and type are fixed at "0".
        Map<String, String> statisticMap = new HashMap<>(4);
        statisticMap.put("from", "video");

        JSONObject jo = new JSONObject();
        String type = "close_button";
        if (returnStrip) {
            type = "return_strip";
        }
        try {
            jo.put("type", type);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        statisticMap.put("content", jo.toString());
        statisticMap.put("idtype", "0");
        statisticMap.put("type", "0");
        FeedUBCWrapper.ubcOnEvent("464", statisticMap);
    }

    /**
     * 视频业务-文字气泡上报
     *
     * @param tabId 业务标识
     */
    public static void ubcVideoTabMissionToast(String tabId, String taskType, String clickType) {
        // Event 464 with from "video" and page "videoChannel"; the three arguments are stored as
        // given, with no checks.
        Map<String, String> statisticMap = new HashMap<>(5);
        statisticMap.put("from", "video");
        statisticMap.put("page", "videoChannel");
        statisticMap.put("type", clickType);
        statisticMap.put("tab_id", tabId);
        statisticMap.put("task_type", taskType);
        FeedUBCWrapper.ubcOnEvent("464", statisticMap);
    }

    /**
     * ubc 点击Landing toast
     *
     * @param toastType 埋点参数
     * @param pagePos   当前page位置
     */
    public static void ubcLandingToast(String toastType, String pagePos) {
        // Event 2646: toastType becomes the type and pagePos the page.
        Map<String, String> statisticMap = new HashMap<>(3);
        statisticMap.put("from", "feed");
        statisticMap.put("type", toastType);
        statisticMap.put("page", pagePos);
        FeedUBCWrapper.ubcOnEvent("2646", statisticMap);
    }

    /**
     * ubc 首页header区域点击
     */
    public static void ubcFeedHeaderEvent(String type) {
        // Event 553: type is always "login_toast" and the argument goes into value, not type;
        // frame_source is "feed".
        Map<String, String> statisticMap = new HashMap<>(3);
        statisticMap.put("from", "feed");
        statisticMap.put("type", "login_toast");
        statisticMap.put("value", type);
        FeedUBCWrapper.ubcOnEvent("553", statisticMap, FeedUBCWrapper.FRAME_SRC_FEED);
    }

    /**
     * ubc 视频toast上报
     *
     * @param videoToastType toast类型
     * @param channelId      当前tabid
     * @param toastType      上报类型
     */
    public static void ubcHotCommentToast(String videoToastType, String channelId, String toastType) {
        // Shares event id 464 with the other video reports; page, tab_id and type tell them apart.
        Map<String, String> statisticMap = new HashMap<>(4);
        statisticMap.put("from", "video");
        statisticMap.put("page", videoToastType);
        statisticMap.put("tab_id", channelId);
        statisticMap.put("type", toastType);
        FeedUBCWrapper.ubcOnEvent("464", statisticMap);
    }

    public static void reportFeedRecommendEvent(String from, String type,
                                                String value, FeedBaseModel model, String queryContent) {
        // Nothing is sent unless type, value and queryContent are non-empty and the model and its
        // data exist; from is not checked.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(queryContent) || TextUtils.isEmpty(value)) {
            return;
        }
        if (model == null || model.data == null) {
            return;
        }
        Map<String, String> map = new HashMap<>(3);
        map.put("from", from);
        map.put("type", type);
        map.put("value", value);
        // ext carries the model's layout, the mode from its data, its id as nid and the query
        // text.
        JSONObject jo = new JSONObject();
        try {
            jo.put("layout", model.layout);
            jo.put("mode", model.data.mMode);
            jo.put("nid", model.id);
            jo.put("query_content", queryContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("ext", jo.toString());
        FeedUBCWrapper.ubcOnEvent("846", map, "feed");
    }

    public static void reportRalModeClickEvent(FeedBaseModel model, String state, String from) {
        // Event 655: from is fixed at "feed", while the from argument goes into source and state
        // into value.
        Map<String, String> map = new HashMap<>();
        map.put("from", "feed");
        map.put("type", "kt_tts_btn");
        map.put("value", state);
        map.put("source", from);
        try {
            JSONObject jo = new JSONObject();
            // The model and its runtimeStatus are read without checks, so callers must pass both
            // non-null.
            jo.put("tabid", model.runtimeStatus.channelId);
            jo.put("nid", model.id);
            map.put("ext", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null frames argument means no frame_source is added.
        FeedUBCWrapper.ubcOnEvent("655", map, null);
    }

    public static void reportUbcRalModeEvent(String type, String tabId, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "feed");
        map.put("type", type);
        // source is added only when it is non-empty.
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("tabid", tabId);
            map.put("ext", jo.toString());
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        // Event 656, sent without a frame_source.
        FeedUBCWrapper.ubcOnEvent("656", map, null);
    }

    /**
     * 清空刷流耗时的本地埋点数据
     */
    public static void resetPerformanceFlow() {
        // The detail speed log is cleared only when the helper returns an instance; the feed
        // context's performance flow is reset either way.
        if (FeedDetailSpeedLoggerHelper.getInstance(FeedRuntime.getAppContext()) != null) {
            FeedDetailSpeedLoggerHelper.getInstance(FeedRuntime.getAppContext()).clearLogList();
        }
        FeedRuntime.getFeedContext().resetPerformanceFlow();
    }

}
