/*
 * Builds player statistics events and sends them through UBCManager. Most event methods parse the
 * current series' ext log into a fresh JSONObject, add their own keys to it, put a "type" into a
 * content object, and pass both to uploadExtLog. getContentWithExt then adds the common fields
 * (source, page, network class, url, vid, start type and position) and stores ext inside content
 * as a string before the event is sent. The static state is the UBC service, an open duration flow
 * that playDuration begins on start and ends on stop, and a search id kept by its setter and
 * getter. JSON errors are logged and that event is dropped.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.text.TextUtils;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BdVideoUBC {
    /**
     * The service is looked up once, when the class loads, and shared by every event method.
     */
    private static UBCManager ubc = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
    /**
     * The flow for event 485, open between a start call and a stop call of playDuration.
     */
    private static Flow mFlow;
    /**
     * Start position in seconds, set when the flow begins and reset to 0 when it ends.
     */
    private static double mInitPosition = 0;
    private static String searchID;


    /**
     * Pausing records the clamped position in milliseconds and the type player_break; resuming
     * only sends player_continue. Nothing is sent when there is no player or series.
     */
    public static void breakPlay(boolean isPause) {
        VPlayer player = VControl.getVPlayer();
        if (player == null) {
            return;
        }

        BdVideoSeries series = player.getVideoSeries();
        if (series == null) {
            return;
        }
        try {
            JSONObject ext;
            // An ext log that is not valid JSON throws JSONException here, and the event is
            // dropped.
            ext = new JSONObject(series.getExtLog());
            JSONObject contentObj = new JSONObject();
            if (isPause) {
                int pos = player.getPositionMesc();
                ext.put("currentPosition", positive(pos));
                contentObj.putOpt("type", "player_break");
            } else {
                contentObj.putOpt("type", "player_continue");
            }
            uploadExtLog("483", ext, contentObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void callPlayer(){
        // Needs both a series and a selected video, because the selected video's source URL is
        // sent as pageurl.
        BdVideoSeries series = VControl.getVPlayer() == null ? null : VControl.getVPlayer().getVideoSeries();
        if (series == null || series.getSelectedVideo() == null) {
            return;
        }

        try {
            JSONObject ext = new JSONObject(series.getExtLog());
            JSONObject content = new JSONObject();
            content.putOpt("type", "3");
            content.putOpt("pageurl", series.getSelectedVideo().getSourceUrl());
            uploadExtLog("312", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each key of the statis JSON into ext as a string, so {"a":1} arrives as "a":"1".
     * Malformed statis drops the whole event. The two-argument upload is used, so content carries
     * only the common fields.
     */
    public static void carlton(String statis) {
        try {
            JSONObject extObj = getExtLog();
            JSONObject addObj = new JSONObject(statis);
            Iterator<String> keys = addObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extObj.putOpt(key, addObj.optString(key));
            }
            uploadExtLog("481", extObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts value into ext as fromDef and from into content as value.
     */
    public static void clarityChange(String value, String from) {
        try {
            JSONObject ext = new JSONObject(VControl.getVPlayer().getVideoSeries().getExtLog());
            ext.putOpt("fromDef", value);
            JSONObject content = new JSONObject();
            content.putOpt("type", "quality_clk");
            content.putOpt("value", from);
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clickContinueBar(String recommendVid) {
        try {
            JSONObject ext = getExtLog();
            JSONObject content = new JSONObject();
            ext.putOpt("recommendVid", recommendVid);
            content.put("type", "next_video_bar");
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clickContinueButton(boolean isPlay, String recommendVid) {
        try {
            JSONObject ext = getExtLog();
            JSONObject content = new JSONObject();
            content.putOpt("type", "next_video_clk");
            content.putOpt("value", isPlay ? "play" : "stop");
            ext.putOpt("recommendVid", recommendVid);
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clickLongVideo() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", "video");
            json.put("type", "viewWhole_clk");
            // getExtLog returns a fresh parse, so removing ext_page here does not change the
            // series; the page is "" when the key is absent.
            Object obj = getExtLog().remove("ext_page");
            json.put("page", obj == null ? "" : (String) obj);
            // Sent as a bare JSONObject, without the common fields that getContentWithExt adds.
            ubc.onEvent("465", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 514 records only whether the player is in full or mini mode.
     */
    public static void controlPanelShow(boolean isFull) {
        try {
            JSONObject ext = getExtLog();
            ext.putOpt("videoMode", isFull ? "full" : "mini");
            uploadExtLog("514", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void doFullVideoGesture(String gesture) {
        try {
            JSONObject ext = getExtLog();
            JSONObject content = new JSONObject();
            content.putOpt("type", gesture);
            // The from value is a fixed marker for landscape gestures from the feed.
            content.putOpt("from", "isFromfeedLandscape");
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void doVideoFuncStatistic(String type, String value) {
        doVideoFuncStatistic(type, value, null);
    }

    public static void firstFrame(String videoIP) {
        try {
            JSONObject content = new JSONObject();
            JSONObject ext = getExtLog();
            if (ext != null) {
                // auto_play is the ordinal of the player's start type, or "0" when there is no
                // player or no start type.
                ext.putOpt("auto_play", VControl.getVPlayer() == null || VControl.getVPlayer().getStartType() == null ? "0" : VControl.getVPlayer().getStartType().ordinal() + "");
                ext.putOpt("clickID", VideoPlayerRuntime.getVideoPlayerContext().getClickID());
                ext.putOpt("netStatus", CyberPlayerManager.getNetworkStatus());
                ext.putOpt("videoIP", videoIP);
            }
            content.putOpt("type", "first_frame");
            uploadExtLog("322", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getContentWithExt() throws JSONException {
        return getContentWithExt(getExtLog());
    }

    /**
     * Returns an empty object when there is no player or series. Otherwise it returns a new parse
     * of the ext log, so callers can edit it freely without changing the series.
     */
    private static JSONObject getExtLog() throws JSONException {
        VPlayer player = VControl.getVPlayer();
        if (player == null) {
            return new JSONObject();
        }
        BdVideoSeries series = player.getVideoSeries();
        if (series == null) {
            return new JSONObject();
        }
        return new JSONObject(series.getExtLog());
    }

    public static String getSearchID() {
        return searchID;
    }

    public static void netTips(String type, int toastType) {
        try {
            if (VControl.getVPlayer() != null && VControl.getVPlayer().getVideoSeries() != null) {
                JSONObject content = new JSONObject();
                content.putOpt("type", type);
                JSONObject ext = new JSONObject(VControl.getVPlayer().getVideoSeries().getExtLog());
                // toastType and clickID are added only for a toast_show event with a non-zero
                // toast type.
                if (TextUtils.equals(type, "toast_show") && toastType != 0) {
                    ext.putOpt("toastType", toastType);
                    ext.putOpt("clickID", VideoPlayerRuntime.getVideoPlayerContext().getClickID());
                }
                uploadExtLog("484", ext, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onAnimLogoClickUBC() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", "video");
            json.put("type", "hk_icon_clk");
            // Same page lookup as clickLongVideo: ext_page from a fresh ext log, or "".
            Object obj = getExtLog().remove("ext_page");
            json.put("page", obj == null ? "" : (String) obj);
            ubc.onEvent("465", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onAnimLogoShowUBC() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", "video");
            json.put("type", "hk_icon_show");
            // Same page lookup as clickLongVideo: ext_page from a fresh ext log, or "".
            Object obj = getExtLog().remove("ext_page");
            json.put("page", obj == null ? "" : (String) obj);
            ubc.onEvent("465", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a cycle count of 0, which is sent as 1.
     */
    public static void playDuration(boolean start, boolean userSwitchUp) {
        playDuration(start, userSwitchUp, 0);
    }

    /**
     * Clamps negative positions to zero: -1 gives 0, while 5000 stays 5000.
     */
    private static int positive(int position) {
        return Math.max(position, 0);
    }

    public static void setSearchID(String id) {
        searchID = id;
    }

    public static void showContinueBar(String recommendVid) {
        try {
            JSONObject ext = getExtLog();
            JSONObject content = new JSONObject();
            ext.putOpt("recommendVid", recommendVid);
            content.put("type", "next_video_show");
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showContinueButton(boolean isPlay, String recommendVid) {
        try {
            JSONObject ext = getExtLog();
            JSONObject content = new JSONObject();
            content.putOpt("type", "next_video_btn_show");
            content.putOpt("value", isPlay ? "play" : "stop");
            ext.putOpt("recommendVid", recommendVid);
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void switchPlayMode(boolean mini, int reason) {
        try {
            JSONObject ext = getExtLog();
            JSONObject content = new JSONObject();
            ext.putOpt("switchReason", reason);
            content.putOpt("value", mini ? "mini" : "full");
            content.putOpt("type", "full_clk");
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ext with the common fields only and no event-specific content.
     */
    public static void uploadExtLog(String id, JSONObject ext) {
        String content = getContentWithExt(ext, new JSONObject());
        ubc.onEvent(id, content);
    }

    public static void uploadVideoFullMoreMenu(String type) {
        try {
            JSONObject ext = getExtLog();
            JSONObject content = new JSONObject();
            // Forcing ext_page makes getContentWithExt use landscapePage as the page value.
            ext.put("ext_page", "landscapePage");
            content.put("from", "video");
            content.put("type", type);
            content.put("source", "na");
            uploadExtLog("465", ext, content);
        } catch (JSONException unused) {
        }
    }

    private static boolean validateVideoSeriesIsNull() {
        return VControl.getVPlayer() == null || VControl.getVPlayer().getVideoSeries() == null;
    }
    /**
     * Skips everything when there is no player or series. Empty value or source is left out of
     * content, and share_clk also records the selected video's URL as shareUrl.
     */
    public static void doVideoFuncStatistic(String type, String value, String source) {
        if (validateVideoSeriesIsNull()) {
            return;
        }

        try {
            BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
            JSONObject content = new JSONObject();
            JSONObject ext = new JSONObject(series.getExtLog());
            content.put("type", type);
            if (!TextUtils.isEmpty(value)) {
                content.put("value", value);
            }
            if (!TextUtils.isEmpty(source)) {
                content.put("source", source);
            }
            if (TextUtils.equals(type, "share_clk") && series.getSelectedVideo() != null) {
                ext.putOpt("shareUrl", series.getSelectedVideo().getSourceUrl());
            }
            uploadExtLog("465", ext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getContentWithExt(JSONObject ext) {
        return getContentWithExt(ext, new JSONObject());
    }

    /**
     * A start call opens flow 485 and notes the position. A stop call builds the final ext, and
     * only if a flow is open it stores the value with its duration, ends the flow and clears both
     * static fields. A stop with no open flow sends nothing.
     */
    public static void playDuration(boolean start, boolean userSwitchUp, int cycleCount) {
        VPlayer player = VControl.getVPlayer();
        if (player == null) {
            return;
        }
        BdVideoSeries series = VControl.getVPlayer().getVideoSeries();
        if (series == null) {
            return;
        }

        if (start) {
            mFlow = ubc.beginFlow("485");
            // Milliseconds become seconds: 12345 gives 12.345.
            mInitPosition = player.getPositionMesc() / 1000.0;
        } else {
            try {
                JSONObject ext = new JSONObject(series.getExtLog());
                ext.putOpt("auto_play", player.getStartType() == null ? "0" : player.getStartType().ordinal() + "");
                ext.putOpt("image", series.getPoster());
                ext.putOpt("title", series.getTitle());
                int position =player.getPositionMesc();
                ext.putOpt("currentPosition", (positive(position)) / 1000.0);
                ext.putOpt("closeReason", userSwitchUp ? 1 : 0);
                // The count is sent one higher than passed: 0 gives 1.
                ext.putOpt("cycleCount", cycleCount + 1);
                ext.putOpt("playFirst", true);
                String content = getContentWithExt(ext);
                if (mFlow != null) {
                    mFlow.setValueWithDuration(content);
                    mFlow.end();
                    mFlow = null;
                    mInitPosition = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutates both objects passed in. Content gets from, page and network, and ext gets netType,
     * url, vid, auto_play and currentPosition before being stored in content as a string. It
     * returns "" when there is no player or series, and a partly filled content when a JSON error
     * occurs.
     */
    public static String getContentWithExt(JSONObject ext, JSONObject content) {
        VPlayer player = VControl.getVPlayer();
        if (player == null) {
            return "";
        }
        BdVideoSeries series = player.getVideoSeries();
        if (series == null) {
            return "";
        }

        try {
            content.put("from", player.getVideoSourceType());
            // An ext_page key in ext overrides the series page, and it is then removed so it is
            // not sent again inside ext.
            String page = ext.optString("ext_page");
            content.putOpt("page", TextUtils.isEmpty(page) ? series.getPage() : page);
            ext.remove("ext_page");
            int network = 0;
            String netType = NetWorkUtils.getNetworkClass(AppRuntime.getAppContext());
            // index of the matched network class, -1 when none matches
            int netIndex = -1;
            // Each hash comparison is followed by an equals check on the literal, so only an exact
            // match of the network class sets netIndex; any other string leaves it at -1.
            int hashCode = netType.hashCode();
            if (hashCode != -284840886) {
                if (hashCode != 1653) {
                    if (hashCode != 1684) {
                        if (hashCode != 1715) {
                            if (hashCode == 3649301 && netType.equals("wifi")) {
                                netIndex = 0;
                            }
                        } else if (netType.equals("4g")) {
                            netIndex = 1;
                        }
                    } else if (netType.equals("3g")) {
                        netIndex = 2;
                    }
                } else if (netType.equals("2g")) {
                    netIndex = 3;
                }
            } else if (netType.equals("unknown")) {
                netIndex = 4;
            }
            // Maps the match to a network code: wifi gives 1, 4g gives 4, 3g gives 3, 2g gives 2,
            // and unknown or no match leaves 0. For example, "4g" gives netIndex 1 and network 4.
            if (netIndex != 0) {
                if (netIndex != 1) {
                    if (netIndex != 2) {
                        if (netIndex == 3) {
                            network = 2;
                        }
                    } else {
                        network = 3;
                    }
                } else {
                    network = 4;
                }
            } else {
                network = 1;
            }
            content.put("network", network);

            ext.putOpt("netType", network);
            ext.putOpt("url", VControl.getVideoPlayer().getVideoUrl());
            ext.putOpt("vid", series.getVid());
            ext.putOpt("auto_play",player.getStartType() == null ? "0" : String.valueOf(player.getStartType().ordinal()) );
            int position = player.getPositionMesc();
            ext.putOpt("currentPosition", (positive(position)) / 1000.0);
            // ext is nested as a JSON string, not as an object.
            content.put("ext", ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Sends the combined content; when there is no player or series the event is sent with an
     * empty string.
     */
    public static void uploadExtLog(String id, JSONObject ext, JSONObject content) {
        String con = getContentWithExt(ext, content);
        ubc.onEvent(id, con);
    }
}
