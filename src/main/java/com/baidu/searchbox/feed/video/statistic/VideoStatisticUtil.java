/*
 * Tracks video-opening performance and reports video-channel banner display and click events. Most
 * start/end methods pass the video id to VideoPerformanceStatisticUtil and, for the click,
 * handle-click and router phases, also mark the same step in VideoDetailPerformanceStatisticUtil.
 * Each start is meant to come before its matching end. startClickVideoTemplate is the only method
 * here that calls initFlow, so it begins a new detail-page measurement. upVideoLinkBannerStatistic
 * builds a JSON payload around an ext_log string from generateExtLogForBanner and sends it on a
 * background executor.
 */
package com.baidu.searchbox.feed.video.statistic;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.io.GZIP;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.searchbox.feed.config.FeedUrlConfig;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.model.FeedItemDataTabVideo;
import com.baidu.searchbox.feed.util.FeedSessionManager;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.video.statistic.VideoPerformanceStatisticUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatisticUtil {

    /**
     * Ends the P1 phase that startClickVideoTemplate opened. Only the per-video util is told; the
     * detail util gets no matching end here.
     */
    public static void endClickVideoTemplate(@Nullable String vid) {
        VideoPerformanceStatisticUtil.endP1Part(vid);
    }

    public static void endHandleClick(@NonNull String vid) {
        VideoPerformanceStatisticUtil.endHandleClick(vid);
        VideoDetailPerformanceStatisticUtil.endHandleClick();
    }

    public static void endRouter(@NonNull String vid) {
        VideoPerformanceStatisticUtil.endRouter(vid);
        VideoDetailPerformanceStatisticUtil.endRouter();
    }

    /**
     * Parses the item's own ext log as JSON and adds banner fields to it. A null info gives "". If
     * parsing or any put throws JSONException, the trace is printed and "" is returned, so the
     * report then carries an empty ext_log.
     */
    private static String generateExtLogForBanner(
            @Nullable FeedItemDataTabVideo.VideoInfoEntity info, boolean isClick,
            String templateId, String txtUrl, int curDur) {
        String logStr = "";
        if (info != null) {
            JSONObject targetLog;
            try {
                targetLog = new JSONObject(info.mExtLog);
                // A null or empty template id or txtUrl is stored as "", so these keys are always
                // present in the output.
                targetLog.put("template", TextUtils.isEmpty(templateId) ? "" : templateId);
                targetLog.put("curVid", info.mVid);
                targetLog.put("txtUrl", TextUtils.isEmpty(txtUrl) ? "" : txtUrl);
                targetLog.put("netType", FeedUtil.getNetType());
                targetLog.put("image", info.mPosterImage);
                targetLog.put("title", info.mTitle);
                targetLog.put("curDur", curDur);
                // rec_type is 0 in both branches. Only clkType differs: 1 for a click, 0 for a
                // display.
                if (isClick) {
                    targetLog.put("clkType", 1);
                    targetLog.put("rec_type", 0);
                } else {
                    targetLog.put("clkType", 0);
                    targetLog.put("rec_type", 0);
                }
                logStr = targetLog.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return logStr;
    }

    /**
     * Returns true when the layout is "video" or "autovideo", or when the data is a
     * FeedItemDataNews whose type is "video". For example, layout "news" with FeedItemDataNews
     * type "video" gives true, and layout "news" with type "text" gives false.
     */
    public static boolean isClickedShortVideoTemplate(@NonNull FeedBaseModel model) {
        FeedItemData data = model.data;
        boolean clickedShortVideoTemplate = data instanceof FeedItemDataNews
                && TextUtils.equals(((FeedItemDataNews) data).type, "video");
        return "video".equals(model.layout) || "autovideo".equals(model.layout) || clickedShortVideoTemplate;
    }

    public static void startClickVideoTemplate(@Nullable String vid) {
        VideoPerformanceStatisticUtil.startP1Part(vid);
        VideoDetailPerformanceStatisticUtil.initFlow();
        VideoDetailPerformanceStatisticUtil.startCallVideoDetailPage();
    }

    public static void startHandleClick(@NonNull String vid) {
        VideoPerformanceStatisticUtil.startHandleClick(vid);
        VideoDetailPerformanceStatisticUtil.startHandleClick();
    }

    /**
     * Only the per-video util is told; this class has no matching end for the P21 phase.
     */
    public static void startPrepareInitPlayer(@Nullable String vid) {
        VideoPerformanceStatisticUtil.startP21Part(vid);
    }

    public static void startRouter(@NonNull String vid) {
        VideoPerformanceStatisticUtil.startRouter(vid);
        VideoDetailPerformanceStatisticUtil.startRouter();
    }

    /**
     * A null info sends nothing. A click puts item_id, pos, timestamp and ext at the top level. A
     * display wraps the same values, with "id" instead of "item_id", in a one-element "item"
     * array. timestamp is sent as a string of milliseconds.
     */
    public static void upVideoLinkBannerStatistic(
            @Nullable FeedItemDataTabVideo.VideoInfoEntity info, final boolean isClick,
            String extLog, String templateId, int pos, int curDur) {
        if (info == null) return;
        final JSONObject data = new JSONObject();
        try {
            data.put("from", "videoChannel");
            data.put("click_id", FeedSessionManager.getInstance().getClickId());
            data.put("action_id", isClick ? "clk" : "display");
            data.put("session_id", FeedSessionManager.getInstance().getSessionId());

            // txtUrl comes only from the caller's extLog. It stays "" when extLog is empty, is not
            // valid JSON or has no txtUrl key, because optString returns "" for a missing key.
            String txtUrl = "";
            if (!TextUtils.isEmpty(extLog)) {
                try {
                    JSONObject json = new JSONObject(extLog);
                    txtUrl = json.optString("txtUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            final String extLogValue = generateExtLogForBanner(info, isClick, templateId, txtUrl, curDur);
            JSONObject ext = new JSONObject();
            ext.put("ext_log", extLogValue);
            if (isClick) {
                data.put("item_id", info.mVid);
                data.put("pos", pos);
                data.put("timestamp", String.valueOf(System.currentTimeMillis()));
                data.put("ext", ext);
            } else {
                JSONArray dataArray = new JSONArray();
                JSONObject dataObject = new JSONObject();
                dataObject.put("id", info.mVid);
                dataObject.put("pos", pos);
                dataObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
                dataObject.put("ext", ext);
                dataArray.put(dataObject);
                data.put("item", dataArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The report runs on the elastic executor under a task name that differs for clicks and
        // displays, so it never blocks the caller.
        ExecutorUtilsExt.postOnElastic(new Runnable() {
            @Override
            public void run() {
                if (isClick) {
                    FeedDataReportUtils.reportData(FeedUrlConfig.getNotInterestUrl(), data);
                } else {
                    // data.length() counts keys. "from" is put first, so the count is zero only if
                    // that first put failed. The display URL is given the byte length of the
                    // gzipped JSON text, and the send is synchronous on the worker thread.
                    if (data.length() > 0) {
                        int len = GZIP.gZip(data.toString().getBytes()).length;
                        FeedDataReportUtils.reportDataSync(FeedUrlConfig.getFeedDisplayUrl(len), data, true, "video_landing");
                    }
                }
            }
        }, isClick ? "videoChannelBannerClick" : "videoChannelBannerDisplay", 2);
    }
}
