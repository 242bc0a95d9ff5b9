/*
 * Times the stages of video playback as named slots on a performance flow, which
 * FlowInstanceManager keeps under each player key. Only startP1Part calls createFlow. Every other
 * method only looks the flow up with getFlow under the same key, so the call-player stage is
 * expected to open first for that player. Each start method passes null as the slot's extra data,
 * and its end method must use the same slot name for the pair to match.
 */
package com.baidu.searchbox.video.statistic;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.ubc.FlowInstanceManager;
import com.baidu.searchbox.player.ubc.VideoPerformanceFlowManager;

/**
 * 视频性能分析工具
 */

public class VideoPerformanceStatisticUtil {

    /**
     * Opens the router slot; endRouter closes it when given the same player key.
     */
    public static void startRouter(@NonNull String player) {
        VideoPerformanceFlowManager.startSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P211_router",
                null);
    }

    public static void endRouter(@NonNull String player) {
        VideoPerformanceFlowManager.endSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P211_router");
    }

    public static void startP1Part(@NonNull String player) {
        // The flow is created before the slot starts so that the getFlow lookup on the next line
        // finds a flow for this player.
        FlowInstanceManager.createFlow(player);
        VideoPerformanceFlowManager.startSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P1_callPlayer",
                null);

    }

    public static void endP1Part(@NonNull String player) {
        VideoPerformanceFlowManager.endSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P1_callPlayer");
    }

    /**
     * Routine-check slot, paired with endP21Part through the same literal slot name.
     */
    public static void startP21Part(@NonNull String player) {
        VideoPerformanceFlowManager.startSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P21_routineCheck",
                null);
    }

    public static void endP21Part(@NonNull String player) {
        VideoPerformanceFlowManager.endSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P21_routineCheck");
    }

    public static void startHandleClick(@NonNull String player) {
        VideoPerformanceFlowManager.startSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P212_clickComplete",
                null);
    }

    public static void endHandleClick(@NonNull String player) {
        VideoPerformanceFlowManager.endSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P212_clickComplete");
    }

    public static void startLoadXml(@NonNull String player) {
        VideoPerformanceFlowManager.startSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P213_load_xml",
                null);
    }

    public static void endLoadXml(@NonNull String player) {
        VideoPerformanceFlowManager.endSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P213_load_xml");
    }

    /**
     * Total-play slot; because every slot is looked up by the player string, calls for different
     * players keep separate timings.
     */
    public static void startPlay(@NonNull String player) {
        VideoPerformanceFlowManager.startSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P214_total",
                null);
    }

    public static void endPlay(@NonNull String player) {
        VideoPerformanceFlowManager.endSlot(FlowInstanceManager.
                getFlow(player),
                "V2_P214_total");
    }
}
