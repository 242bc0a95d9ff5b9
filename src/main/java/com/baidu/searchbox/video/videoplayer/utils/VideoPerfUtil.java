/*
 * Tracks one playback performance flow in the UBC logging service. initFlow opens flow "515".
 * startSlot and endSlot time named slots inside it, setValue attaches a JSON payload together with
 * its duration, and endFlow closes it. Every call shares the single static sFlow, and the slot and
 * value calls do nothing while no flow is open. The expected order is therefore initFlow, then
 * slots and setValue, then endFlow or resetFlow. getPerformanceString reshapes the caller's JSON
 * into the payload layout before it is sent.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPerfUtil {
    public static final String TAG = VideoPerfUtil.class.getSimpleName();
    public static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;
    public static final String UBC_PLAY_PERFORMANCE_ID = "515";
    /**
     * Volatile so that the unsynchronized slot methods see the latest flow that the synchronized
     * methods stored or cleared.
     */
    private static volatile Flow sFlow;

    /**
     * A new flow replaces any current one without ending it.
     */
    public static synchronized Flow initFlow() {
        sDNSStart = false;
        sFlow = ServiceManager.getService(UBCManager.SERVICE_REFERENCE).beginFlow(UBC_PLAY_PERFORMANCE_ID);
        return sFlow;
    }

    public static void endSlot(String slot_id) {
        // Read into a local before the null check because this method is not synchronized; endFlow
        // on another thread could otherwise null the field between the check and the call.
        Flow flow = sFlow;
        if (flow == null) {
            return;
        }

        flow.endSlot(slot_id);
    }

    public static synchronized void endFlow() {
        if (sFlow == null) {
            return;
        }
        sFlow.end();
        // Cleared after end(), so later slot and value calls become no-ops until the next
        // initFlow.
        sFlow = null;
        sDNSStart = false;
    }

    /**
     * Mutates the caller's object in place and returns its string form. For example,
     * {"vid":"v1","ext_log":"{\"pdRec\":\"r\"}"} leaves with "value":"r", "type":"first_rec_show",
     * and "ext" holding a string that contains vid v1, with ext_log and vid no longer at top
     * level.
     */
    private static String getPerformanceString(JSONObject value, Object statisticsObj) {
        if (value == null) {
            value = new JSONObject();
        }
        try {
            VPlayer vPlayer = VControl.getVPlayer();
            value.put("from", vPlayer != null ? VControl.getVPlayer().getVideoSourceType() : "");
            value.put("type", "first_rec_show");

            String netWorkClass = NetWorkUtils.getNetworkClass(AppRuntime.getAppContext());
            if (TextUtils.equals(netWorkClass, "unknown")) {
                value.put("network", "other");
            } else {
                value.put("network", netWorkClass);
            }

            // A non-empty ext_log string is parsed as the starting ext object; otherwise ext
            // starts empty.
            String ext_log_str = (String) value.remove("ext_log");
            JSONObject ext;
            if (TextUtils.isEmpty(ext_log_str)) {
                ext = new JSONObject();
            } else {
                ext = new JSONObject(ext_log_str);
            }

            // Moves vid, url and auto_play from the top level into ext. org.json's put with a null
            // value removes the key, so absent inputs stay absent in ext.
            ext.put("vid", value.remove("vid"));
            ext.put("clickID", VideoPlayerRuntime.getVideoPlayerContext().getClickID());
            ext.put("url", value.remove("url"));
            ext.put("auto_play", value.remove("auto_play"));

            if (TextUtils.isEmpty(ext.optString("vType"))) {
                if (VPlayer.getInstance().getVideoMeta() != null) {
                    ext.put("vType", VPlayer.getInstance().getVideoMeta().mContentType);
                }
            }

            if (statisticsObj instanceof String) {
                ext.put("statistic", statisticsObj);
            } else {
                ext.put("statistic", "");
            }

            // mtNew, ext_page and pdRec are taken out of ext and published at top level as source,
            // page and value. Any non-string value becomes "", and a missing ext_page falls back
            // to the current series page.
            Object newSource = ext.remove("mtNew");
            value.put("source", (newSource instanceof String) ? (String) newSource : "");
            Object extPage = ext.remove("ext_page");
            if (extPage == null && VControl.getVPlayer() != null && VControl.getVPlayer().getVideoSeries() != null) {
                extPage = VControl.getVPlayer().getVideoSeries().getPage();
            }
            value.put("page", (extPage instanceof String) ? (String) extPage : "");

            Object pdRec = ext.remove("pdRec");
            value.put("value", (pdRec instanceof String) ? (String) pdRec : "");
            value.put("ext", ext.toString());
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
        return value.toString();
    }

    public static synchronized void setValue(JSONObject value, Object statisticsObj) {
        if (sFlow == null) {
            return;
        }
        String valueStr = getPerformanceString(value, statisticsObj);
        sFlow.setValueWithDuration(valueStr);
    }

    public static void startSlot(String slot_id, JSONObject value) {
        Flow flow = sFlow;
        if (flow == null) {
            return;
        }

        flow.startSlot(slot_id, value);
    }

    /**
     * Unlike endFlow, drops the flow without calling end() on it.
     */
    public static synchronized void resetFlow() {
        sFlow = null;
        sDNSStart = false;
    }

    private static boolean sDNSStart = false;

}
