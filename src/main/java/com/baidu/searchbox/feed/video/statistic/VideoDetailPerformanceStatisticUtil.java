/*
 * Times the stages of opening a video detail page with one shared UBC flow and reports them with
 * network cost figures. initFlow must run first: it ends any previous flow, begins a new one under
 * the class's UBC id, and resets a shared JSON of extra values. Until then, and again after
 * endFlow, every slot, add and setValue call does nothing. Paired start and end calls mark named
 * slots, the add methods fill the extras, and setValue attaches a summary built from them. endFlow
 * then clears the extras and closes the flow.
 */
package com.baidu.searchbox.feed.video.statistic;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 详情页性能打点类
 */
public class VideoDetailPerformanceStatisticUtil {

    private static final boolean DEBUG = AppConfig.isDebug();
    private static final String TAG = "VideoDetailStatistic";
    private static final String UBC_VIDEODETAIL_PERFORMANCE_ID = "478";

    /**
     * Created together by initFlow and cleared by endFlow; a null value tells every other method
     * to skip its work.
     */
    private static Flow sFlow;
    private static JSONObject sExtraPerformanceInfo;

    /**
     * Each start method and its end method must use the identical slot name, so each pair below
     * shares one literal.
     */
    public static void startCallVideoDetailPage() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P1_callVideoDetailPage", null);
    }

    public static void endCallVideoDetailPage() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P1_callVideoDetailPage");
    }


    public static void startInitOperation() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P2_initOperation", null);
    }

    public static void endInitOperation() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P2_initOperation");
    }

    public static void startRequestData() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P3_requestData", null);
    }

    public static void endRequestData() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P3_requestData");
    }

    public static void startRenderUi() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P4_renderUi", null);
    }

    public static void endRenderUi() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P4_renderUi");
    }

    public static void startRefreshRecommendUi() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P5_refreshRecommendUi", null);
    }

    public static void endRefreshRecommendUi() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P5_refreshRecommendUi");
    }

    public static void startRouter() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P11_router", null);
    }

    public static void endRouter() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P11_router");
    }

    public static void startHandleClick() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P12_clickComplete", null);
    }

    public static void endHandleClick() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P12_clickComplete");
    }


    public static void startLoadXml() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P21_loadXmlInitUi", null);
    }

    public static void endLoadXml() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P21_loadXmlInitUi");
    }

    public static void startInitPlayer() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P22_initPlayer", null);
    }

    public static void endInitPlayer() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P22_initPlayer");
    }


    public static void startUpdateFavouriteUi() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P41_updateFavouriteUI", null);
    }

    public static void endUpdateFavouriteUi() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P41_updateFavouriteUI");
    }

    public static void startRefreshCommentList() {
        if (sFlow == null) {
            return;
        }
        sFlow.startSlot("P42_refreshCommentlist", null);
    }

    public static void endRefreshCommentList() {
        if (sFlow == null) {
            return;
        }
        sFlow.endSlot("P42_refreshCommentlist");
    }

    /**
     * Ignored before initFlow or after endFlow. Putting the same key again replaces the earlier
     * value, and put failures are printed and skipped.
     */
    public static void addExtPerformanceStatInfo(@NonNull String key, Object value) {
        if(sExtraPerformanceInfo == null) {
            return;
        }
        try {
            sExtraPerformanceInfo.put(key, value);
        }catch(Exception e) {
            e.printStackTrace();
        }
        if(DEBUG) {
            String message = key + ": " + value;
        }
    }

    /**
     * A serverCost that is null or not a whole number counts as 0. Example: startTs 0, dnsStartTs
     * 5, dnsEndTs 25, connTs 60, finishTs 300 and serverCost "150" give parseDns 20, netConnection
     * 60, requestTotalCost 300 and serverDelay 300 - 60 - 150 = 90. If endTime was 400 ms ago,
     * receiveOkHttpCallback is 400 and threadSwitch is 100.
     */
    public static void addNetworkStatCostInfo(@Nullable NetworkStatRecord recordStatOr, @Nullable String serverCost, long endTime) {
        if(recordStatOr == null || sExtraPerformanceInfo == null) {
            return;
        }
        long serverTime;
        try {
            serverTime = Long.valueOf(serverCost);
        }catch (NumberFormatException e) {
            serverTime = 0;
            if(DEBUG) {
                e.printStackTrace();
            }
        }
        long parseDns = recordStatOr.dnsEndTs - recordStatOr.dnsStartTs;
        long netConnection = recordStatOr.connTs - recordStatOr.startTs;
        long requestTotalCost = recordStatOr.finishTs - recordStatOr.startTs;
        long serverDelay = requestTotalCost - netConnection - serverTime;
        long receiveOkHttpCallback = System.currentTimeMillis() - endTime;
        long threadSwitch = receiveOkHttpCallback - requestTotalCost;
        try {
            sExtraPerformanceInfo.put("P31_parseDns", parseDns);
            sExtraPerformanceInfo.put("P32_netConnection", netConnection);
            sExtraPerformanceInfo.put("P33_serverCost", serverTime);
            sExtraPerformanceInfo.put("P34_serverDelay", serverDelay);
            sExtraPerformanceInfo.put("P35_requestTotalCost", requestTotalCost);
            sExtraPerformanceInfo.put("P36_receiveOkHttpCallback", receiveOkHttpCallback);
            sExtraPerformanceInfo.put("P37_threadSwitch", threadSwitch);
        }catch (JSONException e) {
            if(DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calling it again ends the previous flow and discards its extras before starting fresh, so
     * stages from two pages never mix in one flow.
     */
    public static Flow initFlow() {
        endFlow();
        sFlow = ((UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE)).beginFlow(UBC_VIDEODETAIL_PERFORMANCE_ID);
        sExtraPerformanceInfo = new JSONObject();
        return sFlow;
    }


    /**
     * Must run before endFlow; after that the flow is null and this returns at once.
     */
    public static void setValue(@Nullable String videoInfo) {
        if (sFlow == null) {
            return;
        }
        String infoStr = getPerformanceString(videoInfo);
        sFlow.setValueWithDuration(infoStr);
        if (DEBUG) {
            String message = "perfInfo..." + infoStr;
        }
    }


    /**
     * The extras are cleared even when no flow exists, and the flow is ended only once because it
     * is nulled right after.
     */
    public static void endFlow() {
        if (sExtraPerformanceInfo != null) {
            sExtraPerformanceInfo = null;
        }
        if (sFlow == null) {
            return;
        }
        sFlow.end();
        sFlow = null;
    }


    /**
     * Fixed fields describe a feed-launched video landing page. A network of "no" or "unknown"
     * becomes "other", vid comes from the video info when given, and the extras sit under
     * ext.ext_performance. An exception partway, such as invalid video info JSON, is printed and
     * the object built so far is returned, so vid, network and ext are then missing.
     */
    @NonNull
    private synchronized static String getPerformanceString(@Nullable String videoInfo) {
        JSONObject outterInfo = new JSONObject();
        try {
            outterInfo.put("frame_source", "feed");
            outterInfo.put("from", "video");
            outterInfo.put("page", "video_landing");
            outterInfo.put("source", "na");
            outterInfo.put("type", "first_rec_show");
            String networkClass = NetWorkUtils.getNetworkClass();
            if (networkClass.equals("no") || networkClass.equals("unknown")) {
                networkClass = "other";
            }
            if (!TextUtils.isEmpty(videoInfo)) {
                JSONObject jsonObject = new JSONObject(videoInfo);
                outterInfo.put("vid", jsonObject.optString("vid"));
            }
            outterInfo.put("network", networkClass);
            if (sExtraPerformanceInfo != null) {
                JSONObject extInfo = new JSONObject();
                extInfo.put("ext_performance", sExtraPerformanceInfo);
                outterInfo.put("ext", extInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outterInfo.toString();
    }
}
