/*
 * Static helpers that drive a performance Flow owned by the caller. The start and end methods time
 * named player stages as slots, and setValue attaches a content string built from the player's
 * statistics. Every method returns early on a null flow, so callers can pass a flow that was never
 * created.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.ubc.Flow;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPerformanceFlowManager {

    public static synchronized void resetFlow(@Nullable Flow flow) {

    }

    /**
     * Synchronized on the class, so concurrent setValue calls write one at a time; the slot
     * methods are not synchronized.
     */
    public static synchronized void setValue(@Nullable Flow flow,
                                 @NonNull BDVideoPlayerUbcContent ubcContent,
                                 @Nullable Object performanceData) {
        if(flow == null) {
            return;
        }
        String json = getPerformanceString(ubcContent, performanceData);
        flow.setValueWithDuration(json);
    }

    public static void startSlot(@Nullable Flow flow, String slot, JSONObject params) {
        if(flow == null) {
            return;
        }
        flow.startSlot(slot, params);
    }

    public static void endSlot(@Nullable Flow flow, String slot) {
        if(flow == null) {
            return;
        }
        flow.endSlot(slot);
    }

    /**
     * Each stage's start and end methods use the same slot name, so a slot opened here is closed
     * only by the matching end call; the two init slots differ only by P22 versus P23.
     */
    public static void startPlayerCore(@Nullable Flow flow, JSONObject params) {
        if(flow == null) {
            return;
        }
        flow.startSlot("V2_P3_playerCore", params);
    }

    public static void endPlayerCore(@Nullable Flow flow) {
        if(flow == null) {
            return;
        }
        flow.endSlot("V2_P3_playerCore");
    }

    public static void startInitPlayer(@Nullable Flow flow, JSONObject params) {
        if(flow == null) {
            return;
        }
        flow.startSlot("V2_P22_initPlayer", params);
    }

    public static void endInitPlayer(@Nullable Flow flow) {
        if(flow == null) {
            return;
        }
        flow.endSlot("V2_P22_initPlayer");
    }

    public static void startInitInternalPlayer(@Nullable Flow flow, JSONObject params) {
        if(flow == null) {
            return;
        }
        flow.startSlot("V2_P23_initPlayer", params);
    }

    public static void endInitInternalPlayer(@Nullable Flow flow) {
        if(flow == null) {
            return;
        }
        flow.endSlot("V2_P23_initPlayer");
    }

    public static void startPrepareUploadUbc(@Nullable Flow flow, JSONObject params) {
        if(flow == null) {
            return;
        }
        flow.startSlot("V2_P4_prepareExt", params);
    }

    public static void endPrepareUploadUbc(@Nullable Flow flow) {
        if(flow == null) {
            return;
        }
        flow.endSlot("V2_P4_prepareExt");
    }

    @NonNull
    private static String getPerformanceString(@NonNull BDVideoPlayerUbcContent ubcContent,
                                               @Nullable Object performanceData) {

        JSONObject extStatistics = ubcContent.getExtStatisticsLogClone();
        JSONObject rightExt = new JSONObject();
        // The statistics and the extra object are filled in one try block: if a put throws, the
        // later keys are skipped, but the string is still built from whatever was already set.
        try {
            if (performanceData != null) {
                String statistic = performanceData.toString();
                extStatistics.put("statistic", statistic);
            }
            // prepareTime is added only when positive, so a time of 0 is left out rather than
            // sent.
            if (ubcContent.getPlayerPrepareTime() > 0) {
                extStatistics.put("prepareTime", ubcContent.getPlayerPrepareTime());
            }
            // The click id is read from the shared player context at the moment of upload.
            String clickId = VideoPlayerRuntime.getVideoPlayerContext().getClickID();
            extStatistics.put("clickID", clickId);
            rightExt.put("type", "first_rec_show");
            // optString yields an empty string when "mtNew" or "pdRec" is absent, so source and
            // value always get a string.
            rightExt.put("source", extStatistics.optString("mtNew"));
            rightExt.put("value", extStatistics.optString("pdRec"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BDVideoPlayerUbcHelper.getUbcContent(extStatistics, ubcContent, rightExt);
    }
}
