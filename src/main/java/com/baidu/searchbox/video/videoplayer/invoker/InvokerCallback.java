/*
 * Bridges the video player to a host through listeners that VPControl returns for the category
 * "player" or "statics". Each call builds a JSON request string with PluginInvokerGenerator and
 * hands it to the listener's onExecute. Query methods then read the "param" field of the JSON
 * reply. getInvokerSettings goes the other way, copying host-supplied settings into static fields
 * of InvokerSettings. Most methods catch and print exceptions, so a failed exchange gives an empty
 * or false result. onPauseSailorTimer, onSwitchPlayMode, onZeusStart and onZeusEnd have no such
 * guard.
 */
package com.baidu.searchbox.video.videoplayer.invoker;

import android.text.TextUtils;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VPControl;

import org.json.JSONException;
import org.json.JSONObject;

public class InvokerCallback {
    private static final String TAG = "InvokerCallback";
    /**
     * Takes the settings as a JSON string. When none is given, it asks the player listener for
     * them with a request whose method is "settings" and whose cate is "player". A string setting
     * overwrites an InvokerSettings field only when it is present and non-empty, so earlier values
     * survive a partial reply.
     */
    public static void getInvokerSettings(String invokerSettings) {
        if (TextUtils.isEmpty(invokerSettings)) {
            invokerSettings = VPControl.getInvokerListener("player")
                    .onExecute(PluginInvokerGenerator.getMethodCate("settings", "player"));
        }

        // Both the argument and the host reply were empty, so every InvokerSettings field keeps
        // its current value.
        if (TextUtils.isEmpty(invokerSettings)) {
            BdVideoLog.d(TAG, "player settings null");
            return;
        }

        try {
            JSONObject settings = new JSONObject(invokerSettings);
            String bdCloudAK = settings.optString("ak");
            String bdCloudSK = settings.optString("sk");
            String packageName = settings.optString("package_name");
            String activityName = settings.optString("activity_name");
            String cyberLibsDir = settings.optString("libs_dir");
            String downloadEnable = settings.optString("download_enable");
            String adTimeLimit = settings.optString("ad_time_limit");

            if (!TextUtils.isEmpty(bdCloudAK)) {
                InvokerSettings.CYBER_AK = bdCloudAK;
            }

            if (!TextUtils.isEmpty(bdCloudSK)) {
                InvokerSettings.CYBER_SK = bdCloudSK;
            }

            if (!TextUtils.isEmpty(packageName)) {
                InvokerSettings.PACKAGE_NAME = packageName;
            }

            if (!TextUtils.isEmpty(activityName)) {
                InvokerSettings.ACTIVITY_NAME = activityName;
            }

            if (!TextUtils.isEmpty(cyberLibsDir)) {
                InvokerSettings.CYBER_DIR = cyberLibsDir;
            }

            if (!TextUtils.isEmpty(downloadEnable)) {
                // parseBoolean gives true only for "true" in any letter case; any other non-empty
                // text sets false.
                InvokerSettings.Download_Enable = Boolean.parseBoolean(downloadEnable);
            }

            if (!TextUtils.isEmpty(adTimeLimit)) {
                // A non-numeric value throws NumberFormatException, which the JSONException
                // handler below does not catch, so it reaches the caller; the fields assigned
                // above stay set.
                InvokerSettings.AD_TIME_LIMIT = Integer.parseInt(adTimeLimit);
            }

            // Unlike the string settings, these two are always overwritten and become false when
            // the key is missing.
            InvokerSettings.IS_FROM_FEED = settings.optBoolean("is_from_feed");
            InvokerSettings.CYBER_READY = settings.optBoolean("cyber_libs_ready");

            // -1 marks a missing key, so a supplied value of -1 is ignored the same way.
            int baywindLocX = settings.optInt("baywin_loc_x", -1);
            int baywindLocY = settings.optInt("baywin_loc_y", -1);
            int baywindMinWidth = settings.optInt("baywin_min_width", -1);
            int baywindDefWidth = settings.optInt("baywin_def_width", -1);

            // The position is applied only as a pair, so a reply with just one coordinate changes
            // neither field.
            if (baywindLocX != -1 && baywindLocY != -1) {
                InvokerSettings.BAYWIN_DEF_LOC_X = baywindLocX;
                InvokerSettings.BAYWIN_DEF_LOC_Y = baywindLocY;
            }

            if (baywindMinWidth != -1) {
                InvokerSettings.BAYWIN_MIN_WIDTH = baywindMinWidth;
            }

            // 根据宽度推算此时应有的窗口高度
            if (baywindDefWidth != -1) {
                InvokerSettings.BAYWIN_DEF_WIDTH = baywindDefWidth;
                // The multiply-and-cast truncates: a width of 640 gives 360, and a width of 100
                // gives 56.
                InvokerSettings.BAYWIN_DEF_HEIGHT = (int) (baywindDefWidth * 0.5625f);
            }

        } catch (JSONException e) {
            // Malformed JSON stops parsing at the point of failure, and fields already assigned
            // keep their new values.
            e.printStackTrace();
        }

    }

    public static void onPauseSailorTimer() {
        VPControl.getInvokerListener("player").onExecute
                (PluginInvokerGenerator.getMethodCate("sailorTimerPause", "player"));
    }

    /**
     * Notifies both the player and the statics listeners with the mode's toString as param; a null
     * mode throws before either listener is called.
     */
    public static void onSwitchPlayMode(AbsVPlayer.PlayMode playMode) {
        VPControl.getInvokerListener("player").onExecute
                (PluginInvokerGenerator.getMethodCateParam("onSwitchMode", "player", playMode.toString()));
        VPControl.getInvokerListener("statics").onExecute
                (PluginInvokerGenerator.getMethodCateParam("onSwitchMode", "statics", playMode.toString()));

    }

    /**
     * seriesVideos2JsonObj returns null for a null series or a series with no selected video. In
     * that case onExecute still runs, but it receives a null string.
     */
    public static void onPlayerSwitchSeries(BdVideoSeries series) {
        try {

            JSONObject json = PluginInvokerGenerator.seriesVideos2JsonObj(series, "onPlayerSwitchSeries", "player");
            VPControl.getInvokerListener("player").onExecute(json == null ? (String) null : json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy() {
        try {
            VPControl.getInvokerListener("player").onExecute
                    (PluginInvokerGenerator.getMethodCate("onDestroy", "player"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onError(int error) {
        try {
            VPControl.getInvokerListener("player").onExecute
                    (PluginInvokerGenerator.getMethodCateParam("onError", "player", error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExitPluginPlayer() {
        try {
            VPControl.getInvokerListener("player").onExecute
                    (PluginInvokerGenerator.getMethodCate("onExitPluginPlayer", "player"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other getters here, it returns the reply's "param" value, which is "" when the key
     * is absent; an unparseable reply or any other exception also gives "".
     */
    public static String getBaiduCloudHttpHeader() {
        try {
            String json = VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.getMethodCate("getBaiduCloudHttpHeader", "player"));
            JSONObject object = new JSONObject(json);
            return object.optString("param");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaiduCloudReferer() {
        try {
            String json = VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.getMethodCate("getBaiduCloudReferer", "player"));
            JSONObject object = new JSONObject(json);
            return object.optString("param");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaiduCloudUA() {
        try {
            String json = VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.getMethodCate("getBaiduCloudUA", "player"));
            JSONObject object = new JSONObject(json);
            return object.optString("param");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Passes the url as the request's param, and the returned "param" string is the result.
     */
    public static String getCookiesField(String url){
        try{
            String json = VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.getMethodCateParam("getCookiesField","player",url));
            JSONObject object = new JSONObject(json);
            return object.optString("param");
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends the full video description from video2Json under this method name, then reads the path
     * from "param".
     */
    public static String getVideoDownloadPath(BdVideo video) {
        try {
            String json = VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.video2Json(video, "getVideoDownloadPath", "player"));
            JSONObject object = new JSONObject(json);
            return object.optString("param");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns false when "param" is missing or not a boolean, or when the reply cannot be parsed;
     * optBoolean also accepts the string "true".
     */
    public static boolean shouldShowDownloadButton(BdVideo video) {
        try {
            String json = VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.video2Json(video, "shouldShowDownloadButton", "player"));
            JSONObject object = new JSONObject(json);
            BdVideoLog.d(TAG, "showDownloadButton " + object.toString());
            return object.optBoolean("param");
        } catch (Exception e) {
            e.printStackTrace();
            BdVideoLog.d(TAG, "showDownloadButton false");
            return false;
        }
    }

    public static String getUserAgent() {
        try {
            String json = VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.getMethodCate("getUserAgent", "player"));
            JSONObject object = new JSONObject(json);
            BdVideoLog.d("UserAgent", "getUserAgent " + object.optString("param"));
            return object.optString("param");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The request holds the video and, when it passes the null checks in seriesVideos2JsonObj, the
     * series as well.
     */
    public static void onDownloadVideo(BdVideo video, BdVideoSeries series) {
        try {
            VPControl.getInvokerListener("player").
                    onExecute(PluginInvokerGenerator.videoSeries2Json(video, series, "onDownloadVideo", "player"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This goes only to the statics listener and is not wrapped in a try, so listener exceptions
     * reach the caller.
     */
    public static void onZeusStart(AbsVPlayer.PlayMode mode) {
        VPControl.getInvokerListener("statics").
                onExecute(PluginInvokerGenerator.getMethodCateParam("onZeusStart", "statics", mode.toString()));
    }

    public static void onZeusEnd(AbsVPlayer.PlayMode mode) {
        VPControl.getInvokerListener("statics").
                onExecute(PluginInvokerGenerator.getMethodCateParam("onZeusEnd", "statics", mode.toString()));
    }
}
