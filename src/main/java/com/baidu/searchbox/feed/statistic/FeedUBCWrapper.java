/*
 * Thin static layer over the UBC service: each method fetches UBCManager from ServiceManager on
 * every call and forwards events, flows or config to it. The ubcOnEvent overloads take a raw
 * string, a JSONObject or a string map; only the three-argument map form adds a frame_source
 * field, and getFrameSource derives that value from a model. recordFeedItemClickTime restarts the
 * detail-page speed log before passing the click on to the feed context.
 */
package com.baidu.searchbox.feed.statistic;

import android.text.TextUtils;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.util.timelogger.FeedDetailSpeedLoggerHelper;
import com.baidu.ubc.ConfigItemData;
import com.baidu.ubc.Flow;
import com.baidu.ubc.OriginalConfigData;
import com.baidu.ubc.UBCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedUBCWrapper {

    /**
     * 视频业务ubc流标识
     */
    public final static String FRAME_SRC_VIDEO = "video";

    /**
     * 小视频业务ubc流标识
     */
    public final static String FRAME_SRC_VIDEO_MINI = "mini_video";

    /**
     * Feed流业务ubc流标识
     */
    public final static String FRAME_SRC_FEED = "feed";


    /**
     * 注册ubc事件配置
     */
    public static void registerConfig() {
        // Ids 1063 and 1064 both get default config "1" and reallog "1", and are registered
        // together in one OriginalConfigData.
        ConfigItemData feedHeaderClickRecorder = new ConfigItemData.Builder().setId("1063")
                .setDefaultConfig("1")
                .setReallog("1")
                .build();

        ConfigItemData videoHeaderClickRecorder = new ConfigItemData.Builder().setId("1064")
                .setDefaultConfig("1")
                .setReallog("1")
                .build();

        List<ConfigItemData> configItemDataList = new ArrayList<>();
        configItemDataList.add(feedHeaderClickRecorder);
        configItemDataList.add(videoHeaderClickRecorder);
        OriginalConfigData originalConfigData = new OriginalConfigData(configItemDataList);
        UBCManager manager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        manager.registerConfig(originalConfigData);
    }

    public static Flow beginFlow(String id) {
        // Defaults to an empty fromId and source level 0.
        return FeedUBCWrapper.beginFlow(id, "", 0);
    }

    public static Flow beginFlow(String id, String fromId, int sourceLevel) {
        UBCManager manager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        return manager.beginFlow(id, fromId, sourceLevel);
    }


    /**
     *  首页列表页和视频相关页面 计算frame_source
     */
    public static String getFrameSource(FeedBaseModel feedBaseModel) {
        String frameSource = FRAME_SRC_FEED;
        // A null model counts as feed; otherwise the result is video only when
        // runtimeStatus.business equals "video" exactly, so "mini_video" still maps to "feed".
        if (TextUtils.equals(feedBaseModel == null ? FRAME_SRC_FEED : feedBaseModel.runtimeStatus.business, FRAME_SRC_VIDEO)) {
            frameSource = FRAME_SRC_VIDEO;
        }
        return frameSource;
    }


    public static void ubcOnEvent(String id, String contents) {
        UBCManager manager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        manager.onEvent(id, contents);
    }


    /**
     * @param id       event id
     * @param contents contents;
     * @param frames   第三个参数，用来区对应上报到 frame_source 这个新的ubc字段
     */
    public static void ubcOnEvent(String id, Map<String, String> contents, String frames) {

        // With non-empty frames, frame_source is written into the caller's own map, or into a new
        // one when contents is null, so the caller sees the added key and any earlier frame_source
        // is overwritten.
        if (!TextUtils.isEmpty(frames)) {
            if (contents == null) {
                contents = new HashMap<String, String>(1);
            }
            contents.put("frame_source", frames);
        }

        UBCManager manager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        manager.onEvent(id, contents);
    }

    public static void ubcOnEvent(String id, Map<String, String> contents) {
        UBCManager manager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        manager.onEvent(id, contents);
    }

    public static void ubcOnEvent(String id, JSONObject content) {
        UBCManager manager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        manager.onEvent(id, content);
    }

    public static void recordFeedItemClickTime(String nid, String tabId) {
        if (FeedDetailSpeedLoggerHelper.getInstance(FeedRuntime.getAppContext()) != null) {
            // Clearing first means the log holds only the click entry recorded by recordTime(0).
            FeedDetailSpeedLoggerHelper.getInstance(FeedRuntime.getAppContext()).clearLogList();
            FeedDetailSpeedLoggerHelper.getInstance(FeedRuntime.getAppContext())
                    .recordTime(0);
        }
        FeedRuntime.getFeedContext().recordFeedItemClickTime(nid, tabId);
    }
}
