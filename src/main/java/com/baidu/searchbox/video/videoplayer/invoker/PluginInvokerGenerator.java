/*
 * Builds the JSON request strings that InvokerCallback hands to host listeners. Every request
 * carries a "method" key and a "cate" key, plus payload fields taken from BdVideo or BdVideoSeries
 * getters. Values go in through putOpt, which skips a null value, so absent data becomes a missing
 * key rather than a JSON null. The series builders reuse video2Json, parsing its string back into
 * a JSONObject to nest it.
 */
package com.baidu.searchbox.video.videoplayer.invoker;

import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginInvokerGenerator {

    /**
     * Returns "" instead of JSON if putOpt throws, and callers pass that on to the listener as is.
     */
    public static String getMethodCate(String method, String cate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("method", method);
            jsonObject.putOpt("cate", cate);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * param can be any JSON-compatible value, such as a mode name string or an int error code; a
     * null param leaves the key out.
     */
    public static String getMethodCateParam(String method, String cate, Object param) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("cate", cate);
            jsonObject.putOpt("method", method);
            jsonObject.putOpt("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Uses empty method and cate, which putOpt stores as "" because only null is skipped.
     */
    public static String video2Json(BdVideo video) {
        return video2Json(video, "", "");
    }


    /**
     * Parses the string form back into an object and returns null only when that parse fails.
     */
    public static JSONObject video2JsonObj(BdVideo video) {
        JSONObject jsonObject = null;
        String str = video2Json(video);
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject seriesVideos2JsonObj(BdVideoSeries bdVideoSeries) {
        return seriesVideos2JsonObj(bdVideoSeries, "", "");
    }

    public static String getShareMetaJson(String method, String cate, String param, String source) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("cate", cate);
            jsonObject.putOpt("method", method);
            jsonObject.putOpt("param", param);
            jsonObject.putOpt("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * The method is fixed to onPVPlayVideo, and the remaining arguments are copied under
     * snake_case keys.
     */
    public static String getPVPlayVideoJson(String title, String type, String sourceUrl, String playUrl, String source, String result, String videoMode, String cate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("method", "onPVPlayVideo");
            jsonObject.putOpt("cate", cate);
            jsonObject.putOpt("title", title);
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("source_url", sourceUrl);
            jsonObject.putOpt("play_url", playUrl);
            jsonObject.putOpt("source", source);
            jsonObject.putOpt("result", result);
            jsonObject.putOpt("video_mode", videoMode);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Any exception while reading the video is caught, including a null bdVideo, and the object
     * built so far is returned. A null video therefore gives only the method and cate keys.
     */
    public static String video2Json(BdVideo bdVideo, String method, String cate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("method", method);
            jsonObject.putOpt("cate", cate);
            jsonObject.putOpt("title", bdVideo.getTitle());
            jsonObject.putOpt("source_url", bdVideo.getSourceUrl());
            jsonObject.putOpt("play_url", bdVideo.getPlayUrl());
            jsonObject.putOpt("download_key", bdVideo.getDownloadKey());
            jsonObject.putOpt("local_path", bdVideo.getLocalSavePath());
            jsonObject.putOpt("current_pos", bdVideo.getCurrentLength());
            jsonObject.putOpt("duration", bdVideo.getTotalLength());
            jsonObject.putOpt("video_from", bdVideo.getVideoFrom());
            jsonObject.putOpt("type", bdVideo.getType());
            jsonObject.putOpt("show_title", bdVideo.getShowTitle());
            jsonObject.putOpt("show_share", bdVideo.getShowShare());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Returns null for a missing series or selected video, and callers must handle that;
     * onPlayerSwitchSeries passes the null on as its request.
     */
    public static JSONObject seriesVideos2JsonObj(BdVideoSeries bdVideoSeries, String method, String cate) {
        if (bdVideoSeries == null || bdVideoSeries.getSelectedVideo() == null) { //过滤下异常数据
            return null;
        }
        final BdVideo selectedVideo = bdVideoSeries.getSelectedVideo();
        final String detailId = bdVideoSeries.getDetailId();
        final String showTitle = bdVideoSeries.getTitle();
        final String type = bdVideoSeries.getVideoType();
        final String recList = bdVideoSeries.getRecommendList();
        final String poster = bdVideoSeries.getPoster();
        final String extend = bdVideoSeries.getExt();
        final String extendLog = bdVideoSeries.getExtLog();
        final String vid = bdVideoSeries.getVid();
        final String format = bdVideoSeries.getFormat();
        final int textSizeLevel = bdVideoSeries.getTextSizeLevel();
        final boolean needNetToast = bdVideoSeries.needNetToast();

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.putOpt("method", method);
            jsonObject.putOpt("cate", cate);
            jsonObject.putOpt("detail_id", detailId);
            jsonObject.putOpt("title", showTitle);
            jsonObject.putOpt("videotype", type);
            jsonObject.putOpt("cookies", bdVideoSeries.getHttpHeader());
            jsonObject.putOpt("series_key", bdVideoSeries.getSeriesKey());
            jsonObject.putOpt("recommend_list", recList);
            jsonObject.putOpt("title_size_level", textSizeLevel);
            jsonObject.putOpt("poster", poster);
            jsonObject.putOpt("net_toast", needNetToast);
            jsonObject.putOpt("ext", extend);
            jsonObject.putOpt("ext_log", extendLog);
            jsonObject.putOpt("vid", vid);
            jsonObject.putOpt("format", format);
            // Only the selected video is serialized, so video_list always holds exactly one entry,
            // and its method and cate are empty.
            JSONObject videoObject = video2JsonObj(selectedVideo);
            JSONArray videoList = new JSONArray();
            videoList.put(videoObject);
            jsonObject.putOpt("video_list", videoList);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String videoSeries2Json(BdVideo video, BdVideoSeries series, String method, String cate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("method", method);
            jsonObject.putOpt("cate", cate);
            // The nested video carries the same method and cate as the outer request.
            jsonObject.putOpt("bdvideo", new JSONObject(video2Json(video, method, cate)));
            // putOpt skips a null from seriesVideos2JsonObj, so bdvideoseries is simply absent in
            // that case.
            jsonObject.putOpt("bdvideoseries", seriesVideos2JsonObj(series, method, cate));

        } catch (Exception e) {
            // On failure, the partly filled object is still returned as a string.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
